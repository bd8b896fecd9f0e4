/*
 * Builds the signed parameter map for the thumb-up call from a type and a shop id plus the base
 * parameters.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class ThumbupRequestBean extends BaseRequestBean {

	public String type;
	public String shop_id;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();
		hashMap.put("type", type);
		hashMap.put("shop_id", shop_id);
		// The signature covers every entry put so far, so this put must stay last.
		hashMap.put("signature", computeSigInfo(hashMap).getSignature());
		return hashMap;
	}

}
