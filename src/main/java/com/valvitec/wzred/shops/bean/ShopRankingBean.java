/*
 * Plain holder of one row in a shop ranking: shop id, name, address, phone, two logos, an int good
 * count and a money value, with getters and setters only.
 */
package com.valvitec.wzred.shops.bean;

/**
 * 商户排名实体类
 */
public class ShopRankingBean {
	private String biglogo;
	/**
	 * goodnum defaults to 0 when never set; red_money is kept as text, so any sum or sort on it
	 * needs the caller to parse it first.
	 */
	private int goodnum;
	private String red_money;
	private String shopaddr;
	private String shopid;
	private String shoplogo;
	private String shopname;
	private String shoptel;

	public String getBiglogo() {
		return biglogo;
	}

	public int getGoodnum() {
		return goodnum;
	}

	public String getRed_money() {
		return red_money;
	}

	public String getShopaddr() {
		return shopaddr;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShoplogo() {
		return shoplogo;
	}

	public String getShopname() {
		return shopname;
	}

	public String getShoptel() {
		return shoptel;
	}

	public void setBiglogo(String biglogo) {
		this.biglogo = biglogo;
	}

	public void setGoodnum(int goodnum) {
		this.goodnum = goodnum;
	}

	public void setRed_money(String red_money) {
		this.red_money = red_money;
	}

	public void setShopaddr(String shopaddr) {
		this.shopaddr = shopaddr;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setShoplogo(String shoplogo) {
		this.shoplogo = shoplogo;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setShoptel(String shoptel) {
		this.shoptel = shoptel;
	}
}
