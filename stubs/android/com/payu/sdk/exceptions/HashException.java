/*
 * Stand-in for the PayU Android SDK (not available from any registry): thrown when the payment
 * hash can't be computed.
 */
package com.payu.sdk.exceptions;

public class HashException extends Exception {

    public HashException(String message) {
        super(message);
    }
}
