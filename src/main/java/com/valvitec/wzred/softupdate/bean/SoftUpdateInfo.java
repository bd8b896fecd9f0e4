/*
 * Plain data holder for the versioninfo block of the update-check reply. Gson fills the private
 * fields by matching their names to JSON keys, so renaming a field silently drops that value, and
 * a key missing from the reply leaves its field null. SoftUpdateChecker reads only update_ver from
 * it; the accessors just get and set the fields without checks or copies.
 */
package com.valvitec.wzred.softupdate.bean;

public class SoftUpdateInfo {
	// 应用版本

	private String version;
	// 更新时间（微信）

	private String vtimewx;
	// 更新时间（手Q）

	private String vtimeqq;

	/**
	 * Fields without a descriptive comment are still bound by Gson through their exact names,
	 * underscores included.
	 */
	private String vtimeshangwu;
	// 更新描述

	private String description;
	// 更新升级版本

	private String update_ver;
	// 下载地址

	private String download;

	private String wzred_url;
	// 广告页地址

	private String new_adv_url;
	// 服务热线

	private String server_tel;
	// 费率说明

	private String rate_desc;

	private String rate_desc_new;
	// 提现说明

	private String withdraw_desc;

	private String useruse_url;
	
	public String getDescription() {
		return description;
	}
	public String getDownload() {
		return download;
	}
	public String getNew_adv_url() {
		return new_adv_url;
	}
	public String getRate_desc() {
		return rate_desc;
	}

	public String getRate_desc_new() {
		return rate_desc_new;
	}
	public String getServer_tel() {
		return server_tel;
	}
	/**
	 * Returned as text. SoftUpdateChecker maps null or empty to status 4, parses anything else as
	 * an int, and passes 1, 2 and 3 through unchanged.
	 */
	public String getUpdate_ver() {
		return update_ver;
	}
	public String getUseruse_url() {
		return useruse_url;
	}
	public String getVersion() {
		return version;
	}

	public String getVtimeqq() {
		return vtimeqq;
	}

	public String getVtimeshangwu() {
		return vtimeshangwu;
	}

	public String getVtimewx() {
		return vtimewx;
	}
	public String getWithdraw_desc() {
		return withdraw_desc;
	}
	
	public String getWzred_url() {
		return wzred_url;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setDownload(String download) {
		this.download = download;
	}
	public void setNew_adv_url(String new_adv_url) {
		this.new_adv_url = new_adv_url;
	}
	public void setRate_desc(String rate_desc) {
		this.rate_desc = rate_desc;
	}
	
	public void setRate_desc_new(String rate_desc_new) {
		this.rate_desc_new = rate_desc_new;
	}
	
	public void setServer_tel(String server_tel) {
		this.server_tel = server_tel;
	}
	
	/**
	 * The setters let code build a SoftUpdateInfo by hand; Gson does not need them because it
	 * writes the fields directly.
	 */
	public void setUpdate_ver(String update_ver) {
		this.update_ver = update_ver;
	}
	public void setUseruse_url(String useruse_url) {
		this.useruse_url = useruse_url;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setVtimeqq(String vtimeqq) {
		this.vtimeqq = vtimeqq;
	}
	public void setVtimeshangwu(String vtimeshangwu) {
		this.vtimeshangwu = vtimeshangwu;
	}
	
	public void setVtimewx(String vtimewx) {
		this.vtimewx = vtimewx;
	}
	public void setWithdraw_desc(String withdraw_desc) {
		this.withdraw_desc = withdraw_desc;
	}
	
	public void setWzred_url(String wzred_url) {
		this.wzred_url = wzred_url;
	}

}
