package com.valvitec.wzred.home.bean;

/**
 * One red-packet type row of the wallet: type ("1" received, "2" grabbed, "3" stolen), its name and total (fen).
 */
public class RedTypeBean {

    /**
     * Kept as text, so a type is "1", not 1, as the class comment lists.
     */
    private String type;
    private String type_name;
    private String total_money;

    public String getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public String getTotal_money() {
        return total_money;
    }
}
