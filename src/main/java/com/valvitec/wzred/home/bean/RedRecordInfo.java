/*
 * Holds one red packet record: the amount taken, the shop's name and logo, when it was taken, a
 * note and a type code. Every field is a String with a plain getter and setter.
 */
package com.valvitec.wzred.home.bean;

public class RedRecordInfo {
    private String takemoney;
    private String shopname;
    private String shoplogo;
    private String taketime;
    private String notes;
    /**
     * Raw type code stored as received; no value is interpreted or checked here, so readers decide
     * what each code means.
     */
    private String type;

    public String getNotes() {
        return notes;
    }

    public String getShoplogo() {
        return shoplogo;
    }

    public String getShopname() {
        return shopname;
    }

    public String getTakemoney() {
        return takemoney;
    }

    public String getTaketime() {
        return taketime;
    }

    public String getType() {
        return type;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setTakemoney(String takemoney) {
        this.takemoney = takemoney;
    }

    public void setTaketime(String taketime) {
        this.taketime = taketime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
