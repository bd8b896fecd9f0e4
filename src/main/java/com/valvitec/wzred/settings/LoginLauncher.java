/*
 * A singleton created on first use whose login method passes the context and both codes unchanged
 * to UserManager.login.
 */
package com.valvitec.wzred.settings;

import android.content.Context;

import com.valvitec.wzred.usermgr.UserManager;

/**
 * 登录接口启动器
 * 
 */
public class LoginLauncher {

	private static LoginLauncher instance;

	public static LoginLauncher getInstance() {
		if (null == instance) {
			instance = new LoginLauncher();
		}
		return instance;
	}

	public void login(Context context, int requestCode, int resultCode) {
		UserManager.getInstance().login(context, requestCode, resultCode);
	}
}
