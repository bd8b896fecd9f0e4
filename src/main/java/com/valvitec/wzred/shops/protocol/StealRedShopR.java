/*
 * Gson target for the list of shops that can be stolen from, holding ShopInfoBean entries under
 * the JSON key datalist beside the base code and message.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.shops.bean.ShopInfoBean;

import java.util.List;

public class StealRedShopR extends BaseResponse {

	private List<ShopInfoBean> datalist;

	public List<ShopInfoBean> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<ShopInfoBean> datalist) {
		this.datalist = datalist;
	}

}
