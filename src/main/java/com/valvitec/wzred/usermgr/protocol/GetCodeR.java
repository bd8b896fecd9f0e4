/*
 * Result of the send-code call: BaseResponse's code and message plus the validity time, kept as
 * text.
 */
package com.valvitec.wzred.usermgr.protocol;

import com.valvitec.wzframe.net.BaseResponse;

public class GetCodeR extends BaseResponse {

	private String validitytime;

	public String getValiditytime() {
		return validitytime;
	}

	public void setValiditytime(String validitytime) {
		this.validitytime = validitytime;
	}
}
