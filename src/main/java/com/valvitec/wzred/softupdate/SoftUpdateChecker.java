/*
 * Checks the server for an app update and turns each reply into a status code for a
 * SoftUpdateCallBack. requestUpdate fills a SoftUpdateRequestBean with the channel meta-data value
 * and hands it to a SoftUpdateRequest, with this object as the ResultCallback. The reply arrives
 * in onResultWithData, onFailure or onFinish, and each passes the last stored response to the
 * callback.
 */
package com.valvitec.wzred.softupdate;

import android.text.TextUtils;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.integration.manager.MyApplication;
import com.valvitec.wzframe.net.ResultCallback;
import com.valvitec.wzred.util.ChannelUtils;
import com.valvitec.wzred.softupdate.bean.SoftUpdateCallBack;
import com.valvitec.wzred.softupdate.protocol.SoftUpdateR;
import com.valvitec.wzred.softupdate.protocol.SoftUpdateRequest;
import com.valvitec.wzred.softupdate.protocol.SoftUpdateRequestBean;

public class SoftUpdateChecker implements ResultCallback {
	private SoftUpdateCallBack callback;
	/**
	 * Stays null until a reply reaches onResultWithData, so onFailure and onFinish can pass null
	 * to the callback.
	 */
	private SoftUpdateR response = null;

	public SoftUpdateChecker(SoftUpdateCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(String threadName, int threadFlag) {

	}

	@Override
	public void onResultWithData(String threadName, int threadFlag, Object data) {

		if ("softupdate".equals(threadName)) {
			int status = 0;
			response = (SoftUpdateR) data;

			// Null or empty update_ver gives 0; otherwise the text is parsed with
			// Integer.parseInt. For example, "2" gives status 2, while "7" falls to the default
			// case and reports 4.
			status = !TextUtils.isEmpty(response.getVersioninfo()
					.getUpdate_ver()) ? Integer.parseInt(response
					.getVersioninfo().getUpdate_ver()) : 0;
			switch (status) {
			case 1:
				callback.SoftUpdate_StatusUpdate(1, response);
				break;
			case 2:
				callback.SoftUpdate_StatusUpdate(2, response);
				break;
			case 3:
				callback.SoftUpdate_StatusUpdate(3, response);
				break;
			default:
				callback.SoftUpdate_StatusUpdate(4, response);
				break;
			}
		}
	}

	@Override
	public boolean onFailure(String threadName, int threadFlag, int errorCode,
			String errorMessage) {

		callback.SoftUpdate_StatusUpdate(4, response);
		return false;
	}

	public void requestUpdate() {
		SoftUpdateRequestBean bean = new SoftUpdateRequestBean();
		bean.channelcode = ChannelUtils.getMetaData(
				MyApplication.getInstance(), "UMENG_CHANNEL");
		new SoftUpdateRequest(AppServices.getInstance().getRequestQueue(),
				this, bean, "softupdate", 0);
	}

	@Override
	public void onFinish() {
		/***
		 * 取消队列中的本次请求
		 ****/
		AppServices.getInstance().getRequestQueue()
				.cancelAll("softupdate");
		callback.SoftUpdate_StatusUpdate(3, response);
	}
}
