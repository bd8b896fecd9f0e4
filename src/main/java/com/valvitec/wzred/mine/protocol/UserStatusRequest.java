/*
 * Asks the server for the current user's status with a JSON POST through Volley, built from a
 * PublicRequestBean, and reports back through a ResultCallback. run sends the start notice and
 * then queues the request. The listener parses the reply as UserStatusR and passes it to
 * onResultWithData on code 0, or to ErrorHelper otherwise, always with the constructor's thread
 * name and flag.
 */
package com.valvitec.wzred.mine.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;

import org.json.JSONObject;

import java.util.HashMap;

public class UserStatusRequest {

    private String mThreadName;
    private int mThreadFlag;
    private ResultCallback mCallback;
    private PublicRequestBean tReqestB;
    private RequestQueue tQueue;


    public UserStatusRequest(RequestQueue queue,ResultCallback callback, PublicRequestBean requestB, String threadName,
                               int threadFlag) {
        this.mThreadName = new String(threadName);
        this.mThreadFlag = threadFlag;
        this.mCallback = callback;
        this.tReqestB = requestB;
        this.tQueue = queue;

    }

    public void run() {

        // MineFragment passes flag 2 and keeps this start notice from its base class.
        mCallback.onResult(mThreadName, mThreadFlag);

        try {
            String reqUrl;
            HashMap<String, String> hashParams;
            String requestUrl = "https://api.example/mime/isshop";
            hashParams = tReqestB.getParamsHashMap();
            String body = tReqestB.getJsonBody(hashParams);
            // Only logged; the request that is sent uses requestUrl and the JSON body.
            reqUrl = requestUrl + "?" + tReqestB.getStringParam(tReqestB.getParamsHashMap());
            LogUtil.log(reqUrl);
            JsonObjectRequest jsonRet = new JsonObjectRequest(Request.Method.POST,requestUrl, body, listener,
                    errorListener) {

            };

            jsonRet.setTag(mThreadName);


            // No caching, so each refresh reaches the server instead of reusing an earlier reply.
            jsonRet.setShouldCache(false);

            // Same policy as the nickname request: 20000 ms for the first try, then one retry with
            // 40000 ms.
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
            UserStatusR resp = gson.fromJson(response.toString(), UserStatusR.class);
            // The whole UserStatusR is handed over, and MineFragment reads is_shop and is_dailiren
            // from it.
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
