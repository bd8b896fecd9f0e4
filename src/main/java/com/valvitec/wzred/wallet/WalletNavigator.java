/*
 * Starts the wallet screens from one shared instance: each method builds an explicit Intent with
 * the given Activity as context and launches it from that Activity or from a Fragment. Launching
 * through a Fragment sends any result to that Fragment's onActivityResult, not the Activity's.
 */
package com.valvitec.wzred.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valvitec.wzred.shops.ui.InvoiceRecordActivity;
import com.valvitec.wzred.wallet.ui.ConsumeRecordActivity;
import com.valvitec.wzred.wallet.ui.RechargeActivity;
import com.valvitec.wzred.wallet.ui.WithdrawActivity;
import com.valvitec.wzred.wallet.ui.WithdrawSuccesActivity;

public class WalletNavigator {

    /**
     * Created by the first getInstance call and reused after that; the navigator keeps no other
     * state.
     */
    private static WalletNavigator instance;

    public static WalletNavigator getInstance() {
        instance = instance == null ? new WalletNavigator() : instance;
        return instance;
    }

    public void startWithdrawSuccess(Activity activity) {
        activity.startActivity(new Intent(activity, WithdrawSuccesActivity.class));
    }

    public void startRecharge(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        // The result comes back to this activity's onActivityResult under the given requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public void startConsumeRecord(Fragment fragment, Activity activity) {
        Intent intent = new Intent(activity, ConsumeRecordActivity.class);
        fragment.startActivity(intent);
    }

    public void openInvoice(Fragment fragment, Activity activity) {
        fragment.startActivity(new Intent(activity, InvoiceRecordActivity.class));
    }

    public void startWithdraw(Fragment fragment, Activity activity, int requestCode, String money) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        // The amount travels as a String extra under the key withdraw_money, so the target screen
        // has to read it with that key and as a String.
        intent.putExtra("withdraw_money", money);
        fragment.startActivityForResult(intent, requestCode);
    }
}
