/*
 * Asks the server to text a login code to a mobile number. The constructor stores the queue,
 * callback, bean, thread name and flag. run notifies onResult, signs the parameters, posts them as
 * JSON and queues the request. The success listener parses the reply into GetCodeR, whose validity
 * time the login screen uses, and forwards it only when its code is 0. Any other code, or a Volley
 * error, goes to ErrorHelper.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.util.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 功能：登录获取验证码服务
 */
public class LoginGetCodeRequest {
	
	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Gson gson = new Gson();
			GetCodeR result = gson.fromJson(response.toString(), GetCodeR.class);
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

	private String mThreadName;
	private int mThreadFlag;
	private ResultCallback mCallback;
	private LoginGetCodeRequestBean requestBean;
	private RequestQueue requestQueue;

	public LoginGetCodeRequest(RequestQueue requestQueue, ResultCallback callback, LoginGetCodeRequestBean requestBean,
			String threadName, int requestFlag) {
		mThreadName = new String(threadName);
		mThreadFlag = requestFlag;
		mCallback = callback;
		this.requestBean = requestBean;
		this.requestQueue = requestQueue;
	}

	public void run() {

		// onResult is sent before anything can fail, so the callback hears of the start even when
		// building the request throws.
		mCallback.onResult(mThreadName, mThreadFlag);

		try {
			HashMap<String, String> params = requestBean.getParamsHashMap();
			String data = requestBean.getJsonBody(params);
			String url = "https://api.hongbao.example/sendmsg/sendsinginorregister";
			LogUtil.log(url + "?" + requestBean.getStringParam(requestBean.getParamsHashMap()));
			JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, data, listener, errorListener) {
			};
			request.setTag(mThreadName);
			request.setShouldCache(false);
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			requestQueue.add(request);

		} catch (Exception e) {
			// Catches failures while building the parameters or the request, and reports them with
			// the generic request error code and no message.
			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
		}

	}

}
