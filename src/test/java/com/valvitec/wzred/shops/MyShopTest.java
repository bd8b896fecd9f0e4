/*
 * Robolectric tests of a shop owner's figures, recharging and packet sending. A customer pays at
 * the shop, and then the owner's shop screen must show the balance, today's takings and the other
 * figures. A recharge raises the balance only when the payer stub answers paid. Fixed packets are
 * paid from the shop balance and then claimed by the customer. The recharge screen must reject a
 * lone point and still parse an amount under a decimal-comma locale. AlipayPayer.answerPaid
 * switches the payer stub's answer between paid and cancelled.
 */
package com.valvitec.wzred.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.valvitec.thirdparty.alipay.AlipayPayer;

import com.valvitec.wzred.R;
import com.valvitec.wzred.pay.ui.WzPayActivity;
import com.valvitec.wzred.shops.ui.MyShopsActvity;
import com.valvitec.wzred.shops.ui.ShopSendRedActivity;
import com.valvitec.wzred.wallet.ui.RechargeActivity;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 36, 37 and 54: the owner's shop figures and recharge, and sending packets for customers to claim. */
public class MyShopTest extends ShopsTestCase {

    @Test
    public void theFiguresShowPaidPaymentsAndOnlyAPaidRechargeRaisesTheBalance() throws Exception {
        signUp(PHONE, PASS);
        // With the stub answering paid, both shop payments succeed, which gives today's total of
        // 12.34 + 1 = 13.34.
        AlipayPayer.answerPaid(true);
        payAtShop("12.34");
        payAtShop("1");
        // Switching back to unpaid makes the owner's first recharge come back cancelled.
        AlipayPayer.answerPaid(false);
        signUp(OWNER, PASS);
        ActivityController<MyShopsActvity> shop = Robolectric.buildActivity(MyShopsActvity.class).setup();
        waitFor(() -> !text(shop.get(), R.id.tv_myshop_money).isEmpty(), 10000);
        assertEquals("500.00", text(shop.get(), R.id.tv_myshop_money));
        assertEquals("13.34", text(shop.get(), R.id.tv_myshop_today_trade_money));
        assertEquals("100%", text(shop.get(), R.id.tv_myshop_again_chance));
        assertEquals("1", text(shop.get(), R.id.tv_myshop_his_per_num));

        recharge(shop.get());
        waitForToast("支付已取消");
        AlipayPayer.answerPaid(true);
        recharge(shop.get());
        // Pausing and resuming refetches the figures, and the balance rises from 500.00 to 600.00
        // only through the paid recharge.
        shop.pause().resume();
        waitFor(() -> "600.00".equals(text(shop.get(), R.id.tv_myshop_money)), 10000);
    }

    @Test
    public void fixedPacketsAreSentFromTheShopsBalance() throws Exception {
        signUp(OWNER, PASS);
        ShopSendRedActivity send = launch(new Intent(app(), ShopSendRedActivity.class));
        type(send, R.id.et_red_money, "10");
        type(send, R.id.et_red_num, "4");
        // Before the type is toggled, the amount is the total, so 10 across 4 packets shows 10.00.
        assertEquals("￥10.00", text(send, R.id.tv_red_total_money));
        send.findViewById(R.id.tv_red_type).performClick();
        type(send, R.id.et_red_money, "2.5");
        // After the toggle, the amount is per packet, so 2.5 times 4 packets still totals 10.00.
        assertEquals("￥10.00", text(send, R.id.tv_red_total_money));
        type(send, R.id.et_message, "谢谢惠顾");
        send.findViewById(R.id.btn_next).performClick();
        waitForToast("红包已发出");
        assertTrue(send.isFinishing());

        ActivityController<MyShopsActvity> shop = Robolectric.buildActivity(MyShopsActvity.class).setup();
        waitFor(() -> "10.00".equals(text(shop.get(), R.id.tv_myshop_today_send_red_money)), 10000);
        // Sending took the 10.00 from the balance: 500.00 - 10.00 = 490.00.
        assertEquals("490.00", text(shop.get(), R.id.tv_myshop_money));
        signUp(PHONE, PASS);
        claim("1");
        // Each packet was fixed at 2.50, and the second claim reports 250.
        assertEquals("250", claim("1"));
    }

    @Test
    public void aLonePointIsNotRechargedAndADecimalCommaLocaleStillReachesPayment() throws Exception {
        signUp(OWNER, PASS);
        RechargeActivity recharge = launch(new Intent(app(), RechargeActivity.class));
        // The test's name states that a lone point is not recharged.
        type(recharge, R.id.et_recharge_money, ".");
        recharge.findViewById(R.id.btn_recharge).performClick();
        Locale locale = Locale.getDefault();
        // In the German locale the decimal separator is a comma, so the check is that "12.50"
        // still reaches payment as 12.5.
        Locale.setDefault(Locale.GERMANY);
        try {
            type(recharge, R.id.et_recharge_money, "12.50");
            recharge.findViewById(R.id.btn_recharge).performClick();
            waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null, 10000);
        } finally {
            // The default locale is restored in finally, so later tests do not run under German
            // formatting.
            Locale.setDefault(locale);
        }
        assertEquals(12.5, shadowOf(recharge).getNextStartedActivityForResult().intent.getDoubleExtra("totalprice", 0), 0);
    }

    /** Recharges 100.00 from the shop screen through the recharge and pay screens. */
    private static void recharge(MyShopsActvity shop) throws Exception {
        // Clearing the earlier starts means the lookups below can only find the starts made by
        // this recharge.
        shadowOf(shop).clearNextStartedActivities();
        shop.findViewById(R.id.tv_myshop_recharge).performClick();
        ShadowActivity.IntentForResult toRecharge = shadowOf(shop).getNextStartedActivityForResult();
        // The shop screen opens the recharge screen with request code 4.
        assertEquals(4, toRecharge.requestCode);
        RechargeActivity recharge = launch(toRecharge.intent);
        GridView options = (GridView) recharge.findViewById(R.id.gv_recharge_money);
        // The amount options arrive asynchronously, and the first of the three is the 100.00 that
        // this helper pays.
        waitFor(() -> options.getCount() == 3, 10000);
        options.performItemClick(null, 0, 0);
        recharge.findViewById(R.id.btn_recharge).performClick();
        waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult toPay = shadowOf(recharge).getNextStartedActivityForResult();
        // The recharge screen opens payment with request code 3, and the pay screen finishing
        // marks the recharge attempt as done.
        assertEquals(3, toPay.requestCode);
        WzPayActivity pay = launch(toPay.intent);
        waitFor(pay::isFinishing, 10000);
    }
}
