/*
 * Request parameters for CalcuMoneyRequest: the base parameters, then money, then a signature
 * computed from that map.
 */
package com.valvitec.wzred.wallet.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class CalcuMoneyRequestBean extends BaseRequestBean {
    public String money;

    @Override
    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = createBaseParamsHashMap();
        params.put("money", money);
        // computeSigInfo gets the map with money already added; a parameter put after this line
        // would not be in the map it saw.
        params.put("signature", computeSigInfo(params).getSignature());
        return params;
    }
}
