package com.norlato.merchant.kenya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Kenya home: airtime, a KPLC prepaid bill, DSTV, an M-Pesa deposit, each paid with the till password. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    private static Activity paid(KenyaMainActivity main) {
        Kenya.confirmWithTillPassword(main, "1234");
        Activity status = Kenya.next(main);
        assertEquals("Transaction Success", Kenya.text(status.getWindow().getDecorView(), R.id.payment_status_id));
        return status;
    }

    private static double tillFloat() {
        return Backend.start().store.till("KETILL01").optDouble("till_float");
    }

    @Test
    public void airtimeForASafaricomNumber() {
        KenyaMainActivity main = Kenya.login("KETILL01", "1234");
        View form = Kenya.service(main, 0);
        Kenya.type(form, R.id.customer_number_id, "712000111");
        Kenya.type(form, R.id.amount_id, "100");
        Kenya.tap(form, R.id.pay_now_button);
        Activity status = paid(main);
        assertEquals("712000111", Kenya.text(status.getWindow().getDecorView(), R.id.operator_number_id));
        assertEquals(19900.0, tillFloat(), 0.001);
        // back home, the action bar shows the float left
        status.findViewById(R.id.do_another_recharge_id).performClick();
        KenyaMainActivity home = (KenyaMainActivity) Kenya.next(status);
        assertTrue(Kenya.floatShown(home), Kenya.floatShown(home).endsWith("19,900.00"));
    }

    @Test
    public void kplcPrepaidTokenForAKnownMeter() {
        KenyaMainActivity main = Kenya.login("KETILL01", "1234");
        View form = Kenya.service(main, 1);
        Kenya.type(form, R.id.customer_number_id, "14123456789");
        Kenya.tap(form, R.id.get_bill_details);
        Dialog customer = Kenya.dialog(R.id.customer_name_id_1);
        assertEquals("Peter Kamau", Kenya.text(customer.getWindow().getDecorView(), R.id.customer_name_id_1));
        customer.findViewById(R.id.ok_button_id).performClick();
        Kenya.type(form, R.id.amount_id, "1000");
        Kenya.type(form, R.id.user_ident_number_id, "712000222");
        Kenya.tap(form, R.id.pay_now_button);
        View status = paid(main).getWindow().getDecorView();
        assertTrue(Kenya.text(status, R.id.token_id_tv).matches("[0-9-]{20,}"));
        assertEquals(19000.0, tillFloat(), 0.001);
    }

    @Test
    public void anUnknownMeterIsRefusedBeforePaying() {
        KenyaMainActivity main = Kenya.login("KETILL01", "1234");
        View form = Kenya.service(main, 1);
        Kenya.type(form, R.id.customer_number_id, "14100000000");
        Kenya.tap(form, R.id.get_bill_details);
        Dialog refused = Kenya.dialog(R.id.error_wallet_msg_id);
        assertEquals("Invalid Meter Number", Kenya.text(refused.getWindow().getDecorView(), R.id.error_wallet_msg_id));
        assertEquals(20000.0, tillFloat(), 0.001);
    }

    @Test
    public void dstvBillForAKnownSmartcard() {
        KenyaMainActivity main = Kenya.login("KETILL01", "1234");
        View form = Kenya.service(main, 2);
        Kenya.type(form, R.id.customer_number_id, "7023456789");
        Kenya.tap(form, R.id.bill_details_button);
        Dialog customer = Kenya.dialog(R.id.customer_name_id_1);
        View shown = customer.getWindow().getDecorView();
        assertEquals("James Mutiso", Kenya.text(shown, R.id.customer_name_id_1));
        assertEquals("1650.00", Kenya.text(shown, R.id.customer_amount_id_1));
        customer.findViewById(R.id.ok_button_id).performClick();
        Kenya.type(form, R.id.amount_id, "1650");
        Kenya.type(form, R.id.customer_mobile_number_id, "712000333");
        Kenya.tap(form, R.id.pay_now_button);
        View status = paid(main).getWindow().getDecorView();
        assertEquals("7023456789", Kenya.text(status, R.id.operator_number_id));
        assertEquals(18350.0, tillFloat(), 0.001);
    }

    @Test
    public void mpesaDepositShowsTheCustomer() {
        KenyaMainActivity main = Kenya.login("KETILL01", "1234");
        View form = Kenya.service(main, 3);
        Kenya.type(form, R.id.customer_number_id, "712345600");
        Kenya.type(form, R.id.amount_id, "500");
        Kenya.type(form, R.id.cust_num_id, "24567890");
        Kenya.tap(form, R.id.pay_now_button);
        View status = paid(main).getWindow().getDecorView();
        assertEquals("Mary Akinyi", Kenya.text(status, R.id.mpesacustom_name));
        assertEquals("24567890", Kenya.text(status, R.id.mpesacustom_id));
        assertEquals(19500.0, tillFloat(), 0.001);
    }
}
