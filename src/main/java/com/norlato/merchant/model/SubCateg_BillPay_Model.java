/*
 * Holds one bill payment service entry as strings with plain getters and setters: its id, name and
 * charge, plus the minimum and maximum service amount.
 */
package com.norlato.merchant.model;

public class SubCateg_BillPay_Model {

	/**
	 * The amount limits and the charge stay as text, and nothing here compares them. Checking that
	 * an amount falls between min and max, or parsing the charge, is up to the caller. Unset
	 * fields return null.
	 */
	private String billpay_minServAmount;

	private String billpay_maxServAmount;

	private String billpay_svcid;

	private String billpay_svcname;

	private String billpay_svc_charge;

	public String getBillpay_minServAmount() {
		return billpay_minServAmount;
	}

	public void setBillpay_minServAmount(String billpay_minServAmount) {
		this.billpay_minServAmount = billpay_minServAmount;
	}

	public String getBillpay_maxServAmount() {
		return billpay_maxServAmount;
	}

	public void setBillpay_maxServAmount(String billpay_maxServAmount) {
		this.billpay_maxServAmount = billpay_maxServAmount;
	}

	public String getBillpay_svcid() {
		return billpay_svcid;
	}

	public void setBillpay_svcid(String billpay_svcid) {
		this.billpay_svcid = billpay_svcid;
	}

	public String getBillpay_svcname() {
		return billpay_svcname;
	}

	public void setBillpay_svcname(String billpay_svcname) {
		this.billpay_svcname = billpay_svcname;
	}

	public String getBillpay_svc_charge() {
		return billpay_svc_charge;
	}

	public void setBillpay_svc_charge(String billpay_svc_charge) {
		this.billpay_svc_charge = billpay_svc_charge;
	}

}
