/*
 * Sends the coupon-list query as a Volley JSON POST and reports the outcome through a shared
 * callback. Every report, whether start, success or error, carries the same thread name and flag
 * so one callback can tell requests apart. run() first signals start, then queues the request; the
 * inner listeners later parse the reply with Gson and pass either the parsed response or an error
 * code and message to the callback.
 */
package com.valvitec.wzred.home.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;

import org.json.JSONObject;

public class CouponListRequest {
    private String mThreadName;
    private ResultCallback mCallback;
    private int mThreadFlag;
    private CouponListRequestBean tReqestB;
    private RequestQueue tQueue;
    public CouponListRequest(RequestQueue requstQueue, ResultCallback responseCallback,
                               CouponListRequestBean requestBean, String threadName, int threadFlag) {
        this.mThreadName = new String(threadName);
        this.mThreadFlag = threadFlag;
        this.mCallback = responseCallback;
        this.tReqestB = requestBean;
        this.tQueue = requstQueue;
    }

    /**
     * Reports start before anything is built, so a failure while building still follows an earlier
     * onResult call.
     */
    public void run() {
        mCallback.onResult(mThreadName, mThreadFlag);
        try {
            String requestUrl = "https://api.example/cashuser/searchmycouponlist";
            // The same parameter map is turned into the JSON body and, for logging only, into a
            // query-string form.
            String jsonstr = tReqestB.getJsonBody(tReqestB.getParamsHashMap());
            LogUtil.log(requestUrl+"?"+tReqestB.getStringParam(tReqestB.getParamsHashMap()));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, requestUrl,jsonstr,listener,errorListener) {
            };
            // Tagging with the thread name lets the queue find or cancel requests by that name.
            request.setTag(mThreadName);
            request.setShouldCache(false);
            // Timeout of 20000 ms, one retry, backoff multiplier 1.0, so the retry also waits up
            // to 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            tQueue.add(request);
        } catch (Exception e) {
            ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
        }
    }

    /**
     * An instance field, so it already exists when run() passes it to the request.
     */
    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            CouponListR responseData = gson.fromJson(response.toString(),CouponListR.class);
            // Only code 0 counts as success; any other code is forwarded with the server's
            // message.
            if (responseData.getCode() == 0) {
                mCallback.onResultWithData(mThreadName, mThreadFlag, responseData);
            } else {
                ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, responseData.getCode(), responseData.getMsg());
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Transport failures such as timeouts go through a separate helper from the
            // server-side error codes.
            ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag, error);
        }
    };
}
