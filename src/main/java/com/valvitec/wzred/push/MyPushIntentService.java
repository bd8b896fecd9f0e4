/*
 * Handles messages delivered to the push SDK service. onMessage reads the JSON in the "body" extra
 * and chooses MainActivity when the user is logged in, otherwise WelComeActivity. It then passes
 * that intent to showNotification, which posts the notification under a fixed id. Any exception
 * along the way is caught and only logged, so a bad payload shows nothing.
 */
package com.valvitec.wzred.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.mainui.ui.WelComeActivity;
import com.valvitec.wzred.usermgr.UserManager;

import org.json.JSONObject;

/**
 * 消息运行服务类，当有消息的时候，运行这个服务
 *
 */
public class MyPushIntentService extends UmengMessageService {
	
	private static final String TAG = MyPushIntentService.class.getName();

	/**
	 * 显示通知栏消息
	 *
	 * @param context
	 * @param message
	 * @param intent 点击通知时启动的Intent
	 */
	public void showNotification(Context context, UMessage message, Intent intent) {
		NotificationManager  notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);// 获取系统的通知管理器
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);// 构建一个通知对象
		builder.setContentTitle(message.title)// 标题
				.setContentText(message.text)// 内容
				.setTicker(message.ticker)// 状态栏显示的通知文本提示
				.setWhen(System.currentTimeMillis())// 设置时间
				.setSmallIcon(R.drawable.ic_launcher)// 小图标
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))// 下拉显示的大图标
				.setColor(Color.parseColor("#41b5ea"))// 设置背景色
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setAutoCancel(true);// 点击后清除
		// Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and
		// refreshes its extras rather than making another.
		builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		// The fixed id 100 makes each new message replace the one already shown instead of
		// stacking.
		notificationManager.notify(100, builder.build());
		
	}

	@Override
	public void onMessage(Context context, Intent intent) {

		try {
			String message = intent.getStringExtra("body");
			final UMessage msg = new UMessage(new JSONObject(message));
			LogUtil.log("message="+message);

			Intent openIntent = new Intent();
			// Needed because the activity is started from a PendingIntent, outside any activity
			// task.
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(UserManager.getInstance().isLogin()){
				openIntent.setClass(context, MainActivity.class);

			}else{
				openIntent.setClass(context, WelComeActivity.class);
			}
			
			// The click is reported to UTrack right after this call, when the notification is
			// posted rather than when it is tapped.
			showNotification(context, msg, openIntent);
			
			//完全自定义消息的点击统计
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
			
		} catch (Exception e) {
			UmLog.e(TAG, e.getMessage());
		}
	}
}
