/*
 * Holds one scrolling-text entry: the text to display and an amount kept as a string.
 */
package com.valvitec.wzred.home.bean;

/**
 * 跑马灯数据
 */
public class ScrollTextBean {

    private String text;
    private String money;

    public String getMoney() {
        return money;
    }

    public String getText() {
        return text;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setText(String text) {
        this.text = text;
    }
}
