/*
 * Holds one ranking entry: a user's nickname and avatar plus an amount kept as text. No ordering
 * or comparison is defined here, so whoever builds the ranking sorts the entries.
 */
package com.valvitec.wzred.home.bean;

public class UserRankingBean {

    private String red_money;
    private String user_logo;
    private String nick_name;

    public String getNick_name() {
        return nick_name;
    }

    public String getRed_money() {
        return red_money;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRed_money(String red_money) {
        this.red_money = red_money;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }
}
