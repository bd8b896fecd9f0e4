/*
 * One Robolectric test that logs out from Settings after signing up. The test confirms the alert
 * and then checks the whole outcome: the user is logged out, Settings finishes, the login gate is
 * started for a result, and a login-state broadcast goes out.
 */
package com.valvitec.wzred.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvitec.wzred.R;
import com.valvitec.wzred.usermgr.AccountTestCase;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.ui.ToLoginRegActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: log out from Settings. */
public class LogoutTest extends AccountTestCase {

    @Test
    public void logoutClearsTheUserAndOpensTheLoginGate() throws Exception {
        signUp(PHONE, PASS);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_builder_positive).performClick();

        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        // The gate is started for a result with request code 2.
        ShadowActivity.IntentForResult gate = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ToLoginRegActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(2, gate.requestCode);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The newest broadcast is the one that the logout sent.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("reicevier_login_state_action", broadcast.getAction());
        // The extra's default is true, so a broadcast without it would fail this check.
        assertFalse(broadcast.getBooleanExtra("login_state", true));
    }
}
