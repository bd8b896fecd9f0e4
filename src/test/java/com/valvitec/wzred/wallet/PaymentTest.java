package com.valvitec.wzred.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.valvitec.thirdparty.alipay.AlipayPayer;
import com.valvitec.wzred.R;
import com.valvitec.wzred.pay.ui.WzPayActivity;
import com.valvitec.wzred.pay.umpay.WzH5BankCardPayActivity;
import com.valvitec.wzred.wallet.ui.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 54, 66, 67: recharging through Alipay, and the H5 bank-card page; Alipay answers "not paid" unless told. */
public class PaymentTest extends WalletTestCase {

    @After
    public void notPaidAgain() {
        AlipayPayer.answerPaid(false);
    }

    @Test
    public void aRechargeOrderGoesToAlipayWhichAnswersNotPaidUnlessTheTestPays() throws Exception {
        signUp(PHONE, PASS);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WalletNavigator.getInstance().startRecharge(host, 4);
        RechargeActivity recharge = launch(shadowOf(host).getNextStartedActivityForResult().intent);
        GridView options = (GridView) recharge.findViewById(R.id.gv_recharge_money);
        waitFor(() -> options.getCount() == 3, 10000);
        options.performItemClick(null, 1, 1);
        assertEquals("200.00", ((EditText) recharge.findViewById(R.id.et_recharge_money)).getText().toString());
        recharge.findViewById(R.id.btn_recharge).performClick();

        waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult toPay = shadowOf(recharge).getNextStartedActivityForResult();
        assertEquals(3, toPay.requestCode);
        assertEquals(200.0, toPay.intent.getDoubleExtra("totalprice", 0), 0);
        assertTrue(toPay.intent.getStringExtra("tradeno").startsWith("R"));

        assertEquals(0, pay(toPay.intent));
        waitForToast("支付已取消");
        AlipayPayer.answerPaid(true);
        assertEquals(1, pay(toPay.intent));
        waitForToast("支付成功");
    }

    @Test
    public void theBankCardPagePassesAlipayLinksToAlipayAndReturnsItsAnswer() throws Exception {
        assertFalse(payOnPage());
        AlipayPayer.answerPaid(true);
        assertTrue(payOnPage());
    }

    /** Runs WzPayActivity as Android would and returns the status it reports. */
    private int pay(Intent intent) throws Exception {
        WzPayActivity pay = launch(intent);
        waitFor(pay::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        return shadowOf(pay).getResultIntent().getIntExtra("m_PayReturnStatus", -1);
    }

    /** Opens the pay page, which then leads to an Alipay link; returns the page's "payresult". */
    private boolean payOnPage() throws Exception {
        String page = "https://pay.umpay.example/h5pay?orderid=1";
        WzH5BankCardPayActivity screen = launch(new Intent(app(), WzH5BankCardPayActivity.class).putExtra("pay_url", page));
        WebView web = (WebView) screen.findViewById(R.id.webview_content);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://qr.alipay.com/bax01234"));
        waitFor(screen::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getBooleanExtra("payresult", false);
    }
}
