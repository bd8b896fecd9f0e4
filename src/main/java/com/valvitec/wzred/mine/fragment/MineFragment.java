/*
 * Drives the account tab: it shows the signed-in user's picture and nickname, puts the profile and
 * settings behind login, and sends the withdraw, invoice and customer-service rows to other
 * screens. Each onResume calls refreshUserInfo. When logged in, that also fires a user-status
 * request with flag 2, whose reply arrives in onResultWithData and updates the shared UserInfo
 * held by UserManager. Login is started with request code 1 and the CALL_PHONE permission screen
 * with code 10; onActivityResult matches those codes to refresh the header or open the dial
 * dialog. The fragment is both the click listener and the network callback.
 */
package com.valvitec.wzred.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.integration.manager.AppServices;
import com.valvitec.permission.manager.PermissionUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.dialog.AlertDialogBuilder;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;
import com.valvitec.wzred.baseui.fragment.BaseFragment;
import com.valvitec.wzred.home.HomeNavigator;
import com.valvitec.wzred.mainui.AppUpdateState;
import com.valvitec.wzred.mine.protocol.UserStatusR;
import com.valvitec.wzred.mine.protocol.UserStatusRequest;
import com.valvitec.wzred.settings.SettingsActivity;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.bean.UserInfo;
import com.valvitec.wzred.wallet.WalletNavigator;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout  userLayout;

    private ImageView headImage;

    private TextView nameText;

    // 提现
    private LinearLayout withdrawLayout;

    // 开发票
    private LinearLayout invoiceLayout;

    // 联系客服
    private LinearLayout serverLayout;

    // 设置
    private LinearLayout settingsLayout;

    /**
     * Last user-status reply stored by onResultWithData for flag 2; null until the first reply is
     * delivered.
     */
    private UserStatusR userStatus;


    @Override
    protected void initView() {

        // Views are looked up once here; initListener attaches listeners to these same fields, so
        // it fails with a null reference if it runs before initView.
        userLayout = (LinearLayout) findView(R.id.ll_mine_user_layout);

        headImage = (ImageView) findView(R.id.iv_mine_headsulpture);

        nameText = (TextView) findView(R.id.tv_mine_user_name);

        withdrawLayout = (LinearLayout) findView(R.id.ll_mine_withdraw);

        invoiceLayout = (LinearLayout) findView(R.id.ll_mine_send_invoice);

        serverLayout = (LinearLayout) findView(R.id.ll_mine_conn_server);

        settingsLayout = (LinearLayout) findView(R.id.ll_mine_seetings);

    }

    @Override
    protected void initListener() {

        // The row, the picture and the name all lead to the same login-or-profile branch in
        // onClick.
        userLayout.setOnClickListener(this);

        headImage.setOnClickListener(this);

        nameText.setOnClickListener(this);

        // 提现
        withdrawLayout.setOnClickListener(this);

        // 开发票
        invoiceLayout.setOnClickListener(this);

        // 联系客服
        serverLayout.setOnClickListener(this);

        // 设置
        settingsLayout.setOnClickListener(this);

    }
    /**
     * 刷新用户数据
     */
    private void refreshUserInfo() {
        // Login state and user data come through MineManager, which reads them from UserManager;
        // when logged out, the picture gets an empty URL and the name shows the logged-out text.
        if (MineManager.getInstance().isLogin()) {
            UserInfo userInfo = MineManager.getInstance().getUserInfo();
            ImageLoader.loadOptions(R.drawable.iv_mine_default_icon,1).display(headImage, userInfo.getHeadsulpture());
            // Only a logged-in refresh asks for user status; onResult and onResultWithData test
            // for flag 2 to recognise this request, so the values must match.
            new UserStatusRequest(AppServices.getInstance().getRequestQueue(), this, new PublicRequestBean(), "userstatus", 2).run();

            // An empty or null nickname falls back to a prompt string, so the name view is never
            // left blank.
            if (TextUtils.isEmpty(userInfo.getNickname())) {
                nameText.setText(getResources().getString(R.string.input_user_name));
            } else {
                nameText.setText(userInfo.getNickname());
            }
        } else {
            ImageLoader.loadOptions(R.drawable.iv_mine_default_icon,1).display(headImage, "");
            nameText.setText(getResources().getString(R.string.un_login_state));
        }
    }
    @Override
    protected void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 is the one used when asking for CALL_PHONE. The permissions screen
        // answers RESULT_CANCELED when all are granted, so the dialog still appears after the
        // permission round-trip.
        if (requestCode == 10 && resultCode == Activity.RESULT_CANCELED) {
            showServerDialog();
        }

        // Only RESULT_OK with request code 1 triggers a refresh; onClick uses code 1 for both of
        // its login calls. Any other code or result is ignored here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 刷新用户数据
                    refreshUserInfo();
                    break;
            }
        }
    }

    @Override
    public void onResult(String threadName, int flag) {
        // The start notice of the flag-2 status request is not passed to the base class; every
        // other flag reaches super unchanged.
        if (flag != 2) {
            super.onResult(threadName, flag);
        }
    }

    //获取相应数据
    @Override
    public void onResultWithData(String threadName, int flag, Object data) {
        super.onResultWithData(threadName, flag, data);

        switch (flag) {
            case 2:
                // The reply is cast straight to UserStatusR, the type the status request parses; a
                // null reply leaves the stored user flags untouched.
                userStatus = (UserStatusR) data;

                if (userStatus != null) {
                    // Writes into the UserInfo that UserManager returns, the same object
                    // refreshUserInfo reads through MineManager, so later readers see the new
                    // values.
                    UserManager.getInstance().getUserInfo().setIs_shop(userStatus.getIs_shop());
                    UserManager.getInstance().getUserInfo().setIs_dailiren(userStatus.getIs_dailiren());
                }
                break;

        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this tab, so changes made in the profile screen still show up,
        // even though that screen is started without a request code.
        refreshUserInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mine_user_layout:
            case R.id.iv_mine_headsulpture:
            case R.id.tv_mine_user_name:
                if (!MineManager.getInstance().isLogin()) {
                    // Request code 1 ties the login result back to onActivityResult, which
                    // refreshes the header on success.
                    MineManager.getInstance().login(this, getActivity(), 1);
                } else {
                    MineManager.getInstance().openUserInfo(this, getActivity());
                }
                break;

            case R.id.ll_mine_withdraw:// 提现
                HomeNavigator.getInstance().openRedRecords(this, getActivity(), "6");
                break;

            case R.id.ll_mine_send_invoice:// 开发票
                WalletNavigator.getInstance().openInvoice(this, getActivity());
                break;

            case R.id.ll_mine_conn_server:// 联系客服
                String[] permissions = new String[]{
                        Manifest.permission.CALL_PHONE,
                };
                // If CALL_PHONE is denied, the permission screen opens with request code 10 and
                // the dialog waits for onActivityResult; otherwise the dialog opens at once.
                if (PermissionUtils.hasDeniedPermission(getActivity(), permissions)) {
                    PermissionUtils.startPermissionsActivityFrom(this, getActivity(), 10, 0, permissions);
                } else {
                    showServerDialog();
                }
                break;
            case R.id.ll_mine_seetings: // 设置
                // Settings also require login and reuse request code 1, so a successful login
                // refreshes the header, but settings does not then open on its own.
                if (!MineManager.getInstance().isLogin()) {
                    MineManager.getInstance().login(this, getActivity(), 1);
                } else {
                    Intent settings = new Intent(getActivity(), SettingsActivity.class);
                    startActivity(settings);
                }
                break;
        }
    }


    /**
     * Shows a two-button dialog titled with the service phone number from AppUpdateState's update
     * info; confirming passes that number to callPhone, and cancelling runs an empty handler.
     */
    private void showServerDialog() {

        new AlertDialogBuilder(getActivity()).create()
                .setTitle(AppUpdateState.getInstance().getUpdateInfo().getServer_tel())
                .setMessage("")
                .setCancelTextColor(ContextCompat.getColor(getActivity(), R.color.black))
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setConfirmTextColor(ContextCompat.getColor(getActivity(), R.color.black))
                .setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is read again when the button is pressed, not captured when
                        // the dialog was built.
                        callPhone(AppUpdateState.getInstance().getUpdateInfo().getServer_tel());
                    }
                })
                .show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves the user to place the
     * call; the tel: scheme lets the system route the URI to a phone app.
     */
    private void callPhone(String phoneNumber) {
        Intent intent = new Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
