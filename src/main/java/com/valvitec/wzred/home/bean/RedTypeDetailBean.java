/*
 * Holds one detail row for a red packet type: creation time, type name, amount, a logo and a name.
 * Every field is a String with a plain getter and setter and no conversion or checking.
 */
package com.valvitec.wzred.home.bean;

public class RedTypeDetailBean {
    private String createtime;
    private String type_name;
    private String money;
    private String logo;
    private String name;

    public String getCreatetime() {
        return createtime;
    }

    public String getLogo() {
        return logo;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
