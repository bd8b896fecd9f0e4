/*
 * Drives the payment screen for a scanned shop while the test controls the payer's answer through
 * AlipayPayer. An amount the shop cannot reward first raises an alert, and confirming it goes on
 * to pay. An unpaid answer shows the cancel toast and keeps the screen open, while a paid one
 * starts the success screen with the shop's name. The second test checks that a zero amount is
 * never sent and that input stops at two decimals. runPayment yields an intent whose totalprice
 * extra is the amount that was paid.
 */
package com.valvitec.wzred.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.valvitec.thirdparty.alipay.AlipayPayer;
import com.valvitec.wzred.R;
import com.valvitec.wzred.shops.ui.ShopPaymentActivity;
import com.valvitec.wzred.shops.ui.ShopPaymentSuccesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 34 and 35: paying a scanned shop through the payment screen, and the amount rules. */
public class ShopPaymentTest extends ShopsTestCase {

    @Test
    public void aPaymentTheShopCannotRewardAsksFirstAndOnlyAPaidOneShowsSuccess() throws Exception {
        signUp(PHONE, PASS);
        ShopPaymentActivity pay = openPayment();

        // An amount of 6000 makes the screen show the lowBalance alert before paying; its positive
        // button carries on with the payment.
        type(pay, R.id.et_pay_money, "6000");
        pay.findViewById(R.id.btn_pay).performClick();
        Dialog lowBalance = alert();
        assertEquals("商户可用余额不足", text(lowBalance, R.id.tv_alert_dialog_builder_title));
        lowBalance.findViewById(R.id.tv_alert_dialog_builder_positive).performClick();
        // Until answerPaid(true) is set, the payment comes back unpaid: the cancel toast shows,
        // nothing is started and the screen stays open.
        assertEquals(6000.0, runPayment(pay).getDoubleExtra("totalprice", 0), 0);
        assertEquals(app().getString(R.string.placeanorder_paystatus_cancle), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        AlipayPayer.answerPaid(true);
        type(pay, R.id.et_pay_money, "12.34");
        // The label follows the typed amount, prefixed with the currency sign.
        assertEquals("￥12.34", text(pay, R.id.tv_pay_money));
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(12.34, runPayment(pay).getDoubleExtra("totalprice", 0), 0);
        Activity success = launch(started(pay, ShopPaymentSuccesActivity.class));
        assertEquals("支付成功", text(success, R.id.tv_public_alert_title));
        assertEquals("老王面馆", text(success, R.id.tv_pulict_title_name));
    }

    @Test
    public void aZeroAmountIsNotSentAndAThirdDecimalIsDropped() throws Exception {
        signUp(PHONE, PASS);
        ShopPaymentActivity pay = openPayment();

        type(pay, R.id.et_pay_money, "0");
        pay.findViewById(R.id.btn_pay).performClick();
        // The sleep and the looper idle give any background work time to start an activity, so the
        // null check below means nothing was started, not that it was still pending.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pay).getNextStartedActivity());

        type(pay, R.id.et_pay_money, "1.234");
        // The field drops a third decimal as it is typed, so "1.234" becomes "1.23", and 1.23 is
        // the amount paid.
        assertEquals("1.23", text(pay, R.id.et_pay_money));
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(1.23, runPayment(pay).getDoubleExtra("totalprice", 0), 0);
    }
}
