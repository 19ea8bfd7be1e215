/*
 * Stand-in for the merchant app's servers, Kenya payments: the customer lookup (POS getCustomerInfo) for the KPLC
 * meters and accounts, Nairobi Water accounts and DSTV/GOTV smartcards it knows; the wallets (POS WalletInfo, which
 * checks the wallet and issues the OTP, and WalletPayment, which moves money between the till's float and a wallet
 * or between wallets and records the transaction). Its customers, M-Pesa/Airtel accounts, withdrawal codes and
 * wallets are seeded in stubs/data/kenya.json; the services are those of the catalogue stubs/data/UP_KE_offline.xml.
 * The kenya* helpers at the end give the Kenya parts of a makepayment to the class that answers makepayment.
 */
package com.norlato.stub;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class KenyaPayments {
    private KenyaPayments() {
    }

    public static void register(Backend b) {
        b.pos("getCustomerInfo", (request, call) -> customerInfo(b.store, request));
        b.pos("WalletInfo", (request, call) -> walletInfo(b.store, request));
        b.pos("WalletPayment", (request, call) -> walletPayment(b.store, request));
    }

    /** The customer behind a meter, account or smartcard: name, and the bill due where the service has bills. */
    private static Map<String, String> customerInfo(Store store, Map<String, String> request) {
        Map<String, String> answer = new LinkedHashMap<>();
        String service = String.valueOf(request.get("serviceName"));
        synchronized (store) {
            JSONObject account = account(store, service, request.get("msisdn"));
            if (account == null) {
                answer.put("number_validity", "Invalid");
                answer.put("status", unknownNumber(service));
                return answer;
            }
            answer.put("number_validity", "Valid");
            answer.put("status", "Valid");
            answer.put("cust_name", account.optString("name"));
            if (account.has("bill_amount")) {
                answer.put("bill_amount", money(account.optDouble("bill_amount")));
            }
        }
        return answer;
    }

    /**
     * Checks a wallet before a wallet payment. From the confirm screen (myWallet): the wallet of that holder type,
     * its ID number, that it is active, and for Load Money that the till's float covers the amount; Withdraw and
     * Transfer get an OTP (kept on the wallet until the payment). From the transfer screen (benWallet): the
     * beneficiary wallet of the chosen type, and that it is active.
     */
    private static Map<String, String> walletInfo(Store store, Map<String, String> request) {
        Map<String, String> answer = new LinkedHashMap<>();
        boolean beneficiary = request.containsKey("benWallet");
        synchronized (store) {
            JSONObject wallet = wallet(store, request.get(beneficiary ? "benWallet" : "myWallet"), request.get("accType"));
            JSONObject till = store.till(request.get("tillCode"));
            String service = String.valueOf(request.get("serviceName"));
            if (wallet == null) {
                answer.put("status", "Invalid A/c Number");
            } else if (!beneficiary && !wallet.optString("id_number").equalsIgnoreCase(String.valueOf(request.get("identNumber")).trim())) {
                answer.put("status", "Invalid Id Number");
            } else if (!wallet.optBoolean("active")) {
                answer.put("status", "Wallet Not Active");
            } else if (!beneficiary && service.equals("Load Money")
                    && (till == null || till.optDouble("till_float", 0) < number(request.get("amount")))) {
                answer.put("status", "Not Enough Till Bal");
            } else {
                answer.put("status", "Valid");
                answer.put("a/c no", wallet.optString("wallet_no"));
                answer.put("a/c of", wallet.optString("holder"));
                if (!beneficiary && !service.equals("Load Money")) {
                    String otp = String.format(Locale.US, "%06d", (long) (Math.random() * 1000000));
                    Store.put(wallet, "otp", otp);
                    answer.put("otp", otp);
                }
            }
        }
        return answer;
    }

    /**
     * Moves the money of a wallet service and records it. Load Money: float to wallet. Withdraw Money: wallet to
     * float (cash out). Transfer Money: wallet to the beneficiary wallet, the service charge kept from the sender.
     * Withdraw and Transfer need the OTP WalletInfo issued (used once). A short float or balance fails the payment.
     */
    private static Map<String, String> walletPayment(Store store, Map<String, String> request) {
        Map<String, String> answer = new LinkedHashMap<>();
        String service = String.valueOf(request.get("serviceName"));
        double amount = number(request.get("amount"));
        double charge = Math.max(0, number(request.get("serviceCharge")));
        synchronized (store) {
            JSONObject till = store.till(request.get("tillCode"));
            JSONObject wallet = wallet(store, request.get("myWallet"), request.get("accType"));
            JSONObject beneficiary = wallet(store, request.get("benWallet"), request.get("OthAccType"));
            boolean transfer = service.equals("Transfer Money");
            if (till == null || wallet == null || !wallet.optBoolean("active") || amount <= 0
                    || !wallet.optString("id_number").equalsIgnoreCase(String.valueOf(request.get("identNumber")).trim())
                    || (transfer && (beneficiary == null || !beneficiary.optBoolean("active") || beneficiary == wallet))
                    || (!service.equals("Load Money") && wallet.optString("otp").isEmpty())) {
                answer.put("status", "Request Refused");
                return answer;
            }
            Store.put(wallet, "otp", "");
            double balance = wallet.optDouble("balance", 0);
            String status = "Transaction Success";
            String reason = null;
            if (service.equals("Load Money")) {
                try {
                    store.takeFloat(till, amount);
                    balance += amount;
                } catch (IllegalStateException e) {
                    status = "Transaction Failed";
                    reason = "Not enough float";
                }
            } else if (balance < amount + charge) {
                status = "Transaction Failed";
                reason = "Not enough money in the wallet";
            } else {
                balance -= amount + charge;
                if (transfer) {
                    Store.put(beneficiary, "balance", round(beneficiary.optDouble("balance", 0) + amount));
                } else {
                    Store.put(till, "till_float", round(till.optDouble("till_float", 0) + amount));
                }
            }
            Store.put(wallet, "balance", round(balance));
            JSONObject tx = store.record(till, "Wallet", service, wallet.optString("wallet_no"), amount, charge, status);
            Store.put(tx, "a/c of", wallet.optString("holder"));
            if (transfer) {
                Store.put(tx, "a/c to", beneficiary.optString("wallet_no"));
            }
            answer.put("status", status);
            answer.put("txn ref id", tx.optString("txReference"));
            answer.put("date", tx.optString("date"));
            answer.put("service name", service);
            answer.put("amount", money(amount));
            answer.put("a/c no", wallet.optString("wallet_no"));
            answer.put("a/c of", wallet.optString("holder"));
            if (transfer) {
                answer.put("a/c from", wallet.optString("wallet_no"));
                answer.put("a/c to", beneficiary.optString("wallet_no"));
            }
            answer.put("total balance", money(wallet.optDouble("balance")));
            answer.put("tillAvalBalance", money(till.optDouble("till_float", 0)));
            if (reason != null) {
                answer.put("reason", reason);
            }
        }
        return answer;
    }

    // ---- For the class that answers makepayment (Kenya services): call them inside synchronized (store). ----

    /**
     * Why a Kenya makepayment can't go ahead, or null when it can: a meter, account or smartcard the stand-in
     * doesn't know, a deposit to a number with no M-Pesa/Airtel account, a withdrawal code that is wrong, used,
     * of another number, or (Airtel) with the wrong PIN.
     */
    public static String kenyaRefusal(Store store, Map<String, String> request) {
        String service = String.valueOf(request.get("serviceName"));
        if (isLookedUp(service) && account(store, service, request.get("msisdn")) == null) {
            return unknownNumber(service);
        }
        if (service.endsWith("Deposit") && moneyCustomer(store, service, request.get("msisdn")) == null) {
            return "No " + network(service) + " account for " + request.get("msisdn");
        }
        if (service.endsWith("Withdraw") && withdrawal(store, request) == null) {
            return "Invalid withdrawal code";
        }
        return null;
    }

    /** The amount a Kenya makepayment moves: the request's, or for a withdrawal (sent as "0") the amount of its code. */
    public static double kenyaAmount(Store store, Map<String, String> request) {
        JSONObject withdrawal = String.valueOf(request.get("serviceName")).endsWith("Withdraw") ? withdrawal(store, request) : null;
        return withdrawal != null ? withdrawal.optDouble("amount") : number(request.get("amount"));
    }

    /** True for the withdrawals: the customer takes cash, so the till's float grows by the amount instead of shrinking. */
    public static boolean kenyaCreditsFloat(String serviceName) {
        return String.valueOf(serviceName).endsWith("Withdraw");
    }

    /**
     * The category of the Kenya catalogue that lists the service (the history's sourceType), e.g. "Bill Payment" for
     * "KPLC Prepaid"; "" if none does. The catalogue is the one the login is served (see Accounts).
     */
    public static String kenyaCategory(Store store, String serviceName) throws Exception {
        String xml = store.data.optString("catalogue_UP_KE");
        if (xml.isEmpty()) {
            try (InputStream in = KenyaPayments.class.getClassLoader().getResourceAsStream("stubs/UP_KE_offline.xml")) {
                xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        NodeList names = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("svc");
        for (int i = 0; i < names.getLength(); i++) {
            if (names.item(i).getTextContent().equals(serviceName)) {
                Node category = names.item(i).getParentNode();
                while (!category.getNodeName().equals("category")) {
                    category = category.getParentNode();
                }
                return ((Element) category).getAttribute("name");
            }
        }
        return "";
    }

    /**
     * After a successful Kenya makepayment of amount (recorded as tx): puts the Kenya answer keys into answer and the
     * same facts on tx (for the history and the receipt reprint). Always "serv charge", "Vat(16%)" (16% of the
     * charge) and "total amount"; deposits and withdrawals "a/c of", "id number", "m-pesa txn id"; KPLC Prepaid
     * "token no", "a/c of" and its receipt lines (Vat, Fuel Index Charge, Inflation Adjustment, Forex Charge,
     * REP Charge, Receipt Number, Units); bills and TV "a/c of" and the bill lowered by the payment. A withdrawal
     * code is used up.
     */
    public static void kenyaDetails(Store store, Map<String, String> request, double amount, JSONObject tx, Map<String, String> answer) {
        String service = String.valueOf(request.get("serviceName"));
        double charge = Math.max(0, number(request.get("serviceCharge")));
        double vat = round(charge * 0.16);
        answer.put("serv charge", money(charge));
        answer.put("Vat(16%)", money(vat));
        answer.put("total amount", money(amount + charge + vat));
        JSONObject account = isLookedUp(service) ? account(store, service, request.get("msisdn")) : null;
        if (account != null) {
            answer.put("a/c of", account.optString("name"));
            if (account.has("bill_amount")) {
                Store.put(account, "bill_amount", round(Math.max(0, account.optDouble("bill_amount") - amount)));
            }
        }
        if (service.equals("KPLC Prepaid") && account != null) {
            String token = String.format(Locale.US, "%020d", Math.abs((request.get("msisdn") + tx.optString("txReference")).hashCode()) * 7919L);
            double vatPart = round(amount * 0.16 / 1.16);
            double fuel = round(amount * 0.05);
            double inflation = round(amount * 0.005);
            double forex = round(amount * 0.01);
            double rep = round(amount * 0.03);
            double units = round((amount - vatPart - fuel - inflation - forex - rep) / account.optDouble("tariff", 25));
            answer.put("token no", token.replaceAll("(\\d{4})(?!$)", "$1-"));
            answer.put("Vat", money(vatPart));
            answer.put("Fuel Index Charge", money(fuel));
            answer.put("Inflation Adjustment", money(inflation));
            answer.put("Forex Charge", money(forex));
            answer.put("REP Charge", money(rep));
            answer.put("Receipt Number", store.nextRef("KP"));
            answer.put("Units", money(units));
            Store.put(tx, "tokenNumber", answer.get("token no"));
        }
        JSONObject customer = moneyCustomer(store, service, request.get("msisdn"));
        if ((service.endsWith("Deposit") || service.endsWith("Withdraw")) && customer != null) {
            JSONObject withdrawal = service.endsWith("Withdraw") ? withdrawal(store, request) : null;
            if (withdrawal != null) {
                Store.put(withdrawal, "used", true);
            }
            answer.put("a/c of", customer.optString("name"));
            answer.put("id number", customer.optString("id_number"));
            answer.put("m-pesa txn id", store.nextRef("MP"));
            Store.put(tx, "id_number", customer.optString("id_number"));
            Store.put(tx, "m-pesa txn id", answer.get("m-pesa txn id"));
            Store.put(tx, "mpesaCode", withdrawal != null ? withdrawal.optString("code") : answer.get("m-pesa txn id"));
        }
        for (String key : new String[]{"a/c of", "Vat", "Fuel Index Charge", "Inflation Adjustment", "Forex Charge",
                "REP Charge", "Receipt Number", "Units"}) {
            if (answer.containsKey(key)) {
                Store.put(tx, key, answer.get(key));
            }
        }
    }

    /** What the stand-in says of a meter, account or smartcard number it doesn't know. */
    private static String unknownNumber(String service) {
        return service.equals("KPLC Prepaid") ? "Invalid Meter Number"
                : service.equals("DSTV") || service.equals("GOTV") ? "Invalid Smartcard Number" : "Invalid Account Number";
    }

    private static boolean isLookedUp(String service) {
        return service.startsWith("KPLC") || service.equals("Nairobi Water") || service.equals("DSTV") || service.equals("GOTV");
    }

    private static JSONObject account(Store store, String service, String number) {
        JSONArray accounts = store.list("kenya_accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.optJSONObject(i);
            if (a.optString("service").equals(service) && a.optString("account").equalsIgnoreCase(String.valueOf(number).trim())) {
                return a;
            }
        }
        return null;
    }

    private static String network(String service) {
        return service.startsWith("Airtel") ? "Airtel" : "M-Pesa";
    }

    private static JSONObject moneyCustomer(Store store, String service, String msisdn) {
        JSONArray customers = store.list("kenya_money_customers");
        for (int i = 0; i < customers.length(); i++) {
            JSONObject c = customers.optJSONObject(i);
            if (c.optString("network").equals(network(service)) && c.optString("msisdn").equals(lastNine(msisdn))) {
                return c;
            }
        }
        return null;
    }

    /** The unused withdrawal code the request names, for its service and number (and PIN where it has one). */
    private static JSONObject withdrawal(Store store, Map<String, String> request) {
        JSONArray codes = store.list("kenya_withdrawal_codes");
        for (int i = 0; i < codes.length(); i++) {
            JSONObject c = codes.optJSONObject(i);
            if (c.optString("service").equals(request.get("serviceName")) && !c.optBoolean("used")
                    && c.optString("code").equalsIgnoreCase(String.valueOf(request.get("authcode")).trim())
                    && c.optString("msisdn").equals(lastNine(request.get("msisdn")))
                    && (!c.has("pin") || c.optString("pin").equals(request.get("pincode")))) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject wallet(Store store, String walletNo, String accType) {
        JSONArray wallets = store.list("kenya_wallets");
        for (int i = 0; walletNo != null && i < wallets.length(); i++) {
            JSONObject w = wallets.optJSONObject(i);
            if (w.optString("wallet_no").equals(walletNo.trim()) && w.optString("acc_type").equalsIgnoreCase(String.valueOf(accType))) {
                return w;
            }
        }
        return null;
    }

    static String lastNine(String msisdn) {
        String digits = String.valueOf(msisdn).replaceAll("\\D", "");
        return digits.length() > 9 ? digits.substring(digits.length() - 9) : digits;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
