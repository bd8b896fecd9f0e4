package com.valvitec.wzred.pay.umpay;

/**
 * What the pay page's "quickmoneyhandle" bridge call sends: resultCode "0" means paid.
 */
public class PayResultBean {
    /**
     * Kept as text: paid is "0", not the number 0.
     */
    public String resultCode;
}
