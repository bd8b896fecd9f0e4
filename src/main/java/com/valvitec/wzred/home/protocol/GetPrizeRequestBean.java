/*
 * Builds the getprize parameters: the base map plus luckid, signed last so that the signature is
 * computed over both.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class GetPrizeRequestBean extends BaseRequestBean {
    public String luckid;     //抽奖id

    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = super.createBaseParamsHashMap();
        params.put("luckid",luckid);
        params.put("signature", super.computeSigInfo(params).getSignature());
        return params;
    }
}
