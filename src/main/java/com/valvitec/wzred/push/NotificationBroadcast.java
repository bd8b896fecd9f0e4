/*
 * Handles intents that carry a push message's JSON in extra "MSG" and an action code in extra
 * "ACTION". The message is rebuilt as a UMessage, and a click or dismiss is reported through
 * UTrack. A click also opens MainActivity when a user is logged in, and WelComeActivity otherwise.
 * Then the service's current message is cleared.
 */
package com.valvitec.wzred.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.mainui.ui.WelComeActivity;
import com.valvitec.wzred.usermgr.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the click and dismiss of MyNotificationService's notifications: reports them to the
 * push service, and opens the app on a click.
 */
public class NotificationBroadcast extends BroadcastReceiver {

    private static final String TAG = NotificationBroadcast.class.getName();
    static final int ACTION_CLICK = 10;
    static final int ACTION_DISMISS = 11;

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("MSG");
        // A missing action gives -1, which matches no case, so the message is then only cleared.
        int action = intent.getIntExtra("ACTION", -1);
        try {
            UMessage msg = new UMessage(new JSONObject(message));
            switch (action) {
                case ACTION_CLICK:
                    UTrack.getInstance(context).trackMsgClick(msg);
                    Intent open = new Intent(context,
                            UserManager.getInstance().isLogin() ? MainActivity.class : WelComeActivity.class);
                    // A receiver has no activity task to start in, so the activity needs a new
                    // task.
                    open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(open);
                    break;
                case ACTION_DISMISS:
                    UTrack.getInstance(context).trackMsgDismissed(msg);
                    break;
            }
            MyNotificationService.currentMessage = null;
        } catch (JSONException e) {
            // Malformed JSON is only logged, and currentMessage is then left as it was.
            UmLog.e(TAG, e.getMessage());
        }
    }
}
