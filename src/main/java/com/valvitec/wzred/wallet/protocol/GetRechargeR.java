/*
 * Response of GetRechargeRequest, holding the recharge options that RechargeAdapter lists one per
 * row.
 */
package com.valvitec.wzred.wallet.protocol;

import com.valvitec.wzframe.net.BaseResponse;

import java.util.List;

public class GetRechargeR extends BaseResponse {
    private List<RechargeInfo> product_list;

    public List<RechargeInfo> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<RechargeInfo> product_list) {
        this.product_list = product_list;
    }

    /**
     * Gson fills these public fields by name; price is a String that RechargeAdapter passes to
     * MoneyUtils.formatMoney.
     */
    public class RechargeInfo {
        public String price;
        public String recharge_desc;
        public String recharge_id;
    }
}
