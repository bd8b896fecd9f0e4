/*
 * Response of the canbeinvoice query: an amount and a notes text, both Strings, plus the code and
 * message from BaseResponse that CanBeInvoiceRequest checks.
 */
package com.valvitec.wzred.shops.protocol;

import com.valvitec.wzframe.net.BaseResponse;

public class CanBeInvoiceR extends BaseResponse {

	private String can_invoice_money;
	private String notes;

	public String getCan_invoice_money() {
		return can_invoice_money;
	}

	public String getNotes() {
		return notes;
	}

	public void setCan_invoice_money(String can_invoice_money) {
		this.can_invoice_money = can_invoice_money;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

}
