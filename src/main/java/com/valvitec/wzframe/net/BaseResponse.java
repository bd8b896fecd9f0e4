package com.valvitec.wzframe.net;

import java.io.Serializable;

/**
 * The reply envelope every request parses: code 0 is success, any other code comes with msg.
 */
public class BaseResponse implements Serializable {

	/**
	 * An unset code is 0, the success value.
	 */
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
