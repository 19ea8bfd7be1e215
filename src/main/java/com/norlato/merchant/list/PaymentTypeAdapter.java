/*
 * Declares an empty public class with no fields or methods.
 */
package com.norlato.merchant.list;

public class PaymentTypeAdapter {
}
