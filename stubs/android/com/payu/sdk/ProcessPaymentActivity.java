/*
 * Stand-in for the PayU Android SDK (not available from any registry): the payment page.
 * It takes no money: every payment comes back unpaid (RESULT_CANCELED) unless a test has called
 * payNext(), and even then only a complete order with a valid, unexpired card is paid
 * (RESULT_OK). The outcome is returned as the SDK does, in the extra "result": the JSON of the
 * PayU response (mihpayid, status, bank_ref_num, bankcode, error, error_Message, field9, ...).
 */
package com.payu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ProcessPaymentActivity extends Activity {

    private static boolean payNext;
    private static long sequence = System.currentTimeMillis() % 1000000;

    /** For tests only: the next payment with a valid card is paid. */
    public static synchronized void payNext() {
        payNext = true;
    }

    private static synchronized boolean takePayNext() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> post = parse(getIntent().getStringExtra("postData"));
        String refusal = refusal(post);
        boolean paid = takePayNext() && refusal == null;
        if (!paid && refusal == null) {
            refusal = "Payment not completed";
        }
        long id;
        synchronized (ProcessPaymentActivity.class) {
            id = ++sequence;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("mihpayid", String.valueOf(400000000L + id));
            result.put("mode", value(post, "pg"));
            result.put("status", paid ? "success" : "failure");
            result.put("unmappedstatus", paid ? "captured" : "failed");
            result.put("key", value(post, "key"));
            result.put("txnid", value(post, "txnid"));
            result.put("amount", value(post, "amount"));
            result.put("productinfo", value(post, "productinfo"));
            result.put("firstname", value(post, "firstname"));
            result.put("email", value(post, "email"));
            result.put("cardnum", masked(value(post, "ccnum")));
            result.put("name_on_card", value(post, "ccname"));
            result.put("bankcode", value(post, "bankcode"));
            result.put("bank_ref_num", paid ? String.valueOf(7000000000L + id) : "");
            result.put("error", paid ? "E000" : "E308");
            result.put("error_Message", paid ? "No Error" : refusal);
            result.put("field6", "");
            result.put("field9", paid ? "Transaction Completed Successfully" : refusal);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent data = new Intent();
        data.putExtra("result", result.toString());
        setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    /** Why PayU would refuse this payment, or null when it is complete and the card is usable. */
    private static String refusal(Map<String, String> post) {
        for (String name : new String[]{"key", "txnid", "amount", "hash", "ccnum", "ccexpmon", "ccexpyr", "ccvv", "ccname"}) {
            if (value(post, name).length() == 0) {
                return "Missing parameter " + name;
            }
        }
        try {
            if (Double.parseDouble(value(post, "amount")) <= 0) {
                return "Invalid amount";
            }
        } catch (NumberFormatException e) {
            return "Invalid amount";
        }
        if (!Cards.validateCardNumber(value(post, "ccnum"))) {
            return "Invalid card number";
        }
        if (!value(post, "ccvv").matches("[0-9]{3,4}")) {
            return "Invalid CVV";
        }
        try {
            int month = Integer.parseInt(value(post, "ccexpmon"));
            int year = Integer.parseInt(value(post, "ccexpyr"));
            Calendar now = Calendar.getInstance();
            int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
            if (month < 1 || month > 12 || year * 12 + month < thisMonth) {
                return "Card expired";
            }
        } catch (NumberFormatException e) {
            return "Invalid expiry date";
        }
        return null;
    }

    private static Map<String, String> parse(String postData) {
        Map<String, String> post = new HashMap<String, String>();
        if (postData == null) {
            return post;
        }
        try {
            for (String pair : postData.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    post.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return post;
    }

    private static String value(Map<String, String> post, String name) {
        String value = post.get(name);
        return value == null ? "" : value.trim();
    }

    private static String masked(String card) {
        if (card.length() < 10) {
            return card.replaceAll(".", "X");
        }
        return card.substring(0, 6) + card.substring(6, card.length() - 4).replaceAll(".", "X") + card.substring(card.length() - 4);
    }
}
