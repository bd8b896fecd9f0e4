/*
 * Sends a nickname change to the server as a signed JSON POST through Volley and reports back
 * through a ResultCallback. run notifies the callback of the start, builds the body from the
 * request bean and queues the request. The listener fields then turn the reply into either
 * onResultWithData with the parsed BaseResponse or an error report, tagged with the constructor's
 * thread name and flag.
 */
package com.valvitec.wzred.mine.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.util.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;

public class ChangeNameRequest {

    private String mThreadName;
    private int mThreadFlag;
    private ResultCallback mCallback;
    private ChangeNameRequestBean tReqestB;
    private RequestQueue tQueue;


    public ChangeNameRequest(RequestQueue queue,ResultCallback callback, ChangeNameRequestBean requestB, String threadName,
                               int threadFlag) {
        this.mThreadName = new String(threadName);
        this.mThreadFlag = threadFlag;
        this.mCallback = callback;
        this.tReqestB = requestB;
        this.tQueue = queue;

    }

    public void run() {

        // The start notice goes out before any work, so a failure while building is still reported
        // after a start for the same name and flag.
        mCallback.onResult(mThreadName, mThreadFlag);

        try {
            String reqUrl;
            HashMap<String, String> hashParams;
            String requestUrl = "https://api.example/mime/changename";
            hashParams = tReqestB.getParamsHashMap();
            String body = tReqestB.getJsonBody(hashParams);
            // The query-string form is only logged; the request itself goes to requestUrl with the
            // JSON body.
            reqUrl = requestUrl + "?" + tReqestB.getStringParam(tReqestB.getParamsHashMap());
            LogUtil.log(reqUrl);
            JsonObjectRequest jsonRet = new JsonObjectRequest(Request.Method.POST,requestUrl, body, listener,
                    errorListener) {

            };

            // Tagging with the thread name lets the queue cancel this request by that name.
            jsonRet.setTag(mThreadName);


            jsonRet.setShouldCache(false);

            // A 20000 ms timeout, one retry and a backoff multiplier of 1.0 give the retry 20000 +
            // 20000 × 1.0 = 40000 ms.
            jsonRet.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));

            tQueue.add(jsonRet);

        } catch (Exception e) {
            ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
        }


    }

    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            BaseResponse resp = gson.fromJson(response.toString(), BaseResponse.class);
            // Code 0 means success; any other code goes to ErrorHelper with the server's message.
            if (resp.getCode() == 0) {
                mCallback.onResultWithData(mThreadName, mThreadFlag, resp);
            } else {
                ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, resp.getCode(), resp.getMsg());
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
