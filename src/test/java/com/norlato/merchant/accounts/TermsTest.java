/*
 * Checks that each country's registration form opens its own terms screen from its own link,
 * looking for the country in the shown heading.
 */
package com.norlato.merchant.accounts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norlato.merchant.KenyaRegistration;
import com.norlato.merchant.KenyaTermsConditionPage;
import com.norlato.merchant.R;
import com.norlato.merchant.RegistrationPage;
import com.norlato.merchant.TermsConditionPage;
import com.norlato.merchant.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Test
    public void eachRegistrationFormOpensItsCountrysTerms() {
        Activity india = Ui.entry(R.id.india_id, R.id.register_button_id, RegistrationPage.class);
        TestSupport.click(india, R.id.terms_condition);
        assertTrue(TestSupport.shows(TestSupport.next(TermsConditionPage.class), "Terms and Conditions (India)"));

        // The Kenya form is reached by a second launcher walk within the same test.
        Activity kenya = Ui.entry(R.id.kenya_id, R.id.register_button_id, KenyaRegistration.class);
        TestSupport.click(kenya, R.id.kenya_terms_condition);
        assertTrue(TestSupport.shows(TestSupport.next(KenyaTermsConditionPage.class), "Terms and Conditions (Kenya)"));
    }
}
