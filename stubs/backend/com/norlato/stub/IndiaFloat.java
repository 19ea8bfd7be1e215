/*
 * Stand-in for the merchant app's servers, float: the bank holiday check (holidays seeded in
 * stubs/data/india_float.json), the online float by card (service charge, the buy-float record, the PayU outcome,
 * which credits the till on SUCCESS), offline float requests with a bank reference or a receipt image (recorded as
 * Pending), their status list, and float transfers between two tills of one merchant. The holiday check, the
 * requests and their status serve Kenya too: each call works in the country it names (country_code/countryCode/
 * country).
 */
package com.norlato.stub;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IndiaFloat {

    private IndiaFloat() {
    }

    public static void register(Backend b) {
        Store s = b.store;
        b.route("/service/paymentChannelTrns/checkBankHoliDay", call -> bankHoliday(s, call));
        b.route("/service/paymentChannelTrns/calculateServiceCharge", call -> serviceCharge(s, call));
        b.route("/service/paymentDetails/buyFloatOnline", call -> buyFloatOnline(s, call));
        b.route("/service/paymentChannelTrns/onlineFloatPaymentDetails", call -> onlinePaymentDetails(s, call));
        b.route("/service/uploadImage/bankReceipt", call -> bankReceipt(s, call));
        b.route("/service/uploadImage/floatRequestStatus", call -> floatRequestStatus(s, call));
        b.route("/service/floatTransfer/toTillDetails", call -> toTillDetails(s, call));
        b.route("/service/floatTransfer/tillFloatTransfer", call -> tillFloatTransfer(s, call));
    }

    /** isHoliDay "1" with the holiday's name when today is a bank holiday of the country, else "0". */
    private static JSONObject bankHoliday(Store s, Call call) throws Exception {
        String country = country(call);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JSONObject answer = new JSONObject().put("isHoliDay", "0").put("bankHoliDayName", "");
        synchronized (s) {
            JSONArray holidays = s.list("bank_holidays");
            for (int i = 0; i < holidays.length(); i++) {
                JSONObject h = holidays.optJSONObject(i);
                if (h.optString("country_code").equals(country) && h.optString("date").equals(today)) {
                    answer.put("isHoliDay", "1").put("bankHoliDayName",
                            "Today is a bank holiday (" + h.optString("name") + "). Online float is not available.");
                }
            }
        }
        return answer;
    }

    /** The charge on an online float of trxnAmount: percent of it, at least minimum_charge, within the allowed amounts. */
    private static JSONObject serviceCharge(Store s, Call call) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject rule = chargeRule(s, country(call), call.param("serviceName"));
        double amount = number(call.param("trxnAmount"));
        String error = "";
        if (rule == null) {
            error = "Service not available";
        } else if (amount <= 0) {
            error = "Please enter a valid amount";
        } else if (amount < rule.optDouble("min_amount")) {
            error = "Minimum amount is " + rule.optString("currency") + " " + money(rule.optDouble("min_amount"));
        } else if (amount > rule.optDouble("max_amount")) {
            error = "Maximum amount is " + rule.optString("currency") + " " + money(rule.optDouble("max_amount"));
        }
        answer.put("errorMessage", error);
        if (error.isEmpty()) {
            double charge = charge(rule, amount);
            answer.put("txnAmount", money(amount));
            answer.put("serviceCharge", money(charge));
            answer.put("netPayment", money(amount + charge));
        }
        return answer;
    }

    /** Opens an online float payment for the till: its references for the payment gateway. */
    private static JSONObject buyFloatOnline(Store s, Call call) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (s) {
            String country = country(call);
            JSONObject till = till(s, call.param("tillCode"), country);
            JSONObject channel = channel(s, country, call.param("trxnPaymenMode"));
            double amount = number(call.param("amount"));
            String card = call.param("trxnpaymentidentifier") == null ? "" : call.param("trxnpaymentidentifier").replace(" ", "");
            String error = till == null ? "Invalid till code"
                    : channel == null ? "Payment mode not available"
                    : amount <= 0 ? "Please enter a valid amount"
                    : !card.matches("[0-9]{12,19}") ? "Invalid card number" : null;
            if (error != null) {
                return answer.put("status", "FAIL").put("errorMessage", error);
            }
            JSONObject payment = new JSONObject();
            payment.put("trxnRefId", s.nextRef("OF"));
            payment.put("coreTxnId", s.nextRef("CT"));
            payment.put("pcChannelID", channel.optString("pcChannelID"));
            payment.put("till_code", till.optString("till_code"));
            payment.put("country_code", country);
            payment.put("serviceName", call.param("serviceName"));
            payment.put("paymentMode", call.param("trxnPaymenMode"));
            payment.put("card", card.substring(0, 6) + card.substring(6, card.length() - 4).replaceAll(".", "X")
                    + card.substring(card.length() - 4));
            payment.put("hardwareId", call.param("hardwareId"));
            payment.put("amount", amount);
            payment.put("status", "Initiated");
            payment.put("date", now());
            s.list("online_floats").put(payment);
            answer.put("status", "SUCCESS");
            answer.put("details", new JSONObject().put("trxnRefId", payment.optString("trxnRefId"))
                    .put("pcChannelID", payment.optString("pcChannelID")).put("coreTxnId", payment.optString("coreTxnId")));
        }
        return answer;
    }

    /**
     * Records the gateway's outcome of an open online float payment, once. On SUCCESS the till is credited with the
     * float amount rAmount, which with its charge must make the amount paid.
     */
    private static JSONObject onlinePaymentDetails(Store s, Call call) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (s) {
            JSONObject payment = null;
            JSONArray payments = s.list("online_floats");
            for (int i = 0; i < payments.length(); i++) {
                JSONObject p = payments.optJSONObject(i);
                if (p.optString("trxnRefId").equals(call.param("coreTrnxRefId"))
                        && p.optString("coreTxnId").equals(call.param("coreTrnsId"))) {
                    payment = p;
                }
            }
            if (payment == null) {
                return answer.put("status", "FAIL").put("message", "Unknown transaction");
            }
            if (!payment.optString("status").equals("Initiated")) {
                return answer.put("status", "FAIL").put("message", "Transaction already completed");
            }
            JSONObject till = s.till(payment.optString("till_code"));
            String status = "SUCCESS".equals(call.param("pcTransStatus")) ? "SUCCESS" : "FAIL";
            double floatAmount = number(call.param("rAmount"));
            JSONObject rule = chargeRule(s, payment.optString("country_code"), payment.optString("serviceName"));
            String message = call.param("pcTransMsg");
            if (status.equals("SUCCESS") && (isEmpty(call.param("pcTrnsRefId")) || rule == null || floatAmount <= 0
                    || Math.abs(floatAmount + charge(rule, floatAmount) - payment.optDouble("amount")) > 0.005)) {
                status = "FAIL";
                message = "Amount does not match the payment";
            }
            payment.put("status", status);
            payment.put("message", message);
            payment.put("payuId", call.param("pcTrnsRefId"));
            payment.put("bankRefNo", call.param("pgTxNo"));
            payment.put("issueRefNo", call.param("issueRefNo"));
            payment.put("completed", now());
            answer.put("status", status).put("message", message);
            if (status.equals("SUCCESS")) {
                double balance = Math.round((till.optDouble("till_float", 0) + floatAmount) * 100) / 100.0;
                till.put("till_float", balance);
                payment.put("float", floatAmount);
                answer.put("tillAvalBalance", money(balance));
            }
        }
        return answer;
    }

    /** Records an offline float request (bank reference number and/or receipt image) as Pending. */
    private static JSONObject bankReceipt(Store s, Call call) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (s) {
            String country = country(call);
            JSONObject till = till(s, call.param("tillCode"), country);
            double amount = number(call.param("requestFloat"));
            String reference = call.param("bankRefNumber") == null ? "" : call.param("bankRefNumber").trim();
            byte[] image = image(call.param("image"));
            String error = till == null || (!isEmpty(call.param("tillId")) && !call.param("tillId").equals(till.optString("merchant_till_id")))
                    ? "Invalid till"
                    : amount <= 0 ? "Please enter a valid amount"
                    : reference.isEmpty() && image == null ? "Enter the bank reference number or upload the receipt"
                    : !reference.isEmpty() && referenceUsed(s, country, reference) ? "This bank reference number is already used"
                    : null;
            if (error != null) {
                return answer.put("status", false).put("message", error);
            }
            JSONObject request = new JSONObject();
            request.put("requestFloatRefId", s.nextRef("FR"));
            request.put("till_code", till.optString("till_code"));
            request.put("merchant_till_id", till.optString("merchant_till_id"));
            request.put("country_code", country);
            request.put("tillName", call.param("tillName"));
            request.put("tillEmail", call.param("tillEmail"));
            request.put("tillCity", call.param("tillCity"));
            request.put("bankName", call.param("bank_name"));
            request.put("paymode", call.param("pay_mode"));
            request.put("bankRefNumber", reference);
            request.put("filename", call.param("filename"));
            if (image != null) {
                request.put("receiptImage", call.param("image"));
                request.put("receiptImageBytes", image.length);
            }
            request.put("reqFloatAmount", money(amount));
            request.put("requestedDate", now());
            request.put("requestFloatStatus", "Pending");
            s.list("float_requests").put(request);
            answer.put("status", true).put("requestFloatRefId", request.optString("requestFloatRefId"));
        }
        return answer;
    }

    /** The till's float requests, newest first, at most countNumber of them. */
    private static JSONObject floatRequestStatus(Store s, Call call) throws Exception {
        JSONArray data = new JSONArray();
        synchronized (s) {
            String country = country(call);
            JSONObject till = till(s, call.param("tillCode"), country);
            int count = (int) number(call.param("countNumber"));
            JSONArray requests = s.list("float_requests");
            for (int i = requests.length() - 1; till != null && i >= 0 && (count <= 0 || data.length() < count); i--) {
                JSONObject r = requests.optJSONObject(i);
                if (r.optString("till_code").equals(till.optString("till_code")) && r.optString("country_code").equals(country)) {
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"requestFloatRefId", "bankName", "paymode", "requestedDate",
                            "requestFloatStatus", "reqFloatAmount"}) {
                        row.put(key, r.optString(key));
                    }
                    data.put(row);
                }
            }
        }
        return new JSONObject().put("data", data);
    }

    /** errorMsg "OK" with the receiving till's name and balance when float may go from one till to the other. */
    private static JSONObject toTillDetails(Store s, Call call) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (s) {
            String country = country(call);
            JSONObject to = till(s, call.param("toTillCode"), country);
            String error = transferRefusal(s, country, call.param("fromTillCode"), to);
            if (error != null) {
                return answer.put("errorMsg", error);
            }
            answer.put("errorMsg", "OK");
            answer.put("tillName", to.optString("till_name"));
            answer.put("tillAvalBalance", money(to.optDouble("till_float", 0)));
        }
        return answer;
    }

    /** Moves transferFloat from one till's float to the other's; statusmessage "success" or why not. */
    private static JSONObject tillFloatTransfer(Store s, Call call) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (s) {
            String country = country(call);
            JSONObject from = till(s, call.param("fromTillCode"), country);
            JSONObject to = till(s, call.param("toTillCode"), country);
            double amount = number(call.param("transferFloat"));
            String error = transferRefusal(s, country, call.param("fromTillCode"), to);
            if (error == null && amount <= 0) {
                error = "Please enter a valid amount";
            }
            if (error == null && amount > from.optDouble("till_float", 0)) {
                error = "Insufficient float balance. Available balance " + currency(country) + " "
                        + money(from.optDouble("till_float", 0));
            }
            if (error != null) {
                return answer.put("statusmessage", error);
            }
            double fromBalance = s.takeFloat(from, amount);
            double toBalance = Math.round((to.optDouble("till_float", 0) + amount) * 100) / 100.0;
            to.put("till_float", toBalance);
            s.list("float_transfers").put(new JSONObject().put("transferRefId", s.nextRef("FT"))
                    .put("fromTillCode", from.optString("till_code")).put("toTillCode", to.optString("till_code"))
                    .put("country_code", country).put("amount", amount).put("date", now()));
            answer.put("statusmessage", "success");
            answer.put("toTillName", to.optString("till_name"));
            answer.put("toTillNewAvalBalance", money(toBalance));
            answer.put("fromTillNewAvalBalance", money(fromBalance));
        }
        return answer;
    }

    /** Why float can't go from the till fromTillCode to the till to, or null when it can. */
    private static String transferRefusal(Store s, String country, String fromTillCode, JSONObject to) {
        JSONObject from = till(s, fromTillCode, country);
        if (from == null) {
            return "Invalid till code " + fromTillCode;
        }
        JSONObject merchant = s.merchantOfTill(from);
        if (!"1".equals(merchant.optString("is_SuperUser"))) {
            return "Only a super user can transfer float";
        }
        if (to == null || s.merchantOfTill(to) != merchant) {
            return "Till code does not exist in your account";
        }
        if (to == from) {
            return "Float can not be transferred to the same till";
        }
        if (!"1".equals(to.optString("active")) || !"Active".equalsIgnoreCase(to.optString("till_status"))) {
            return "Till " + to.optString("till_code") + " is not active";
        }
        return null;
    }

    /** The till with this code in this country, or null. */
    private static JSONObject till(Store s, String tillCode, String country) {
        JSONObject till = s.till(tillCode);
        if (till == null) {
            return null;
        }
        JSONObject merchant = s.merchantOfTill(till);
        return merchant != null && merchant.optString("country_code").equals(country) ? till : null;
    }

    private static String country(Call call) {
        for (String name : new String[]{"country_code", "countryCode", "country"}) {
            if (!isEmpty(call.param(name))) {
                return call.param(name);
            }
        }
        return "";
    }

    private static JSONObject chargeRule(Store s, String country, String serviceName) {
        JSONArray rules = s.list("online_float_charges");
        for (int i = 0; i < rules.length(); i++) {
            JSONObject r = rules.optJSONObject(i);
            if (r.optString("country_code").equals(country) && r.optString("serviceName").equals(serviceName)) {
                return r;
            }
        }
        return null;
    }

    private static double charge(JSONObject rule, double amount) {
        double charge = Math.max(amount * rule.optDouble("percent") / 100, rule.optDouble("minimum_charge"));
        return Math.round(charge * 100) / 100.0;
    }

    private static JSONObject channel(Store s, String country, String mode) {
        JSONArray channels = s.list("payment_channels");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject c = channels.optJSONObject(i);
            JSONArray modes = c.optJSONArray("modes");
            for (int j = 0; c.optString("country_code").equals(country) && modes != null && j < modes.length(); j++) {
                if (modes.optString(j).equals(mode)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static boolean referenceUsed(Store s, String country, String reference) {
        JSONArray requests = s.list("float_requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.optJSONObject(i);
            if (r.optString("country_code").equals(country) && r.optString("bankRefNumber").equalsIgnoreCase(reference)) {
                return true;
            }
        }
        return false;
    }

    /** The decoded receipt image, or null when none (or no picture) was sent. */
    private static byte[] image(String base64) {
        if (isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 0 ? bytes : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String currency(String country) {
        return "UP_KE".equals(country) ? "KSH" : "INR";
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
