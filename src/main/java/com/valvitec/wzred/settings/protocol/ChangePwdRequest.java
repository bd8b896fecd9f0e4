/*
 * Sends a password-change POST through a Volley queue and hands the outcome to a ResultCallback,
 * tagged with a thread name and flag so the caller can tell which request answered. The
 * constructor only stores its inputs. run builds the JSON body from the bean and queues the
 * request. The two listener fields then handle the reply: a parsed code of 0 goes to
 * onResultWithData, while any other code and any network error go through ErrorHelper. Both
 * listeners read the same mCallback, mThreadName and mThreadFlag set in the constructor.
 */
package com.valvitec.wzred.settings.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;

import org.json.JSONObject;

/**
 * Description 修改密码请求类
 */
public class ChangePwdRequest {
    private ResultCallback mCallback;
    private String mThreadName;
    private int mThreadFlag;
    private ChangePwdRequestBean tReqestB;
    private RequestQueue tQueue;

    public ChangePwdRequest(RequestQueue queue, ResultCallback callback,
                                  ChangePwdRequestBean requestBean, String threadName, int threadFlag) {
        // A null threadName fails here with a NullPointerException, before any request can be
        // sent.
        mThreadName = new String(threadName);
        mThreadFlag = threadFlag;
        mCallback = callback;
        tReqestB  = requestBean;
        tQueue = queue;
    }

    public void run() {
        // The callback hears that the request is starting before the body is built, so it is told
        // even when building fails below.
        mCallback.onResult(mThreadName, mThreadFlag);
        try {
            String body = tReqestB.getJsonBody(tReqestB.getParamsHashMap());
            LogUtil.log("https://api.example/login/changepwd");
            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    Request.Method.POST, "https://api.example/login/changepwd", body, listener,
                    errorListener) {
            };
            // The thread name doubles as the Volley tag, so RequestQueue.cancelAll with that same
            // name can cancel this request.
            jsonRequest.setTag(mThreadName);
            jsonRequest.setShouldCache(false);
            // Each attempt may take up to 20 seconds, and the request is retried once with
            // Volley's default backoff multiplier.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20 * 1000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            tQueue.add(jsonRequest);
        } catch (Exception e) {
            // An exception while building or queuing is reported with ErrorHelper.CODE_REQUEST and
            // no message, in place of a server reply.
            ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
        }
    }

    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            BaseResponse responseR = new Gson().fromJson(response.toString(),
                    BaseResponse.class);
            // Only code 0 counts as success. The whole parsed BaseResponse is passed on so the
            // caller can read its message.
            if (responseR.getCode() == 0) {
                mCallback.onResultWithData(mThreadName, mThreadFlag, responseR);
            } else {
                ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, responseR.getCode(), responseR.getMsg());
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
