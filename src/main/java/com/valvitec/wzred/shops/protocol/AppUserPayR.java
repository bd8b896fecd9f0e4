/*
 * Response of the pay-order call, filled by Gson in AppUserPayRequest; getCode and getMsg,
 * inherited from BaseResponse, decide whether the caller receives this object or an error.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;

public class AppUserPayR extends BaseResponse {
	/**
	 * Every field, amount included, is kept as a String, so a numeric value must be parsed by the
	 * caller, and a key absent from the response leaves its field null.
	 */
	private String amount;
	private String callbackurl;
	private String orderid;
	private String pay_type;
	private String payseq;
	private String red_flag;
	private String shop_id;

	public String getAmount() {
		return amount;
	}

	public String getCallbackurl() {
		return callbackurl;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getPayseq() {
		return payseq;
	}

	public String getRed_flag() {
		return red_flag;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCallbackurl(String callbackurl) {
		this.callbackurl = callbackurl;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setPayseq(String payseq) {
		this.payseq = payseq;
	}

	public void setRed_flag(String red_flag) {
		this.red_flag = red_flag;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

}
