/*
 * Response for the invoice list: the shared code and message plus InvoiceRecordBean entries, read
 * by Gson from the JSON key datainfo.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.InvoiceRecordBean;

import java.util.List;

public class InvoiceListR extends BaseResponse{

    private List<InvoiceRecordBean> datainfo;

    public List<InvoiceRecordBean> getDatainfo() {
        return datainfo;
    }

    public void setDatainfo(List<InvoiceRecordBean> datainfo) {
        this.datainfo = datainfo;
    }
}
