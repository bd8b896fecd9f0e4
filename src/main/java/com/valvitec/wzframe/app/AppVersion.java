/*
 * Eager singleton that reads versionName from the package manager through the application context
 * on each call.
 */
package com.valvitec.wzframe.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valvitec.integration.manager.MyApplication;

/**
 * The installed app's version.
 */
public class AppVersion {

	private static final AppVersion instance = new AppVersion();

	public static AppVersion getInstance() {
		return instance;
	}

	/** versionName from the app's PackageInfo. */
	public String getVersionName() {
		Context context = MyApplication.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown own package gives an empty string rather than an exception.
			return "";
		}
	}
}
