package com.valvitec.wzred.usermgr;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valvitec.wzred.AppTestCase;
import com.valvitec.wzred.R;
import com.valvitec.wzred.usermgr.ui.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the account tests: nobody is logged in at the start (UserManager keeps its user in a
 * static), and signUp registers a phone through RegisterActivity with the code the server sent.
 */
public abstract class AccountTestCase extends AppTestCase {

    protected static final String PHONE = "13800000001";
    protected static final String PASS = "abc123";

    @Before
    @After
    public void forgetUser() {
        UserManager.getInstance().clearUserInfo();
    }

    protected RegisterActivity signUp(String phone, String password) throws Exception {
        return signUp(new Intent(app(), RegisterActivity.class), phone, password);
    }

    /** Registers on the screen the intent opens; the user is then logged in. */
    protected RegisterActivity signUp(Intent intent, String phone, String password) throws Exception {
        RegisterActivity reg = launch(intent);
        type(reg, R.id.et_register_phone, phone);
        reg.findViewById(R.id.tv_register_checkcode).performClick();
        waitFor(() -> server.lastCode(phone) != null, 10000);
        type(reg, R.id.et_register_checkcode, server.lastCode(phone));
        type(reg, R.id.et_register_pass, password);
        reg.findViewById(R.id.btn_register).performClick();
        waitFor(reg::isFinishing, 10000);
        return reg;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    protected static String token() {
        return UserManager.getInstance().getUserInfo().getToken();
    }
}
