/*
 * Stand-in for the merchant app's servers, accounts: the till login (India and Kenya), the service catalogue the login
 * caches (stubs/data/UP_IN_offline.xml and UP_KE_offline.xml, or the country's "catalogue_<country>" text in the data
 * when an area renders one), the outlet of a till, the login OTP (a till whose mobile is not verified yet,
 * mobile_verified "0", gets one per login until verifyMobileOTP; it can be re-sent), the sales agents (seeded in
 * stubs/data/accounts.json), registration (a new merchant with an outlet and a till that can log in at once, its
 * mobile still to verify; the till code goes out by SMS, kept in "sentMessages"), the password-reset mail (kept in
 * "sentEmails") and the POS registration request (merchantRegReq).
 */
package com.norlato.stub;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Accounts {
    /** The key the login decodes the catalogue with. */
    static final String CATALOGUE_KEY = "LOLIPOP";
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    public static void register(Backend b) {
        Store s = b.store;
        b.route("/service/merchantLogin/login", call -> login(s, call));
        b.route("/service/checkDynamicServiceUpdate/isDynamicServiceUpdate", call -> serviceUpdate(s, call));
        b.route("/UP_IN_offline.xml", call -> catalogue(s, "UP_IN"));
        b.route("/UP_KE_offline.xml", call -> catalogue(s, "UP_KE"));
        b.route("/service/merchantOutletTillInfo/outletTillInfoDetails", call -> outletTillInfo(s, call));
        b.route("/service/merchantLogin/sendMobileOTP", call -> sendOtp(s, call));
        b.route("/service/merchantLogin/verifyMobileOTP", call -> verifyOtp(s, call));
        b.route("/service/merchantRegReq/seName", call -> agents(s));
        b.route("/service/CreateMerchantByAdmin/addMerchantByMobile", call -> addMerchant(s, call));
        b.route("/service/resetPassword/password", call -> resetPassword(s, call));
        b.pos("merchantRegReq", (request, call) -> registrationRequest(s, request));
    }

    /** The till's merchant profile when the till is of the country and the password is its merchant's login password. */
    private static JSONObject login(Store s, Call call) throws Exception {
        synchronized (s) {
            JSONObject till = s.till(String.valueOf(call.param("merchantTillCode")));
            JSONObject merchant = till == null ? null : s.merchantOfTill(till);
            if (merchant == null || !merchant.optString("country_code").equals(call.param("country_code"))
                    || !merchant.optString("password").equals(call.param("merchantPassword"))) {
                return refusal("Invalid till code or password");
            }
            if (!till.optString("active").equals("1")) {
                return refusal("This till is not active");
            }
            JSONObject answer = new JSONObject().put("status", "true")
                    .put("merchant_id", merchant.getInt("merchant_id"))
                    .put("merchant_password", merchant.optString("password"))
                    .put("till_code", till.optString("till_code"))
                    .put("till_password", till.optString("till_password"))
                    .put("till_float", String.valueOf(till.optDouble("till_float", 0)))
                    .put("merchant_till_id", till.optString("merchant_till_id"));
            for (String field : new String[]{"email", "phone", "firstName", "lastName", "address1", "address2", "city",
                    "state", "country", "business_name", "is_SuperUser"}) {
                answer.put(field, merchant.optString(field));
            }
            if (till.optString("mobile_verified", "1").equals("0")) {
                answer.put("smsOtp", "1").put("checkOtp", issueOtp(till));
            } else {
                answer.put("smsOtp", "0");
            }
            return answer;
        }
    }

    /** The catalogue of the till's country, shifted with the key the login decodes it with. */
    private static Object serviceUpdate(Store s, Call call) throws Exception {
        String country = String.valueOf(call.param("countryCode"));
        synchronized (s) {
            JSONObject till = s.till(String.valueOf(call.param("TillCode")));
            JSONObject merchant = till == null ? null : s.merchantOfTill(till);
            if (merchant == null || !merchant.optString("country_code").equals(country)) {
                return Reply.of(404, "unknown till");
            }
        }
        Object xml = catalogue(s, country);
        return xml instanceof String ? Backend.shift((String) xml, CATALOGUE_KEY, 1) : xml;
    }

    private static Object catalogue(Store s, String country) throws Exception {
        synchronized (s) {
            String rendered = s.data.optString("catalogue_" + country);
            if (!rendered.isEmpty()) {
                return rendered;
            }
        }
        try (InputStream in = Accounts.class.getClassLoader().getResourceAsStream("stubs/" + country + "_offline.xml")) {
            if (in == null) {
                return Reply.of(404, "no catalogue for " + country);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** The outlet the till belongs to. */
    private static JSONObject outletTillInfo(Store s, Call call) throws Exception {
        synchronized (s) {
            JSONObject till = s.tillById(String.valueOf(call.param("merchant_till_id")));
            JSONObject merchant = till == null ? null : s.merchantOfTill(till);
            if (merchant == null || !merchant.optString("country_code").equals(call.param("country_code"))) {
                return refusal("Unknown till");
            }
            JSONArray outlets = merchant.optJSONArray("outlets");
            for (int i = 0; outlets != null && i < outlets.length(); i++) {
                JSONObject outlet = outlets.getJSONObject(i);
                if (outlet.optString("outletCode").equals(till.optString("outletCode"))) {
                    return new JSONObject().put("status", "true")
                            .put("outletCode", outlet.optString("outletCode"))
                            .put("outletAddress", outlet.optString("outletAddress"))
                            .put("outletType", outlet.optString("outletType"))
                            .put("outletCity", outlet.optString("outletCity"))
                            .put("_isOutletTillActive", till.optString("active").equals("1")
                                    && outlet.optString("outlet_status").equals("Active") ? "1" : "0");
                }
            }
            return refusal("The till has no outlet");
        }
    }

    /** A new OTP for the merchant's till that is waiting for one. */
    private static JSONObject sendOtp(Store s, Call call) throws Exception {
        synchronized (s) {
            JSONArray merchants = s.list("merchants");
            for (int i = 0; i < merchants.length(); i++) {
                JSONObject merchant = merchants.getJSONObject(i);
                if (!merchant.optString("phone").equals(call.param("till_phone"))
                        || !merchant.optString("country_code").equals(call.param("country_code"))) {
                    continue;
                }
                JSONArray tills = merchant.optJSONArray("tills");
                for (int j = 0; tills != null && j < tills.length(); j++) {
                    if (tills.getJSONObject(j).has("pending_otp")) {
                        return new JSONObject().put("status", "true").put("checkOtp", issueOtp(tills.getJSONObject(j)));
                    }
                }
            }
            return refusal("No login is waiting for an OTP on this number");
        }
    }

    /** Ends the till's OTP wait; refused when no OTP was issued to that till of that merchant. */
    private static JSONObject verifyOtp(Store s, Call call) throws Exception {
        synchronized (s) {
            JSONObject till = s.tillById(String.valueOf(call.param("merchant_till_id")));
            JSONObject merchant = till == null ? null : s.merchantOfTill(till);
            if (merchant == null || !till.has("pending_otp")
                    || !merchant.optString("merchant_id").equals(call.param("merchant_id"))) {
                return refusal("No OTP was sent to this till");
            }
            till.remove("pending_otp");
            Store.put(till, "mobile_verified", "1");
            return new JSONObject().put("status", "true");
        }
    }

    /** The sales agents a merchant can name, after the spinner's "Select". */
    private static JSONObject agents(Store s) throws Exception {
        synchronized (s) {
            JSONArray names = new JSONArray().put("Select");
            JSONArray agents = s.list("sales_agents");
            for (int i = 0; i < agents.length(); i++) {
                names.put(agents.getString(i));
            }
            return new JSONObject().put("agentName", names);
        }
    }

    /** Adds the merchant with one outlet and one till (the merchant's password logs the till in). */
    private static JSONObject addMerchant(Store s, Call call) throws Exception {
        String country = "India".equals(call.param("country")) ? "UP_IN" : "Kenya".equals(call.param("country")) ? "UP_KE" : null;
        for (String field : new String[]{"phone", "email", "fname", "lname", "state", "city", "bName", "merchantPassword",
                "merchantAddress1", "zipCode"}) {
            if (call.param(field) == null || call.param(field).trim().isEmpty()) {
                return failure("Missing " + field);
            }
        }
        if (country == null) {
            return failure("Unknown country");
        }
        if (!"true".equals(call.param("check"))) {
            return failure("The terms and conditions must be accepted");
        }
        synchronized (s) {
            if (country.equals("UP_IN") && !contains(s.list("sales_agents"), call.param("SEName"))) {
                return failure("Unknown sales agent");
            }
            if (s.merchantByEmail(call.param("email")) != null) {
                return failure("This email is already registered");
            }
            JSONArray merchants = s.list("merchants");
            int merchantId = 0;
            int tillId = 0;
            int tills = 0;
            for (int i = 0; i < merchants.length(); i++) {
                JSONObject m = merchants.getJSONObject(i);
                merchantId = Math.max(merchantId, m.getInt("merchant_id"));
                JSONArray ts = m.optJSONArray("tills");
                for (int j = 0; ts != null && j < ts.length(); j++) {
                    tillId = Math.max(tillId, Integer.parseInt(ts.getJSONObject(j).optString("merchant_till_id", "0")));
                    if (m.optString("country_code").equals(country)) {
                        tills++;
                    }
                }
            }
            String prefix = country.substring(3);
            String tillCode = String.format(Locale.US, "%sTILL%02d", prefix, tills + 1);
            String outletCode = String.format(Locale.US, "OUT%s%02d", prefix, merchants.length() + 1);
            String name = call.param("fname") + " " + call.param("lname");
            JSONObject outlet = new JSONObject().put("outletCode", outletCode).put("outletAddress", call.param("merchantAddress1"))
                    .put("outletType", String.valueOf(call.param("outletType"))).put("outletCity", call.param("city"))
                    .put("contact_name", name).put("contact_number", call.param("phone"))
                    .put("outlet_state", call.param("state")).put("outlet_status", "Active");
            JSONObject till = new JSONObject().put("till_code", tillCode).put("till_password", call.param("merchantPassword"))
                    .put("till_float", 0.0).put("merchant_till_id", String.valueOf(tillId + 1))
                    .put("till_name", call.param("bName") + " Till 1").put("till_mobile", call.param("phone"))
                    .put("till_city", call.param("city")).put("till_state", call.param("state"))
                    .put("till_status", "Active").put("outletCode", outletCode).put("active", "1")
                    .put("mobile_verified", "0");
            JSONObject merchant = new JSONObject().put("merchant_id", merchantId + 1).put("email", call.param("email"))
                    .put("phone", call.param("phone")).put("firstName", call.param("fname")).put("lastName", call.param("lname"))
                    .put("address1", call.param("merchantAddress1")).put("address2", "").put("city", call.param("city"))
                    .put("state", call.param("state")).put("country", call.param("country")).put("country_code", country)
                    .put("password", call.param("merchantPassword")).put("business_name", call.param("bName"))
                    .put("is_SuperUser", "1").put("zipCode", call.param("zipCode"))
                    .put("gender", String.valueOf(call.param("gender"))).put("latitude", call.param("latitude"))
                    .put("longitude", call.param("longitude")).put("SEName", String.valueOf(call.param("SEName")))
                    .put("outlets", new JSONArray().put(outlet)).put("tills", new JSONArray().put(till));
            merchants.put(merchant);
            s.list("sentMessages").put(new JSONObject().put("to", call.param("phone"))
                    .put("text", "Welcome to Norlato. Your till code is " + tillCode + "; log in with your password."));
            return new JSONObject().put("status", "success").put("merchant_id", merchantId + 1);
        }
    }

    /** Mails a reset link to a registered merchant; status false for an unknown email. */
    private static JSONObject resetPassword(Store s, Call call) throws Exception {
        synchronized (s) {
            JSONObject merchant = s.merchantByEmail(String.valueOf(call.param("merchFgPwdEmail")));
            if (merchant == null) {
                return new JSONObject().put("status", false);
            }
            s.list("sentEmails").put(new JSONObject().put("to", merchant.optString("email"))
                    .put("subject", "Reset your password").put("token", s.nextRef("RST")));
            return new JSONObject().put("status", true);
        }
    }

    /** The POS registration request: kept for follow-up, refused for an email already registered. */
    private static Map<String, String> registrationRequest(Store s, Map<String, String> request) throws Exception {
        Map<String, String> answer = new LinkedHashMap<>();
        synchronized (s) {
            String email = request.get("merchantEmail");
            if (email == null || email.isEmpty() || s.merchantByEmail(email) != null) {
                answer.put("status", "Register Failed");
            } else {
                JSONObject kept = new JSONObject();
                for (Map.Entry<String, String> e : request.entrySet()) {
                    kept.put(e.getKey(), e.getValue());
                }
                s.list("registrationRequests").put(kept);
                answer.put("status", "Register Success");
            }
        }
        answer.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return answer;
    }

    private static String issueOtp(JSONObject till) {
        String otp = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        Store.put(till, "pending_otp", otp);
        return otp;
    }

    private static boolean contains(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject refusal(String message) throws Exception {
        return new JSONObject().put("status", "false").put("errorMessage", message);
    }

    private static JSONObject failure(String message) throws Exception {
        return new JSONObject().put("status", "failure").put("errorMessage", message);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
