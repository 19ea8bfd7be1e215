/*
 * Carries one transaction-history row as plain fields, each with a getter and a setter and no
 * checks, so every value is kept exactly as set. Unset text fields stay null and unset numbers
 * stay zero. Date and time parts are separate strings. amount and tillCommission are doubles while
 * service_charge, vat and total_amount stay strings, so formatting and any sums are left to the
 * code that reads them.
 */
package com.norlato.merchant.model;

/**
 * One row of the transaction history.
 */
public class TransactionHistoryHelp {

	/**
	 * The date is kept in parts, each a string as given; nothing here joins or checks them.
	 */
	private String date, month, year, time;
	private String sourceIdentifier, sourceName, txReference, tillNme, status, category;
	private String mpesaCode, mpesa_trans_id, MPcustumer_Id, MPcustomerName, tokenNumber;
	/**
	 * The charges and the total are strings and are never parsed here, unlike amount below.
	 */
	private String service_charge, vat, total_amount;
	/**
	 * The only numeric money fields; both stay 0 until set.
	 */
	private double amount, tillCommission;
	/**
	 * Two int values whose range is not checked here; they stay 0 until set.
	 */
	private int sourceImg, statusImg;

	/**
	 * Every accessor below simply reads or writes its field, with no copying or conversion.
	 */
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getMonth() { return month; }
	public void setMonth(String month) { this.month = month; }
	public String getYear() { return year; }
	public void setYear(String year) { this.year = year; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getSourceIdentifier() { return sourceIdentifier; }
	public void setSourceIdentifier(String sourceIdentifier) { this.sourceIdentifier = sourceIdentifier; }
	public String getSourceName() { return sourceName; }
	public void setSourceName(String sourceName) { this.sourceName = sourceName; }
	public String getTxReference() { return txReference; }
	public void setTxReference(String txReference) { this.txReference = txReference; }
	public String getTillNme() { return tillNme; }
	public void setTillNme(String tillNme) { this.tillNme = tillNme; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getMpesaCode() { return mpesaCode; }
	public void setMpesaCode(String mpesaCode) { this.mpesaCode = mpesaCode; }
	public String getMpesa_trans_id() { return mpesa_trans_id; }
	public void setMpesa_trans_id(String mpesa_trans_id) { this.mpesa_trans_id = mpesa_trans_id; }
	public String getMPcustumer_Id() { return MPcustumer_Id; }
	public void setMPcustumer_Id(String MPcustumer_Id) { this.MPcustumer_Id = MPcustumer_Id; }
	public String getMPcustomerName() { return MPcustomerName; }
	public void setMPcustomerName(String MPcustomerName) { this.MPcustomerName = MPcustomerName; }
	public String getTokenNumber() { return tokenNumber; }
	public void setTokenNumber(String tokenNumber) { this.tokenNumber = tokenNumber; }
	public String getService_charge() { return service_charge; }
	public void setService_charge(String service_charge) { this.service_charge = service_charge; }
	public String getVat() { return vat; }
	public void setVat(String vat) { this.vat = vat; }
	public String getTotal_amount() { return total_amount; }
	public void setTotal_amount(String total_amount) { this.total_amount = total_amount; }
	public double getAmount() { return amount; }
	public void setAmount(double amount) { this.amount = amount; }
	public double getTillCommission() { return tillCommission; }
	public void setTillCommission(double tillCommission) { this.tillCommission = tillCommission; }
	public int getSourceImg() { return sourceImg; }
	public void setSourceImg(int sourceImg) { this.sourceImg = sourceImg; }
	public int getStatusImg() { return statusImg; }
	public void setStatusImg(int statusImg) { this.statusImg = statusImg; }
}
