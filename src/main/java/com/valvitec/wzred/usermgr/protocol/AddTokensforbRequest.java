package com.valvitec.wzred.usermgr.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.j;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.CallbackNotifier;
import com.valvitec.wzframe.net.ResponseCallback;
import com.valvitec.wzframe.net.ResponseData;
import com.valvitec.wzframe.log.AppLogger;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 功能：提交设备token服务
 */
public class AddTokensforbRequest {
	
	/**
	 * A body code of 0 counts as success; any other code reaches the callback as a failure
	 * carrying the server message.
	 */
	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Gson gson = new Gson();
			ResponseData r = gson.fromJson(response.toString(), ResponseData.class);
			if (r.getCode() == 0) {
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

	private String mThreadName;
	private int mThreadFlag;
	private ResponseCallback mCallback;
	private AddTokensforbRequestBean tReqestB;
	private RequestQueue tQueue;

	public AddTokensforbRequest(RequestQueue tQueue, ResponseCallback callback, AddTokensforbRequestBean tRB,
			String threadName, int requestFlag) {
		// The thread name also tags the request, so it can be used to cancel it from the queue.
		mThreadName = new String(threadName);
		mThreadFlag = requestFlag;
		mCallback = callback;
		tReqestB = tRB;
		this.tQueue = tQueue;
	}

	public void run() {

		// onStart fires before any building work, so a failure caught below still follows a start
		// notification.
		mCallback.onStart(mThreadName, mThreadFlag);

		try {
			HashMap<String, String> params = tReqestB.getParamsHashMap();
			String data = tReqestB.getJsonBody(params);
			String url = "https://api.hongbao.example/add/addtokensforuser";
			// The parameters are built a second time just for this log line.
			AppLogger.log(url + "?" + tReqestB.getStringParam(tReqestB.getParamsHashMap()));
			j request = new j(j.Method.POST, url, data, listener, errorListener) {
			};
			request.setTag(mThreadName);
			request.setShouldCache(false);
			// 20 second timeout, one retry, backoff multiplier 1.0, so a retry also waits 20
			// seconds.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			tQueue.add(request);

		} catch (Exception e) {
			// Any error while building the request reports code -10001 with no message.
			CallbackNotifier.notifyFailure(mCallback, mThreadName, mThreadFlag, -10001, null);
		}

	}

}
