/*
 * Sends one signed POST to the getstealedred endpoint and reports through a ResultCallback, with
 * every callback carrying the same thread name and flag. run() signals the start, builds the JSON
 * body from the bean's parameter map and queues a Volley request. The listener turns a code-0
 * reply into a BeStealRedR result; other codes and transport errors go through ErrorHelper.
 */
package com.valvitec.wzred.home.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.util.LogUtil;

import org.json.JSONObject;

public class BeStealRedRequest {

    private String mThreadName;
    private int mThreadFlag;
    private ResultCallback mCallback;
    private BeStealRedRequestBean tReqestB;
    private RequestQueue tQueue;

    public BeStealRedRequest(RequestQueue queue, ResultCallback callback,
                    BeStealRedRequestBean reqestBean, String threadName,
                    int threadFlag) {
        // The copied name is also the Volley tag, so the caller can cancel this request with
        // cancelAll on the queue using that name.
        this.mThreadName = new String(threadName);
        this.mThreadFlag = threadFlag;
        this.mCallback = callback;
        this.tReqestB = reqestBean;
        this.tQueue = queue;
    }

    public void run() {
        // Sits outside the try, so the start signal fires even when building the request fails
        // right after.
        mCallback.onResult(mThreadName, mThreadFlag);
        try {
            String jsonbody = tReqestB.getJsonBody(tReqestB
                    .getParamsHashMap());
            // getParamsHashMap runs again here and recomputes the signature; the query-string form
            // is only logged, and the request itself carries the JSON body.
            LogUtil.log("https://api.service.example/steal/getstealedred"
                            + "?"
                            + tReqestB.getStringParam(tReqestB
                            .getParamsHashMap()));

            JsonObjectRequest tRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.service.example/steal/getstealedred",
                    jsonbody, listener, errorListener) {
            };
            tRequest.setTag(mThreadName);
            tRequest.setShouldCache(false);
            // 添加到请求队列,超时20秒,重试一次
            RetryPolicy retryPolicy = new DefaultRetryPolicy(
                    20000,
                    1,
                    1.0F);
            // One retry with multiplier 1.0 gives at most two attempts: 20000 ms, then 20000 +
            // 20000 × 1.0 = 40000 ms.
            tRequest.setRetryPolicy(retryPolicy);
            tQueue.add(tRequest);
        } catch (Exception e) {
            // Reached when parameter building or queueing throws; the callback then gets
            // CODE_REQUEST with a null message, and nothing is sent.
            ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
                    ErrorHelper.CODE_REQUEST, null);
        }
    }

    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // Gson fills BeStealRedR by field name; only code 0 counts as success, and any other
            // code is reported with the reply's own code and msg.
            BeStealRedR result = new Gson().fromJson(response.toString(), BeStealRedR.class);
            // 处理正确的逻辑
            if (result.getCode() == 0) {
                mCallback.onResultWithData(mThreadName, mThreadFlag, result);
            }else {
                ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
                        result.getCode(), result.getMsg());
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag, error);
        }
    };
}
