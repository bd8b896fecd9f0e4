/*
 * Opens the login-or-register gate as MainActivity starts it for a logged-out user. Register must
 * be started for a result with request code 2, and login with request code 1 and fromflag 0. An OK
 * result from login must make the gate finish with OK itself.
 */
package com.valvitec.wzred.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.usermgr.ui.LoginActivity;
import com.valvitec.wzred.usermgr.ui.RegisterActivity;
import com.valvitec.wzred.usermgr.ui.ToLoginRegActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 12: choose login or register. */
public class ToLoginRegActivityTest extends AccountTestCase {

    @Test
    public void loginAndRegisterOpenTheirScreensAndALoginReturns() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh MainActivity with no logged-in user starts the gate for a result; that intent is
        // launched to get the gate.
        ToLoginRegActivity gate = launch(shadowOf(main).getNextStartedActivityForResult().intent);

        gate.findViewById(R.id.iv_to_reg_btn).performClick();
        ShadowActivity.IntentForResult reg = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), reg.intent.getComponent().getClassName());
        assertEquals(2, reg.requestCode);

        gate.findViewById(R.id.iv_to_login_btn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
        assertEquals(0, login.intent.getIntExtra("fromflag", -1));

        // Handing back an OK login result makes the gate finish with OK, so whoever opened it
        // learns the login succeeded.
        shadowOf(gate).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        assertTrue(gate.isFinishing());
    }
}
