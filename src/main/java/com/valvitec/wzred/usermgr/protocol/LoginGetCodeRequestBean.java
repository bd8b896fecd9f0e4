/*
 * Builds the signed parameters for requesting a login code: the base parameters plus mobile.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

/**
 * 功能：获取验证码请求参数类
 */
public class LoginGetCodeRequestBean extends BaseRequestBean {
	public String mobile;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> params = createBaseParamsHashMap();

		params.put("mobile", mobile);

		// The signature comes last so it is computed over mobile too.
		params.put("signature", computeSigInfo(params).getSignature());

		return params;
	}
}
