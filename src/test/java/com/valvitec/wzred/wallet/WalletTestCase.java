package com.valvitec.wzred.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.usermgr.AccountTestCase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the wallet, mine and settings tests: a registered user (AccountTestCase.signUp), the main
 * screen after its re-login, and a callback that keeps a request's answer.
 */
public abstract class WalletTestCase extends AccountTestCase {

    /** The main screen of a logged-in user once its start-up re-login has answered, showing the tab. */
    protected MainActivity mainOnTab(int tabId) throws Exception {
        // The start-up re-login replaces the stored token, so a token that differs from this one
        // shows the re-login has answered.
        String oldToken = token();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !oldToken.equals(token()), 10000);
        main.findViewById(tabId).performClick();
        // Runs the work the tab click posted to the main looper, so the tab is showing when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The last AlertDialogBuilder dialog shown (not the loading one), or null. */
    protected static Dialog alert() {
        Dialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last dialog that has the builder's message view; the loading dialog has
            // none, so it is skipped.
            alert = dialog.findViewById(R.id.tv_alert_dialog_builder_msg) != null ? dialog : alert;
        }
        return alert;
    }

    /** Keeps what a request answered: data on success, code and msg on failure. */
    public static class Answer implements ResultCallback {
        public Object data;
        public Integer code;
        public String msg;

        public boolean done() {
            // A success whose result is null never counts as done, so waitFor on it runs until its
            // timeout.
            return data != null || code != null;
        }

        @Override
        public void onResult(String name, int flag) {
        }

        @Override
        public void onResultWithData(String name, int flag, Object result) {
            data = result;
        }

        @Override
        public boolean onFailure(String name, int flag, int errCode, String errDesc) {
            code = errCode;
            msg = errDesc;
            return false;
        }

        @Override
        public void onFinish() {
        }
    }
}
