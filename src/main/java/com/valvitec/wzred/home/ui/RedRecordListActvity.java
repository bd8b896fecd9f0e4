/*
 * Shows a paged list of red-packet records for one type, taken from the "type" intent extra, under
 * a header that shows the total amount. updateTitle sets the title and header label from the type.
 * loadRecords sends "type_detail" with the current page and the type as result type 1.
 * onResultWithData either shows the empty placeholder or merges the page into redRecordList, and
 * it advances the page only while more pages remain. A pull resets the page to 1, while load-more
 * requests the page that was already advanced. Type "3" also shows a title option that opens the
 * stolen-packet list.
 */
package com.valvitec.wzred.home.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.valvitec.wzred.home.HomeNavigator;
import com.valvitec.wzred.home.adapter.RedTypeDetailAdapter;
import com.valvitec.wzred.home.bean.RedTypeDetailBean;
import com.valvitec.wzred.home.protocol.GetTypeDetailR;
import com.valvitec.wzred.home.protocol.GetTypeDetailRequest;
import com.valvitec.wzred.home.protocol.GetTypeDetailRequestBean;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.valvitec.wzred.baseui.view.refresh.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

public class RedRecordListActvity extends BaseActivity implements View.OnClickListener {
    private LinearLayout topLayout;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private RedTypeDetailAdapter redRecordAdapter;
    private List<RedTypeDetailBean> redRecordList;
    private TextView redMoneyText;
    private TextView totalMoneyText;

    /**
     * The next page to request. Example with total_page 3: page 1 loads and page becomes 2,
     * load-more fetches 2 and page becomes 3, then load-more fetches 3 and turns itself off
     * because 3 >= 3, leaving page at 3.
     */
    private int page = 1;
    /**
     * Types "1", "2", "3" and "6" each get their own title and header label. Any other value
     * leaves both texts empty.
     */
    private String type;

    /** 根据类型更改头部数据显示,以及标题 */
    private void updateTitle() {
        String title = "",
                redMoneyTitle = "";
        switch (type) {
            case "1":
                title = "领取红包金额";
                redMoneyTitle = "您已累计领取红包";
                break;
            case "2":
                title = "抢得红包金额";
                redMoneyTitle = "您已累计抢得红包";
                break;
            case "3":
                title = "偷取红包金额";
                redMoneyTitle = "您已累计偷取红包";
                // Only type "3" shows the option text. Its click is handled in onClick, which
                // opens the stolen-packet list.
                titleOptionText.setVisibility(View.VISIBLE);
                titleOptionText.setText("被偷详情");
                titleOptionText.setPadding(0, 0, 0, 0);
                titleOptionText.setTextColor(ContextCompat.getColor(this, R.color.red_font_normal));
                break;
            case "6":
                title = "我的提现";
                redMoneyTitle = "您已累计提现";
                break;
        }
        titleName.setText(title);
        redMoneyText.setText(redMoneyTitle);
    }

    private void loadRecords() {
        GetTypeDetailRequestBean bean = new GetTypeDetailRequestBean();
        // The page number is sent as a string.
        bean.page = page + "";
        bean.type = type;
        new GetTypeDetailRequest(AppServices.getInstance().getRequestQueue(), this, bean,
                "type_detail", 1).run();
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_red_record_list_view, viewGroup, false);
    }

    @Override
    protected void initView() {
        redRecordList = new ArrayList<RedTypeDetailBean>();
        // The type must be read here, before updateTitle runs at the end of this method.
        type = getIntent().getStringExtra("type");
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
        refreshLayout.setRefreshDate(true);
        // Load-more starts off. onResultWithData turns it on once the server reports more pages
        // than the current one.
        refreshLayout.setLoaderMore(false);

        topLayout = (LinearLayout) findView(R.id.ll_top_layout);
        redMoneyText = (TextView) findView(R.id.tv_red_money_txt);
        totalMoneyText = (TextView) findView(R.id.tv_total_red_money);
        listView = (ListView) findView(R.id.lv_red_record_list);
        redRecordAdapter = new RedTypeDetailAdapter(this, redRecordList);
        listView.setAdapter(redRecordAdapter);
        updateTitle();
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        titleOptionText.setOnClickListener(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frameLayout) {
                // Resetting the page to 1 makes the reply replace the list instead of appending to
                // it.
                page = 1;
                loadRecords();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frameLayout) {
                // The page is not changed here, because onResultWithData already moved it forward
                // after the previous page arrived.
                loadRecords();
            }
        });
    }

    @Override
    protected void initData() {
        loadRecords();
    }

    @Override
    public void onResultWithData(String threadName, int resultType, Object data) {
        super.onResultWithData(threadName, resultType, data);
        // Runs before the switch, so the refresh header stops for any result type, including a
        // null reply.
        refreshLayout.refreshComplete();
        switch (resultType) {
            case 1:
                GetTypeDetailR result = (GetTypeDetailR) data;
                if (result != null) {
                    // The total is updated even when the record list is empty.
                    totalMoneyText.setText(MoneyUtils.formatMoney(result.getTotal_money()));
                    if (result.getDatainfo() == null || result.getDatainfo().size() == 0) {
                        showNoData(R.drawable.iv_no_data_icon, "小主，暂无数据哦～");
                        // INVISIBLE hides the header but keeps its space in the layout.
                        topLayout.setVisibility(View.INVISIBLE);
                    } else {
                        topLayout.setVisibility(View.VISIBLE);
                        hideNoData();
                        // The first page replaces the list, and later pages are appended.
                        if (page == 1) {
                            redRecordList.clear();
                        }
                        redRecordList.addAll(result.getDatainfo());
                        redRecordAdapter.notifyDataSetChanged();
                        if (page >= result.getTotal_page()) {
                            // On the last page, page is not incremented, so a pull is needed to
                            // start again from page 1.
                            refreshLayout.setLoaderMore(false);
                        } else {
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
        // The page counter is left unchanged, so a retried load-more asks for the same page again.
        refreshLayout.refreshComplete();
        return super.onFailure(threadName, threadFlag, errorNo, errorMsg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_public_title_back:
                finish();
                break;
            // This option text is only visible for type "3", as set in updateTitle.
            case R.id.tv_public_title_option:
                // 被偷详情
                HomeNavigator.getInstance().openBeStealRedList(this);
                break;
        }
    }
}
