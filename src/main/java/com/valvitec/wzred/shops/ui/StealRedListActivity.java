/*
 * Lists one shop's packets and lets the user steal one through its row action. The shop comes in
 * as a serialized ShopInfoBean extra named "shop_info"; its images and name fill the header, and
 * its id drives the list request. Two requests share onResultWithData. Task 1 reloads the packet
 * list and count, and task 2 is a steal whose reply opens a GrabRedDialog and marks the stolen
 * packet's row as checked. The list is requested on every onResume rather than in initData, so it
 * reloads whenever the screen comes back into view.
 */
package com.valvitec.wzred.shops.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.home.dialog.GrabRedDialog;
import com.valvitec.wzred.home.protocol.GetRedR;
import com.valvitec.wzred.shops.adapter.ShopRedRecordAdapter;
import com.valvitec.wzred.shops.bean.ShopInfoBean;
import com.valvitec.wzred.shops.bean.ShopRedRecordInfo;
import com.valvitec.wzred.shops.protocol.StealRedListR;
import com.valvitec.wzred.shops.protocol.StealRedListRequest;
import com.valvitec.wzred.shops.protocol.StealRedListRequestBean;
import com.valvitec.wzred.shops.protocol.StealRedRequest;
import com.valvitec.wzred.shops.protocol.StealRedRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表
 *
 */
public class StealRedListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView shopBigImage;
    private ImageView shopLogo;
    private TextView shopNameText;
    private TextView redNumText;
    private ListView redListView;

    private ShopRedRecordAdapter recordAdapter;
    /**
     * Backing list shared with recordAdapter; positions reported by the adapter index into it, so
     * it is refilled in place.
     */
    private List<ShopRedRecordInfo> recordList;

    private ShopInfoBean shopInfo;
    /**
     * Copied from shopInfo in initView and sent with each list request.
     */
    private String shopId;

    /**
     * The adapter reports the tapped row's position, and the packet at that position in recordList
     * supplies the id to steal.
     */
    ShopRedRecordAdapter.OnStealClickListener redClickListener = new ShopRedRecordAdapter.OnStealClickListener() {
        @Override
        public void onStealClick(int position) {
            ShopRedRecordInfo redRecordInfo = recordList.get(position);
            stealRed(redRecordInfo.getRed_id());
        }
    };

    private void stealRed(String redid){
        // Task number 2 below routes the reply to the steal branch of onResultWithData.
        StealRedRequestBean requestBean = new StealRedRequestBean();
        requestBean.redid = redid;
        // The request is named by the packet's id, so its reply marks that packet's row.
        StealRedRequest request = new StealRedRequest(AppServices
                .getInstance().getRequestQueue(), this, requestBean, redid, 2);
        request.run();
    }

    private void bindShopInfo(){
        // Only the images and name are bound here; the packet count comes later from the list
        // reply.
        if (shopInfo != null) {
            ImageLoader.loadOptions(R.drawable.iv_big_default_img).display(shopBigImage, shopInfo.getShopimg());
            ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(shopLogo, shopInfo.getShoplogo());
            shopNameText.setText(shopInfo.getShopname());
        }
    }

    private void requestRedList(){
        StealRedListRequestBean bean = new StealRedListRequestBean();
        // Runs under task number 1 with the shop id taken from the extra.
        bean.shopid = shopId;
        StealRedListRequest request = new StealRedListRequest(AppServices
                .getInstance().getRequestQueue(), this, bean, "steal_red_list", 1);
        request.run();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.activity_steal_red_list_view, container, false);
    }

    @Override
    public void onResultWithData(String tag, int tasknum, Object response) {
        super.onResultWithData(tag, tasknum, response);
        switch (tasknum){
            case 1:
                StealRedListR stealRedListR = (StealRedListR)response;
                if(stealRedListR != null){
                    // The count comes from the reply's total_num, not from the size of the data
                    // list.
                    redNumText.setText(stealRedListR.getTotal_num());
                    // Clearing happens before the null check, so a reply without a data list
                    // empties the rows.
                    recordList.clear();
                    // A shop with no packets may send no data list.
                    if (stealRedListR.getDatalist() != null) {
                        recordList.addAll(stealRedListR.getDatalist());
                    }
                    recordAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                GetRedR getRedR = (GetRedR)response;
                // A null steal reply shows no dialog and leaves every row unchecked.
                if(getRedR != null){
                    GrabRedDialog dialog = new GrabRedDialog(this, R.style.AlertDialogStyle, null);
                    dialog.setData(3, getRedR);
                    dialog.showWithSound();
                    // Every row whose red_id equals the request tag is marked, so all rows sharing
                    // that id are checked; a tag that matches no row changes nothing.
                    for (ShopRedRecordInfo record : recordList) {
                        if (tag.equals(record.getRed_id())) {
                            record.setChecked(true);
                        }
                    }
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
        recordList = new ArrayList<>();
        // The extra must be present, because its shop id is read here, before bindShopInfo's null
        // check.
        shopInfo = (ShopInfoBean)getIntent().getSerializableExtra("shop_info");
        shopId = shopInfo.getShopid();
        titleName.setText("偷红包");
        shopBigImage = findView(R.id.iv_shops_big_img);
        shopLogo = findView(R.id.iv_shop_small_icon);
        shopNameText = findView(R.id.tv_shops_name);
        redNumText = findView(R.id.tv_red_num);
        redListView = findView(R.id.lv_steal_red_list);
        recordAdapter = new ShopRedRecordAdapter(this, recordList, redClickListener);
        redListView.setAdapter(recordAdapter);
        // Same banner sizing as the detail screen: full width, height width / 1.77 truncated, so
        // 720 pixels wide gives 406.
        int width = ScreenUtil.getScreenWidth((Activity) activityContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                (int) (width / 1.77));
        shopBigImage.setLayoutParams(layoutParams);
        bindShopInfo();
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
    }

    /**
     * Nothing is loaded here; onResume sends the list request, which also covers the first
     * display.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume brings the count and rows up to date after the user leaves and
        // returns.
        requestRedList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_public_title_back:
                finish();
                break;
        }
    }
}
