/*
 * Gson target with a single string field, if_get, next to the base code and message.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;

public class StealRedR extends BaseResponse {
	private String if_get;

	public String getIf_get() {
		return if_get;
	}

	public void setIf_get(String if_get) {
		this.if_get = if_get;
	}

}
