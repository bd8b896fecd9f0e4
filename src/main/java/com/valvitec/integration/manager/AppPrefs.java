/*
 * Reads and writes one boolean in the private "app_prefs" store, looked up through MyApplication
 * on each call, so MyApplication.onCreate must have run first.
 */
package com.valvitec.integration.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags.
 */
public class AppPrefs {

    private static final String KEY_GUIDE_DONE = "guide_done";
    private static AppPrefs instance;

    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** True once the guide has been gone through. */
    public boolean isFirstUse() {
        // False until markFirstUse has stored true.
        return prefs().getBoolean(KEY_GUIDE_DONE, false);
    }

    public void markFirstUse() {
        prefs().edit().putBoolean(KEY_GUIDE_DONE, true).apply();
    }
}
