/*
 * Sends the verification-code POST through a Volley queue and turns its JSON reply into a
 * GetCodeR. The constructor only stores the queue, callback, bean and thread name and flag, and
 * nothing is sent until run() is called. On success the callback gets the parsed GetCodeR through
 * onResultWithData; any other code, a transport error or a failure while building goes to
 * ErrorHelper under the same name and flag.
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

public class GetCodeRequest {

	private RequestQueue requestQueue;
	private String mThreadName;
	private int mThreadFlag;
	private ResultCallback mCallback;

	private GetCodeRequestBean requestBean;

	public GetCodeRequest(RequestQueue requestQueue, ResultCallback callback, GetCodeRequestBean bean, String threadName,
			int threadFlag) {
		mThreadName = new String(threadName);
		mThreadFlag = threadFlag;
		mCallback = callback;
		requestBean = bean;

		this.requestQueue = requestQueue;

	}

	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jsonObject) {
			// Gson fills GetCodeR by matching JSON keys to field names, and code 0 is the only
			// success case.
			GetCodeR getCodeR = new Gson().fromJson(jsonObject.toString(), GetCodeR.class);
			if (getCodeR.getCode() == 0) {

				mCallback.onResultWithData(mThreadName, mThreadFlag, getCodeR);
			} else {
				ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, getCodeR.getCode(), getCodeR.getMsg());
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag, volleyError);
		}
	};

	public void run() {
		// 通知回调开始请求
		mCallback.onResult(mThreadName, mThreadFlag);

		try {
			final String requestBody = requestBean.getJsonBody(requestBean.getParamsHashMap());
			// Calls getParamsHashMap again, rebuilding and re-signing the map only to form the
			// logged query string.
			LogUtil.log("https://api.service.example/sendmsg/send?"+requestBean.getStringParam(requestBean.getParamsHashMap()));
	

			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, "https://api.service.example/sendmsg/send", requestBody, listener,
					errorListener) {
			};

			jsonObjRequest.setTag(mThreadName);

			jsonObjRequest.setShouldCache(false);// 不缓存

			// 20000 ms timeout, one retry, multiplier 1: the retry waits 20000 + 20000 × 1 = 40000
			// ms.
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));

			requestQueue.add(jsonObjRequest);
		} catch (Exception e) {
			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
		}
	}

}
