/*
 * Stand-in for the PayU payment page (a billing service that can't be had). It takes no money: every payment
 * comes back unpaid (RESULT_CANCELED) unless a test's own call to payNext() marks the next one paid, and an
 * invalid card number is never paid. The outcome goes back in the extra "result" as JSON, with the fields
 * that BaseFragmentActivity reads.
 */
package com.payu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessPaymentActivity extends Activity {

    private static boolean payNext;
    private static long sequence = System.currentTimeMillis() % 1000000;

    /** For tests only: the next payment with a valid card number is paid. */
    public static synchronized void payNext() {
        payNext = true;
    }

    private static synchronized boolean takePayNext() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    private static synchronized long nextId() {
        return ++sequence;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri post = Uri.parse("?" + getIntent().getStringExtra("postData"));
        boolean validCard = Cards.validateCardNumber(post.getQueryParameter("ccnum"));
        boolean paid = takePayNext() && validCard;
        String message = paid ? "No Error" : validCard ? "Payment not completed" : "Invalid card number";
        long id = nextId();
        JSONObject result = new JSONObject();
        try {
            result.put("mihpayid", String.valueOf(id));
            result.put("bank_ref_num", paid ? "BR" + id : "");
            result.put("bankcode", String.valueOf(post.getQueryParameter("mode")));
            result.put("error_Message", message);
            result.put("field6", "");
            result.put("field9", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent data = new Intent();
        data.putExtra("result", result.toString());
        setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
