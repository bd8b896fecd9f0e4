/*
 * Exercises the main screen's tab host: without a stored user it asks for login, bottom-bar clicks
 * swap the visible fragment and highlight the chosen tab, recreation restores its fragments
 * without duplicating them, and two back presses finish it.
 */
package com.valvitec.wzred.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitec.wzred.AppTestCase;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.fragment.HomeRedFragment;
import com.valvitec.wzred.home.fragment.RedRecordFragment;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.mine.fragment.MineFragment;
import com.valvitec.wzred.usermgr.ui.ToLoginRegActivity;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends AppTestCase {

    @Test
    public void loggedOutTheLoginScreenOpensAndTheTabsSwitchFragments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Setup alone queues the login gate for a result, with request code 1 and fromflag 0,
        // while home stays visible behind it.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ToLoginRegActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
        assertEquals(0, login.intent.getIntExtra("fromflag", -1));
        assertTrue(visible(main, HomeRedFragment.class));

        main.findViewById(R.id.ll_main_bottom_red_record).performClick();
        // Fragment transactions commit through the main looper, so it is idled before visibility
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(visible(main, RedRecordFragment.class));
        assertFalse(visible(main, HomeRedFragment.class));
        ImageView icon = (ImageView) main.findViewById(R.id.iv_main_bottom_red_record);
        // getCreatedFromResId tells which drawable the icon was set from, here the pressed
        // version.
        assertEquals(R.drawable.iv_main_tab_withdraw_press, shadowOf(icon.getDrawable()).getCreatedFromResId());
        TextView label = (TextView) main.findViewById(R.id.tv_main_bottom_red_record);
        assertEquals(ContextCompat.getColor(main, R.color.red_font_normal), label.getCurrentTextColor());

        main.findViewById(R.id.ll_main_bottom_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(visible(main, MineFragment.class));
        assertFalse(visible(main, RedRecordFragment.class));
    }

    @Test
    public void aRecreatedMainScreenShowsItsRestoredTabsOnce() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.ll_main_bottom_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        MainActivity main = controller.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Exactly two fragments after recreate means home and mine were restored by the fragment
        // manager rather than added again, and home is the one shown.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(visible(main, HomeRedFragment.class));
        assertFalse(visible(main, MineFragment.class));
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first back press only arms the exit; the second, sent right after, finishes the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
