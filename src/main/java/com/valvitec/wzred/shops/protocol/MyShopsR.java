/*
 * Gson target for a shop summary: identity, today's and all-time figures, a rate and balances,
 * plus the code and message inherited from BaseResponse.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;

/**
 * Gson fills fields by matching JSON keys to these exact field names, so renaming a field silently
 * leaves it null; a key the server omits also stays null.
 */
public class MyShopsR extends BaseResponse
{
	/**
	 * 商户ID
	 */
	private String shopid;
	/**
	 * 商户LOGO
	 */
	private String shopimg;
	/**
	 * 今日返现金额
	 */
	private String today_back_consumer;
	/**
	 * 今日消费金额
	 */
	private String today_consume_money;
	/**
	 * 今日发红数
	 */
	private String today_send_red;
	/**
	 * 日增长会员
	 */
	private String today_rise_consumer;
	/**
	 * 总发红数
	 */
	private String his_send_red;
	/**
	 * 总消费金额
	 */
	private String his_consume_money;
	/**
	 * 消费总人数
	 */
	private String his_consumer_num;
	/**
	 * 总返现金额
	 */
	private String his_back_consumer;
	/**
	 * 返现比率
	 */
	private String back_rate;
	/**
	 * 可用红包
	 */
	private String balance;
	/**
	 * 广告红包
	 */
	private String advmoney;

	/**
	 * Every value, money and counts included, is kept as a String, so callers parse it before
	 * doing arithmetic; Gson also accepts a JSON number for a String field and stores its text.
	 */
	public String getAdvmoney()
	{
		return advmoney;
	}

	public String getBack_rate()
	{
		return back_rate;
	}

	public String getBalance()
	{
		return balance;
	}

	public String getHis_back_consumer()
	{
		return his_back_consumer;
	}

	public String getHis_consume_money()
	{
		return his_consume_money;
	}

	public String getHis_consumer_num()
	{
		return his_consumer_num;
	}

	public String getHis_send_red()
	{
		return his_send_red;
	}

	public String getShopid()
	{
		return shopid;
	}

	public String getShopimg()
	{
		return shopimg;
	}

	public String getToday_back_consumer()
	{
		return today_back_consumer;
	}

	public String getToday_consume_money()
	{
		return today_consume_money;
	}

	public String getToday_rise_consumer()
	{
		return today_rise_consumer;
	}

	/**
	 * getToday_send_red and getHis_send_red read separate fields; nothing here keeps today's count
	 * within the total.
	 */
	public String getToday_send_red()
	{
		return today_send_red;
	}

	/**
	 * Gson writes the fields directly by reflection and does not call these setters; they only
	 * matter to code that builds or edits a response itself.
	 */
	public void setAdvmoney(String advmoney)
	{
		this.advmoney = advmoney;
	}

	public void setBack_rate(String back_rate)
	{
		this.back_rate = back_rate;
	}

	public void setBalance(String balance)
	{
		this.balance = balance;
	}

	public void setHis_back_consumer(String his_back_consumer)
	{
		this.his_back_consumer = his_back_consumer;
	}

	public void setHis_consume_money(String his_consume_money)
	{
		this.his_consume_money = his_consume_money;
	}

	public void setHis_consumer_num(String his_consumer_num)
	{
		this.his_consumer_num = his_consumer_num;
	}

	public void setHis_send_red(String his_send_red)
	{
		this.his_send_red = his_send_red;
	}

	public void setShopid(String shopid)
	{
		this.shopid = shopid;
	}

	public void setShopimg(String shopimg)
	{
		this.shopimg = shopimg;
	}

	public void setToday_back_consumer(String today_back_consumer)
	{
		this.today_back_consumer = today_back_consumer;
	}

	public void setToday_consume_money(String today_consume_money)
	{
		this.today_consume_money = today_consume_money;
	}

	public void setToday_rise_consumer(String today_rise_consumer)
	{
		this.today_rise_consumer = today_rise_consumer;
	}

	public void setToday_send_red(String today_send_red)
	{
		this.today_send_red = today_send_red;
	}
}
