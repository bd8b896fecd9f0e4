/*
 * Builds the request parameters from the base request fields and adds a signature computed over
 * those same fields.
 */
package com.valvitec.wzred.baseui.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class PublicRequestBean extends BaseRequestBean {

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();
		// The signature is computed before it is put, so the signed map holds only the base
		// parameters, not the signature key.
		hashMap.put("signature", computeSigInfo(hashMap).getSignature());
		return hashMap;
	}
}
