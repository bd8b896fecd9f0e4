/*
 * Holds one sub-category: its id, its name and a sale fee rate kept as text.
 */
package com.valvitec.wzred.shops.bean;

/**
 * 小分类实体
 */
public class SmallCategory {

	private String smallid;
	private String smallname;
	/**
	 * CategoryPopup passes this string unchanged to its pick listener, so it is never parsed here.
	 */
	private String sale_fee_rate;

	public String getSale_fee_rate() {
		return sale_fee_rate;
	}

	public String getSmallid() {
		return smallid;
	}

	public String getSmallname() {
		return smallname;
	}

	public void setSale_fee_rate(String sale_fee_rate) {
		this.sale_fee_rate = sale_fee_rate;
	}

	public void setSmallid(String smallid) {
		this.smallid = smallid;
	}

	public void setSmallname(String smallname) {
		this.smallname = smallname;
	}

}
