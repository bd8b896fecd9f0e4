package com.valvitec.wzframe.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities so that the app can close them all and end its process.
 */
public class AppExitManager {

	private static final AppExitManager instance = new AppExitManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppExitManager getInstance() {
		return instance;
	}

	/**
	 * No duplicate check: an activity added twice needs two removeActivity calls before it leaves
	 * the list.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every activity and ends the process. */
	public void exitApp(Context context) {
		// Iterates over a copy, so removeActivity calls made while activities finish cannot
		// disturb this loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
