package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

/**
 * Parameters of the shop ranking: the page to fetch (1-based).
 */
public class ShopRankingRequestBean extends BaseRequestBean {
	public String page;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> params = super.createBaseParamsHashMap();
		params.put("page", page);
		// The signature is computed over the parameters put before it, so it must stay the last
		// put.
		params.put("signature", super.computeSigInfo(params).getSignature());
		return params;
	}
}
