/*
 * Checks two shop lists served by the stub backend. The owner, signed up as OWNER, opens the
 * invoice records from the Mine tab. The newest invoice comes first, and clicking it opens the
 * receipt in a WebView whose query holds the order id and the session token. Shop 1's advert
 * images are listed in the order the server sends them.
 */
package com.valvitec.wzred.shops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.h5.ProcotolActivity;
import com.valvitec.wzred.home.bean.InvoiceRecordBean;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.shops.bean.ShopAdvImgBean;
import com.valvitec.wzred.shops.ui.InvoiceRecordActivity;
import com.valvitec.wzred.shops.ui.ShopAdvImgListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 43 and 44: a shop's advert images, and the owner's invoices from the Mine tab with their receipt page. */
public class ShopRecordsTest extends ShopsTestCase {

    @Test
    public void theMineTabsInvoiceRowListsTheShopsInvoicesAndARowOpensItsReceipt() throws Exception {
        signUp(OWNER, PASS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_bottom_mine).performClick();
        // Idling after the tab switch lets the Mine tab's views build before its invoice row is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_mine_send_invoice).performClick();
        InvoiceRecordActivity invoices = launch(started(main, InvoiceRecordActivity.class));
        ListView list = invoices.findViewById(R.id.lv_record_list);
        // The records arrive from the server after the screen starts, so the test waits for both
        // rows.
        waitFor(() -> list.getAdapter().getCount() == 2, 10000);
        InvoiceRecordBean newest = (InvoiceRecordBean) list.getAdapter().getItem(0);
        assertEquals("FP20160601001", newest.getOrder_id());
        assertEquals("1", newest.getStatus());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity receipt = launch(started(invoices, ProcotolActivity.class));
        WebView page = receipt.findViewById(R.id.webview_content);
        // The receipt address is built from the order id and token(), so renaming or reordering
        // either query parameter breaks this equality.
        assertEquals("https://app.example/httpswzred/receipt.html?orderid=FP20160601001&token=" + token(),
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aShopsAdvertImagesShowInTheirOrder() throws Exception {
        ShopAdvImgListActivity adverts = launch(new Intent(app(), ShopAdvImgListActivity.class).putExtra("shopid", "1"));
        ListView list = adverts.findViewById(R.id.lv_listview);
        // The test waits until both adverts of shop 1 have loaded before reading them by position.
        waitFor(() -> list.getAdapter().getCount() == 2, 10000);
        assertEquals("http://api.example/img/shop1_adv1.png", ((ShopAdvImgBean) list.getAdapter().getItem(0)).getAdv_url());
        assertEquals("http://api.example/img/shop1_adv2.png", ((ShopAdvImgBean) list.getAdapter().getItem(1)).getAdv_url());
    }
}
