/*
 * Edits one shop field and returns it as a "text" extra with RESULT_OK. The "fromflag" extra picks
 * the mode: 1 is the name, 2 the address, 3 a discount rate capped by the "percent" extra, and any
 * other value the phone number. initView shows only that mode's input, and the save button reads
 * that input back. For mode 3, a text watcher keeps the rate to one decimal digit and turns a
 * leading dot into "0.".
 */
package com.valvitec.wzred.shops.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.mainui.AppUpdateState;

/**
 * 设置商户信息
 */
public class EditShopsInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText infoEdit;
	private EditText phoneEdit;
	private EditText serverEdit;
	private TextView serverPercentTips;//折扣比例提示
	private int fromFlag;
	/**
	 * Upper bound for mode 3, read from the "percent" extra with 0 as the default.
	 */
	private double percent;//当前店铺签约的服务费比例
	/**
	 * Maximum digits kept after the decimal point by afterTextChanged.
	 */
	private int decimalDigits = 1;// 小数的位数

	/**
	 * 显示服务费说明
	 */
	private void showRateDescDialog() {
		// The dialog is sized to the full display, and its close icon only dismisses it.
		final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_server_money_view, null);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		TextView tvDesc = (TextView) view.findViewById(R.id.tv_content);
		tvDesc.setText(AppUpdateState.getInstance().getUpdateInfo().getRate_desc_new());
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		Display display = getWindowManager().getDefaultDisplay();
		dialog.setContentView(view, new ViewGroup.LayoutParams(display.getWidth(), display.getHeight()));
		dialog.show();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.activity_shops_edit_shopinfo_view, container, false);
	}

	@Override
	protected void initView() {
		fromFlag = getIntent().getIntExtra("fromflag", 0);
		infoEdit = (EditText) findView(R.id.et_shops_info);
		serverEdit = (EditText) findView(R.id.et_shops_server);
		phoneEdit = (EditText) findView(R.id.et_shops_phone);
		serverPercentTips = (TextView) findView(R.id.tv_server_percent_tips);
		if (fromFlag == 1) {
			infoEdit.setVisibility(View.VISIBLE);
			titleName.setText("店铺名称");
			infoEdit.setText(getIntent().getStringExtra("text"));
		} else if (fromFlag == 2) {
			infoEdit.setVisibility(View.VISIBLE);
			titleName.setText("店铺地址");
			infoEdit.setText(getIntent().getStringExtra("text"));
		} else if (fromFlag == 3) {
			serverPercentTips.setVisibility(View.VISIBLE);
			serverEdit.setVisibility(View.VISIBLE);
			percent = getIntent().getDoubleExtra("percent", 0);
			titleName.setText("折扣比例");
			// The hint shows the allowed range from 0 up to the formatted contract rate.
			serverEdit.setHint("请输入" + 0 + "-" + MoneyUtils.formatRate(percent + "") + "(折)的折扣比例");
		} else {
			phoneEdit.setVisibility(View.VISIBLE);
			titleName.setText("店铺电话");
			phoneEdit.setText(getIntent().getStringExtra("text"));
		}
		titleOptionText.setVisibility(View.VISIBLE);
		titleOptionText.setText(getResources().getString(R.string.save));
		titleOptionText.setBackgroundResource(R.drawable.shape_red_square_border);
	}

	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(this);
		titleOptionText.setOnClickListener(this);
		serverPercentTips.setOnClickListener(this);
		serverEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing a lone dot replaces it with "0." and moves the cursor to the end, so the
				// input never begins with a bare dot.
				if (".".equals(s.toString())) {
					serverEdit.setText("0.");
					serverEdit.setSelection(serverEdit.getText().toString().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString().trim();
				if (s.toString().startsWith(".")) {
					serverEdit.setText("0.");
					serverEdit.setSelection(serverEdit.getText().toString().length());
				}
				int posDot = temp.indexOf(".");
				// Only extra digits after a dot at a position above 0 are trimmed, one character
				// per call: with decimalDigits 1, "8.55" has 2 digits after the dot, so delete(3,
				// 4) leaves "8.5".
				if (posDot > 0) {
					if (temp.length() - posDot - 1 > decimalDigits) {
						s.delete(posDot + decimalDigits + 1, posDot + decimalDigits + 2);
					}
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_server_percent_tips://显示折扣比例说明
			showRateDescDialog();
			break;
		case R.id.tv_public_title_option:// 保存
			String text;
			// Modes 1 and 2 read infoEdit, 3 reads serverEdit and 4 reads phoneEdit.
			if (fromFlag == 3) {
				text = serverEdit.getText().toString().trim();
			} else if (fromFlag == 4) {
				text = phoneEdit.getText().toString().trim();
			} else {
				text = infoEdit.getText().toString().trim();
			}
			// Empty input saves nothing and leaves the screen open.
			if (!TextUtils.isEmpty(text)) {
				if (fromFlag == 3) {//折扣比例输入不能超过签约折扣比例
					// A rate above the contract rate shows a toast, and the break leaves the
					// activity open without setting a result.
					if (Double.valueOf(text) > percent) {
						ToastUtil.show("折扣比例不能大于" + MoneyUtils.formatRate(percent + "") + "折", Toast.LENGTH_SHORT);
						break;
					}
				} else if (fromFlag == 4) {
					// Mode 4 only checks for exactly 11 characters.
					if (text.length() != 11) {
						ToastUtil.show("请输入正确手机格式", Toast.LENGTH_SHORT);
						break;
					}
				}
				// Passing the checks returns the trimmed text to the caller as the "text" extra
				// with RESULT_OK.
				Intent intent = new Intent();
				intent.putExtra("text", text);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.btn_public_title_back:// 返回
			finish();
			break;

		default:
			break;
		}

	}

}
