/*
 * Holds the parsed takered reply that GetRedRequest passes to onResultWithData when the code is 0.
 * Gson fills the private fields by matching JSON keys to their names, so the snake_case names must
 * stay as they are. Amounts and counts are kept as raw Strings. GetRedR and its nested UserLogo
 * implement Serializable, and the entries of datalist must do so too for serialization to succeed.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.GrabRedBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取红包数据
 */
public class GetRedR extends BaseResponse implements Serializable {

    /**
     * 本次抢红包的金额
     */
    private String money;
    /**
     * 广告图片地址
     */
    private String advpic_url;
    /**
     * Like rest_num and total_num, this is a String as received, so parse it before doing any
     * arithmetic.
     */
    private String grab_money;
    private String rest_num;    //剩余红包数量
    /**
     * 本次红包的总金额
     */
    private String total_money;
    private String total_num;   //红包总个数
    /**
     * No check on if_get or if_grab happens here; each holds whatever string the reply carried, or
     * null if the key is absent.
     */
    private String if_get;
    private String if_grab;
    /**
     * 红包状态
     */
    private String state;
    /**
     * 提示文案
     */
    private String notes;
    private List<GrabRedBean> datalist;     //被抢列表
    private List<UserLogo> datainfo;    //头像地址

    /**
     * Null rather than empty when the reply has no datainfo key, because Gson leaves unmatched
     * fields at their default.
     */
    public List<UserLogo> getDatainfo() {
        return datainfo;
    }

    public void setDatainfo(List<UserLogo> datainfo) {
        this.datainfo = datainfo;
    }

    public List<GrabRedBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<GrabRedBean> datalist) {
        this.datalist = datalist;
    }

    public String getAdvpic_url() {
        return advpic_url;
    }

    public String getGrab_money() {
        return grab_money;
    }

    public String getIf_get() {
        return if_get;
    }

    public String getIf_grab() {
        return if_grab;
    }

    public String getMoney() {
        return money;
    }

    public String getNotes() {
        return notes;
    }

    public String getRest_num() {
        return rest_num;
    }

    public String getState() {
        return state;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setAdvpic_url(String advpic_url) {
        this.advpic_url = advpic_url;
    }

    public void setGrab_money(String grab_money) {
        this.grab_money = grab_money;
    }

    public void setIf_get(String if_get) {
        this.if_get = if_get;
    }

    public void setIf_grab(String if_grab) {
        this.if_grab = if_grab;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setRest_num(String rest_num) {
        this.rest_num = rest_num;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    /**
     * Static, so Gson can create it without a GetRedR instance; each entry comes from an object
     * with a user_logo key.
     */
    public static class UserLogo implements Serializable {
        private String user_logo;

        public String getUser_logo() {
            return user_logo;
        }
        public void setUser_logo(String user_logo) {
            this.user_logo = user_logo;
        }
    }
}
