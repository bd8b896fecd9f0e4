package com.valvitec.wzframe.net;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Hands a failed request to its callback's onFailure with a code and a message to show.
 */
public class ErrorHelper {

	/** The request could not be built or its reply not read. */
	public static final int CODE_REQUEST = -10001;
	/** No answer from the server. */
	public static final int CODE_NETWORK = -10002;

	public static boolean reportError(ResultCallback callback, String threadName, int threadFlag,
			int code, String msg) {
		// With no message, e.g. HTTP 500 becomes "服务器错误(500)"; CODE_REQUEST gets the request-data
		// text instead.
		if (msg == null || msg.length() == 0) {
			msg = code == CODE_REQUEST ? "请求数据错误" : "服务器错误(" + code + ")";
		}
		// Returns whatever the callback's onFailure returns.
		return callback.onFailure(threadName, threadFlag, code, msg);
	}

	public static void reportVolleyError(ResultCallback callback, String threadName, int threadFlag,
			VolleyError error) {
		// Any HTTP reply takes precedence over the error type, so its status, e.g. 404, is
		// reported rather than CODE_NETWORK.
		if (error.networkResponse != null) {
			reportError(callback, threadName, threadFlag, error.networkResponse.statusCode, null);
		} else if (error instanceof TimeoutError) {
			callback.onFailure(threadName, threadFlag, CODE_NETWORK, "网络超时，请稍后重试");
		} else if (error instanceof NoConnectionError) {
			callback.onFailure(threadName, threadFlag, CODE_NETWORK, "网络不可用，请检查网络");
		} else {
			callback.onFailure(threadName, threadFlag, CODE_NETWORK, "网络错误，请稍后重试");
		}
	}
}
