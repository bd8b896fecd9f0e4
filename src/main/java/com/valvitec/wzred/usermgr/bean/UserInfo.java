/*
 * Plain data holder for one user's account values: token, mobile number, user id, nickname, shop
 * and other flags, and a head image value. Every field is a String whose getter and setter only
 * read or assign it, with no checks or conversion, so a field stays null until it is set.
 */
package com.valvitec.wzred.usermgr.bean;

public class UserInfo {

	private String token;
	private String mobile;
	private String userid;
	private String nickname;
	/**
	 * Flag fields such as is_shop and is_dailiren are kept as text, so callers compare strings,
	 * not booleans.
	 */
	private String is_shop;
	private String shop_id;
	private String first_red;
	private String is_dailiren;
	private String headsulpture;
	
	public String getFirst_red() {
		return first_red;
	}
	public String getHeadsulpture() {
		return headsulpture;
	}
	
	public String getIs_dailiren() {
		return is_dailiren;
	}
	public String getIs_shop() {
		return is_shop;
	}
	public String getMobile() {
		return mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public String getShop_id() {
		return shop_id;
	}
	public String getToken() {
		return token;
	}
	public String getUserid() {
		return userid;
	}
	public void setFirst_red(String first_red) {
		this.first_red = first_red;
	}
	public void setHeadsulpture(String headsulpture) {
		this.headsulpture = headsulpture;
	}
	public void setIs_dailiren(String is_dailiren) {
		this.is_dailiren = is_dailiren;
	}
	public void setIs_shop(String is_shop) {
		this.is_shop = is_shop;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
