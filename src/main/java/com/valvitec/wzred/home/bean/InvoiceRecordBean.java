/*
 * Holds one invoice request row: when it was made, the amount, the related order id and a status
 * code. Besides plain accessors it has one helper that turns the status code into a display label.
 */
package com.valvitec.wzred.home.bean;

/**
 * 开发票记录数据
 */
public class InvoiceRecordBean {
    private String createtime;
    private String invoice_money;
    private String order_id;
    private String status;

    public String getCreatetime() {
        return createtime;
    }

    public String getInvoice_money() {
        return invoice_money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Maps the code to a label: "1" gives 审核中, "2" gives 已邮寄, and every other value, null
     * included, falls through to 被驳回. Uses "1".equals(status) so a null status never throws.
     */
    public String getStrStatus(){
        return "1".equals(status)?"审核中":("2".equals(status))?"已邮寄":"被驳回";
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setInvoice_money(String invoice_money) {
        this.invoice_money = invoice_money;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
