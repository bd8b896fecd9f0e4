/*
 * Static notice shown after a withdrawal is submitted. It reuses the shared alert tips layout,
 * fills the title and body from string resources, and closes when OK is tapped.
 */
package com.valvitec.wzred.wallet.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;

public class WithdrawSuccesActivity extends BaseActivity {

    private TextView titleText;
    private TextView contentText;
    private Button okButton;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with other alert screens, so the view ids below belong to it.
        return inflater.inflate(R.layout.activity_public_alert_tips_view, container, false);
    }

    @Override
    protected void initView() {
        titleText = (TextView) findView(R.id.tv_public_alert_title);
        contentText = (TextView) findView(R.id.tv_public_alert_content);
        okButton = (Button) findView(R.id.btn_public_status_ok);

        titleText.setText(getResources().getString(R.string.withdraw_send_sub));
        contentText.setText(getResources().getString(R.string.withdraw_send_content));
    }

    @Override
    protected void initListener() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen returns to whatever is under it. The withdraw screen has
                // already finished itself by then.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
