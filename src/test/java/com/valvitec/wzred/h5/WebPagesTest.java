/*
 * Tests the two web page screens. A shop advert opens ProcotolActivity on its image URL with
 * JavaScript enabled, and a home advert opens AdvDetailActivity, whose page talks back through a
 * JavaScript interface. The bridge test fetches the advert from BackendServer with call and hands
 * it in as the advbean extra. It then invokes the interface's callHandler by reflection, as the
 * page's script would, and checks that each handler starts the right screen for a result.
 */
package com.valvitec.wzred.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.HomeTestCase;
import com.valvitec.wzred.home.bean.HomeAdvertBean;
import com.valvitec.wzred.home.ui.PrizeBuyerActivity;
import com.valvitec.wzred.home.ui.PrizeRecordListActivity;
import com.valvitec.wzred.shops.ui.RobRedShopListlActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 64 and 65: the web page screens. */
public class WebPagesTest extends HomeTestCase {

    @Test
    public void aShopAdvertOpensItsPageWithTitleAndUrl() throws Exception {
        logIn("13800000001");
        RobRedShopListlActivity rob = Robolectric.buildActivity(RobRedShopListlActivity.class).setup().get();
        ListView list = (ListView) rob.findViewById(R.id.lv_rob_red_shop_list);
        waitForRows(list, 2);
        row(list, 0).findViewById(R.id.iv_home_wzred_big_img).performClick();

        // Starts the intent the list sent, so the page reads the same extras the app passed.
        Activity page = launch(shadowOf(rob).getNextStartedActivity());
        assertEquals(ProcotolActivity.class, page.getClass());
        assertEquals("广告详情", text(page, R.id.tv_pulict_title_name));
        WebView web = (WebView) page.findViewById(R.id.webview_content);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("http://api.example/img/shop1_adv.png", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theAdvertPageLoadsAndItsBridgeOpensThePrizeScreens() throws Exception {
        String token = logIn(WINNER);
        HomeAdvertBean advert = new Gson().fromJson(
                call(token, "/homepage/getscrollpic").getAsJsonArray("datalist").get(0), HomeAdvertBean.class);
        // advbean carries the whole deserialized bean, so the title and URL checked below come
        // from the server's first carousel entry.
        AdvDetailActivity page = launch(new Intent(app(), AdvDetailActivity.class).putExtra("advbean", advert));
        assertEquals("幸运大转盘", text(page, R.id.tv_pulict_title_name));
        WebView web = (WebView) page.findViewById(R.id.webview_content);
        assertEquals("https://app.example/wzred/lottery.html", shadowOf(web).getLastLoadedUrl());

        // the page calls the app through window.WebViewJavascriptBridge.callHandler(name, data, callbackId)
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge");
        // Found by its three-String signature; setAccessible lets the reflective call through even
        // where the interface's class is not public.
        Method callHandler = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        callHandler.setAccessible(true);

        // Called as the page's script would, with luckid in the JSON data; the idle lets work the
        // bridge posts to the main thread finish before the started activity is read.
        callHandler.invoke(bridge, "costly", "{\"luckid\":\"L1\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult buyer = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PrizeBuyerActivity.class.getName(), buyer.intent.getComponent().getClassName());
        assertEquals("L1", buyer.intent.getStringExtra("luckid"));
        assertEquals(1, buyer.requestCode);

        // reward is sent with empty data and an empty callback id.
        callHandler.invoke(bridge, "reward", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrizeRecordListActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
