package com.valvitec.wzred.home.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.j;
import com.google.gson.Gson;
import com.valvitec.wzframe.log.AppLogger;
import com.valvitec.wzframe.net.CallbackNotifier;
import com.valvitec.wzframe.net.ResponseCallback;

import org.json.JSONObject;

public class CouponListRequest {
    private String mThreadName;
    private ResponseCallback mCallback;
    private int mThreadFlag;
    private CouponListRequestBean tReqestB;
    private RequestQueue tQueue;
    public CouponListRequest(RequestQueue requstQueue, ResponseCallback responseCallback,
                               CouponListRequestBean requestBean, String threadName, int threadFlag) {
        this.mThreadName = new String(threadName);
        this.mThreadFlag = threadFlag;
        this.mCallback = responseCallback;
        this.tReqestB = requestBean;
        this.tQueue = requstQueue;
    }

    public void run() {
        mCallback.onRequestStart(mThreadName, mThreadFlag);
        try {
            String tempRequestUrl = "http://api.example/cashuser/searchmycouponlist";
            String jsonstr = tReqestB.getJsonBody(tReqestB.getParamsHashMap());
            AppLogger.log(tempRequestUrl+"?"+tReqestB.getStringParam(tReqestB.getParamsHashMap()));
            // method 1 is POST
            j j = new j(1, tempRequestUrl,jsonstr,listener,errorListener) {
            };
            j.setTag(mThreadName);
            j.setShouldCache(false);
            j.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            tQueue.add(j);
        } catch (Exception e) {
            CallbackNotifier.notifyError(mCallback, mThreadName, mThreadFlag, -10001, null);
        }
    }

    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            CouponListR responseData = gson.fromJson(response.toString(),CouponListR.class);
            if (responseData.getCode() == 0) {
                mCallback.onRequestSuccess(mThreadName, mThreadFlag, responseData);
            } else {
                CallbackNotifier.notifyError(mCallback, mThreadName, mThreadFlag, responseData.getCode(), responseData.getMsg());
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            CallbackNotifier.notifyNetworkError(mCallback, mThreadName, mThreadFlag, error);
        }
    };
}
