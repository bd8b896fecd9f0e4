/*
 * Holds one consumption record as plain Strings, filled by Gson from the datalist entries of
 * ConsumeRecordR; the field names match the JSON keys because Gson binds by field name.
 */
package com.valvitec.wzred.wallet.bean;

public class ConsumeInfo {
    /**
     * Kept as the raw server String; ConsumeRecordAdapter formats it only for display.
     */
    private String createtime;
    private String money;
    private String shoplogo;
    private String shopname;
    /**
     * ConsumeRecordAdapter treats "1" as offline payment and every other value as online payment.
     */
    private String type;


    public ConsumeInfo() {
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getMoney() {
        return money;
    }

    public String getShoplogo() {
        return shoplogo;
    }

    public String getShopname() {
        return shopname;
    }

    public String getType() {
        return type;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setType(String type) {
        this.type = type;
    }
}
