package com.valvitec.wzred.home;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvitec.wzframe.crypto.PasswordEncryptor;
import com.valvitec.wzframe.net.BaseRequestBean;
import com.valvitec.wzred.AppTestCase;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.dialog.GrabRedDialog;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.bean.UserInfo;
import com.valvitec.wzred.usermgr.bean.VtimeUserInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Base of the home tab's tests: accounts registered through the server's SMS code, the app's
 * stored login, signed calls as another user, and the cash sound known to the media player.
 */
public abstract class HomeTestCase extends AppTestCase {

    /** The phone that seed prizes and coupons belong to. */
    protected static final String WINNER = "13912340001";
    private static final String PASSWORD = "pass1234";

    @Before
    public void knowTheCashSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app().getPackageName() + "/" + R.raw.cash), new ShadowMediaPlayer.MediaInfo(800, 0));
    }

    @After
    public void logOut() {
        UserManager.getInstance().clearUserInfo();
    }

    /** Registers the phone as a user (SMS code, then register); returns the reply's userinfo. */
    protected JsonObject register(String phone) throws Exception {
        call(null, "/sendmsg/send", "mobile", phone, "codetype", "1");
        return call(null, "/register/registe", "mobile", phone, "codetype", "1",
                "msgcode", server.lastCode(phone), "password", PasswordEncryptor.encrypt(PASSWORD))
                .getAsJsonObject("userinfo");
    }

    /** Registers the phone and stores it as the app's logged-in user, as the login screens do. */
    protected String logIn(String phone) throws Exception {
        JsonObject info = register(phone);
        VtimeUserInfo user = new VtimeUserInfo();
        user.mUserName = phone;
        user.mPassword = PASSWORD;
        user.mIsAutoLogin = true;
        user.mUserInfo = new Gson().fromJson(info, UserInfo.class);
        UserManager.getInstance().setUserInfo(user);
        return info.get("token").getAsString();
    }

    /** A signed POST to the server, as the app's requests send it; returns the reply. */
    protected JsonObject call(String token, String path, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token == null ? "" : token);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        params.put("signature", BaseRequestBean.sign(params));
        HttpURLConnection c = (HttpURLConnection) new URL(server.address() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Waits until the list shows the number of rows. */
    protected static void waitForRows(final ListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows && list.getVisibility() == View.VISIBLE;
            }
        }, 10000);
    }

    /** The row view of the list at the position, as the list would build it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits for the packet dialog among the shown dialogs (a loading dialog may come after it). */
    protected static GrabRedDialog packetDialog() throws Exception {
        final GrabRedDialog[] found = new GrabRedDialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof GrabRedDialog) {
                        found[0] = (GrabRedDialog) dialog;
                    }
                }
                return found[0] != null;
            }
        }, 10000);
        return found[0];
    }
}
