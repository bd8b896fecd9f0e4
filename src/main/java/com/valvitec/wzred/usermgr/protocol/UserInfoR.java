package com.valvitec.wzred.usermgr.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.usermgr.bean.UserInfo;

/**
 * Reply of login, register and SMS login: {code, msg, userinfo:{...}}.
 */
public class UserInfoR extends BaseResponse {

	/**
	 * May be null; the background login then keeps the stored user.
	 */
	private UserInfo userinfo;

	public UserInfo getUserinfo() {
		return userinfo;
	}
}
