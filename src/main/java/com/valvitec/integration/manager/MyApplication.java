/*
 * Application entry point that keeps itself in a static field for the app's singletons,
 * initialises Universal Image Loader with default settings and registers with the push service.
 * When registration yields a device token and a user is logged in, the token is sent to the server
 * through the shared request queue, and the request's outcome is ignored. getInstance returns null
 * until onCreate has run.
 */
package com.valvitec.integration.manager;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzred.push.MyPushIntentService;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.usermgr.protocol.AddTokensforbRequest;
import com.valvitec.wzred.usermgr.protocol.AddTokensforbRequestBean;

/**
 * The app's Application: image loading and push registration.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the loader init and before any push callback, because AppServices and
        // AppPrefs read it.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The device token is bound to the logged-in user.
                if (UserManager.getInstance().isLogin()) {
                    AddTokensforbRequestBean bean = new AddTokensforbRequestBean();
                    bean.device_tokens = deviceToken;
                    // A token received while logged out is not sent, and nothing here sends it
                    // later.
                    new AddTokensforbRequest(AppServices.getInstance().getRequestQueue(), tokenCallback, bean,
                            "addtokens", 1).run();
                }
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    /**
     * Every method is empty and onFailure returns false, so the token request's result has no
     * effect.
     */
    private final ResultCallback tokenCallback = new ResultCallback() {
        @Override
        public void onResult(String threadName, int threadFlag) {
        }

        @Override
        public void onResultWithData(String threadName, int threadFlag, Object data) {
        }

        @Override
        public boolean onFailure(String threadName, int threadFlag, int errCode, String errDesc) {
            return false;
        }

        @Override
        public void onFinish() {
        }
    };
}
