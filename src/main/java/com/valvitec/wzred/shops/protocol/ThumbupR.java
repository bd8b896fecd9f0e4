package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;

/**
 * Reply to a like/unlike: state "1" means the shop is liked now.
 */
public class ThumbupR extends BaseResponse {

	private String state;

	/**
	 * Returned as the reply's string; compare with "1", not as a number.
	 */
	public String getState() {
		return state;
	}

}
