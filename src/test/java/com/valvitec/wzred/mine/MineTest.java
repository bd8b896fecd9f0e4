/*
 * Robolectric tests that drive the Mine tab and its screens inside a signed-up test account. They
 * check that opening the tab shows the header and fetches the user's status flags, and that the
 * header rows start their screens. They check that a status answer arriving after logout does not
 * bring the user back, that customer service dials the configured number, and that a nickname is
 * trimmed, refused when blank, and saved on the server. Two private helpers support them:
 * statusRequests lists the status requests still in the app's request queue, and opened reads and
 * then clears the activity's record of started screens.
 */
package com.valvitec.wzred.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.volley.Request;
import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.crypto.PasswordEncryptor;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.ui.RedRecordListActvity;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.mainui.ui.WelComeActivity;
import com.valvitec.wzred.mine.ui.EditNicknameActivity;
import com.valvitec.wzred.mine.ui.MineUserinfoActivity;
import com.valvitec.wzred.settings.SettingsActivity;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.protocol.LoginRequest;
import com.valvitec.wzred.usermgr.protocol.LoginRequestBean;
import com.valvitec.wzred.usermgr.protocol.UserInfoR;
import com.valvitec.wzred.wallet.WalletTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 56, 58, 59, 60: the mine tab and its status flags, the nickname and the customer-service call. */
public class MineTest extends WalletTestCase {

    @Test
    public void loggedInTheHeaderShowsTheUserTheFlagsAreFetchedAndTheRowsOpenTheirScreens() throws Exception {
        signUp(PHONE, PASS);
        MainActivity main = mainOnTab(R.id.ll_main_bottom_wzred);
        // Blanking the shop flag lets the wait below succeed only once the tab's status fetch has
        // written a fresh value over it.
        UserManager.getInstance().getUserInfo().setIs_shop("");
        main.findViewById(R.id.ll_main_bottom_mine).performClick();
        // Running the main looper's pending work lets the tab switch and its posted view updates
        // finish before the header is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("请输入昵称", text(main, R.id.tv_mine_user_name));
        // The tab click is what sends the status request, so the flag turns from blank to "0" only
        // after that answer has been applied.
        waitFor(() -> "0".equals(UserManager.getInstance().getUserInfo().getIs_shop()), 10000);
        main.findViewById(R.id.ll_mine_user_layout).performClick();
        assertEquals(MineUserinfoActivity.class.getName(), opened(main).getComponent().getClassName());
        main.findViewById(R.id.ll_mine_withdraw).performClick();
        // The withdraw row opens the record list, and the type extra selects the withdrawal
        // entries.
        Intent withdrawals = opened(main);
        assertEquals(RedRecordListActvity.class.getName(), withdrawals.getComponent().getClassName());
        assertEquals("6", withdrawals.getStringExtra("type"));
        main.findViewById(R.id.ll_mine_seetings).performClick();
        assertEquals(SettingsActivity.class.getName(), opened(main).getComponent().getClassName());
    }

    @Test
    public void aStatusAnswerThatArrivesAfterLogoutIsDropped() throws Exception {
        signUp(PHONE, PASS);
        // The signup's token is kept so that the wait below can tell when MainActivity's setup has
        // replaced it, which means the start-up requests are done.
        String oldToken = token();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !oldToken.equals(token()), 10000);
        // This snapshot of requests already queued is removed from the later list, so exactly the
        // one request sent by the tab click remains.
        List<Request<?>> earlier = statusRequests();
        List<Request<?>> sent;
        synchronized (server) {
            // the server answers nothing while the test holds it
            main.get().findViewById(R.id.ll_main_bottom_mine).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            sent = statusRequests();
            sent.removeAll(earlier);
            assertEquals(1, sent.size());
            // Pausing main while Settings logs out mirrors the user leaving the tab, and resuming
            // it later makes the header redraw from the current login state.
            main.pause();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(R.id.rl_logout).performClick();
            // Confirming in the alert performs the logout while the status answer is still held
            // back, so that answer can only arrive afterwards.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_builder_positive).performClick();
        }
        // The request leaves the queue once its answer has been delivered or dropped, so from here
        // the late answer has had its effect, if any.
        waitFor(() -> !statusRequests().contains(sent.get(0)), 10000);
        main.resume();
        // The header shows the logged-out prompt, so the late answer did not restore the previous
        // user.
        assertEquals("未登录，点击登录", text(main.get(), R.id.tv_mine_user_name));
    }

    /** The Mine tab's status requests (tag "userstatus") still unanswered or undelivered in the app's queue. */
    private static List<Request<?>> statusRequests() {
        List<Request<?>> found = new ArrayList<Request<?>>();
        // The filter always returns false, so cancelAll cancels nothing and serves only to visit
        // each queued request.
        AppServices.getInstance().getRequestQueue().cancelAll(request -> {
            if ("userstatus".equals(request.getTag())) {
                found.add(request);
            }
            return false;
        });
        return found;
    }

    @Test
    public void customerServiceDialsTheNumberOfTheUpdateInfo() throws Exception {
        // The welcome screen runs until it starts its next screen, and the number that the dialog
        // later shows depends on that start-up step.
        nextStarted(Robolectric.buildActivity(WelComeActivity.class).setup().get(), 10000);
        signUp(PHONE, PASS);
        MainActivity main = mainOnTab(R.id.ll_main_bottom_mine);
        // With CALL_PHONE granted, the click goes straight to the confirmation alert instead of a
        // permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.ll_mine_conn_server).performClick();

        Dialog call = alert();
        // The alert shows the phone number in its title view, and the dial intent below must carry
        // that same number.
        assertEquals("400-800-1234", ((TextView) call.findViewById(R.id.tv_alert_dialog_builder_title)).getText().toString());
        call.findViewById(R.id.tv_alert_dialog_builder_positive).performClick();
        Intent dial = opened(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void anEmptyNicknameIsRefusedAndANewOneIsSaved() throws Exception {
        signUp(PHONE, PASS);
        MineUserinfoActivity info = launch(new Intent(app(), MineUserinfoActivity.class));
        info.findViewById(R.id.rl_mine_nickname_layout).performClick();
        // The nickname row starts the editor for a result, and that intent is launched as a
        // separate activity.
        Intent toEdit = shadowOf(info).getNextStartedActivityForResult().intent;
        EditNicknameActivity edit = launch(toEdit);

        // A nickname made only of spaces counts as empty, so saving leaves the editor open.
        type(edit, R.id.et_mine_nickname, "  ");
        edit.findViewById(R.id.tv_public_title_option).performClick();
        assertFalse(edit.isFinishing());
        // The surrounding spaces are trimmed, so the screen and the server both get the bare name.
        type(edit, R.id.et_mine_nickname, " 小王 ");
        edit.findViewById(R.id.tv_public_title_option).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not pass results between separately launched activities, so the
        // editor's result is handed to the info screen by hand.
        shadowOf(info).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        assertEquals("小王", text(info, R.id.tv_mine_nickname));
        // A fresh login reads the nickname back, which proves it was stored on the server and not
        // only in local state.
        waitFor(() -> "小王".equals(nicknameOnServer()), 10000);
    }

    /** The nickname a fresh password login reports. */
    private static String nicknameOnServer() throws Exception {
        LoginRequestBean login = new LoginRequestBean();
        login.username = PHONE;
        // The login sends the password in the same encrypted form that the app uses.
        login.password = PasswordEncryptor.encrypt(PASS);
        login.auto = "0";
        Answer answer = new Answer();
        // Constructing the request is all that sends it, because nothing else here adds it to the
        // queue, and its answer goes to the Answer listener.
        new LoginRequest(AppServices.getInstance().getRequestQueue(), answer, login, "login", 1);
        waitFor(answer::done, 10000);
        return ((UserInfoR) answer.data).getUserinfo().getNickname();
    }

    /** The screen the activity (or one of its fragments) started last, with or without result. */
    private static Intent opened(Activity activity) {
        // This is the newest start, while any older ones are thrown away by the loops below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // a start for result is listed twice
        }
        // Emptying the for-result list as well means the next call sees only screens started after
        // this one.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // drained
        }
        return intent;
    }
}
