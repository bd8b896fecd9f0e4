/*
 * Response holding a balance, consumer count, notes, note count and total red money, all as
 * strings, plus a list of RedTypeBean entries from datainfo, over BaseResponse's code and message.
 * It has only getters and setters, and no value is parsed or checked.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.RedTypeBean;

import java.util.List;

public class RedTypeR extends BaseResponse{

    /**
     * These are strings rather than numbers, so a caller must parse them before comparing or
     * summing, and a value never set reads as null.
     */
    private String balance;
    private String consumer_num;
    private String notes;
    private String notes_num;

    private String total_red_money;

    private List<RedTypeBean> datainfo;

    public String getBalance() {
        return balance;
    }

    public String getConsumer_num() {
        return consumer_num;
    }

    public List<RedTypeBean> getDatainfo() {
        return datainfo;
    }

    public String getNotes() {
        return notes;
    }

    public String getNotes_num() {
        return notes_num;
    }

    public String getTotal_red_money() {
        return total_red_money;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setConsumer_num(String consumer_num) {
        this.consumer_num = consumer_num;
    }


    public void setDatainfo(List<RedTypeBean> datainfo) {
        this.datainfo = datainfo;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNotes_num(String notes_num) {
        this.notes_num = notes_num;
    }

    public void setTotal_red_money(String total_red_money) {
        this.total_red_money = total_red_money;
    }
}
