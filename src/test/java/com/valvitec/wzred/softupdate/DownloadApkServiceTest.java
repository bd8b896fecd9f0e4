/*
 * Runs DownloadApkService against the stub server and checks the file and the notification it
 * leaves behind. download builds the service with url and type extras and calls onStartCommand by
 * hand. With the server up, type "2" leaves a file identical to the stub apk and no notification,
 * then starts an installer view of the file. The installer view starts once the package manager
 * reports the archive as this app with the installed signature. With the server stopped, type "1"
 * deletes the file and shows a failure notification; both tests wait for the service to stop
 * itself.
 */
package com.valvitec.wzred.softupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.AppTestCase;
import com.valvitec.wzred.R;
import com.valvitec.wzred.config.AppConfig;
import com.valvitec.wzred.softupdate.service.DownloadApkService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class DownloadApkServiceTest extends AppTestCase {

    /**
     * Same path the service writes to: the download directory plus the configured apk file name.
     */
    private final File apk = new File(ScreenUtil.getDownloadDir(app()), AppConfig.apkFileName);

    private ServiceController<DownloadApkService> download(String type) {
        Intent intent = new Intent(app(), DownloadApkService.class)
                .putExtra("url", "http://api.example/download/wzred.apk")
                .putExtra("type", type);
        // create() only runs onCreate, so onStartCommand is called directly below to check its
        // return value.
        ServiceController<DownloadApkService> service = Robolectric.buildService(DownloadApkService.class, intent).create();
        // Killed, the service is not started again without its intent.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(intent, 0, 1));
        return service;
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification is read under id 0.
        return shadowOf(nm).getNotification(0);
    }

    @Test
    public void theApkIsDownloadedWithProgressThenHandedToTheInstaller() throws Exception {
        // The device's package parser reads the downloaded file as this app, signed like the installed one.
        Signature signature = new Signature("0102");
        // The installed package and the archive share one signature, so any check that compares
        // them sees a match.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[] {signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[] {signature};
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        final ServiceController<DownloadApkService> service = download("2");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs both conditions, because the service may stop before or after the
                // install activity is started.
                return shadowOf(service.get()).isStoppedBySelf() && shadowOf(app()).peekNextStartedActivity() != null;
            }
        }, 10000);

        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/wzred.apk")), Files.readAllBytes(apk.toPath()));
        // On success the notification under id 0 is gone.
        assertEquals(null, notification());
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void aFailedDownloadShowsTheFailureAndDeletesTheFile() throws Exception {
        // With the server stopped, the request fails.
        server.stop();
        final ServiceController<DownloadApkService> service = download("1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service.get()).isStoppedBySelf();
            }
        }, 10000);

        assertFalse(apk.exists());
        // Applying the notification's RemoteViews inflates them, so the test reads the text as the
        // status bar would show it.
        android.view.View shown = notification().contentView.apply(app(), null);
        assertEquals("wzred.apk 下载失败",
                ((android.widget.TextView) shown.findViewById(R.id.yh_tv_download_apkname)).getText().toString());
        // A failed download starts nothing.
        assertTrue(shadowOf(app()).getNextStartedActivity() == null);
    }
}
