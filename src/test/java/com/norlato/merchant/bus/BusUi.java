package com.norlato.merchant.bus;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.TransactionStatusActivity;
import com.norlato.merchant.busticket.BoardingPointListFragment;
import com.norlato.merchant.busticket.BookingScreen;
import com.norlato.merchant.busticket.BusLayoutParsingFragment;
import com.norlato.merchant.busticket.BusSearchFragment;
import com.norlato.merchant.busticket.ContinueBookingScreen;
import com.norlato.merchant.busticket.GetCityListFragment;
import com.norlato.merchant.busticket.SeatTypeHoriz_Vertseater;
import com.norlato.merchant.busticket.ServiceProviderBusList_Fragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.shadows.ShadowDialog;

/** Steps of the bus screens as a user takes them: the screen each tap opens, lists, dialogs. */
final class BusUi {
    private BusUi() {
    }

    /** Logs in as the India till INTILL01 and taps the home screen's Bus Ticket tile: the search screen. */
    static BusSearchFragment openSearch() {
        MainActivity home = TestSupport.indiaLogin("INTILL01", "pass123");
        GridView tiles = (GridView) home.findViewById(R.id.services_grid);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if ("Bus Ticket".equals(tiles.getAdapter().getItem(i))) {
                TestSupport.tapRow(tiles, i);
            }
        }
        return TestSupport.next(BusSearchFragment.class);
    }

    /** Searches from to on the day after tomorrow, through the city and date pickers; the bus list screen. */
    static ServiceProviderBusList_Fragment search(String from, String to) {
        BusSearchFragment search = openSearch();
        TestSupport.click(search, R.id.source_txt);
        pickCity(TestSupport.next(GetCityListFragment.class), from);
        search = TestSupport.next(BusSearchFragment.class);
        TestSupport.click(search, R.id.destin_txt);
        pickCity(TestSupport.next(GetCityListFragment.class), to);
        search = TestSupport.next(BusSearchFragment.class);
        TestSupport.click(search, R.id.date);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> true);
        TestSupport.click(search, R.id.searchbus_txt);
        return TestSupport.next(ServiceProviderBusList_Fragment.class);
    }

    /** Searches Bangalore to Chennai, taps the operator's bus and waits for its seat screen to draw its seats. */
    static Activity seats(String operator) {
        ServiceProviderBusList_Fragment list = search("Bangalore", "Chennai");
        clickRow((ListView) list.findViewById(R.id.provide_list), operator);
        TestSupport.next(BusLayoutParsingFragment.class);
        Activity seats = TestSupport.next(SeatTypeHoriz_Vertseater.class);
        TestSupport.waitUntil(() -> seats.isFinishing() || drawn(seats));
        if (seats.isFinishing()) {
            Activity kind = TestSupport.next();
            TestSupport.waitUntil(() -> drawn(kind));
            return kind;
        }
        return seats;
    }

    static boolean drawn(Activity seats) {
        for (int id : new int[] {R.id.tableLayout1, R.id.tableLayout2, R.id.tableLayout_Allsemi}) {
            View t = seats.findViewById(id);
            if (t != null && ((ViewGroup) t).getChildCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Taps the seat drawn at the given grid key (column digits then row digits) in one deck's table. */
    static void tapSeat(Activity seats, int table, int key) {
        TestSupport.waitUntil(() -> seats.findViewById(table).findViewById(key) != null);
        View seat = seats.findViewById(table).findViewById(key);
        assertNotNull("no seat " + key, seat);
        seat.performClick();
        TestSupport.waitUntil(() -> seats.findViewById(table).findViewById(key) != seat);
    }

    /** Done on the seat screen, then the boarding point whose name contains the text: the passenger form. */
    static ContinueBookingScreen board(Activity seats, String point) {
        TestSupport.click(seats, R.id.done_txt);
        BoardingPointListFragment points = TestSupport.next(BoardingPointListFragment.class);
        clickRow((ListView) points.findViewById(R.id.city_list), point);
        return TestSupport.next(ContinueBookingScreen.class);
    }

    /** Fills the first passenger and the contact, and taps Continue. */
    static void passenger(ContinueBookingScreen form) {
        TestSupport.type(form, R.id.Fname1, "Asha");
        TestSupport.type(form, R.id.Lname1, "Rao");
        TestSupport.type(form, R.id.age1, "34");
        TestSupport.click(form, R.id.fmale1);
        TestSupport.type(form, R.id.email_idP, "asha@mail.example");
        TestSupport.type(form, R.id.phone_numberP, "9812345678");
        TestSupport.type(form, R.id.cust_AddressP, "4 Lake Road");
        TestSupport.click(form, R.id.continue_book);
    }

    /** Book, the till password, and the transaction status screen the app opens. */
    static TransactionStatusActivity pay(BookingScreen booking) {
        TestSupport.waitUntil(() -> TestSupport.text(booking, R.id.txt_customername).contains("Asha"));
        TestSupport.click(booking, R.id.book_btn);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.till_id)).setText("1234");
        d.findViewById(R.id.till_button_id).performClick();
        return TestSupport.next(TransactionStatusActivity.class);
    }

    /** Books the seat at key of the operator's bus for the logged-in till, through every screen; the status shown. */
    static TransactionStatusActivity book(String operator, int table, int key, String point) {
        Activity seats = seats(operator);
        tapSeat(seats, table, key);
        passenger(board(seats, point));
        return pay(TestSupport.next(BookingScreen.class));
    }

    /** Another till blocks a seat straight at the stand-in, as a second merchant's app would. */
    static String blockElsewhere(String routeScheduleId, String seat, String boardingId) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        JSONObject block = new JSONObject().put("routeScheduleId", routeScheduleId)
                .put("doj", day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-"
                        + day.get(Calendar.DAY_OF_MONTH))
                .put("boardingPoint", new JSONObject().put("id", boardingId))
                .put("blockSeatPaxDetails", new JSONArray().put(new JSONObject().put("seatNbr", seat)));
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("merchant.server")
                + "/service/busBooking/blockTicket").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            String form = "tillCode=INTILL02&blockTicketJson=" + URLEncoder.encode(block.toString(), "UTF-8");
            out.write(form.getBytes("UTF-8"));
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    static void pickCity(GetCityListFragment cities, String name) {
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        TestSupport.type(cities, R.id.city_edit, name);
        clickRow(list, name);
    }

    /** Waits for a row whose text contains the given text, and taps it. */
    static void clickRow(ListView list, String contains) {
        TestSupport.waitUntil(() -> row(list, contains) >= 0);
        TestSupport.tapRow(list, row(list, contains));
    }

    static int row(ListView list, String contains) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(contains)) {
                return i;
            }
        }
        return -1;
    }

    /** Every text shown in a view and its children, one a line. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The text of the dialog shown last. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }
}
