package com.valvitec.wzframe.net;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.crypto.PasswordEncryptor;
import com.valvitec.wzred.R;
import com.valvitec.wzred.usermgr.AccountTestCase;
import com.valvitec.wzred.usermgr.protocol.LoginRequest;
import com.valvitec.wzred.usermgr.protocol.LoginRequestBean;
import com.valvitec.wzred.usermgr.ui.LoginActivity;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The signature over the request's parameters, and the failures ErrorHelper brings to the screen. */
public class BaseRequestBeanTest extends AccountTestCase {

    @Test
    public void aParameterChangedAfterSigningIsRefused() throws Exception {
        signUp(PHONE, PASS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        send(login, new LoginRequestBean());
        waitForToast("密码错误");

        send(login, new LoginRequestBean() {
            @Override
            public HashMap<String, String> getParamsHashMap() {
                HashMap<String, String> params = super.getParamsHashMap();
                params.put("password", PasswordEncryptor.encrypt(PASS));
                return params;
            }
        });
        waitForToast("签名错误");
    }

    @Test
    public void noServerAndAnEmptyMessageReachTheScreenAsAToast() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ErrorHelper.reportError(login, "login", 1, 500, null);
        waitForToast("服务器错误(500)");

        server.stop();
        type(login, R.id.et_login_phonecode, PHONE);
        type(login, R.id.et_login_password, PASS);
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("网络不可用，请检查网络");
    }

    /** Sends a login for PHONE with a wrong password, through the app's request and LoginActivity's callback. */
    private static void send(LoginActivity login, LoginRequestBean bean) {
        bean.username = PHONE;
        bean.password = PasswordEncryptor.encrypt("wrong1");
        new LoginRequest(AppServices.getInstance().getRequestQueue(), login, bean, "login", 1);
    }
}
