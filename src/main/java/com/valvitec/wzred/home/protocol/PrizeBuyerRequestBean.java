/*
 * Collects the prize buyer's record id, name, phone and address into the signed map sent by
 * PrizeBuyerRequest.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class PrizeBuyerRequestBean extends BaseRequestBean {
    public String luckid;//中奖记录id
    public String realname;//用户姓名
    public String mobile;//电话
    public String address;//收货地址
    public PrizeBuyerRequestBean(){

    }
    @Override
    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = createBaseParamsHashMap();
        params.put("luckid", luckid );
        params.put("realname", realname );

        params.put("mobile", mobile );
        params.put("address", address );
        // The signature is put last so it covers the base parameters and all four fields; a field
        // added after this line would be left unsigned.
        params.put("signature", computeSigInfo(params).getSignature());
        return params;
    }
}
