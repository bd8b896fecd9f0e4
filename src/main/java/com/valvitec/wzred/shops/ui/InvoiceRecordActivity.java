/*
 * Shows the current shop's invoice records in a list and opens a receipt web page when a row is
 * tapped. initData sends one list request for the shop id from UserManager, tagged with server id
 * 1. onResultWithData then refills the shared list behind the adapter, or shows the empty-state
 * view when the reply or its data is missing or empty.
 */
package com.valvitec.wzred.shops.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.h5.H5Navigator;
import com.valvitec.wzred.home.bean.InvoiceRecordBean;
import com.valvitec.wzred.home.protocol.InvoiceListR;
import com.valvitec.wzred.home.protocol.InvoiceListRequest;
import com.valvitec.wzred.home.protocol.InvoiceListRequestBean;
import com.valvitec.wzred.shops.adapter.InvoiceRecordAdapter;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.integration.manager.AppServices;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票记录
 */
public class InvoiceRecordActivity extends BaseActivity implements View.OnClickListener {

	private PtrClassicFrameLayout refreshLayout;
	private ListView recordList;
	/**
	 * The adapter holds this same list, so replies change it in place and then call
	 * notifyDataSetChanged.
	 */
	private List<InvoiceRecordBean> invoiceRecords;
	private InvoiceRecordAdapter adapter;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.activity_invoice_record_view, container, false);
	}

	@Override
	protected void initView() {
		invoiceRecords = new ArrayList<InvoiceRecordBean>();
		titleName.setText("记录");
		refreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
		refreshLayout.setRefreshDate(true);
		refreshLayout.setLoaderMore(false);
		recordList = (ListView) findView(R.id.lv_record_list);
		adapter = new InvoiceRecordAdapter(this, invoiceRecords);
		recordList.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(this);
		recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes straight into invoiceRecords, which matches the
				// adapter's rows because both share one list.
				InvoiceRecordBean item = invoiceRecords.get(position);
				//跳转到发票详情页
				String url = "http://app.example".contains("app.example")?"https://app.example/httpswzred/receipt.html?orderid="+item.getOrder_id()+"&token=" + UserManager.getInstance().getUserInfo().getToken():"http://192.168.0.75:9696/httpswzred/receipt.html?orderid="+item.getOrder_id()+"&token=" + UserManager.getInstance().getUserInfo().getToken();
				H5Navigator.getInstance().openProcotol(InvoiceRecordActivity.this, "详情", url);
				}
		});
	}

	@Override
	protected void initData() {
		// The list is requested once, when the screen is set up.
		loadInvoiceList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_public_title_back:// 返回
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onResultWithData(String strTag, int nServerID, Object result) {
		super.onResultWithData(strTag, nServerID, result);
		switch (nServerID) {
		case 1:// 发票列表
			InvoiceListR invoiceListR = (InvoiceListR) result;
			// A null reply, null data or an empty list all show the "暂无记录" empty state.
			if (invoiceListR != null && invoiceListR.getDatainfo() != null) {
				if (invoiceListR.getDatainfo().size() != 0) {
					hideNoData();
					// Clearing before addAll makes each reply replace the rows rather than append
					// duplicates.
					invoiceRecords.clear();
					invoiceRecords.addAll(invoiceListR.getDatainfo());
					adapter.notifyDataSetChanged();
				} else {
					showNoData(R.drawable.iv_wzred_no_data_icon, "暂无记录");
				}
			} else {
				showNoData(R.drawable.iv_wzred_no_data_icon, "暂无记录");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onFailure(String strTag, int nServerID, int nCode, String strDes) {
		// Failures get only the base class handling, with nothing added for server id 1.
		return super.onFailure(strTag, nServerID, nCode, strDes);
	}

	/**
	 * 加载发票列表
	 * 
	 * @Title: loadInvoiceList
	 */
	private void loadInvoiceList() {
		InvoiceListRequestBean requestBean = new InvoiceListRequestBean();
		// The request is scoped to the shop id held by UserManager.
		requestBean.shopid = UserManager.getInstance().getShopId();
		InvoiceListRequest invoiceListRequest = new InvoiceListRequest(AppServices
				.getInstance().getRequestQueue(), InvoiceRecordActivity.this, requestBean,
				"invoicelist", 1);
		invoiceListRequest.run();
	}

}
