package com.valvitec.wzred.pay.umpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valvitec.thirdparty.alipay.AlipayPayer;
import com.valvitec.thirdparty.alipay.PayResult;

/**
 * Pays an Alipay pay URL from the pay page through Alipay, then closes the pay page with
 * "payresult" (true when Alipay answers paid) as the page's own result handler does.
 */
public class UmpayPayHelper {
    private final Activity activity;

    /** requestCode is what Alipay answered under when it was an app; Alipay now answers through a handler. */
    public UmpayPayHelper(Activity activity, int requestCode) {
        this.activity = activity;
    }

    public void openAlipayUrl(String url) {
        // Main-looper handler, so setResult and finish run on the UI thread whichever thread
        // Alipay answers from.
        AlipayPayer.getInstance().payUrl(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is Alipay's raw result string; only status "9000" counts as paid, so a
                // cancel or failure gives false.
                boolean paid = TextUtils.equals(new PayResult((String) msg.obj).resultStatus, "9000");
                // Always RESULT_OK; the caller tells paid from unpaid by "payresult" alone.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("payresult", paid));
                activity.finish();
            }
        }, url);
    }
}
