/*
 * Builds Intents for the shop screens and starts them from either an Activity or a Fragment,
 * putting each screen's inputs into named extras that the target screen must read under the same
 * keys. Screens opened with startActivityForResult report back under the given or fixed request
 * code. When the launch comes from a Fragment, the result goes to that fragment's
 * onActivityResult. The one shared instance also holds the big category list so that several
 * screens can read it.
 */
package com.valvitec.wzred.shops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valvitec.wzred.home.bean.RedInfo;
import com.valvitec.wzred.shops.bean.BigCategory;
import com.valvitec.wzred.shops.bean.ShopInfoBean;
import com.valvitec.wzred.shops.ui.CaptureActivity;
import com.valvitec.wzred.shops.ui.EditShopsInfoActivity;
import com.valvitec.wzred.shops.ui.RobRedShopListlActivity;
import com.valvitec.wzred.shops.ui.ShopPaymentActivity;
import com.valvitec.wzred.shops.ui.ShopPaymentSuccesActivity;
import com.valvitec.wzred.shops.ui.ShopsDetailActivity;
import com.valvitec.wzred.shops.ui.ShopsRankingActivity;
import com.valvitec.wzred.shops.ui.StealRedListActivity;
import com.valvitec.wzred.shops.ui.StealRedShopListlActivity;
import com.valvitec.wzred.shops.ui.UploadShopsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 跳转管理类
 */
public class ShopNavigator {

    /**
     * Created by getInstance on its first call and returned on every later call; nothing ever
     * clears it.
     */
    private static ShopNavigator instance;

    /**
     * Starts as an empty list, so getBigCategories returns a non-null list until the setter stores
     * something else. The setter keeps the given reference as it is, null included.
     */
    private List<BigCategory> bigCategories = new ArrayList<>();

    public static ShopNavigator getInstance() {
        if (instance == null) {
            instance = new ShopNavigator();
        }
        return instance;
    }

    //打开二维码扫描界面
    public void startCapture(Activity activity, int fromflag) {
        // Both capture starters send the same "fromflag" extra, so CaptureActivity can tell its
        // callers apart.
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("fromflag", fromflag);
        activity.startActivity(intent);
    }

    //打开编辑商铺信息界面
    public void startEditShopsPercent(Activity activity, int fromflag,int requestCode, double percent) {
        // The percent and text starters open the same EditShopsInfoActivity. They differ only in
        // the extra that carries the value: "percent" as a double, or "text" as a String.
        Intent intent = new Intent(activity, EditShopsInfoActivity.class);
        intent.putExtra("fromflag", fromflag);
        intent.putExtra("percent", percent);
        activity.startActivityForResult(intent, requestCode);
    }

    //打开编辑商铺信息界面
    public void startEditShopsText(Activity activity, int fromflag,int requestCode, String text) {
        Intent intent = new Intent(activity, EditShopsInfoActivity.class);
        intent.putExtra("fromflag", fromflag);
        intent.putExtra("text", text);
        activity.startActivityForResult(intent, requestCode);
    }

    //打开商铺详情界面
    public void startShopDetail(Activity activity, RedInfo redInfo) {
        Intent intent = new Intent(activity, ShopsDetailActivity.class);
        intent.putExtra("shop_red_info", redInfo);
        // Uses the fixed request code 1, so the calling activity's onActivityResult receives 1.
        activity.startActivityForResult(intent, 1);
    }

    //打开偷红包列表界面
    public void startStealRedList(Activity activity, ShopInfoBean shop, int fromflag) {
        Intent intent = new Intent(activity, StealRedListActivity.class);
        intent.putExtra("shop_info", shop);
        // Here fromflag becomes the request code and is not put into the Intent as an extra.
        activity.startActivityForResult(intent, fromflag);
    }

    //打开支付成功界面
    public void startPaymentSuccess(Activity activity, String shopName) {
        Intent intent = new Intent(activity, ShopPaymentSuccesActivity.class);
        intent.putExtra("shop_name", shopName);
        activity.startActivity(intent);
    }

    //打开商铺支付界面
    public void startPayment(Activity activity, String shop_id, String shopName) {
        Intent intent = new Intent(activity, ShopPaymentActivity.class);
        // The payment screen receives the shop id and name under "shop_id" and "shop_name"; the
        // success screen reads only "shop_name".
        intent.putExtra("shop_id", shop_id);
        intent.putExtra("shop_name", shopName);
        activity.startActivity(intent);
    }

    //打开商铺上报界面
    public void startUploadShops(Context activity, String mobile, String msgcode) {
        Intent intent = new Intent(activity, UploadShopsActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("msgcode", msgcode);
        activity.startActivity(intent);
    }


    //打开二维码扫描界面
    public void startCaptureForResult(Fragment fragment, Activity activity, int fromflag) {
        // The Intent uses the activity as its context but is launched by the fragment.
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("fromflag", fromflag);
        fragment.startActivity(intent);
    }

    //打开商铺排行界面
    public void startShopsRanking(Fragment fragment, Context context) {
        Intent intent = new Intent(context, ShopsRankingActivity.class);
        // Uses the fixed request code 1, delivered to the fragment rather than to its activity.
        fragment.startActivityForResult(intent, 1);
    }

    //打开被抢红包商铺列表界面
    public void startStealRedShopList(Fragment fragment, Context context,int requestCode) {
        Intent intent = new Intent(context, StealRedShopListlActivity.class);
        // The caller picks the request code, and the result comes back to the fragment.
        fragment.startActivityForResult(intent, requestCode);
    }

    public void setBigCategories(List<BigCategory> bigCategories) {
        this.bigCategories = bigCategories;
    }

    public List<BigCategory> getBigCategories() {
        return bigCategories;
    }

    public void startRobRedShopList(Fragment fragment, Context context,int requestCode) {
        // Same pattern as startStealRedShopList: the caller's request code, with the result
        // delivered to the fragment.
        Intent intent=new Intent(context, RobRedShopListlActivity.class);
        fragment.startActivityForResult(intent,requestCode);
    }

}
