package com.norlato.merchant.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlato.merchant.LoginMerchantActivity;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the bus screens as a user takes them: the screen each tap opens, lists, dialogs. */
final class BusUi {
    private BusUi() {
    }

    /** Logs in as the India till INTILL01 and taps the home screen's Bus Ticket tile: the search screen. */
    static BusSearchFragment openSearch() {
        // a phone has an IMEI, which the payment carries as posSerialNo
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("358240051111110");
        LoginMerchantActivity login = Robolectric.buildActivity(LoginMerchantActivity.class).setup().get();
        type(login, R.id.till_id_et, "INTILL01");
        type(login, R.id.loginPassword, "1234");
        click(login, R.id.login_button);
        MainActivity home = next(MainActivity.class);
        home.getSupportFragmentManager().executePendingTransactions();
        GridView tiles = (GridView) home.findViewById(R.id.services_grid);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if ("Bus Ticket".equals(tiles.getAdapter().getItem(i))) {
                tiles.performItemClick(tiles.getAdapter().getView(i, null, tiles), i, i);
            }
        }
        return next(BusSearchFragment.class);
    }

    /** The activity the last tap started, created and shown. */
    static <T extends Activity> T next(Class<T> type) {
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", in);
        assertEquals(type.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(type, in).setup().get();
    }

    /** Searches from to on the day after tomorrow, through the city and date pickers; the bus list screen. */
    static ServiceProviderBusList_Fragment search(String from, String to) {
        BusSearchFragment search = openSearch();
        click(search, R.id.source_txt);
        pickCity(next(GetCityListFragment.class), from);
        search = next(BusSearchFragment.class);
        click(search, R.id.destin_txt);
        pickCity(next(GetCityListFragment.class), to);
        search = next(BusSearchFragment.class);
        click(search, R.id.date);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> true);
        click(search, R.id.searchbus_txt);
        return next(ServiceProviderBusList_Fragment.class);
    }

    /** Searches Bangalore to Chennai, taps the operator's bus and waits for its seat screen to draw its seats. */
    static Activity seats(String operator) {
        ServiceProviderBusList_Fragment list = search("Bangalore", "Chennai");
        clickRow((ListView) list.findViewById(R.id.provide_list), operator);
        next(BusLayoutParsingFragment.class);
        Activity seats = next(SeatTypeHoriz_Vertseater.class);
        TestSupport.waitUntil(() -> seats.isFinishing() || drawn(seats));
        if (seats.isFinishing()) {
            Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity kind = Robolectric.buildActivity(activityClass(in), in).setup().get();
            TestSupport.waitUntil(() -> drawn(kind));
            return kind;
        }
        return seats;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent in) {
        try {
            return (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
        View seat = seats.findViewById(table).findViewById(key);
        assertNotNull("no seat " + key, seat);
        seat.performClick();
        TestSupport.waitUntil(() -> seats.findViewById(table).findViewById(key) != seat);
    }

    /** Done on the seat screen, then the boarding point whose name contains the text: the passenger form. */
    static ContinueBookingScreen board(Activity seats, String point) {
        click(seats, R.id.done_txt);
        BoardingPointListFragment points = next(BoardingPointListFragment.class);
        clickRow((ListView) points.findViewById(R.id.city_list), point);
        return next(ContinueBookingScreen.class);
    }

    /** Fills the first passenger and the contact, and taps Continue. */
    static void passenger(ContinueBookingScreen form) {
        type(form, R.id.Fname1, "Asha");
        type(form, R.id.Lname1, "Rao");
        type(form, R.id.age1, "34");
        click(form, R.id.fmale1);
        type(form, R.id.email_idP, "asha@mail.example");
        type(form, R.id.phone_numberP, "9812345678");
        type(form, R.id.cust_AddressP, "4 Lake Road");
        click(form, R.id.continue_book);
    }

    /** Book, the till password, and the transaction status the app opens (its transactionStatus JSON). */
    static JSONObject pay(BookingScreen booking) throws Exception {
        TestSupport.waitUntil(() -> text(booking, R.id.txt_customername).contains("Asha"));
        click(booking, R.id.book_btn);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.till_id)).setText("1234");
        d.findViewById(R.id.till_button_id).performClick();
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransactionStatusActivity.class.getName(), in.getComponent().getClassName());
        return new JSONObject(in.getStringExtra("transactionStatus"));
    }

    /** Books the seat at key of the operator's bus for the logged-in till, through every screen; the status shown. */
    static JSONObject book(String operator, int table, int key, String point) throws Exception {
        Activity seats = seats(operator);
        tapSeat(seats, table, key);
        passenger(board(seats, point));
        return pay(next(BookingScreen.class));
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
        ((EditText) cities.findViewById(R.id.city_edit)).setText(name);
        clickRow(list, name);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.waitUntil(() -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for a row whose text contains the given text, and taps it. */
    static void clickRow(ListView list, String contains) {
        TestSupport.waitUntil(() -> row(list, contains) >= 0);
        int i = row(list, contains);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        TestSupport.waitUntil(() -> true);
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
