/*
 * Stand-in for the PayU Android SDK (not available from any registry). Builds the request data
 * the way the SDK does (merchant key from the manifest meta-data "payu_merchant_id", SHA-512
 * hash); nothing is sent to PayU. The payment itself is answered by ProcessPaymentActivity.
 */
package com.payu.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.payu.sdk.exceptions.HashException;
import com.payu.sdk.exceptions.MissingParameterException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayU {

    /** Card bins whose issuing bank is down; none are known to the stand-in. */
    public static JSONObject issuingBankDownBin;

    public enum PaymentMode {
        CC
    }

    /** Fields a card payment must carry. */
    private static final String[] REQUIRED = {"key", "txnid", "amount", "productinfo", "firstname", "email", "surl",
            "ccnum", "ccexpmon", "ccexpyr", "ccvv", "ccname"};

    private final Activity activity;

    private PayU(Activity activity) {
        this.activity = activity;
    }

    public static PayU getInstance(Activity activity) {
        return new PayU(activity);
    }

    /** Request parameters of a PayU web-service command (key, command, var1..n, hash). */
    public List<NameValuePair> getParams(String command, HashMap<String, String> varList) throws NoSuchAlgorithmException {
        String key = merchantKey();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("command", command));
        for (int i = 1; varList.containsKey("var" + i); i++) {
            params.add(new BasicNameValuePair("var" + i, varList.get("var" + i)));
        }
        params.add(new BasicNameValuePair("hash", sha512(key + "|" + command + "|" + varList.get("var1") + "|")));
        return params;
    }

    /** The form data posted to the payment page: order and card fields with their hash. */
    public String createPayment(Payment payment, Params params) throws MissingParameterException, HashException {
        Map<String, String> fields = new LinkedHashMap<String, String>(payment.fields);
        fields.putAll(params);
        for (String name : REQUIRED) {
            String value = fields.get(name);
            if (value == null || value.length() == 0) {
                throw new MissingParameterException(name);
            }
        }
        fields.put("pg", fields.containsKey("mode") ? fields.get("mode") : String.valueOf(PaymentMode.CC));
        fields.put("bankcode", fields.get("pg"));
        try {
            fields.put("hash", sha512(fields.get("key") + "|" + fields.get("txnid") + "|" + fields.get("amount") + "|"
                    + fields.get("productinfo") + "|" + fields.get("firstname") + "|" + fields.get("email") + "|||||||||||"));
        } catch (NoSuchAlgorithmException e) {
            throw new HashException(e.toString());
        }
        StringBuilder postData = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (postData.length() > 0) {
                    postData.append('&');
                }
                postData.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new HashException(e.toString());
        }
        return postData.toString();
    }

    private String merchantKey() {
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            return metaData == null || metaData.get("payu_merchant_id") == null ? "" : String.valueOf(metaData.get("payu_merchant_id"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static String sha512(String text) throws NoSuchAlgorithmException {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
