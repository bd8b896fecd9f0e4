/*
 * Shows one withdrawal record, passed in as the serializable "withdraw_info" extra, on a single
 * details screen. Status "1" shows the in-progress icon and hides the completion row. Status "2"
 * shows success and the credit time. Any other value, including null, is shown as a failure with
 * its reason in that row. The amount, Alipay account and creation time are always shown. The fee
 * row appears only for a positive commission.
 */
package com.valvitec.wzred.wallet.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzframe.date.DateUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.wallet.bean.WithdrawInfo;

public class WithdrawDetailActivity extends BaseActivity {

	private WithdrawInfo withdrawInfo;

	private ImageView statusIcon;
	// SUCCESS状态文字显示
	private TextView statusText;
	private TextView moneyText;
	private TextView alipayText;
	private TextView timeText;
	private TextView trueTimeText;
	private TextView trueTimeLabel;
	private RelativeLayout trueTimeLayout;
	private LinearLayout poundageLayout;
	private TextView poundageText;
	private TextView trueMoneyText;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_withdraw_detail_view, container, false);
	}

	@Override
	protected void initView() {
		// Every field below is read from this object, so the extra must be present.
		withdrawInfo = (WithdrawInfo) getIntent().getSerializableExtra("withdraw_info");
		titleName.setText("提现详情");

		statusIcon = (ImageView) findView(R.id.iv_deal_detail_withdraw_icon);
		statusText = (TextView) findView(R.id.tv_deal_detail_withdraw_state);
		moneyText = (TextView) findView(R.id.tv_deal_detail_withdraw_money);

		poundageLayout = (LinearLayout) findView(R.id.ll_withdraw_poundate);

		poundageText = (TextView) findView(R.id.tv_deal_detail_withdraw_poundage);
		trueMoneyText = (TextView) findView(R.id.tv_deal_detail_withdraw_true_money);
		alipayText = (TextView) findView(R.id.tv_deal_detail_withdraw_alipay);
		timeText = (TextView) findView(R.id.tv_deal_detail_withdraw_time);
		trueTimeText = (TextView) findView(R.id.tv_deal_detail_withdraw_true_time);
		trueTimeLabel = (TextView) findView(R.id.tv_deal_detail_withdraw_true_time_txt);
		trueTimeLayout = (RelativeLayout) findView(R.id.rl_deal_detail_withdraw_true_time);

		// 根据状态显示
		if ("1".equals(withdrawInfo.getStatus())) {//PROCESSING
			statusIcon.setImageResource(R.drawable.iv_withdrawing_icon);
			trueTimeLayout.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
		} else if ("2".equals(withdrawInfo.getStatus())) {//SUCCESS
			statusIcon.setImageResource(R.drawable.iv_status_success_icon);
			statusText.setVisibility(View.VISIBLE);
			trueTimeLayout.setVisibility(View.VISIBLE);
			// The same label and value pair is reused: it shows the credit time on success and the
			// reason on failure.
			trueTimeLabel.setText("入账时间");
			trueTimeText.setText(DateUtils.formatTime(withdrawInfo.getCompletetime(), 1));
		} else { //FAILURE
			statusIcon.setImageResource(R.drawable.iv_withdraw_fail_icon);
			statusText.setVisibility(View.GONE);
			trueTimeLayout.setVisibility(View.VISIBLE);
			trueTimeLabel.setText("失败原因");
			trueTimeText.setText(withdrawInfo.getReason());
		}

		moneyText.setText(MoneyUtils.formatMoney(withdrawInfo.getMoney()) + "元");
		alipayText.setText(withdrawInfo.getAlipay_account());
		timeText.setText(DateUtils.formatTime(withdrawInfo.getCreatetime(), 1));

		if (TextUtils.isEmpty(withdrawInfo.getCommission())) {
			poundageLayout.setVisibility(View.GONE);
		} else if (Double.valueOf(withdrawInfo.getCommission()) / 100.0 <= 0) {
			poundageLayout.setVisibility(View.GONE);
		} else {
			poundageLayout.setVisibility(View.VISIBLE);
			// The raw commission value goes to MoneyUtils.formatMoney, the same way the amount
			// does above.
			poundageText.setText(MoneyUtils.formatMoney(withdrawInfo.getCommission()));
		}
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

	}
}
