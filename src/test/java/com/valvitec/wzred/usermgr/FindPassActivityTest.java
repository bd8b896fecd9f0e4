/*
 * Checks the password reset reached from the login screen. A user registers, the local login is
 * cleared, and the forget-password link opens FindPassActivity for a result. That screen asks for
 * a code and takes it with a new password. It finishes logged in with a fresh token, and its OK
 * result, handed back, makes the login screen finish with OK too.
 */
package com.valvitec.wzred.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.usermgr.ui.FindPassActivity;
import com.valvitec.wzred.usermgr.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 16: reset a forgotten password. */
public class FindPassActivityTest extends AccountTestCase {

    @Test
    public void theResetCodeSetsANewPasswordAndLogsTheUserIn() throws Exception {
        signUp(PHONE, PASS);
        // Kept to show that the reset hands out a new token rather than the registration one.
        String oldToken = token();
        UserManager.getInstance().clearUserInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_the_pass).performClick();
        Intent toReset = shadowOf(login).getNextStartedActivityForResult().intent;

        FindPassActivity reset = launch(toReset);
        type(reset, R.id.et_find_pass_phone, PHONE);
        reset.findViewById(R.id.tv_find_pass_checkcode).performClick();
        // The label reading 299 seconds means the code request was answered and its countdown has
        // ticked, so a code exists to type.
        waitFor(() -> "299秒后重新获取验证码".equals(((TextView) reset.findViewById(R.id.tv_find_pass_checkcode)).getText().toString()), 10000);
        type(reset, R.id.et_find_pass_checkcode, server.lastCode(PHONE));
        type(reset, R.id.et_find_pass, "new456");
        reset.findViewById(R.id.btn_reset_pass).performClick();
        waitFor(reset::isFinishing, 10000);

        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertEquals(PHONE, UserManager.getInstance().getPhone());
        assertFalse(oldToken.equals(token()));
        shadowOf(login).receiveResult(toReset, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
