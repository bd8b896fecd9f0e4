/*
 * Fetches consumption records: run signals the ResultCallback, sends the signed
 * ConsumeRecordRequestBean parameters as a JSON POST through the Volley queue and logs them in
 * query form. Both listeners are fields, set up when the object is created, and report under the
 * same thread name and flag. Gson maps a reply to ConsumeRecordR, and only code 0 counts as
 * success.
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

public class ConsumeRecordRequest {

    private ConsumeRecordRequestBean tReqestB;
    private RequestQueue tQueue;
    private ResultCallback mCallback;
    private String mThreadName;
    private int mThreadFlag;

    public ConsumeRecordRequest(RequestQueue queue, ResultCallback callback,
                                ConsumeRecordRequestBean requestB, String threadName,
                                int threadFlag) {
        // A null name makes this copy throw, so the object is never built.
        mThreadName = new String(threadName);
        mThreadFlag = threadFlag;
        mCallback = callback;
        tReqestB = requestB;
        tQueue = queue;
    }

    public void run() {

        // onResult always comes before any data or error callback from this object, because the
        // listeners act only once the request is queued.
        mCallback.onResult(mThreadName, mThreadFlag);

        try {
            String jsonReq = tReqestB.getJsonBody(tReqestB
                    .getParamsHashMap());
            LogUtil.log("https://api.example/myforc/consumelist?"
                    + tReqestB.getStringParam(tReqestB.getParamsHashMap()));
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.example/myforc/consumelist", jsonReq,
                    listener, errorListener) {
            };
            jsonRequest.setTag(mThreadName);
            jsonRequest.setShouldCache(false);
            // Same policy as CalcuMoneyRequest: a 20 s attempt, then one retry at 40 s, since
            // Volley adds the timeout times 1.
            RetryPolicy policy = new DefaultRetryPolicy(20000, 1, 1);
            jsonRequest.setRetryPolicy(policy);
            // If add throws, the catch also reports CODE_REQUEST, just as for a failure while
            // building.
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
            ConsumeRecordR tconsumeRecordR = new Gson().fromJson(response.toString(),
                    ConsumeRecordR.class);
            // On success the whole response, total_page included, is handed on; datalist may be
            // null when the JSON lacks it, which ConsumeRecordAdapter treats as no rows.
            if (tconsumeRecordR.getCode() == 0) {
                mCallback.onResultWithData(mThreadName, mThreadFlag, tconsumeRecordR);
            } else {
                ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
                        tconsumeRecordR.getCode(), tconsumeRecordR.getMsg());
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Timeouts and HTTP failures arrive here once the retry is used up, never in
            // onResponse.
            ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag,
                    error);
        }
    };
}
