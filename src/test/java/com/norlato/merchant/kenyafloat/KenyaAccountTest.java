/*
 * Checks drawer entries 4 to 6 of the Kenya main screen against the stub backend: changing the
 * till and login passwords, reading outlet and till details and lists, and sending feedback.
 * logIn() rebuilds the backend and logs in as KETILL01 before each test. The tests read results
 * from the store (tills, merchant 3001, mails), from toasts and from the screens. change() fills
 * whichever of the two password forms the option id selects and taps update, leaving the caller to
 * wait for the result or check it.
 */
package com.norlato.merchant.kenyafloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.MerchantCountrySelection;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.fragment.KenyaMerchantServiceFragment;
import com.norlato.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Kenya drawer 4 to 6: the till and login passwords, the outlet and till details and lists, feedback. */
@RunWith(RobolectricTestRunner.class)
public class KenyaAccountTest {
    private Backend backend;
    private KenyaMainActivity main;

    @Before
    public void logIn() {
        backend = TestSupport.backend();
        main = TestSupport.kenyaLogin("KETILL01", "pass123");
    }

    /**
     * The till fields are used only when option is the till button id; any other id fills the
     * login fields. The new password goes into both the new and the confirm field, so they always
     * match.
     */
    private Fragment change(int option, String current, String fresh) {
        TestSupport.drawer(main, 4);
        Fragment form = TestSupport.tapToNext(main, option);
        boolean till = option == R.id.till_merchant_button;
        TestSupport.type(form.getView(), till ? R.id.till_current_password : R.id.login_current_password, current);
        TestSupport.type(form.getView(), till ? R.id.till_new_password : R.id.login_new_password, fresh);
        TestSupport.type(form.getView(), till ? R.id.till_confirm_password : R.id.login_confirm_password, fresh);
        form.getView().findViewById(R.id.update).performClick();
        return form;
    }

    @Test
    public void tillPasswordChange() throws Exception {
        change(R.id.till_merchant_button, "1234", "246810");
        // Waits for the screen to return to the service fragment before reading the toast and the
        // store.
        TestSupport.waitUntil(() -> TestSupport.screen(main) instanceof KenyaMerchantServiceFragment);
        assertEquals("Password Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", backend.store.till("KETILL01").getString("till_password"));
    }

    @Test
    public void loginPasswordChangeAndTheNextLoginNeedsIt() throws Exception {
        change(R.id.login_merchant_button, "pass123", "newpass9");
        TestSupport.waitUntil(() -> TestSupport.screen(main) instanceof KenyaMerchantServiceFragment);
        assertEquals("Password Updated", ShadowToast.getTextOfLatestToast());
        // The login password is stored on merchant record 3001, not on the till record.
        assertEquals("newpass9", backend.store.merchant("3001").getString("password"));

        // Row 7 of the drawer logs out, which leads to the country selection screen.
        TestSupport.tapRow((ListView) main.findViewById(R.id.listDrawer), 7); // logout
        TestSupport.next(MerchantCountrySelection.class);
        // Logging in with the new password completes the check that it took effect.
        TestSupport.kenyaLogin("KETILL01", "newpass9");
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        // The current password differs from pass123 by one character.
        Fragment form = change(R.id.login_merchant_button, "pass124", "newpass9");
        assertEquals("Enter Valid Cuurent Password", ShadowToast.getTextOfLatestToast());
        // The same fragment instance is still shown, so the form did not move on.
        assertTrue(TestSupport.screen(main) == form);
        assertEquals("pass123", backend.store.merchant("3001").getString("password"));
    }

    @Test
    public void outletAndTillDetailsThenTheLists() {
        View details = TestSupport.drawer(main, 5).getView();
        // Waits for the status to read Active as the sign that the details have loaded, before
        // reading the other fields.
        TestSupport.waitUntil(() -> TestSupport.text(details, R.id.status_id_1).equals("Active"));
        assertEquals("OUTKE01", TestSupport.text(details, R.id.outlet_code_id_1));
        assertEquals("Moi Avenue 5", TestSupport.text(details, R.id.outlet_address_id_1));
        assertEquals("KETILL01", TestSupport.text(details, R.id.till_code_id_1));

        ListView outlets = (ListView) TestSupport.tapToNext(main, R.id.outlet_list_button).getView().findViewById(R.id.id_outlet_view);
        TestSupport.waitUntil(() -> outlets.getAdapter() != null);
        // Builds the first row's view from the adapter to read its outlet code.
        assertEquals("OUTKE01", TestSupport.text(outlets.getAdapter().getView(0, null, outlets), R.id.outlet_code2_id));

        // Back returns to the details screen that holds the till list button.
        main.onBackPressed();
        ListView tills = (ListView) TestSupport.tapToNext(main, R.id.till_list_button).getView().findViewById(R.id.id_till_view);
        TestSupport.waitUntil(() -> tills.getAdapter() != null);
        // KETILL01's outlet has two tills, with KETILL02 in the second row.
        assertEquals(2, tills.getAdapter().getCount());
        assertEquals("KETILL02", TestSupport.text(tills.getAdapter().getView(1, null, tills), R.id.till_code2_id));
    }

    @Test
    public void feedbackIsMailed() throws Exception {
        Fragment form = TestSupport.drawer(main, 6);
        TestSupport.type(form.getView(), R.id.EditTextFeedbackBody, "Please add Telkom airtime");
        form.getView().findViewById(R.id.id_fb).performClick();

        // Waits for the success toast before reading the store, so the mail record exists by then.
        TestSupport.waitUntil(() -> "Mail Send Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject mail = backend.store.list("mails").getJSONObject(0);
        assertEquals("wanjiku@duka.example", mail.getString("from"));
        assertEquals("Wanjiku Duka", mail.getString("businessName"));
        assertEquals("UP_KE", mail.getString("country_code"));
        // After mailing, the activity starts KenyaMainActivity again.
        assertEquals(KenyaMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginPasswordChangedWhileTheUserGoesBack() throws Exception {
        change(R.id.login_merchant_button, "pass123", "newpass9");
        // Going back right after tapping update must not lose the change: the new password still
        // reaches the merchant shared preferences.
        main.onBackPressed();
        TestSupport.waitUntil(() -> "Password Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass9", main.getSharedPreferences("merchant", 0).getString("merchant_password", ""));
    }
}
