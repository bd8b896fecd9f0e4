/*
 * Shows a paged list of BeStealRedInfo records from BeStealRedRequest, under a header with the
 * reply's total amount. initData asks for page 1. Pull-to-refresh resets page to 1 and reloads,
 * while load-more fetches whatever page is current. Each successful reply replaces the rows on
 * page 1 and appends them otherwise, then decides whether more pages exist. Success and failure
 * both end the refresh animation. Request flag 1 is the value onResultWithData switches on.
 */
package com.valvitec.wzred.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.home.adapter.BeStealRedAdapter;
import com.valvitec.wzred.home.bean.BeStealRedInfo;
import com.valvitec.wzred.home.protocol.BeStealRedR;
import com.valvitec.wzred.home.protocol.BeStealRedRequest;
import com.valvitec.wzred.home.protocol.BeStealRedRequestBean;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.valvitec.wzred.baseui.view.refresh.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

public class BeStealRedListActvity extends BaseActivity implements View.OnClickListener {
    private TextView totalMoneyView;
    private ListView recordListView;

    private BeStealRedAdapter recordAdapter;
    private List<BeStealRedInfo> recordList;

    private PtrClassicFrameLayout refreshLayout;
    /**
     * Next page to request, starting at 1. It only advances after a reply shows that more pages
     * remain.
     */
    private int page = 1;

    private LinearLayout topLayout;

    private void requestData() {
        BeStealRedRequestBean requestBean = new BeStealRedRequestBean();
        requestBean.page = page + "";
        // Flag 1 ties this request to case 1 in onResultWithData, and this activity acts as the
        // result callback.
        new BeStealRedRequest(AppServices.getInstance().getRequestQueue(), this, requestBean, "be_stael", 1).run();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_home_be_store_red_list_view, container, false);
    }

    @Override
    public void onResultWithData(String threadName, int threadFlag, Object object) {
        super.onResultWithData(threadName, threadFlag, object);

        // Stops the pull or load-more indicator, whichever one started the request.
        refreshLayout.refreshComplete();

        switch (threadFlag) {
            case 1:
                BeStealRedR response = (BeStealRedR) object;
                if (response != null) {
                    totalMoneyView.setText(MoneyUtils.formatMoney(response.getTotal_money()));
                    // A missing or empty datalist shows the no-data view and hides the total
                    // header, and page is left unchanged.
                    if (response.getDatalist() == null || response.getDatalist().size() == 0) {
                        showNoData(R.drawable.iv_no_data_icon, "小主，暂无数据哦～");
                        topLayout.setVisibility(View.INVISIBLE);
                    }else {
                        topLayout.setVisibility(View.VISIBLE);

                        hideNoData();
                        // Page 1 means a first load or a refresh, so the old rows are dropped
                        // before the new ones are added.
                        if (page == 1)
                            recordList.clear();
                        recordList.addAll(response.getDatalist());
                        recordAdapter.notifyDataSetChanged();

                        // Example with total_page 3: after page 1 arrives, page becomes 2 and
                        // load-more stays on. After page 3 arrives, 3 >= 3 turns load-more off and
                        // page stays at 3.
                        if (page >= response.getTotal_page())
                            refreshLayout.setLoaderMore(false);
                        else {
                            refreshLayout.setLoaderMore(true);
                            page++;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onFailure(String threadName, int threadFlag, int errorNo, String errorMsg) {
        // The indicator is stopped here too, so a failed request does not leave it spinning.
        refreshLayout.refreshComplete();
        return super.onFailure(threadName, threadFlag, errorNo, errorMsg);
    }

    @Override
    protected void initView() {
        recordList = new ArrayList<>();
        titleName.setText("被偷详情");

        topLayout = (LinearLayout) findView(R.id.ll_top_layout);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
        refreshLayout.setRefreshDate(true);
        // Load-more starts disabled and is only enabled once a reply reports further pages.
        refreshLayout.setLoaderMore(false);
        totalMoneyView = (TextView) findView(R.id.tv_total_red_money);
        recordListView = (ListView) findView(R.id.lv_red_record_list);
        recordAdapter = new BeStealRedAdapter(this, recordList);
        recordListView.setAdapter(recordAdapter);
    }

    @Override
    protected void initData() {

        requestData();
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2(){

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                requestData();
            }
        });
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
