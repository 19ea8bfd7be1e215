/*
 * Stand-in for the PayU Android SDK (not available from any registry): card number check.
 */
package com.payu.sdk;

public class Cards {

    /** True for 12 to 19 digits that pass the Luhn check. */
    public static Boolean validateCardNumber(String cardNumber) {
        if (cardNumber == null || !cardNumber.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int digit = cardNumber.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
