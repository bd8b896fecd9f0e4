/*
 * Gson target for one page of the shop ranking: the page count, an overall amount kept as text and
 * the ranked entries.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.shops.bean.ShopRankingBean;

import java.util.List;

public class ShopRankingR extends BaseResponse
{
	/**
	 * 总页数
	 */
	private int total_page;
	/**
	 * 总金额
	 */
	private String total_red;
	private List<ShopRankingBean> datalist;

	public List<ShopRankingBean> getDatalist()
	{
		return datalist;
	}

	/**
	 * total_page is a primitive int and stays 0 when the key is absent, unlike the String and list
	 * fields, which stay null.
	 */
	public int getTotal_page()
	{
		return total_page;
	}

	public String getTotal_red()
	{
		return total_red;
	}

	public void setDatalist(List<ShopRankingBean> datalist)
	{
		this.datalist = datalist;
	}

	public void setTotal_page(int total_page)
	{
		this.total_page = total_page;
	}

	public void setTotal_red(String total_red)
	{
		this.total_red = total_red;
	}
}
