/*
 * Holds the getstealedred reply that BeStealRedRequest hands to its callback when the code is 0;
 * Gson fills each field from the JSON key of the same name.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.BeStealRedInfo;

import java.util.List;

public class BeStealRedR extends BaseResponse {

    /**
     * Null, not empty, when the reply has no datalist key.
     */
    private List<BeStealRedInfo> datalist;
    private String total_money;     //被抢总金额
    /**
     * Left at 0 when the reply has no total_page key.
     */
    private int total_page;     //总页数

    public List<BeStealRedInfo> getDatalist() {
        return datalist;
    }

    public String getTotal_money() {
        return total_money;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setDatalist(List<BeStealRedInfo> datalist) {
        this.datalist = datalist;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
