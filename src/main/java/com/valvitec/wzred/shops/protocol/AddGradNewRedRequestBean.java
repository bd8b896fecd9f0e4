/*
 * Holds the merchant QR value and builds the signed parameter map for the add request.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class AddGradNewRedRequestBean extends BaseRequestBean {

    public String md5_qrcode;// 商家二维码信息

    /**
     * 生成带签名的请求参数
     */
    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> params = createBaseParamsHashMap();
        params.put("md5_qrcode", this.md5_qrcode);
        // Added last, so the signature covers the base parameters and md5_qrcode.
        params.put("signature", computeSigInfo(params).getSignature());
        return params;
    }
}
