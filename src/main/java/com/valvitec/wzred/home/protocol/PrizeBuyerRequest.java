/*
 * Submits buyer details for a prize record and reports only whether the server accepted them.
 * run() builds the JSON body from the PrizeBuyerRequestBean and queues a POST to the luck post
 * endpoint. The reply is parsed as a bare BaseResponse, so success carries no payload beyond the
 * code and message. Code 0 reaches onResultWithData, while other codes and transport errors go
 * through ErrorHelper, keyed by the constructor's name and flag.
 */
package com.valvitec.wzred.home.protocol;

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

public class PrizeBuyerRequest {
    private RequestQueue tQueue;
    private ResultCallback mCallback;
    private PrizeBuyerRequestBean tReqestB;
    private String mThreadName;
    private int mThreadFlag;

    public PrizeBuyerRequest(RequestQueue queue,ResultCallback callback,PrizeBuyerRequestBean reqBean,String name,int flag){
        mThreadName = new String(name);
        mThreadFlag = flag;
        mCallback = callback;
        tReqestB = reqBean;
        tQueue = queue;
    }

    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {

            // BaseResponse is enough here because the listener reads only code and msg; Gson
            // ignores any extra JSON keys.
            BaseResponse resBean = new Gson().fromJson(response.toString(),
                    BaseResponse.class);

            if(resBean.getCode() == 0)
            {
                mCallback.onResultWithData(mThreadName, mThreadFlag, resBean);
            }
            else
            {
                ErrorHelper.reportError(mCallback,mThreadName,mThreadFlag, resBean.getCode(), resBean.getMsg());
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag, error);
        }
    };

    public void run(){
        // This runs before the try block, so onResult is delivered once per run() even if building
        // the body then fails.
        mCallback.onResult(mThreadName, mThreadFlag);
        try {
            final String requestBody = tReqestB.getJsonBody(tReqestB.getParamsHashMap());

            LogUtil.log("https://redpacket.example/luck/post" + "?"+tReqestB.getStringParam(tReqestB.getParamsHashMap()));

            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    "https://redpacket.example/luck/post", requestBody, listener, errorListener){
            };
            jsonRequest.setTag(mThreadName);
            jsonRequest.setShouldCache(false);
            // With 20000 ms, one retry and a multiplier of 1.0, Volley gives the second attempt
            // 40000 ms, and a second failure goes to errorListener.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            tQueue.add(jsonRequest);
        } catch (Exception e) {
            ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
                    ErrorHelper.CODE_REQUEST,null);
        }
    }



}
