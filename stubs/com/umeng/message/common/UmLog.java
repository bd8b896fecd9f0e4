/*
 * Stand-in for the Umeng push SDK's UmLog, which cannot be had here: writes to the Android log.
 */
package com.umeng.message.common;

import android.util.Log;

/** The push SDK's log. */
public class UmLog {

	private UmLog() {
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
