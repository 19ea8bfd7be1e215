/*
 * Logs tills in through the country launcher against the stub backend and checks what the session
 * leaves behind. An India login stores the till code, merchant id, status and offline responses in
 * preferences, and a second launch goes straight home. A Kenya till whose mobile is marked
 * unverified must pass the SMS OTP dialog, including a resend. Refusals are covered too: a wrong
 * password gives an inline error, and a wrong OTP gives a toast and leaves the mobile unverified.
 * An empty password opens no dialog and starts no screen.
 */
package com.norlato.merchant.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.norlato.merchant.KenyaLoginMerchantAcitivity;
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.LoginMerchantActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.MerchantCountrySelection;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.SharedPrefencesVariable;
import com.norlato.stub.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void indiaTillLogsInFromTheLauncherToTheHomeScreen() {
        Activity login = Ui.entry(R.id.india_id, R.id.login_button_id, LoginMerchantActivity.class);
        // The till code is typed in lower case, while the saved till_code checked below is
        // expected in upper case.
        TestSupport.submitLogin(login, "intill01", "pass123");
        TestSupport.next(MainActivity.class);

        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences merchant = app.getSharedPreferences("merchant", 0);
        assertEquals("INTILL01", merchant.getString("till_code", ""));
        assertEquals(1001L, merchant.getLong("merchant_id", 0));
        assertEquals("loggedin", SharedPrefencesVariable.loadSavedPreferences(app, "STATUS"));
        assertEquals("OUTIN01", PreferenceConnector.readString(app, "OutletTillcode", ""));
        // The saved offline response must contain the Mobile Recharge category element.
        assertTrue(PreferenceConnector.readString(app, "OFFLINE_Response", "").contains("<category name=\"Mobile Recharge\">"));

        // The saved session: the launcher goes straight home.
        Robolectric.buildActivity(MerchantCountrySelection.class).setup();
        // The launcher is built again with no taps, so the home screen must be started from the
        // saved session alone.
        TestSupport.next(MainActivity.class);
    }

    @Test
    public void kenyaTillWithAnUnverifiedMobileLogsInWithTheSmsOtp() throws Exception {
        Activity login = Ui.entry(R.id.kenya_id, R.id.login_button_id, KenyaLoginMerchantAcitivity.class);
        // The till object is the one held in the stub store: setting mobile_verified to "0" before
        // login forces the OTP step, and reading it afterwards shows what the server changed.
        JSONObject till = Backend.start().store.till("KETILL02");
        till.put("mobile_verified", "0");
        TestSupport.submitLogin(login, "KETILL02", "pass123");
        Dialog otp = TestSupport.dialog(R.id.enter_otp_id);
        // Resending replaces the dialog, so it is looked up again, and its code field must start
        // empty.
        otp.findViewById(R.id.resend_otpbtn).performClick();
        otp = TestSupport.dialog(R.id.enter_otp_id);
        EditText code = otp.findViewById(R.id.enter_otp_id);
        assertEquals("", code.getText().toString());
        // pending_otp is read after the resend, so it holds the code from the latest send.
        code.setText(till.optString("pending_otp"));
        otp.findViewById(R.id.otp_button_id).performClick();

        TestSupport.next(KenyaMainActivity.class);
        assertEquals("1", till.optString("mobile_verified"));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("loggedin_ke", SharedPrefencesVariable.loadSavedPreferences(app, "STATUS"));
        assertTrue(PreferenceConnector.readString(app, "OFFLINEKenya_Response", "").contains("KPLC Prepaid"));
    }

    @Test
    public void wrongPasswordIsRefusedOnTheLoginScreen() {
        Activity login = Ui.entry(R.id.india_id, R.id.login_button_id, LoginMerchantActivity.class);
        TestSupport.submitLogin(login, "INTILL01", "9999");
        TextView error = (TextView) login.findViewById(R.id.login_error);
        TestSupport.waitUntil(() -> error.length() > 0);
        // The error view is filled only after the reply, so the wait above must come before this
        // exact-text check.
        assertEquals("Invalid till code or password", error.getText().toString());
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        Activity login = Ui.entry(R.id.kenya_id, R.id.login_button_id, KenyaLoginMerchantAcitivity.class);
        JSONObject till = Backend.start().store.till("KETILL02");
        till.put("mobile_verified", "0");
        TestSupport.submitLogin(login, "KETILL02", "pass123");
        Dialog otp = TestSupport.dialog(R.id.enter_otp_id);
        // Picks whichever of 1111 and 2222 differs from the pending code, so the entry is wrong
        // for any generated OTP; for example, a pending 1111 gives 2222.
        String wrong = till.optString("pending_otp").equals("1111") ? "2222" : "1111";
        ((EditText) otp.findViewById(R.id.enter_otp_id)).setText(wrong);
        otp.findViewById(R.id.otp_button_id).performClick();
        TestSupport.waitUntil(() -> true);

        assertEquals("Your have entered wrong OTP.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The refused OTP must leave the stored flag at "0".
        assertEquals("0", till.optString("mobile_verified"));
    }

    @Test
    public void emptyPasswordSendsNothing() {
        Activity login = Ui.entry(R.id.india_id, R.id.login_button_id, LoginMerchantActivity.class);
        TestSupport.submitLogin(login, "INTILL01", "");
        // Neither an OTP nor a progress dialog may appear.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
