/*
 * Fetches the shop list for stealing with a signed POST built from a PublicRequestBean and
 * delivers a StealRedShopR to a ResultCallback. The caller constructs it and calls run(), which
 * sends onResult and then queues the request with Volley. listener decodes the reply and passes it
 * on only when its code is 0. Every other outcome, whether a server code, a transport error or an
 * exception while building the request, ends in an ErrorHelper report tagged with the same name
 * and flag.
 */
package com.valvitec.wzred.shops.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;

import org.json.JSONObject;

public class StealRedShopRequest {

	private String mThreadName;
	private int mThreadFlag;
	private ResultCallback mCallback;
	private PublicRequestBean tReqestB;
	private RequestQueue tQueue;

	public StealRedShopRequest(RequestQueue q, ResultCallback callback,
			PublicRequestBean reqest, String threadName, int threadFlag) {
		// A null threadName fails here with a NullPointerException.
		this.mThreadName = new String(threadName);
		this.mThreadFlag = threadFlag;
		this.mCallback = callback;
		this.tReqestB = reqest;
		this.tQueue = q;
	}

	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {

			StealRedShopR r = new Gson().fromJson(response.toString(),StealRedShopR.class);
			if (r.getCode() == 0) {
				mCallback.onResultWithData(mThreadName, mThreadFlag, r);
			} else {
				ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
						r.getCode(), r.getMsg());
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

	public void run() {
		mCallback.onResult(mThreadName, mThreadFlag);
		try {
			String body = tReqestB.getJsonBody(tReqestB.getParamsHashMap());
			// The map is rebuilt and signed again for this log line; the body sent uses the map
			// built above.
			LogUtil.log("https://api.service.example/steal/getstealshoplist"+"?"+tReqestB.getStringParam(tReqestB.getParamsHashMap()));
			JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
					"https://api.service.example/steal/getstealshoplist", body,
					listener, errorListener) {
			};
			jsonRequest.setTag(mThreadName);
			jsonRequest.setShouldCache(false);
			// A timeout of 20000 ms with one retry and multiplier 1.0 gives a 40000 ms timeout on
			// the retry.
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
					20000, 1, 1.0f));
			tQueue.add(jsonRequest);
		} catch (Exception e) {
			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag,
					ErrorHelper.CODE_REQUEST, null);
		}
	}

}
