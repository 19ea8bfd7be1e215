package com.norlato.merchant.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.busticket.ContinueBookingScreen;
import com.norlato.stub.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusBookingTest {
    @Test
    public void blockAndBookTakesTheFareFromTheFloat() throws Exception {
        Backend backend = TestSupport.backend();
        JSONObject status = BusUi.book("SRS Travels", R.id.tableLayout_Allsemi, 21, "KR Puram");
        assertEquals("Transaction Success", status.getString("txnStatus"));
        assertEquals("Bus Ticket", status.getString("txnOperator"));
        assertEquals(5000 - 450 - 15.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
        JSONObject booking = backend.store.list("busBookings").getJSONObject(0);
        assertEquals(status.getString("txnId"), booking.getString("bookingId"));
        assertEquals("[\"S10\"]", booking.getJSONArray("seats").toString());
    }

    @Test
    public void seatBlockedMeanwhileIsRefused() throws Exception {
        TestSupport.backend();
        Activity seats = BusUi.seats("SRS Travels");
        BusUi.tapSeat(seats, R.id.tableLayout_Allsemi, 21);
        assertTrue(BusUi.blockElsewhere("R102", "S10", "121").contains("\"success\":true"));
        ContinueBookingScreen form = BusUi.board(seats, "KR Puram");
        BusUi.passenger(form);
        TestSupport.waitUntil(() -> BusUi.dialogText().contains("Seat S10 is no longer available"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
