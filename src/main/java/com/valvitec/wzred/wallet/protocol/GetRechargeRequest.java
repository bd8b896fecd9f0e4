/*
 * Loads the recharge options: run signals the ResultCallback, turns the PublicRequestBean
 * parameters into a JSON body, logs them and queues a POST on the given Volley queue. A reply is
 * parsed into GetRechargeR and forwarded under the caller's thread name and flag when its code is
 * 0; other codes and Volley errors go through ErrorHelper.
 */
package com.valvitec.wzred.wallet.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;

import org.json.JSONObject;

public class GetRechargeRequest {

    /**
     * PublicRequestBean supplies the whole parameter map; this request adds nothing of its own.
     */
    private PublicRequestBean tReqestB;
    private RequestQueue tQueue;
    private ResultCallback mCallback;
    private String mThreadName;
    private int mThreadFlag;

    public GetRechargeRequest(RequestQueue queue, ResultCallback callback,
                              PublicRequestBean requestB, String threadName,
                              int threadFlag) {
        // Copying a null name throws, so the request cannot be created without one.
        mThreadName = new String(threadName);
        mThreadFlag = threadFlag;
        mCallback = callback;
        tReqestB = requestB;
        tQueue = queue;
    }

    public void run() {

        mCallback.onResult(mThreadName, mThreadFlag);

        try {
            String jsonReq = tReqestB.getJsonBody(tReqestB
                    .getParamsHashMap());
            LogUtil.log("https://api.example/recharge/getrechargeparm?"
                    + tReqestB.getStringParam(tReqestB.getParamsHashMap()));
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.example/recharge/getrechargeparm", jsonReq,
                    listener, errorListener) {
            };
            jsonRequest.setTag(mThreadName);
            // Caching is off, so each run reaches the server instead of reusing a stored reply.
            jsonRequest.setShouldCache(false);
            // One retry with multiplier 1: the first attempt waits 20000 ms and the retry 40000 ms
            // before the error listener runs.
            RetryPolicy policy = new DefaultRetryPolicy(20000, 1, 1);
            jsonRequest.setRetryPolicy(policy);
            tQueue.add(jsonRequest);
        } catch (Exception e) {
            // the request could not be built
            ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
                    ErrorHelper.CODE_REQUEST, null);
        }
    }

    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            GetRechargeR tGetRechargeR = new Gson().fromJson(response.toString(),
                    GetRechargeR.class);
            // The full GetRechargeR goes to the callback; its product_list may be null, which
            // RechargeAdapter shows as an empty list.
            if (tGetRechargeR.getCode() == 0) {
                mCallback.onResultWithData(mThreadName, mThreadFlag, tGetRechargeR);
            } else {
                ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
                        tGetRechargeR.getCode(), tGetRechargeR.getMsg());
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // ErrorHelper gets the raw VolleyError together with the name and flag.
            ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag,
                    error);
        }
    };
}
