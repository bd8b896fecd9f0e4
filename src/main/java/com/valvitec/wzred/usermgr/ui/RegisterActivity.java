/*
 * Registers a new account with a phone number, an SMS code and a password. Tapping the code label
 * while no countdown runs checks the phone number and sends a get-code request with code type "1"
 * and tag 2. Its reply sets countdownSeconds and starts a once-a-second countdown on the handler.
 * The register button validates all three fields and hands a RegisterRequest with code type "1"
 * and tag 1 the data. A reply code of 0 stores the user as auto-login and returns RESULT_OK with
 * an empty Intent. The protocol link opens the user agreement page, and the eye icon toggles
 * password masking.
 */
package com.valvitec.wzred.usermgr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.crypto.PasswordEncryptor;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.h5.H5Navigator;
import com.valvitec.wzred.mainui.AppUpdateState;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.bean.UserInfo;
import com.valvitec.wzred.usermgr.bean.VtimeUserInfo;
import com.valvitec.wzred.usermgr.protocol.GetCodeR;
import com.valvitec.wzred.usermgr.protocol.GetCodeRequest;
import com.valvitec.wzred.usermgr.protocol.GetCodeRequestBean;
import com.valvitec.wzred.usermgr.protocol.RegisterRequest;
import com.valvitec.wzred.usermgr.protocol.RegisterRequestBean;
import com.valvitec.wzred.usermgr.protocol.UserInfoR;

/**
 * 用户注册
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit, passEdit, checkCodeEdit;
    private ImageView showPassIcon;
    private TextView countdownText,protocolText;
    private Button registerButton;
    /**
     * Trimmed snapshots of the fields, refreshed in onClick before validation or a code request.
     */
    private String phone, password, checkCode;
    private final int requestType = 2;
    /**
     * Zero means idle; code-label taps are ignored while it is above zero. It is set from the
     * validity time in the get-code reply.
     */
    private int countdownSeconds = 0;
    /**
     * Starts false, matching a masked password field; each tap on the eye icon flips it.
     */
    private boolean passVisible;

    /**
     * Stores the phone, the plain trimmed password and the server's user info, with auto-login on,
     * in UserManager.
     */
    private void saveUserInfo(UserInfo userInfo) {
        VtimeUserInfo user = new VtimeUserInfo();
        user.mIsAutoLogin = true;
        user.mUserName = phone;
        user.mPassword = password;
        user.mUserInfo = userInfo;
        UserManager.getInstance().setUserInfo(user);
    }

    /**
     * Code type "1" marks registration; the reset screen sends "2" through the same request type.
     * Tag 1 routes the reply.
     */
    private void submitRegister() {
        RegisterRequestBean bean = new RegisterRequestBean();
        bean.mobile = phone;
        bean.msgcode = checkCode;
        bean.password = PasswordEncryptor.encrypt(password);
        bean.codetype = "1";
        new RegisterRequest(AppServices.getInstance().getRequestQueue(), RegisterActivity.this, bean, "register", 1);
    }

    /**
     * Tag 2 makes the reply start the countdown in onResultWithData, or show a toast in onFailure.
     */
    private void requestCode() {
        GetCodeRequestBean requestBean = new GetCodeRequestBean();
        requestBean.mobile = phone;
        requestBean.codetype = "1";
        new GetCodeRequest(AppServices.getInstance().getRequestQueue(), RegisterActivity.this, requestBean, "getcode", 2).run();
    }

    /**
     * Each tick takes one off countdownSeconds, shows the seconds left and reposts after 1000 ms.
     * Starting from 60, the label reads 59 at once and 0 about 59 seconds later; the next tick
     * sees 0, shows the retry text and stops.
     */
    private void startCountdown() {

        Runnable tick = new Runnable() {
            @Override
            public void run() {
                // The zero check is the only exit from the repost chain. A reply without a
                // validity time leaves the counter at 0, so the retry text shows on the first
                // tick.
                if (countdownSeconds == 0) {
                    countdownText.setText("重新获取验证码");
                } else {
                    countdownSeconds--;
                    countdownText.setText(countdownSeconds + "秒");
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(tick);
    }

    /**
     * Created with the activity, so the countdown runs on the creating (main) thread, where
     * updating countdownText is allowed.
     */
    private Handler handler = new Handler() {
    };

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Stops at the first failing rule and toasts it: the phone must be 11 characters, the code
     * non-empty, and the password non-empty and 6 to 32 characters long. For example, "abc123"
     * passes the password rules.
     */
    private boolean validateInput() {
        boolean valid = false;
        try {
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.show(R.string.phone_format_error, Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(checkCode)) {
                ToastUtil.show(R.string.input_check_code, Toast.LENGTH_SHORT);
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
        // attachToRoot false gives back the layout's own root view.
        return layoutInflater.inflate(R.layout.activity_register_view, viewGroup, false);
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.register));
        phoneEdit = (EditText) findView(R.id.et_register_phone);
        checkCodeEdit = (EditText) findView(R.id.et_register_checkcode);
        passEdit = (EditText) findView(R.id.et_register_pass);
        countdownText = (TextView) findView(R.id.tv_register_checkcode);
        registerButton = (Button) findView(R.id.btn_register);
        protocolText = (TextView) findView(R.id.tv_reg_protocol);
        showPassIcon = (ImageView) findView(R.id.iv_pass_off);
    }

    @Override
    protected void initListener() {
        // Every listener is this activity, so onClick must handle each of these five ids.
        titleBackButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        countdownText.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        showPassIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {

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
                        Intent data = new Intent();
                        // The caller receives a non-null but empty Intent along with RESULT_OK.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
            case 2:
                GetCodeR data = (GetCodeR) result;
                if (data != null) {
                    // The validity time string is parsed as a count of seconds.
                    if (!TextUtils.isEmpty(data.getValiditytime())) {
                        countdownSeconds = Integer.valueOf(data.getValiditytime());
                    }
                    ToastUtil.show(data.getMsg(), Toast.LENGTH_SHORT);
                    startCountdown();
                }
                break;
        }
    }

    @Override
    public boolean onFailure(String url, int tag, int errorno, String strMsg) {
        super.onFailure(url, tag, errorno, strMsg);
        switch (tag) {
            case 1:
                ToastUtil.show(strMsg, Toast.LENGTH_SHORT);
                break;
            case 2:
                ToastUtil.show(strMsg, Toast.LENGTH_SHORT);
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_public_title_back:
                finish();
                break;
            case R.id.tv_register_checkcode:
                // Taps during a countdown are ignored. Only the phone field is read and checked
                // before the code request.
                if (countdownSeconds == 0) {
                    phone = phoneEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                        ToastUtil.show(R.string.phone_format_error, Toast.LENGTH_SHORT);
                    } else {
                        requestCode();
                    }
                }
                break;
            case R.id.btn_register:
                // All three fields are re-read on each tap, so edits made after a code request are
                // used.
                phone = phoneEdit.getText().toString().trim();
                password = passEdit.getText().toString().trim();
                checkCode = checkCodeEdit.getText().toString().trim();
                if (validateInput()) {
                    submitRegister();
                }
                break;
            case R.id.tv_reg_protocol:
                // The agreement URL is read from the update info in AppUpdateState on each tap.
                H5Navigator.getInstance().openProcotol(this, "星河APP用户协议", AppUpdateState.getInstance().getUpdateInfo().getUseruse_url());
                break;
            case R.id.iv_pass_off:
                // HideReturnsTransformationMethod shows the password and
                // PasswordTransformationMethod masks it; the icon follows each state.
                if(passVisible){
                    passVisible = false;
                    passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassIcon.setImageResource(R.drawable.iv_pass_off_icon);
                }else{
                    passVisible = true;
                    passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassIcon.setImageResource(R.drawable.iv_pass_no_icon);
                }
                break;
        }
    }
}
