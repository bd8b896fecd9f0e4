/*
 * Uses AccountTestCase's signUp and token helpers to check the main screen's login flow. A stored
 * user is logged in again in the background, and the resulting broadcast returns the screen to the
 * home tab. A new registration through the gate and register screens brings up the new-user
 * packet, whose opening leads to the amount page.
 */
package com.valvitec.wzred.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.home.fragment.HomeRedFragment;
import com.valvitec.wzred.mainui.dialog.RedPacketDialog;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.mainui.ui.RegRedDetailActivity;
import com.valvitec.wzred.mine.fragment.MineFragment;
import com.valvitec.wzred.usermgr.AccountTestCase;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.ui.RegisterActivity;
import com.valvitec.wzred.usermgr.ui.ToLoginRegActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3-5: the main screen with a stored user, the login broadcast and the new-user packet. */
public class MainLoginTest extends AccountTestCase {

    @Test
    public void aStoredUserIsLoggedInAgainAndTheBroadcastReselectsTheHomeTab() throws Exception {
        // signUp registers and stores PHONE; oldToken is what the background re-login must
        // replace.
        signUp(PHONE, PASS);
        String oldToken = token();

        MainActivity main;
        // The server answers only after the test let go of it: the re-login's answer comes after the tab switch.
        synchronized (server) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Switching to mine first means a later return to home can only come from the
            // broadcast, not the default tab.
            main.findViewById(R.id.ll_main_bottom_mine).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(visible(main, MineFragment.class));
        }
        // A changed token marks the re-login's answer; the looper is then idled to deliver the
        // broadcast and its tab switch.
        waitFor(() -> !oldToken.equals(token()), 10000);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(visible(main, HomeRedFragment.class));
        assertFalse(visible(main, MineFragment.class));
        assertEquals(PHONE, UserManager.getInstance().getPhone());
        // No login gate is queued, since the stored user counts as logged in.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aNewUserSeesTheRedPacketWhichOpensItsAmount() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The gate is run by hand from the intent the main screen queued for a result.
        ToLoginRegActivity gate = launch(shadowOf(main).getNextStartedActivityForResult().intent);
        // The login screen is in front: the main screen is stopped when the login broadcast comes.
        controller.pause().saveInstanceState(new Bundle()).stop();
        gate.findViewById(R.id.iv_to_reg_btn).performClick();
        Intent toRegister = shadowOf(gate).getNextStartedActivityForResult().intent;
        RegisterActivity reg = signUp(toRegister, PHONE, PASS);
        // The gate receives the register screen's result code as if it had returned, after which
        // the packet dialog is awaited.
        shadowOf(gate).receiveResult(toRegister, shadowOf(reg).getResultCode(), null);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog, 10000);
        Dialog packet = ShadowDialog.getLatestDialog();
        packet.findViewById(R.id.fl_open).performClick();
        // Opening runs on the main looper, which is advanced in 100 ms steps, at most 20 times,
        // until the dialog closes.
        for (int i = 0; i < 20 && packet.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // Once resumed, the home tab and the amount page start queued while stopped are checked.
        controller.start().resume();
        assertTrue(visible(main, HomeRedFragment.class));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RegRedDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity amount = launch(detail);
        assertEquals("1.88", ((TextView) amount.findViewById(R.id.tv_reg_red_money)).getText().toString());
    }
}
