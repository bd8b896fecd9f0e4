/*
 * Logs a user in with a phone number and a password. The login button reads and validates both
 * fields, then hands a LoginRequest tagged 1 the encrypted password and a channel code. A reply
 * code of 0 stores the user. The fromflag intent extra then picks between opening MainActivity and
 * broadcasting the login state with RESULT_OK, and either way the screen closes. The
 * forgot-password link and the register option open child screens with request codes 2 and 3, and
 * onActivityResult finishes in the same way when either one returns RESULT_OK.
 */
package com.valvitec.wzred.usermgr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.integration.manager.MyApplication;
import com.valvitec.wzframe.crypto.PasswordEncryptor;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ChannelUtils;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.bean.UserInfo;
import com.valvitec.wzred.usermgr.bean.VtimeUserInfo;
import com.valvitec.wzred.usermgr.protocol.LoginRequest;
import com.valvitec.wzred.usermgr.protocol.LoginRequestBean;
import com.valvitec.wzred.usermgr.protocol.UserInfoR;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit, passwordEdit;
    private Button loginButton;
    private TextView forgetPassText;
    /**
     * Trimmed snapshots taken when the login button is tapped; validation, the request and
     * saveUserInfo all read these.
     */
    private String phone, password;
    /**启动来源标记，1：登录成功后打开主页面*/
    private int fromFlag;

    /**
     * Keeps the plain password, not the encrypted one, together with the server's user info, with
     * auto-login on.
     */
    private void saveUserInfo(UserInfo userInfo) {
        VtimeUserInfo user = new VtimeUserInfo();
        user.mIsAutoLogin = true;
        user.mUserName = phone;
        user.mPassword = password;
        user.mUserInfo = userInfo;
        UserManager.getInstance().setUserInfo(user);
    }

    private void submitLogin() {
        LoginRequestBean bean = new LoginRequestBean();
        bean.username = phone;
        bean.password = PasswordEncryptor.encrypt(password);
        // The channel code is read from the app's metadata under the key UMENG_CHANNEL.
        bean.channelcode = ChannelUtils.getMetaData(MyApplication.getInstance(), "UMENG_CHANNEL");
        bean.auto = "0";
        new LoginRequest(AppServices.getInstance().getRequestQueue(), LoginActivity.this, bean, "login", 1);
    }

    /**
     * Receivers must match this action string exactly as it is spelled here, and must read the
     * boolean extra login_state, which is always true.
     */
    private void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction("reicevier_login_state_action");
        intent.putExtra("login_state", true);
        sendBroadcast(intent);
    }

    /**
     * Unlike the reset and register screens, an empty phone gets its own input_phone_code toast
     * before the 11-character check. The password must be 6 to 32 characters inclusive.
     */
    private boolean validateInput() {
        boolean valid = false;
        try {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(R.string.input_phone_code, Toast.LENGTH_SHORT);
            } else if (phone.length() != 11) {
                ToastUtil.show(R.string.phone_format_error, Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.show(R.string.input_pass, Toast.LENGTH_SHORT);
            } else if (password.length() < 6 || password.length() > 32) {
                ToastUtil.show(R.string.pass_format_error, Toast.LENGTH_SHORT);
            } else {
                valid = true;
            }
        } catch (Exception ignored) {
        }
        return valid;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_login_view, viewGroup, false);
    }

    @Override
    public void onResultWithData(String url, int tag, Object result) {
        super.onResultWithData(url, tag, result);
        switch (tag) {
            case 1:
                UserInfoR userInfoR = (UserInfoR) result;
                if (userInfoR != null) {
                    int code = userInfoR.getCode();
                    if (code == 0) {
                        saveUserInfo(userInfoR.getUserinfo());
                        // With fromflag 1, MainActivity is started and no result is set. Otherwise
                        // the login broadcast goes out and the caller gets RESULT_OK.
                        if(fromFlag == 1){
                            startActivity(new Intent(this,MainActivity.class));
                        }else{
                            sendLoginBroadcast();
                            setResult(RESULT_OK);
                        }
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onFailure(String url, int tag, int errorno, String strMsg) {
        // Toasts the login failure, then returns whatever super returns, unlike the reset and
        // register screens, which always return false.
        switch (tag) {
            case 1:
                ToastUtil.show(strMsg, Toast.LENGTH_SHORT);
                break;
        }
        return super.onFailure(url, tag, errorno, strMsg);


    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        fromFlag = intent.getIntExtra("fromflag", 0);
        titleName.setText(getResources().getString(R.string.login));
        // The register option is filled in and coloured but left INVISIBLE, so it keeps its layout
        // space and does not respond to touches.
        titleOptionText.setVisibility(View.INVISIBLE);
        titleOptionText.setText(getResources().getString(R.string.register));
        titleOptionText.setTextColor(ContextCompat.getColor(this,R.color.red_font_normal));
        phoneEdit = (EditText) findView(R.id.et_login_phonecode);
        passwordEdit = (EditText) findView(R.id.et_login_password);
        loginButton = (Button) findView(R.id.btn_login);
        forgetPassText = (TextView) findView(R.id.tv_forget_the_pass);

    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        forgetPassText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        titleOptionText.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if(fromFlag == 1){
                        startActivity(new Intent(this,MainActivity.class));
                    }else{
                        sendLoginBroadcast();
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
                case 3:
                    if(fromFlag == 1){
                        startActivity(new Intent(this,MainActivity.class));
                    }else{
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
            case R.id.btn_public_title_back:
                finish();
                break;
            case R.id.tv_forget_the_pass:
                // Request code 2 must match case 2 in onActivityResult.
                UserManager.getInstance().toFindPassActivity(LoginActivity.this,2);
                break;
            case R.id.btn_login:
                phone = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (validateInput()) {
                    submitLogin();
                }
                break;
            case R.id.tv_public_title_option:
                // Request code 3 must match case 3 in onActivityResult.
                UserManager.getInstance().toRegisterActivity(LoginActivity.this,3);
                break;
        }
    }

}
