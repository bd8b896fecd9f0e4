/*
 * Builds the register call's signed parameter map from the base parameters, mobile, SMS code,
 * password and codetype.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class RegisterRequestBean extends BaseRequestBean {
	public String mobile;// 手机号
	public String msgcode;//短信验证码
	public String codetype="1";
	public String password;//密码

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();
		hashMap.put("mobile", mobile);

		hashMap.put("msgcode", msgcode);
		hashMap.put("password", password);

		hashMap.put("codetype", codetype);
		// Must stay last: the signature is computed from the keys already in the map.
		hashMap.put("signature", computeSigInfo(hashMap).getSignature());
		return hashMap;
	}

}
