/*
 * Request parameters for a nickname change: the shared base parameters plus the nickname, then a
 * signature.
 */
package com.valvitec.wzred.mine.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class ChangeNameRequestBean extends BaseRequestBean {

    public String nickname ="";

    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> paramsHashMap = createBaseParamsHashMap();
        paramsHashMap.put("nickname",nickname);
        // The signature is computed after the nickname is added, so it covers it.
        paramsHashMap.put("signature", computeSigInfo(paramsHashMap).getSignature());
        return paramsHashMap;
    }
}
