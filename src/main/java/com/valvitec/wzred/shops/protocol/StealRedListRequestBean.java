/*
 * Builds the signed parameter map for the steal record list call from one shop id plus the base
 * parameters.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class StealRedListRequestBean extends BaseRequestBean {

	public String shopid;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();
		hashMap.put("shopid", shopid);
		// The signature covers every entry put so far, so any new key must be added before this
		// line.
		hashMap.put("signature", computeSigInfo(hashMap).getSignature());
		return hashMap;
	}

}
