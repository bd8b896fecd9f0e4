/*
 * Builds the signed parameter map for sending: base parameters plus type, money, num and notes,
 * all as strings, with the signature computed after those four are in and added last.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class SendRedRequestBean extends BaseRequestBean
{
	public String type;
	public String money;
	public String num;
	public String notes;

	public HashMap<String, String> getParamsHashMap()
	{
		HashMap<String, String> paramsHashMap = createBaseParamsHashMap();
		paramsHashMap.put("type", type);
		paramsHashMap.put("money", money);
		paramsHashMap.put("num", num);
		paramsHashMap.put("notes", notes);
		paramsHashMap.put("signature", computeSigInfo(paramsHashMap).getSignature());
		return paramsHashMap;
	}
}
