/*
 * Request parameters for PayOrderRequest: the base parameters, then amount, then a signature
 * computed from that map.
 */
package com.valvitec.wzred.wallet.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class PayOrderRequestBean extends BaseRequestBean {
    public String amount;

    @Override
    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = createBaseParamsHashMap();
        params.put("amount", amount);
        // computeSigInfo sees the map with amount already in it; a new parameter has to be put
        // before this line to be in the map it sees.
        params.put("signature", computeSigInfo(params).getSignature());
        return params;
    }

}
