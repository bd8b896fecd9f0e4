/*
 * Plain holder for one grab entry: who grabbed (nickname and avatar), when, how much, and a flag.
 * Every field is a String with a getter and a setter.
 */
package com.valvitec.wzred.home.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization, which needs every field
 * to be serializable; all fields here are Strings.
 */
public class GrabRedBean implements Serializable{

    private String grab_time;
    private String grab_money;
    /**
     * The flag is stored as a raw string and nothing in this class interprets it, so callers
     * compare the value themselves.
     */
    private String if_biggest;
    private String nick_name;
    private String user_logo;

    public String getGrab_money() {
        return grab_money;
    }

    public String getGrab_time() {
        return grab_time;
    }

    public String getIf_biggest() {
        return if_biggest;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setGrab_money(String grab_money) {
        this.grab_money = grab_money;
    }

    public void setGrab_time(String grab_time) {
        this.grab_time = grab_time;
    }

    public void setIf_biggest(String if_biggest) {
        this.if_biggest = if_biggest;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }
}
