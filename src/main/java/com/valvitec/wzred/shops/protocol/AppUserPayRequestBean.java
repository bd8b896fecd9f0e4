/*
 * Pay request parameters: shop id, pay type (default "1") and amount, added to the base parameters
 * and signed.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class AppUserPayRequestBean extends BaseRequestBean {
	public String shop_id;
	public String pay_type = "1";
	public String pay_amount;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> reHashMap = createBaseParamsHashMap();
		reHashMap.put("shop_id", this.shop_id);
		reHashMap.put("pay_type", this.pay_type);
		reHashMap.put("pay_amount", this.pay_amount);
		// The signature is computed over the map before its own key is put, and each call builds a
		// new map.
		reHashMap.put("signature", computeSigInfo(reHashMap).getSignature());
		return reHashMap;
	}
}
