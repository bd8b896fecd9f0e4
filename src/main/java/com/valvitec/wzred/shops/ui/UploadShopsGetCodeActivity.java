/*
 * Takes an 11-character phone number and requests an SMS code for it. It then checks the typed
 * code with the server and, if the check succeeds, opens the shop form with that number and code.
 * Both requests report back to this activity, and their request ids pick the branch in
 * onResultWithData. After a code reply, a Handler counts down the reply's validity seconds once a
 * second. While the count is non-zero, taps on the get-code text are ignored.
 */
package com.valvitec.wzred.shops.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.shops.ShopNavigator;
import com.valvitec.wzred.shops.protocol.CheckCodeRequest;
import com.valvitec.wzred.shops.protocol.CheckCodeRequestBean;
import com.valvitec.wzred.usermgr.protocol.GetCodeR;
import com.valvitec.wzred.usermgr.protocol.GetCodeRequest;
import com.valvitec.wzred.usermgr.protocol.GetCodeRequestBean;

/**
 * @描述：申请开店获取验证码.
 */
public class UploadShopsGetCodeActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;
	private TextView getCodeText;
	private EditText codeInput;
	private Button nextButton;
	private String mobile;
	private String checkCode;
	/**
	 * Passed with each request and returned in the callbacks to tell the two replies apart.
	 */
	private final int getCodeRequestId = 1;
	private final int checkCodeRequestId = 2;
	/**
	 * Zero means a new code may be requested; it stays zero if the reply has no validity time, and
	 * then the countdown shows the retry text at once.
	 */
	private int countdownSeconds = 0;
	private Handler handler = new Handler() {
		
	};

	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.activity_shops_get_code_activity, viewGroup, false);
	}

	@Override
	public void onResultWithData(String tag, int requestId, Object responseBean) {
		super.onResultWithData(tag, requestId, responseBean);
		switch (requestId) {
		case getCodeRequestId:
			GetCodeR getCodeR = (GetCodeR) responseBean;
			if (getCodeR != null) {
				if (!TextUtils.isEmpty(getCodeR.getValiditytime())) {
					// For example, "60" gives 60 ticks before the text can be tapped again.
					countdownSeconds = Integer.valueOf(getCodeR.getValiditytime());
				}
				ToastUtil.show(getCodeR.getMsg(), Toast.LENGTH_LONG);
				startCountdown();
			}
			break;

		case checkCodeRequestId:
			BaseResponse baseResponse = (BaseResponse) responseBean;
			if (baseResponse != null) {
				ToastUtil.show(baseResponse.getMsg(), Toast.LENGTH_SHORT);
				// Forwards the number and code read at the Next tap, the pair the server just
				// accepted.
				ShopNavigator.getInstance().startUploadShops(UploadShopsGetCodeActivity.this, mobile, checkCode);
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onFailure(String tag, int requestId, int exceptionCode, String errorMessage) {
		ToastUtil.show(errorMessage, Toast.LENGTH_SHORT);
		return super.onFailure(tag, requestId, exceptionCode, errorMessage);
	}

	@Override
	protected void initView() {
		titleName.setText(getResources().getString(R.string.upload_shops));
		phoneInput = (EditText) findView(R.id.et_agency_phone);
		getCodeText = (TextView) findView(R.id.tv_shops_get_checkcode);
		codeInput = (EditText) findView(R.id.et_shops_check_code);
		nextButton = (Button) findView(R.id.btn_next);
	}

	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shops_get_checkcode:
			if (countdownSeconds == 0) {
				mobile = phoneInput.getText().toString().trim();
				// Only length is checked after trimming; the characters themselves are not.
				if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
					sendCode();
				} else {
					ToastUtil.show(R.string.phone_format_error, Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.btn_next:
			// Reread here, so the verified number is whatever the field holds now, not necessarily
			// the one the code was sent to.
			mobile = phoneInput.getText().toString().trim();
			checkCode = codeInput.getText().toString().trim();
			if (checkInput()) {
				verifyCode();

			}
			break;
		case R.id.btn_public_title_back:
			finish();
			break;
		}
	}

	private boolean checkInput() {
		try {
			if (TextUtils.isEmpty(mobile) || mobile.length()!=11) {
				ToastUtil.show(R.string.phone_format_error, Toast.LENGTH_SHORT);
				return false;
			} else if (TextUtils.isEmpty(checkCode)) {
				ToastUtil.show(R.string.input_check_code, Toast.LENGTH_SHORT);
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void verifyCode() {
		CheckCodeRequestBean params = new CheckCodeRequestBean();
		params.mobile = mobile;
		params.msgcode = checkCode;
		AppServices appServices = AppServices.getInstance();
		CheckCodeRequest checkCodeRequest = new CheckCodeRequest(appServices.getRequestQueue(), this, params, "checkcode", checkCodeRequestId);
		checkCodeRequest.run();
	}

	private void sendCode() {
		GetCodeRequestBean bean = new GetCodeRequestBean();
		bean.mobile = mobile;
		bean.codetype = "3";
		GetCodeRequest getCodeRequest = new GetCodeRequest(AppServices.getInstance().getRequestQueue(), this, bean, "getcode", getCodeRequestId);
		getCodeRequest.run();

	}

	private void startCountdown() {
		// A second reply (two taps before the first) restarts the one countdown, not a second.
		handler.removeCallbacksAndMessages(null);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Traced from 60: each tick lowers and shows the count (59, …, 0) and reposts; the
				// tick that finds 0 shows the retry text and stops, about 61 seconds in all.
				if (countdownSeconds == 0) {
					getCodeText.setText("重新获取验证码");
				} else {
					countdownSeconds--;
					getCodeText.setText(countdownSeconds + "秒");
					handler.postDelayed(this, 1000);
				}
			}
		};
		handler.post(runnable);
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so none runs against the views after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
