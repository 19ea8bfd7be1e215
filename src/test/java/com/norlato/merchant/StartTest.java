/*
 * Checks the launch path that starts from the app's launcher intent. The launcher opens
 * MerchantCountrySelection, and tapping a country opens the NorlaToMerchant intro carrying a JSON
 * country extra. Tapping Login there opens that country's own login screen with the same extra,
 * and start returns it for comparison.
 */
package com.norlato.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: the country screen, and each country on to its own login with the country in hand. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void eachCountryLeadsToItsLoginCarryingTheCountry() {
        // Seeds the backend state and gives the phone an Android id, IMEI and phone permission
        // before any screen is built.
        TestSupport.backend();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MerchantCountrySelection.class.getName(), launch.getComponent().getClassName());

        assertEquals("{\"country_code\":\"UP_IN\"}", start(launch, R.id.india_id, LoginMerchantActivity.class));
        assertEquals("{\"country_code\":\"UP_KE\"}", start(launch, R.id.kenya_id, KenyaLoginMerchantAcitivity.class));
    }

    /** From the launcher, taps the country and then Login; the country the login screen is given. */
    private static String start(Intent launch, int country, Class<? extends Activity> login) {
        // A new country screen is built for each call, so the Kenya run does not start from the
        // India run's screens.
        Activity countries = Robolectric.buildActivity(MerchantCountrySelection.class, launch).setup().get();
        assertTrue(countries.findViewById(R.id.india_id).isShown() && countries.findViewById(R.id.kenya_id).isShown());
        TestSupport.click(countries, country);
        NorlaToMerchant intro = TestSupport.next(NorlaToMerchant.class);
        String chosen = intro.getIntent().getStringExtra("country");
        TestSupport.click(intro, R.id.login_button_id);
        assertEquals(chosen, TestSupport.next(login).getIntent().getStringExtra("country"));
        return chosen;
    }
}
