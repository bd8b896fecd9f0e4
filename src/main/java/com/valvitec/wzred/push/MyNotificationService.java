/*
 * Shows one status-bar notification per push message. onStartCommand parses the JSON in the
 * "UmengMsg" extra into a UMessage, reports any earlier message to UTrack as dismissed, then
 * passes the new one to showNotification. showNotification removes the app's earlier
 * notifications, posts the new one and stores it in the static currentMessage, which the next
 * start reads. Taps and swipes are sent as broadcasts to NotificationBroadcast, each carrying the
 * raw message JSON and an action code.
 */
package com.valvitec.wzred.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.valvitec.wzred.R;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationService extends Service {
    
    private static final String TAG = UmengNotificationService.class.getName();
    /**
     * Static so it lasts between starts; it stays null until the first message is shown, and that
     * is how onStartCommand tells whether an earlier one exists.
     */
    public static UMessage currentMessage = null; //存储当前消息

    /**
     * 发送通知
     * 
     * @param message
     */ 
    @SuppressWarnings("deprecation")
    private void showNotification( UMessage message) {
        //简单的通知发送,更复杂、样式更丰富的通知请参考Android SDK文档
        Random random = new Random(System.nanoTime());
        // Any int can come out, negatives included, because the id is only handed to notify;
        // earlier notifications go through cancelAll, not by id.
        int thisNotificationId =random.nextInt();
        currentMessage = message;
        NotificationManager  notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        
        notificationManager.cancelAll(); // 清除之前的通知栏消息
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(message.title).setContentText(message.text).setTicker(message.ticker).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);
        Notification notification = builder.getNotification();
        PendingIntent clickIntent = createClickIntent(this, message); // 当点击消息时触发的Intent
        // Both intents are set on the Notification after it is built but before notify, which is
        // when the system reads them.
        notification.deleteIntent = createDismissIntent(this, message); // 当清除消息时触发的Intent
        notification.contentIntent = clickIntent;
        notificationManager.notify(thisNotificationId,notification);
    }

    public PendingIntent createClickIntent(Context context, UMessage message) {
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, NotificationBroadcast.class);
        clickIntent.putExtra("MSG", message.getRaw().toString());
        clickIntent.putExtra("ACTION", NotificationBroadcast.ACTION_CLICK);
        // PendingIntents are matched by request code and intent, and extras do not count. So the
        // click and dismiss intents use millis and millis+1, e.g. 1000 and 1001, which keeps
        // FLAG_CANCEL_CURRENT on one from cancelling the other.
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis()),
                clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public PendingIntent createDismissIntent(Context context, UMessage message) {
        Intent dismissIntent = new Intent();
        dismissIntent.setClass(context, NotificationBroadcast.class);
        dismissIntent.putExtra("MSG", message.getRaw().toString());
        dismissIntent.putExtra("ACTION", NotificationBroadcast.ACTION_DISMISS);
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1),
                dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String message = intent.getStringExtra("UmengMsg");
        try {
            UMessage msg = new UMessage(new JSONObject(message));
            if (currentMessage != null) {
                // 当有多条消息时把清除之前的通知栏消息
                UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(MyNotificationService.currentMessage);
            }
            showNotification(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each start shows one message; killed, the service is not started again with a null intent.
        return START_NOT_STICKY;
    }
}
