/*
 * Builds the signed parameters for uploading device tokens.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

/**
 * 功能：提交设备token请求参数类
 */
public class AddTokensforbRequestBean extends BaseRequestBean {
	public String device_tokens;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> params = createBaseParamsHashMap();
		params.put("device_tokens", device_tokens);

		// This is put last so the signature is computed over every other entry.
		params.put("signature", computeSigInfo(params).getSignature());

		return params;
	}
}
