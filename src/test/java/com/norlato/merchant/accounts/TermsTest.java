package com.norlato.merchant.accounts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norlato.merchant.KenyaTermsConditionPage;
import com.norlato.merchant.R;
import com.norlato.merchant.TermsConditionPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Test
    public void eachRegistrationFormOpensItsCountrysTerms() {
        Activity india = Ui.entry(R.id.india_id, R.id.register_button_id);
        Ui.click(india, R.id.terms_condition);
        Activity indiaTerms = Ui.next(india);
        Ui.assertOpened(TermsConditionPage.class, indiaTerms);
        assertTrue(Ui.shows(indiaTerms, "Terms and Conditions (India)"));

        Activity kenya = Ui.entry(R.id.kenya_id, R.id.register_button_id);
        Ui.click(kenya, R.id.kenya_terms_condition);
        Activity kenyaTerms = Ui.next(kenya);
        Ui.assertOpened(KenyaTermsConditionPage.class, kenyaTerms);
        assertTrue(Ui.shows(kenyaTerms, "Terms and Conditions (Kenya)"));
    }
}
