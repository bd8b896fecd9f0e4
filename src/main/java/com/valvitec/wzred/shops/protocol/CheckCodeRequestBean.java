/*
 * Signed parameters for the code check: the base parameters plus mobile and msgcode.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class CheckCodeRequestBean extends BaseRequestBean {
	public String mobile;
	public String msgcode;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> reHashMap = createBaseParamsHashMap();
		reHashMap.put("mobile", this.mobile);
		reHashMap.put("msgcode", this.msgcode);
		// The signature is computed before its own key is put, over the base parameters and both
		// fields.
		reHashMap.put("signature", computeSigInfo(reHashMap).getSignature());
		return reHashMap;
	}
}
