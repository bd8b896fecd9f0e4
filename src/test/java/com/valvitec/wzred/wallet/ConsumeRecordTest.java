/*
 * Pays 11 times at shop 1, from 1 to 11 yuan, with Alipay set to answer paid, then opens the
 * consumption list. The first page shows ten rows, newest first. Scrolling to its last row loads
 * the eleventh, the 1-yuan payment. A further 50-yuan payment appears at the top after a
 * pull-to-refresh.
 */
package com.valvitec.wzred.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valvitec.thirdparty.alipay.AlipayPayer;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.wallet.ui.ConsumeRecordActivity;

import org.junit.Test;

/** Job 55: the user's payments at shops (paid through the payment screen), ten a page, with load-more and pull-to-refresh. */
public class ConsumeRecordTest extends WalletTestCase {

    @Test
    public void paidPaymentsAreListedPageByPage() throws Exception {
        signUp(PHONE, PASS);
        // Without this, Alipay answers not paid, and the server lists only paid orders as
        // consumptions, so no rows would show.
        AlipayPayer.answerPaid(true);
        for (int i = 1; i <= 11; i++) {
            payAtShop(i + "");
        }
        ConsumeRecordActivity records = launch(new Intent(app(), ConsumeRecordActivity.class));
        ListView list = (ListView) records.findViewById(R.id.lv_consume_view);
        waitFor(() -> list.getCount() == 10, 10000);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("老王面馆", text(newest, R.id.tv_wallet_consume_name));
        assertEquals("11.00", text(newest, R.id.tv_wallet_consume_money));
        assertEquals("线下支付", text(newest, R.id.tv_wallet_consum_pay_type));

        // Selecting row 9, the last of the ten loaded, reaches the end of the list and triggers
        // loading of the second page.
        list.setSelection(9);
        waitFor(() -> list.getCount() == 11, 10000);
        assertEquals("1.00", text(list.getAdapter().getView(10, null, list), R.id.tv_wallet_consume_money));

        payAtShop("50");
        PtrClassicFrameLayout refresh = (PtrClassicFrameLayout) records.findViewById(R.id.fl_refresh_layout);
        // the header's scroll runs on a clock that stands still while the looper idles: no scroll time
        refresh.setDurationToCloseHeader(0);
        refresh.setDurationToClose(0);
        refresh.autoRefresh();
        waitFor(() -> "50.00".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_wallet_consume_money)), 10000);
    }
}
