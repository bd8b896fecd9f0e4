/*
 * Shows the shop ranking list page by page with pull-to-refresh and load-more, plus a formatted
 * total amount. currentPage is the page the next request asks for. A pull-down resets it to 1, and
 * each non-empty reply advances it until it reaches the reply's total page count, at which point
 * load-more is turned off. Replies are appended to rankingData, the same list the
 * ShopRankingAdapter holds, and a first-page reply clears it first. Tapping a row copies that
 * shop's fields into a RedInfo and opens the shop detail screen through ShopNavigator.
 */
package com.valvitec.wzred.shops.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.home.bean.RedInfo;
import com.valvitec.wzred.shops.ShopNavigator;
import com.valvitec.wzred.shops.adapter.ShopRankingAdapter;
import com.valvitec.wzred.shops.bean.ShopRankingBean;
import com.valvitec.wzred.shops.protocol.ShopRankingR;
import com.valvitec.wzred.shops.protocol.ShopRankingRequest;
import com.valvitec.wzred.shops.protocol.ShopRankingRequestBean;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.valvitec.wzred.baseui.view.refresh.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺总排行
 *
 */
public class ShopsRankingActivity extends BaseActivity implements View.OnClickListener {

    private PtrClassicFrameLayout refreshLayout;
    private TextView totalRedText;
    private ListView rankingListView;
    /**
     * 1-based page number sent with the next request; starting at 1 makes the first load fetch the
     * first page.
     */
    private int currentPage = 1;

    private ShopRankingAdapter rankingAdapter;
    private List<ShopRankingBean> rankingData;

    private void requestRanking(){
        ShopRankingRequestBean requestBean = new ShopRankingRequestBean();
        // The page number is sent as a string.
        requestBean.page = "" + currentPage;
        ShopRankingRequest request = new ShopRankingRequest(AppServices
                .getInstance().getRequestQueue(), this, requestBean, "shopranking", 1);
        request.run();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        return inflater.inflate(R.layout.activity_shops_ranking_view, container, false);
    }

    @Override
    public void onResultWithData(String tag, int tasknum, Object response) {
        super.onResultWithData(tag, tasknum, response);
        switch (tasknum){
            case 1:
                // The refresh or load-more indicator is stopped before the reply is checked, so it
                // also stops on an empty reply.
                refreshLayout.refreshComplete();
                ShopRankingR result = (ShopRankingR)response;
                // A null, missing or empty list changes nothing: the rows, the page counter and
                // the total text all stay as they were.
                if(result != null && result.getDatalist() != null && result.getDatalist().size() !=0){
                    // Page 1 means a first load or a pull-down refresh, so the old rows are
                    // dropped rather than appended to.
                    if(currentPage ==1){
                        rankingData.clear();
                    }
                    rankingData.addAll(result.getDatalist());
                    rankingAdapter.notifyDataSetChanged();
                    // With total_page 3, the replies for pages 1 and 2 move currentPage to 2 and 3
                    // and keep load-more on; the page 3 reply leaves it at 3 and turns load-more
                    // off.
                    if(currentPage >= result.getTotal_page()){
                        refreshLayout.setLoaderMore(false);
                    }else {
                        currentPage ++;
                        refreshLayout.setLoaderMore(true);
                    }
                    // The total amount is refreshed from every non-empty page.
                    totalRedText.setText(MoneyUtils.formatMoney(result.getTotal_red()));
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
        rankingData = new ArrayList<>();
        titleName.setText("店铺排行");
        refreshLayout = (PtrClassicFrameLayout)findView(R.id.fl_refresh_layout);
        refreshLayout.setRefreshDate(true);
        // Load-more starts disabled and is only enabled once a reply shows that more pages exist.
        refreshLayout.setLoaderMore(false);
        totalRedText = findView(R.id.tv_shops_total_red_money);
        rankingListView = findView(R.id.lv_shops_ranking_list);
        rankingAdapter = new ShopRankingAdapter(this, rankingData);
        rankingListView.setAdapter(rankingAdapter);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        rankingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopRankingBean rankingBean = rankingData.get(position);
                // The detail screen takes a RedInfo, so the ranking row's fields are copied into
                // one; the banner image comes from the row's biglogo.
                RedInfo redInfo = new RedInfo();
                redInfo.setShopid(rankingBean.getShopid());
                redInfo.setShoplogo(rankingBean.getShoplogo());
                redInfo.setShopimg(rankingBean.getBiglogo());
                redInfo.setShopname(rankingBean.getShopname());
                redInfo.setShopaddr(rankingBean.getShopaddr());
                redInfo.setGood_num(rankingBean.getGoodnum());
                redInfo.setShoptel(rankingBean.getShoptel());
                ShopNavigator.getInstance().startShopDetail(ShopsRankingActivity.this, redInfo);
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more fetches currentPage, which the last reply has already advanced to the
                // next page.
                requestRanking();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the reply clear the list before adding rows.
                currentPage = 1;
                requestRanking();
            }
        });
    }

    @Override
    protected void initData() {
        // The first load runs with currentPage still at 1.
        requestRanking();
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
