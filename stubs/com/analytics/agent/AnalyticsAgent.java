/*
 * Stand-in for the analytics SDK (page-duration statistics), which cannot be had here.
 * It records each page's resume and pause in memory and sends nothing.
 */
package com.analytics.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records page resume/pause events in memory instead of reporting them. */
public class AnalyticsAgent {

	private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

	private AnalyticsAgent() {
	}

	public static void onResume(Context context) {
		EVENTS.add("resume:" + context.getClass().getName());
	}

	public static void onPause(Context context) {
		EVENTS.add("pause:" + context.getClass().getName());
	}

	/** The recorded events, oldest first ("resume:" or "pause:" and the page's class name). */
	public static List<String> getEvents() {
		synchronized (EVENTS) {
			return new ArrayList<String>(EVENTS);
		}
	}
}
