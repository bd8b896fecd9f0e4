package com.valvitec.wzred.usermgr.bean;

/**
 * Class: VtimeUserInfo Description: 用户信息
 */
public class VtimeUserInfo {
	// 记录密码
	public String mPassword;
	// 自动登录
	public boolean mIsAutoLogin = false;
	// 用户名
	public String mUserName;
	// 用户信息
	public UserInfo mUserInfo = null;
}
