/*
 * Stateless helper for the account screens: getInstance creates one shared object on first use,
 * login state and user data are read straight from UserManager, and the open methods build
 * explicit intents for the nickname, QR-code and profile screens.
 */
package com.valvitec.wzred.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valvitec.wzred.mine.ui.EditNicknameActivity;
import com.valvitec.wzred.mine.ui.MineUserinfoActivity;
import com.valvitec.wzred.mine.ui.MyQrCodeActivity;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.bean.UserInfo;

public class MineManager {

    private static MineManager instance;

    public static MineManager getInstance() {
        if (instance == null) {
            instance = new MineManager();
        }
        return instance;
    }

    public void openEditNickname(Activity activity, String nickname, int requestCode) {
        Intent intent = new Intent(activity, EditNicknameActivity.class);
        intent.putExtra("nickname", nickname);
        // The caller's request code comes back in its onActivityResult; the current nickname
        // travels under the "nickname" extra.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开二维码对应界面
     */
    public void openQrCode(Fragment fragment, Context context) {
        Intent intent = new Intent(context, MyQrCodeActivity.class);
        // Started through the fragment without a request code, so no result is delivered back.
        fragment.startActivity(intent);
    }

    /**
     * 登录
     */
    public void login(Fragment fragment, Context context, int requestCode) {
        UserManager.getInstance().login(fragment, context, requestCode);
    }

    /**
     * 打开用户信息
     */
    public void openUserInfo(Fragment fragment, Context context) {
        Intent intent = new Intent(context, MineUserinfoActivity.class);
        fragment.startActivity(intent);
    }

    public boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    public UserInfo getUserInfo() {
        return UserManager.getInstance().getUserInfo();
    }
}
