/*
 * Sends one update-check POST through a Volley RequestQueue and reports the outcome to a
 * ResultCallback. The constructor does the whole job: it stores the thread name and flag, calls
 * onResult, builds the signed JSON body from the request bean and queues a request tagged with the
 * thread name. Volley later calls listener or errorListener, and both pass the stored name and
 * flag back with the result.
 */
package com.valvitec.wzred.softupdate.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;

import org.json.JSONObject;

public class SoftUpdateRequest {
	
	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {

			SoftUpdateR bean = new Gson().fromJson(response.toString(),
					SoftUpdateR.class);

			// Only code 0 counts as success; any other code goes to ErrorHelper.reportError
			// together with the server message.
			if (bean.getCode()==0) {
				mCallback.onResultWithData(mThreadName, mThreadFlag, bean);
			} else {
				if (!ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
						bean.getCode(), bean.getMsg())) {
					if (bean.getCode()==-11) {

					}
				}
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag,
					error);
		}
		
	};

	private String mThreadName;
	private int mThreadFlag;
	private ResultCallback mCallback;
	/************************************************************************
	 * 版本升级检测请求
	 * 
	 ***********************************************************************/
	public SoftUpdateRequest(RequestQueue queue, ResultCallback callback,
			SoftUpdateRequestBean bean, String threadName, final int threadFlag) {

		mThreadName = new String(threadName);
		mThreadFlag = threadFlag;
		mCallback = callback;
		mCallback.onResult(mThreadName, mThreadFlag);

		try {

			String url = "https://api.example/vercheck/latestappver";

			String json = bean.getJsonBody(bean.getParamsHashMap());
			LogUtil.log(url + "?" + bean.getStringParam(bean.getParamsHashMap()));

			JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, json,
					listener, errorListener);
			request.setTag(mThreadName);
			request.setShouldCache(false);
			// Volley's backoff adds the timeout times the multiplier on each retry, so the first
			// attempt waits 15000 ms and the single retry waits 30000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
			queue.add(request);
		} catch (Exception e) {

			// Any exception while building the body or queueing the request ends in CODE_REQUEST
			// instead of propagating.
			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
					ErrorHelper.CODE_REQUEST, null);
		}

	}
}
