/*
 * Checks three behaviours of the Kenya main screen after logging in as KETILL01. Back on a confirm
 * screen asks first, and confirming returns to the services grid. The action bar shows the till's
 * float, and drawer row 7 logs out to country selection. Navigation goes through the Kenya helper,
 * whose settle call runs the main looper so screen changes take effect before they are asserted.
 */
package com.norlato.merchant.kenya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.MerchantCountrySelection;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.fragment.KenyaMerchantServiceFragment;
import com.norlato.merchant.util.SharedPrefencesVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Kenya main screen: the float in the action bar, Back on a confirm screen, logout from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void seedState() {
        TestSupport.backend();
    }

    @Test
    public void backOnAConfirmScreenAsksBeforeCancelling() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        // Tile 0 opens a service form; a number and an amount are filled in, and Pay Now moves to
        // the confirm screen.
        View form = Kenya.service(main, 0);
        TestSupport.type(form, R.id.customer_number_id, "712000111");
        TestSupport.type(form, R.id.amount_id, "100");
        TestSupport.click(form, R.id.pay_now_button);
        // Back here does not leave at once; it opens a dialog asking to cancel.
        main.onBackPressed();
        Dialog ask = TestSupport.dialog(R.id.alert_canceltxn);
        assertEquals("You want to cancel the transaction.", TestSupport.text(ask.getWindow().getDecorView(), R.id.alert_canceltxn));
        ask.findViewById(R.id.details_okbtn).performClick();
        // The cancel has to run on the main looper before the services grid is back on screen.
        Kenya.settle();
        assertTrue(TestSupport.screen(main) instanceof KenyaMerchantServiceFragment);
    }

    @Test
    public void logoutFromTheDrawer() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        assertTrue(TestSupport.text(main, R.id.tituloDrawer).endsWith(" V 1.0"));
        // The float is shown with a thousands separator, and the failure message is the text
        // actually shown.
        assertTrue(Kenya.floatShown(main), Kenya.floatShown(main).endsWith("20,000.00"));
        ListView drawer = (ListView) main.findViewById(R.id.listDrawer);
        // Drawer row 7 logs out: it starts country selection, saves STATUS as loggedout and
        // finishes the activity.
        TestSupport.tapRow(drawer, 7);
        assertEquals(MerchantCountrySelection.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("loggedout", SharedPrefencesVariable.loadSavedPreferences(main, "STATUS"));
        assertTrue(main.isFinishing());
    }
}
