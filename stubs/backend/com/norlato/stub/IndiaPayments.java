/*
 * Stand-in for the merchant app's servers, payments over the POS upload (both countries): makepayment (the till
 * must exist and be active and the service be in its country's catalogue; amount and service charge come off its
 * float, or the float grows by the amount on a Kenya cash withdrawal; the transaction is recorded with a new
 * reference; an identical success within 10 minutes is refused as a duplicate; "Bus Ticket" books through
 * Bus.book, the Kenya checks and receipt lines come from KenyaPayments) and getServiceCharge (the charge rule of
 * the service id, seeded in stubs/data/india_payments.json).
 */
package com.norlato.stub;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class IndiaPayments {

    static final String SUCCESS = "Transaction Success";
    static final String FAILED = "Transaction Failed";
    /** The words ConfirmPaymentFragment (and BookingScreen) compare the status with when the float is short. */
    static final String LOW_FLOAT = "Not enough Agent balance";
    static final String DUPLICATE = "Duplicate request try after 10 minutes.";
    private static final long DUPLICATE_WINDOW_MS = 10 * 60 * 1000L;

    private IndiaPayments() {
    }

    public static void register(Backend b) {
        Store s = b.store;
        b.pos("makepayment", (req, call) -> makePayment(s, req));
        b.pos("getServiceCharge", (req, call) -> serviceCharge(s, req));
    }

    private static Map<String, String> makePayment(Store s, Map<String, String> req) throws Exception {
        String serviceName = text(req.get("serviceName"));
        if (serviceName.equals("Bus Ticket")) {
            return Bus.book(s, req);
        }
        Map<String, String> res = new LinkedHashMap<>();
        synchronized (s) {
            JSONObject till = s.till(text(req.get("tillCode")));
            JSONObject merchant = till == null ? null : s.merchantOfTill(till);
            if (merchant == null || !"1".equals(till.optString("active"))) {
                res.put("status", "Invalid Till");
                return res;
            }
            boolean kenya = "UP_KE".equals(merchant.optString("country_code"));
            String msisdn = text(req.get("msisdn"));
            double amount = kenya ? KenyaPayments.kenyaAmount(s, req) : number(req.get("amount"));
            double charge = Math.max(0, number(req.get("serviceCharge")));
            String category = kenya ? KenyaPayments.kenyaCategory(s, serviceName) : indiaCategory(s, serviceName);

            String reason = null;
            if (category.isEmpty()) {
                reason = "Service " + serviceName + " is not available";
            } else if (amount <= 0) {
                reason = "Invalid amount";
            } else if (msisdn.isEmpty()) {
                reason = "Invalid number";
            } else if (kenya) {
                reason = KenyaPayments.kenyaRefusal(s, req);
            }
            if (reason != null) {
                JSONObject tx = s.record(till, category, serviceName, msisdn, Math.max(amount, 0), charge, FAILED);
                Store.put(tx, "reason", reason);
                answer(res, FAILED, tx, till);
                res.put("reason", reason);
                return res;
            }
            JSONObject earlier = recentSuccess(s, till, serviceName, msisdn, amount);
            if (earlier != null) {
                res.put("status", DUPLICATE);
                res.put("tillAvalBalance", money(till.optDouble("till_float")));
                res.put("date", earlier.optString("date"));
                return res;
            }
            // Kenya adds 16% VAT on the charge; a cash withdrawal grows the float by the amount instead.
            double cost = amount + charge + (kenya ? Math.round(charge * 0.16 * 100) / 100.0 : 0);
            try {
                s.takeFloat(till, kenya && KenyaPayments.kenyaCreditsFloat(serviceName) ? -amount : cost);
            } catch (IllegalStateException shortFloat) {
                res.put("status", LOW_FLOAT);
                res.put("tillAvalBalance", money(till.optDouble("till_float")));
                return res;
            }
            JSONObject tx = s.record(till, category, serviceName, msisdn, amount, charge, SUCCESS);
            Store.put(tx, "posSerialNo", text(req.get("posSerialNo")));
            Store.put(tx, "txnSource", text(req.get("txnSource")));
            if (req.get("userIdentNumber") != null) {
                Store.put(tx, "userIdentNumber", req.get("userIdentNumber"));
            }
            if (req.get("optional1") != null) {
                Store.put(tx, "optional1", req.get("optional1"));
            }
            answer(res, SUCCESS, tx, till);
            if (kenya) {
                KenyaPayments.kenyaDetails(s, req, amount, tx, res);
            }
            return res;
        }
    }

    /** The entries every answer of a recorded payment has. */
    private static void answer(Map<String, String> res, String status, JSONObject tx, JSONObject till) {
        res.put("status", status);
        res.put("tillAvalBalance", money(till.optDouble("till_float")));
        res.put("txn ref id", tx.optString("txReference"));
        res.put("date", tx.optString("date"));
        res.put("operator", tx.optString("serviceName"));
        res.put("a/c no", tx.optString("msisdn"));
        res.put("amount", money(tx.optDouble("amount")));
    }

    /** The category of the India catalogue that lists the service (the history's sourceType); "" if none does. */
    static String indiaCategory(Store s, String serviceName) throws Exception {
        String xml = s.data.optString("catalogue_UP_IN");
        if (xml.isEmpty()) {
            try (InputStream in = IndiaPayments.class.getClassLoader().getResourceAsStream("stubs/UP_IN_offline.xml")) {
                if (in == null) {
                    return "";
                }
                xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        NodeList names = doc.getElementsByTagName("svc");
        for (int i = 0; i < names.getLength(); i++) {
            if (names.item(i).getTextContent().trim().equals(serviceName)) {
                for (Node n = names.item(i).getParentNode(); n != null; n = n.getParentNode()) {
                    if ("category".equals(n.getNodeName())) {
                        return ((Element) n).getAttribute("name");
                    }
                }
            }
        }
        return "";
    }

    /** The same payment (till, service, number, amount) made successfully less than 10 minutes ago. */
    private static JSONObject recentSuccess(Store s, JSONObject till, String serviceName, String msisdn, double amount) throws Exception {
        JSONArray txs = s.list("transactions");
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (int i = txs.length() - 1; i >= 0; i--) {
            JSONObject tx = txs.optJSONObject(i);
            if (SUCCESS.equals(tx.optString("status"))
                    && till.optString("till_code").equals(tx.optString("till_code"))
                    && serviceName.equals(tx.optString("serviceName"))
                    && msisdn.equals(tx.optString("msisdn"))
                    && Math.abs(amount - tx.optDouble("amount")) < 0.005
                    && age(format, tx.optString("date"), now) < DUPLICATE_WINDOW_MS) {
                return tx;
            }
        }
        return null;
    }

    /** How long ago the date was; past the window for dates that can't be read or lie ahead. */
    private static long age(SimpleDateFormat format, String date, long now) {
        try {
            long age = now - format.parse(date).getTime();
            return age < 0 ? Long.MAX_VALUE : age;
        } catch (java.text.ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    /** svcChrge: the service id's rule (percent of the amount, at least minimum), else the default rule. */
    private static Map<String, String> serviceCharge(Store s, Map<String, String> req) {
        Map<String, String> res = new LinkedHashMap<>();
        JSONObject rules;
        synchronized (s) {
            rules = s.data.optJSONObject("service_charge_rules");
        }
        JSONObject rule = rules == null ? null : rules.optJSONObject(text(req.get("serviceId")));
        if (rule == null && rules != null) {
            rule = rules.optJSONObject("default");
        }
        double amount = number(req.get("amount"));
        double charge = rule == null ? 0 : Math.max(rule.optDouble("minimum", 0), amount * rule.optDouble("percent", 0) / 100);
        res.put("svcChrge", money(charge));
        return res;
    }

    static String text(String s) {
        return s == null ? "" : s.trim();
    }

    static double number(String s) {
        try {
            return Double.parseDouble(text(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
