package com.norlato.merchant.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.norlato.merchant.LoginMerchantActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.SharedPrefencesVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void indiaTillLogsInFromTheLauncherToTheHomeScreen() {
        Activity login = Ui.entry(R.id.india_id, R.id.login_button_id);
        Ui.assertOpened(LoginMerchantActivity.class, login);
        Ui.login(login, "intill01", "1234");
        Activity home = Ui.next(login);

        Ui.assertOpened(MainActivity.class, home);
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences merchant = app.getSharedPreferences("merchant", 0);
        assertEquals("INTILL01", merchant.getString("till_code", ""));
        assertEquals(1001L, merchant.getLong("merchant_id", 0));
        assertEquals("loggedin", SharedPrefencesVariable.loadSavedPreferences(app, "STATUS"));
        assertEquals("OUTIN01", PreferenceConnector.readString(app, "OutletTillcode", ""));
        assertTrue(PreferenceConnector.readString(app, "OFFLINE_Response", "").contains("<category name=\"Mobile Recharge\">"));
    }

    @Test
    public void wrongPasswordIsRefusedOnTheLoginScreen() {
        Activity login = Ui.entry(R.id.india_id, R.id.login_button_id);
        Ui.login(login, "INTILL01", "9999");
        TestSupport.waitUntil(() -> ((TextView) login.findViewById(R.id.login_error)).length() > 0);
        assertEquals("Invalid till code or password", ((TextView) login.findViewById(R.id.login_error)).getText().toString());
    }
}
