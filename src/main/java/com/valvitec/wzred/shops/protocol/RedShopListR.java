/*
 * Response body for the paged shop list, parsed by Gson: datalist holds one page of shops and
 * total_page the page count.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.shops.bean.ShopInfoBean;

import java.util.List;

public class RedShopListR extends BaseResponse{
	
	/**
	 * 总页数
	 */
	private int total_page;
	
	private List<ShopInfoBean> datalist;

	public List<ShopInfoBean> getDatalist() {
		return datalist;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setDatalist(List<ShopInfoBean> datalist) {
		this.datalist = datalist;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}


}
