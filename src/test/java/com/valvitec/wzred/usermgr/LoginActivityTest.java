/*
 * Drives password login from the login gate for a phone that is registered but logged out locally.
 * A wrong password leaves the screen open and the user logged out. The right one logs in with a
 * new token, finishes with OK and broadcasts the login state. A third login, opened with fromflag
 * 1, also starts the main screen. logIn only fills the form and clicks, so each caller waits for
 * the outcome it expects.
 */
package com.valvitec.wzred.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.usermgr.ui.LoginActivity;
import com.valvitec.wzred.usermgr.ui.ToLoginRegActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 13: log in with phone and password. */
public class LoginActivityTest extends AccountTestCase {

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneLogsIn() throws Exception {
        signUp(PHONE, PASS);
        String registered = token();
        UserManager.getInstance().clearUserInfo(); // as on another phone
        ToLoginRegActivity gate = Robolectric.buildActivity(ToLoginRegActivity.class).setup().get();
        gate.findViewById(R.id.iv_to_login_btn).performClick();
        Intent toLogin = shadowOf(gate).getNextStartedActivityForResult().intent;

        LoginActivity login = logIn(toLogin, "wrong1");
        // The toast carries the server's refusal text for a wrong password.
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());

        login = logIn(toLogin, PASS);
        waitFor(login::isFinishing, 10000);
        assertEquals(PHONE, UserManager.getInstance().getPhone());
        assertFalse(registered.equals(token()));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The last broadcast is taken so that any sent before this login, as during signUp, are
        // passed over.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("reicevier_login_state_action", broadcast.getAction());
        assertTrue(broadcast.getBooleanExtra("login_state", false));

        // Opened at app start (fromflag 1), a login goes on to the main screen.
        login = logIn(toLogin.putExtra("fromflag", 1), PASS);
        waitFor(login::isFinishing, 10000);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private LoginActivity logIn(Intent intent, String password) throws Exception {
        LoginActivity login = launch(intent);
        type(login, R.id.et_login_phonecode, PHONE);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }
}
