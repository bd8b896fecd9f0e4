/*
 * Builds the signed parameters for the grab request: the base map plus shopid and red_seq_id.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class GrabRedNewRequestBean extends BaseRequestBean {

    public String shopid;// 商家Id
    
    public String red_seq_id;


    /**
     * 生成带签名的请求参数
     */
    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = createBaseParamsHashMap();
        params.put("shopid", this.shopid);
        params.put("red_seq_id", this.red_seq_id);
        // Added last, so the signature covers both ids and the base parameters.
        params.put("signature", computeSigInfo(params).getSignature());
        return params;
    }
}
