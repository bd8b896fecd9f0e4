/*
 * Runs one payment for an order passed in through extras and returns the outcome to the caller.
 * onCreate reads the mode, trade number, callback address and amount, then for mode 1 starts the
 * Alipay payer with handler as its callback. handler turns the result string into payStatus.
 * showPayResult then shows a toast, returns the status as "m_PayReturnStatus" with RESULT_OK and
 * closes the screen.
 */
package com.valvitec.wzred.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvitec.thirdparty.alipay.AlipayPayer;
import com.valvitec.thirdparty.alipay.PayResult;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;

import java.util.Locale;

public class WzPayActivity extends Activity {

	private int payMode;
	private String tradeNo;
	private String callbackUrl;
	private double totalPrice;

	// 支付结果 0-未支付 1-支付成功 2-等待确认 3-支付失败
	private int payStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no pay_mode extra the mode is 1; any other mode matches no case and starts no
		// payment.
		payMode = this.getIntent().getIntExtra("pay_mode", 1);// 默认 1-支付宝支付
		tradeNo = this.getIntent().getStringExtra("tradeno");
		callbackUrl = this.getIntent().getStringExtra("callbackurl");
		totalPrice = this.getIntent().getDoubleExtra("totalprice", 0);

		// A missing trade number shows a toast and closes the screen without a result (cancelled).
		if (TextUtils.isEmpty(tradeNo)) {
			ToastUtil.show(getResources().getString(R.string.placeanorder_placefail), Toast.LENGTH_SHORT);
			finish();
			return;
		}

		// 根据不同的支付方式调起不同的支付界面
		switch (payMode) {
		case 1:
			// The amount is formatted to two decimals with a decimal point whatever the locale, so
			// 12.5 becomes "12.50"; a missing extra gives "0.00".
			AlipayPayer.getInstance().pay2(WzPayActivity.this, handler, getResources().getString(R.string.alipay_alert), getResources().getString(R.string.placeanorder_id) + tradeNo, String.format(Locale.US, "%.2f", totalPrice), tradeNo, callbackUrl);
			break;
		}
	}

	/**
	 * Every outcome, including cancel and failure, comes back as RESULT_OK, so the caller has to
	 * read m_PayReturnStatus rather than the result code. A status outside 0 to 2 shows the
	 * failure toast.
	 */
	private void showPayResult() {
		switch (payStatus) {
		case 0:// 取消支付
			ToastUtil.show(getResources().getString(R.string.placeanorder_paystatus_cancle), Toast.LENGTH_SHORT);
			break;
		case 1:// 支付成功
			ToastUtil.show(getResources().getString(R.string.placeanorder_paystatus_sucess), Toast.LENGTH_SHORT);
			break;
		case 2:// 等待确认
			ToastUtil.show(getResources().getString(R.string.placeanorder_paystatus_confirmation), Toast.LENGTH_SHORT);
			break;
		case 3:// 支付失败
		default:
			ToastUtil.show(getResources().getString(R.string.placeanorder_paystatus_fail), Toast.LENGTH_SHORT);
			break;
		}

		Intent intent = new Intent();
		intent.putExtra("m_PayReturnStatus", payStatus);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 支付宝支付
	 * */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a message with what 1 is handled, and its obj must be the raw result string
			// that PayResult parses.
			switch (msg.what) {
			case 1:
				// 支付宝支付
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.resultStatus;
				// 9000 maps to success (1), 8000 to waiting for confirmation (2) and 6001 to
				// cancelled (0). Any other code, including a null status, maps to failure (3); for
				// example "4000" gives 3.
				if (TextUtils.equals(resultStatus, "9000")) {
					payStatus = 1;
				} else if (TextUtils.equals(resultStatus, "8000")) {
					payStatus = 2;
				} else if (TextUtils.equals(resultStatus, "6001")) {
					payStatus = 0;
				} else {
					payStatus = 3;
				}

				showPayResult();
				break;
			}
		};
	};
}
