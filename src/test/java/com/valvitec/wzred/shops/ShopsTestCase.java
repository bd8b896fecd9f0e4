package com.valvitec.wzred.shops;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.valvitec.wzframe.net.BaseRequestBean;
import com.valvitec.wzred.R;
import com.valvitec.wzred.home.protocol.GetRedRequestBean;
import com.valvitec.wzred.usermgr.AccountTestCase;

import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the shop tests: OWNER is the phone the seeded shop 1 belongs to, so signing it up logs in
 * that shop's owner.
 */
public abstract class ShopsTestCase extends AccountTestCase {

    protected static final String OWNER = "13900000001";

    /** Sends the request bean to the path as the app's request for it does (e.g. a claim on the home tab). */
    protected JsonObject post(String path, BaseRequestBean bean) throws Exception {
        // The bean's own params map builds the JSON body, so the server gets the same body the
        // app's request would send.
        return post(path, bean.getJsonBody(bean.getParamsHashMap()));
    }

    /** The logged-in user claims a packet of the shop: the amount (fen). */
    protected String claim(String shopid) throws Exception {
        GetRedRequestBean bean = new GetRedRequestBean();
        bean.shopid = shopid;
        // Reads "money" as text rather than a number, so callers compare the amount exactly as the
        // server wrote it.
        return post("/homepage/takered", bean).get("money").getAsString();
    }

    /** The app's alert dialog (AlertDialogBuilder) once it shows. */
    protected static Dialog alert() throws Exception {
        // Waits for the alert's positive button, so an unrelated dialog shown earlier is not taken
        // for the alert.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_alert_dialog_builder_positive) != null;
        }, 10000);
        return ShadowDialog.getLatestDialog();
    }
}
