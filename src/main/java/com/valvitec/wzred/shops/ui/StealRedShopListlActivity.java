/*
 * Lists the shops whose packets can be stolen, with pull-to-refresh, a per-row thumbs-up toggle
 * and a steal action that opens that shop's packet list. The shop list request, task 1, runs on
 * every onResume, on a pull-down and whenever a row's countdown ends. Its reply replaces shopList
 * in place, or shows the no-data view when the list is missing or empty. The thumbs-up request,
 * task 2, asks for the opposite of the tapped shop's state, and its reply adjusts clickedShop's
 * count and state before the adapter is redrawn.
 */
package com.valvitec.wzred.shops.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.shops.ShopNavigator;
import com.valvitec.wzred.shops.adapter.StealShopListAdapter;
import com.valvitec.wzred.shops.bean.ShopInfoBean;
import com.valvitec.wzred.shops.protocol.StealRedShopR;
import com.valvitec.wzred.shops.protocol.StealRedShopRequest;
import com.valvitec.wzred.shops.protocol.ThumbupR;
import com.valvitec.wzred.shops.protocol.ThumbupRequest;
import com.valvitec.wzred.shops.protocol.ThumbupRequestBean;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.valvitec.wzred.baseui.view.refresh.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * 可偷红包的商户列表
 *
 */
public class StealRedShopListlActivity extends BaseActivity implements View.OnClickListener {

    private PtrClassicFrameLayout refreshLayout;
    private ListView shopListView;

    /**
     * Backing list shared with shopListAdapter; row positions from itemListener index into it.
     */
    private List<ShopInfoBean> shopList;
    private StealShopListAdapter shopListAdapter;

    /** The shop of the last thumbs-up tap, kept so a list reload before the reply can't move it. */
    private ShopInfoBean clickedShop;

    /**
     * Callbacks from the adapter's rows, each steal or thumbs-up carrying the row position in
     * shopList.
     */
    StealShopListAdapter.OnShopActionListener itemListener = new StealShopListAdapter.OnShopActionListener() {

        @Override
        public void onCountdownEnd() {
            // A finished countdown reloads the whole list from the server.
            requestShopList();
        }

        @Override
        public void onStealClick(int position) {
            ShopInfoBean shopInfoBean = shopList.get(position);
            // Opens the tapped shop's packet list through ShopNavigator, passing the shop bean and
            // 5.
            ShopNavigator.getInstance().startStealRedList(StealRedShopListlActivity.this, shopInfoBean, 5);
        }

        @Override
        public void onGoodClick(int position) {
            ShopInfoBean shopInfo = shopList.get(position);
            clickedShop = shopInfo;
            // State "1" sends type "2" and any other state sends type "1", so each tap asks for
            // the opposite of the row's current state.
            if("1".equals(shopInfo.getState())){
                thumbUp("2", shopInfo.getShopid());
            }else {
                thumbUp("1", shopInfo.getShopid());
            }
        }

    };

    /**
     * Runs under tag good and task number 2; onResultWithData relies on clickedShop, not on the
     * reply, to know which shop the reply is for.
     */
    private void thumbUp(String type, String shop_id){
        ThumbupRequestBean requestBean = new ThumbupRequestBean();
        requestBean.type = type;
        requestBean.shop_id = shop_id;
        ThumbupRequest request = new ThumbupRequest(AppServices
                .getInstance().getRequestQueue(), this, requestBean, "good", 2);
        request.run();
    }

    private void requestShopList(){
        PublicRequestBean bean = new PublicRequestBean();
        // Sends a PublicRequestBean with no fields set here, so no shop or page parameter is
        // added.
        StealRedShopRequest request = new StealRedShopRequest(AppServices
                .getInstance().getRequestQueue(), this, bean, "steal_red_shop", 1);
        request.run();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.activity_steal_red_shop_list_view, container, false);
    }

    @Override
    public void onResultWithData(String tag, int tasknum, Object response) {
        super.onResultWithData(tag, tasknum, response);
        switch (tasknum){
            case 1:
                // The refresh indicator stops on every list reply, empty or not.
                refreshLayout.refreshComplete();
                StealRedShopR stealRedShopR = (StealRedShopR)response;
                // A null reply, a missing list and an empty list all lead to the no-data view.
                if(stealRedShopR != null && stealRedShopR.getDatalist() != null && stealRedShopR.getDatalist().size() != 0){
                    hideNoData();
                    shopList.clear();
                    shopList.addAll(stealRedShopR.getDatalist());
                    shopListAdapter.notifyDataSetChanged();
                }else {
                    showNoData(R.drawable.iv_no_data_icon, "小主，暂无数据哦～");
                }
                break;
            case 2:
                ThumbupR result = (ThumbupR)response;
                if(result != null){
                    int goodNum;
                    // The count moves by one in the direction the reply's state gives: with
                    // good_num 5, a reply state of "1" stores 6 and any other state stores 4.
                    if("1".equals(result.getState())){
                        goodNum = clickedShop.getGood_num() + 1;
                    }else {
                        goodNum = clickedShop.getGood_num() - 1;
                    }
                    clickedShop.setGood_num(goodNum);
                    // Storing the reply's state makes the next tap on this shop send the opposite
                    // type.
                    clickedShop.setState(result.getState());
                    shopListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean onFailure(String tag, int tasknum, int failureCode, String failureMsg) {
        // Stops the refresh indicator on any failure, so a failed pull-down does not leave it
        // spinning.
        refreshLayout.refreshComplete();
        return super.onFailure(tag, tasknum, failureCode, failureMsg);
    }

    @Override
    protected void initView() {
        shopList = new ArrayList<>();
        titleName.setText("偷红包");
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
        refreshLayout.setRefreshDate(true);
        // Load-more stays off because the whole list arrives in a single reply.
        refreshLayout.setLoaderMore(false);
        shopListView = findView(R.id.lv_steal_red_shop_list);
        shopListAdapter = new StealShopListAdapter(this, shopList, itemListener);
        shopListView.setAdapter(shopListAdapter);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // There are no further pages, so a load-more gesture only ends the indicator.
                refreshLayout.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestShopList();
            }
        });
    }

    /**
     * Left empty because onResume already requests the list, including on first display.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, such as coming back from a shop's packet list, reloads the
        // shops.
        requestShopList();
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
