/*
 * Carries one page of coupons plus the total page count, adding both to the base response whose
 * code and message the request checks.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.CouponInfoBean;

import java.util.List;

public class CouponListR extends BaseResponse {
    private List<CouponInfoBean> datalist;

    public List<CouponInfoBean> getDatalist() {
        return datalist;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setDatalist(List<CouponInfoBean> datalist) {
        this.datalist = datalist;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * Compared by the list screen against its page counter to decide whether more pages can be
     * loaded.
     */
    private int total_page;

}
