package com.valvitec.permission.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Checks runtime permissions and opens PermissionsActivity to ask for missing ones.
 */
public class PermissionUtils {

    /** True when at least one of the permissions is not granted. */
    public static boolean hasDeniedPermission(Activity activity, String[] permissions) {
        // Stops at the first missing permission. An empty array returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** Asks for the permissions; the result (0 = granted) comes back to the activity. */
    public static void startPermissionsActivity(Activity activity, int requestCode, int flag, String[] permissions) {
        // The caller reads the result in onActivityResult: RESULT_CANCELED (0) means all were
        // granted, RESULT_OK means refused.
        activity.startActivityForResult(createIntent(activity, flag, permissions), requestCode);
    }

    /** Same as startPermissionsActivity, but the result goes to the fragment. */
    public static void startPermissionsActivityFrom(Fragment fragment, Activity activity, int requestCode,
                                                    int flag, String[] permissions) {
        // The activity is only used to build the intent. fragment.startActivityForResult sends the
        // result to the fragment's onActivityResult.
        fragment.startActivityForResult(createIntent(activity, flag, permissions), requestCode);
    }

    private static Intent createIntent(Activity activity, int flag, String[] permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        // PermissionsActivity.onCreate reads both extras. A missing flag reads as 0.
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions);
        intent.putExtra(PermissionsActivity.EXTRA_FLAG, flag);
        return intent;
    }
}
