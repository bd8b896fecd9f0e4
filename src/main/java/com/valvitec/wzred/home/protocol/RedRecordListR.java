/*
 * Response for the red-packet history call: money totals and note fields as strings, a page count
 * as an int and a list of RedRecordInfo entries, on top of BaseResponse's code and message. Gson
 * fills it by field name, so each field name is also a JSON key.
 */
package com.valvitec.wzred.home.protocol;

import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.home.bean.RedRecordInfo;

import java.util.List;

public class RedRecordListR extends BaseResponse{

    private String total_money;
    private String not_get_red_money;
    private String redNotes;
    private String withdraw_notes_num;
    private String allgetmoney;

    /**
     * As an int, a missing key leaves 0 rather than null, so a 0 here cannot be told apart from an
     * absent value.
     */
    private int total_page;

    /**
     * Read from the key datainfo, not datalist as in some of the other list responses.
     */
    private List<RedRecordInfo> datainfo;
    public String getWithdraw_notes() {
        return withdraw_notes;
    }
    /**
     * It is declared after its getter, but Java field order makes no difference to the getter or
     * to Gson.
     */
    private String withdraw_notes;

    public String getWithdraw_notes_num() {
        return withdraw_notes_num;
    }

    public String getAllgetmoney() {
        return allgetmoney;
    }

    public List<RedRecordInfo> getDatainfo() {
        return datainfo;
    }

    public String getNot_get_red_money() {
        return not_get_red_money;
    }

    public String getRedNotes() {
        return redNotes;
    }

    public String getTotal_money() {
        return total_money;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setAllgetmoney(String allgetmoney) {
        this.allgetmoney = allgetmoney;
    }

    public void setDatainfo(List<RedRecordInfo> datainfo) {
        this.datainfo = datainfo;
    }

    public void setNot_get_red_money(String not_get_red_money) {
        this.not_get_red_money = not_get_red_money;
    }

    public void setRedNotes(String redNotes) {
        this.redNotes = redNotes;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setWithdraw_notes(String withdraw_notes) {
        this.withdraw_notes = withdraw_notes;
    }

    public void setWithdraw_notes_num(String withdraw_notes_num) {
        this.withdraw_notes_num = withdraw_notes_num;
    }
}
