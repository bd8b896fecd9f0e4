/*
 * Shows the user's prize records in a pull-to-refresh list and lets the user act on a record
 * according to its status. loadPrizeList sends the "lucklist" request with result type 1. It runs
 * on start, on each pull, after the prize page returns RESULT_OK for request code 2, and after a
 * receive reply. receivePrize sends "getluck" with result type 3. Replies come back through
 * onResultWithData, which switches on that result type: type 1 refills prizeList in place for the
 * adapter, and type 3 shows the server message and reloads. onFailure stops the refresh animation
 * and shows the error text.
 */
package com.valvitec.wzred.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.dialog.AlertDialogBuilder;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.home.HomeNavigator;
import com.valvitec.wzred.home.adapter.PrizeRecordAdapter;
import com.valvitec.wzred.home.bean.PrizeBean;
import com.valvitec.wzred.home.protocol.GetPrizeRequest;
import com.valvitec.wzred.home.protocol.GetPrizeRequestBean;
import com.valvitec.wzred.home.protocol.PrizeRecordR;
import com.valvitec.wzred.home.protocol.PrizeRecordRequest;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.valvitec.wzred.baseui.view.refresh.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

public class PrizeRecordListActivity extends BaseActivity implements View.OnClickListener {
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private PrizeRecordAdapter prizeAdapter;
    /**
     * Created once in initView and handed to the adapter at construction. Later code only clears
     * and refills it, never reassigns it, and item clicks read from it by list position.
     */
    private List<PrizeBean> prizeList;

    /** 领取奖品 */
    private void receivePrize(String luckid) {
        // Only the luck id is filled in. The final argument 3 is the result type that routes the
        // reply to the case 3 branch of onResultWithData.
        GetPrizeRequestBean bean = new GetPrizeRequestBean();
        bean.luckid = luckid;
        new GetPrizeRequest(AppServices.getInstance().getRequestQueue(), this, bean, "getluck", 3).run();
    }

    private void loadPrizeList() {
        PublicRequestBean bean = new PublicRequestBean();
        // The request carries an empty public bean. Result type 1 sends the reply to the branch
        // that rebuilds the list.
        new PrizeRecordRequest(AppServices.getInstance().getRequestQueue(), this, bean, "lucklist", 1).run();
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_prize_record_list_view, viewGroup, false);
    }

    @Override
    protected void initView() {
        // The list must exist before the adapter is built from it a few lines below.
        prizeList = new ArrayList<PrizeBean>();
        titleName.setText("中奖纪录");
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
        refreshLayout.setRefreshDate(true);
        // Load-more stays off because this request has no page parameter, and onLoadMoreBegin does
        // nothing.
        refreshLayout.setLoaderMore(false);

        listView = (ListView) findView(R.id.lv_prize_record_list);
        prizeAdapter = new PrizeRecordAdapter(this, prizeList);
        listView.setAdapter(prizeAdapter);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frameLayout) {
                loadPrizeList();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frameLayout) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Status "1" opens the buyer page with request code 2, so onActivityResult can
                // reload the list when it comes back. Status "2" asks for confirmation before
                // receiving the prize. Any other status, or a null status, does nothing.
                final PrizeBean prizeBean = prizeList.get(position);
                if ("1".equals(prizeBean.getStatus())) {
                    HomeNavigator.getInstance().openPrizeBuyer(PrizeRecordListActivity.this,
                            prizeBean.getLuck_id(),
                            2);
                } else if ("2".equals(prizeBean.getStatus())) {
                    // 领取奖品
                    new AlertDialogBuilder(PrizeRecordListActivity.this).create()
                            .setTitle("确认收到奖品？")
                            .setCancelTextColor(ContextCompat.getColor(PrizeRecordListActivity.this, R.color.black_font_normal))
                            .setConfirmTextColor(ContextCompat.getColor(PrizeRecordListActivity.this, R.color.black_font_normal))
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // prizeBean is final so this listener can capture it. The
                                    // reply comes back as result type 3.
                                    receivePrize(prizeBean.getLuck_id());
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadPrizeList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从奖品页面返回后刷新列表
        if (resultCode == RESULT_OK && requestCode == 2) {
            loadPrizeList();
        }
    }

    @Override
    public void onResultWithData(String threadName, int resultType, Object data) {
        super.onResultWithData(threadName, resultType, data);
        switch (resultType) {
            case 1:
                // Called for every list reply, whether or not a pull started the request, so the
                // header never stays in its loading state.
                refreshLayout.refreshComplete();
                PrizeRecordR result = (PrizeRecordR) data;
                // An empty or null reply shows the placeholder and empties the list.
                if (result == null || result.getDatalist() == null || result.getDatalist().size() == 0) {
                    // Clearing and notifying before the placeholder is shown keeps rows from an
                    // earlier load from staying under it.
                    prizeList.clear();
                    prizeAdapter.notifyDataSetChanged();
                    showNoData(R.drawable.iv_nodata_prize_icon, "暂无中奖纪录");
                } else {
                    hideNoData();
                    prizeList.clear();
                    prizeList.addAll(result.getDatalist());
                    prizeAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // A null reply to the receive request shows no toast and does not reload the list.
                BaseResponse baseResponse = (BaseResponse) data;
                if (baseResponse != null) {
                    ToastUtil.show(baseResponse.getMsg(), Toast.LENGTH_SHORT);
                    loadPrizeList();
                }
                break;
        }
    }

    @Override
    public boolean onFailure(String threadName, int threadFlag, int errorNo, String errorMsg) {
        // Only the refresh state is reset here. The list keeps its previous contents after a
        // failed load.
        refreshLayout.refreshComplete();
        ToastUtil.show(errorMsg, Toast.LENGTH_SHORT);
        return super.onFailure(threadName, threadFlag, errorNo, errorMsg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the title back button is registered with this listener.
            case R.id.btn_public_title_back:
                finish();
                break;
        }
    }
}
