/*
 * Checks that a screen reacts to connectivity changes: the bar is hidden while online, shows after
 * a disconnect, opens the system settings when tapped, and hides again on reconnect. connected
 * switches Robolectric's active network and broadcasts CONNECTIVITY_ACTION, then idles the main
 * looper so the receiver's update lands before the next assertion.
 */
package com.valvitec.wzred.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.valvitec.wzred.AppTestCase;
import com.valvitec.wzred.R;
import com.valvitec.wzred.settings.ui.AboutMineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 6: every screen shows an offline bar when the connection drops; a tap on it opens the system settings. */
public class BaseActivityTest extends AppTestCase {

    @Test
    public void aLostConnectionShowsTheOfflineBarWhichOpensTheSettings() throws Exception {
        AboutMineActivity screen = Robolectric.buildActivity(AboutMineActivity.class).setup().get();
        View bar = screen.findViewById(R.id.ll_public_statusbar_transparent_layout);
        // The bar starts hidden, so the default active network counts as connected.
        assertFalse(bar.isShown());

        connected(false);
        assertTrue(bar.isShown());
        bar.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        connected(true);
        assertFalse(bar.isShown());
    }

    /** Sets the device's connection and sends the broadcast Android sends when it changes. */
    private static void connected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is always Wi-Fi; only the detailed state and the last argument, which
        // decides isConnected, differ between the two calls.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
