/*
 * Books bus seats end to end through the BusUi helpers against the stub backend for till INTILL01,
 * then reads the status screen and the store. A successful booking shows the fare, today's date
 * and the success icons, and lowers the till float. A hold whose heldUntil is set to 0 before
 * payment shows the failed ticket and leaves the float alone. A seat blocked by another caller
 * between tapping and boarding is refused with a dialog, and no screen opens.
 */
package com.norlato.merchant.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.TransactionStatusActivity;
import com.norlato.merchant.busticket.BookingScreen;
import com.norlato.merchant.busticket.ContinueBookingScreen;
import com.norlato.stub.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BusBookingTest {
    @Test
    public void blockAndBookTakesTheFareFromTheFloat() throws Exception {
        Backend backend = TestSupport.backend();
        // Seat 21 of the tableLayout_Allsemi table is the seat stored as S10, as the seat-list
        // check below shows.
        TransactionStatusActivity status = BusUi.book("SRS Travels", R.id.tableLayout_Allsemi, 21, "KR Puram");
        assertEquals("Transaction Success", TestSupport.text(status, R.id.payment_status_id));
        assertEquals("9812345678", TestSupport.text(status, R.id.operator_number_id));
        assertEquals("450.0", TestSupport.text(status, R.id.order_amount2_id));
        // Only the date part is compared, so the time shown after it may be anything.
        assertTrue(TestSupport.text(status, R.id.date_time_1_tv).startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
        assertEquals(R.drawable.bus_icon, shadowOf(((ImageView) status.findViewById(R.id.operator_name_id)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.done_icon_bill, shadowOf(((ImageView) status.findViewById(R.id.status_image_id)).getDrawable()).getCreatedFromResId());
        // The float starts at 5000 and loses the 450 fare and 15 more: 5000 - 450 - 15 = 4535.
        assertEquals(5000 - 450 - 15.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
        JSONObject booking = backend.store.list("busBookings").getJSONObject(0);
        // The booking number shown must equal the stored bookingId.
        assertEquals(TestSupport.text(status, R.id.order_number2_id), booking.getString("bookingId"));
        assertEquals("[\"S10\"]", booking.getJSONArray("seats").toString());
    }

    @Test
    public void aHoldThatLapsedBeforePaymentShowsTheFailedTicket() throws Exception {
        Backend backend = TestSupport.backend();
        Activity seats = BusUi.seats("SRS Travels");
        BusUi.tapSeat(seats, R.id.tableLayout_Allsemi, 21);
        BusUi.passenger(BusUi.board(seats, "KR Puram"));
        BookingScreen booking = TestSupport.next(BookingScreen.class);
        // heldUntil is set to 0 on the stored hold between blocking and paying.
        backend.store.list("busBookings").getJSONObject(0).put("heldUntil", 0);

        TransactionStatusActivity status = BusUi.pay(booking);
        assertEquals("Transaction Failed", TestSupport.text(status, R.id.payment_status_id));
        assertEquals("No seats are held for this till, please block the seats again", TestSupport.text(status, R.id.payment_fail_id));
        assertEquals(R.drawable.fail_icon, shadowOf(((ImageView) status.findViewById(R.id.status_image_id)).getDrawable()).getCreatedFromResId());
        // A failed payment leaves the float at its starting 5000.
        assertEquals(5000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
    }

    @Test
    public void seatBlockedMeanwhileIsRefused() throws Exception {
        TestSupport.backend();
        Activity seats = BusUi.seats("SRS Travels");
        BusUi.tapSeat(seats, R.id.tableLayout_Allsemi, 21);
        // Blocks S10 on route R102 through a separate request after the tap but before boarding,
        // and the block itself must report success.
        assertTrue(BusUi.blockElsewhere("R102", "S10", "121").contains("\"success\":true"));
        ContinueBookingScreen form = BusUi.board(seats, "KR Puram");
        BusUi.passenger(form);
        TestSupport.waitUntil(() -> BusUi.dialogText().contains("Seat S10 is no longer available"));
        // The refusal arrives as a dialog only; no screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
