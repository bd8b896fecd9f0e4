/*
 * Checks the login gate from two places and that a login survives a restart. Without a user, the
 * Mine tab's user row and the Settings login button each open ToLoginRegActivity for a result with
 * fromflag 0, and Settings hides the logout row. After signUp, a new UserManager reports the same
 * token and phone, and Settings swaps the login button for the logout row.
 */
package com.valvitec.wzred.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.settings.SettingsActivity;
import com.valvitec.wzred.usermgr.ui.ToLoginRegActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 11: the login gate. */
public class UserManagerTest extends AccountTestCase {

    @Test
    public void screensThatNeedAUserOpenTheLoginChoice() throws Exception {
        // MineManager.login, from the Mine tab's user row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the gate MainActivity opens at start for a logged-out user, so the next one read
        // comes from the user row.
        shadowOf(main).getNextStartedActivityForResult();
        main.findViewById(R.id.ll_main_bottom_mine).performClick();
        // Runs the queued main-thread work so the Mine tab is showing before its user row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_mine_user_layout).performClick();
        assertGate(shadowOf(main).getNextStartedActivityForResult(), 1);

        // LoginLauncher, from the login button in Settings.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_logout).getVisibility());
        settings.findViewById(R.id.btn_setting_login).performClick();
        assertGate(shadowOf(settings).getNextStartedActivityForResult(), 2);
    }

    @Test
    public void theLoggedInUserIsKeptAcrossStarts() throws Exception {
        signUp(PHONE, PASS);

        // A new instance, as after a restart, has to read the login back from what was stored.
        UserManager afterRestart = new UserManager();
        assertTrue(afterRestart.isLogin());
        assertEquals(token(), afterRestart.getUserInfo().getToken());
        assertEquals(PHONE, afterRestart.getPhone());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_logout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_setting_login).getVisibility());
    }

    private static void assertGate(ShadowActivity.IntentForResult started, int requestCode) {
        assertEquals(ToLoginRegActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a fragment carries the
        // fragment's index in the bits above; so 1 matches either way.
        assertEquals(requestCode, started.requestCode & 0xffff);
        assertEquals(0, started.intent.getIntExtra("fromflag", -1));
    }
}
