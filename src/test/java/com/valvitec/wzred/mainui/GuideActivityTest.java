/*
 * Checks the guide's three-page pager and the first-use flag around it: the start button on the
 * last page sets the flag and opens the main screen, and a later splash then skips the guide.
 */
package com.valvitec.wzred.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvitec.integration.manager.AppPrefs;
import com.valvitec.wzred.AppTestCase;
import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.ui.GuideActivity;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.mainui.ui.WelComeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTestCase {

    @Test
    public void theLastPageStartsTheAppAndTheNextStartSkipsTheGuide() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The flag reads false while the guide shows and turns true only once the start button is
        // pressed.
        assertFalse(AppPrefs.getInstance().isFirstUse());

        pager.setCurrentItem(2);
        View start = pager.getChildAt(2).findViewById(R.id.btn_guide_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        assertTrue(AppPrefs.getInstance().isFirstUse());
        // The start is awaited for up to one second.
        assertEquals(MainActivity.class.getName(),
                nextStarted(guide, 1000).getComponent().getClassName());

        // With the flag now set, a new splash goes to MainActivity instead of the guide.
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Intent next = nextStarted(splash, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
