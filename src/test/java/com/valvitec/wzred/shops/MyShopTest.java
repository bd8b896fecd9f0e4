package com.valvitec.wzred.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvitec.wzred.R;
import com.valvitec.wzred.shops.ui.MyShopsActvity;
import com.valvitec.wzred.shops.ui.ShopSendRedActivity;
import com.valvitec.wzred.wallet.ui.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 36 and 37: the owner's shop figures and recharge, and sending packets for customers to claim. */
public class MyShopTest extends ShopsTestCase {

    @Test
    public void theOwnerSeesTheShopsFiguresAndRechargeOpensTheRechargeScreen() throws Exception {
        signUp(OWNER, PASS);
        MyShopsActvity shop = launch(new Intent(app(), MyShopsActvity.class));
        waitFor(() -> !text(shop, R.id.tv_myshop_money).isEmpty(), 10000);
        assertEquals("500.00", text(shop, R.id.tv_myshop_money));
        assertEquals("0%", text(shop, R.id.tv_myshop_again_chance));
        assertEquals("0.00", text(shop, R.id.tv_myshop_today_send_red_money));
        assertEquals("0", text(shop, R.id.tv_myshop_his_per_num));

        shop.findViewById(R.id.tv_myshop_recharge).performClick();
        ShadowActivity.IntentForResult recharge = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
        assertEquals(4, recharge.requestCode);
    }

    @Test
    public void fixedPacketsAreSentFromTheShopsBalance() throws Exception {
        signUp(OWNER, PASS);
        ShopSendRedActivity send = launch(new Intent(app(), ShopSendRedActivity.class));
        type(send, R.id.et_red_money, "10");
        type(send, R.id.et_red_num, "4");
        assertEquals("￥10.00", text(send, R.id.tv_red_total_money));
        send.findViewById(R.id.tv_red_type).performClick();
        type(send, R.id.et_red_money, "2.5");
        assertEquals("￥10.00", text(send, R.id.tv_red_total_money));
        type(send, R.id.et_message, "谢谢惠顾");
        send.findViewById(R.id.btn_next).performClick();
        waitForToast("红包已发出");
        assertTrue(send.isFinishing());

        ActivityController<MyShopsActvity> shop = Robolectric.buildActivity(MyShopsActvity.class).setup();
        waitFor(() -> "10.00".equals(text(shop.get(), R.id.tv_myshop_today_send_red_money)), 10000);
        assertEquals("490.00", text(shop.get(), R.id.tv_myshop_money));
        signUp(PHONE, PASS);
        claim("1");
        assertEquals("250", claim("1"));
    }
}
