/*
 * Checks how the startup update check reacts to the update_ver the server reports. startWithUpdate
 * sets that value, runs the splash and launches the screen it starts, then idles so the check can
 * run. With "2" the dialog cannot be dismissed and starts the download service. With "1", a valid
 * downloaded apk is offered for install, and on wifi the download starts without any dialog. With
 * "3", a stale apk is deleted. downloadedValidApk registers an empty file as a newer archive of
 * this app, and updateDialog finds the dialog among the shown ones.
 */
package com.valvitec.wzred.softupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.valvitec.integration.manager.AppPrefs;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.AppTestCase;
import com.valvitec.wzred.R;
import com.valvitec.wzred.config.AppConfig;
import com.valvitec.wzred.mainui.ui.WelComeActivity;
import com.valvitec.wzred.softupdate.service.DownloadApkService;
import com.valvitec.wzred.softupdate.ui.SoftUpdateDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SoftUpdateTest extends AppTestCase {

    /** Splash with the server's update_ver, then the main screen it leads to (guide done). */
    private Activity startWithUpdate(String updateVer) throws Exception {
        server.setUpdateVer(updateVer);
        AppPrefs.getInstance().markFirstUse();
        WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // nextStarted waits up to 10000 ms for the splash to start its next screen.
        Activity main = launch(nextStarted(splash, 10000));
        // Idling lets the main screen's update check post its dialog or start its service before
        // the test inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The update dialog the main screen shows, or null. */
    private static SoftUpdateDialog updateDialog() {
        // The search goes by type, since other dialogs may be shown as well.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SoftUpdateDialog) {
                return (SoftUpdateDialog) dialog;
            }
        }
        return null;
    }

    private File apk() {
        return new File(ScreenUtil.getDownloadDir(app()), AppConfig.apkFileName);
    }

    /** A downloaded apk of this app, newer than the installed one, as the device's parser reads it. */
    private void downloadedValidApk() throws Exception {
        apk().getParentFile().mkdirs();
        // The file is empty; it counts as valid only because the package manager shadow returns
        // the info registered for its path.
        new FileOutputStream(apk()).close();
        PackageInfo info = new PackageInfo();
        info.packageName = app().getPackageName();
        // versionCode 2 is what makes this apk newer than the installed one.
        info.versionCode = 2;
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk().getPath(), info);
    }

    @Test
    public void aForcedUpdateShowsADialogThatCannotBeDismissed() throws Exception {
        startWithUpdate("2");

        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // The forced dialog hides the later button, leaving update as the only choice.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_softupdate_later).getVisibility());
        assertEquals("立即更新", ((Button) dialog.findViewById(R.id.btn_softupdate_ok)).getText().toString());
        // Back must leave the forced dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_softupdate_ok).performClick();
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://api.example/download/wzred.apk", download.getStringExtra("url"));
    }

    @Test
    public void aValidDownloadedApkIsOfferedForInstall() throws Exception {
        downloadedValidApk();
        Activity main = startWithUpdate("1");

        Dialog dialog = updateDialog();
        assertEquals("立即安装", ((Button) dialog.findViewById(R.id.btn_softupdate_ok)).getText().toString());
        // The install button must start the viewer directly instead of downloading again.
        dialog.findViewById(R.id.btn_softupdate_ok).performClick();

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The intent uses the package archive mime type so the installer handles the file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk().getPath(), install.getData().getPath());
    }

    @Test
    public void aNormalUpdateOnWifiDownloadsWithoutAsking() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected wifi network, the case in which the app downloads without
        // asking.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        startWithUpdate("1");

        assertEquals(null, updateDialog());
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
        // The service gets type "1" and the page address from the check's answer.
        assertEquals("1", download.getStringExtra("type"));
        assertEquals("http://app.example/wzred/adv.html", download.getStringExtra("webViewUrl"));
    }

    @Test
    public void noUpdateDeletesAStaleApk() throws Exception {
        downloadedValidApk();
        startWithUpdate("3");

        // With "3", an apk already on disk is deleted and no dialog is shown.
        assertFalse(apk().exists());
        assertEquals(null, updateDialog());
    }
}
