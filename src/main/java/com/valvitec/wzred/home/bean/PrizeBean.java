/*
 * Holds one prize record: when it was created, the prize image link, an id, the prize name, a
 * status code and a note on that status. Every field is a String with a plain getter and setter,
 * and no status code is given a meaning here.
 */
package com.valvitec.wzred.home.bean;

/**
 * 奖品
 */
public class PrizeBean {

    private String createtime;          //记录生成时间
    private String img_url;//奖品图片链接
    private String luck_id; //大奖id
    private String name; //奖品名
    /**
     * Unlike InvoiceRecordBean, no label mapping exists for this code, so any screen that shows it
     * must do its own translation.
     */
    private String status; //中奖奖品状态
    private String status_notes; //状态备注

    public String getCreatetime() {
        return createtime;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getLuck_id() {
        return luck_id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_notes() {
        return status_notes;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLuck_id(String luck_id) {
        this.luck_id = luck_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_notes(String status_notes) {
        this.status_notes = status_notes;
    }
}
