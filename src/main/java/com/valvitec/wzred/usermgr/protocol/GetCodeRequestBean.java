/*
 * Builds the send-code call's signed parameter map: base parameters plus mobile and codetype.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class GetCodeRequestBean extends BaseRequestBean {

	public String mobile;// 手机号
	public String codetype;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();
		hashMap.put("mobile", mobile);
		hashMap.put("codetype", codetype);
		// Signed over the map as it stands, so every parameter must be put first.
		hashMap.put("signature", computeSigInfo(hashMap).getSignature());
		return hashMap;
	}

}
