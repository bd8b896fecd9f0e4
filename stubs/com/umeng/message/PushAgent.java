/*
 * Stand-in for the Umeng push SDK's PushAgent, which cannot be had here.
 * The SDK registers the device with the push service and reports a device token, which the app
 * sends to its server (AddTokensforbRequest). This one makes the token itself: a random UUID,
 * kept in the app's preferences so it stays the same across starts, as a real token does. It
 * reaches no push service: a message handed to dispatch() goes to the app's push service as the
 * SDK hands the ones it receives.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/** Push registration: gives the device token to the callback. */
public class PushAgent {

	private static final String PREFS_NAME = "umeng_push_standin";
	private static final String KEY_TOKEN = "device_token";

	private static Class<? extends UmengMessageService> pushIntentServiceClass;

	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	/** Calls callback.onSuccess with the device token, on the main thread. */
	public void register(final IUmengRegisterCallback callback) {
		// Registration never fails in this stub, so onFailure is never called, unlike the Umeng
		// SDK, which reports failures there.
		final String token = getRegistrationId();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token);
			}
		});
	}

	/** The app's service that custom messages are handed to. */
	public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
		pushIntentServiceClass = serviceClass;
	}

	/** Hands a received message (its JSON) to the app's push service in the extra "body". */
	public void dispatch(String messageJson) {
		context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", messageJson));
	}

	/** The device token, made on first use. */
	public synchronized String getRegistrationId() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_TOKEN, token).apply();
		}
		return token;
	}
}
