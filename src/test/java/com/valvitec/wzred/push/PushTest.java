/*
 * Robolectric tests of push handling, the device token's upload, and what each notification leads
 * to. A dispatched message reaches MyPushIntentService, which shows notification 100 that opens
 * WelComeActivity and records the message as clicked. The custom path runs
 * UmengNotificationService, which starts MyNotificationService. That service's notification sends
 * its delete and click intents to NotificationBroadcast, which tracks the dismissal or opens
 * MainActivity. The last test restarts the app and waits for the push registration id to reach the
 * server.
 */
package com.valvitec.wzred.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.mainui.ui.WelComeActivity;
import com.valvitec.wzred.usermgr.AccountTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AccountTestCase {

    /**
     * Both notification tests use this one raw message, so the title and text asserted later are
     * its body fields.
     */
    private static final String MESSAGE =
            "{\"msg_id\":\"m1\",\"body\":{\"title\":\"新红包\",\"text\":\"老王面馆发红包了\",\"ticker\":\"红包来了\"}}";

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensTheApp() throws Exception {
        PushAgent.getInstance(app()).dispatch(MESSAGE);
        // Dispatching only starts the service, so its intent is captured here and handled by hand
        // below.
        Intent delivered = shadowOf(app()).getNextStartedService();
        assertEquals(MyPushIntentService.class.getName(), delivered.getComponent().getClassName());

        // Starting from the current count, the check counts only the click that this test
        // produces.
        int clickedBefore = UTrack.getInstance(app()).getClicked().size();
        // Running handleIntent directly makes the service do its work on the test thread before
        // the checks.
        Robolectric.buildIntentService(MyPushIntentService.class, delivered).create().handleIntent();

        // The notification is posted under id 100.
        Notification shown = shadowOf(notifications()).getNotification(100);
        assertEquals("新红包", shadowOf(shown).getContentTitle().toString());
        assertEquals("老王面馆发红包了", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WelComeActivity.class.getName(), open.getComponent().getClassName());
        List<UMessage> clicked = UTrack.getInstance(app()).getClicked();
        assertEquals(clickedBefore + 1, clicked.size());
        assertEquals("新红包", clicked.get(clickedBefore).title);
    }

    @Test
    public void aCustomNotificationTracksItsDismissalAndItsClickOpensMain() throws Exception {
        // A signed-up user is present, and the test expects the notification's click to open
        // MainActivity.
        signUp(PHONE, PASS);
        // The raw message travels in the body extra, as the push library would deliver it.
        Robolectric.buildIntentService(UmengNotificationService.class, new Intent().putExtra("body", MESSAGE))
                .create().handleIntent();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(MyNotificationService.class.getName(), started.getComponent().getClassName());
        MyNotificationService service = Robolectric.buildService(MyNotificationService.class, started).create().get();
        // Killed, the service is not started again without its intent.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(started, 0, 1));

        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("老王面馆发红包了", shadowOf(shown).getContentText().toString());
        int dismissedBefore = UTrack.getInstance(app()).getDismissed().size();
        // Robolectric does not fire PendingIntents on dismissal, so the saved delete intent is
        // passed to the receiver directly.
        new NotificationBroadcast().onReceive(app(), shadowOf(shown.deleteIntent).getSavedIntent());
        assertEquals(dismissedBefore + 1, UTrack.getInstance(app()).getDismissed().size());

        // The click is delivered the same way and must start MainActivity.
        new NotificationBroadcast().onReceive(app(), shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDeviceTokenIsSentForTheLoggedInUserAtStart() throws Exception {
        signUp(PHONE, PASS);
        assertEquals("", server.deviceToken(PHONE));

        // Calling onCreate again acts as an app start with the user logged in, and that start
        // sends the registration id.
        app().onCreate();
        final String token = PushAgent.getInstance(app()).getRegistrationId();
        waitFor(() -> token.equals(server.deviceToken(PHONE)), 10000);
        // The id must be non-empty, or the earlier wait could pass just by matching the server's
        // empty value.
        assertTrue(token.length() > 0);
    }
}
