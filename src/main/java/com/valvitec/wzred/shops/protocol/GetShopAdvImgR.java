/*
 * Response body for the shop advertisement list, parsed by Gson; datalist stays null when the JSON
 * has no such key.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.shops.bean.ShopAdvImgBean;

import java.util.List;

public class GetShopAdvImgR extends BaseResponse {

	private List<ShopAdvImgBean> datalist;

	public List<ShopAdvImgBean> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<ShopAdvImgBean> datalist) {
		this.datalist = datalist;
	}
	
}
