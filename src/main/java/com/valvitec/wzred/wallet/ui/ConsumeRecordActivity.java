/*
 * Shows the user's consumption records in a paged pull-to-refresh list. initView binds the adapter
 * to the consumeInfos list, which the adapter shares with this class. initData, pull-down and
 * load-more all call requestConsumeRecords, which sends the current page with flag 1.
 * onResultWithData replaces the list on page 1 and appends on later pages. It then moves page
 * forward or turns off load-more, depending on the server's page count.
 */
package com.valvitec.wzred.wallet.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.wallet.adapter.ConsumeRecordAdapter;
import com.valvitec.wzred.wallet.bean.ConsumeInfo;
import com.valvitec.wzred.wallet.protocol.ConsumeRecordR;
import com.valvitec.wzred.wallet.protocol.ConsumeRecordRequest;
import com.valvitec.wzred.wallet.protocol.ConsumeRecordRequestBean;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.valvitec.wzred.baseui.view.refresh.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 */
public class ConsumeRecordActivity extends BaseActivity implements View.OnClickListener {

    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;

    private List<ConsumeInfo> consumeInfos;
    private ConsumeRecordAdapter adapter;

    /**
     * This is the next 1-based page to request. Pull-down resets it to 1, and each result that is
     * not the last page increments it.
     */
    private int page = 1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wallet_consume_record_view, container, false);
    }

    @Override
    public void onResultWithData(String threadName, int threadFlag, Object data) {
        super.onResultWithData(threadName, threadFlag, data);
        // The spinner is stopped before the flag is checked, so it stops for every result.
        refreshLayout.refreshComplete();
        switch (threadFlag) {
            case 1:
                ConsumeRecordR response = (ConsumeRecordR) data;
                // A null or empty result shows the no-data view and returns before the list is
                // touched, so the rows shown are left as they were.
                if (response == null || response.getDatalist() == null
                        || response.getDatalist().size() == 0) {
                    showNoData(R.drawable.iv_no_data_icon, "小主，暂无数据哦～");
                    return;
                }
                hideNoData();
                // Page 1 comes from the first load or a pull-down, so the list is replaced, not
                // appended to.
                if (page == 1) {
                    consumeInfos.clear();
                }
                consumeInfos.addAll(response.getDatalist());
                adapter.notifyDataSetChanged();
                // Example with total_page 3: after page 1 loads, page becomes 2 and load-more
                // stays on. After page 3 loads, load-more is turned off and page stays 3.
                if (page >= response.getTotal_page()) {
                    refreshLayout.setLoaderMore(false);
                } else {
                    page++;
                    refreshLayout.setLoaderMore(true);
                }
                break;

        }
    }

    @Override
    public boolean onFailure(String threadName, int threadFlag, int rspCookie, String desc) {
        // The refresh indicator is stopped on failure too, otherwise it would keep spinning after
        // an error.
        refreshLayout.refreshComplete();
        return super.onFailure(threadName, threadFlag, rspCookie, desc);
    }

    @Override
    protected void initView() {
        consumeInfos = new ArrayList<>();

        titleName.setText("消费记录");

        refreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
        refreshLayout.setRefreshDate(true);
        refreshLayout.setLoaderMore(false);
        listView = (ListView) findView(R.id.lv_consume_view);

        adapter = new ConsumeRecordAdapter(this, consumeInfos);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);

        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            // 加载更多
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // No reset here: page was already advanced when the previous page arrived.
                requestConsumeRecords();
            }

            // 下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Setting page back to 1 makes the next result replace the list.
                page = 1;
                requestConsumeRecords();
            }
        });
    }

    @Override
    protected void initData() {
        requestConsumeRecords();

    }

    private void requestConsumeRecords() {
        ConsumeRecordRequestBean bean = new ConsumeRecordRequestBean();
        // The bean takes the page number as text.
        bean.page = page + "";
        ConsumeRecordRequest request = new ConsumeRecordRequest(
                AppServices.getInstance().getRequestQueue(), this, bean, "consume_list", 1);
        request.run();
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
