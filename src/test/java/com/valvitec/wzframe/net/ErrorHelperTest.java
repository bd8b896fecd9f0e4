/*
 * Fills in the login form, stops the BackendServer, then clicks login, and passes only if the
 * expected toast text appears, so a request that gets no answer must still reach the user.
 */
package com.valvitec.wzframe.net;

import com.valvitec.wzred.R;
import com.valvitec.wzred.usermgr.AccountTestCase;
import com.valvitec.wzred.usermgr.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A request the server can't answer: ErrorHelper brings the failure to the screen. */
public class ErrorHelperTest extends AccountTestCase {

    @Test
    public void noServerReachesTheScreenAsAToast() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Stopped after setup and before the click, so it is the login request that fails.
        server.stop();
        type(login, R.id.et_login_phonecode, PHONE);
        type(login, R.id.et_login_password, PASS);
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("网络不可用，请检查网络");
    }
}
