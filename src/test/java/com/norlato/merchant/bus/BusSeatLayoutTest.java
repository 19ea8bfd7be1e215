/*
 * Robolectric tests of the seat screens that BusUi.seats opens after a Bangalore to Chennai
 * search. They cover three operators: KPN Travels with berths on two decks, SRS Travels with seats
 * only, and Parveen Travels with seats below berths. Each test checks which layout activity opened
 * and taps seats by their grid key. It then checks the seat numbers and fare text and, through
 * boardingPoints, the boarding list. Two tests first edit the seeded sleeper layout or bookings
 * held in backend.store, through sleeperLayout and berth. Those edits must come before
 * BusUi.seats, which is what makes the app load the layout.
 */
package com.norlato.merchant.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.busticket.BoardingPointListFragment;
import com.norlato.merchant.busticket.SeatTypeAllSemiseater;
import com.norlato.merchant.busticket.SeatTypeHoriz_Vertseater;
import com.norlato.merchant.busticket.SeatTypeMixedSemiseater;
import com.norlato.stub.Backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Seat keys are the seat's column digits then its row digits: 21 is column 2, row 1. */
@RunWith(RobolectricTestRunner.class)
public class BusSeatLayoutTest {
    @Test
    public void sleeperBerthsOnBothDecks() {
        TestSupport.backend();
        Activity seats = BusUi.seats("KPN Travels");
        assertEquals(SeatTypeHoriz_Vertseater.class, seats.getClass());
        // Both decks use the same key scheme, so key 21 (column 2, row 1) picks a berth in each
        // table.
        BusUi.tapSeat(seats, R.id.tableLayout1, 21);
        BusUi.tapSeat(seats, R.id.tableLayout2, 21);
        // Picked seat numbers are listed, each followed by a comma. The fare line holds the sum
        // for both berths.
        assertEquals("U5,L5,", TestSupport.text(seats, R.id.seatno_txt));
        assertEquals("Rs 1900", TestSupport.text(seats, R.id.seatfare_txt));
        // boardingPoints taps Done and leaves the seat screen, so it must come after every check
        // on that screen.
        assertEquals("Electronic City\nMajestic\nSilk Board\n", boardingPoints(seats));
    }

    @Test
    public void allSeaterLayout() {
        TestSupport.backend();
        Activity seats = BusUi.seats("SRS Travels");
        // BusUi.seats first expects SeatTypeHoriz_Vertseater. For this bus that activity finishes,
        // and the activity started next is the one returned.
        assertEquals(SeatTypeAllSemiseater.class, seats.getClass());
        // The all-seater layout draws a single table, tableLayout_Allsemi, in place of two decks.
        BusUi.tapSeat(seats, R.id.tableLayout_Allsemi, 21);
        assertEquals("S10,", TestSupport.text(seats, R.id.seatno_txt));
        assertEquals("Rs 450", TestSupport.text(seats, R.id.seatfare_txt));
        assertEquals("KR Puram\nMajestic\n", boardingPoints(seats));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void allSeaterOnAn800PixelHighScreen() {
        TestSupport.backend();
        Activity seats = BusUi.seats("SRS Travels");
        BusUi.tapSeat(seats, R.id.tableLayout_Allsemi, 21);
        assertEquals("S10,", TestSupport.text(seats, R.id.seatno_txt));
    }

    @Test
    public void mixedSeatsBelowBerthsAbove() {
        TestSupport.backend();
        Activity seats = BusUi.seats("Parveen Travels");
        assertEquals(SeatTypeMixedSemiseater.class, seats.getClass());
        BusUi.tapSeat(seats, R.id.tableLayout1, 21);
        BusUi.tapSeat(seats, R.id.tableLayout2, 21);
        // One berth and one seat are picked, so the numbers mix a U label and an S label.
        assertEquals("U5,S8,", TestSupport.text(seats, R.id.seatno_txt));
        assertEquals("Rs 1550", TestSupport.text(seats, R.id.seatfare_txt));
        assertEquals("Shanti Nagar\nSilk Board\n", boardingPoints(seats));
    }

    @Test
    public void aBookedWideBerthLooksBookedInEitherDrawingOfTheUpperDeck() throws Exception {
        // The checks run twice: once on the seeded layout, and once with an extra lower-deck berth
        // at row 4 that changes how the upper deck is drawn.
        for (boolean fourRowsBelow : new boolean[] {false, true}) {
            // Each pass takes a fresh Backend, so the berth added in the first pass does not carry
            // into the second.
            Backend backend = TestSupport.backend();
            if (fourRowsBelow) {
                // org.json accepts the unquoted keys. The berth sits at row 4, column 0, is one
                // wide and two long, and has fare 1000.
                sleeperLayout(backend).put(new JSONObject("{id:L13,row:4,column:0,zIndex:0,width:1,length:2,fare:1000}"));
            }
            // berth returns the stored JSONObject itself, so put changes the layout the app will
            // read.
            berth(backend, "U11").put("width", 2); // column 6, row 1: drawn in the slot of the missing row 2 too
            berth(backend, "U12").put("width", 2); // column 6, row 3
            // Two days ahead is the same day BusUi.search picks, so the booking falls on the
            // searched journey date.
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, 2);
            // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the default locale is.
            backend.store.list("busBookings").put(new JSONObject().put("routeScheduleId", "R101").put("status", "BOOKED")
                    .put("doj", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime())).put("seats", new JSONArray().put("U11").put("U12")));
            Activity seats = BusUi.seats("KPN Travels");
            // 61 is column 6, row 1 (U11), and 63 is column 6, row 3 (U12).
            for (int key : new int[] {61, 63}) {
                // Each seat view's id is its grid key, so findViewById looks the berth up directly
                // inside that deck's table.
                View booked = seats.findViewById(R.id.tableLayout2).findViewById(key);
                assertFalse(booked.isEnabled());
                // The seat's image is the first child of the seat view's parent.
                ImageView image = (ImageView) ((ViewGroup) booked.getParent()).getChildAt(0);
                // getCreatedFromResId gives the resource the drawable was loaded from, which shows
                // the blocked horizontal berth image was used.
                assertEquals(R.drawable.seat_layout_screen_horiz_block, shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void aBerthPickedInTheRedrawnUpperDecksMovedSlotAddsItsFare() throws Exception {
        Backend backend = TestSupport.backend();
        sleeperLayout(backend).put(new JSONObject("{id:L13,row:4,column:0,zIndex:0,width:1,length:2,fare:1000}"));
        Activity seats = BusUi.seats("KPN Travels");
        // One berth picked: Rs 900.
        BusUi.tapSeat(seats, R.id.tableLayout2, 21);
        assertEquals("Rs 900", TestSupport.text(seats, R.id.seatfare_txt));
        // row 1's berths are drawn twice, the second time in the slot of the missing row 2
        ArrayList<View> drawn = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label. The last match is
        // the later drawing in view order.
        seats.findViewById(R.id.tableLayout2).findViewsWithText(drawn, "R 4, C1", View.FIND_VIEWS_WITH_TEXT);
        drawn.get(drawn.size() - 1).performClick();
        // The seat number text changes after the click is handled, so the test waits for U8 to
        // appear.
        TestSupport.waitUntil(() -> TestSupport.text(seats, R.id.seatno_txt).contains("U8"));
        // 900 for the first berth plus 900 for U8 gives Rs 1800.
        assertEquals("Rs 1800", TestSupport.text(seats, R.id.seatfare_txt));
    }

    private static JSONArray sleeperLayout(Backend backend) {
        // optJSONObject and optJSONArray return null when the key is absent, so a missing layout
        // shows up as a NullPointerException in the caller.
        return backend.store.data.optJSONObject("busLayouts").optJSONArray("sleeper");
    }

    /**
     * Linear search of the sleeper layout by id. It returns the live entry, or throws
     * AssertionError naming the id when no berth matches.
     */
    private static JSONObject berth(Backend backend, String id) {
        JSONArray layout = sleeperLayout(backend);
        for (int i = 0; i < layout.length(); i++) {
            if (id.equals(layout.optJSONObject(i).optString("id"))) {
                return layout.optJSONObject(i);
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Each adapter item is appended with a newline after it, so two points give "KR
     * Puram\nMajestic\n". An empty list gives an empty string.
     */
    private static String boardingPoints(Activity seats) {
        TestSupport.click(seats, R.id.done_txt);
        BoardingPointListFragment points = TestSupport.next(BoardingPointListFragment.class);
        ListView list = (ListView) points.findViewById(R.id.city_list);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(list.getAdapter().getItem(i)).append('\n');
        }
        return names.toString();
    }
}
