package com.norlato.merchant.util;

/**
 * Card brand of a card number, told from its leading digits (issuer ranges). Names are the PayU
 * brand codes that the debit card screen compares against.
 */
public enum CardType {
	RUPAY, VISA, MCRD, MAESTRO, UNKNOWN;

	/**
	 * Brand of the digits typed so far; UNKNOWN until enough digits are there to tell it.
	 */
	public static CardType typeOf(String cardNumber) {
		if (cardNumber == null || !cardNumber.matches("[0-9]+")) {
			return UNKNOWN;
		}
		if (cardNumber.length() >= 6) {
			int bin = Integer.parseInt(cardNumber.substring(0, 6));
			if ((bin >= 508500 && bin <= 508999) || (bin >= 606985 && bin <= 607984) || (bin >= 608001 && bin <= 608500)
					|| (bin >= 652150 && bin <= 653149) || (bin >= 817200 && bin <= 820199)) {
				return RUPAY;
			}
		}
		if (cardNumber.startsWith("4")) {
			return VISA;
		}
		if (cardNumber.length() >= 2) {
			int two = Integer.parseInt(cardNumber.substring(0, 2));
			if (two >= 51 && two <= 55) {
				return MCRD;
			}
			if (cardNumber.length() >= 4) {
				int four = Integer.parseInt(cardNumber.substring(0, 4));
				if (four >= 2221 && four <= 2720) {
					return MCRD;
				}
			}
			if (two == 50 || (two >= 56 && two <= 69)) {
				return MAESTRO;
			}
		}
		return UNKNOWN;
	}
}
