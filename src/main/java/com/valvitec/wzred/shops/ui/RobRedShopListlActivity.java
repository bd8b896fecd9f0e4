/*
 * Lists shops whose red packets can be grabbed, in a pull-to-refresh list, and lets the user grab
 * a packet or toggle a thumb-up on a shop. Each network call is queued with this activity as
 * listener, and its reply comes back to onResultWithData under the numeric id given to the
 * request: 1 for the shop list, 2 for a grab, 3 for a thumb-up. The list reloads on every
 * onResume, on pull-down, when an adapter countdown ends and after a non-null grab reply. shopList
 * is the same instance the adapter reads, so it is refilled in place and never replaced.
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
import com.valvitec.wzred.home.HomeNavigator;
import com.valvitec.wzred.home.dialog.GrabRedDialog;
import com.valvitec.wzred.home.protocol.GetRedR;
import com.valvitec.wzred.home.protocol.GrabRedRequest;
import com.valvitec.wzred.home.protocol.GrabRedRequestBean;
import com.valvitec.wzred.shops.adapter.ShopListAdapter;
import com.valvitec.wzred.shops.bean.ShopInfoBean;
import com.valvitec.wzred.shops.protocol.RobRedShopR;
import com.valvitec.wzred.shops.protocol.RobRedShopRequest;
import com.valvitec.wzred.shops.protocol.ThumbupR;
import com.valvitec.wzred.shops.protocol.ThumbupRequest;
import com.valvitec.wzred.shops.protocol.ThumbupRequestBean;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.valvitec.wzred.baseui.view.refresh.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

public class RobRedShopListlActivity extends BaseActivity implements View.OnClickListener {
    private ListView shopListView;
    private ShopListAdapter shopListAdapter;
    private PtrClassicFrameLayout listRefreshLayout;
    private List<ShopInfoBean> shopList;

    /**
     * Row callbacks from the adapter; each position indexes shopList, so it only matches the rows
     * the adapter is showing now.
     */
    ShopListAdapter.ShopActionListener itemClickListener = new ShopListAdapter.ShopActionListener() {
        @Override
        public void onCountdownEnd() {
            loadShopList();
        }

        @Override
        public void onRobClick(int position) {
            // Kept so that the grab reply, handled later under id 2, can pass this shop's logo and
            // name to the detail screen.
            selectedShop = shopList.get(position);
            grabRedPacket(selectedShop.getShopid());
        }

        @Override
        public void onGoodClick(int position) {
            // The thumb-up reply carries no shop, so the tapped shop is kept here; a list reload
            // before the reply can't move it to another row.
            ShopInfoBean shopInfo = shopList.get(position);
            likedShop = shopInfo;
            // State "1" means the user already liked the shop, so the tap sends type "2" to
            // withdraw the like; any other state sends "1".
            if ("1".equals(shopInfo.getState())) {
                thumbUpShop("2", shopInfo.getShopid());
            } else {
                thumbUpShop("1", shopInfo.getShopid());
            }
        }
    };
    private ShopInfoBean likedShop;
    private ShopInfoBean selectedShop;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_rob_red_shop_list_view, container, false);
    }

    @Override
    public void onResultWithData(String tag, int id, Object pResultObj) {
        super.onResultWithData(tag, id, pResultObj);
        // The case numbers are the ids passed to the request constructors in grabRedPacket,
        // thumbUpShop and loadShopList.
        switch (id) {
            case 1:
                // Stopped before either branch, so a null or empty reply still ends the pull-down
                // animation.
                listRefreshLayout.refreshComplete();
                RobRedShopR robRedShopR = (RobRedShopR) pResultObj;
                // A null reply, null list or empty list shows the no-data view and leaves the
                // previous rows in shopList as they were.
                if (robRedShopR == null || robRedShopR.getDatalist() == null || robRedShopR.getDatalist().size() == 0) {
                    showNoData(R.drawable.iv_no_data_icon, "小主，暂无数据哦～");
                } else {
                    hideNoData();
                    shopList.clear();
                    shopList.addAll(robRedShopR.getDatalist());
                    shopListAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                final GetRedR redResponse = (GetRedR) pResultObj;
                if (redResponse != null) {
                    // Tapping the dialog opens the grab detail screen with the shop that was
                    // tapped last and this reply.
                    GrabRedDialog grabRedDialog = new GrabRedDialog(this, R.style.AlertDialogStyle, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HomeNavigator.getInstance().openGrabRedDetail(RobRedShopListlActivity.this, selectedShop.getShoplogo(), selectedShop.getShopname(), redResponse, 1);
                        }
                    });
                    // setData only runs when a shop was recorded; the dialog is shown either way.
                    if (selectedShop != null) {
                        grabRedDialog.setData(2, redResponse);
                    }
                    grabRedDialog.showWithSound();
                    // Reloads so the rows reflect the server after the grab.
                    loadShopList();
                }
                break;
            case 3:
                ThumbupR thumbupR = (ThumbupR) pResultObj;
                if (thumbupR != null) {
                    int goodNum;
                    // The count is adjusted locally from the reply's state, not read from the
                    // server: good_num 5 becomes 6 when the state is "1" and 4 for any other
                    // state.
                    if ("1".equals(thumbupR.getState())) {
                        goodNum = likedShop.getGood_num() + 1;
                    } else {
                        goodNum = likedShop.getGood_num() - 1;
                    }
                    likedShop.setGood_num(goodNum);
                    // Storing the new state makes the next tap on this row send the opposite type.
                    likedShop.setState(thumbupR.getState());
                    shopListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean onFailure(String tag, int id, int errcode, String errMsg) {
        return super.onFailure(tag, id, errcode, errMsg);
    }

    @Override
    protected void initView() {
        shopList = new ArrayList<>();
        titleName.setText("抢红包");

        listRefreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
        listRefreshLayout.setRefreshDate(true);
        listRefreshLayout.setLoaderMore(false);

        shopListView = (ListView) findView(R.id.lv_rob_red_shop_list);

        shopListAdapter = new ShopListAdapter(this, shopList, itemClickListener);
        shopListView.setAdapter(shopListAdapter);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        listRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // Load-more has nothing to fetch here, so it only ends the indicator.
                listRefreshLayout.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadShopList();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_public_title_back:
                finish();
                break;
        }
    }

    /**
     * 点击抢按钮获取红包
     */
    private void grabRedPacket(String shopid) {
        GrabRedRequestBean grabRedRequestBean = new GrabRedRequestBean();
        grabRedRequestBean.shopid = shopid;
        // Id 2 routes the reply to the grab branch of onResultWithData.
        new GrabRedRequest(AppServices.getInstance().getRequestQueue(), this, grabRedRequestBean, "grab_red", 2).run();
    }

    /**
     * 点赞
     *
     * @param status 1是点赞 2 是取消点赞
     */
    private void thumbUpShop(String status, String shopId) {
        ThumbupRequestBean thumbupRequestBean = new ThumbupRequestBean();
        thumbupRequestBean.type = status;
        thumbupRequestBean.shop_id = shopId;
        new ThumbupRequest(AppServices.getInstance().getRequestQueue(), this, thumbupRequestBean, "good", 3).run();
    }

    /**
     * 加载商店列表
     */
    private void loadShopList() {
        PublicRequestBean requestBean = new PublicRequestBean();
        // The bean is sent with no fields set; id 1 routes the reply to the list branch.
        new RobRedShopRequest(AppServices.getInstance().getRequestQueue(), this, requestBean, "rop_red_shop", 1).run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display as well, since initData loads nothing, and again each time the
        // user comes back to this screen.
        loadShopList();
    }
}
