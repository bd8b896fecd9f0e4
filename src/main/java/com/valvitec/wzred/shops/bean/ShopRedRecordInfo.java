package com.valvitec.wzred.shops.bean;

/**
 * Holds one record entry (nickname, id, money value, type code and user logo) plus a checked flag,
 * and turns the type code into a display word.
 */
public class ShopRedRecordInfo {
	private String nick_name;
	private String red_id;
	private String red_money;
	private String type;
	private String user_logo;
	/**
	 * Changed only through setChecked and false until then.
	 */
	private boolean isChecked;
	
	public String getNick_name() {
		return nick_name;
	}

	public String getRed_id() {
		return red_id;
	}

	public String getRed_money() {
		return red_money;
	}

	/**
	 * Maps type "1" to 领到 and "2" to 抢到; any other value, null included, gives 偷到, and putting the
	 * constant first keeps a null type from throwing.
	 */
	public String getStrType() {
		return "1".equals(type) ? "领到" : ("2".equals(type) ? "抢到" : "偷到");
	}

	public String getType() {
		return type;
	}

	public String getUser_logo() {
		return user_logo;
	}
	
	public boolean isChecked(){
		return isChecked;
	}

	public void setChecked(boolean isChecked){
		this.isChecked=isChecked;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setRed_id(String red_id) {
		this.red_id = red_id;
	}

	public void setRed_money(String red_money) {
		this.red_money = red_money;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}
}
