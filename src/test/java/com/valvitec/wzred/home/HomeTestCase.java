package com.valvitec.wzred.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvitec.wzframe.crypto.PasswordEncryptor;
import com.valvitec.wzframe.net.BaseRequestBean;
import com.valvitec.wzred.AppTestCase;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.dialog.GrabRedDialog;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.bean.UserInfo;
import com.valvitec.wzred.usermgr.bean.VtimeUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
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
    /**
     * Every test account uses this password; register sends it encrypted, while the stored login
     * keeps it as typed.
     */
    private static final String PASSWORD = "pass1234";

    /**
     * Runs before each test so the shadow media player knows the cash sound as an 800 ms source
     * with no preparation delay.
     */
    @Before
    public void knowTheCashSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app().getPackageName() + "/" + R.raw.cash), new ShadowMediaPlayer.MediaInfo(800, 0));
    }

    /** Registers the phone as a user (SMS code, then register); returns the reply's userinfo. */
    protected JsonObject register(String phone) throws Exception {
        // The SMS code must be requested before registering; lastCode reads the one the test
        // server issued.
        call(null, "/sendmsg/send", "mobile", phone, "codetype", "1");
        return call(null, "/register/registe", "mobile", phone, "codetype", "1",
                "msgcode", server.lastCode(phone), "password", PasswordEncryptor.encrypt(PASSWORD))
                .getAsJsonObject("userinfo");
    }

    /** Registers the phone and stores it as the app's logged-in user, as the login screens do; returns its token. */
    protected String logIn(String phone) throws Exception {
        JsonObject info = register(phone);
        VtimeUserInfo user = new VtimeUserInfo();
        user.mUserName = phone;
        user.mPassword = PASSWORD;
        // Auto-login makes MainActivity log in again in the background from the stored user.
        user.mIsAutoLogin = true;
        user.mUserInfo = new Gson().fromJson(info, UserInfo.class);
        UserManager.getInstance().setUserInfo(user);
        return info.get("token").getAsString();
    }

    /** A signed POST to the server as the user with the token, as the app's requests send it; returns the reply. */
    protected JsonObject call(String token, String path, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // A missing token is sent as an empty string, so the token key is always present.
        params.put("token", token == null ? "" : token);
        // Arguments come as key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The signature is computed over all other parameters and added last, so it never signs
        // itself.
        params.put("signature", BaseRequestBean.sign(params));
        return post(path, new Gson().toJson(params));
    }

    /** Waits until the list shows the number of rows. */
    protected static void waitForRows(ListView list, int rows) throws Exception {
        // The list must also be visible, since an empty view may stand in its place.
        waitFor(() -> list.getAdapter().getCount() == rows && list.getVisibility() == View.VISIBLE, 10000);
    }

    /** The row view of the list at the position, as the list would build it. */
    protected static View row(ListView list, int position) {
        // A fresh view is built on each call, so a row must be fetched again to see later changes.
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits for the packet dialog among the shown dialogs (a loading dialog may come after it). */
    protected static GrabRedDialog packetDialog() throws Exception {
        GrabRedDialog[] found = new GrabRedDialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dialogs of other kinds are skipped; the last packet dialog found is kept.
                found[0] = dialog instanceof GrabRedDialog ? (GrabRedDialog) dialog : found[0];
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** Waits for the next activity the given one starts for a result. */
    protected static ShadowActivity.IntentForResult nextForResult(Activity activity) throws Exception {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Each poll takes one entry off the started queue until one is there.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null, 10000);
        return next[0];
    }
}
