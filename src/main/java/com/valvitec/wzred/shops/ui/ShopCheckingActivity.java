/*
 * Shows a fixed notice that a merchant application is under review, using the shared alert-tips
 * layout with its title and body taken from string resources. Its only action is the OK button,
 * which closes the screen.
 */
package com.valvitec.wzred.shops.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;

/**
 * 商户审核中界面
 */
public class ShopCheckingActivity extends BaseActivity {
    private TextView titleView;
    private TextView contentText;
    private Button okButton;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_public_alert_tips_view, container, false);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findView(R.id.tv_public_alert_title);
        contentText = (TextView) findView(R.id.tv_public_alert_content);
        okButton = (Button) findView(R.id.btn_public_status_ok);

        // Both texts are set here because the same layout also serves the payment-success screen,
        // which fills it with other wording.
        titleView.setText(getResources().getString(R.string.shops_checking_title));
        contentText.setText(getResources().getString(R.string.shops_checking_content));
    }

    @Override
    protected void initListener() {
        okButton.setOnClickListener(new View.OnClickListener() {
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
