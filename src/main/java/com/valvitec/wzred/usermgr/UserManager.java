package com.valvitec.wzred.usermgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.valvitec.integration.manager.AppServices;
import com.valvitec.integration.manager.MyApplication;
import com.valvitec.wzframe.crypto.PasswordEncryptor;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzred.mainui.callback.OnCompleteListener;
import com.valvitec.wzred.usermgr.bean.UserInfo;
import com.valvitec.wzred.usermgr.bean.VtimeUserInfo;
import com.valvitec.wzred.usermgr.protocol.LoginRequest;
import com.valvitec.wzred.usermgr.protocol.LoginRequestBean;
import com.valvitec.wzred.usermgr.protocol.UserInfoR;
import com.valvitec.wzred.usermgr.ui.FindPassActivity;
import com.valvitec.wzred.usermgr.ui.LoginActivity;
import com.valvitec.wzred.usermgr.ui.RegisterActivity;
import com.valvitec.wzred.usermgr.ui.ToLoginRegActivity;
import com.valvitec.wzred.util.ChannelUtils;

/**
 * The logged-in user, kept in SharedPreferences as Gson JSON, and the ways to the login screens.
 */
public class UserManager {

	private static final String PREFS_NAME = "usermgr";
	private static final String KEY_USER = "vtime_user";

	private static UserManager instance;

	private final Gson gson = new Gson();
	private VtimeUserInfo user;

	/**
	 * Lazy and under the class lock; the stored user is read later, on the first call to user().
	 */
	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		// Goes through the application, so no activity context is needed.
		return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The stored user, read from the preferences on first use. */
	private VtimeUserInfo user() {
		if (user == null) {
			String json = prefs().getString(KEY_USER, null);
			// An empty VtimeUserInfo is cached when nothing is stored, so the preferences are not
			// read again.
			user = json == null ? new VtimeUserInfo() : gson.fromJson(json, VtimeUserInfo.class);
		}
		return user;
	}

	private void save() {
		// apply writes in the background; the in-memory user is already current for every reader.
		prefs().edit().putString(KEY_USER, gson.toJson(user())).apply();
	}

	public boolean isLogin() {
		return getUserInfo() != null;
	}

	/** The logged-in user's info, or null when nobody is logged in. */
	public UserInfo getUserInfo() {
		return user().mUserInfo;
	}

	public void setUserInfo(VtimeUserInfo userInfo) {
		user = userInfo;
		save();
	}

	public void clearUserInfo() {
		// The Mine tab's status request (tag "userstatus") was sent for this user: its answer is dropped.
		AppServices.getInstance().getRequestQueue().cancelAll(request -> "userstatus".equals(request.getTag()));
		// A new instance, not null: a pending background login then sees user() != stored and
		// drops its reply.
		user = new VtimeUserInfo();
		prefs().edit().remove(KEY_USER).apply();
	}

	/**
	 * These getters and setters need a logged-in user; getUserInfo() is null otherwise.
	 */
	public String getHeadIcon() {
		return getUserInfo().getHeadsulpture();
	}

	public void setHeadIcon(String headIcon) {
		getUserInfo().setHeadsulpture(headIcon);
		save();
	}

	public String getNickname() {
		return getUserInfo().getNickname();
	}

	public void setNickname(String nickname) {
		getUserInfo().setNickname(nickname);
		save();
	}

	public String getPhone() {
		return getUserInfo().getMobile();
	}

	public String getUserId() {
		return getUserInfo().getUserid();
	}

	public String getShopId() {
		return getUserInfo().getShop_id();
	}

	/** Keeps the new password (as typed) for the next automatic login. */
	public void updatePassword(String password) {
		// Kept as typed; it is encrypted only when the background login sends it.
		user().mPassword = password;
		save();
	}

	/**
	 * Opens the login-or-register screen, for result when context is an Activity.
	 * fromFlag 1 means opened at app start: the login screens then open MainActivity.
	 */
	public void login(Context context, int requestCode, int fromFlag) {
		Intent intent = new Intent(context, ToLoginRegActivity.class);
		intent.putExtra("fromflag", fromFlag);
		// Only an activity can receive the result; otherwise the screen starts in a new task and
		// requestCode goes unused.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Opens the login-or-register screen; the result goes to the fragment. */
	public void login(Fragment fragment, Context context, int requestCode) {
		Intent intent = new Intent(context, ToLoginRegActivity.class);
		// A fragment caller is never the app start, so fromflag is always 0.
		intent.putExtra("fromflag", 0);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Logs in again in the background with the stored user name and password. On success the
	 * fresh user info is stored and listener is called; on failure the stored user stays.
	 */
	public void login(Context context, final OnCompleteListener listener) {
		final VtimeUserInfo stored = user();
		// Without auto-login or either credential nothing is sent, and listener is never called.
		if (!stored.mIsAutoLogin || stored.mUserName == null || stored.mPassword == null) {
			return;
		}
		LoginRequestBean bean = new LoginRequestBean();
		bean.username = stored.mUserName;
		bean.password = PasswordEncryptor.encrypt(stored.mPassword);
		// Null when the manifest has no UMENG_CHANNEL meta-data.
		bean.channelcode = ChannelUtils.getMetaData(context, "UMENG_CHANNEL");
		bean.auto = "1";
		new LoginRequest(AppServices.getInstance().getRequestQueue(), new AutoLoginCallback(stored, listener),
				bean, "autologin", 1);
	}

	public void toLoginActivity(Activity activity, int requestCode, int fromFlag) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("fromflag", fromFlag);
		activity.startActivityForResult(intent, requestCode);
	}

	public void toRegisterActivity(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, RegisterActivity.class), requestCode);
	}

	public void toFindPassActivity(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, FindPassActivity.class), requestCode);
	}

	/** Stores the reply of the background login and tells the listener. */
	private class AutoLoginCallback implements ResultCallback {
		/**
		 * The user at send time; the reply compares it by identity with the current one.
		 */
		private final VtimeUserInfo stored;
		private final OnCompleteListener listener;

		AutoLoginCallback(VtimeUserInfo stored, OnCompleteListener listener) {
			this.stored = stored;
			this.listener = listener;
		}

		@Override
		public void onResult(String threadName, int threadFlag) {
		}

		@Override
		public void onResultWithData(String threadName, int threadFlag, Object data) {
			// A reply without userinfo leaves the stored user as it was.
			UserInfo fresh = ((UserInfoR) data).getUserinfo();
			// A logout or another login while the request ran wins over this reply.
			if (fresh == null || user() != stored) {
				return;
			}
			// Only the user info is replaced; the stored name, password and auto-login flag stay.
			stored.mUserInfo = fresh;
			save();
			listener.onCompleted();
		}

		@Override
		public boolean onFailure(String threadName, int threadFlag, int errCode, String errDesc) {
			// A failure leaves the stored user untouched and does not call listener.
			return false;
		}

		@Override
		public void onFinish() {
		}
	}
}
