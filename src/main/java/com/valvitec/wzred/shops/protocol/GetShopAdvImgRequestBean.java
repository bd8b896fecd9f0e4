/*
 * Builds the signed parameter map for the shop advertisement request from the base parameters and
 * shop_id.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class GetShopAdvImgRequestBean extends BaseRequestBean {
	
	/**
	 * 商铺id
	 */
	public String shop_id;
	
	public HashMap<String, String> getParamsHashMap() {
		
		HashMap<String, String> params = this.createBaseParamsHashMap();
		params.put("shop_id", this.shop_id); //商铺Id
		// Computed after shop_id is added, so that shop_id is signed too.
		params.put("signature", this.computeSigInfo(params).getSignature());
		return params;
	}
}
