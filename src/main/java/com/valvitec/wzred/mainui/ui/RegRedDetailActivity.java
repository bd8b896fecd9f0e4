/*
 * Shows the sign-up red packet amount, formatted by MoneyUtils from the current user's first_red
 * value, under a page title, with two buttons that both close the screen.
 */
package com.valvitec.wzred.mainui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.usermgr.UserManager;

public class RegRedDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView moneyText;
    private Button backButton;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_reg_red_view, container, false);
    }

    @Override
    protected void initView() {
        // titleName and titleBackButton are not declared here, so they come from BaseActivity.
        titleName.setText("红包金额");

        moneyText = (TextView) findView(R.id.tv_reg_red_money);
        backButton = (Button) findView(R.id.btn_back);

        moneyText.setText(MoneyUtils.formatMoney(UserManager.getInstance().getUserInfo().getFirst_red()));
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The bottom button and the title back button fall through to the same finish call.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_public_title_back:
                finish();
                break;
        }
    }
}
