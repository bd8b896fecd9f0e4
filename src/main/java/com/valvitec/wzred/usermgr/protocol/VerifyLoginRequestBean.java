/*
 * Builds the signed login parameters from the three public fields on top of the base parameters.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

/**
 * 功能：登录验证请求参数类
 */
public class VerifyLoginRequestBean extends BaseRequestBean {
	public String mobile; // 手机号
	public String msgcode; // 验证码
	public String channelcode; // 渠道号

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> params = createBaseParamsHashMap();

		params.put("mobile", mobile);

		params.put("msgcode", msgcode);

		params.put("channelcode", channelcode);

		// The signature is added last so it is computed over all three fields.
		params.put("signature", computeSigInfo(params).getSignature());

		return params;
	}

}
