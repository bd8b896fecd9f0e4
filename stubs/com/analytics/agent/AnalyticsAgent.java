/*
 * Stand-in for the analytics SDK (page-duration statistics), which cannot be had here.
 * It logs each page's resume and pause and sends nothing.
 */
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/** Logs page resume/pause events instead of reporting them. */
public class AnalyticsAgent {

	private static final String TAG = "AnalyticsAgent";

	private AnalyticsAgent() {
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume:" + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause:" + context.getClass().getName());
	}
}
