/*
 * One Robolectric test that changes the password from Settings. A wrong old password keeps the
 * screen open with an error toast, while the right one finishes it with a success toast. The test
 * then checks that a later automatic login works with the new password.
 */
package com.valvitec.wzred.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.AppUpdateState;
import com.valvitec.wzred.settings.ui.ModifyPassActivity;
import com.valvitec.wzred.usermgr.AccountTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 62: change the password from Settings. */
public class ModifyPassActivityTest extends AccountTestCase {

    @Test
    public void theOldPasswordMustMatchAndTheNewOneLogsIn() throws Exception {
        signUp(PHONE, PASS);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_modify_login_pass).performClick();
        ModifyPassActivity modify = launch(shadowOf(settings).getNextStartedActivity());

        // The old password does not match, so the server refuses and the screen stays open.
        change(modify, "wrong1", "new456");
        waitForToast("原密码错误");
        assertFalse(modify.isFinishing());

        change(modify, PASS, "new456");
        waitForToast("密码修改成功");
        assertTrue(modify.isFinishing());

        // The next start logs in with the stored (new) password.
        boolean[] loggedIn = new boolean[1];
        AppUpdateState.getInstance().login(app(), () -> loggedIn[0] = true);
        waitFor(() -> loggedIn[0], 10000);
    }

    private static void change(ModifyPassActivity modify, String oldPass, String newPass) {
        // The helper types both fields and then submits, so each call is one complete attempt.
        type(modify, R.id.et_old_pass, oldPass);
        type(modify, R.id.et_new_pass, newPass);
        modify.findViewById(R.id.btn_modify_pass).performClick();
    }
}
