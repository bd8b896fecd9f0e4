/*
 * Posts the mobile number and SMS code to log in or register, and returns the user info. The
 * constructor itself calls onResult, builds the signed JSON body and queues the request. Creating
 * the object therefore sends it, and the class has no run method and keeps no queue. A reply with
 * code 0 is parsed as UserInfoR, its message is logged, and it is passed to onResultWithData.
 * Other codes and Volley errors go to ErrorHelper.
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
 * 功能：登录验证服务
 */
public class VerifyLoginRequest {
	
	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Gson gson = new Gson();
			UserInfoR result = gson.fromJson(response.toString(), UserInfoR.class);
			if (result.getCode() == 0) {
				LogUtil.log(result.getMsg());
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

	public VerifyLoginRequest(RequestQueue requestQueue, ResultCallback callback, VerifyLoginRequestBean requestBean,
			String threadName, int requestFlag) {
		mThreadName = new String(threadName);
		mThreadFlag = requestFlag;
		mCallback = callback;
		mCallback.onResult(threadName, requestFlag);

		try {
			HashMap<String, String> params = requestBean.getParamsHashMap();
			String data = requestBean.getJsonBody(params);
			String url = "https://api.hongbao.example/login/usersinginorregister";
			// 参数中含有短信验证码，只记录地址
			LogUtil.log(url);
			JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, data, listener, errorListener) {
			};
			request.setTag(threadName);
			request.setShouldCache(false);
			// Same timing as the other requests: 20 s for the first try, then one retry that waits
			// up to 40 s.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			requestQueue.add(request);

		} catch (Exception e) {
			// Also reached when building the body throws, after onResult has already fired.
			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
		}

	}

}
