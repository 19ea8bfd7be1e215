/*
 * Stand-in for the PayU Android SDK (not available from any registry): callbacks of a PayU
 * request.
 */
package com.payu.sdk;

public interface PaymentListener {

    void onPaymentOptionSelected(PayU.PaymentMode paymentMode);

    void onGetResponse(String responseMessage);
}
