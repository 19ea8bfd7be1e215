/*
 * Stand-in for the PayU Android SDK (not available from any registry): the order part of a
 * payment (amount, txnid, product info, customer, success URL, mode), built with Payment.Builder.
 */
package com.payu.sdk;

import com.payu.sdk.exceptions.MissingParameterException;

import java.util.LinkedHashMap;
import java.util.Map;

public class Payment {

    final Map<String, String> fields = new LinkedHashMap<String, String>();

    public class Builder {

        public Builder set(String name, String value) {
            fields.put(name, value);
            return this;
        }

        public String get(String name) {
            return fields.get(name);
        }

        /** Refuses an order without amount, txnid or product info. */
        public Payment create() throws MissingParameterException {
            for (String name : new String[]{"amount", "txnid", "productinfo"}) {
                String value = fields.get(name);
                if (value == null || value.length() == 0) {
                    throw new MissingParameterException(name);
                }
            }
            return Payment.this;
        }
    }
}
