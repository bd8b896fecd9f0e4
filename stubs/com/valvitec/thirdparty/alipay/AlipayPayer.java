/*
 * Stand-in for the Alipay SDK payer (order signing and the SDK's pay call), which cannot be had here.
 * Like the SDK it answers on a worker thread with the SDK's raw result string, posted to the
 * caller's handler as what=1, obj=raw. It takes no money and answers "user cancelled"
 * (resultStatus 6001), unless a test has called answerPaid(true), when it answers paid (9000)
 * after telling the order's notify address, as Alipay's server does, that the order was paid.
 */
package com.valvitec.thirdparty.alipay;

import android.app.Activity;
import android.os.Handler;

import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzred.config.AppConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Runs an Alipay payment and posts the raw result to the handler (what 1). */
public class AlipayPayer {

	public static final int SDK_PAY_FLAG = 1;

	private static AlipayPayer instance;
	private static volatile boolean answerPaid;

	private AlipayPayer() {
	}

	public static synchronized AlipayPayer getInstance() {
		if (instance == null) {
			instance = new AlipayPayer();
		}
		return instance;
	}

	/** For tests only: true makes the stand-in answer every payment as paid. */
	public static void answerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void pay2(Activity activity, final Handler handler, final String subject, final String body,
			final String price, final String outTradeNo, final String notifyUrl) {
		answer(handler, outTradeNo, notifyUrl, "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"&success=\"true\"");
	}

	/** Pays an Alipay H5 or QR pay URL (the SDK's payInterceptorWithUrl); answers as pay2 does. */
	public void payUrl(Activity activity, Handler handler, String url) {
		answer(handler, null, null, "url=\"" + url + "\"&success=\"true\"");
	}

	private static void answer(final Handler handler, final String outTradeNo, final String notifyUrl,
			final String paidResult) {
		new Thread() {
			@Override
			public void run() {
				String raw;
				if (answerPaid) {
					if (notifyUrl != null) {
						notifyPaid(notifyUrl, outTradeNo);
					}
					raw = "resultStatus={9000};memo={};result={" + paidResult + "}";
				} else {
					raw = "resultStatus={6001};memo={用户中途取消};result={}";
				}
				handler.obtainMessage(SDK_PAY_FLAG, raw).sendToTarget();
			}
		}.start();
	}

	/** Posts Alipay's asynchronous notice (form fields out_trade_no, trade_status) to the order's notify URL. */
	private static void notifyPaid(String notifyUrl, String outTradeNo) {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(AppConfig.rewrite(notifyUrl)).openConnection();
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = http.getOutputStream();
			// Only these two fields are sent, unsigned; Alipay's real notice also carries
			// trade_no, the amount and a sign.
			out.write(("out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			out.close();
			http.getInputStream().close();
		} catch (IOException e) {
			LogUtil.log("Alipay notify failed: " + e);
		}
	}
}
