/*
 * Holds one recharge plan row as five strings with plain getters and setters.
 */
package com.norlato.merchant.model;

public class RechargePlanModel {

	/**
	 * Every field starts as an empty string rather than null, so a getter on an unfilled model
	 * returns "" and callers can display or compare it without a null check. A setter can still
	 * store null.
	 */
	String recharge_checktype = "";
	String recharge_type = "";
	String recharge_valid = "";
	String recharge_descrip = "";
	String recharge_amount = "";

	public String getRecharge_type() {
		return recharge_type;
	}

	public void setRecharge_type(String recharge_type) {
		this.recharge_type = recharge_type;
	}

	public String getRecharge_valid() {
		return recharge_valid;
	}

	public void setRecharge_valid(String recharge_valid) {
		this.recharge_valid = recharge_valid;
	}

	public String getRecharge_descrip() {
		return recharge_descrip;
	}

	public void setRecharge_descrip(String recharge_descrip) {
		this.recharge_descrip = recharge_descrip;
	}

	public String getRecharge_amount() {
		return recharge_amount;
	}

	public void setRecharge_amount(String recharge_amount) {
		this.recharge_amount = recharge_amount;
	}

	public String getRecharge_checktype() {
		return recharge_checktype;
	}

	public void setRecharge_checktype(String recharge_checktype) {
		this.recharge_checktype = recharge_checktype;
	}

}
