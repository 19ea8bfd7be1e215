/* Stand-in for the merchant app's servers: their state, in memory, seeded from stubs/data/*.json. */
package com.norlato.stub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    public final JSONObject data = new JSONObject();
    private long sequence = System.currentTimeMillis() % 100000;

    private final File seeds;

    Store(File seeds) throws Exception {
        this.seeds = seeds;
        reset();
    }

    /** Forgets every change: the state is the seed data again. */
    public synchronized void reset() throws Exception {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
        File[] files = seeds.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        for (File f : files) {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = seed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, seed.get(key));
            }
        }
    }

    public synchronized JSONArray list(String key) {
        JSONArray list = data.optJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            put(data, key, list);
        }
        return list;
    }

    public synchronized JSONObject till(String tillCode) {
        return findTill("till_code", tillCode);
    }

    public synchronized JSONObject tillById(String merchantTillId) {
        return findTill("merchant_till_id", merchantTillId);
    }

    public synchronized JSONObject merchant(String merchantId) {
        return findMerchant("merchant_id", merchantId);
    }

    public synchronized JSONObject merchantByEmail(String email) {
        return findMerchant("email", email);
    }

    public synchronized JSONObject merchantOfTill(JSONObject till) {
        JSONArray merchants = list("merchants");
        for (int i = 0; i < merchants.length(); i++) {
            JSONArray tills = merchants.optJSONObject(i).optJSONArray("tills");
            for (int j = 0; tills != null && j < tills.length(); j++) {
                if (tills.opt(j) == till) {
                    return merchants.optJSONObject(i);
                }
            }
        }
        return null;
    }

    public synchronized String nextRef(String prefix) {
        return prefix + (++sequence);
    }

    public synchronized JSONObject record(JSONObject till, String category, String serviceName, String msisdn,
                                          double amount, double charge, String status) {
        JSONObject merchant = merchantOfTill(till);
        JSONObject tx = new JSONObject();
        put(tx, "txReference", nextRef("TX"));
        put(tx, "till_code", till.optString("till_code"));
        put(tx, "merchant_till_id", till.optString("merchant_till_id"));
        put(tx, "merchant_id", merchant == null ? "" : merchant.optString("merchant_id"));
        put(tx, "country_code", merchant == null ? "" : merchant.optString("country_code"));
        put(tx, "category", category);
        put(tx, "serviceName", serviceName);
        put(tx, "msisdn", msisdn);
        put(tx, "amount", amount);
        put(tx, "serviceCharge", charge);
        put(tx, "status", status);
        put(tx, "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        list("transactions").put(tx);
        return tx;
    }

    /** Takes amount from the till's float; throws IllegalStateException when the float is short. */
    public synchronized double takeFloat(JSONObject till, double amount) {
        double balance = till.optDouble("till_float", 0);
        if (amount > balance) {
            throw new IllegalStateException("float too low");
        }
        balance = Math.round((balance - amount) * 100) / 100.0;
        put(till, "till_float", balance);
        return balance;
    }

    private JSONObject findTill(String field, String value) {
        JSONArray merchants = list("merchants");
        for (int i = 0; i < merchants.length(); i++) {
            JSONArray tills = merchants.optJSONObject(i).optJSONArray("tills");
            for (int j = 0; tills != null && j < tills.length(); j++) {
                if (tills.optJSONObject(j).optString(field).equalsIgnoreCase(String.valueOf(value))) {
                    return tills.optJSONObject(j);
                }
            }
        }
        return null;
    }

    private JSONObject findMerchant(String field, String value) {
        JSONArray merchants = list("merchants");
        for (int i = 0; i < merchants.length(); i++) {
            if (merchants.optJSONObject(i).optString(field).equalsIgnoreCase(String.valueOf(value))) {
                return merchants.optJSONObject(i);
            }
        }
        return null;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
