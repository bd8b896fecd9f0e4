/*
 * Builds the gettypedetail parameters: the base map plus page, num and type, with the signature
 * computed last over all of them.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class GetTypeDetailRequestBean extends BaseRequestBean {
    public String page;
    /**
     * Sent as "20" unless the caller overwrites it; an unset page or type goes into the map as a
     * null value.
     */
    public String num = "20";
    public String type;

    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = super.createBaseParamsHashMap();
        params.put("page",page);
        params.put("num",num);
        params.put("type",type);
        params.put("signature", super.computeSigInfo(params).getSignature());
        return params;
    }
}
