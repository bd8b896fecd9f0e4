package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.shops.bean.ShopRedRecordInfo;

import java.util.List;

/**
 * Gson target for the shop detail call; datalist holds ShopRedRecordInfo entries and is null when
 * the reply lacks that key.
 */
public class ShopDetailR extends BaseResponse
{
	private List<ShopRedRecordInfo> datalist;

	public List<ShopRedRecordInfo> getDatalist()
	{
		return datalist;
	}

	public void setDatalist(List<ShopRedRecordInfo> datalist)
	{
		this.datalist = datalist;
	}
}
