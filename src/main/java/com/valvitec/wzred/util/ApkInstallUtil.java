package com.valvitec.wzred.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks a downloaded apk before it is offered for install.
 */
public class ApkInstallUtil {

    /** Whether the file is a readable apk of this app with a higher versionCode than the installed one. */
    public static boolean isApkValid(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, 0);
        // Null when the file is missing or cannot be parsed as an apk; another package's apk is
        // refused too.
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            // Only a strictly higher versionCode passes: installed 12 and archive 12 give false.
            return archive.versionCode > pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
