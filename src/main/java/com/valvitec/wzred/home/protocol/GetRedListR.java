/*
 * Holds the getredlist reply that GetRedListRequest passes on for code 0; Gson fills each field
 * from the JSON key of the same name.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.RedInfo;

import java.util.List;

public class GetRedListR extends BaseResponse {

    private String can_steal;   //是否可以偷
    private String can_grab;    //是否可以抢
    /**
     * Null, not empty, when the reply omits datalist.
     */
    private List<RedInfo> datalist;

    public String getCan_grab() {
        return can_grab;
    }

    public String getCan_steal() {
        return can_steal;
    }

    public List<RedInfo> getDatalist() {
        return datalist;
    }

    public void setCan_grab(String can_grab) {
        this.can_grab = can_grab;
    }

    public void setCan_steal(String can_steal) {
        this.can_steal = can_steal;
    }

    public void setDatalist(List<RedInfo> datalist) {
        this.datalist = datalist;
    }
}
