/*
 * Sends the device token to the server as a signed JSON POST through Volley and reports back
 * through a ResultCallback. The constructor only stores its inputs. run calls onResult first, then
 * builds the signed parameters and queues the request. One of the two listeners later parses the
 * reply into BaseResponse: it forwards the reply when the code is 0, and otherwise hands the code
 * and message to ErrorHelper.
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
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzframe.util.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 功能：提交设备token服务
 */
public class AddTokensforbRequest {
	
	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Gson gson = new Gson();
			BaseResponse result = gson.fromJson(response.toString(), BaseResponse.class);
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
	private AddTokensforbRequestBean requestBean;
	private RequestQueue requestQueue;

	public AddTokensforbRequest(RequestQueue requestQueue, ResultCallback callback, AddTokensforbRequestBean requestBean,
			String threadName, int requestFlag) {
		// This copies the name, so a null threadName throws NullPointerException here.
		mThreadName = new String(threadName);
		mThreadFlag = requestFlag;
		mCallback = callback;
		this.requestBean = requestBean;
		this.requestQueue = requestQueue;
	}

	public void run() {

		mCallback.onResult(mThreadName, mThreadFlag);

		try {
			HashMap<String, String> params = requestBean.getParamsHashMap();
			String data = requestBean.getJsonBody(params);
			String url = "https://api.hongbao.example/add/addtokensforuser";
			// getParamsHashMap is called a second time here, so the signature is computed again
			// just for the log line.
			LogUtil.log(url + "?" + requestBean.getStringParam(requestBean.getParamsHashMap()));
			JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, url, data, listener, errorListener) {
			};
			request.setTag(mThreadName);
			request.setShouldCache(false);
			// The first try times out after 20000 ms and one retry is allowed. Volley adds timeout
			// times multiplier on each retry, so the retry waits up to 40000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			requestQueue.add(request);

		} catch (Exception e) {
			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
		}

	}

}
