/*
 * Entry screen that offers login or registration. Login opens with request code 1 and is passed
 * fromFlag; registration opens with request code 2. On RESULT_OK from login this screen only
 * passes the result up. On RESULT_OK from registration it does the same routing LoginActivity
 * does: it opens MainActivity for fromflag 1, otherwise it broadcasts the login state and returns
 * RESULT_OK. The back key needs two presses within two seconds to exit the app.
 */
package com.valvitec.wzred.usermgr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvitec.wzframe.manager.AppExitManager;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.usermgr.UserManager;

/**
 * 进入到登录注册的页面
 *
 */
public class ToLoginRegActivity extends BaseActivity implements View.OnClickListener {

    private ImageView toLoginButton, toRegButton;
    /**
     * Taken from the fromflag extra, 0 when absent, and passed on to the login screen.
     */
    private int fromFlag;
    /**
     * The action string and the login_state extra must match those sent by LoginActivity for the
     * same receivers to react.
     */
    private void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction("reicevier_login_state_action");
        intent.putExtra("login_state", true);
        sendBroadcast(intent);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_to_login_reg_view, viewGroup, false);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        fromFlag = intent.getIntExtra("fromflag", 0);
        toLoginButton = (ImageView) findView(R.id.iv_to_login_btn);
        toRegButton = (ImageView) findView(R.id.iv_to_reg_btn);
    }

    @Override
    protected void initListener() {
        toLoginButton.setOnClickListener(this);
        toRegButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                // The login screen is given fromFlag and routes itself, so here an OK result is
                // only passed up.
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2:
                    // The register screen only returns RESULT_OK, so this screen does the
                    // MainActivity or broadcast routing itself.
                    if(fromFlag == 1){
                        startActivity(new Intent(this,MainActivity.class));
                    }else {
                        sendLoginBroadcast();
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_login_btn:
                UserManager.getInstance().toLoginActivity(this, 1, fromFlag);
                break;
            case R.id.iv_to_reg_btn:
                UserManager.getInstance().toRegisterActivity(this, 2);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super, so it never closes this screen by the default route;
        // exitOnDoubleBack decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Starts at 0, so the first back press is always more than two seconds after it and only shows
     * the toast.
     */
    private long lastBackTime;

    public void exitOnDoubleBack() {
        // With a first press at t, a second press at t+1500 ms exits the app, while one at t+2500
        // ms shows the toast again and restarts the two-second window.
        if (System.currentTimeMillis() - lastBackTime > 2 * 1000) {
            lastBackTime = System.currentTimeMillis();
            ToastUtil.show("再按一次退出软件", Toast.LENGTH_SHORT);
        } else {
            AppExitManager.getInstance().exitApp(this);
            finish();
        }
    }
}
