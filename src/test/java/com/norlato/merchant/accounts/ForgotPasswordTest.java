/*
 * Drives the forgot-password screen reached from the Kenya login against the stub backend. A known
 * merchant email ends with one mail recorded for that address and the screen finishing. An unknown
 * one shows an inline error and records no mail. Both tests reach the screen through the helper at
 * the bottom, which walks the launcher path first.
 */
package com.norlato.merchant.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.norlato.merchant.ForgotPasswordActivity;
import com.norlato.merchant.KenyaLoginMerchantAcitivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.stub.Backend;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void registeredMerchantIsMailedAResetLink() throws Exception {
        Activity forgot = openFromTheKenyaLogin();
        TestSupport.type(forgot, R.id.et_forgot_id, "wanjiku@duka.example");
        TestSupport.clickText(forgot, "Send");
        // The wait matches on the alert's title, so an earlier alert of another kind is not taken
        // as the reply.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Email Send Successful...".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The condition is already true, so this only gives the OK click one waiting pass before
        // the finishing check.
        TestSupport.waitUntil(() -> true);
        assertTrue("back on the login that opened it", forgot.isFinishing());
        // Finishing returns to the login that opened the screen, so the OK button must not start
        // any new screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The stub store's mail log must hold exactly one entry, addressed to the typed email.
        JSONArray mails = Backend.start().store.list("sentEmails");
        assertEquals(1, mails.length());
        assertEquals("wanjiku@duka.example", mails.getJSONObject(0).getString("to"));
    }

    @Test
    public void unknownEmailIsRefused() {
        Activity forgot = openFromTheKenyaLogin();
        TestSupport.type(forgot, R.id.et_forgot_id, "nobody@nowhere.example");
        TestSupport.clickText(forgot, "Send");
        TextView error = (TextView) forgot.findViewById(R.id.fp_error_tv_id);
        // The wait is for any text at all, so a wrong message fails on the assert below rather
        // than timing out.
        TestSupport.waitUntil(() -> error.length() > 0);

        assertEquals("Email Doesn't Exist", error.getText().toString());
        assertEquals(0, Backend.start().store.list("sentEmails").length());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Reaches the screen as a user does: the Kenya country button, then Login, then the link text
     * on the login screen.
     */
    private static Activity openFromTheKenyaLogin() {
        Activity login = Ui.entry(R.id.kenya_id, R.id.login_button_id, KenyaLoginMerchantAcitivity.class);
        TestSupport.clickText(login, "Forgot password?");
        return TestSupport.next(ForgotPasswordActivity.class);
    }
}
