/*
 * Sends one POST built from a CalcuMoneyRequestBean through a Volley queue and reports the outcome
 * to a ResultCallback under the caller's thread name and flag. run signals the callback, turns the
 * signed parameters into JSON, logs them in query form and queues the request. Gson maps the reply
 * to CalcuMoneyR; code 0 reaches onResultWithData, while a non-zero code, a network error or a
 * failure during building all go through ErrorHelper.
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

public class CalcuMoneyRequest {

    private CalcuMoneyRequestBean tReqestB;
    private RequestQueue tQueue;
    private ResultCallback mCallback;
    private String mThreadName;
    private int mThreadFlag;

    public CalcuMoneyRequest(RequestQueue queue, ResultCallback callback,
                             CalcuMoneyRequestBean requestB, String threadName,
                             int threadFlag) {
        // new String throws NullPointerException on a null name, so construction fails before any
        // request exists.
        mThreadName = new String(threadName);
        mThreadFlag = threadFlag;
        mCallback = callback;
        tReqestB = requestB;
        tQueue = queue;
    }

    public void run() {

        // This fires before building, so the callback gets onResult even when the catch below then
        // reports a build error.
        mCallback.onResult(mThreadName, mThreadFlag);

        try {
            // The parameter map is built twice, here and for the log line, and computeSigInfo runs
            // on each build.
            String jsonReq = tReqestB.getJsonBody(tReqestB
                    .getParamsHashMap());
            LogUtil.log("https://api.example/withdraw/calculationmoney?"
                    + tReqestB.getStringParam(tReqestB.getParamsHashMap()));
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.example/withdraw/calculationmoney", jsonReq,
                    listener, errorListener) {
            };
            // Tagging with the thread name lets the caller drop this request with the queue's
            // cancelAll(tag).
            jsonRequest.setTag(mThreadName);
            jsonRequest.setShouldCache(false);
            // 20000 ms timeout, one retry, multiplier 1: Volley adds the timeout times the
            // multiplier on each retry, so the retry waits 40000 ms and the error listener can run
            // after about 60 s.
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
            CalcuMoneyR tCalcuMoneyR = new Gson().fromJson(response.toString(),
                    CalcuMoneyR.class);
            if (tCalcuMoneyR.getCode() == 0) {
                mCallback.onResultWithData(mThreadName, mThreadFlag, tCalcuMoneyR);
            } else {
                ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
                        tCalcuMoneyR.getCode(), tCalcuMoneyR.getMsg());
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag,
                    error);
        }
    };
}
