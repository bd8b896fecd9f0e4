/*
 * Holds the getscrollbar reply; Gson fills datalist from the JSON key of that name and leaves it
 * null when the key is missing.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.ScrollTextBean;

import java.util.List;

public class GetScrollbarR extends BaseResponse {
    private List<ScrollTextBean> datalist;

    public List<ScrollTextBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<ScrollTextBean> datalist) {
        this.datalist = datalist;
    }
}
