/*
 * Response of ConsumeRecordRequest: one page of ConsumeInfo records plus the total page count,
 * alongside the code and message from BaseResponse.
 */
package com.valvitec.wzred.wallet.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.wallet.bean.ConsumeInfo;

import java.util.List;

public class ConsumeRecordR extends BaseResponse {
    private List<ConsumeInfo> datalist;
    /**
     * Stays 0 when the JSON lacks it; datalist stays null in the same case.
     */
    private int total_page;

    public ConsumeRecordR() {
    }

    public List<ConsumeInfo> getDatalist() {
        return datalist;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setDatalist(List<ConsumeInfo> datalist) {
        this.datalist = datalist;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
