/*
 * Posts a PublicRequestBean's parameters as a JSON body to a fixed endpoint through a shared
 * Volley queue, and reports back to a ResultCallback. Callers construct it and call run, which
 * first notifies the callback and then queues the request. Replies become a JSONObject and then a
 * RedTypeR via Gson. Code zero goes to onResultWithData, while other codes, parse failures and
 * Volley errors all go through ErrorHelper under the same name and flag.
 */
package com.valvitec.wzred.home.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;

import org.json.JSONObject;

public class RedTypeRequest {
    private String mThreadName;
    private int mThreadFlag;

    private ResultCallback mCallback;
    private PublicRequestBean tReqestB;

    private RequestQueue tQueue;

    public RedTypeRequest(RequestQueue queue, ResultCallback callback, PublicRequestBean requestBean,
                                String tag, int threadFlag)
    {
        // tag must not be null. The copy serves as the callback's thread name and as the Volley
        // request tag, so queued requests can be cancelled by it.
        mThreadName = new String(tag);
        mThreadFlag = threadFlag;
        mCallback   = callback;
        this.tReqestB = requestBean;

        tQueue = queue;
    }

    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {

            RedTypeR result = new Gson().fromJson(response.toString(), RedTypeR.class);
            // 0 is the only success code; anything else forwards the server's code and message.
            if (result.getCode() == 0) {
                mCallback.onResultWithData(mThreadName, mThreadFlag, result);
            } else {
                ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, result.getCode(), result.getMsg());
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag, error);
        }
    };

    public void run()
    {
        // Runs before the try block, so the callback hears of the start even if building the
        // request then fails.
        mCallback.onResult(mThreadName, mThreadFlag);
        try {
            String jsonBody = this.tReqestB.getJsonBody(this.tReqestB.getParamsHashMap());
            LogUtil.log("https://api.example/wallet/gethomepage?" + this.tReqestB.getStringParam(this.tReqestB.getParamsHashMap()));
            JsonRequest<JSONObject> request = new JsonRequest<JSONObject>(Request.Method.POST, "https://api.example/wallet/gethomepage", jsonBody,
                    listener, errorListener) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    try {
                        // The charset comes from the response headers. A body that is not a JSON
                        // object becomes a ParseError, which reaches errorListener.
                        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (Exception e) {
                        return Response.error(new ParseError(e));
                    }
                }
            };
            request.setTag(mThreadName);
            request.setShouldCache(false);
            // 20-second initial timeout, one retry and no caching (set above), so every run goes
            // to the server.
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            tQueue.add(request);
        }catch (Exception e) {
            // Any exception while building or queueing the request is reported as
            // ErrorHelper.CODE_REQUEST with no message.
            ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
        }
    }

}
