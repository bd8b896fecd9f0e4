/*
 * Builds the update-check parameters: the base map from BaseRequestBean plus channelcode, then a
 * signature computed over that map.
 */
package com.valvitec.wzred.softupdate.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;
import com.valvitec.wzframe.net.FormPart;

import java.util.HashMap;

/******************************************** 
 * @Description: 版本升级请求参数 
 ********************************************/
public class SoftUpdateRequestBean extends BaseRequestBean {
	public String channelcode  = "";
	@Override
	public FormPart fillter() {
		return new FormPart(true, "", "");
	}

	@Override
	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();

		hashMap.put("channelcode", channelcode);

		// The signature is computed after channelcode is in the map; a parameter put after this
		// line would not be covered.
		hashMap.put("signature", computeSigInfo(hashMap).getSignature());

		return hashMap;

	}

}
