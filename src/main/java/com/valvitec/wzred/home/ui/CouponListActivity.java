/*
 * Shows a paged list of the user's merchant coupons with pull-to-refresh and load-more. pageIndex
 * is the only paging state: it holds the page to ask for next, a refresh resets it to 1, and each
 * successful response either advances it or turns load-more off. The activity itself is the
 * request callback, so replies come back through onResultWithData and onFailure, which must both
 * end the refresh animation.
 */
package com.valvitec.wzred.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.home.adapter.CouponListAdapter;
import com.valvitec.wzred.home.bean.CouponInfoBean;
import com.valvitec.wzred.home.protocol.CouponListR;
import com.valvitec.wzred.home.protocol.CouponListRequest;
import com.valvitec.wzred.home.protocol.CouponListRequestBean;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.valvitec.wzred.baseui.view.refresh.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity{

    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private CouponListAdapter adapter;
    private List<CouponInfoBean> dataList;
    /**
     * Starts at 1 so the first load in initData asks for page one.
     */
    private int pageIndex = 1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_coupon_list_view,container,false);
    }

    @Override
    protected void initView() {
        titleName.setText("商家代金券");
        dataList = new ArrayList<>();
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
        refreshLayout.setRefreshDate(true);
        // Load-more stays off until a response shows that more pages exist.
        refreshLayout.setLoaderMore(false);
        listView = (ListView) findView(R.id.lv_listview);
        // The adapter holds this same list object, so the list is changed in place and then
        // notified.
        adapter = new CouponListAdapter(this,dataList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Uses the pageIndex already advanced by the previous response, so no increment is
                // needed here.
                loadCouponList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                loadCouponList();
            }
        });
    }

    @Override
    protected void initData() {
        loadCouponList();
    }

    @Override
    public void onResultWithData(String threadName, int threadFlag, Object data) {
        super.onResultWithData(threadName, threadFlag, data);
        // Called first so the pull indicator stops whether or not data came back.
        refreshLayout.refreshComplete();
        CouponListR couponListR = (CouponListR) data;
        // A missing response, a missing list or an empty list all show the no-data view; dataList
        // is left as it is in that case.
        if (couponListR == null || couponListR.getDatalist() == null || couponListR.getDatalist().size() == 0){
            showNoData(R.drawable.iv_no_data_icon,"暂无数据");
        }else {
            hideNoData();
            // Page one replaces the shown items; later pages are appended.
            if (pageIndex == 1){
                dataList.clear();
            }
            dataList.addAll(couponListR.getDatalist());
            adapter.notifyDataSetChanged();

            // Example with total_page 3: page 1 gives pageIndex 2 with load-more on, page 2 gives
            // 3, page 3 finds 3 >= 3 and turns load-more off.
            if (pageIndex >= couponListR.getTotal_page()){
                refreshLayout.setLoaderMore(false);
            }else {
                refreshLayout.setLoaderMore(true);
                pageIndex++;
            }
        }
    }

    @Override
    public boolean onFailure(String threadName, int threadFlag, int errCode, String errorDesp) {
        // Ends the refresh and shows the error text before the base class handles the failure.
        refreshLayout.refreshComplete();
        ToastUtil.show(errorDesp,Toast.LENGTH_SHORT);
        return super.onFailure(threadName, threadFlag, errCode, errorDesp);
    }

    private void loadCouponList(){
        CouponListRequestBean requestBean = new CouponListRequestBean();
        // The page number is sent as a string.
        requestBean.page = pageIndex + "";
        // The activity passes itself as the callback; thread name "coupon_list" with flag 1 tags
        // this request.
        new CouponListRequest(AppServices.getInstance().getRequestQueue(),this,requestBean,"coupon_list",1).run();
    }

}
