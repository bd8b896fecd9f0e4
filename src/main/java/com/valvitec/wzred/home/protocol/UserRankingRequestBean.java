/*
 * Parameters for the ranking request. getParamsHashMap adds type, num and page to the base map and
 * then signs it.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseRequestBean;

import java.util.HashMap;

public class UserRankingRequestBean extends BaseRequestBean{
    // 排序类型
    public String type;
    // 每页数量
    public String num ="20";
    public String page;

    public HashMap<String, String> getParamsHashMap() {
        HashMap<String, String> map = createBaseParamsHashMap();
        map.put("type", this.type);
        map.put("num", this.num);
        map.put("page", page);

        // Signed after all three values are put, so any parameter added later falls outside the
        // signature.
        map.put("signature", computeSigInfo(map).getSignature());

        return map;
    }
}
