/*
 * Stand-in for the bus API the app searches (getAvailableBuses, getBusLayout) and for the merchant service's bus
 * booking calls (blockTicket, ConfirmCancel, Cancel). Buses, their seat layouts and their boarding and dropping
 * points come from stubs/data/bus.json; blocks and bookings are kept in the store under "busBookings".
 * The payment ("makepayment" for "Bus Ticket") is the India payments' POS method; it books through book(...).
 */
package com.norlato.stub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Bus {
    /** How long blocked seats are held for the till that blocked them (the app counts down ten minutes). */
    static final long HOLD_MS = 10 * 60 * 1000L;

    private Bus() {
    }

    public static void register(Backend b) {
        final Store s = b.store;
        b.route("/etsAPI/api/getAvailableBuses", call -> availableBuses(s, call));
        b.route("/etsAPI/api/getBusLayout", call -> busLayout(s, call));
        b.route("/service/busBooking/blockTicket", call -> blockTicket(s, call));
        b.route("/service/busBooking/ConfirmCancel", call -> cancel(s, call, false));
        b.route("/service/busBooking/Cancel", call -> cancel(s, call, true));
    }

    static Object availableBuses(Store s, Call call) {
        synchronized (s) {
            String doj = day(call.param("doj"));
            if (doj == null) {
                return status(false, "Please choose a valid journey date");
            }
            if (doj.compareTo(today()) < 0) {
                return status(false, "The journey date " + call.param("doj") + " is over");
            }
            JSONArray found = new JSONArray();
            JSONArray buses = s.list("buses");
            for (int i = 0; i < buses.length(); i++) {
                JSONObject bus = buses.optJSONObject(i);
                if (!bus.optString("sourceCity").equalsIgnoreCase(trim(call.param("sourceCity")))
                        || !bus.optString("destinationCity").equalsIgnoreCase(trim(call.param("destinationCity")))) {
                    continue;
                }
                JSONArray seats = seats(s, bus);
                Set<String> taken = taken(s, bus.optString("routeScheduleId"), doj, null);
                Set<Integer> fares = new TreeSet<>();
                for (int j = 0; j < seats.length(); j++) {
                    fares.add(seats.optJSONObject(j).optInt("fare"));
                }
                StringBuilder fare = new StringBuilder();
                for (int f : fares) {
                    fare.append(fare.length() == 0 ? "" : ",").append(f);
                }
                JSONObject out = new JSONObject();
                for (String key : new String[] {"operatorName", "busType", "departureTime", "arrivalTime",
                        "routeScheduleId", "inventoryType", "boardingPoints", "droppingPoints"}) {
                    Store.put(out, key, bus.opt(key));
                }
                Store.put(out, "availableSeats", seats.length() - taken.size());
                Store.put(out, "fare", fare.toString());
                found.put(out);
            }
            if (found.length() == 0) {
                return status(false, "No buses found from " + call.param("sourceCity") + " to "
                        + call.param("destinationCity") + " on " + call.param("doj"));
            }
            JSONObject answer = status(true, found.length() + " buses found");
            Store.put(answer, "apiAvailableBuses", found);
            return answer;
        }
    }

    static Object busLayout(Store s, Call call) {
        synchronized (s) {
            JSONObject bus = bus(s, call.param("routeScheduleId"));
            String doj = day(call.param("doj"));
            JSONObject answer = new JSONObject();
            if (bus == null || doj == null
                    || !bus.optString("sourceCity").equalsIgnoreCase(trim(call.param("sourceCity")))
                    || !bus.optString("destinationCity").equalsIgnoreCase(trim(call.param("destinationCity")))) {
                Store.put(answer, "seats", JSONObject.NULL);
                Store.put(answer, "boardingPoints", JSONObject.NULL);
                return answer;
            }
            Set<String> taken = taken(s, bus.optString("routeScheduleId"), doj, null);
            JSONArray seats = seats(s, bus);
            JSONArray out = new JSONArray();
            for (int i = 0; i < seats.length(); i++) {
                JSONObject seat = seats.optJSONObject(i);
                JSONObject o = new JSONObject();
                for (String key : new String[] {"id", "row", "column", "zIndex", "width", "length"}) {
                    Store.put(o, key, seat.opt(key));
                }
                Store.put(o, "available", !taken.contains(seat.optString("id")));
                Store.put(o, "ladiesSeat", seat.optBoolean("ladiesSeat"));
                Store.put(o, "totalFareWithTaxes", String.valueOf(seat.optInt("fare")));
                out.put(o);
            }
            Store.put(answer, "seats", out);
            Store.put(answer, "boardingPoints", bus.opt("boardingPoints"));
            return answer;
        }
    }

    static Object blockTicket(Store s, Call call) throws Exception {
        synchronized (s) {
            JSONObject till = s.till(trim(call.param("tillCode")));
            if (till == null) {
                return status(false, "Unknown till " + call.param("tillCode"));
            }
            JSONObject request = new JSONObject(call.param("blockTicketJson"));
            JSONObject bus = bus(s, request.optString("routeScheduleId"));
            String doj = day(request.optString("doj"));
            if (bus == null || doj == null) {
                return status(false, "This bus does not run on that date");
            }
            JSONObject point = request.optJSONObject("boardingPoint");
            if (point == null || find(bus.optJSONArray("boardingPoints"), "id", point.optString("id")) == null) {
                return status(false, "Please choose a boarding point of this bus");
            }
            JSONArray pax = request.optJSONArray("blockSeatPaxDetails");
            if (pax == null || pax.length() == 0) {
                return status(false, "Please choose your seats");
            }
            // The till's own earlier hold does not keep it from blocking those seats again.
            Set<String> taken = taken(s, bus.optString("routeScheduleId"), doj, till.optString("till_code"));
            JSONArray seatNos = new JSONArray();
            int total = 0;
            for (int i = 0; i < pax.length(); i++) {
                String no = pax.optJSONObject(i).optString("seatNbr");
                JSONObject seat = find(seats(s, bus), "id", no);
                if (seat == null) {
                    return status(false, "There is no seat " + no + " in this bus");
                }
                if (!taken.add(no)) {
                    return status(false, "Seat " + no + " is no longer available, please choose another seat");
                }
                seatNos.put(no);
                total += seat.optInt("fare");
            }
            // An earlier hold of this till is given up: a till pays for the seats it blocked last.
            JSONArray bookings = s.list("busBookings");
            for (int i = 0; i < bookings.length(); i++) {
                JSONObject b = bookings.optJSONObject(i);
                if (held(b) && b.optString("till_code").equals(till.optString("till_code"))) {
                    Store.put(b, "status", "RELEASED");
                }
            }
            JSONObject block = new JSONObject();
            Store.put(block, "blockTicketKey", s.nextRef("BLK"));
            Store.put(block, "status", "BLOCKED");
            Store.put(block, "till_code", till.optString("till_code"));
            Store.put(block, "routeScheduleId", bus.optString("routeScheduleId"));
            Store.put(block, "doj", doj);
            Store.put(block, "seats", seatNos);
            Store.put(block, "fare", total);
            Store.put(block, "boardingPoint", point);
            Store.put(block, "customerName", request.optString("customerName"));
            Store.put(block, "customerPhone", request.optString("customerPhone"));
            Store.put(block, "heldUntil", System.currentTimeMillis() + HOLD_MS);
            bookings.put(block);
            JSONObject answer = status(true, "Seats " + join(seatNos) + " are held for 10 minutes");
            Store.put(answer, "blockTicketKey", block.optString("blockTicketKey"));
            return answer;
        }
    }

    /**
     * Books the seats the till blocked last and takes their fare and the service charge from its float: the
     * "Bus Ticket" payment (POS makepayment, which carries tillCode, amount, msisdn and serviceCharge but no block
     * reference). The fare is refunded on cancel, the charge is not.
     * Returns the makepayment answer entries; the booking number the app shows is its "txn ref id".
     */
    public static Map<String, String> book(Store s, Map<String, String> request) {
        synchronized (s) {
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("operator", "Bus Ticket");
            answer.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            JSONObject till = s.till(trim(request.get("tillCode")));
            if (till == null || !"1".equals(till.optString("active"))) {
                answer.put("status", "Invalid Till");
                return answer;
            }
            answer.put("tillAvalBalance", String.valueOf(till.optDouble("till_float")));
            JSONObject block = null;
            JSONArray bookings = s.list("busBookings");
            for (int i = 0; i < bookings.length(); i++) {
                JSONObject b = bookings.optJSONObject(i);
                if (held(b) && b.optString("till_code").equals(till.optString("till_code"))) {
                    block = b;
                }
            }
            String msisdn = trim(request.get("msisdn"));
            double amount;
            try {
                amount = Double.parseDouble(trim(request.get("amount")));
            } catch (NumberFormatException e) {
                amount = -1;
            }
            double charge;
            try {
                charge = Math.max(0, Double.parseDouble(trim(request.get("serviceCharge"))));
            } catch (NumberFormatException e) {
                charge = 0;
            }
            if (block == null || amount < 0) {
                return failed(s, till, answer, msisdn, Math.max(amount, 0), charge, block == null
                        ? "No seats are held for this till, please block the seats again" : "Invalid amount");
            }
            if (amount != block.optInt("fare")) {
                return failed(s, till, answer, msisdn, amount, charge, "The amount does not match the fare of the held seats (Rs "
                        + block.optInt("fare") + ")");
            }
            double balance;
            try {
                balance = s.takeFloat(till, amount + charge);
            } catch (IllegalStateException e) {
                answer.put("status", "Not enough Agent balance");
                return answer;
            }
            JSONObject tx = s.record(till, "Bus Ticket", "Bus Ticket", msisdn, amount, charge, "Transaction Success");
            Store.put(block, "status", "BOOKED");
            Store.put(block, "bookingId", tx.optString("txReference"));
            Store.put(tx, "seats", block.opt("seats"));
            answer.put("status", "Transaction Success");
            answer.put("tillAvalBalance", String.valueOf(balance));
            return recorded(answer, tx);
        }
    }

    /** ConfirmCancel checks that the booking may be cancelled; Cancel cancels it and refunds its fare to the till. */
    static Object cancel(Store s, Call call, boolean doIt) {
        synchronized (s) {
            String bookingId = trim(call.param("upBookingId"));
            JSONObject booking = find(s.list("busBookings"), "bookingId", bookingId);
            if (bookingId.isEmpty() || booking == null) {
                return status(false, "There is no booking with number " + bookingId);
            }
            if (!booking.optString("till_code").equalsIgnoreCase(trim(call.param("tillCode")))) {
                return status(false, "Booking " + bookingId + " was not made at till " + call.param("tillCode"));
            }
            if (!"BOOKED".equals(booking.optString("status"))) {
                return status(false, "Booking " + bookingId + " is already cancelled");
            }
            if (booking.optString("doj").compareTo(today()) < 0) {
                return status(false, "The journey of booking " + bookingId + " is over");
            }
            int fare = booking.optInt("fare");
            if (!doIt) {
                return status(true, "Booking " + bookingId + " can be cancelled, Rs " + fare + " will be refunded");
            }
            JSONObject till = s.till(booking.optString("till_code"));
            Store.put(booking, "status", "CANCELLED");
            Store.put(till, "till_float", Math.round((till.optDouble("till_float") + fare) * 100) / 100.0);
            return status(true, "Booking " + bookingId + " is cancelled, Rs " + fare + " refunded to till "
                    + till.optString("till_code"));
        }
    }

    /** Seats of booked tickets and of holds not yet run out (but those of exceptTill), for one bus on one day. */
    static Set<String> taken(Store s, String routeScheduleId, String doj, String exceptTill) {
        Set<String> taken = new HashSet<>();
        JSONArray bookings = s.list("busBookings");
        for (int i = 0; i < bookings.length(); i++) {
            JSONObject b = bookings.optJSONObject(i);
            if (b.optString("routeScheduleId").equals(routeScheduleId) && b.optString("doj").equals(doj)
                    && ("BOOKED".equals(b.optString("status"))
                    || held(b) && !b.optString("till_code").equals(exceptTill))) {
                JSONArray seats = b.optJSONArray("seats");
                for (int j = 0; j < seats.length(); j++) {
                    taken.add(seats.optString(j));
                }
            }
        }
        return taken;
    }

    static boolean held(JSONObject b) {
        return "BLOCKED".equals(b.optString("status")) && b.optLong("heldUntil") > System.currentTimeMillis();
    }

    static JSONObject bus(Store s, String routeScheduleId) {
        return find(s.list("buses"), "routeScheduleId", routeScheduleId);
    }

    static JSONArray seats(Store s, JSONObject bus) {
        return s.data.optJSONObject("busLayouts").optJSONArray(bus.optString("layout"));
    }

    static JSONObject find(JSONArray list, String field, String value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i).optString(field).equals(value)) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    /** The app sends the journey date unpadded (2025-3-5); the same day in one form (2025-03-05), or null. */
    static String day(String doj) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.US);
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(trim(doj)));
        } catch (ParseException e) {
            return null;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static JSONObject status(boolean success, String message) {
        JSONObject status = new JSONObject();
        Store.put(status, "success", success);
        Store.put(status, "message", message);
        JSONObject answer = new JSONObject();
        Store.put(answer, "apiStatus", status);
        return answer;
    }

    /** A refused payment is recorded as a failed transaction of the till and answered with its entries and reason. */
    static Map<String, String> failed(Store s, JSONObject till, Map<String, String> answer, String msisdn, double amount,
                                      double charge, String reason) {
        JSONObject tx = s.record(till, "Bus Ticket", "Bus Ticket", msisdn, amount, charge, "Transaction Failed");
        Store.put(tx, "reason", reason);
        answer.put("status", "Transaction Failed");
        answer.put("reason", reason);
        return recorded(answer, tx);
    }

    /** The entries of a recorded payment that its status screen shows. */
    static Map<String, String> recorded(Map<String, String> answer, JSONObject tx) {
        answer.put("txn ref id", tx.optString("txReference"));
        answer.put("a/c no", tx.optString("msisdn"));
        answer.put("amount", String.valueOf(tx.optDouble("amount")));
        return answer;
    }

    static String join(JSONArray list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            out.append(i == 0 ? "" : ", ").append(list.optString(i));
        }
        return out.toString();
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
