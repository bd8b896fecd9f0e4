/*
 * Holds one withdrawal record as Strings named after their JSON keys, and turns its numeric status
 * code into a display label. Because it is Serializable, an instance can be passed whole in an
 * Intent extra or a Bundle.
 */
package com.valvitec.wzred.wallet.bean;

import java.io.Serializable;

public class WithdrawInfo implements Serializable {
    /**
     * Every value, amounts and times included, stays the raw server String; nothing in this class
     * parses or checks it.
     */
    private String alipay_account, commission, createtime, completetime, money, notes, reason, status, withdraw_id;

    public WithdrawInfo() {
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getCommission() {
        return commission;
    }

    public String getCompletetime() {
        return completetime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getMoney() {
        return money;
    }

    public String getNotes() {
        return notes;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Maps status to a label: "1" gives 审核中 (under review), "2" gives 提现成功 (withdrawal succeeded)
     * and "3" gives 提现失败 (withdrawal failed). Any other code, or a null status, gives an empty
     * string rather than null, so the result can go straight into a TextView.
     */
    public String getStrStatus() {
        String strStatus = "";
        if ("1".equals(status)) {
            strStatus = "审核中";
        } else if ("2".equals(status)) {
            strStatus = "提现成功";
        } else if ("3".equals(status)) {
            strStatus = "提现失败";
        }
        return strStatus;
    }

    public String getWithdraw_id() {
        return withdraw_id;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCompletetime(String completetime) {
        this.completetime = completetime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWithdraw_id(String withdraw_id) {
        this.withdraw_id = withdraw_id;
    }
}
