/*
 * Stand-in for the Umeng push SDK's UmengMessageService, which cannot be had here.
 * As in the SDK, it is the IntentService a push message is delivered to (its message JSON in
 * the extra "body"); it hands each intent to onMessage on its worker thread.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/** The service custom push messages are handed to: subclasses implement onMessage. */
public abstract class UmengMessageService extends IntentService {

	public UmengMessageService() {
		super("UmengMessageService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	public abstract void onMessage(Context context, Intent intent);
}
