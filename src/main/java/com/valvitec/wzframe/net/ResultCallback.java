package com.valvitec.wzframe.net;

/**
 * What a request reports to the screen that sent it: started, succeeded with the parsed reply,
 * failed with a code and message, or finished (cancelled).
 */
public interface ResultCallback {

	void onResult(String threadName, int threadFlag);

	void onResultWithData(String threadName, int threadFlag, Object data);

	boolean onFailure(String threadName, int threadFlag, int errCode, String errDesc);

	/**
	 * LoadingDialogs calls this when the user cancels the loading dialog.
	 */
	void onFinish();
}
