/*
 * Holds the shop sign-up form fields, including mobile, message code, name, address, type, rate
 * and phone, and turns them plus the base parameters into the signed map sent with the shop image
 * upload.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

/**
 * @desc 商家
 */
public class UploadShopsRequestBean extends BaseRequestBean {
	
	public String mobile;
	public String msgcode;
	public String shopname;
	public String shopaddr;
	public String shoptype;
	public String shoprate;
	public String shoptel;
	
	public HashMap<String, String> getParamsHashMap() {
		HashMap<String, String> hashMap = createBaseParamsHashMap();
		hashMap.put("mobile", mobile);
		hashMap.put("msgcode", msgcode);
		hashMap.put("shopname", shopname);
		hashMap.put("shopaddr", shopaddr);
		hashMap.put("shoptype", shoptype);
		hashMap.put("shoprate", shoprate);
		hashMap.put("shoptel", shoptel);
		// The signature is computed over all seven form fields and the base parameters already in
		// the map, so any field added later must be put before this line to be covered.
		hashMap.put("signature", computeSigInfo(hashMap).getSignature());
		return hashMap;
	}
	
}
