/*
 * Checks the wallet tab and withdrawals for a newly registered user, whose balance is the
 * 1.88-yuan registration packet (188 fen on the server). The tab lists three packet types and
 * opens a type's records. A 1.50 withdrawal is quoted net of its fee, confirmed, and taken off the
 * balance. A lone point, or more than the balance, is refused before any quote. openWithdraw
 * reaches the withdraw screen as the tab's button does, and wallet asks the server for the balance
 * to compare with what the screens showed.
 */
package com.valvitec.wzred.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;
import com.valvitec.wzred.home.protocol.RedTypeR;
import com.valvitec.wzred.home.protocol.RedTypeRequest;
import com.valvitec.wzred.home.ui.RedRecordListActvity;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.wallet.bean.WithdrawInfo;
import com.valvitec.wzred.wallet.ui.WithdrawActivity;
import com.valvitec.wzred.wallet.ui.WithdrawDetailActivity;
import com.valvitec.wzred.wallet.ui.WithdrawSuccesActivity;

import org.junit.Test;

/** Jobs 50-53: the wallet tab, withdrawing to Alipay and its detail; the rules of a withdrawal. */
public class WithdrawTest extends WalletTestCase {

    @Test
    public void theWalletTabShowsTheBalanceAndTypesAndATypeOpensItsRecords() throws Exception {
        signUp(PHONE, PASS);
        MainActivity main = mainOnTab(R.id.ll_main_bottom_red_record);
        ListView types = (ListView) main.findViewById(R.id.lv_home_record_red_list);
        // Three rows means the wallet's type list has answered, so the row views read below are
        // filled.
        waitFor(() -> types.getCount() == 3, 10000);

        assertEquals("1.88", text(main, R.id.tv_home_record_money));
        assertEquals("余额满1元才可以提现哦", text(main, R.id.tv_withdraw_tips));
        View row = types.getAdapter().getView(1, null, types);
        assertEquals("抢到的红包", ((TextView) row.findViewById(R.id.tv_home_red_type)).getText().toString());
        assertEquals("0.00", ((TextView) row.findViewById(R.id.tv_home_red_money)).getText().toString());
        // Clicking the grabbed-packets row opens its records with type "2", the server's record
        // type for grabbed money.
        types.performItemClick(row, 1, 1);
        Intent records = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RedRecordListActvity.class.getName(), records.getComponent().getClassName());
        assertEquals("2", records.getStringExtra("type"));
    }

    @Test
    public void aWithdrawalIsQuotedThenTakenOffTheBalance() throws Exception {
        signUp(PHONE, PASS);
        WithdrawActivity screen = openWithdraw();
        assertEquals("可提现金额1.88元", text(screen, R.id.tv_wallet_can_withdraw_money));
        type(screen, R.id.et_wallet_withdraw_apliy, "wang@example.com");
        type(screen, R.id.et_wallet_withdraw_name, "王小明");
        type(screen, R.id.et_wallet_withdraw_money, "1.50");
        screen.findViewById(R.id.btn_wallet_withdraw).performClick();

        waitFor(() -> alert() != null, 10000);
        Dialog quote = alert();
        // The quote shows what arrives, 1.48, after the 0.02 fee on the 1.50 asked for.
        assertEquals("￥1.48\n扣除手续费0.02元", ((TextView) quote.findViewById(R.id.tv_alert_dialog_builder_msg)).getText().toString());
        quote.findViewById(R.id.tv_alert_dialog_builder_positive).performClick();

        Intent success = nextStarted(screen, 10000);
        waitForToast("提现申请已提交，请等待审核");
        WithdrawSuccesActivity done = launch(success);
        assertEquals("提现申请已提交", text(done, R.id.tv_public_alert_title));
        done.findViewById(R.id.btn_public_status_ok).performClick();
        assertTrue(done.isFinishing() && screen.isFinishing());
        // The balance drops by the whole amount asked, fee included: 188 − 150 = 38 fen.
        assertEquals("38", wallet().getBalance());
    }

    @Test
    public void theWithdrawalDetailShowsTheRecordItIsGiven() throws Exception {
        WithdrawInfo info = new WithdrawInfo();
        info.setStatus("3");
        info.setMoney("1500");
        info.setCommission("15");
        info.setAlipay_account("wang@example.com");
        info.setReason("账号与实名不符");
        info.setCreatetime("1700000000");
        // Money and commission are given in fen: 1500 shows as 15.00 yuan and 15 as 0.15. Status
        // "3" is shown as a failure, so the time row is labelled as the failure reason and shows
        // that reason.
        WithdrawDetailActivity detail = launch(new Intent(app(), WithdrawDetailActivity.class).putExtra("withdraw_info", info));

        assertEquals("15.00元", text(detail, R.id.tv_deal_detail_withdraw_money));
        assertEquals("0.15", text(detail, R.id.tv_deal_detail_withdraw_poundage));
        assertEquals("wang@example.com", text(detail, R.id.tv_deal_detail_withdraw_alipay));
        assertEquals("失败原因", text(detail, R.id.tv_deal_detail_withdraw_true_time_txt));
        assertEquals("账号与实名不符", text(detail, R.id.tv_deal_detail_withdraw_true_time));
    }

    @Test
    public void aLonePointOrMoreThanTheBalanceIsRefusedOnTheScreen() throws Exception {
        signUp(PHONE, PASS);
        WithdrawActivity screen = openWithdraw();
        type(screen, R.id.et_wallet_withdraw_apliy, "wang@example.com");
        type(screen, R.id.et_wallet_withdraw_name, "王小明");
        type(screen, R.id.et_wallet_withdraw_money, ".");
        screen.findViewById(R.id.btn_wallet_withdraw).performClick();
        waitForToast("请输入要提现的金额");
        // 1.89 is one fen above the 1.88 balance, the smallest amount that exceeds it.
        type(screen, R.id.et_wallet_withdraw_money, "1.89");
        screen.findViewById(R.id.btn_wallet_withdraw).performClick();
        waitForToast("超出可提现金额");
        assertEquals(null, alert());

        // The balance is still the full 188 fen, so neither refused amount was taken off.
        assertEquals("188", wallet().getBalance());
    }

    /** The withdraw screen as the wallet tab's withdraw button opens it. */
    private WithdrawActivity openWithdraw() throws Exception {
        MainActivity main = mainOnTab(R.id.ll_main_bottom_red_record);
        // Waiting for the balance text means the wallet data has loaded before withdraw is
        // pressed, so the withdraw screen can show 1.88 as what may be withdrawn.
        waitFor(() -> "1.88".equals(text(main, R.id.tv_home_record_money)), 10000);
        main.findViewById(R.id.tv_home_red_withdraw).performClick();
        Intent withdraw = shadowOf(main).getNextStartedActivityForResult().intent;
        // Emptied so that main's list of plain starts holds nothing left from this tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the same start is also listed among the plain ones
        }
        return launch(withdraw);
    }

    /** The wallet as the server now reports it. */
    private RedTypeR wallet() throws Exception {
        Answer answer = new Answer();
        // Asks the server directly for the wallet, outside any screen, so the balance checked is
        // the server's own.
        new RedTypeRequest(AppServices.getInstance().getRequestQueue(), answer, new PublicRequestBean(), "", 2).run();
        waitFor(answer::done, 10000);
        // On a refusal only code and msg are set, so this returns null.
        return (RedTypeR) answer.data;
    }
}
