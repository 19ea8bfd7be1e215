/*
 * Drives drawer entry 4 through the change helper, which fills the till form or the login form and
 * taps update. Two tests check a change that succeeds, in the backend store and on the next login.
 * The other two check refusals that leave the stored password as it was.
 */
package com.norlato.merchant.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.norlato.merchant.LoginMerchantActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.MerchantCountrySelection;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.fragment.MerchantServicesFragment;
import com.norlato.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** India drawer 4: changing the till password and the login password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {

    /**
     * Shared by every test: it opens the password menu, taps the chosen option, fills its three
     * fields and submits. It returns the form fragment so a caller can check whether the screen
     * stayed on it.
     */
    private static Fragment change(MainActivity main, int option, String current, String fresh, String confirm) {
        TestSupport.drawer(main, 4);
        Fragment form = TestSupport.tapToNext(main, option);
        // Both forms share the update button but have their own field ids, so the option id picks
        // which set of ids to fill.
        boolean till = option == R.id.till_merchant_button;
        TestSupport.type(form.getView(), till ? R.id.till_current_password : R.id.login_current_password, current);
        TestSupport.type(form.getView(), till ? R.id.till_new_password : R.id.login_new_password, fresh);
        TestSupport.type(form.getView(), till ? R.id.till_confirm_password : R.id.login_confirm_password, confirm);
        form.getView().findViewById(R.id.update).performClick();
        return form;
    }

    @Test
    public void tillPasswordChangeAndTheNextLoginHandsItOn() throws Exception {
        Backend backend = TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        change(main, R.id.till_merchant_button, "1234", "246810", "246810");
        // A successful change takes the user back to the services screen, so the test waits for
        // that fragment before it checks the toast and the store.
        TestSupport.waitUntil(() -> TestSupport.screen(main) instanceof MerchantServicesFragment);
        assertEquals("Password Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", backend.store.till("INTILL01").getString("till_password"));

        // Row 7 of the drawer is logout, which leads to country selection before the test logs in
        // again.
        TestSupport.tapRow((ListView) main.findViewById(R.id.listDrawer), 7); // logout
        TestSupport.next(MerchantCountrySelection.class);
        TestSupport.indiaLogin("INTILL01", "pass123");
        // After logging in again, the new till password is in the "merchant" shared preferences,
        // so the login reads it from the backend rather than keeping the old local value.
        assertEquals("246810", RuntimeEnvironment.getApplication().getSharedPreferences("merchant", 0).getString("till_password", ""));
    }

    @Test
    public void loginPasswordChangeAndTheNextLoginNeedsIt() throws Exception {
        Backend backend = TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        change(main, R.id.login_merchant_button, "pass123", "newpass9", "newpass9");
        TestSupport.waitUntil(() -> TestSupport.screen(main) instanceof MerchantServicesFragment);
        assertEquals("Password Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass9", backend.store.merchant("1001").getString("password"));

        TestSupport.tapRow((ListView) main.findViewById(R.id.listDrawer), 7); // logout
        TestSupport.next(MerchantCountrySelection.class);
        // A fresh login activity is built by hand so the old password can be tried and its error
        // read from the screen.
        LoginMerchantActivity login = Robolectric.buildActivity(LoginMerchantActivity.class).setup().get();
        TestSupport.submitLogin(login, "INTILL01", "pass123");
        TestSupport.waitUntil(() -> TestSupport.text(login, R.id.login_error).equals("Invalid till code or password"));
        // Logging in with the new password must now work, which completes the check.
        TestSupport.indiaLogin("INTILL01", "newpass9");
    }

    @Test
    public void aWrongCurrentTillPasswordIsRefused() throws Exception {
        Backend backend = TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        Fragment form = change(main, R.id.till_merchant_button, "4321", "246810", "246810");
        // A wrong current till password is refused with a message on the screen. The same form
        // stays current, and the stored value keeps "1234".
        TestSupport.waitUntil(() -> TestSupport.shows(main, "Enter Valid Current Password !"));
        assertTrue(TestSupport.screen(main) == form);
        assertEquals("1234", backend.store.till("INTILL01").getString("till_password"));
    }

    @Test
    public void aMismatchedConfirmationIsRefused() throws Exception {
        Backend backend = TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        change(main, R.id.login_merchant_button, "pass123", "newpass9", "newpass8");
        // The toast is read right after the click, with no wait, so the mismatch is caught on the
        // device before any request is sent, and the stored password stays "pass123".
        assertEquals("Confirm Password and new password is not matched", ShadowToast.getTextOfLatestToast());
        assertEquals("pass123", backend.store.merchant("1001").getString("password"));
    }
}
