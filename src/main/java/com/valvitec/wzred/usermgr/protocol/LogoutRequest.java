/*
 * Logs out by posting the logout request from the constructor, using the channel-code bean's
 * signed map as the body. The callback hears of the start first; Volley later calls listener or
 * errorListener. The reply is read only as a BaseResponse, so code 0 passes that bare code and
 * message on through onResultWithData. Any other code, a transport error or an exception while
 * building the request goes to ErrorHelper under the same thread name and flag.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.util.LogUtil;

import org.json.JSONObject;

public class LogoutRequest {

	private String mThreadName;
	private int mThreadFlag;
	private ResultCallback mCallback;

	public LogoutRequest(RequestQueue requestQueue, ResultCallback callback,
			LogoutRequestBean bean,String threadName,int threadFlag) {
		mThreadName = new String(threadName);
		mThreadFlag = threadFlag;
		mCallback = callback;
		callback.onResult(threadName, threadFlag);

		try {
			final String requestBody = bean.getJsonBody(bean.getParamsHashMap());
			// Rebuilds and re-signs the parameter map just to form the logged query string.
			LogUtil.log("https://api.service.example/login/logout?"
					+bean.getStringParam(bean.getParamsHashMap()));
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST,
					"https://api.service.example/login/logout", requestBody, listener,
					errorListener) {
			};

			// The thread name as tag lets callers cancel this request through the queue's
			// cancelAll.
			jsonObjRequest.setTag(threadName);

			jsonObjRequest.setShouldCache(false);// 不缓存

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
			BaseResponse logoutR = new Gson().fromJson(jsonObject.toString(),
					BaseResponse.class);
			if (logoutR.getCode() == 0) {
				LogUtil.log(logoutR.getMsg());
				mCallback.onResultWithData(mThreadName, mThreadFlag, logoutR);
			} else {
				ErrorHelper.reportError(mCallback,
						mThreadName, mThreadFlag, logoutR.getCode(),
						logoutR.getMsg());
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
