/*
 * Hosts three bottom tabs (home, withdraw records and mine) and switches among fragments that are
 * created lazily and then hidden or shown rather than replaced. initView selects the home fragment
 * and registers a receiver for the login-state broadcast. It also acts on update data left in
 * AppUpdateState by the splash screen: it shows SoftUpdateDialog, starts a background download or
 * deletes a leftover package. initData logs a stored user in again when the network is up; the
 * completion callback sends the login broadcast. The receiver then refreshes the first two
 * fragments and, on success, returns to home and may show the sign-up red packet dialog. Back must
 * be pressed twice within two seconds to exit.
 */
package com.valvitec.wzred.mainui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzframe.manager.AppExitManager;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.config.AppConfig;
import com.valvitec.wzred.home.fragment.HomeRedFragment;
import com.valvitec.wzred.home.fragment.RedRecordFragment;
import com.valvitec.wzred.mainui.AppUpdateState;
import com.valvitec.wzred.mainui.callback.OnCompleteListener;
import com.valvitec.wzred.mainui.dialog.RedPacketDialog;
import com.valvitec.wzred.mine.fragment.MineFragment;
import com.valvitec.wzred.softupdate.service.DownloadApkService;
import com.valvitec.wzred.softupdate.ui.SoftUpdateDialog;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.util.ApkInstallUtil;
import com.valvitec.wzred.util.NetworkUtils;
import com.valvitec.wzred.util.ToastUtil;

import java.io.File;

/**
 * 默认显示的主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout homeTab, withdrawTab, mineTab;
    private ImageView homeIcon, withdrawIcon, mineIcon;
    private TextView homeLabel, withdrawLabel, mineLabel;

    private HomeRedFragment homeFragment;
    private RedRecordFragment withdrawFragment;
    private MineFragment mineFragment;

    /**
     * Stays null until the first showFragment call, which also picks up any fragments restored
     * under their tags.
     */
    private FragmentManager fragmentManager;
    private LoginStateReceiver loginReceiver;

    /**
     * Starts at 0, so the first Back press always comes more than two seconds after it and only
     * shows the hint.
     */
    private long lastBackPressTime;//记录第一次点击退出的时间

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main, container, false);
    }

    @Override
    protected void initView() {
        homeTab = (LinearLayout) findView(R.id.ll_main_bottom_wzred);
        withdrawTab = (LinearLayout) findView(R.id.ll_main_bottom_red_record);
        mineTab = (LinearLayout) findView(R.id.ll_main_bottom_mine);

        homeIcon = (ImageView) findView(R.id.iv_main_bottom_wzred);
        withdrawIcon = (ImageView) findView(R.id.iv_main_bottom_red_record);
        mineIcon = (ImageView) findView(R.id.iv_main_bottom_mine);

        homeLabel = (TextView) findView(R.id.tv_main_bottom_wzred);
        withdrawLabel = (TextView) findView(R.id.tv_main_bottom_red_record);
        mineLabel = (TextView) findView(R.id.tv_main_bottom_mine);

        // Runs before registerLoginReceiver, so the home fragment already exists when a login
        // broadcast can first arrive.
        showFragment(1);//显示默认的Fragment
        registerLoginReceiver();//注册登录广播
        checkAppUpdate();//检测应用的版本
    }

    @Override
    protected void initListener() {
        homeTab.setOnClickListener(this);
        withdrawTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A stored user is logged in again in the background, but only when the network is
        // available; otherwise no broadcast follows. Without a user, UserManager.login is called
        // with 1 and 0.
        if (UserManager.getInstance().isLogin()) {//检查登录状态
            boolean netWorkAvailable = NetworkUtils.isNetworkAvailable(this);//检查网络
            if (netWorkAvailable) {
                AppUpdateState.getInstance().login(this, loginCallback);//登录
            }
        } else {
            //跳转登录页面
            UserManager.getInstance().login(this, 1, 0);
        }
    }

    /**
     * 选择显示红包明细/可提现明细/我
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each tab highlights its own icon and label, then maps to a showFragment index: home 1,
        // withdraw 2, mine 3.
        switch (v.getId()) {
            case R.id.ll_main_bottom_wzred://记录显示
                setTabIcon(homeIcon, R.drawable.iv_main_tab_home_press);
                setTabLabelColor(homeLabel);
                showFragment(1);
                break;
            case R.id.ll_main_bottom_red_record://可提现显示
                setTabIcon(withdrawIcon, R.drawable.iv_main_tab_withdraw_press);
                setTabLabelColor(withdrawLabel);
                showFragment(2);
                break;
            case R.id.ll_main_bottom_mine://我的显示
                setTabLabelColor(mineLabel);
                setTabIcon(mineIcon, R.drawable.iv_main_tab_mine_press);
                showFragment(3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initView; the null check covers a destroy that happens
        // before that point.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    /**
     * 监听退出的方法
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Only the initial press is counted. Key repeats from holding Back go to the superclass,
        // so holding the key does not count as the second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitOnBackPress();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    /**
     * 登录回调，发送登录广播
     */
    private OnCompleteListener loginCallback = new OnCompleteListener() {
        @Override
        public void onCompleted() {
            // Only this callback calls sendLoginStateBroadcast, which always puts true in
            // login_state.
            sendLoginStateBroadcast();//登录成功后，发送登录广播
        }
    };

    /**
     * 隐藏所有的Fragment
     *
     * @param ft
     */
    private void hideFragments(FragmentTransaction ft) {
        // Null checks are needed because each fragment is created only the first time its tab is
        // shown.
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (withdrawFragment != null) {
            ft.hide(withdrawFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    //设置底部标签的选中图标
    private void setTabIcon(ImageView curView, int resId) {
        // All three icons are reset to their normal image before the chosen one gets its pressed
        // image, so exactly one tab looks selected.
        homeIcon.setImageResource(R.drawable.iv_main_tab_home_normal);
        withdrawIcon.setImageResource(R.drawable.iv_main_tab_withdraw_normal);
        mineIcon.setImageResource(R.drawable.iv_main_tab_mine_normal);

        curView.setImageResource(resId);
    }

    //设置底部标签的选中字体颜色
    private void setTabLabelColor(TextView selectedTv) {
        // The selected label turns red and the other two black. The comparison is by reference, so
        // selectedTv must be one of these three fields.
        TextView[] views = {homeLabel, withdrawLabel, mineLabel};
        for (TextView view : views) {
            int colorId = 0;
            if (view == selectedTv) {
                colorId = R.color.red_font_normal;
            } else {
                colorId = R.color.black_font_normal;
            }
            view.setTextColor(ContextCompat.getColor(this, colorId));
        }
    }

    //显示指定的Fragment
    private void showFragment(int which) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
            // After a rotation or process death the restored fragments are taken up by their tags
            // rather than added again.
            homeFragment = (HomeRedFragment) fragmentManager.findFragmentByTag("home");
            withdrawFragment = (RedRecordFragment) fragmentManager.findFragmentByTag("withdraw");
            mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Hiding everything in the same transaction means only the requested fragment is visible
        // after commit; an index outside 1 to 3 leaves all of them hidden.
        hideFragments(ft);
        switch (which) {
            case 1://显示红包记录
                // The first visit creates the fragment and adds it under the tag that showFragment
                // looks up after a restore; later visits only show it.
                if (homeFragment == null) {
                    homeFragment = new HomeRedFragment();
                    ft.add(R.id.fl_main_content, homeFragment, "home");
                } else {
                    ft.show(homeFragment);
                }
                break;
            case 2://显示可提现
                if (withdrawFragment == null) {
                    withdrawFragment = new RedRecordFragment();
                    ft.add(R.id.fl_main_content, withdrawFragment, "withdraw");
                } else {
                    ft.show(withdrawFragment);
                }
                break;
            case 3://显示我的
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.fl_main_content, mineFragment, "mine");
                } else {
                    ft.show(mineFragment);
                }
                break;
        }
        // The login broadcast may come while the screen is stopped behind the login screen.
        ft.commitAllowingStateLoss();
    }

    //发送登录成功的广播
    private void sendLoginStateBroadcast() {
        Intent intent = new Intent();
        // This action string must match the IntentFilter in registerLoginReceiver exactly, or the
        // receiver never fires.
        intent.setAction("reicevier_login_state_action");
        intent.putExtra("login_state", true);//登录成功
        sendBroadcast(intent);
    }

    class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Throws if the broadcast has no extras; only this app may send it (registerLoginReceiver),
            // and every broadcast it sends includes login_state.
            boolean state = intent.getExtras().getBoolean("login_state");
            // Only fragments that have already been created are refreshed, and the mine fragment
            // is not passed the login state here.
            if (homeFragment != null) {
                homeFragment.refreshData(state);
            }
            if (withdrawFragment != null) {
                withdrawFragment.refreshData(state);
            }

            // On a successful login, the home tab is reselected and its fragment shown, then the
            // sign-up red packet dialog may appear.
            if (state) {
                //设置默认显示
                setTabIcon(homeIcon, R.drawable.iv_main_tab_home_press);
                setTabLabelColor(homeLabel);
                showFragment(1);

                showRegRedDialog();
            }
        }
    }

    //注册登录刷新广播
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter("reicevier_login_state_action");
        loginReceiver = new LoginStateReceiver();
        // Only a sender holding the app's signature permission (the app itself) reaches it.
        registerReceiver(loginReceiver, filter, getPackageName() + ".permission.LOGIN_STATE", null);
    }

    /**
     * 检测版本更新
     */
    private void checkAppUpdate() {
        // These values are stored by WelComeActivity.startSplashCountdown before it moves on. A
        // statusCode of 1 or 2 means an update is offered.
        int statusCode = AppUpdateState.getInstance().getUpdateType();//获取状态码（1：需要更新；4：不需要更新）
        String appVersion = AppUpdateState.getInstance().getAppVersion();//获取服务端应用版本
        String updateNote = AppUpdateState.getInstance().getUpdateNote();
        // updateType is just the status as text and is parsed back below, so inside the update
        // branch type always equals statusCode.
        String updateType = String.valueOf(statusCode);//获取更新类型（1：普通更新，2：强制更新，3：无新版本）
        LogUtil.log("statusCode==>" + statusCode + "==(1：需要更新；4：不需要更新)");
        LogUtil.log("updateType==>" + updateType + "==(1：普通更新，2：强制更新，3：无新版本)");

        //检测apk地址
        String apkAddress = ScreenUtil.getDownloadDir(this)
                + File.separator + AppConfig.apkFileName;
        // Location of a previously downloaded package, built from the download directory and
        // AppConfig.apkFileName. Below it is either reused or deleted.
        File apkFile = new File(apkAddress);

        if (statusCode == 1 || statusCode == 2) {
            //需要更新
            int type = Integer.parseInt(updateType);
            SoftUpdateDialog updateDialog = new SoftUpdateDialog(this);
            updateDialog.setAppVersion(appVersion);
            updateDialog.setUpdateNote(updateNote);

            boolean exist = apkFile.isFile() && apkFile.exists();
            // ApkInstallUtil checks the package only when the file exists, so a valid package
            // always means an existing file.
            boolean apkPackValid = exist && ApkInstallUtil.isApkValid(this, apkAddress);
            //查看本地是否存在可用的升级apk，不存在则需要下载
            if (exist && apkPackValid) {
                // With a valid local package, the dialog gets the file and a true state, and it is
                // shown for both update types without any download.
                updateDialog.setUpdateState(type, true);
                updateDialog.setApkFile(apkFile);
                switch (type) {
                    case 1:
                        updateDialog.show();
                        break;
                    case 2:
                        updateDialog.show();
                        break;
                }
            } else {
                updateDialog.setUpdateState(type, false);
                switch (type) {
                    case 1:
                        // For type 1, the download starts silently in DownloadApkService only when
                        // getNetworkType returns 1; any other result shows the dialog instead.
                        // Type 2 always shows the dialog.
                        int netWorkState = NetworkUtils.getNetworkType(this);
                        if (1 == netWorkState) {
                            //启动服务，后台下载
                            Intent intent = new Intent(this, DownloadApkService.class);
                            intent.putExtra("app_name", getResources().getString(R.string.app_name));
                            intent.putExtra("url", AppUpdateState.getInstance().getDownloadUrl());
                            intent.putExtra("type", "" + type);
                            intent.putExtra("webViewUrl", AppUpdateState.getInstance().getUpdateInfo().getNew_adv_url());
                            startService(intent);
                        } else {
                            updateDialog.show();
                        }
                        break;
                    case 2:
                        updateDialog.show();
                        break;
                }
            }
        } else {
            //不需要更新，删除本地apk
            if (apkFile.exists()) {
                LogUtil.log("==>升级的apk存在");
                boolean delete = apkFile.delete();
                String result = delete ? "删除成功" : "删除失败";
                LogUtil.log("升级的apk==>" + result);
            }
        }
    }


    /**
     * 在手机上退出的方法
     */
    public void exitOnBackPress() {
        // Example: Back at t=0 shows the hint and stores the time. Another Back at t=1500 ms is
        // within 2000 ms and exits, while one at t=2500 ms shows the hint again and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {//两秒内点击两次退出
            ToastUtil.show("再按一次退出软件", Toast.LENGTH_SHORT);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppExitManager.getInstance().exitApp(this);//退出应用的方法
            finish();
        }
    }

    /**
     * 刷新所有Fragment的数据
     */
    public void refreshFragments() {
        // Reads the current login state from UserManager and passes it to the home and withdraw
        // fragments only.
        if (homeFragment != null) {
            homeFragment.refreshData(UserManager.getInstance().isLogin());
        }
        if (withdrawFragment != null) {
            withdrawFragment.refreshData(UserManager.getInstance().isLogin());
        }
    }

    /**
     * 注册用户首次登陆后展示红包
     */
    private void showRegRedDialog() {
        String first_red = UserManager.getInstance().getUserInfo().getFirst_red();
        // A missing value or "0" means there is no sign-up red packet, so no dialog is shown.
        // RegRedDetailActivity later formats this same value.
        if (TextUtils.isEmpty(first_red) || "0".equals(first_red)) {
            return;
        }

        // The listener passed in opens RegRedDetailActivity; when the dialog calls it is decided
        // inside RedPacketDialog.
        RedPacketDialog dialog = new RedPacketDialog(this, R.style.AlertDialogStyle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, RegRedDetailActivity.class);
                startActivity(intent);
            }
        });
        dialog.showDialog();
    }
}
