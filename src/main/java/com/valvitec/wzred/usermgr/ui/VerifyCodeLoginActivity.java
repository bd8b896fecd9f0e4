/*
 * Signs a user in with a phone number and an SMS code. Tapping the code label sends a flag 1
 * request. Its reply sets validitySeconds and starts a one-second countdown on the label, and
 * further code requests are ignored until it ends. Tapping login sends the phone and code with
 * flag 2. A successful reply saves the user, then either opens the main screen or broadcasts the
 * new state and returns RESULT_OK, depending on fromFlag. The text watchers only dim or brighten
 * the controls, and onClick repeats the checks before sending. The back key goes to a
 * press-twice-to-exit check.
 */
package com.valvitec.wzred.usermgr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.integration.manager.MyApplication;
import com.valvitec.wzframe.manager.AppExitManager;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ChannelUtils;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.h5.H5Navigator;
import com.valvitec.wzred.mainui.AppUpdateState;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.bean.UserInfo;
import com.valvitec.wzred.usermgr.bean.VtimeUserInfo;
import com.valvitec.wzred.usermgr.protocol.GetCodeR;
import com.valvitec.wzred.usermgr.protocol.LoginGetCodeRequest;
import com.valvitec.wzred.usermgr.protocol.LoginGetCodeRequestBean;
import com.valvitec.wzred.usermgr.protocol.UserInfoR;
import com.valvitec.wzred.usermgr.protocol.VerifyLoginRequest;
import com.valvitec.wzred.usermgr.protocol.VerifyLoginRequestBean;

/**
 * 功能：验证码登陆界面
 */
public class VerifyCodeLoginActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phoneEdit;
	private EditText codeEdit;

	private TextView getCodeText;
	private TextView passLoginText;
	private Button loginButton;

	private TextView protocolText;

	private String phone;
	private String msgCode;

	private int fromFlag; // 0代表通过我的界面跳转过来，1代表直接打开App跳转过来。

	/**
	 * Seconds left before a new code can be requested. A value of 0 means no countdown is running,
	 * and code requests are then accepted.
	 */
	private int validitySeconds = 0; // 有效时间
	/**
	 * Starts at 0, so the first back press is always more than two seconds after it.
	 */
	private long lastBackPressTime;

	/**
	 * 保存用户登陆状态信息
	 */
	private void saveLoginState(UserInfo userInfo) {
		VtimeUserInfo user = new VtimeUserInfo();
		user.mIsAutoLogin = true;
		// The name saved is the phone field as it was when login was tapped, already trimmed by
		// onClick.
		user.mUserName = phone;
		user.mUserInfo = userInfo;
		UserManager.getInstance().setUserInfo(user);
	}

	/**
	 * 获取验证码
	 */
	private void requestVerifyCode() {
		LoginGetCodeRequestBean requestBean = new LoginGetCodeRequestBean();
		requestBean.mobile = phone;

		LoginGetCodeRequest request = new LoginGetCodeRequest(AppServices
				.getInstance().getRequestQueue(), this, requestBean, "getcode",
				1);
		request.run();
	}

	/**
	 * 登录
	 */
	private void doLogin() {
		VerifyLoginRequestBean requestBean = new VerifyLoginRequestBean();
		requestBean.mobile = phone;
		requestBean.msgcode = msgCode;

		// The channel is read from the application's meta-data under the given key.
		requestBean.channelcode = ChannelUtils.getMetaData(
				MyApplication.getInstance(), "UMENG_CHANNEL");
		// Constructing the request queues it; flag 2 routes the reply to case 2 of onResultWithData.
		VerifyLoginRequest request = new VerifyLoginRequest(
				AppServices.getInstance().getRequestQueue(), this,
				requestBean, "login", 2);
	}

	/**
	 * 倒计时
	 */
	private void startCountdown() {
		// Each run shows the current value, schedules itself one second later, then decrements.
		// With validitySeconds at 60, the label reads 60秒, 59秒 … 1秒. On the 61st run it finds 0,
		// shows 获取验证码 again and stops. If the reply had no validity time, the first run already
		// finds 0 and only resets the label.
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (validitySeconds == 0) {
					getCodeText.setText("获取验证码");
				} else {
					getCodeText.setText(validitySeconds + "秒");
					handler.postDelayed(this, 1000);
					validitySeconds--;
				}
			}
		};

		handler.post(runnable);
	}

	/**
	 * A Handler built with no arguments uses the looper of the thread that creates the activity,
	 * so the countdown runs there and can update the label.
	 */
	private Handler handler = new Handler() {
	};

	@Override
	protected void onDestroy() {
		// The countdown ends with the screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 发送登陆状态的广播
	 */
	private void sendLoginStateBroadcast() {
		Intent intent = new Intent();
		intent.setAction("reicevier_login_state_action");
		intent.putExtra("login_state", true);
		sendBroadcast(intent);
	}

	@Override
	protected View createView(LayoutInflater layoutInflater,
			ViewGroup parent, Bundle savedInstanceState) {
		return layoutInflater.inflate(
				R.layout.activity_verify_code_login_view, parent, false);
	}

	@Override
	public void onResultWithData(String threadName, int threadFlag, Object result) {
		super.onResultWithData(threadName, threadFlag, result);
		switch (threadFlag) {
		case 1: // 获取验证码成功
			GetCodeR getCodeR = (GetCodeR) result;
			if (getCodeR != null) {
				// Integer.valueOf throws NumberFormatException if the validity time is not a plain
				// integer.
				if (!TextUtils.isEmpty(getCodeR.getValiditytime())) {
					validitySeconds = Integer.valueOf(getCodeR
							.getValiditytime());
				}
				// The server's message is shown and the countdown started even when no validity
				// time came back.
				ToastUtil.show(getCodeR.getMsg(), Toast.LENGTH_LONG);

				startCountdown();
			}
			break;
		case 2:
			UserInfoR userInfoR = (UserInfoR) result;
			if (userInfoR != null && userInfoR.getCode() == 0) {
				saveLoginState(userInfoR.getUserinfo());
				// fromFlag 1 opens the main screen. Any other value, including the default 0,
				// informs the caller through a broadcast and RESULT_OK.
				if (fromFlag == 1) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else {
					sendLoginStateBroadcast();
					setResult(Activity.RESULT_OK);
				}
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onFailure(String threadName, int threadFlag, int statusCode,
			String errorMsg) {
		// Shows every failure message briefly, then leaves the return value to the base class.
		ToastUtil.show(errorMsg, Toast.LENGTH_SHORT);
		return super.onFailure(threadName, threadFlag, statusCode, errorMsg);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		fromFlag = intent.getIntExtra("fromflag", 0);

		// 登陆时手机号
		phoneEdit = (EditText) findView(R.id.et_login_phonecode);
		codeEdit = (EditText) findView(R.id.et_login_checkcode);
		getCodeText = (TextView) findView(R.id.tv_get_verify_code);
		passLoginText = (TextView) findView(R.id.tv_pass_login);
		loginButton = (Button) findView(R.id.btn_login);

		protocolText = (TextView) findView(R.id.tv_app_procotol);
	}

	@Override
	protected void initListener() {
		getCodeText.setOnClickListener(this);
		passLoginText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				phone = charSequence.toString();
				// Eleven or more characters brighten the get-code label, and the login button also
				// needs a non-empty code. The alpha is only visual, since onClick checks again.
				if (charSequence.toString().length() >= 11) {
					getCodeText.setAlpha(1f);

					if (TextUtils.isEmpty(msgCode)) {
						loginButton.setAlpha(0.5f);
					} else {
						loginButton.setAlpha(1f);
					}
				} else {
					getCodeText.setAlpha(0.5f);
					loginButton.setAlpha(0.5f);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				msgCode = charSequence.toString();
				// Mirrors the phone watcher, so the button looks enabled only when both fields
				// pass the checks onClick uses.
				if (TextUtils.isEmpty(msgCode)
						|| TextUtils.isEmpty(phone)
						|| phone.length() < 11) {
					loginButton.setAlpha(0.5f);
				} else {
					loginButton.setAlpha(1f);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * 实现双击退出App
	 */
	public void exitOnBackPress() {
		long currentTime = System.currentTimeMillis();
		// Two presses within 2000 ms exit. A press at 0 ms shows the toast and one at 1500 ms
		// exits, while one at 2500 ms shows the toast again and restarts the window.
		if ((currentTime - lastBackPressTime) > 2 * 1000) {
			ToastUtil.show("再按一次退出软件", Toast.LENGTH_SHORT);
			lastBackPressTime = currentTime;
		} else {
			AppExitManager.getInstance().exitApp(this);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result is acted on; a cancelled password login leaves this screen
		// open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 2 matches the one passed to toLoginActivity for the password login
			// screen.
			case 2:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			// Re-reads and trims both fields rather than using the watcher values. Nothing is sent
			// if the phone has fewer than 11 characters or the code is empty.
			phone = phoneEdit.getText().toString().trim();
			msgCode = codeEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(msgCode) && !TextUtils.isEmpty(phone)
					&& phone.length() >= 11) {
				doLogin();
			}
			break;
		case R.id.tv_get_verify_code:
			// Ignored while a countdown runs, which blocks repeat code requests until the label
			// resets.
			if (validitySeconds == 0) {
				phone = phoneEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(phone)
						&& phone.length() >= 11) {
					requestVerifyCode();
				}
			}

			break;

		case R.id.tv_pass_login:
			// Request code 2 is what onActivityResult expects, and fromFlag is passed on to the
			// password screen.
			UserManager.getInstance().toLoginActivity(this, 2, fromFlag);
			break;
		case R.id.tv_app_procotol:
			// Opens the user agreement page at the URL held in the current update info.
			H5Navigator
					.getInstance()
					.openProcotol(this,
							"微指红包APP用户协议",
							AppUpdateState
									.getInstance()
									.getUpdateInfo()
									.getWzred_url());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕捉返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitOnBackPress();
			// Returns false after handling back itself, without calling the superclass handler.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
