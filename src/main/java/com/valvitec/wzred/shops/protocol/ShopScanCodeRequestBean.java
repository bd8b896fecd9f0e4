/*
 * Holds the two inputs of the scan-code order call and turns them, together with the base
 * parameters, into a signed map.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class ShopScanCodeRequestBean extends BaseRequestBean {

	public String pay_money;
	public String user_id;

	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();
		hashMap.put("pay_money", pay_money);
		hashMap.put("user_id", user_id);
		// The signature is computed over the map before its own key is added, so this put must
		// stay last.
		hashMap.put("signature", computeSigInfo(hashMap).getSignature());
		return hashMap;
	}

}
