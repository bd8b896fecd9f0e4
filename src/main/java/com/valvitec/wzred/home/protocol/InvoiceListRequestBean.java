/*
 * Builds the parameters for the invoice list: the base parameters, then shopid, then a signature
 * over both.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class InvoiceListRequestBean extends BaseRequestBean {
    /**
     * Set shopid before run(), since getParamsHashMap reads it at that moment.
     */
    public String shopid;
    public InvoiceListRequestBean(){

    }
    @Override
    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = createBaseParamsHashMap();
        params.put("shopid", shopid );
        params.put("signature", computeSigInfo(params).getSignature());
        return params;
    }
}
