/*
 * Shows toasts from anywhere without needing the caller's Context, by using MyApplication's
 * instance; one overload takes literal text and the other a string resource id.
 */
package com.valvitec.wzred.util;

import android.widget.Toast;

import com.valvitec.integration.manager.MyApplication;

/**
 * Toasts shown with the application context.
 */
public class ToastUtil {

    public static void show(String text, int duration) {
        Toast.makeText(MyApplication.getInstance(), text, duration).show();
    }

    public static void show(int resId, int duration) {
        Toast.makeText(MyApplication.getInstance(), resId, duration).show();
    }
}
