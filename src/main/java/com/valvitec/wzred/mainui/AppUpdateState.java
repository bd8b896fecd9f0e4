/*
 * Holds app update details in one lazily created shared instance and passes update and login
 * requests on. checkUpdate builds a new SoftUpdateChecker for each call and starts its request
 * with the given callback, while login hands off to UserManager's shared instance. The setters and
 * getters only store and return values, with no checks.
 */
package com.valvitec.wzred.mainui;

import android.content.Context;

import com.valvitec.wzred.mainui.callback.OnCompleteListener;
import com.valvitec.wzred.softupdate.SoftUpdateChecker;
import com.valvitec.wzred.softupdate.bean.SoftUpdateCallBack;
import com.valvitec.wzred.softupdate.bean.SoftUpdateInfo;
import com.valvitec.wzred.usermgr.UserManager;

/**
 * 软件更新相关信息，网络请求获取数据保存
 */
public class AppUpdateState {

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static AppUpdateState instance;
    private String downloadUrl;			//下载地址
    private String updateNote;			//更新说明
    private String appVersion;			//新版本名字
    private int updateType;  			//更新类型
    private SoftUpdateInfo updateInfo;

    public static AppUpdateState getInstance() {
        if (instance == null) {
            instance = new AppUpdateState();
        }
        return instance;
    }

    public void setUpdateType(int updateType){
        this.updateType = updateType;
    }

    /**
     * Public, so an instance made with new keeps its own values apart from the one getInstance
     * returns.
     */
    public AppUpdateState() {
    }

    public void login(Context context, OnCompleteListener listener) {
        UserManager.getInstance().login(context,listener);
    }

    public void checkUpdate(SoftUpdateCallBack softUpdateCallBack) {
        SoftUpdateChecker buildVersionChecker = new SoftUpdateChecker(softUpdateCallBack);
        buildVersionChecker.requestUpdate();
    }

    public void setUpdateInfo(SoftUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    public String getUpdateNote() {
        return updateNote;
    }


    public int getUpdateType(){
        return updateType;
    }

    public SoftUpdateInfo getUpdateInfo() {
        return updateInfo;
    }
}
