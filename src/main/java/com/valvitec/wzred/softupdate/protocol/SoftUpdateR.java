/*
 * Parsed update-check reply: BaseResponse provides getCode and getMsg, which SoftUpdateRequest
 * checks, and versioninfo holds the nested SoftUpdateInfo filled by Gson.
 */
package com.valvitec.wzred.softupdate.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.softupdate.bean.SoftUpdateInfo;

import java.io.Serializable;

public class SoftUpdateR extends BaseResponse implements Serializable{
	private SoftUpdateInfo versioninfo;

	public SoftUpdateInfo getVersioninfo() {
		return versioninfo;
	}

	public void setVersioninfo(SoftUpdateInfo versioninfo) {
		this.versioninfo = versioninfo;
	}

	
}
