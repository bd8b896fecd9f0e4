/*
 * Tests MainActivity's home tab against BackendServer. It covers the list rows and tab badges, the
 * advert carousel, pull to refresh, and the shortcut tiles. It also covers claiming with its
 * dialog, sound and advert fade-in, liking on one list and unliking on another, and the empty view
 * when logged out. startLoggedIn stores a login, builds MainActivity and waits for the list,
 * leaving main and list in fields. Server state is changed through call between steps, so the
 * screens must reload to show it.
 */
package com.valvitec.wzred.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.h5.AdvDetailActivity;
import com.valvitec.wzred.home.bean.HomeAdvertBean;
import com.valvitec.wzred.home.bean.RedInfo;
import com.valvitec.wzred.home.fragment.HomeRedFragment;
import com.valvitec.wzred.home.ui.UserRankingActivity;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.mine.ui.MyQrCodeActivity;
import com.valvitec.wzred.shops.bean.ShopInfoBean;
import com.valvitec.wzred.shops.ui.RobRedShopListlActivity;
import com.valvitec.wzred.shops.ui.ShopsRankingActivity;
import com.valvitec.wzred.shops.ui.StealRedShopListlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 18, 19, 20 and 25: the home tab of MainActivity. */
public class HomeRedFragmentTest extends HomeTestCase {

    /**
     * main and list are set by startLoggedIn, or directly by the logged-out test, and read by the
     * test methods.
     */
    private MainActivity main;
    private ListView list;

    /** MainActivity with a stored login: its background login fills the home list. */
    private String startLoggedIn(String phone, int rows) throws Exception {
        // Order matters: a MainActivity built before logIn starts logged out, and its list stays
        // empty, as in the logged-out test.
        String token = logIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) main.findViewById(R.id.lv_home_shop_list);
        waitForRows(list, rows);
        // The token lets a test change this user's server state through call.
        return token;
    }

    @Test
    public void theListBadgesAndAdvertsLoadRefreshAndTheTilesOpenTheirScreens() throws Exception {
        String token = startLoggedIn("13800000001", 2);
        View first = row(list, 0);
        assertEquals("老王面馆", text(first, R.id.tv_home_wzred_shop_name));
        assertEquals("1", text(first, R.id.tv_home_wzred_num));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_home_wzred_can_get_layout).getVisibility());
        // With the first row's count at 1 and its claim layout shown, the rob badge is VISIBLE and
        // the steal badge INVISIBLE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_tab_rob_red_num).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_tab_steal_red_num).getVisibility());

        // the carousel shows the adverts; tapping one opens its page
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_container)).getChildCount() == 2, 10000);
        ((ViewPager) main.findViewById(R.id.vp_pager)).getChildAt(0).performClick();
        // A click on the first page starts AdvDetailActivity for a result, with the advert bean as
        // a Serializable extra under advbean.
        ShadowActivity.IntentForResult adv = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AdvDetailActivity.class.getName(), adv.intent.getComponent().getClassName());
        assertEquals("幸运大转盘", ((HomeAdvertBean) adv.intent.getSerializableExtra("advbean")).getName());

        // pull to refresh: the shop whose packet was claimed elsewhere leaves the list
        call(token, "/homepage/takered", "shopid", "1");
        PtrClassicFrameLayout refresh = (PtrClassicFrameLayout) main.findViewById(R.id.fl_refresh_layout);
        refresh.setDurationToCloseHeader(0); // the header's scroll would not end on the paused clock
        // autoRefresh(true, 0) starts the refresh at once, without a pull; waitForRows then pumps
        // the looper until the reload has dropped the shop this user just claimed in, leaving 1
        // row.
        refresh.autoRefresh(true, 0);
        waitForRows(list, 1);

        int[] tiles = { R.id.rl_tab_steal_red, R.id.rl_tab_rob_red, R.id.ll_tab_shop_sort, R.id.ll_tab_user_sort,
                R.id.ll_tab_qrcode };
        Class<?>[] screens = { StealRedShopListlActivity.class, RobRedShopListlActivity.class,
                ShopsRankingActivity.class, UserRankingActivity.class, MyQrCodeActivity.class };
        // tiles and screens pair by index. Each click must start its own screen for a result, and
        // getNextStartedActivityForResult removes that intent, so each round sees only the one its
        // own click started.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    @Test
    public void claimingShowsTheDialogWithSoundAndAdvertThenTheListRefreshes() throws Exception {
        // Another user claims in shop 2 before this user logs in, so the dialog later lists that
        // one earlier claimer.
        call(register("13800000002").get("token").getAsString(), "/homepage/takered", "shopid", "2");
        final MediaPlayer[] played = new MediaPlayer[1];
        // Catches the MediaPlayer that the app creates during the claim, so its source and playing
        // state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        startLoggedIn("13800000001", 2);

        row(list, 1).findViewById(R.id.tv_home_wzred_get).performClick();
        Dialog dialog = packetDialog();
        assertEquals("1.00", text(dialog, R.id.tv_red_money));
        assertEquals("鲜果时光送你红包", text(dialog, R.id.tv_get_red_notes));
        // the avatar of the one who claimed before
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // job 25: the cash sound plays, the advert image loads through the listener that fades it in
        assertEquals(R.raw.cash, shadowOf(played[0]).getSourceResId());
        assertTrue(played[0].isPlaying());
        ImageView advert = (ImageView) dialog.findViewById(R.id.iv_shop_big_img);
        // Waited for, since the fade-in starts only once the image has loaded, after the dialog is
        // already shown.
        waitFor(() -> !shadowOf(advert).getAnimations().isEmpty(), 10000);
        assertEquals(500, shadowOf(advert).getAnimations().get(0).getDuration());

        // the list reloads: shop 2 has nothing left to claim now, only a packet opening in days
        waitFor(() -> "0".equals(((RedInfo) list.getAdapter().getItem(1)).getAvailablenum()), 10000);
        // Read after the reload, so the row view reflects the new bean.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ll_time_day).getVisibility());
        dialog.findViewById(R.id.btn_get_red).performClick();
        // The button closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void likingFromTheHomeListAndUnlikingFromTheRobList() throws Exception {
        startLoggedIn("13800000001", 2);
        // The bean object itself is kept, so its fields can be read as the app updates them in
        // place after the like request.
        RedInfo shop = (RedInfo) list.getAdapter().getItem(0);
        row(list, 0).findViewById(R.id.iv_good_num).performClick();
        waitFor(() -> shop.getGood_num() == 1, 10000);
        // Once good_num reaches 1, state is "1" and the row's label shows the new count.
        assertEquals("1", shop.getState());
        assertEquals("1", text(row(list, 0), R.id.tv_good_num));

        main.findViewById(R.id.rl_tab_rob_red).performClick();
        RobRedShopListlActivity rob = launch(shadowOf(main).getNextStartedActivityForResult().intent);
        ListView robList = (ListView) rob.findViewById(R.id.lv_rob_red_shop_list);
        waitForRows(robList, 2);
        // The rob list gets its own bean from the server, which already counts the like made on
        // the home list.
        ShopInfoBean robShop = (ShopInfoBean) robList.getAdapter().getItem(0);
        assertEquals(1, robShop.getGood_num());
        row(robList, 0).findViewById(R.id.iv_good_num).performClick();
        // Unliking takes the count back to 0, with state "0".
        waitFor(() -> robShop.getGood_num() == 0, 10000);
        assertEquals("0", robShop.getState());
    }

    @Test
    public void loggedOutTheHomeTabShowsTheEmptyView() throws Exception {
        // No logIn first, so MainActivity starts with no stored user.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Searches the fragments for the home tab and asserts inside that tab's own view; finding
        // none ends in the AssertionError below.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeRedFragment) {
                assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.rl_public_nodata).getVisibility());
                assertEquals(0, ((ListView) fragment.getView().findViewById(R.id.lv_home_shop_list)).getCount());
                return;
            }
        }
        throw new AssertionError("no home tab");
    }
}
