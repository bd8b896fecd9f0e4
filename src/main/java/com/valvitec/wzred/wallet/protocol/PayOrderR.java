/*
 * Response of PayOrderRequest: order type, payment sequence, order id, amount and callback URL,
 * all as Strings, with the code and message from BaseResponse that decide whether PayOrderRequest
 * passes it on.
 */
package com.valvitec.wzred.wallet.protocol;

import com.valvitec.wzframe.net.BaseResponse;

public class PayOrderR extends BaseResponse {

    private String ordertype;
    private String payseq;
    private String orderid;
    /**
     * The server's String as received; nothing here parses it or compares it with the requested
     * amount.
     */
    private String amount;
    private String callbackurl;

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getPayseq() {
        return payseq;
    }

    public void setPayseq(String payseq) {
        this.payseq = payseq;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }
}
