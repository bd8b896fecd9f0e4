/*
 * Builds the signed parameter map for the steal call from one red id plus the base parameters.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class StealRedRequestBean extends BaseRequestBean {

	public String redid;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();
		hashMap.put("redid", redid);
		// The signature is taken over the map before the signature key exists, so this put must
		// come last.
		hashMap.put("signature", computeSigInfo(hashMap).getSignature());
		return hashMap;
	}

}
