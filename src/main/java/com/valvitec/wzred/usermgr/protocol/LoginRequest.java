/*
 * Logs in by posting the username-login request as soon as the object is constructed; there is no
 * separate run step. The callback is told the work has started, then the bean's signed map becomes
 * the JSON body and the request joins the Volley queue. Replies are parsed into UserInfoR: code 0
 * goes to onResultWithData, while any other code, a Volley error or an exception while building
 * goes to ErrorHelper, all under the same thread name and flag.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.util.LogUtil;

import org.json.JSONObject;

/**
 * Class: LoginRequest Description:登录请求类
 * 
 */
public class LoginRequest {

	private String mThreadName;
	private int mThreadFlag;
	private ResultCallback mCallback;

	public LoginRequest(RequestQueue requestQueue, ResultCallback callback,
			LoginRequestBean bean, String threadName, int threadFlag) {

		mThreadName = new String(threadName);
		mThreadFlag = threadFlag;
		mCallback = callback;
		callback.onResult(threadName, threadFlag);

		try {
			final String requestBody = bean.getJsonBody(bean.getParamsHashMap());
			// 参数含密码，只记录地址
			LogUtil.log("https://api.service.example/login/usernamelogin");
			// listener and errorListener are field initializers, which Java runs before this
			// constructor body, so they are already set here.
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST,
					"https://api.service.example/login/usernamelogin", requestBody, listener,
					errorListener) {
			};

			jsonObjRequest.setTag(threadName);

			jsonObjRequest.setShouldCache(false);// 不缓存

			// One retry; with multiplier 1 its timeout grows from 20000 to 40000 ms.
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));

			requestQueue.add(jsonObjRequest);
		} catch (Exception e) {
			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
					ErrorHelper.CODE_REQUEST, null);
		}

	}

	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jsonObject) {
			UserInfoR loginR = new Gson().fromJson(jsonObject.toString(),UserInfoR.class);
			if (loginR.getCode() == 0) {
				LogUtil.log(loginR.getMsg());
				mCallback.onResultWithData(mThreadName, mThreadFlag ,loginR);
			} else {
				ErrorHelper.reportError(mCallback,
						mThreadName, mThreadFlag, loginR.getCode(),
						loginR.getMsg());
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			ErrorHelper.reportVolleyError(mCallback,
					mThreadName, mThreadFlag, volleyError);
		}
	};
}
