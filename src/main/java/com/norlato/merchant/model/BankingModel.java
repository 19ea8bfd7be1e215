package com.norlato.merchant.model;

/**
 * A net-banking bank: its code and name.
 */
public class BankingModel {

	private String bank_code;
	private String bank_name;

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}
