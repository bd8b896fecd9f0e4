/*
 * Gson target for the shop type reply: besides the base code and message, it carries a list of
 * BigCategory entries under the JSON key datalist.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.shops.bean.BigCategory;

import java.util.List;

public class ShopTypeR extends BaseResponse {

	private List<BigCategory> datalist;

	public List<BigCategory> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<BigCategory> datalist) {
		this.datalist = datalist;
	}
	
}
