/*
 * Splash screen that first makes sure storage write permission is granted, then asks
 * AppUpdateState to check for updates and waits for SoftUpdate_StatusUpdate. Statuses 1 to 3 copy
 * the version info into AppUpdateState for MainActivity to read. A three-second wait then runs on
 * a background thread before the main-thread handler opens the next screen. Any other status shows
 * a service error dialog whose button exits. A non-OK result from the permission screen asks
 * again, while RESULT_OK closes the app.
 */
package com.valvitec.wzred.mainui.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valvitec.integration.manager.AppPrefs;
import com.valvitec.permission.manager.PermissionUtils;
import com.valvitec.wzframe.manager.AppExitManager;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.dialog.AlertDialogBuilder;
import com.valvitec.wzred.mainui.AppUpdateState;
import com.valvitec.wzred.softupdate.bean.SoftUpdateCallBack;
import com.valvitec.wzred.softupdate.protocol.SoftUpdateR;

/**
 * 启动页面功能
 */
public class WelComeActivity extends BaseActivity implements SoftUpdateCallBack{

    private SoftUpdateR softUpdateResult;//启动接口返回数据,VersionInfo字段，用以更新应用信息

    /**
     * Starts at 3 and is overwritten by each status callback before startSplashCountdown copies it
     * into AppUpdateState.
     */
    private int updateStatus = 3;//更新状态

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the content view is set, so the window is
        // configured here, ahead of inflation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        return inflater.inflate(R.layout.activity_welcome_view, container, false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        requestStoragePermission();//获取读写SD卡权限
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the one passed to startPermissionsActivity. RESULT_OK exits the
        // app and any other result asks again, so the update check is only reached once the
        // permission is held.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                exitApp();//关闭应用
            } else {
                requestStoragePermission();//重新请求权限
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Handles only the ACTION_DOWN of Back; every other key event goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitApp();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    /**
     * 请求SD卡写入权限，已有权限时检查更新
     */
    private void requestStoragePermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With the permission already granted, this goes straight to the update check, whose
        // result comes back through SoftUpdate_StatusUpdate.
        if (PermissionUtils.hasDeniedPermission(this, permissions)) {
            PermissionUtils.startPermissionsActivity(this, 10, 1, permissions);
        } else {
            AppUpdateState.getInstance().checkUpdate(this);//检查更新
        }
    }

    //关闭应用
    private void exitApp() {
        AppExitManager.getInstance().exitApp(this);
    }

    //软件更新状态回调
    @Override
    public void SoftUpdate_StatusUpdate(int status, SoftUpdateR result) {
        softUpdateResult = result;
        updateStatus = status;
        // Statuses 1, 2 and 3 continue normally; MainActivity then treats 1 and 2 as offering an
        // update and anything else as none.
        switch (status) {
            case 1:
            case 2:
            case 3:
                startSplashCountdown();
                break;
            default:
                //服务异常提示框
                AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                dialog.create().setTitle(getResources().getString(R.string.service_error))
                        .setMessage("")
                        .setCancelable(false)
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitApp();//退出应用
                            }
                        })
                        .show();
                break;
        }
    }

    //倒计时结束后跳转
    private Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            goToNextPage();//进入应用首页（判断一下是否是第一次点击APP）
        }
    };

    /**
     * 跳转首页或引导页 判断是否第一次启动app
     */
    protected void goToNextPage() {
        // When AppPrefs.isFirstUse returns true this opens MainActivity, otherwise GuideActivity,
        // which calls markFirstUse before opening MainActivity. Either way this splash screen
        // finishes.
        if (AppPrefs.getInstance().isFirstUse()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);// 已经登录过
        } else {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);// 没有登录过
        }

        finish();
    }

    /**
     * 开启线程跳转首页或引导页
     */
    protected void startSplashCountdown() {
        AppPrefs.getInstance().isFirstUse();
        // Skipped when the callback gave no result, in which case AppUpdateState keeps whatever
        // values it already held.
        if (softUpdateResult != null) {
            AppUpdateState.getInstance().setUpdateType(updateStatus);
            AppUpdateState.getInstance().setDownloadUrl(softUpdateResult.getVersioninfo().getDownload());
            AppUpdateState.getInstance().setAppVersion(softUpdateResult.getVersioninfo().getVersion());
            AppUpdateState.getInstance().setUpdateNote(softUpdateResult.getVersioninfo().getDescription());
            AppUpdateState.getInstance().setUpdateInfo(softUpdateResult.getVersioninfo());
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep runs off the main thread, so the UI is not blocked during the
                    // three seconds; the message then hands control back to splashHandler.
                    Thread.sleep(1000 * 3);
                    splashHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                }
            }
        }).start();

    }
}
