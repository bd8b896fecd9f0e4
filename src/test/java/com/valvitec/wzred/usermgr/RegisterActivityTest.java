/*
 * Covers registration by SMS code and the agreement link. A wrong code is refused without logging
 * in, and the code the server sent then registers the phone and closes the screen with OK. The
 * agreement link opens ProcotolActivity with the address the start-up version check returned.
 */
package com.valvitec.wzred.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.h5.ProcotolActivity;
import com.valvitec.wzred.mainui.AppUpdateState;
import com.valvitec.wzred.mainui.ui.WelComeActivity;
import com.valvitec.wzred.usermgr.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 15: register with an SMS code. */
public class RegisterActivityTest extends AccountTestCase {

    @Test
    public void aWrongCodeIsRefusedAndTheSentOneRegisters() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_register_phone, PHONE);
        type(reg, R.id.et_register_pass, PASS);

        reg.findViewById(R.id.tv_register_checkcode).performClick();
        // Waiting for 299 rather than 300 means the code request was answered and the countdown
        // has started ticking.
        waitFor(() -> "299秒".equals(((TextView) reg.findViewById(R.id.tv_register_checkcode)).getText().toString()), 10000);
        String code = server.lastCode(PHONE);
        // Picks a six-digit code certain to differ from the real one: 000001 when the server
        // happened to send 000000, else 000000.
        submit(reg, code.equals("000000") ? "000001" : "000000");
        waitForToast("验证码错误");
        assertFalse(UserManager.getInstance().isLogin());

        // The real code still works after the refusal, because the server keeps an issued code
        // when a wrong one is given.
        submit(reg, code);
        waitFor(reg::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals(PHONE, UserManager.getInstance().getPhone());
    }

    @Test
    public void theAgreementOpensTheAddressTheServerGaveAtStart() throws Exception {
        Robolectric.buildActivity(WelComeActivity.class).setup();
        // The welcome screen's version check has to answer first, since the agreement address is
        // expected to come from that update info.
        waitFor(() -> AppUpdateState.getInstance().getUpdateInfo() != null, 10000);

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.tv_reg_protocol).performClick();
        Intent page = shadowOf(reg).getNextStartedActivity();
        assertEquals(ProcotolActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/wzred/useruse.html", page.getStringExtra("url"));
    }

    private static void submit(RegisterActivity reg, String code) {
        type(reg, R.id.et_register_checkcode, code);
        reg.findViewById(R.id.btn_register).performClick();
    }
}
