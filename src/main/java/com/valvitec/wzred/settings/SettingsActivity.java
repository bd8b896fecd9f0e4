/*
 * Opens the password and about screens, shows and clears the image cache size, and switches
 * between a login button and a logout row by login state. onResume checks UserManager.isLogin
 * again each time the screen comes back, so returning from login updates the rows. Logout asks for
 * confirmation in a dialog, then runs logout() and finishes this screen. logout() clears the
 * stored user, calls login with the same codes as the login button and broadcasts the logged-out
 * state.
 */
package com.valvitec.wzred.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.integration.manager.AppServices;
import com.valvitec.integration.manager.MyApplication;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ChannelUtils;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.dialog.AlertDialogBuilder;
import com.valvitec.wzred.settings.ui.AboutMineActivity;
import com.valvitec.wzred.settings.ui.ModifyPassActivity;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.protocol.LogoutRequest;
import com.valvitec.wzred.usermgr.protocol.LogoutRequestBean;

/**
 * 设置
 * 
 */
public class SettingsActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout loginPassLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout logoutLayout;

	private Button loginButton;

	private TextView cacheText;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_settings_view, parent, false);
	}

	@Override
	protected void initView() {
		titleName.setText(getResources().getString(R.string.settings));

		loginPassLayout = (RelativeLayout) findView(R.id.rl_modify_login_pass);
		aboutLayout = (RelativeLayout) findView(R.id.rl_about_us);
		clearCacheLayout = (RelativeLayout) findView(R.id.rl_clear_cache);
		logoutLayout = (RelativeLayout) findView(R.id.rl_logout);
		loginButton = (Button) findView(R.id.btn_setting_login);
		cacheText = (TextView) findView(R.id.tv_setting_cache);

		// The size is read here and again after clearing; other changes to the cache while the
		// screen is open do not update the label.
		cacheText.setText(ImageLoader.getCacheSize());
	}

	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(this);
		loginPassLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs in onResume rather than initView so the buttons match the login state after
		// returning from another screen.
		if (UserManager.getInstance().isLogin()) {
			loginButton.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.VISIBLE);
		} else {
			logoutLayout.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_modify_login_pass:
			Intent modifyPassIntent = new Intent(this, ModifyPassActivity.class);
			startActivity(modifyPassIntent);
			break;

		case R.id.rl_about_us:
			Intent aboutIntent = new Intent(this, AboutMineActivity.class);
			startActivity(aboutIntent);
			break;

		case R.id.rl_clear_cache:
			ImageLoader.getInstance().clearCache();
			// Reading the size again after clearing makes the label show the emptied cache.
			cacheText.setText(ImageLoader.getCacheSize());
			break;

		case R.id.rl_logout:
			new AlertDialogBuilder(this).create().setTitle(getResources().getString(R.string.alert_logout)).setMessage("").setNegativeButton("", new OnClickListener() {

				@Override
				public void onClick(View view) {
				}
			}).setPositiveButton("", new OnClickListener() {

				@Override
				public void onClick(View view) {
					logout();
					SettingsActivity.this.finish();
				}
			}).show();
			break;

		case R.id.btn_setting_login:
			// logout() passes the same 2 and 0 when it calls login.
			LoginLauncher.getInstance().login(this, 2, 0);
			break;

		case R.id.btn_public_title_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 退出登录
	 * */
	private void logout() {
		// 向服务端发送注销命令
		requestLogout();

		// 清除登录数据
		UserManager.getInstance().clearUserInfo();

		// 登录页
		UserManager.getInstance().login(this, 2, 0);

		// 发送广播
		sendLoginStateBroadcast();
	}

	/**
	 * 发送登录状态的广播
	 */
	private void sendLoginStateBroadcast() {
		// Receivers registered for "reicevier_login_state_action" get login_state false. Their
		// action string must match this one exactly, spelling included.
		Intent intent = new Intent();
		intent.setAction("reicevier_login_state_action");
		intent.putExtra("login_state", false);
		sendBroadcast(intent);
	}

	/**
	 * 退出登录请求
	 * */
	private void requestLogout() {
		LogoutRequestBean logoutRequestBean = new LogoutRequestBean();
		// The channel code is read from the application's metadata entry named UMENG_CHANNEL.
		logoutRequestBean.channelcode = ChannelUtils.getMetaData(MyApplication.getInstance(), "UMENG_CHANNEL");
		new LogoutRequest(AppServices.getInstance().getRequestQueue(), this, logoutRequestBean, "login", 1);
	}
}
