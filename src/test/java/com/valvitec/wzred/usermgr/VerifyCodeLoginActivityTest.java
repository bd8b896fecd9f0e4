/*
 * Opens the SMS-code login screen directly with fromflag 0. Its password-login link starts
 * LoginActivity with request code 2. Asking a code for an unregistered phone shows the sent toast
 * and a 300-second countdown. Signing in with that code creates the account, reports its
 * registration packet, finishes with OK and broadcasts the login.
 */
package com.valvitec.wzred.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.usermgr.ui.LoginActivity;
import com.valvitec.wzred.usermgr.ui.VerifyCodeLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job 14: log in with an SMS code (nothing in the app opens this screen; it is opened here as it reads its extra). */
public class VerifyCodeLoginActivityTest extends AccountTestCase {

    @Test
    public void passwordLoginOpensTheLoginScreenAndTheCodeTheServerSentLogsInANewPhone() throws Exception {
        VerifyCodeLoginActivity screen = launch(new Intent(app(), VerifyCodeLoginActivity.class).putExtra("fromflag", 0));
        screen.findViewById(R.id.tv_pass_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2, login.requestCode);

        type(screen, R.id.et_login_phonecode, PHONE);
        screen.findViewById(R.id.tv_get_verify_code).performClick();
        waitForToast("验证码已发送，请注意查收");
        // Read right after the toast, before any tick, so the countdown shows its full starting
        // value.
        assertEquals("300秒", ((TextView) screen.findViewById(R.id.tv_get_verify_code)).getText().toString());

        type(screen, R.id.et_login_checkcode, server.lastCode(PHONE));
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(screen::isFinishing, 10000);
        assertEquals(PHONE, UserManager.getInstance().getPhone());
        // A phone first signed in by code gets a new account, whose unreported registration packet
        // comes back in first_red on this first login only.
        assertEquals("188", UserManager.getInstance().getUserInfo().getFirst_red());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // This test logs in nowhere else, so the first broadcast is taken as this login's.
        assertTrue(shadowOf(app()).getBroadcastIntents().get(0).getBooleanExtra("login_state", false));
    }
}
