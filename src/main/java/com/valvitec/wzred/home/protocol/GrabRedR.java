/*
 * Holds the result of a grab-red call: amounts and counts as strings and a list of GrabRedBean
 * entries, on top of the code and message carried by BaseResponse. It has only getters and
 * setters, and nothing is parsed or checked here.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.GrabRedBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets the whole response be written out with Java serialization, which works only if
 * every GrabRedBean in datalist is serializable as well.
 */
public class GrabRedR extends BaseResponse implements Serializable {
    
    private  String notes;
    /**
     * Kept as a string, so callers decide how to read it; a value never set reads as null.
     */
    private  String if_grab;
    private  String total_money;
    private  String total_num;
    private  String rest_num;
    private  String grab_money;
    private List<GrabRedBean> datalist;

    public String getGrab_money() {
        return grab_money;
    }

    public List<GrabRedBean> getDatalist() {

        return datalist;
    }

    public String getNotes() {
        return notes;
    }

    public String getIf_grab() {
        return if_grab;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getTotal_num() {
        return total_num;
    }

    public String getRest_num() {
        return rest_num;
    }

    public void setDatalist(List<GrabRedBean> datalist) {
        this.datalist = datalist;
    }

    public void setGrab_money(String grab_money) {

        this.grab_money = grab_money;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setIf_grab(String if_grab) {
        this.if_grab = if_grab;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public void setRest_num(String rest_num) {
        this.rest_num = rest_num;
    }
}
