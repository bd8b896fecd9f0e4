/*
 * Shows the signed-in shop's summary: rate, balance, today's and all-time trade, red-packet and
 * customer figures. requestMyShops runs on every onResume, so the figures reload each time the
 * screen comes back into view. The reply for server id 1 is stored in myShopsResult and copied
 * into the text views by bindShopsData. initView sizes the header from the screen width, and the
 * recharge text opens the wallet recharge flow.
 */
package com.valvitec.wzred.shops.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;
import com.valvitec.wzred.shops.ShopNavigator;
import com.valvitec.wzred.shops.protocol.MyShopsR;
import com.valvitec.wzred.shops.protocol.MyShopsRequest;
import com.valvitec.wzred.wallet.WalletNavigator;
import com.valvitec.integration.manager.AppServices;

/**
 * 我的店铺详情
 */
public class MyShopsActvity extends BaseActivity implements View.OnClickListener {

	private LinearLayout headLinearLayout;
	private RelativeLayout headContainer;
	private TextView againChanceText;
	private TextView moneyText;
	private TextView rechargeText;
	private TextView todayTradeText;
	private TextView todaySendRedText;
	private TextView todayNewPerText;
	private TextView todayAgainPerText;
	private TextView hisTradeText;
	private TextView hisSendRedText;
	private TextView hisPerNumText;
	private TextView hisAgainPerText;
	/**
	 * Holds the latest reply; it is replaced on each response, including by null.
	 */
	private MyShopsR myShopsResult;

	/**
	 * 绑定数据到首页面
	 * 
	 * @Title: bindShopsData
	 * @param myShopsR
	 */
	private void bindShopsData(MyShopsR myShopsR) {
		// Money values pass through MoneyUtils.formatMoney, while the rate and customer counts are
		// shown as returned.
		againChanceText.setText(myShopsR.getBack_rate());
		moneyText.setText(MoneyUtils.formatMoney(myShopsR.getBalance()));
		todayTradeText.setText(MoneyUtils.formatMoney(myShopsR.getToday_consume_money()));
		todaySendRedText.setText(MoneyUtils.formatMoney(myShopsR.getToday_send_red()));
		todayNewPerText.setText(myShopsR.getToday_rise_consumer());
		todayAgainPerText.setText(myShopsR.getToday_back_consumer());
		hisTradeText.setText(MoneyUtils.formatMoney(myShopsR.getHis_consume_money()));
		hisSendRedText.setText(MoneyUtils.formatMoney(myShopsR.getHis_send_red()));
		hisPerNumText.setText(myShopsR.getHis_consumer_num());
		hisAgainPerText.setText(myShopsR.getHis_back_consumer());
	}

	/**
	 * 请求我的店铺信息
	 * 
	 * @Title: requestMyShops
	 */
	private void requestMyShops() {
		// The request bean is sent with no fields set; only the request type and tag "getmyshops"
		// tell the server what to return.
		PublicRequestBean requestBean = new PublicRequestBean();
		MyShopsRequest myShopsRequest = new MyShopsRequest(AppServices.getInstance()
				.getRequestQueue(), MyShopsActvity.this, requestBean,
				"getmyshops", 1);
		myShopsRequest.run();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.activity_shops_myshop_view, container, false);
	}

	@Override
	public void onResultWithData(String strTag, int nServerID, Object result) {
		super.onResultWithData(strTag, nServerID, result);
		switch (nServerID) {
		case 1:// 获得我的店铺信息
			myShopsResult = (MyShopsR) result;
			// A null reply keeps the figures already on screen.
			if (myShopsResult != null) {
				bindShopsData(myShopsResult);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		titleName.setText(getResources().getString(R.string.my_shops));
		headContainer = (RelativeLayout) findView(R.id.rl_head_layout);
		headLinearLayout = (LinearLayout) findView(R.id.ll_myshop_head_layout);
		againChanceText = (TextView) findView(R.id.tv_myshop_again_chance);
		moneyText = (TextView) findView(R.id.tv_myshop_money);
		rechargeText = (TextView) findView(R.id.tv_myshop_recharge);
		todayTradeText = (TextView) findView(R.id.tv_myshop_today_trade_money);
		todaySendRedText = (TextView) findView(R.id.tv_myshop_today_send_red_money);
		todayNewPerText = (TextView) findView(R.id.tv_myshop_today_new_per);
		todayAgainPerText = (TextView) findView(R.id.tv_myshop_today_again_per);
		hisTradeText = (TextView) findView(R.id.tv_myshop_his_trade_money);
		hisSendRedText = (TextView) findView(R.id.tv_myshop_his_send_red_money);
		hisPerNumText = (TextView) findView(R.id.tv_myshop_his_per_num);
		hisAgainPerText = (TextView) findView(R.id.tv_myshop_his_again_per);

		int width = ScreenUtil.getScreenWidth(this);
		RelativeLayout.LayoutParams lp;
		// The header height is the screen width divided by 2.5, so a 1080-pixel-wide screen gives
		// a height of 432.
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (width / 2.5));
		int margin = (int) getResources().getDimension(R.dimen.dp_15);
		// The margins come off the screen width, so the header fits between them.
		lp.setMargins(margin, margin, margin, margin);
		headContainer.setLayoutParams(lp);
	}

	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(this);
		rechargeText.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_public_title_back:// 返回
			finish();
			break;
		case R.id.tv_myshop_recharge:// 充值
			// Opens recharge through WalletNavigator with the value 4.
			WalletNavigator.getInstance().startRecharge(this, 4);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 with RESULT_CANCELED opens the scanner with flag 1.
		if (requestCode == 2) {
			// Other request codes, and other result codes for request 2, are ignored.
			if (resultCode == RESULT_CANCELED) {
				ShopNavigator.getInstance().startCapture(this, 1);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the figures after returning from recharge or any other screen.
		requestMyShops();
	}

}
