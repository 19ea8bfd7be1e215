/*
 * Stand-in for the merchant app's servers, Kenya float and reports: buying float with an M-Pesa Pay Bill payment
 * (checked against the M-Pesa payments the stand-in knows, seeded in stubs/data/kenya_float.json, each usable once)
 * and the transaction status check (simplePOSRequest checkTxnStatus) from the recorded transactions.
 */
package com.norlato.stub;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class KenyaFloat {
    /** The KPLC receipt lines the details screen reads; KenyaPayments records them on a KPLC payment under these names. */
    private static final String[] KPLC_FIELDS = {"Vat", "Fuel Index Charge", "Inflation Adjustment", "Forex Charge",
            "REP Charge", "Receipt Number", "Units"};

    private KenyaFloat() {
    }

    public static void register(Backend b) {
        b.route("/service/paymentChannelTrns/onlineFloatUsingMpesa", call -> onlineFloat(b.store, call));
        b.route("/pos/simplePOSRequest", call -> simplePosRequest(b.store, call));
    }

    /** Credits the till's float with an unused M-Pesa payment made to the Pay Bill for this till from this phone. */
    private static JSONObject onlineFloat(Store store, Call call) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (store) {
            JSONObject till = store.till(call.param("tillCode"));
            JSONObject payment = payment(store, call.param("mpesaCode"));
            double amount = number(call.param("amount"));
            if (till == null || payment == null || payment.optBoolean("used")
                    || !KenyaPayments.lastNine(payment.optString("msisdn")).equals(KenyaPayments.lastNine(call.param("msisdn")))
                    || !payment.optString("account").equalsIgnoreCase(till.optString("till_code"))
                    || payment.optDouble("amount") != amount) {
                answer.put("status", "FAIL");
                return answer;
            }
            payment.put("used", true);
            double balance = Math.round((till.optDouble("till_float", 0) + amount) * 100) / 100.0;
            till.put("till_float", balance);
            answer.put("status", "SUCCESS");
            answer.put("mpesaCode", payment.optString("code"));
            answer.put("tillAvalBal", String.format(Locale.US, "%.2f", balance));
        }
        return answer;
    }

    /** inputStr is "methodName:checkTxnStatus,dbCountry:..,txn_ID:..,posSerialNo:..,tillCode:..,outletCode:.."; the answer is "key@value|...". */
    private static String simplePosRequest(Store store, Call call) {
        Map<String, String> input = new LinkedHashMap<>();
        String text = call.param("inputStr") == null ? "" : call.param("inputStr");
        for (String pair : text.split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                input.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
        if (!"checkTxnStatus".equals(input.get("methodName"))) {
            return "status@Unknown method";
        }
        JSONObject tx = null;
        synchronized (store) {
            JSONArray txs = store.list("transactions");
            for (int i = 0; i < txs.length(); i++) {
                JSONObject t = txs.optJSONObject(i);
                if (t.optString("txReference").equals(input.get("txn_ID"))
                        && t.optString("till_code").equalsIgnoreCase(String.valueOf(input.get("tillCode")))) {
                    tx = t;
                }
            }
        }
        if (tx == null) {
            return "status@Transaction Not Found|txn ID@" + input.get("txn_ID");
        }
        StringBuilder out = new StringBuilder();
        out.append("status@").append(tx.optString("status"))
                .append("|txn ID@").append(tx.optString("txReference"))
                .append("|service@").append(tx.optString("serviceName"))
                .append("|amount@").append(String.format(Locale.US, "%.2f", tx.optDouble("amount")))
                .append("|date@").append(tx.optString("date"));
        for (String field : KPLC_FIELDS) {
            if (tx.has(field)) {
                out.append('|').append(field).append('@').append(tx.optString(field));
            }
        }
        return out.toString();
    }

    private static JSONObject payment(Store store, String code) {
        JSONArray payments = store.list("mpesa_payments");
        for (int i = 0; i < payments.length(); i++) {
            if (payments.optJSONObject(i).optString("code").equalsIgnoreCase(String.valueOf(code).trim())) {
                return payments.optJSONObject(i);
            }
        }
        return null;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return -1;
        }
    }
}
