/*
 * Sends one signed POST through a Volley RequestQueue and reports back through ResultCallback
 * under the caller's thread name and flag. run first signals the start with onResult, then builds
 * the JSON body from the bean and queues the request. The listener parses the reply with Gson into
 * BaseResponse; code 0 is passed on as data and any other code as an error. Network failures and
 * exceptions while building the request also end in ErrorHelper.
 */
package com.valvitec.wzred.shops.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzframe.util.LogUtil;

import org.json.JSONObject;

public class AddGradNewRedRequest {
	private String mThreadName;
    private int mThreadFlag;
    private ResultCallback mCallback;
    private RequestQueue tQueue;
    private AddGradNewRedRequestBean tReqestB;
    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson(); 
            BaseResponse requestResult = gson.fromJson(response.toString(), BaseResponse.class);
            if (requestResult.getCode() == 0) {
                mCallback.onResultWithData(mThreadName,mThreadFlag,requestResult);
            }else{
            	ErrorHelper.reportError(AddGradNewRedRequest.this.mCallback, mThreadName, mThreadFlag, requestResult.getCode(), requestResult.getMsg());
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        	ErrorHelper.reportVolleyError(AddGradNewRedRequest.this.mCallback, mThreadName, mThreadFlag, error);
        }
    };

    public AddGradNewRedRequest(RequestQueue queue, ResultCallback callback, AddGradNewRedRequestBean reqestB, String threadname , int threadFlag) {
        // threadname must not be null, since new String(...) dereferences it; the name later tags
        // the request.
        mThreadName = new String(threadname);
        mThreadFlag = threadFlag;
        mCallback = callback;
        tReqestB = reqestB;
        tQueue = queue;
    }

    /**
  	 * 执行操作
  	 */
  	public void run() {
  		mCallback.onResult(mThreadName,mThreadFlag);
  		try {
  			String jsonBody = tReqestB.getJsonBody(tReqestB.getParamsHashMap());
  			LogUtil.log("https://redapi.example/gradvipuser/addgradpullnewred?"+tReqestB.getStringParam(tReqestB.getParamsHashMap()));
  			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://redapi.example/gradvipuser/addgradpullnewred", jsonBody,listener, errorListener) {
  			};
  			// The tag lets the owner cancel every request with this name through
  			// RequestQueue.cancelAll.
  			request.setTag(mThreadName);
  			request.setShouldCache(false);
  			// 20000 ms timeout, one retry, multiplier 1.0. After a failure Volley adds timeout
  			// times multiplier, so the retry waits up to 40000 ms.
  			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
  			tQueue.add(request);
  		} catch (Exception e) {
  			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
  		}
  	}
}
