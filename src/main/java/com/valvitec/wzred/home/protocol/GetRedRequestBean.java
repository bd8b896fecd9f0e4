/*
 * Builds the takered parameters: the base map plus shopid, signed last so that the signature is
 * computed over both.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class GetRedRequestBean extends BaseRequestBean {
    public String shopid;

    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = super.createBaseParamsHashMap();
        params.put("shopid",shopid);
        params.put("signature", super.computeSigInfo(params).getSignature());
        return params;
    }
}
