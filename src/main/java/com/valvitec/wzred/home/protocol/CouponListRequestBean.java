package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

/**
 * Parameters of the user's coupon list: the page to fetch (1-based).
 */
public class CouponListRequestBean extends BaseRequestBean {
    public String page;

    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = super.createBaseParamsHashMap();
        params.put("page", page);
        // The signature covers the base params and page, so it must be computed after they are all
        // set.
        params.put("signature", super.computeSigInfo(params).getSignature());
        return params;
    }
}
