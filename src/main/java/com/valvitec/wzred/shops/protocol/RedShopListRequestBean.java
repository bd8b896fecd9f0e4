/*
 * Builds the signed shop-list parameters: page size, page number and location, all as strings.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class RedShopListRequestBean extends BaseRequestBean {
	
	/**
	 * 每页显示的条数
	 * 一页显示20条
	 */
	public String num = "20";
	
	/**
	 * 当前的页数
	 */
	public String page;
	
	/**
	 * 定位的坐标
	 */
	public String lon;
	public String lat;

	/**
	 * num defaults to "20"; page, lon and lat start out null, so the caller must set them before
	 * this is called.
	 */
	public HashMap<String, String> getParamsHashMap() {
		
		HashMap<String, String> params = this.createBaseParamsHashMap();	
		params.put("num", this.num); 
		params.put("page", this.page); 
		params.put("lon", this.lon); 
		params.put("lat", this.lat);

		params.put("signature", this.computeSigInfo(params).getSignature());
		return params;
	}
}
