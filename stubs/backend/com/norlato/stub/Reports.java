/*
 * Stand-in for the merchant app's servers, reports and account: a till's recorded transactions page by page, the
 * emailed report for a date range (recorded as a mail), the dashboard graphs (totals of the recorded transactions by
 * year, month, week, service and outlet, with the year/month/week lists they are picked from), the till and login
 * password changes, a merchant's outlets and tills, and the feedback mail (recorded). Serves India and Kenya alike:
 * each call works in the country it names (country_code). Past transactions are seeded in stubs/data/reports.json.
 */
package com.norlato.stub;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Reports {

    static final int PAGE = 10;

    private Reports() {
    }

    public static void register(Backend b) {
        Store s = b.store;
        b.route("/service/merchantTransaction/getTransaction", call -> transactions(s, call));
        b.route("/service/generateReport/pdf", call -> report(s, call));
        b.route("/service/dashboardMerchant/spinnerdatas/", call -> years(s, call));
        b.route("/service/dashboardMerchant/spinnerdatas", call -> years(s, call));
        b.route("/service/graphTrans/graphTransactions", call -> graphYear(s, call));
        b.route("/service/spinnerData/spinnerDataWeekly", call -> periods(s, call));
        b.route("/service/spinnerYears/yChange", call -> yearChange(s, call));
        b.route("/service/spinner/mChange", call -> monthChange(s, call));
        b.route("/service/serviceDash/graphServices", call -> graphBy(s, call, false));
        b.route("/service/spinnerOut/graphOutlet", call -> graphBy(s, call, true));
        b.route("/service/resetMerchPassword/resetTillPassword", call -> tillPassword(s, call));
        b.route("/service/resetMerchPassword/merchantResetPassword", call -> loginPassword(s, call));
        b.route("/service/merchantOutlet/getOutletList", call -> outlets(s, call));
        b.route("/service/merchantTills/getTills", call -> tills(s, call));
        b.route("/service/merchantMail/sendMail", call -> feedback(s, call));
    }

    /** [[total], [rows of the page]]; a till with none answers one row with reponseStatus "0". */
    private static JSONArray transactions(Store s, Call call) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        synchronized (s) {
            JSONObject till = s.tillById(str(call.param("merchant_till_id")));
            for (JSONObject tx : inCountry(s, call.param("country_code"))) {
                boolean mine = till != null ? tx.optString("till_code").equalsIgnoreCase(till.optString("till_code"))
                        : merchantId(s, tx).equals(str(call.param("merchantId")));
                if (mine) {
                    all.add(tx);
                }
            }
        }
        all.sort((a, c) -> c.optString("date").compareTo(a.optString("date")));
        int page = Math.max(1, (int) number(call.param("pageNumber")));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            rows.put(row(s, all.get(i)));
        }
        if (all.isEmpty()) {
            rows.put(new JSONObject().put("reponseStatus", "0"));
        }
        return new JSONArray().put(new JSONArray().put(all.size())).put(rows);
    }

    private static JSONObject row(Store s, JSONObject tx) throws Exception {
        Date when = date(tx);
        JSONObject till;
        synchronized (s) {
            till = s.till(tx.optString("till_code"));
        }
        double amount = tx.optDouble("amount", 0);
        double charge = tx.optDouble("serviceCharge", 0);
        double vat = Math.round(charge * 16) / 100.0;
        return new JSONObject()
                .put("reponseStatus", "1")
                .put("date", format("dd", when))
                .put("month", format("MMM", when))
                .put("year", format("yyyy", when))
                .put("trxnTime", format("HH:mm", when))
                .put("sourceType", tx.optString("category"))
                .put("sourceName", tx.optString("serviceName"))
                .put("serviceIdentifier", tx.optString("msisdn"))
                .put("amount", amount)
                .put("transactionStatus", status(tx))
                .put("transactionRefrenceId", tx.optString("txReference"))
                .put("tillName", till == null ? "" : till.optString("till_name"))
                .put("commission", tx.optDouble("commission", 0))
                .put("tokenNumber", tx.optString("tokenNumber"))
                .put("mpesaCode", tx.optString("mpesaCode"))
                .put("id_number", tx.optString("id_number"))
                .put("a/c of", tx.optString("a/c of"))
                .put("m-pesa txn id", tx.optString("m-pesa txn id"))
                .put("serv charge", money(charge))
                .put("Vat(16%)", money(vat))
                .put("total amount", money(amount + charge + vat));
    }

    /** Records the report mail: the till's transactions from startDate to endDate (dd-MMM-yy, both included). */
    private static Object report(Store s, Call call) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("dd-MMM-yy", Locale.US);
        Date from;
        Date to;
        try {
            from = in.parse(str(call.param("startDate")));
            to = new Date(in.parse(str(call.param("endDate"))).getTime() + 24L * 3600 * 1000);
        } catch (ParseException e) {
            return Reply.of(400, "bad dates");
        }
        JSONArray lines = new JSONArray();
        double total = 0;
        synchronized (s) {
            JSONObject till = s.tillById(str(call.param("merch_till_id")));
            for (JSONObject tx : inCountry(s, call.param("country_code"))) {
                Date when = date(tx);
                if (till != null && tx.optString("till_code").equalsIgnoreCase(till.optString("till_code"))
                        && !when.before(from) && when.before(to)) {
                    lines.put(tx.optString("date") + " " + tx.optString("txReference") + " " + tx.optString("serviceName")
                            + " " + tx.optString("msisdn") + " " + money(tx.optDouble("amount", 0)) + " " + status(tx));
                    total += tx.optDouble("amount", 0);
                }
            }
            JSONObject mail = new JSONObject()
                    .put("kind", "report")
                    .put("to", str(call.param("email")))
                    .put("name", str(call.param("merchName")))
                    .put("subject", "Transaction report " + call.param("startDate") + " to " + call.param("endDate"))
                    .put("country_code", str(call.param("country_code")))
                    .put("lines", lines)
                    .put("total", total);
            s.list("mails").put(mail);
        }
        return new JSONObject().put("status", true);
    }

    /** yr: the years that have transactions in the country, newest first. */
    private static JSONObject years(Store s, Call call) throws Exception {
        JSONArray yr = new JSONArray();
        for (int y : years(inCountry(s, call.param("country_code")))) {
            yr.put(y);
        }
        return new JSONObject().put("yr", yr);
    }

    /** Counts and amounts of the merchant's transactions in each month of the year. */
    private static JSONObject graphYear(Store s, Call call) throws Exception {
        int year = (int) number(call.param("year"));
        String[] months = new DateFormatSymbols(Locale.US).getShortMonths();
        Map<String, double[]> totals = new LinkedHashMap<>();
        for (int m = 0; m < 12; m++) {
            totals.put(months[m], new double[2]);
        }
        for (JSONObject tx : ofMerchant(s, call)) {
            Calendar c = calendar(tx);
            if (c.get(Calendar.YEAR) == year) {
                add(totals.get(months[c.get(Calendar.MONTH)]), tx);
            }
        }
        return graph(totals);
    }

    /** yr ("YYYY" then years), mn ("MM" then months of the newest year), wk ("WK" then weeks of its newest month). */
    private static JSONObject periods(Store s, Call call) throws Exception {
        List<JSONObject> txs = inCountry(s, call.param("country_code"));
        JSONArray yr = new JSONArray().put("YYYY");
        List<Integer> years = years(txs);
        for (int y : years) {
            yr.put(y);
        }
        JSONArray mn = months(txs, years.get(0));
        return new JSONObject().put("yr", yr).put("mn", mn).put("wk", weeks(txs, years.get(0), monthIndex(mn.getString(1))));
    }

    private static JSONObject yearChange(Store s, Call call) throws Exception {
        List<JSONObject> txs = inCountry(s, call.param("country_code"));
        int year = (int) number(call.param("year"));
        JSONArray mn = months(txs, year);
        return new JSONObject().put("mn", mn).put("wk", weeks(txs, year, monthIndex(mn.getString(1))));
    }

    private static JSONObject monthChange(Store s, Call call) throws Exception {
        List<JSONObject> txs = inCountry(s, call.param("country_code"));
        return new JSONObject().put("wk", weeks(txs, (int) number(call.param("year")), (int) number(call.param("month"))));
    }

    /**
     * Counts and amounts of the merchant's transactions in the year, narrowed to the month (1-12) and to the week of
     * that month when they are given, per service, or per outlet of the till that made them.
     */
    private static JSONObject graphBy(Store s, Call call, boolean byOutlet) throws Exception {
        int year = (int) number(call.param("year"));
        int month = (int) number(call.param("month"));
        int week = (int) number(call.param("week"));
        Map<String, double[]> totals = new LinkedHashMap<>();
        for (JSONObject tx : ofMerchant(s, call)) {
            Calendar c = calendar(tx);
            if (c.get(Calendar.YEAR) != year || month > 0 && c.get(Calendar.MONTH) + 1 != month
                    || month > 0 && week > 0 && c.get(Calendar.WEEK_OF_MONTH) != week) {
                continue;
            }
            String key;
            if (byOutlet) {
                synchronized (s) {
                    JSONObject till = s.till(tx.optString("till_code"));
                    key = till == null ? "" : till.optString("outletCode");
                }
            } else {
                key = tx.optString("serviceName");
            }
            totals.computeIfAbsent(key, k -> new double[2]);
            add(totals.get(key), tx);
        }
        return graph(totals);
    }

    /** The till of that code, in that country, takes the new password; status false when there is no such till. */
    private static JSONObject tillPassword(Store s, Call call) throws Exception {
        String password = str(call.param("new_till_password"));
        synchronized (s) {
            JSONObject till = s.till(str(call.param("till_code")));
            JSONObject merchant = till == null ? null : s.merchantOfTill(till);
            if (merchant == null || password.isEmpty()
                    || !merchant.optString("country_code").equals(call.param("country_code"))) {
                return new JSONObject().put("status", false);
            }
            till.put("till_password", password);
        }
        return new JSONObject().put("status", true);
    }

    /** The merchant's login password changes; status false when there is no such merchant in that country. */
    private static JSONObject loginPassword(Store s, Call call) throws Exception {
        String password = str(call.param("merchant_new_password"));
        synchronized (s) {
            JSONObject merchant = merchantIn(s, call.param("merchant_id"), call.param("country_code"));
            if (merchant == null || password.isEmpty()) {
                return new JSONObject().put("status", false);
            }
            merchant.put("password", password);
        }
        return new JSONObject().put("status", true);
    }

    private static JSONArray outlets(Store s, Call call) throws Exception {
        JSONArray rows = new JSONArray();
        synchronized (s) {
            JSONObject merchant = merchantIn(s, call.param("merchantId"), call.param("country_code"));
            JSONArray outlets = merchant == null ? new JSONArray() : merchant.optJSONArray("outlets");
            for (int i = 0; outlets != null && i < outlets.length(); i++) {
                JSONObject o = outlets.getJSONObject(i);
                rows.put(new JSONObject().put("reponseStatus", "1")
                        .put("outlet_Code", o.optString("outletCode"))
                        .put("contact_name", o.optString("contact_name"))
                        .put("contact_number", o.optString("contact_number"))
                        .put("outlet_city", o.optString("outletCity"))
                        .put("outlet_state", o.optString("outlet_state"))
                        .put("outlet_status", o.optString("outlet_status")));
            }
        }
        return rows.length() > 0 ? rows : new JSONArray().put(new JSONObject().put("reponseStatus", "0"));
    }

    private static JSONArray tills(Store s, Call call) throws Exception {
        JSONArray rows = new JSONArray();
        synchronized (s) {
            JSONObject merchant = merchantIn(s, call.param("merchantId"), call.param("country_code"));
            JSONArray tills = merchant == null ? new JSONArray() : merchant.optJSONArray("tills");
            for (int i = 0; tills != null && i < tills.length(); i++) {
                JSONObject t = tills.getJSONObject(i);
                rows.put(new JSONObject().put("reponseStatus", "1")
                        .put("till_code", t.optString("till_code"))
                        .put("till_name", t.optString("till_name"))
                        .put("till_mobile", t.optString("till_mobile"))
                        .put("till_city", t.optString("till_city"))
                        .put("till_state", t.optString("till_state"))
                        .put("till_status", t.optString("till_status"))
                        .put("till_float_amount", money(t.optDouble("till_float", 0))));
            }
        }
        return rows.length() > 0 ? rows : new JSONArray().put(new JSONObject().put("reponseStatus", "0"));
    }

    /** Records the merchant's feedback mail. */
    private static JSONObject feedback(Store s, Call call) throws Exception {
        synchronized (s) {
            s.list("mails").put(new JSONObject()
                    .put("kind", "feedback")
                    .put("from", str(call.param("merchEmail")))
                    .put("name", str(call.param("mrchFirstName")) + " " + str(call.param("mrchLastName")))
                    .put("businessName", str(call.param("businessName")))
                    .put("phoneNo", str(call.param("phoneNo")))
                    .put("country_code", str(call.param("country_code")))
                    .put("message", str(call.param("message"))));
        }
        return new JSONObject().put("status", true);
    }

    // ---- helpers

    private static List<JSONObject> inCountry(Store s, String country) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (s) {
            JSONArray all = s.list("transactions");
            for (int i = 0; i < all.length(); i++) {
                JSONObject tx = all.optJSONObject(i);
                JSONObject till = s.till(tx.optString("till_code"));
                JSONObject merchant = till == null ? null : s.merchantOfTill(till);
                if (merchant != null && merchant.optString("country_code").equals(country)) {
                    out.add(tx);
                }
            }
        }
        return out;
    }

    private static List<JSONObject> ofMerchant(Store s, Call call) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject tx : inCountry(s, call.param("country_code"))) {
            if (merchantId(s, tx).equals(str(call.param("merchant_id")))) {
                out.add(tx);
            }
        }
        return out;
    }

    private static String merchantId(Store s, JSONObject tx) {
        synchronized (s) {
            JSONObject till = s.till(tx.optString("till_code"));
            JSONObject merchant = till == null ? null : s.merchantOfTill(till);
            return merchant == null ? "" : merchant.optString("merchant_id");
        }
    }

    private static JSONObject merchantIn(Store s, String merchantId, String country) {
        JSONObject merchant = s.merchant(str(merchantId));
        return merchant != null && merchant.optString("country_code").equals(country) ? merchant : null;
    }

    /** Years with transactions, newest first; the current year when there are none. */
    private static List<Integer> years(List<JSONObject> txs) {
        TreeSet<Integer> years = new TreeSet<>();
        for (JSONObject tx : txs) {
            years.add(calendar(tx).get(Calendar.YEAR));
        }
        if (years.isEmpty()) {
            years.add(Calendar.getInstance().get(Calendar.YEAR));
        }
        return new ArrayList<>(years.descendingSet());
    }

    /** "MM" then the months of the year with transactions, newest first (the current month when none). */
    private static JSONArray months(List<JSONObject> txs, int year) {
        TreeSet<Integer> months = new TreeSet<>();
        for (JSONObject tx : txs) {
            Calendar c = calendar(tx);
            if (c.get(Calendar.YEAR) == year) {
                months.add(c.get(Calendar.MONTH));
            }
        }
        if (months.isEmpty()) {
            months.add(Calendar.getInstance().get(Calendar.MONTH));
        }
        JSONArray mn = new JSONArray().put("MM");
        String[] names = new DateFormatSymbols(Locale.US).getShortMonths();
        for (int m : months.descendingSet()) {
            mn.put(names[m]);
        }
        return mn;
    }

    /** "WK" then the weeks of the month (1-12) with transactions, newest first ("1" when none). */
    private static JSONArray weeks(List<JSONObject> txs, int year, int month) {
        TreeSet<Integer> weeks = new TreeSet<>();
        for (JSONObject tx : txs) {
            Calendar c = calendar(tx);
            if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month) {
                weeks.add(c.get(Calendar.WEEK_OF_MONTH));
            }
        }
        if (weeks.isEmpty()) {
            weeks.add(1);
        }
        JSONArray wk = new JSONArray().put("WK");
        for (int w : weeks.descendingSet()) {
            wk.put(String.valueOf(w));
        }
        return wk;
    }

    private static int monthIndex(String name) {
        String[] names = new DateFormatSymbols(Locale.US).getShortMonths();
        for (int m = 0; m < 12; m++) {
            if (names[m].equalsIgnoreCase(name)) {
                return m + 1;
            }
        }
        return 0;
    }

    /** The graph answer: labels with parallel tx (count) and amt (amount) arrays. */
    private static JSONObject graph(Map<String, double[]> totals) throws Exception {
        JSONArray labels = new JSONArray();
        JSONArray tx = new JSONArray();
        JSONArray amt = new JSONArray();
        for (Map.Entry<String, double[]> e : totals.entrySet()) {
            labels.put(e.getKey());
            tx.put((long) e.getValue()[0]);
            amt.put(Math.round(e.getValue()[1] * 100) / 100.0);
        }
        return new JSONObject().put("labels", labels).put("tx", tx).put("amt", amt);
    }

    private static void add(double[] total, JSONObject tx) {
        total[0]++;
        total[1] += tx.optDouble("amount", 0);
    }

    /** "Transaction Success" and the like are shown as Success, Failed, Pending. */
    private static String status(JSONObject tx) {
        return tx.optString("status").replaceFirst("(?i)^transaction\\s+", "");
    }

    private static Date date(JSONObject tx) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(tx.optString("date"));
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    private static Calendar calendar(JSONObject tx) {
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTime(date(tx));
        return c;
    }

    private static String format(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String str(String v) {
        return v == null ? "" : v;
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
