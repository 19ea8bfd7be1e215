/*
 * Stand-in for the PayU Android SDK (not available from any registry): the card and customer
 * fields of a payment, by PayU field name.
 */
package com.payu.sdk;

import java.util.HashMap;

public class Params extends HashMap<String, String> {
}
