/*
 * Holds the gettypedetail reply that GetTypeDetailRequest passes on for code 0; Gson fills fields
 * from JSON keys of the same names.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.RedTypeDetailBean;

import java.util.List;

public class GetTypeDetailR extends BaseResponse {

    /**
     * A String as received, so parse it before doing sums.
     */
    private String total_money;
    private int total_page;  //总页数
    /**
     * The list key here is datainfo, not datalist.
     */
    private List<RedTypeDetailBean> datainfo;

    public List<RedTypeDetailBean> getDatainfo() {
        return datainfo;
    }

    public String getTotal_money() {
        return total_money;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setDatainfo(List<RedTypeDetailBean> datainfo) {
        this.datainfo = datainfo;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
