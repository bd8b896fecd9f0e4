/*
 * Downloads an update APK to a fixed file on a worker thread, shows progress in notification 0,
 * and checks the file's signature against the installed app before installing it. onStartCommand
 * copies the url, type and webViewUrl extras into fields and calls DownloadBinder.startDownload,
 * which posts the notification and starts the download unless the previous thread is still alive.
 * The worker touches no UI and sends handler messages instead: 4 carries the percentage, 2 means
 * the file passed the signature check and 5 means failure. The handler runs on the main thread,
 * where it updates the notification, installs or opens an activity, and calls stopSelf.
 */
package com.valvitec.wzred.softupdate.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.NetworkUtils;
import com.valvitec.wzred.config.AppConfig;
import com.valvitec.wzred.mainui.ui.WelComeActivity;
import com.valvitec.wzred.softupdate.ui.InstallApkActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class DownloadApkService extends Service {
	private String downloadUrl;// 下载链接地址
	private String downloadType;// 下载类型
	private Notification notification;
	private NotificationManager notificationManager;
	private int progress;
	private Thread downloadThread;
	private final String packageName = "com.valvitec.wzred";
	private boolean downloadFinished;
	private boolean finished = false;
	private Context context = this;
	private String saveDir = "";
	private String apkPath = "";
	private DownloadBinder binder;
	private String webViewUrl;
	

	/**
	 * Created in a field initializer, so it binds to the looper of the thread constructing the
	 * service, which for a Service is the main thread; every notification and activity call below
	 * therefore runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				notificationManager.cancel(0);
				break;
			case 2://下载完毕后，开始安装
				notificationManager.cancel(0);
				// Type "1" together with network type 1 routes to an activity instead of
				// installing: InstallApkActivity when isAppInForeground is true, otherwise the
				// launcher WelComeActivity. Every other combination calls installApk. A null or
				// non-numeric type makes parseInt throw.
				if (1 == Integer.parseInt(downloadType)&&1==NetworkUtils.getNetworkType(context)){
					LogUtil.log("apprunning==>" + isAppInForeground());
					if (isAppInForeground()) {
						Intent intent = new Intent(context,InstallApkActivity.class);
						intent.putExtra("weburl",webViewUrl);
						intent.putExtra("filename", apkPath);
						// FLAG_ACTIVITY_NEW_TASK is required because a Service context has no task
						// of its own.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						Intent  intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						ComponentName component = new ComponentName(packageName, WelComeActivity.class.getName());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        intent.setComponent(component);
						startActivity(intent);
					}
				} else {
					installApk();
				}
				break;
			case 4:
				int rate = msg.arg1;
				// Below 100, only the text and the bar change. At 100 or more, the notification
				// becomes auto-cancel, finished is set and the service stops itself.
				if (rate < 100) {
					RemoteViews contentview = notification.contentView;
					contentview.setTextViewText(R.id.yh_tv_download_progress,
							rate + "%");
					contentview.setProgressBar(R.id.yh_pb_download_progressbar,
							100, rate, false);
				} else {
					// 下载完毕后变换通知形式
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					finished = true;
					stopSelf();
				}
				// Re-posting with id 0 replaces the notification from showDownloadNotification,
				// which is how RemoteViews changes become visible.
				notificationManager.notify(0, notification);
				break;
			case 5:
				// 下载失败
				RemoteViews contentview = notification.contentView;
				// Failure clears the percentage, makes the notification dismissible, deletes the
				// partial file and stops the service.
				contentview.setTextViewText(R.id.yh_tv_download_progress, "");
				contentview.setTextViewText(R.id.yh_tv_download_apkname,
						"wzred.apk 下载失败");
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(0, notification);
				finished = true;
				deleteOldApk();
				stopSelf();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Throttles progress messages to one per whole percent. Example: with a length of 200000,
	 * after 2048 bytes progress is 1, which is at least 0 + 1, so it is sent; after 3072 bytes it
	 * is still 1 and nothing is sent.
	 */
	private int lastNotifiedProgress = 0;

	private void beginDownload() {
		downloadFinished = false;
		startDownloadThread();
	}

	/**
	 * 开始通知栏提示
	 */
	private void showDownloadNotification() {
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.ic_launcher,
				"开始下载", when);
		// FLAG_ONGOING_EVENT keeps the notification from being dismissed while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentLayout = new RemoteViews(getPackageName(),
				R.layout.layout_mainui_download_notification);
		contentLayout.setTextViewText(R.id.yh_tv_download_apkname,
				"zwred.apk 正在下载...");
		notification.contentView = contentLayout;
		notificationManager.notify(0, notification);
	}

	/**
	 * 启动apk下载线程
	 */
	private void startDownloadThread() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	private Runnable downloadTask = new Runnable() {

		@Override
		public void run() {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				LogUtil.log("开始下载==>" + downloadUrl);
				URL url = new URL(AppConfig.rewrite(downloadUrl));
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Connecting waits at most 5 s and each read at most 15 s; a timeout raises
				// IOException and ends as message 5.
				conn.setConnectTimeout(5000);// 超时时间
				conn.setReadTimeout(15000);
				conn.connect();
				int length = conn.getContentLength();// 文件大小
				is = conn.getInputStream();

				// 判断保存路径文件夹是否存在,若不存在则新建文件夹
				File file = new File(saveDir);
				if (!file.exists()) {
					file.mkdirs();
				}

				fos = new FileOutputStream(new File(apkPath));
                 
				byte[] buf = new byte[1024];
				int readCount = -1;
				int count = 0;
				while (true) {
					LogUtil.log("download ing");
					readCount = is.read(buf);
					count += readCount;
					progress = (int) (((float) count / length) * 100);
					Message msg = handler.obtainMessage();
					msg.what = 4;
					msg.arg1 = progress;
					if (progress >= lastNotifiedProgress + 1) {
						handler.sendMessage(msg);
						lastNotifiedProgress = progress;
					}
					// A read of -1 marks the end of the stream; the stream is closed before the
					// signature check so the archive on disk is complete.
					if (readCount <= 0) {
						// 执行下载完成操作
						LogUtil.log("下载完成。。。。。");
						fos.close();
						if (isSignedLikeInstalledApp(apkPath)) {
							handler.sendEmptyMessage(2);
						} else {
							LogUtil.log("apk签名不一致");
							handler.sendEmptyMessage(5);// 下载失败
						}
						downloadFinished = true;
						break;
					}
					fos.write(buf, 0, readCount);
					if (downloadFinished) {
						break;
					}
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				LogUtil.log("MalformedURLException==>" + e.getLocalizedMessage());
				handler.sendEmptyMessage(5);// 下载失败
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.log("IOException==>" + e.getLocalizedMessage());
				handler.sendEmptyMessage(5);// 下载失败
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Returns false when the archive cannot be parsed, carries no signatures or has another
	 * package name. Otherwise it compares the installed and downloaded signature arrays element by
	 * element and in order, so two single-certificate packages signed by the same key match.
	 */
	private boolean isSignedLikeInstalledApp(String path) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 下载完毕后自动安装apk
	 */
	private void installApk() {
		File file = new File(apkPath);
		if (file.exists()) {
			LogUtil.log("==>安装");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.log("downloadservice oncreate");
		// Every download writes to the same path, saveDir plus AppConfig.apkFileName, which
		// deleteOldApk and installApk also use.
		saveDir = ScreenUtil.getDownloadDir(this);
		apkPath = saveDir + File.separator
				+ AppConfig.apkFileName;
		binder = new DownloadBinder();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public class DownloadBinder extends Binder {
		public void startDownload() {
			// Blocks a second download while the stored thread is alive; progress is reset and the
			// notification is shown before the worker starts.
			if (downloadThread == null || !downloadThread.isAlive()) {
				progress = 0;
				showDownloadNotification();
				new Thread() {
					public void run() {
						beginDownload();
					}
				}.start();
			}
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.log("下载服务onDestroy==>");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The download starts once its URL is known.
		downloadUrl = intent.getStringExtra("url");
		// type is parsed later as an int by the handler; webViewUrl is only forwarded to
		// InstallApkActivity.
		downloadType = intent.getStringExtra("type");
		webViewUrl = intent.getStringExtra("webViewUrl");
		// binder is created in onCreate, which runs before onStartCommand, so it is never null
		// here.
		binder.startDownload();
		LogUtil.log("onStartCommand==>");
		// A killed download is not resumed, so the system does not start the service again with a
		// null intent.
		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	// 应用程序是否在前台显示
	private boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 100 tasks and returns true on the first one whose top and base activities
		// both belong to packageName.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
		boolean isInForeground = false;
		for (ActivityManager.RunningTaskInfo taskinfo : taskList) {
			if (taskinfo.topActivity.getPackageName().equals(packageName)
					&& taskinfo.baseActivity.getPackageName().equals(
							packageName)) {
				isInForeground = true;
				return isInForeground;
			}
		}
		return isInForeground;
	}

	/**
	 * 删除下载失败的apk
	 * */
	private void deleteOldApk() {
		File file = new File(apkPath);
		// Deletes only an existing file; the result of delete is logged, not acted on.
		if (file.exists()) {
			LogUtil.log("==>升级的apk存在");
			boolean isSuccess = file.delete();
			LogUtil.log("升级的apk==>"
					+ (isSuccess ? "删除成功" : "删除失败"));
		}
	}
}
