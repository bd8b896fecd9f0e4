/*
 * Drives the grab and steal flows against BackendServer. Other users act directly through call, so
 * the screens meet server state that changed behind their back. A grab shows its share in
 * GrabRedDialog, whose detail link opens GrabRedDetailActivity. A packet another user emptied in
 * the meantime shows the expected status text, its detail link opens nothing, and its row leaves
 * the list. A steal lists another user's packet, marks it as stolen, and changes both users'
 * server totals.
 */
package com.valvitec.wzred.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.home.dialog.GrabRedDialog;
import com.valvitec.wzred.home.ui.GrabRedDetailActivity;
import com.valvitec.wzred.shops.bean.ShopRedRecordInfo;
import com.valvitec.wzred.shops.ui.RobRedShopListlActivity;
import com.valvitec.wzred.shops.ui.StealRedListActivity;
import com.valvitec.wzred.shops.ui.StealRedShopListlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 21 to 24: grabbing in a shop and stealing from other users. */
public class GrabStealTest extends HomeTestCase {

    @Test
    public void robbingAPacketShowsTheShareAndItsDetail() throws Exception {
        logIn("13800000001");
        RobRedShopListlActivity rob = Robolectric.buildActivity(RobRedShopListlActivity.class).setup().get();
        ListView list = (ListView) rob.findViewById(R.id.lv_rob_red_shop_list);
        waitForRows(list, 2);
        // The first shop's row shows 5, the packet count that the detail screen repeats later.
        assertEquals("5", text(row(list, 0), R.id.tv_home_wzred_num));

        row(list, 0).findViewById(R.id.tv_rob_red).performClick();
        GrabRedDialog dialog = packetDialog();
        // Kept to compare with the detail screen, since the test fixes no amount for this shop's
        // share.
        String share = text(dialog, R.id.tv_red_money);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_right_arraw).getVisibility());

        dialog.findViewById(R.id.rl_to_detail_layout).performClick();
        ShadowActivity.IntentForResult next = shadowOf(rob).getNextStartedActivityForResult();
        // The detail starts from the list activity as an activity for a result, with request code
        // 1.
        assertEquals(1, next.requestCode);
        Activity detail = launch(next.intent);
        assertEquals(GrabRedDetailActivity.class, detail.getClass());
        assertEquals("老王面馆", text(detail, R.id.tv_shop_name));
        assertEquals("5", text(detail, R.id.tv_red_num));
        assertEquals("20.00", text(detail, R.id.tv_red_total_money));
        assertEquals("老王面馆抢红包", text(detail, R.id.tv_shop_activity));
        assertEquals(share, text(detail, R.id.tv_rob_red_money));
        // One row, since this user's grab is the only one made so far.
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_red_listview)).getCount());
    }

    @Test
    public void aUsedUpPacketIsSoldOut() throws Exception {
        logIn("13800000001");
        // Registered through the server directly, so the app stays logged in as the first user.
        String other = register("13800000002").get("token").getAsString();
        RobRedShopListlActivity rob = Robolectric.buildActivity(RobRedShopListlActivity.class).setup().get();
        ListView list = (ListView) rob.findViewById(R.id.lv_rob_red_shop_list);
        waitForRows(list, 2);

        // shop 2's only packet goes to another user while the list still offers it
        call(other, "/grab/grabred", "shopid", "2");
        // The row still offers the packet, so the dialog shows the server's answer instead.
        row(list, 1).findViewById(R.id.tv_rob_red).performClick();
        GrabRedDialog dialog = packetDialog();
        assertEquals("已抢光", text(dialog, R.id.tv_get_red_status));
        assertEquals("知道了", text(dialog, R.id.btn_get_red));
        dialog.findViewById(R.id.rl_to_detail_layout).performClick();
        // The detail link starts nothing for an emptied packet.
        assertNull(shadowOf(rob).getNextStartedActivity());
        // The list reloads, and the emptied shop's row is dropped, leaving 1.
        waitForRows(list, 1);
    }

    @Test
    public void stealingMovesAPacketFromItsOwnerToTheThief() throws Exception {
        String victim = register("13800000002").get("token").getAsString();
        // shop 2's packets come in fixed shares of 1.00
        call(victim, "/homepage/takered", "shopid", "2");
        // The thief logs in after the victim's claim, so the packet already exists when the list
        // loads.
        String me = logIn("13800000001");
        StealRedShopListlActivity shops = Robolectric.buildActivity(StealRedShopListlActivity.class).setup().get();
        ListView shopList = (ListView) shops.findViewById(R.id.lv_steal_red_shop_list);
        waitForRows(shopList, 1);
        assertEquals("1", text(row(shopList, 0), R.id.tv_home_wzred_num));

        row(shopList, 0).findViewById(R.id.tv_steal_red).performClick();
        ShadowActivity.IntentForResult next = shadowOf(shops).getNextStartedActivityForResult();
        // The steal list opens as an activity for a result, with request code 5.
        assertEquals(5, next.requestCode);
        StealRedListActivity steal = launch(next.intent);
        ListView reds = (ListView) steal.findViewById(R.id.lv_steal_red_list);
        waitForRows(reds, 1);
        assertEquals("1", text(steal, R.id.tv_red_num));
        // The owner's phone number shows masked: 13800000002 keeps 138 and 0002 around four stars.
        assertEquals("138****0002", text(row(reds, 0), R.id.tv_shop_user_name));

        row(reds, 0).findViewById(R.id.tv_steal_red).performClick();
        assertEquals("1.00", text(packetDialog(), R.id.tv_red_money));
        // Both the row's label and the bean's checked flag change, so the adapter data, not just
        // the view, records the steal.
        assertEquals("已偷", text(row(reds, 0), R.id.tv_steal_red));
        assertEquals(true, ((ShopRedRecordInfo) reds.getAdapter().getItem(0)).isChecked());

        // the money left the owner's packet and came to the thief as a stolen record
        assertEquals("100", call(me, "/wallet/gettypedetail", "type", "3", "page", "1").get("total_money").getAsString());
        // Both server totals read 100 for the share that the dialog showed as 1.00.
        assertEquals("100", call(victim, "/steal/getstealedred", "page", "1").get("total_money").getAsString());
    }
}
