/*
 * Sends one withdrawal request to the wallet service through Volley and reports the outcome to a
 * ResultCallback, always tagged with the thread name and flag given at construction. run() tells
 * the callback first, then builds a JSON body from the bean's parameter map, logs the URL with the
 * parameters in query form, and queues a single-attempt POST. The response listener parses the
 * reply into BaseResponse. Code 0 goes to onResultWithData, and any other code goes to
 * ErrorHelper. Transport errors and exceptions thrown before queueing also go to ErrorHelper.
 */
package com.valvitec.wzred.wallet.protocol;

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

public class WithdrawRequest {

	private ResultCallback mCallback;
	private String mThreadName;
	private int mThreadFlag;
	private WithdrawRequestBean tReqestB;
	private RequestQueue tQueue;

	public WithdrawRequest(RequestQueue queue, ResultCallback callback,
			WithdrawRequestBean requestBean, String threadName, int threadFlag) {
		super();
		// A null threadName makes this constructor throw a NullPointerException, because the
		// String(String) copy constructor is chosen.
		this.mThreadName = new String(threadName);
		this.mThreadFlag = threadFlag;
		this.mCallback = callback;
		this.tReqestB = requestBean;
		this.tQueue = queue;
	}

	public void run() {
		// This fires before the body is built, so the callback hears of the request even when
		// building fails and the catch below reports CODE_REQUEST.
		mCallback.onResult(mThreadName, mThreadFlag);
		try {

			final String params = tReqestB.getJsonBody(tReqestB.getParamsHashMap());

			// 网络日志
			String url = "https://wallet.example/withdraw/withdraw";

			LogUtil.log(url + "?" + tReqestB.getStringParam(tReqestB.getParamsHashMap()));

			JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, params, listener,
					errorListener) {};

			// The thread name becomes the Volley tag, so requests can be cancelled as a group with
			// RequestQueue.cancelAll(tag).
			jsonRequest.setTag(mThreadName);
			jsonRequest.setShouldCache(false);
			// 20 second timeout and no retry, so a slow server never sees the same withdrawal
			// posted twice.
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
			tQueue.add(jsonRequest);

		} catch (Exception e) {
			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
		}
	}

	/**
	 * Field initializers run before the constructor body, so both listeners exist by the time
	 * run() passes them to the request.
	 */
	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jsonObject) {
			Gson gson = new Gson();
			BaseResponse response = gson.fromJson(jsonObject.toString(), BaseResponse.class);

			// Only code 0 counts as success, and the whole parsed BaseResponse is handed on as the
			// result data.
			if (response.getCode() == 0) {
				// 请求成功
				mCallback.onResultWithData(mThreadName, mThreadFlag, response);
			} else {
				ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, response.getCode(),
						response.getMsg());
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag, volleyError);
		}
	};
}
