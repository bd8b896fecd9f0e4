/*
 * Carries the reply of CalcuMoneyRequest: three amounts as Strings, plus the code and message from
 * BaseResponse that CalcuMoneyRequest checks before it hands this object on.
 */
package com.valvitec.wzred.wallet.protocol;

import com.valvitec.wzframe.net.BaseResponse;

public class CalcuMoneyR extends BaseResponse {

    /**
     * The amounts stay unparsed Strings, exactly as the server sends them.
     */
    private String actual_money;
    private String deduction_fee;
    private String fee_money;

    public String getActual_money() {
        return actual_money;
    }

    public void setActual_money(String actual_money) {
        this.actual_money = actual_money;
    }

    public String getDeduction_fee() {
        return deduction_fee;
    }

    public void setDeduction_fee(String deduction_fee) {
        this.deduction_fee = deduction_fee;
    }

    public String getFee_money() {
        return fee_money;
    }

    public void setFee_money(String fee_money) {
        this.fee_money = fee_money;
    }
}
