package com.norlato.merchant.bus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.busticket.BoardingPointListFragment;
import com.norlato.merchant.busticket.SeatTypeAllSemiseater;
import com.norlato.merchant.busticket.SeatTypeHoriz_Vertseater;
import com.norlato.merchant.busticket.SeatTypeMixedSemiseater;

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
        BusUi.tapSeat(seats, R.id.tableLayout1, 21);
        BusUi.tapSeat(seats, R.id.tableLayout2, 21);
        assertEquals("U5,L5,", TestSupport.text(seats, R.id.seatno_txt));
        assertEquals("Rs 1900", TestSupport.text(seats, R.id.seatfare_txt));
        assertEquals("Electronic City\nMajestic\nSilk Board\n", boardingPoints(seats));
    }

    @Test
    public void allSeaterLayout() {
        TestSupport.backend();
        Activity seats = BusUi.seats("SRS Travels");
        assertEquals(SeatTypeAllSemiseater.class, seats.getClass());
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
        assertEquals("U5,S8,", TestSupport.text(seats, R.id.seatno_txt));
        assertEquals("Rs 1550", TestSupport.text(seats, R.id.seatfare_txt));
        assertEquals("Shanti Nagar\nSilk Board\n", boardingPoints(seats));
    }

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
