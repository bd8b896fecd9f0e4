/*
 * Requests the permissions passed in its intent and reports back through its result code. onCreate
 * asks once, and not again after a recreate with saved state. onRequestPermissionsResult re-checks
 * every requested permission instead of reading grantResults. A refusal either ends the activity
 * at once or, with flag 1, shows a dialog whose settings button leaves the app and sets
 * backFromSettings, so that onResume checks again and re-requests anything still denied.
 */
package com.valvitec.permission.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for runtime permissions. Result 0 (RESULT_CANCELED) means all granted; RESULT_OK means
 * refused (with flag 1: the user chose to quit).
 */
public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final String EXTRA_PERMISSIONS = "permissions";
    /** 1: explain a refusal and offer quit or settings; 0: return the refusal at once. */
    static final String EXTRA_FLAG = "flag";

    /**
     * Every request uses this code, so the callback does not check requestCode.
     */
    private static final int REQUEST_CODE = 0;

    private String[] permissions;
    private int flag;
    /** Set while the user is in the app's settings page, so onResume checks again. */
    private boolean backFromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        flag = getIntent().getIntExtra(EXTRA_FLAG, 0);
        // Skipped on restore so that a recreated activity does not raise a second system prompt.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (backFromSettings) {
            backFromSettings = false;
            if (PermissionUtils.hasDeniedPermission(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            } else {
                finishWith(RESULT_CANCELED);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the intent's array, not the callback's parameter, so the result follows the
        // current grant state.
        if (PermissionUtils.hasDeniedPermission(this, this.permissions)) {
            onRefused();
        } else {
            finishWith(RESULT_CANCELED);
        }
    }

    private void onRefused() {
        if (flag != 1) {
            finishWith(RESULT_OK);
            return;
        }
        // Not cancellable, so back or an outside tap cannot dismiss it; the user must pick quit or
        // settings.
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("当前应用缺少必要权限，无法正常使用。请点击\"设置\"-\"权限\"打开所需权限。")
                .setCancelable(false)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(RESULT_OK);
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before leaving, so the onResume that follows the return from
                        // settings re-checks the permissions.
                        backFromSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .show();
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
