/*
 * Fetches a shop's record list for one shopid with a signed POST and reports a parsed ShopDetailR
 * or an error through a ResultCallback. The caller builds the object with queue, callback, bean,
 * thread name and flag, then calls run(), which signals the start and queues the request without
 * waiting. Success and server errors arrive on listener, transport failures on errorListener.
 */
package com.valvitec.wzred.shops.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.valvitec.wzframe.net.ErrorHelper;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzframe.util.LogUtil;

import org.json.JSONObject;

public class ShopDetailRequest
{
	private String mThreadName;
	private int mThreadFlag;
	private ResultCallback mCallback;
	private ShopDetailRequestBean tReqestB;
	private RequestQueue tQueue;

	public ShopDetailRequest(RequestQueue queue,
			ResultCallback callback,
			ShopDetailRequestBean bean,
			String threadName,
			int flag)
	{
		this.mThreadName = new String(threadName);
		this.mThreadFlag = flag;
		this.mCallback = callback;
		this.tReqestB = bean;
		this.tQueue = queue;
	}
	Listener<JSONObject> listener = new Listener<JSONObject>()
	{
		@Override
		public void onResponse(JSONObject response)
		{
			// A new Gson is made for each reply and kept for no later call.
			Gson gson = new Gson();
			ShopDetailR rsp = gson.fromJson(response.toString(), ShopDetailR.class);
			if (rsp.getCode() == 0)
			{
				mCallback.onResultWithData(mThreadName, mThreadFlag, rsp);
			}
			else
			{
				ErrorHelper.reportError(mCallback, mThreadName,
						mThreadFlag, rsp.getCode(), rsp.getMsg());
			}
		}
	};
	ErrorListener errorListener = new ErrorListener()
	{
		@Override
		public void onErrorResponse(VolleyError error)
		{
			ErrorHelper.reportVolleyError(mCallback, mThreadName, mThreadFlag, error);
		}
	};

	public void run()
	{
		mCallback.onResult(mThreadName, mThreadFlag);
		try
		{
			// The bean signs its parameters while building the map, so shopid must be set before
			// run(); otherwise a null shopid goes into the map.
			String jsonBody = tReqestB.getJsonBody(tReqestB.getParamsHashMap());
			LogUtil.log("https://api.example/homepage/shopdetail"
					+ "?" + tReqestB.getStringParam(tReqestB.getParamsHashMap()));
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Method.POST,
					"https://api.example/homepage/shopdetail",
					jsonBody, listener, errorListener)
			{
			};
			jsonObjRequest.setTag(mThreadName);
			jsonObjRequest.setShouldCache(false);
			// 20000 ms per attempt with the library's default retry count and backoff multiplier;
			// each retry lengthens the timeout by timeout times the multiplier, so a multiplier of
			// 1 makes the second attempt wait 40000 ms.
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			tQueue.add(jsonObjRequest);
		}
		catch (Exception e)
		{
			ErrorHelper.reportError(mCallback, mThreadName, mThreadFlag, ErrorHelper.CODE_REQUEST, null);
		}
	}
}
