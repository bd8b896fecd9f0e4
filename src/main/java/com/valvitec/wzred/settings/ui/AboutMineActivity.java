/*
 * Shows a fixed about screen with a title taken from a string resource and the app version name
 * from AppVersion; the title back button closes it. The overridden hooks createView, initView and
 * initListener fill in the base screen, using titleName, titleBackButton and findView from
 * BaseActivity.
 */
package com.valvitec.wzred.settings.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvitec.wzframe.app.AppVersion;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;

/**
 * Description 关于我们界面
 */
public class AboutMineActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionText;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_about_mine_view,container,false);
    }

    @Override
    protected void initView() {
        titleName.setText(getResources().getString(R.string.setting_about_us));
        versionText=(TextView)findView(R.id.tv_version_code);
        // The version name is read once when the view is set up; onResume does not refresh it.
        versionText.setText(AppVersion.getInstance().getVersionName());
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the title back button is given this listener, so only that id can finish the
        // screen.
        switch (v.getId()) {
            case R.id.btn_public_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
