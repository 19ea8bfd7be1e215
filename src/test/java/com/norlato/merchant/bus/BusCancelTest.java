/*
 * Cancels a bus ticket through the cancel form opened from the bus search screen. It checks the
 * reply dialog and the store: for a booked ticket the 450 fare returns to the till while the extra
 * 15 taken at booking stays taken. An unknown booking number is refused.
 */
package com.norlato.merchant.bus;

import static org.junit.Assert.assertEquals;

import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.busticket.BusSearchFragment;
import com.norlato.merchant.busticket.CancelBusTicket;
import com.norlato.stub.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusCancelTest {
    @Test
    public void cancelRefundsTheFareToTheTill() throws Exception {
        Backend backend = TestSupport.backend();
        String bookingNo = TestSupport.text(BusUi.book("SRS Travels", R.id.tableLayout_Allsemi, 21, "KR Puram"),
                R.id.order_number2_id);
        cancel(bookingNo);
        TestSupport.waitUntil(() -> BusUi.dialogText().contains("Booking " + bookingNo
                + " is cancelled, Rs 450 refunded"));
        // 5000 - 15 = 4985: the fare is back, but the other 15 deducted at booking is not.
        assertEquals(5000 - 15.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
        JSONObject booking = backend.store.list("busBookings").getJSONObject(0);
        assertEquals("CANCELLED", booking.getString("status"));
    }

    @Test
    public void unknownBookingNumberIsRefused() {
        TestSupport.backend();
        cancel("TX404");
        TestSupport.waitUntil(() -> BusUi.dialogText().contains("There is no booking with number TX404"));
    }

    /**
     * Submits the cancel form for till INTILL01; each caller reads the result from the dialog.
     */
    private static void cancel(String bookingNo) {
        BusSearchFragment search = BusUi.openSearch();
        TestSupport.click(search, R.id.cancelbooking_txt);
        CancelBusTicket form = TestSupport.next(CancelBusTicket.class);
        TestSupport.type(form, R.id.till_code_id, "INTILL01");
        TestSupport.type(form, R.id.booking_number_id, bookingNo);
        TestSupport.click(form, R.id.cancel_book);
    }
}
