/*
 * Response for the home-page picture call: the shared code and message plus a list of
 * HomeAdvertBean entries that Gson fills from the datalist key.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.HomeAdvertBean;

import java.util.List;

public class HomeAdvR extends BaseResponse{

    private List<HomeAdvertBean> datalist;

    public List<HomeAdvertBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<HomeAdvertBean> datalist) {
        this.datalist = datalist;
    }
}
