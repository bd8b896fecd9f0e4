/*
 * Holds one coupon record from the coupon-list response, with every value kept as a raw string.
 * Gson fills it by matching JSON keys to these snake_case field names, so renaming a field breaks
 * the mapping for that key. Amounts, times and status are never parsed here; any formatting or
 * comparison is left to the code that reads them.
 */
package com.valvitec.wzred.home.bean;

public class CouponInfoBean {
    /**
     * Identifier of the coupon; the remaining fields are declared at the end of the class, and
     * Gson binds them by name whatever their position.
     */
    private String cash_coupon_id;

    public String getCash_coupon_id() {
        return cash_coupon_id;
    }

    public String getCash_coupon_money() {
        return cash_coupon_money;
    }

    public String getCash_coupon_notes() {
        return cash_coupon_notes;
    }

    public String getCash_coupon_title() {
        return cash_coupon_title;
    }

    public String getCash_coupon_use_money() {
        return cash_coupon_use_money;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getShop_addr() {
        return shop_addr;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Returned exactly as the server sent it; nothing here checks or maps its value.
     */
    public String getStatus() {
        return status;
    }

    public void setCash_coupon_id(String cash_coupon_id) {
        this.cash_coupon_id = cash_coupon_id;
    }

    public void setCash_coupon_money(String cash_coupon_money) {
        this.cash_coupon_money = cash_coupon_money;
    }

    public void setCash_coupon_notes(String cash_coupon_notes) {
        this.cash_coupon_notes = cash_coupon_notes;
    }

    public void setCash_coupon_title(String cash_coupon_title) {
        this.cash_coupon_title = cash_coupon_title;
    }

    public void setCash_coupon_use_money(String cash_coupon_use_money) {
        this.cash_coupon_use_money = cash_coupon_use_money;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setShop_addr(String shop_addr) {
        this.shop_addr = shop_addr;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Two separate money strings are kept: the coupon amount and the use amount, both unparsed.
     */
    private String cash_coupon_money;
    private String cash_coupon_notes;
    private String cash_coupon_title;
    private String cash_coupon_use_money;
    /**
     * Start and end times stay strings, so any ordering or expiry check needs its own parsing.
     */
    private String end_time;
    private String shop_addr;
    private String shop_logo;
    private String shop_name;
    private String start_time;
    private String status;
}
