package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

/**
 * Parameters of the red-packet history list: the page to fetch (1-based).
 */
public class RedRecordListRequestBean extends BaseRequestBean {
    public String page;

    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = super.createBaseParamsHashMap();
        params.put("page", page);
        // Computed last, over the base params and page; a param put after this line is left
        // unsigned.
        params.put("signature", super.computeSigInfo(params).getSignature());
        return params;
    }
}
