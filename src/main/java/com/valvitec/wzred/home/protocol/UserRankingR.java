/*
 * Gson target for the user-ranking reply. It adds the page count and the list of ranked users to
 * the code and message carried by BaseResponse.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.UserRankingBean;

import java.util.List;

public class UserRankingR extends BaseResponse {
    // 页总数
    private int total_page;

    private List<UserRankingBean> datalist;

    public List<UserRankingBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<UserRankingBean> datalist) {
        this.datalist = datalist;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getTotal_page() {
        return total_page;
    }
}
