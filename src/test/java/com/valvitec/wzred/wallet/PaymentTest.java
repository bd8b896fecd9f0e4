package com.valvitec.wzred.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.valvitec.thirdparty.alipay.AlipayPayer;
import com.valvitec.wzred.R;
import com.valvitec.wzred.pay.umpay.WzH5BankCardPayActivity;

import org.junit.Test;

/** Jobs 66, 67: the H5 bank-card page hands Alipay links to Alipay; Alipay answers "not paid" unless told. */
public class PaymentTest extends WalletTestCase {

    @Test
    public void theBankCardPagePassesAlipayLinksToAlipayAndReturnsItsAnswer() throws Exception {
        // Before answerPaid(true), Alipay answers "not paid", so payresult is false.
        assertFalse(payOnPage());
        AlipayPayer.answerPaid(true);
        assertTrue(payOnPage());
    }

    /** Opens the pay page, which then leads to an Alipay link; returns the page's "payresult". */
    private boolean payOnPage() throws Exception {
        String page = "https://pay.umpay.example/h5pay?orderid=1";
        WzH5BankCardPayActivity screen = launch(new Intent(app(), WzH5BankCardPayActivity.class).putExtra("pay_url", page));
        WebView web = (WebView) screen.findViewById(R.id.webview_content);
        // The page loads the address given in pay_url.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // true means the page's client hands the Alipay link off instead of loading it in the web
        // view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://qr.alipay.com/bax01234"));
        waitFor(screen::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A missing extra reads as false.
        return shadowOf(screen).getResultIntent().getBooleanExtra("payresult", false);
    }
}
