package com.norlato.merchant.accounts;

import android.app.Activity;

import com.norlato.merchant.MerchantCountrySelection;
import com.norlato.merchant.NorlaToMerchant;
import com.norlato.merchant.TestSupport;

import org.robolectric.Robolectric;

/** The way into the account screens as a user takes it. */
final class Ui {
    private Ui() {
    }

    /** The launcher's country screen, a country tapped, then Login or Register tapped: the screen that opens. */
    static <T extends Activity> T entry(int countryButton, int loginOrRegister, Class<T> opens) {
        TestSupport.backend();
        Activity countries = Robolectric.buildActivity(MerchantCountrySelection.class).setup().get();
        TestSupport.click(countries, countryButton);
        Activity intro = TestSupport.next(NorlaToMerchant.class);
        TestSupport.click(intro, loginOrRegister);
        return TestSupport.next(opens);
    }
}
