/*
 * Holds one float transaction status record as six plain string fields, each read and written
 * through a matching getter and setter with no conversion or checking.
 */
package com.norlato.merchant.model;

public class FloatTransactionStatusBean {

	/**
	 * No field has an initial value, so each getter returns null until its setter has run. The
	 * amount is kept as text, so any numeric parsing is left to the caller.
	 */
	String Re_floatamount;
	String Re_floatrefid;
	String Re_floatBankname;
	String Re_floatpaymode;
	String Re_floatRedate;
	String Re_floatStatus;

	public String getRe_floatamount() {
		return Re_floatamount;
	}

	public void setRe_floatamount(String re_floatamount) {
		Re_floatamount = re_floatamount;
	}

	public String getRe_floatrefid() {
		return Re_floatrefid;
	}

	public void setRe_floatrefid(String re_floatrefid) {
		Re_floatrefid = re_floatrefid;
	}

	public String getRe_floatBankname() {
		return Re_floatBankname;
	}

	public void setRe_floatBankname(String re_floatBankname) {
		Re_floatBankname = re_floatBankname;
	}

	public String getRe_floatpaymode() {
		return Re_floatpaymode;
	}

	public void setRe_floatpaymode(String re_floatpaymode) {
		Re_floatpaymode = re_floatpaymode;
	}

	public String getRe_floatRedate() {
		return Re_floatRedate;
	}

	public void setRe_floatRedate(String re_floatRedate) {
		Re_floatRedate = re_floatRedate;
	}

	public String getRe_floatStatus() {
		return Re_floatStatus;
	}

	public void setRe_floatStatus(String re_floatStatus) {
		Re_floatStatus = re_floatStatus;
	}
}
