/*
 * Drives the record, stolen-packet, prize, contact-form, ranking and coupon screens against the
 * test server, seeding state through signed calls before launching each screen. Each test logs a
 * phone in first so the screens send its token; the prize and coupon tests use WINNER because the
 * seed prizes and coupons belong to that phone. Rows are awaited with waitForRows and then rebuilt
 * through the adapter with row, so assertions read freshly bound views. Activities started for a
 * result are only read from Robolectric's queue, and are launched by hand when a test needs them
 * to run.
 */
package com.valvitec.wzred.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.home.bean.PrizeBean;
import com.valvitec.wzred.home.ui.BeStealRedListActvity;
import com.valvitec.wzred.home.ui.CouponListActivity;
import com.valvitec.wzred.home.ui.PrizeBuyerActivity;
import com.valvitec.wzred.home.ui.PrizeBuyerSubSucActivity;
import com.valvitec.wzred.home.ui.PrizeRecordListActivity;
import com.valvitec.wzred.home.ui.RedRecordListActvity;
import com.valvitec.wzred.home.ui.UserRankingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26 to 30: records by type, who stole from me, prizes and coupons. */
public class RecordsPrizesTest extends HomeTestCase {

    /** The record list as HomeNavigator.openRedRecords opens it. */
    private static Activity records(String type) throws Exception {
        // The type goes as a string extra; the tests below use "1" for packets taken and "3" for
        // packets stolen from this user.
        return launch(new Intent(app(), RedRecordListActvity.class).putExtra("type", type));
    }

    @Test
    public void recordsOfATypeShowTheirTotalAndRowsAndAnEmptyTypeItsEmptyView() throws Exception {
        // logIn registers the phone and stores it as the app's user, so the launched screens load
        // this user's data; its token signs the seeding calls.
        String me = logIn("13800000001");
        // shop 2's packets come in fixed shares of 1.00
        call(me, "/homepage/takered", "shopid", "2");
        // After one takered the type-1 list must hold exactly one row, and the total equals that
        // single fixed share of 1.00.
        Activity records = records("1");
        ListView list = (ListView) records.findViewById(R.id.lv_red_record_list);
        // The list loads asynchronously, so rows are awaited together with the list becoming
        // visible.
        waitForRows(list, 1);
        assertEquals("领取红包金额", text(records, R.id.tv_pulict_title_name));
        assertEquals("1.00", text(records, R.id.tv_total_red_money));
        View newest = row(list, 0);
        assertEquals("鲜果时光", text(newest, R.id.tv_grab_user_name));
        assertEquals("1.00", text(newest, R.id.tv_grab_red_money));
        assertEquals("领到的红包", text(newest, R.id.tv_red_type));

        // nothing stolen yet: the empty view; the title button opens who stole from me
        Activity stolen = records("3");
        // With no records the list never gets rows, so the empty view is awaited instead; the
        // total's top layout is then INVISIBLE rather than GONE.
        waitFor(() -> stolen.findViewById(R.id.rl_public_nodata).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.INVISIBLE, stolen.findViewById(R.id.ll_top_layout).getVisibility());
        // The click only queues the start, which getNextStartedActivity reads back without running
        // the new screen.
        stolen.findViewById(R.id.tv_public_title_option).performClick();
        assertEquals(BeStealRedListActvity.class.getName(),
                shadowOf(stolen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whoStoleFromMeShowsTheThiefTheShopAndTheTotal() throws Exception {
        String me = logIn("13800000001");
        call(me, "/homepage/takered", "shopid", "2");
        // The thief is registered but not stored, so the app stays logged in as me while the
        // thief's token makes the server calls.
        String thief = register("13800000002").get("token").getAsString();
        String redId = call(thief, "/steal/getstealredlist", "shopid", "2").getAsJsonArray("datalist").get(0)
                .getAsJsonObject().get("red_id").getAsString();
        call(thief, "/steal/stealred", "redid", redId);

        Activity page = launch(new Intent(app(), BeStealRedListActvity.class));
        ListView list = (ListView) page.findViewById(R.id.lv_red_record_list);
        waitForRows(list, 1);
        assertEquals("1.00", text(page, R.id.tv_total_red_money));
        // The row shows the loss with a minus sign and unit, and the thief's phone with its middle
        // four digits starred: 13800000002 becomes 138****0002.
        assertEquals("-1.00元", text(row(list, 0), R.id.tv_home_red_money));
        assertEquals("138****0002", text(row(list, 0), R.id.tv_home_user_name));
        assertEquals("鲜果时光", text(row(list, 0), R.id.tv_home_shop_name));
    }

    @Test
    public void prizeRecordsConfirmReceiptAndOpenTheContactForm() throws Exception {
        logIn(WINNER);
        PrizeRecordListActivity prizes = Robolectric.buildActivity(PrizeRecordListActivity.class).setup().get();
        ListView list = (ListView) prizes.findViewById(R.id.lv_prize_record_list);
        waitForRows(list, 2);
        assertEquals("蓝牙音箱", text(row(list, 0), R.id.tv_prize_name));
        assertEquals("待确认收货", text(row(list, 1), R.id.tv_prize_status));

        // Row 1 is the prize awaiting receipt; clicking it opens a confirm dialog whose positive
        // button sends the confirmation.
        list.performItemClick(row(list, 1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_builder_positive).performClick();
        // The bean at position 1 turning to status "3" shows the reply arrived and the adapter was
        // updated, so the toast and rebuilt row can be checked.
        waitFor(() -> "3".equals(((PrizeBean) list.getAdapter().getItem(1)).getStatus()), 10000);
        assertEquals("已确认收到奖品", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", text(row(list, 1), R.id.tv_prize_status));

        // Row 0 instead starts the contact form for a result with request code 2, passing that
        // prize's luckid "L1".
        list.performItemClick(row(list, 0), 0, 0);
        ShadowActivity.IntentForResult buyer = shadowOf(prizes).getNextStartedActivityForResult();
        assertEquals(PrizeBuyerActivity.class.getName(), buyer.intent.getComponent().getClassName());
        assertEquals(2, buyer.requestCode);
        assertEquals("L1", buyer.intent.getStringExtra("luckid"));
    }

    @Test
    public void theContactFormIsSentAndTheSuccessPageReturnsOk() throws Exception {
        String me = logIn(WINNER);
        PrizeBuyerActivity buyer = launch(new Intent(app(), PrizeBuyerActivity.class).putExtra("luckid", "L1"));
        ((EditText) buyer.findViewById(R.id.et_buyer_name)).setText("张三");
        ((EditText) buyer.findViewById(R.id.et_buyer_phone)).setText("13812345678");
        // Name and phone alone are not enough: this first submit only toasts about the missing
        // address.
        buyer.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
        buyer.findViewById(R.id.tv_buyer_addr).performClick();
        // Confirming the picker without choosing takes its default selection, which fills the
        // address the second submit needs.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_address_picker_confirm).performClick();
        ((EditText) buyer.findViewById(R.id.et_buyer_detail_addr)).setText("东长安街1号");
        buyer.findViewById(R.id.btn_submit).performClick();

        // The submit reply arrives asynchronously, so the success page's start is awaited.
        ShadowActivity.IntentForResult sub = nextForResult(buyer);
        assertEquals(PrizeBuyerSubSucActivity.class.getName(), sub.intent.getComponent().getClassName());
        assertEquals("提交成功，奖品将尽快寄出", ShadowToast.getTextOfLatestToast());
        // The server now lists the first prize with status "2", so the contact form reached it.
        assertEquals("2", call(me, "/luck/lucklist").getAsJsonArray("datalist").get(0).getAsJsonObject()
                .get("status").getAsString());

        // The success page is launched by hand from the queued intent; its back button must set
        // RESULT_OK.
        Activity done = launch(sub.intent);
        done.findViewById(R.id.tv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        // Handing that result back to the contact form makes it finish with RESULT_OK too, passing
        // the outcome on to the prize list.
        shadowOf(buyer).receiveResult(sub.intent, Activity.RESULT_OK, null);
        assertTrue(buyer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(buyer).getResultCode());
    }

    @Test
    public void aFailedReloadEndsTheSpinnerOfRecordsPrizesAndRankings() throws Exception {
        logIn(WINNER);
        Activity records = records("1");
        PrizeRecordListActivity prizes = Robolectric.buildActivity(PrizeRecordListActivity.class).setup().get();
        UserRankingActivity rankings = Robolectric.buildActivity(UserRankingActivity.class).setup().get();
        waitForRows((ListView) prizes.findViewById(R.id.lv_prize_record_list), 2);
        // All three pages are set up before the server stops, so each later refresh fails.
        server.stop();
        for (Activity page : new Activity[] { records, prizes, rankings }) {
            PtrClassicFrameLayout refresh = (PtrClassicFrameLayout) page.findViewById(R.id.fl_refresh_layout);
            // the header's timers run on a clock that stands still while the looper idles
            refresh.setLoadingMinTime(0);
            // With both set to zero the header can close without the clock moving.
            refresh.setDurationToCloseHeader(0);
            // Starts a refresh as a pull would; the failed request must still bring isRefreshing
            // back to false within 10 seconds.
            refresh.autoRefresh(true, 0);
            waitFor(() -> !refresh.isRefreshing(), 10000);
        }
    }

    @Test
    public void couponsShowTheirAmountsShopAndStatus() throws Exception {
        logIn(WINNER);
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.lv_listview);
        waitForRows(list, 2);
        View first = row(list, 0);
        // Amounts show a currency sign and two decimals, the threshold as text; row 0 is the
        // unused coupon and row 1 the expired one.
        assertEquals("￥5.00", text(first, R.id.tv_coupon_money));
        assertEquals("满30.00元可用", text(first, R.id.tv_coupon_use_money));
        assertEquals("面馆代金券", text(first, R.id.tv_coupon_title));
        assertEquals("老王面馆", text(first, R.id.tv_coupon_shop_name));
        assertEquals("未使用", text(first, R.id.tv_coupon_status));
        assertEquals("已过期", text(row(list, 1), R.id.tv_coupon_status));
    }
}
