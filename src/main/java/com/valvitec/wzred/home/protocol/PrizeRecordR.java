/*
 * Response for the prize record list: the shared code and message plus PrizeBean entries read from
 * datalist.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.PrizeBean;

import java.util.List;

public class PrizeRecordR extends BaseResponse{


    private List<PrizeBean> datalist;

    public List<PrizeBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<PrizeBean> datalist) {
        this.datalist = datalist;
    }
}
