package com.valvitec.wzred.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's manifest meta-data, such as the UMENG_CHANNEL channel code.
 */
public class ChannelUtils {

    /** The value of the application's meta-data named key, or null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data block and a missing key both give null.
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf because a numeric meta-data value comes back as an Integer, e.g. 100.
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
