/*
 * Stand-in for the Umeng push SDK's IUmengRegisterCallback, which cannot be had here:
 * how PushAgent.register reports the device token.
 */
package com.umeng.message;

/** The result of a push registration. */
public interface IUmengRegisterCallback {

	void onSuccess(String deviceToken);

	void onFailure(String code, String message);
}
