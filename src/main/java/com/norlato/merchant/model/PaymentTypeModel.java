/*
 * Carries a single payment name string, which is null until setPaymentname is called.
 */
package com.norlato.merchant.model;

public class PaymentTypeModel {

	String paymentname;

	public String getPaymentname() {
		return paymentname;
	}

	public void setPaymentname(String paymentname) {
		this.paymentname = paymentname;
	}

	
}
