/*
 * Builds the signed parameter map for the shop-info call: the base parameters plus shopid, with
 * the signature computed over both and added last.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class GetShopInfoRequestBean extends BaseRequestBean
{
	public String shopid;

	public HashMap<String, String> getParamsHashMap()
	{
		HashMap<String, String> paramsHashMap = createBaseParamsHashMap();
		paramsHashMap.put("shopid", shopid);
		paramsHashMap.put("signature", computeSigInfo(paramsHashMap).getSignature());
		return paramsHashMap;
	}
}
