/*
 * Confirms a finished shop payment, reusing the shared alert-tips layout: it sets the title,
 * relabels and pads the button, hides the body text and shows the title bar with the shop name
 * passed as "shop_name". Both the button and the title-bar back button close the screen, and
 * nothing is loaded or sent.
 */
package com.valvitec.wzred.shops.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;

/**
 * 支付成功页面
 */
public class ShopPaymentSuccesActivity extends BaseActivity {
    private TextView titleView;
    private TextView contentText;
    private Button backButton;
    private String shopName;
    private RelativeLayout titleBarLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_public_alert_tips_view, container, false);
    }

    @Override
    protected void initView() {
        shopName = getIntent().getStringExtra("shop_name");

        titleBarLayout = (RelativeLayout) findView(R.id.rl_public_title_layout);
        titleView = (TextView) findView(R.id.tv_public_alert_title);
        contentText = (TextView) findView(R.id.tv_public_alert_content);
        backButton = (Button) findView(R.id.btn_public_status_ok);

        titleView.setText("支付成功");
        backButton.setText("返回");
        // getDimension returns pixels for this device's density, cut to int here; the same values
        // pad both horizontal sides and both vertical sides.
        int leftPd = (int) getResources().getDimension(R.dimen.dp_25);
        int topPd = (int) getResources().getDimension(R.dimen.dp_8);
        backButton.setPadding(leftPd, topPd, leftPd, topPd);

        // INVISIBLE keeps the body's space in the layout, so the title and button stay where the
        // layout puts them.
        contentText.setVisibility(View.INVISIBLE);
        // Forced visible here so the shop name in titleName shows; the review-notice screen on the
        // same layout leaves the bar as the layout sets it.
        titleBarLayout.setVisibility(View.VISIBLE);
        titleName.setText(shopName);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
