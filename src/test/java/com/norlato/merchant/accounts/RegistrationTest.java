/*
 * Fills the India and Kenya merchant registration forms reached from the launcher and submits them
 * to the stub backend. Each test then checks the stored merchant and the screen that follows; the
 * India case continues into the new till's first login with the OTP sent by SMS. The India form's
 * checks are walked in order, and each corrected entry exposes the next toast. Two tests cover the
 * agent-name request: an address nobody listens on gives a toast, and a held request's progress
 * dialog must close when the screen is destroyed. Private helpers fill fields, pick loaded spinner
 * entries, fake a GPS fix and read the last SMS.
 */
package com.norlato.merchant.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.norlato.merchant.KenyaLoginMerchantAcitivity;
import com.norlato.merchant.KenyaRegistration;
import com.norlato.merchant.LoginMerchantActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.RegistrationPage;
import com.norlato.merchant.TestSupport;
import com.norlato.stub.Backend;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void indiaMerchantRegistersThenLogsInWithTheTillCodeSentBySms() throws Exception {
        Activity form = Ui.entry(R.id.india_id, R.id.register_button_id, RegistrationPage.class);
        fill(form, "9123456789", "asha@store.example");
        // The GPS fix is faked before the location button is tapped, and the tap must then write
        // 12.97 into the latitude field.
        phoneIsAt(12.97, 77.59);
        TestSupport.click(form, R.id.btnShowLocation);
        assertEquals("12.97", TestSupport.text(form, R.id.latitude));
        // pick waits for each list to load, and state is picked before city.
        pick(form, R.id.edit_state_id, "Karnataka");
        pick(form, R.id.edit_city_id, "Mysore");
        pick(form, R.id.agent_nme, "Anita Desai");
        ((CheckBox) form.findViewById(R.id.check)).setChecked(true);
        TestSupport.click(form, R.id.registerMerc);
        okOnTheThankYouAlert();

        Activity login = TestSupport.next(LoginMerchantActivity.class);
        JSONObject merchant = Backend.start().store.merchantByEmail("asha@store.example");
        assertEquals("Mysore", merchant.getString("city"));
        assertEquals("Anita Desai", merchant.getString("SEName"));
        // Takes the newest SMS sent to the registered mobile.
        String sms = lastSms("9123456789");
        // The regex keeps the word between "till code is " and ";". If the pattern is absent,
        // replaceAll returns the whole text and the assert below fails.
        String tillCode = sms.replaceAll(".*till code is (\\w+);.*", "$1");
        assertEquals("INTILL03", tillCode);

        // The new till's first login verifies its mobile with the SMS OTP.
        TestSupport.submitLogin(login, tillCode, "secret1");
        // The login password is the one typed by fill at registration.
        Dialog otp = TestSupport.dialog(R.id.enter_otp_id);
        JSONObject till = Backend.start().store.till(tillCode);
        ((EditText) otp.findViewById(R.id.enter_otp_id)).setText(till.getString("pending_otp"));
        otp.findViewById(R.id.otp_button_id).performClick();
        TestSupport.next(MainActivity.class);
    }

    @Test
    public void kenyaMerchantRegistersAndIsSentToTheKenyaLogin() throws Exception {
        Activity form = Ui.entry(R.id.kenya_id, R.id.register_button_id, KenyaRegistration.class);
        fill(form, "733445566", "otieno@kiosk.example");
        // The Kenya form gets its coordinates typed in instead of from a GPS fix.
        TestSupport.type(form, R.id.latitude, "-1.28");
        TestSupport.type(form, R.id.longitude, "36.82");
        pick(form, R.id.edit_state_id, "Nyanza");
        pick(form, R.id.edit_city_id, "Kisumu");
        ((CheckBox) form.findViewById(R.id.check)).setChecked(true);
        TestSupport.click(form, R.id.registerMerc);
        okOnTheThankYouAlert();

        TestSupport.next(KenyaLoginMerchantAcitivity.class);
        JSONObject merchant = Backend.start().store.merchantByEmail("otieno@kiosk.example");
        assertEquals("UP_KE", merchant.getString("country_code"));
        assertEquals("Kisumu", merchant.getString("city"));
        // The new merchant's first till is expected as KETILL03.
        assertEquals("KETILL03", merchant.getJSONArray("tills").getJSONObject(0).getString("till_code"));
    }

    @Test
    public void indiaFormRefusesEachMissingOrWrongEntryInTurn() {
        Activity form = Ui.entry(R.id.india_id, R.id.register_button_id, RegistrationPage.class);
        // Starts with a short mobile, a bad email and a blank postal code. Each submit below shows
        // the toast of the first check still failing, and the entry is then corrected so the next
        // check is reached: blanks, terms, email, mobile, state, city, agent.
        fill(form, "98765", "not-an-email");
        TestSupport.type(form, R.id.postalcode, "");
        submitShows(form, "Fields should not be blank");
        TestSupport.type(form, R.id.postalcode, "560001");
        TestSupport.type(form, R.id.latitude, "12.9");
        TestSupport.type(form, R.id.longitude, "77.5");
        submitShows(form, "You must agree to Terms & Condition of ExampleWallet.");
        ((CheckBox) form.findViewById(R.id.check)).setChecked(true);
        submitShows(form, "Enter Valid Email");
        TestSupport.type(form, R.id.email, "ok@shop.example");
        submitShows(form, "Enter Valid Mobile Number");
        TestSupport.type(form, R.id.mobile, "9876543210");
        submitShows(form, "Select State");
        pick(form, R.id.edit_state_id, "Goa");
        submitShows(form, "Select City");
        pick(form, R.id.edit_city_id, "Panaji");
        submitShows(form, "Select Agent Name");
        // None of the refused submits may have sent an SMS.
        assertEquals(0, Backend.start().store.list("sentMessages").length());
    }

    @Test
    public void agentNamesThatCannotBeHadAreReported() {
        TestSupport.backend();
        System.setProperty("merchant.server", "http://127.0.0.1:1"); // nothing listens there
        // Only setting the screen up is needed; no tap comes before the toast is expected.
        Robolectric.buildActivity(RegistrationPage.class).setup();
        TestSupport.waitUntil(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingWhileTheAgentNamesAreDueTakesTheProgressAway() {
        // The latch keeps the reply for that path unanswered until it is released, so the progress
        // dialog stays up.
        CountDownLatch held = TestSupport.backend().hold("/service/merchantRegReq/seName");
        ActivityController<RegistrationPage> form = Robolectric.buildActivity(RegistrationPage.class).setup();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        // Destroying the screen while the reply is held must dismiss the dialog. The latch is
        // released only afterwards, so the held request can end.
        form.pause().stop().destroy();
        assertFalse(progress.isShowing());
        TestSupport.release(held);
    }

    /**
     * Fills every text field and both radio choices, leaving state, city, agent, location and
     * terms to each test.
     */
    private static void fill(Activity form, String mobile, String email) {
        TestSupport.type(form, R.id.Name, "Asha");
        TestSupport.type(form, R.id.lname, "Rao");
        TestSupport.type(form, R.id.mobile, mobile);
        TestSupport.type(form, R.id.email, email);
        TestSupport.type(form, R.id.password, "secret1");
        TestSupport.type(form, R.id.bsname, "Asha Stores");
        TestSupport.type(form, R.id.address, "4 Temple Street");
        TestSupport.type(form, R.id.postalcode, "570001");
        TestSupport.click(form, R.id.female);
        TestSupport.click(form, R.id.shop);
    }

    /** Picks the entry on a spinner of the form once its list is loaded. */
    private static void pick(Activity form, int spinnerId, String entry) {
        Spinner spinner = (Spinner) form.findViewById(spinnerId);
        // Until the list arrives, the adapter may be absent or may lack the entry, and waiting on
        // the position covers both cases.
        TestSupport.waitUntil(() -> position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        // Waits until the selection reads back as the entry.
        TestSupport.waitUntil(() -> entry.equals(String.valueOf(spinner.getSelectedItem())));
    }

    /**
     * Linear search of the adapter's items by string value, returning -1 when there is no adapter
     * or no match. For example, items Goa and Kerala give Kerala position 1.
     */
    private static int position(Spinner spinner, String entry) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static void phoneIsAt(double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and the enabled GPS provider must both be in place before the fix is
        // simulated.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(manager).simulateLocation(here);
    }

    private static void submitShows(Activity form, String toast) {
        TestSupport.click(form, R.id.registerMerc);
        // Only the latest toast is read, so a toast left by an earlier submit with the same text
        // would also pass.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void okOnTheThankYouAlert() {
        // The wait matches on the thank-you alert's title, so any other alert does not end it.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Business Registeration Query".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String lastSms(String phone) throws Exception {
        JSONArray sent = Backend.start().store.list("sentMessages");
        // Scans from the end so the newest SMS to the phone wins.
        for (int i = sent.length() - 1; i >= 0; i--) {
            if (sent.getJSONObject(i).getString("to").equals(phone)) {
                return sent.getJSONObject(i).getString("text");
            }
        }
        // This assertion fails whenever it is reached, so no match ends the test here and the
        // return below is never used.
        assertNotNull("no SMS to " + phone, null);
        return null;
    }
}
