/*
 * Builds the logout call's signed parameter map: base parameters plus channelcode, signed last so
 * the signature covers it.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class LogoutRequestBean extends BaseRequestBean {
	public String channelcode = "";// 渠道号

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();

		hashMap.put("channelcode", channelcode);

		hashMap.put("signature", computeSigInfo(hashMap).getSignature());
		return hashMap;
	}

}
