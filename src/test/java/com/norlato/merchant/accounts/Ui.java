package com.norlato.merchant.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlato.merchant.MerchantCountrySelection;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the entry and account screens as a user takes them. */
final class Ui {
    private Ui() {
    }

    /** The launcher's country screen, a country tapped, then Login or Register tapped: the screen that opens. */
    static Activity entry(int countryButton, int loginOrRegister) {
        TestSupport.backend();
        Activity countries = Robolectric.buildActivity(MerchantCountrySelection.class).setup().get();
        click(countries, countryButton);
        Activity intro = next(countries);
        click(intro, loginOrRegister);
        return next(intro);
    }

    /** Waits for the activity the given one started, and opens it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T next = Robolectric.buildActivity(type, intent).setup().get();
            TestSupport.waitUntil(() -> true);
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.waitUntil(() -> true);
    }

    /** Taps the view showing the text (for views the code never looks up). */
    static void clickText(Activity a, String text) {
        View view = withText(a.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        TestSupport.waitUntil(() -> true);
    }

    /** Whether some view of the screen shows the text. */
    static boolean shows(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text) != null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the till code and password on a login screen and taps Login. */
    static void login(Activity login, String till, String password) {
        type(login, R.id.till_id_et, till);
        type(login, R.id.loginPassword, password);
        click(login, R.id.login_button);
    }

    /** The OTP dialog once it is up. */
    static Dialog otpDialog() {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.enter_otp_id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void assertOpened(Class<? extends Activity> expected, Activity actual) {
        assertEquals(expected, actual.getClass());
    }
}
