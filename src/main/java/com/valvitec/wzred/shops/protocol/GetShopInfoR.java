/*
 * Response carrying a shop's id and name on top of the code and message from BaseResponse.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;

public class GetShopInfoR extends BaseResponse {
	private String shopid;
	private String shopname;
	public String getShopid() {
		return shopid;
	}
	public String getShopname() {
		return shopname;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

}
