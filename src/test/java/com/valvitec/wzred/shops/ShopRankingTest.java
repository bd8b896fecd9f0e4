/*
 * Checks the shop and user rankings and a shop's detail page against the seeded server data. The
 * shop ranking opened from the home tile lists two shops in descending red money with a total. A
 * row passes the shop's id and phone to the detail page as a RedInfo extra. The detail page lists
 * the packet just claimed under a masked nickname, and its phone button asks for CALL_PHONE
 * through PermissionsActivity before dialing. The user ranking holds three tabs, checked after one
 * claim and one grab by the same user.
 */
package com.valvitec.wzred.shops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.valvitec.permission.manager.PermissionsActivity;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.bean.RedInfo;
import com.valvitec.wzred.home.bean.UserRankingBean;
import com.valvitec.wzred.home.protocol.GrabRedRequestBean;
import com.valvitec.wzred.home.ui.UserRankingActivity;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.shops.bean.ShopRankingBean;
import com.valvitec.wzred.shops.bean.ShopRedRecordInfo;
import com.valvitec.wzred.shops.ui.ShopsDetailActivity;
import com.valvitec.wzred.shops.ui.ShopsRankingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 48, 33 and 49: the shop ranking from the home tile, a shop's page with its call button, the user ranking. */
public class ShopRankingTest extends ShopsTestCase {

    @Test
    public void theHomeTileRanksShopsByPacketsSentAndARowOpensTheShop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_shop_sort).performClick();
        ShopsRankingActivity ranking = launch(started(main, ShopsRankingActivity.class));
        ListView list = ranking.findViewById(R.id.lv_shops_ranking_list);
        // The list loads from the server after the screen starts, so the test waits until exactly
        // the two seeded shops are shown.
        waitFor(() -> list.getAdapter().getCount() == 2, 10000);

        ShopRankingBean first = (ShopRankingBean) list.getAdapter().getItem(0);
        ShopRankingBean second = (ShopRankingBean) list.getAdapter().getItem(1);
        // Rows are ordered by red money, 3000 before 1600.
        assertEquals("3000", first.getRed_money());
        assertEquals("1600", second.getRed_money());
        // The total matches the two rows: 3000 + 1600 = 4600, divided by 100 gives 46.00.
        assertEquals("46.00", text(ranking, R.id.tv_shops_total_red_money));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail page is started for a result, so the test reads it from the for-result queue.
        Intent detail = shadowOf(ranking).getNextStartedActivityForResult().intent;
        assertEquals(ShopsDetailActivity.class.getName(), detail.getComponent().getClassName());
        RedInfo shop = (RedInfo) detail.getSerializableExtra("shop_red_info");
        assertEquals(first.getShopid(), shop.getShopid());
        assertEquals(first.getShoptel(), shop.getShoptel());
    }

    @Test
    public void theShopPageListsItsPacketsAndThePhoneButtonAsksToCallThenDials() throws Exception {
        signUp(PHONE, PASS);
        // claim returns the amount it got, so the detail record can be compared against it.
        String money = claim("1");
        RedInfo shop = new RedInfo();
        shop.setShopid("1");
        shop.setShopname("老王面馆");
        shop.setShoptel("02188881111");
        ShopsDetailActivity detail = launch(new Intent(app(), ShopsDetailActivity.class).putExtra("shop_red_info", shop));
        assertEquals("老王面馆", text(detail, R.id.tv_shops_name));
        ListView records = detail.findViewById(R.id.lv_shops_detail_record_list);
        waitFor(() -> records.getAdapter().getCount() == 1, 10000);
        ShopRedRecordInfo record = (ShopRedRecordInfo) records.getAdapter().getItem(0);
        // The nickname is the phone masked, keeping the first three and last four digits.
        assertEquals("138****0001", record.getNick_name());
        assertEquals(money, record.getRed_money());
        assertEquals("1", record.getType());

        detail.findViewById(R.id.iv_shops_phone).performClick();
        // Before dialing, the screen starts PermissionsActivity for a result.
        Intent ask = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // A result code of 0 still leads to the dial once CALL_PHONE is granted, so the screen
        // checks the grant itself.
        shadowOf(detail).receiveResult(ask, 0, null);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial uri is built from the shoptel put on the RedInfo above.
        assertEquals(Uri.parse("tel:02188881111"), dial.getData());
    }

    @Test
    public void theUserRankingTileRanksClaimedStolenAndGrabbedMoneyInThreeTabs() throws Exception {
        signUp(PHONE, PASS);
        String claimed = claim("1");
        GrabRedRequestBean grab = new GrabRedRequestBean();
        grab.shopid = "1";
        // A grab by the same user gives the third tab its single row.
        String grabbed = post("/grab/grabred", grab).get("grab_money").getAsString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_user_sort).performClick();
        UserRankingActivity ranking = launch(started(main, UserRankingActivity.class));

        // Tabs are checked in fragment order: claimed, stolen, grabbed. The middle one expects no
        // row, since nothing was stolen.
        String[] expected = { claimed, null, grabbed };
        for (int tab = 0; tab < 3; tab++) {
            // Fragments are looked up by index, so this order must match the order in which the
            // screen adds them.
            ListView list = ranking.getSupportFragmentManager().getFragments().get(tab).getView()
                    .findViewById(R.id.lv_user_ranking_list);
            // rows is fixed per tab so that the polling lambda can capture it.
            int rows = expected[tab] == null ? 0 : 1;
            waitFor(() -> list.getAdapter().getCount() == rows, 10000);
            if (rows == 1) {
                UserRankingBean top = (UserRankingBean) list.getAdapter().getItem(0);
                assertEquals("138****0001", top.getNick_name());
                assertEquals(expected[tab], top.getRed_money());
            }
        }
    }
}
