/*
 * Stand-in for the PayU Android SDK, a billing service that no registry serves: only the members the app
 * calls. It gathers the request fields; nothing is sent anywhere. ProcessPaymentActivity answers the payment.
 */
package com.payu.sdk;

import android.app.Activity;

import com.payu.sdk.exceptions.HashException;
import com.payu.sdk.exceptions.MissingParameterException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

    /** Card fields a payment must carry. */
    private static final String[] REQUIRED = {"key", "ccnum", "ccexpmon", "ccexpyr", "ccvv", "ccname"};

    public static PayU getInstance(Activity activity) {
        return new PayU();
    }

    /** The fields of a web-service command: the command and its variables. */
    public List<NameValuePair> getParams(String command, HashMap<String, String> varList) throws NoSuchAlgorithmException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("command", command));
        for (Map.Entry<String, String> var : varList.entrySet()) {
            params.add(new BasicNameValuePair(var.getKey(), var.getValue()));
        }
        return params;
    }

    /** The form data handed to the payment page: the order and the card fields. */
    public String createPayment(Payment payment, Params params) throws MissingParameterException, HashException {
        Map<String, String> fields = new LinkedHashMap<String, String>(payment.fields);
        fields.putAll(params);
        for (String name : REQUIRED) {
            String value = fields.get(name);
            if (value == null || value.length() == 0) {
                throw new MissingParameterException(name);
            }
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
}
