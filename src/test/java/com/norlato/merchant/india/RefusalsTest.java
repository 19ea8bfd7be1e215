/*
 * Checks that the India recharge flow refuses a payment in four cases: a wrong till password, a
 * float below the amount, the same recharge repeated, and a missing customer number. Each test
 * logs in as a till, fills the Mobile Recharge form, confirms with a till password and then reads
 * the screen and the till's float. The float checks are what show that a refusal moved no money.
 * They assume INTILL01 starts at 5000 and INTILL02 at 300 after the reset in seedState.
 */
package com.norlato.merchant.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.TransactionStatusActivity;
import com.norlato.merchant.fragment.MerchantMobileRechargeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** India payments refused: a wrong till password, a float too low, a duplicate, an empty number. */
@RunWith(RobolectricTestRunner.class)
public class RefusalsTest {

    @Before
    public void seedState() {
        TestSupport.backend();
    }

    /**
     * Fills Mobile Recharge with one fixed customer number and the given amount, taps Pay Now and
     * returns the view of the screen that opens next. Because the number never changes, two calls
     * with the same amount send identical requests.
     */
    private static View rechargeConfirm(MainActivity main, String amount) {
        View form = In.service(main, "Mobile Recharge");
        TestSupport.type(form, R.id.customer_number_id, "9876501234");
        TestSupport.type(form, R.id.amount_id, amount);
        return TestSupport.tapToNext(main, R.id.pay_now_button).getView();
    }

    @Test
    public void wrongTillPasswordPaysNothing() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        // Password 9999 matches neither till password the other tests use (1234 for INTILL01, 5678
        // for INTILL02).
        Dialog dialog = In.confirmWithTillPassword(rechargeConfirm(main, "100"), "9999");
        TestSupport.waitUntil(() -> true);
        assertEquals("Invalid Till Password", TestSupport.text(dialog.getWindow().getDecorView(), R.id.error_text));
        // The password dialog stays open, no activity starts and the float stays at 5000, so
        // nothing was charged.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertEquals(5000.0, In.tillFloat("INTILL01"), 0.001);
    }

    @Test
    public void floatTooLowIsRefusedByTheServer() {
        // INTILL02 holds 300, so a recharge of 500 is more than its float.
        MainActivity main = TestSupport.indiaLogin("INTILL02", "pass123");
        In.confirmWithTillPassword(rechargeConfirm(main, "500"), "5678");
        // The refusal comes back from the server after a delay, so this waits for a dialog that
        // holds the wallet error view.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.error_wallet_msg_id) != null);
        Dialog low = ShadowDialog.getLatestDialog();
        assertEquals("You don't have enough float. Please refill your account",
                TestSupport.text(low.getWindow().getDecorView(), R.id.error_wallet_msg_id));
        assertEquals(300.0, In.tillFloat("INTILL02"), 0.001);
        // Tapping OK on the low-float dialog starts MainActivity again.
        low.findViewById(R.id.wallet_ok_button_id).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSameRechargeAgainWithinTenMinutesIsRefused() {
        // The first recharge of 100 succeeds and takes INTILL01 from 5000 to 4900.
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        In.confirmWithTillPassword(rechargeConfirm(main, "100"), "1234");
        TransactionStatusActivity first = TestSupport.next(TransactionStatusActivity.class);
        first.findViewById(R.id.do_another_recharge_id).performClick();
        // Do Another Recharge opens a new MainActivity, and the second request is made from that
        // instance.
        MainActivity again = TestSupport.next(MainActivity.class);
        In.confirmWithTillPassword(rechargeConfirm(again, "100"), "1234");
        View second = TestSupport.next(TransactionStatusActivity.class).getWindow().getDecorView();
        assertEquals("Duplicate request try after 10 minutes.", TestSupport.text(second, R.id.payment_fail_id));
        ImageView icon = (ImageView) second.findViewById(R.id.status_image_id);
        assertEquals(R.drawable.fail_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The float is still 4900 after the second try, so the refused duplicate charged nothing.
        assertEquals(4900.0, In.tillFloat("INTILL01"), 0.001);
    }

    @Test
    public void emptyNumberIsAskedFor() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        View form = In.service(main, "Mobile Recharge");
        // Only the amount is typed and the customer number is left empty.
        TestSupport.type(form, R.id.amount_id, "100");
        form.findViewById(R.id.pay_now_button).performClick();
        TestSupport.waitUntil(() -> TestSupport.shows(form, "Enter Fields !"));
        // The form is still on screen, so the empty field stopped the flow before any confirm
        // step.
        assertTrue(TestSupport.screen(main) instanceof MerchantMobileRechargeFragment);
    }
}
