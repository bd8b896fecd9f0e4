/*
 * Serializable holder of one shop's details, such as name, address, phone, images, advertising
 * text, a countdown value and three counters, with plain getters and setters and no logic of its
 * own. Every field is a String or an int, so Java serialization needs no extra setup.
 */
package com.valvitec.wzred.shops.bean;

import java.io.Serializable;

/**
 * 店铺信息
 */
@SuppressWarnings("serial")
public class ShopInfoBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
	 * removing or retyping any field here changes it, and copies serialized before the change can
	 * no longer be read.
	 */
	private String countdowntime;
	/**
	 * good_num is the only int counter and reads 0 when never set, while the String counters
	 * grab_num and steal_num read null, so callers must handle both forms.
	 */
	private int good_num;
	private String grab_num;
	private String shop_adv_picurl;
	private String shop_adv_text;
	private String shopaddr;
	private String shopid;
	private String shopimg;
	private String shoplogo;
	private String shopname;
	private String shoptel;
	private String state;
	private String steal_num;

	public String getCountdowntime() {
		return countdowntime;
	}

	public int getGood_num() {
		return good_num;
	}

	public String getGrab_num() {
		return grab_num;
	}

	public String getShop_adv_picurl() {
		return shop_adv_picurl;
	}

	public String getShop_adv_text() {
		return shop_adv_text;
	}

	public String getShopaddr() {
		return shopaddr;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopimg() {
		return shopimg;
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

	public String getState() {
		return state;
	}

	public String getSteal_num() {
		return steal_num;
	}

	public void setCountdowntime(String countdowntime) {
		this.countdowntime = countdowntime;
	}

	public void setGood_num(int good_num) {
		this.good_num = good_num;
	}

	public void setGrab_num(String grab_num) {
		this.grab_num = grab_num;
	}

	public void setShop_adv_picurl(String shop_adv_picurl) {
		this.shop_adv_picurl = shop_adv_picurl;
	}

	public void setShop_adv_text(String shop_adv_text) {
		this.shop_adv_text = shop_adv_text;
	}

	public void setShopaddr(String shopaddr) {
		this.shopaddr = shopaddr;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setShopimg(String shopimg) {
		this.shopimg = shopimg;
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

	public void setState(String state) {
		this.state = state;
	}

	public void setSteal_num(String steal_num) {
		this.steal_num = steal_num;
	}

}
