/*
 * Shows a shop's ad images in a list. initView reads the shop id from the launching intent and
 * binds an adapter to an empty list. initData sends a request with flag 1, and onResultWithData
 * copies the reply's data list into that same list and refreshes the adapter. Only the list's
 * contents change, never the list object, so the adapter always holds the current data.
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
import com.valvitec.wzred.shops.adapter.ShopAdvImgAdapter;
import com.valvitec.wzred.shops.bean.ShopAdvImgBean;
import com.valvitec.wzred.shops.protocol.GetShopAdvImgR;
import com.valvitec.wzred.shops.protocol.GetShopAdvImgRequest;
import com.valvitec.wzred.shops.protocol.GetShopAdvImgRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：广告详情
 */
public class ShopAdvImgListActivity extends BaseActivity {
	private ListView listView;
	
	private String shopId;
	
	private List<ShopAdvImgBean> imgList;
	private ShopAdvImgAdapter adapter;
	
	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return layoutInflater.inflate(R.layout.activity_shop_adv_img_list_view, parent, false);
	}

	@Override
	public void onResultWithData(String threadName, int threadFlag, Object result) {
		super.onResultWithData(threadName, threadFlag, result);
		switch (threadFlag) {
		case 1:
			GetShopAdvImgR getShopAdvImgR = (GetShopAdvImgR) result;
			if (getShopAdvImgR != null) {
				if (getShopAdvImgR.getDatalist() != null) {
					// The list is cleared and refilled in place. A reply whose data list is null
					// leaves the images already shown untouched.
					imgList.clear();
					
					imgList.addAll(getShopAdvImgR.getDatalist());
					
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initView() {
		titleName.setText("广告详情");
		
		// This is null if the intent carries no "shopid" extra, and it is then sent in the request
		// as is.
		shopId = getIntent().getStringExtra("shopid");
		
		imgList = new ArrayList<ShopAdvImgBean>();
		
		listView = (ListView) findView(R.id.lv_listview);
		adapter = new ShopAdvImgAdapter(this, imgList);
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
	}

	@Override
	protected void initData() {
		loadAdvImgs();
	}
	
	/**
	 * 加载商家广告图片
	 */
	private void loadAdvImgs() {
		GetShopAdvImgRequestBean getShopAdvImgRequestBean = new GetShopAdvImgRequestBean();
		getShopAdvImgRequestBean.shop_id = shopId;
		
		// Flag 1 must match case 1 in onResultWithData, where the reply is cast to GetShopAdvImgR.
		GetShopAdvImgRequest getShopAdvImgRequest = new GetShopAdvImgRequest(AppServices.getInstance().getRequestQueue(), this, getShopAdvImgRequestBean, "getshopadvimg", 1);
		getShopAdvImgRequest.run();
	}
}
