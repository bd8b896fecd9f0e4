/*
 * Collects the old and new login passwords, checks them locally, then submits them encrypted
 * through ChangePwdRequest with flag 1. The outcome comes back through the BaseActivity callbacks.
 * On success, onResultWithData stores the new password in UserManager, shows the server message
 * and closes the screen; on failure, onFailure shows the error text. The trimmed passwords are
 * kept in fields because the result arrives after onClick has returned, and the success path still
 * needs newPassword.
 */
package com.valvitec.wzred.settings.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.crypto.PasswordEncryptor;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.settings.protocol.ChangePwdRequest;
import com.valvitec.wzred.settings.protocol.ChangePwdRequestBean;
import com.valvitec.wzred.usermgr.UserManager;

/**
 * Description 登录修改密码
 */
public class ModifyPassActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPassEdit,newPassEdit;
    private Button submitButton;
    /**
     * Both are set from the edit boxes on each submit click. newPassword is read again when the
     * success result arrives.
     */
    private String oldPassword,newPassword;//原密码,新密码

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_modify_pass_view,container,false);
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.modify_login_pass));
        oldPassEdit=(EditText)findView(R.id.et_old_pass);
        newPassEdit=(EditText)findView(R.id.et_new_pass);
        submitButton=(Button)findView(R.id.btn_modify_pass);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_pass:
                // Both inputs are trimmed, so leading or trailing spaces never count toward the
                // length check and never reach the server.
                oldPassword=oldPassEdit.getText().toString().trim();
                newPassword=newPassEdit.getText().toString().trim();
                if (validateInput()) {
                    //提交修改密码
                    submitChangePwd();
                }
                break;
            case R.id.btn_public_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultWithData(String threadName, int threadFlag, Object result) {
        super.onResultWithData(threadName, threadFlag, result);
        switch (threadFlag) {
            // Flag 1 matches the threadFlag passed in submitChangePwd; results with any other flag
            // are left alone.
            case 1:
                BaseResponse baseResponse=(BaseResponse)result;
                // A null result skips the update and leaves the screen open.
                if(baseResponse!=null){
                    // Stores the plain new password held in the field, not the encrypted value
                    // that was sent.
                    UserManager.getInstance().updatePassword(newPassword);
                    ToastUtil.show(baseResponse.getMsg(),Toast.LENGTH_SHORT);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onFailure(String threadName, int threadFlag, int errorCode, String errorInfo) {
        switch (threadFlag) {
            case 1:
                // The error text is shown first; the base class's answer is still what this method
                // returns.
                ToastUtil.show(errorInfo,Toast.LENGTH_SHORT);
                break;

            default:
                break;
        }
        return super.onFailure(threadName, threadFlag, errorCode, errorInfo);
    }

    /**
     *提交修改密码
     */
    private void submitChangePwd() {
        ChangePwdRequestBean  changePwdRequestBean=new ChangePwdRequestBean();
        // Both passwords go into the bean only after PasswordEncryptor.encrypt, so the request
        // body never carries the typed text.
        changePwdRequestBean.oldpwd= PasswordEncryptor.encrypt(oldPassword);
        changePwdRequestBean.newpwd=PasswordEncryptor.encrypt(newPassword);
        // "changepwd" becomes the Volley tag and 1 becomes the callback flag; this activity acts
        // as the ResultCallback.
        ChangePwdRequest changePwdRequest=new ChangePwdRequest(AppServices.getInstance().getRequestQueue(),this,changePwdRequestBean,"changepwd",1);
        // run only queues the request and returns; the answer arrives later through
        // onResultWithData or onFailure.
        changePwdRequest.run();
    }

    /**
     *验证输入密码是否合法
     */
    private boolean validateInput(){
        // The checks run in order: old password empty, new password empty, then new password
        // length outside 6 to 32 inclusive. The first one that fails shows its toast and the
        // method returns false. For example, "12345" (5 chars) is rejected, "123456" passes, and a
        // 33-char password is rejected. The old password has no length check.
        boolean valid=false;
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.show("请输入旧密码", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show("请输入新密码",Toast.LENGTH_SHORT);
        } else if (newPassword.length() <6 || newPassword.length() >32) {
            ToastUtil.show(R.string.pass_format_error, Toast.LENGTH_SHORT);
        } else {
            valid=true;
        }
        return valid;
    }
}
