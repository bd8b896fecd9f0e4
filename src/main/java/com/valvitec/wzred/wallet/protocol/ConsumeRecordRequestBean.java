package com.valvitec.wzred.wallet.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

/**
 * Parameters of the consume record list: the page to fetch (1-based).
 */
public class ConsumeRecordRequestBean extends BaseRequestBean {
    public String page;

    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = super.createBaseParamsHashMap();
        params.put("page", page);
        // Signed over the parameters put so far, so the signature stays last; page is a 1-based
        // number sent as a string.
        params.put("signature", super.computeSigInfo(params).getSignature());
        return params;
    }
}
