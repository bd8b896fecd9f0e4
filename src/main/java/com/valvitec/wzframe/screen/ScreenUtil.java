package com.valvitec.wzframe.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Screen metrics and the app's storage folders.
 */
public class ScreenUtil {

	public static int getScreenWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return metrics(activity).heightPixels;
	}

	public static int getStatusBarHeight(Activity activity) {
		// Looks up the framework dimen by name; getIdentifier returns 0 when it is absent, which
		// gives height 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/** The app's external storage folder (internal files folder when there is none). */
	public static String getStoragePath(Context context) {
		// Null when external storage is unavailable.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	/** The folder that receives downloaded files such as the update apk. */
	public static String getDownloadDir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			// This fallback folder is not created here; callers must create it before writing.
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
		}
		return dir.getAbsolutePath();
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
