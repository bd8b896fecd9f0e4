/*
 * Shows one shop's details and its packet record list, and lets the user call the shop. The shop's
 * fields arrive as a serialized RedInfo extra named "shop_red_info". initView reads that extra and
 * binds it to the header views, and it is used again for the detail request and for the phone
 * number. The detail request runs as task number 1, and its reply refills recordData, the list the
 * ShopRecordAdapter was built on. Dialing goes through a CALL_PHONE permission check, either
 * straight from the click or after the permission screen returns.
 */
package com.valvitec.wzred.shops.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.integration.manager.AppServices;
import com.valvitec.permission.manager.PermissionUtils;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.home.bean.RedInfo;
import com.valvitec.wzred.shops.adapter.ShopRecordAdapter;
import com.valvitec.wzred.shops.bean.ShopRedRecordInfo;
import com.valvitec.wzred.shops.protocol.ShopDetailR;
import com.valvitec.wzred.shops.protocol.ShopDetailRequest;
import com.valvitec.wzred.shops.protocol.ShopDetailRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店详情
 *
 */
public class ShopsDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView shopBigImage;
    private ImageView shopLogo;
    private TextView shopNameText;
    private TextView goodNumText;
    private TextView shopAddrText;
    private ImageView phoneButton;
    private ListView recordList;

    /**
     * Backing list shared with recordAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same instance.
     */
    private List<ShopRedRecordInfo> recordData;
    private ShopRecordAdapter recordAdapter;

    /**
     * Shop data handed in by the caller; read in initView and then used by bindShopInfo,
     * requestShopDetail and dialing.
     */
    private RedInfo redInfo;

    /**
     * Opens the dialer with the number prefilled through a tel: URI, leaving the call itself to
     * the user; the new-task flag starts the dialer in its own task.
     */
    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void bindShopInfo(){
        if (redInfo != null) {
            ImageLoader.loadOptions(R.drawable.iv_big_default_img).display(shopBigImage, redInfo.getShopimg());
            ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(shopLogo, redInfo.getShoplogo());
            // The shop name fills both the title bar and the header text.
            titleName.setText(redInfo.getShopname());
            shopNameText.setText(redInfo.getShopname());
            shopAddrText.setText(redInfo.getShopaddr());
            // The like count gets a fixed suffix, so a count of 12 displays as 12人赞过.
            goodNumText.setText(redInfo.getGood_num() + "人赞过");
            // Hiding the phone button when the number is null or empty means onClick can only
            // reach dialing for shops that have a number.
            if(TextUtils.isEmpty(redInfo.getShoptel())){
                phoneButton.setVisibility(View.GONE);
            }else {
                phoneButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the detail query from the shop id and runs it under tag shopdetail and task number 1,
     * the number onResultWithData switches on.
     */
    private void requestShopDetail(){
        ShopDetailRequestBean requestBean = new ShopDetailRequestBean();
        requestBean.shopid = redInfo.getShopid();
        ShopDetailRequest request = new ShopDetailRequest(AppServices
                .getInstance().getRequestQueue(), this, requestBean, "shopdetail", 1);
        request.run();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.activity_shops_detail_view, container, false);
    }

    @Override
    public void onResultWithData(String tag, int tasknum, Object response) {
        super.onResultWithData(tag, tasknum, response);
        switch (tasknum){
            case 1:
                ShopDetailR result = (ShopDetailR)response;
                // A null reply or a missing data list leaves the earlier records on screen;
                // otherwise the list is swapped in place and the adapter redrawn.
                if(result != null && result.getDatalist() != null){
                    recordData.clear();
                    recordData.addAll(result.getDatalist());
                    recordAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean onFailure(String tag, int tasknum, int failureCode, String failureMsg) {
        return super.onFailure(tag, tasknum, failureCode, failureMsg);
    }

    @Override
    protected void initView() {
        recordData = new ArrayList<>();
        // Read before the views are bound, so bindShopInfo at the end of this method can use it.
        redInfo = (RedInfo)getIntent().getSerializableExtra("shop_red_info");
        shopBigImage = findView(R.id.iv_shops_big_img);
        shopLogo = findView(R.id.iv_shop_small_icon);
        shopNameText = findView(R.id.tv_shops_name);
        shopAddrText = findView(R.id.tv_shops_addr);
        goodNumText = findView(R.id.tv_shops_good_num);
        phoneButton = findView(R.id.iv_shops_phone);
        recordList = findView(R.id.lv_shops_detail_record_list);
        recordAdapter = new ShopRecordAdapter(this, recordData);
        recordList.setAdapter(recordAdapter);
        // The banner spans the screen width with a height of width / 1.77, truncated to int; a
        // 1080-pixel-wide screen gives 610.17, so 610 pixels.
        int width = ScreenUtil.getScreenWidth((Activity) activityContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                (int) (width / 1.77));
        shopBigImage.setLayoutParams(layoutParams);
        bindShopInfo();
    }

    @Override
    protected void initListener() {
        // Only the title back button and the phone button are wired here; onClick tells them apart
        // by view id.
        titleBackButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // requestShopDetail reads redInfo.getShopid(), so this depends on initView having loaded
        // redInfo first.
        requestShopDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one passed to startPermissionsActivity in onClick; dialing runs
        // only when that screen returns RESULT_CANCELED (all granted).
        if(requestCode == 10 && resultCode == RESULT_CANCELED){
            dialPhone(redInfo.getShoptel());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_public_title_back:
                finish();
                break;
            case R.id.iv_shops_phone:
                String[] permissions = {Manifest.permission.CALL_PHONE};
                // When CALL_PHONE is reported as denied, the permission screen is started with
                // request code 10 and dialing is left to onActivityResult; otherwise the number is
                // dialed at once.
                if(PermissionUtils.hasDeniedPermission(this, permissions)){
                    PermissionUtils.startPermissionsActivity(this, 10, 0, permissions);
                }else {
                    dialPhone(redInfo.getShoptel());
                }
                break;
        }
    }

}
