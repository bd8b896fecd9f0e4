/*
 * Holds one advertisement image entry, its sort value and image URL, as Gson fills it from the
 * shop advertisement list response.
 */
package com.valvitec.wzred.shops.bean;

import java.io.Serializable;

public class ShopAdvImgBean implements Serializable {
	
	private String sort;
	private String adv_url;
	
	public String getAdv_url() {
		return adv_url;
	}
	public String getSort() {
		return sort;
	}
	public void setAdv_url(String adv_url) {
		this.adv_url = adv_url;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	
}
