/*
 * Gson target for the list of steal records, holding a list of ShopRedRecordInfo and two totals.
 * Gson fills fields by name, so datalist, total_money and total_num must match the JSON keys, and
 * the totals stay strings as sent.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.shops.bean.ShopRedRecordInfo;

import java.util.List;

public class StealRedListR extends BaseResponse{

	private List<ShopRedRecordInfo> datalist;
	private String total_money;
	private String total_num;
	public List<ShopRedRecordInfo> getDatalist() {
		return datalist;
	}
	public String getTotal_money() {
		return total_money;
	}
	public String getTotal_num() {
		return total_num;
	}
	public void setDatalist(List<ShopRedRecordInfo> datalist) {
		this.datalist = datalist;
	}
	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	
	
}
