package com.valvitec.wzred.usermgr.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.j;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.CallbackNotifier;
import com.valvitec.wzframe.net.ResponseCallback;
import com.valvitec.wzframe.log.AppLogger;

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
			UserInfoR r = gson.fromJson(response.toString(), UserInfoR.class);
			if (r.getCode() == 0) {
				AppLogger.log(r.getMsg());
				mCallback.onSuccess(mThreadName, mThreadFlag, r);
			} else {
				CallbackNotifier.notifyFailure(mCallback, mThreadName, mThreadFlag, r.getCode(), r.getMsg());
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			CallbackNotifier.notifyFailure(mCallback, mThreadName, mThreadFlag, error);
		}
	};

	/**
	 * The request is built and queued in the constructor, so constructing one sends it.
	 */
	private String mThreadName;
	private int mThreadFlag;
	private ResponseCallback mCallback;

	public VerifyLoginRequest(RequestQueue tQueue, ResponseCallback callback, VerifyLoginRequestBean tRB,
			String threadName, int requestFlag) {
		mThreadName = new String(threadName);
		mThreadFlag = requestFlag;
		mCallback = callback;
		// The start callback fires here, before the request is built, even if building then fails.
		mCallback.onStart(threadName, requestFlag);

		try {
			HashMap<String, String> params = tRB.getParamsHashMap();
			String data = tRB.getJsonBody(params);
			String url = "https://api.hongbao.example/login/usersinginorregister";
			// 参数中含有短信验证码，只记录地址
			AppLogger.log(url);
			j request = new j(j.Method.POST, url, data, listener, errorListener) {
			};
			request.setTag(threadName);
			request.setShouldCache(false);
			// 20 second timeout and one retry with backoff multiplier 1.0.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			tQueue.add(request);

		} catch (Exception e) {
			// Failure while building is reported as -10001 with no message.
			CallbackNotifier.notifyFailure(mCallback, mThreadName, mThreadFlag, -10001, null);
		}

	}

}
