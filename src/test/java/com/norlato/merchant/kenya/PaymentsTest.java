/*
 * Drives the Kenya home screen under Robolectric to pay four services, then checks both the status
 * screen and the till float kept in the stub backend's store. Each test logs in as KETILL01 and
 * opens a service form by its index: 0 airtime, 1 KPLC, 2 DSTV, 3 M-Pesa deposit. It fills the
 * form, taps pay and hands off to paid(), which confirms with the till password and asserts
 * success. The float asserts read as 20000 less the amount paid, and the refused-meter test
 * expects the 20000 unchanged.
 */
package com.norlato.merchant.kenya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.stub.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Kenya home: airtime, a KPLC prepaid bill, DSTV, an M-Pesa deposit, each paid with the till password. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * Runs before every test, so each one builds on its own TestSupport.backend() call; the float
     * asserts rely on every test starting from the same float.
     */
    @Before
    public void seedState() {
        TestSupport.backend();
    }

    /**
     * Shared tail of every payment: confirms with till password 1234, takes the activity started
     * next and asserts its status text, returning it so the caller can read the other fields.
     */
    private static Activity paid(KenyaMainActivity main) {
        Kenya.confirmWithTillPassword(main, "1234");
        Activity status = TestSupport.next();
        assertEquals("Transaction Success", TestSupport.text(status.getWindow().getDecorView(), R.id.payment_status_id));
        return status;
    }

    /**
     * Reads the float straight from the backend store rather than from the screen, so it checks
     * what the payment did to the till record.
     */
    private static double tillFloat() {
        return Backend.start().store.till("KETILL01").optDouble("till_float");
    }

    @Test
    public void airtimeForASafaricomNumber() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        // Index 0 opens the airtime form; the other tests use 1 to 3 for KPLC, DSTV and M-Pesa.
        View form = Kenya.service(main, 0);
        TestSupport.type(form, R.id.customer_number_id, "712000111");
        TestSupport.type(form, R.id.amount_id, "100");
        TestSupport.click(form, R.id.pay_now_button);
        Activity status = paid(main);
        assertEquals("712000111", TestSupport.text(status.getWindow().getDecorView(), R.id.operator_number_id));
        // 20000 less the 100 paid gives 19900.
        assertEquals(19900.0, tillFloat(), 0.001);
        // back home, the action bar shows the float left
        status.findViewById(R.id.do_another_recharge_id).performClick();
        KenyaMainActivity home = TestSupport.next(KenyaMainActivity.class);
        // Passing the shown text as the message prints it when the check fails; the float is
        // expected with a thousands separator and two decimals.
        assertTrue(Kenya.floatShown(home), Kenya.floatShown(home).endsWith("19,900.00"));
    }

    @Test
    public void kplcPrepaidTokenForAKnownMeter() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        View form = Kenya.service(main, 1);
        TestSupport.type(form, R.id.customer_number_id, "14123456789");
        // The bill lookup opens a customer dialog that must be dismissed with OK before the amount
        // and phone fields are filled.
        TestSupport.click(form, R.id.get_bill_details);
        Dialog customer = TestSupport.dialog(R.id.customer_name_id_1);
        assertEquals("Peter Kamau", TestSupport.text(customer.getWindow().getDecorView(), R.id.customer_name_id_1));
        customer.findViewById(R.id.ok_button_id).performClick();
        TestSupport.type(form, R.id.amount_id, "1000");
        TestSupport.type(form, R.id.user_ident_number_id, "712000222");
        TestSupport.click(form, R.id.pay_now_button);
        View status = paid(main).getWindow().getDecorView();
        // The token is only checked for shape: at least 20 characters, all digits or dashes.
        assertTrue(TestSupport.text(status, R.id.token_id_tv).matches("[0-9-]{20,}"));
        // 20000 less the 1000 paid gives 19000.
        assertEquals(19000.0, tillFloat(), 0.001);
    }

    @Test
    public void anUnknownMeterIsRefusedBeforePaying() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        View form = Kenya.service(main, 1);
        TestSupport.type(form, R.id.customer_number_id, "14100000000");
        TestSupport.click(form, R.id.get_bill_details);
        Dialog refused = TestSupport.dialog(R.id.error_wallet_msg_id);
        assertEquals("Invalid Meter Number", TestSupport.text(refused.getWindow().getDecorView(), R.id.error_wallet_msg_id));
        // The lookup fails before any payment, so the float stays at 20000.
        assertEquals(20000.0, tillFloat(), 0.001);
    }

    @Test
    public void dstvBillForAKnownSmartcard() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        View form = Kenya.service(main, 2);
        TestSupport.type(form, R.id.customer_number_id, "7023456789");
        TestSupport.click(form, R.id.bill_details_button);
        Dialog customer = TestSupport.dialog(R.id.customer_name_id_1);
        View shown = customer.getWindow().getDecorView();
        assertEquals("James Mutiso", TestSupport.text(shown, R.id.customer_name_id_1));
        // The bill shows 1650.00 and the test pays exactly that, so the float ends at 20000 less
        // 1650, which is 18350.
        assertEquals("1650.00", TestSupport.text(shown, R.id.customer_amount_id_1));
        customer.findViewById(R.id.ok_button_id).performClick();
        TestSupport.type(form, R.id.amount_id, "1650");
        TestSupport.type(form, R.id.customer_mobile_number_id, "712000333");
        TestSupport.click(form, R.id.pay_now_button);
        View status = paid(main).getWindow().getDecorView();
        assertEquals("7023456789", TestSupport.text(status, R.id.operator_number_id));
        assertEquals(18350.0, tillFloat(), 0.001);
    }

    @Test
    public void mpesaDepositShowsTheCustomer() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        View form = Kenya.service(main, 3);
        TestSupport.type(form, R.id.customer_number_id, "712345600");
        TestSupport.type(form, R.id.amount_id, "500");
        TestSupport.type(form, R.id.cust_num_id, "24567890");
        TestSupport.click(form, R.id.pay_now_button);
        View status = paid(main).getWindow().getDecorView();
        // The status screen shows the customer name found for ID number 24567890, next to that ID.
        assertEquals("Mary Akinyi", TestSupport.text(status, R.id.mpesacustom_name));
        assertEquals("24567890", TestSupport.text(status, R.id.mpesacustom_id));
        assertEquals(19500.0, tillFloat(), 0.001);
    }
}
