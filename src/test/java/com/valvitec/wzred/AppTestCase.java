/*
 * Runs a fresh BackendServer around each test, points AppConfig at it, and afterwards resets
 * static app state so no test leaks into the next. The helpers drive Robolectric: waitFor pumps
 * the main looper until a condition holds, nextStarted and launch follow the activity one screen
 * starts, text reads TextViews from an activity, dialog or view, and post calls the server over
 * HTTP directly. Photos takes the media store's authority, so picture lists and camera inserts see
 * a list the test controls.
 */
package com.valvitec.wzred;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvitec.thirdparty.alipay.AlipayPayer;
import com.valvitec.wzred.config.AppConfig;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.usermgr.UserManager;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: the backend replacement runs and the app points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        // Set before any activity is built, so the app's requests reach this test's server;
        // stopBackend puts it back to null.
        AppConfig.serverAddress = server.address();
        // Granted up front, so code that writes to external storage finds the permission already
        // held.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        server.stop();
        AppConfig.serverAddress = null;
        // The logged-in user is also kept in a static, which outlives the test.
        UserManager.getInstance().clearUserInfo();
        // AlipayPayer's answer is set through a static call, so it is put back to false here
        // before the next test.
        AlipayPayer.answerPaid(false);
        // So does FileProvider's copy of the app's folders, which are new in each test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (where Volley delivers answers) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before each round, so one that is already true returns at once,
        // and the deadline is checked only after a false result. Each round runs the tasks queued
        // on the main looper, then sleeps 10 ms so background threads can post their answers; a
        // timeout ends in an AssertionError.
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the next activity that the given one starts. */
    protected static Intent nextStarted(final Activity activity, long timeoutMs) throws Exception {
        // A one-element array lets the anonymous Callable hand out the intent;
        // getNextStartedActivity removes what it returns, so the value must be kept from the call
        // that finds it.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        }, timeoutMs);
        return next[0];
    }

    /** Posts the JSON body to the backend replacement as the app's requests do; returns the reply. */
    protected JsonObject post(String path, String body) throws Exception {
        // Sends the body as UTF-8 and parses the reply as one JSON object; an error status makes
        // getInputStream throw, which fails the test.
        HttpURLConnection http = (HttpURLConnection) new URL(server.address() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * A dialog has its own window, so its views are found from that window's decor view.
     */
    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Starts the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must name an explicit component. Its class is loaded by name and built with
        // the intent, so the activity reads the same extras and is taken through setup to resumed
        // and visible.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Shows a fragment of the main screen: added and not hidden. */
    protected static boolean visible(MainActivity main, Class<? extends Fragment> type) {
        // Only the first fragment of the type is judged; false comes back when none is attached to
        // the manager.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.isAdded() && !fragment.isHidden();
            }
        }
        return false;
    }

    /** Puts Photos, emptied, in place of the phone's media store. */
    protected static void usePhonePhotos() {
        // paths is static, so it is cleared here, or pictures from earlier tests would remain.
        Photos.paths.clear();
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
    }

    /** The phone's media store: the pictures it holds, and those the camera is to write. */
    public static class Photos extends ContentProvider {
        public static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Row ids run from 1 in the order of paths. The collection URI returns every row; any
            // other URI must end in a numeric id and returns just that row, so with two paths an
            // item URI ending in 2 yields the second path.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
            for (int i = 0; i < paths.size(); i++) {
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == i + 1) {
                    cursor.addRow(new Object[] { i + 1, paths.get(i) });
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores the path given in DATA and answers with the new list size as the id, matching
            // the ids query hands out: the first insert gets 1.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Entries are never removed or changed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
