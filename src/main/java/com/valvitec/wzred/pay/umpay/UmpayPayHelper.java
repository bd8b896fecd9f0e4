package com.valvitec.wzred.pay.umpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands an Alipay pay URL from the pay page to the Alipay app (or a browser), for result.
 */
public class UmpayPayHelper {
    private final Activity activity;
    private final int requestCode;

    public UmpayPayHelper(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void openAlipayUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Neither the Alipay app nor a browser is there: the page stays as it is.
        }
    }
}
