/*
 * Plain holder for one record that pairs a user's nickname and avatar with a shop name, a red
 * packet amount and a creation time. It has only getters and setters and does no parsing or
 * checking.
 */
package com.valvitec.wzred.home.bean;

public class BeStealRedInfo {

    private String createtime;
    private String nick_name;
    /**
     * The amount is kept as text exactly as received, so any number formatting or arithmetic is
     * left to whoever reads it.
     */
    private String red_money;
    private String shopname;
    private String user_logo;

    public String getCreatetime() {
        return createtime;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRed_money() {
        return red_money;
    }

    public String getShopname() {
        return shopname;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRed_money(String red_money) {
        this.red_money = red_money;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }
}
