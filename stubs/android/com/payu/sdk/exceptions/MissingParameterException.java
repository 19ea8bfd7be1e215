/*
 * Stand-in for the PayU Android SDK (not available from any registry): thrown when a payment
 * lacks a parameter PayU requires.
 */
package com.payu.sdk.exceptions;

public class MissingParameterException extends Exception {

    public MissingParameterException(String message) {
        super(message);
    }
}
