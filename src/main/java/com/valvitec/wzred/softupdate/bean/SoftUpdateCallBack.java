/*
 * Callback contract that receives the update-check status code and the reply, which may be null.
 */
package com.valvitec.wzred.softupdate.bean;

import com.valvitec.wzred.softupdate.protocol.SoftUpdateR;

public interface SoftUpdateCallBack {

	/**
	 * 检测升级结果回调
	 * **/
	void SoftUpdate_StatusUpdate(int status, SoftUpdateR response);
}
