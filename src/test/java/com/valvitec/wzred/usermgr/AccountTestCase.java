package com.valvitec.wzred.usermgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valvitec.wzred.AppTestCase;
import com.valvitec.wzred.R;
import com.valvitec.wzred.pay.ui.WzPayActivity;
import com.valvitec.wzred.shops.ShopNavigator;
import com.valvitec.wzred.shops.ui.ShopPaymentActivity;
import com.valvitec.wzred.usermgr.ui.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the account tests: signUp registers a phone through RegisterActivity with the code the
 * server sent; payAtShop pays at a shop through the app's payment screen.
 */
public abstract class AccountTestCase extends AppTestCase {

    protected static final String PHONE = "13800000001";
    protected static final String PASS = "abc123";

    protected RegisterActivity signUp(String phone, String password) throws Exception {
        return signUp(new Intent(app(), RegisterActivity.class), phone, password);
    }

    /** Registers on the screen the intent opens; the user is then logged in. */
    protected RegisterActivity signUp(Intent intent, String phone, String password) throws Exception {
        RegisterActivity reg = launch(intent);
        type(reg, R.id.et_register_phone, phone);
        reg.findViewById(R.id.tv_register_checkcode).performClick();
        // lastCode stays null until the stub server has sent a code to this phone.
        waitFor(() -> server.lastCode(phone) != null, 10000);
        // Reads the latest code again, so a code sent earlier to the same phone is not used.
        type(reg, R.id.et_register_checkcode, server.lastCode(phone));
        type(reg, R.id.et_register_pass, password);
        reg.findViewById(R.id.btn_register).performClick();
        // Registration is done once the screen finishes.
        waitFor(reg::isFinishing, 10000);
        return reg;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void waitForToast(String text) throws Exception {
        // text.equals keeps a null latest toast from throwing while the test waits.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    protected static String token() {
        return UserManager.getInstance().getUserInfo().getToken();
    }

    /** The next activity of that type the given one started, skipping others (e.g. the login gate). */
    protected static Intent started(Activity activity, Class<? extends Activity> type) throws Exception {
        Intent intent;
        // Intents of other types are read and dropped along the way. Each read waits up to 10
        // seconds.
        do {
            intent = nextStarted(activity, 10000);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The payment screen for shop 1, as the scanner opens it. */
    protected static ShopPaymentActivity openPayment() throws Exception {
        // A bare activity stands in for the scanner. startPayment starts from it, and the intent
        // is read from its shadow.
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        ShopNavigator.getInstance().startPayment(scanner, "1", "老王面馆");
        return launch(shadowOf(scanner).getNextStartedActivity());
    }

    /** Runs the pay screen the payment screen started and hands its result back; returns its intent. */
    protected static Intent runPayment(ShopPaymentActivity pay) throws Exception {
        Intent request = started(pay, WzPayActivity.class);
        WzPayActivity wz = launch(request);
        waitFor(wz::isFinishing, 10000);
        // Results do not pass between activities here, so the pay screen's code and data are
        // handed back by hand.
        shadowOf(pay).receiveResult(request, shadowOf(wz).getResultCode(), shadowOf(wz).getResultIntent());
        return request;
    }

    /** Pays the amount (yuan) at shop 1 through the payment screen, as Alipay then answers. */
    protected static void payAtShop(String yuan) throws Exception {
        ShopPaymentActivity pay = openPayment();
        // The amount is typed in yuan.
        type(pay, R.id.et_pay_money, yuan);
        pay.findViewById(R.id.btn_pay).performClick();
        runPayment(pay);
    }
}
