package com.valvitec.wzframe.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class LogUtil {

	public static void log(String msg) {
		// String.valueOf logs a null message as "null".
		Log.d("WZRed", String.valueOf(msg));
	}
}
