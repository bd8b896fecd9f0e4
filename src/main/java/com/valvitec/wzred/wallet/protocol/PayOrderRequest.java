/*
 * Places a payment order: run signals the ResultCallback, sends the signed amount from
 * PayOrderRequestBean as a JSON POST through the Volley queue and logs the parameters. Unlike the
 * other wallet requests here, it allows no retry. A reply becomes PayOrderR and reaches
 * onResultWithData only when its code is 0; everything else is reported through ErrorHelper.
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

import org.json.JSONObject;

public class PayOrderRequest {

    private PayOrderRequestBean tReqestB;
    private RequestQueue tQueue;
    private ResultCallback mCallback;
    private String mThreadName;
    private int mThreadFlag;

    public PayOrderRequest(RequestQueue queue, ResultCallback callback,
                           PayOrderRequestBean requestB, String threadName,
                           int threadFlag) {
        // A null name makes this copy throw, so construction fails first.
        mThreadName = new String(threadName);
        mThreadFlag = threadFlag;
        mCallback = callback;
        tReqestB = requestB;
        tQueue = queue;
    }

    public void run() {

        // Signalled before building, so onResult comes first even if the catch reports a build
        // error.
        mCallback.onResult(mThreadName, mThreadFlag);

        try {
            String jsonReq = tReqestB.getJsonBody(tReqestB
                    .getParamsHashMap());
            // Logging calls getParamsHashMap again, so the signature is computed a second time
            // just for the log line.
            LogUtil.log("https://api.example/payorder/payorder?"
                    + tReqestB.getStringParam(tReqestB.getParamsHashMap()));
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.example/payorder/payorder", jsonReq,
                    listener, errorListener) {
            };
            // The thread name as tag lets the caller cancel the order request with cancelAll(tag).
            jsonRequest.setTag(mThreadName);
            jsonRequest.setShouldCache(false);
            // A 20 s timeout and no retry, so a slow server never makes a second order.
            RetryPolicy policy = new DefaultRetryPolicy(20000, 0, 1);
            // With zero retries the error listener runs after a single 20000 ms wait, against
            // about 60 s for the other wallet requests.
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
            PayOrderR payOrderR = new Gson().fromJson(response.toString(),
                    PayOrderR.class);
            // Only code 0 delivers the order id, amount and other order fields; a non-zero code
            // passes the server's code and msg to ErrorHelper instead.
            if (payOrderR.getCode() == 0) {
                mCallback.onResultWithData(mThreadName, mThreadFlag, payOrderR);
            } else {
                ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
                        payOrderR.getCode(), payOrderR.getMsg());
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network and HTTP failures arrive here with the same name and flag as a success
            // would.
            ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag,
                    error);
        }
    };
}
