/*
 * A static confirmation screen whose every exit returns RESULT_OK, which PrizeBuyerActivity treats
 * as its signal to close as well.
 */
package com.valvitec.wzred.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;

public class PrizeBuyerSubSucActivity extends BaseActivity implements View.OnClickListener {
    private TextView backView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_prize_buyer_sub_suc_view, container, false);
    }

    @Override
    protected void initView() {
        titleName.setText("领奖");
        backView = (TextView) findView(R.id.tv_back);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * The system back key goes through the same RESULT_OK exit as the two buttons.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back button and the tv_back text fall through to the same exit.
            case R.id.btn_public_title_back:
            case R.id.tv_back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
