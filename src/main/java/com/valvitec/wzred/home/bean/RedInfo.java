/*
 * Holds one shop's red packet listing: shop identity and contact details, how many packets can
 * still be taken, a like count, a countdown value, an activity state, and the shop's advert
 * picture and text. All values are plain fields with getters and setters and no logic.
 */
package com.valvitec.wzred.home.bean;

import java.io.Serializable;

/**
 * 店铺红包信息
 */
public class RedInfo implements Serializable {

    private String shopid;//商店id
    private String shopname;//商店名称
    private String shopimg;//门店图片
    private String shoplogo;//商店logo
    private String shopaddr;//商店地址
    private String shoptel;//商店电话
    /**
     * The count is kept as text, so callers have to parse it before comparing or doing arithmetic,
     * and must handle null when it was never set.
     */
    private String availablenum;//可领数量
    /**
     * The only non-String field: it is 0 when never set, while the String fields are null when
     * never set.
     */
    private int good_num;//被点赞次数
    /**
     * Kept as an unparsed string; the unit and format are whatever the source supplies, and
     * nothing here converts it.
     */
    private String countdowntime;//红包开抢时间差
    /**
     * Raw state code; this class attaches no meaning to its values.
     */
    private String state; //活动状态

    /**
     * These two fields describe the shop's own advert and are set separately from the shop image
     * and logo above.
     */
    private String shop_adv_picurl;//商户广告图片地址
    private String shop_adv_text;//商户广告文字描述

    public String getAvailablenum() {
        return availablenum;
    }

    public String getCountdowntime() {
        return countdowntime;
    }

    public int getGood_num() {
        return good_num;
    }

    public String getShop_adv_picurl() {
        return shop_adv_picurl;
    }

    public String getShop_adv_text() {
        return shop_adv_text;
    }

    public String getShopaddr() {
        return shopaddr;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopimg() {
        return shopimg;
    }

    public String getShoplogo() {
        return shoplogo;
    }

    public String getShopname() {
        return shopname;
    }

    public String getShoptel() {
        return shoptel;
    }

    public String getState() {
        return state;
    }

    public void setAvailablenum(String availablenum) {
        this.availablenum = availablenum;
    }

    public void setCountdowntime(String countdowntime) {
        this.countdowntime = countdowntime;
    }

    public void setGood_num(int good_num) {
        this.good_num = good_num;
    }

    public void setShop_adv_picurl(String shop_adv_picurl) {
        this.shop_adv_picurl = shop_adv_picurl;
    }

    public void setShop_adv_text(String shop_adv_text) {
        this.shop_adv_text = shop_adv_text;
    }

    public void setShopaddr(String shopaddr) {
        this.shopaddr = shopaddr;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setShopimg(String shopimg) {
        this.shopimg = shopimg;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setShoptel(String shoptel) {
        this.shoptel = shoptel;
    }

    public void setState(String state) {
        this.state = state;
    }
}
