/*
 * Builds the username-login call's signed parameter map from the base parameters, username,
 * password, auto and channelcode.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class LoginRequestBean extends BaseRequestBean {

	
	public String username;
	public String password;
	public String channelcode;//渠道号
	public String msgcode;//短信验证码	
	/**
	 * Sent as "0" unless the caller changes it.
	 */
	public String auto ="0";

	
	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();
		hashMap.put("username", username);
		hashMap.put("password", password);

		hashMap.put("auto", auto);

		hashMap.put("channelcode", channelcode);

		// Computed from the map as it stands, so keys must be put before this.
		hashMap.put("signature", computeSigInfo(hashMap).getSignature());
		return hashMap;
	}

	

}
