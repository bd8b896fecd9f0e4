/*
 * Covers the splash screen's three outcomes. A successful update check stores its reply in
 * AppUpdateState and opens the guide on first use. A failed check shows the service-error dialog,
 * whose button finishes the splash without starting anything. A denied storage permission sends it
 * to PermissionsActivity for a result.
 */
package com.valvitec.wzred.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valvitec.permission.manager.PermissionsActivity;
import com.valvitec.wzred.AppTestCase;
import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.ui.GuideActivity;
import com.valvitec.wzred.mainui.ui.WelComeActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class WelComeActivityTest extends AppTestCase {

    @Test
    public void splashStoresTheUpdateInfoThenOpensTheGuideOnFirstUse() throws Exception {
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();

        // The update check answers asynchronously, so the next start is awaited for up to 10
        // seconds.
        Intent next = nextStarted(splash, 10000);

        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        AppUpdateState state = AppUpdateState.getInstance();
        // These values come from the test server's reply, copied into the shared AppUpdateState.
        assertEquals(3, state.getUpdateType());
        assertEquals("1.0", state.getAppVersion());
        assertEquals("http://api.example/download/wzred.apk", state.getDownloadUrl());
        assertEquals("修复已知问题，提升稳定性", state.getUpdateNote());
        assertEquals("400-800-1234", state.getUpdateInfo().getServer_tel());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedCheckShowsTheServiceErrorDialogWhoseButtonExits() throws Exception {
        // Stopping the server before setup makes the update check fail.
        server.stop();
        final WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        }, 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(R.id.tv_alert_dialog_builder_title);
        assertEquals(splash.getString(R.string.service_error), title.getText().toString());

        dialog.findViewById(R.id.tv_alert_dialog_builder_positive).performClick();

        // The positive button finishes the splash, and neither the guide nor the main screen is
        // queued.
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionTheSplashAsksForIt() throws Exception {
        // Denied before the activity is built, so the splash's permission check already sees it
        // missing.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();

        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();

        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The permission screen is started for a result with request code 10.
        assertEquals(10, asked.requestCode);
    }
}
