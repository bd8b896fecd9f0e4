/*
 * Asks the mime/canbeinvoice path for the amount that can be invoiced, sending only the common
 * parameters of PublicRequestBean, and reports to a ResultCallback identified by name and flag.
 * run() signals onResult and then posts the JSON body through Volley; the listener hands a
 * CanBeInvoiceR to onResultWithData when its code is 0 and to ErrorHelper otherwise, and transport
 * failures go to reportVolleyError.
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

/**
 * 查询账户可以开发票的金额
 */
public class CanBeInvoiceRequest {
	private RequestQueue tQueue;
	private PublicRequestBean tReqestB;
	private String mThreadName;
	private int mThreadFlag;
	private ResultCallback mCallback;

	public CanBeInvoiceRequest(RequestQueue tQueue, ResultCallback onResultCallback, PublicRequestBean tReqestB, String tagName, int tagFlag) {
		this.mThreadName = new String(tagName);
		this.mThreadFlag = tagFlag;
		this.mCallback = onResultCallback;
		this.tReqestB = tReqestB;
		this.tQueue = tQueue;
	}

	public void run() {
		// onResult fires synchronously, before the body is built, so the caller learns of the
		// start even when building then fails.
		mCallback.onResult(mThreadName, mThreadFlag);
		try {
			String sR = tReqestB.getJsonBody(tReqestB.getParamsHashMap());
			// getParamsHashMap runs twice, once for the body and once for this log line, each time
			// building a fresh map.
			LogUtil.log("https://api.example/mime/canbeinvoice?" + tReqestB.getStringParam(tReqestB.getParamsHashMap()));
			JsonObjectRequest strRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/mime/canbeinvoice", sR, listener,
					errorListener) {
			};
			strRequest.setTag(mThreadName);
			strRequest.setShouldCache(false);
			// 20 s timeout and one retry; with multiplier 1.0 the retry's timeout becomes 40 s.
			strRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			tQueue.add(strRequest);
		} catch (Exception e) {
			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
		}
	}

	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			CanBeInvoiceR result = new Gson().fromJson(response.toString(), CanBeInvoiceR.class);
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
}
