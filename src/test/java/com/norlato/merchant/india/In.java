package com.norlato.merchant.india;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.norlato.merchant.LoginMerchantActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.stub.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The India merchant as a user of the home screen and its payments. */
final class In {
    private In() {
    }

    /** Logs in from the login screen (seed state) and opens the home screen it goes to. */
    static MainActivity login(String till, String password) {
        TestSupport.backend();
        // the device id the POS requests carry (posSerialNo); a phone always has one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        LoginMerchantActivity login = Robolectric.buildActivity(LoginMerchantActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.till_id_et)).setText(till);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return open(login, MainActivity.class);
    }

    /** Waits until the activity starts another one, and opens that one. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, next).setup().get();
        TestSupport.waitUntil(() -> true);
        return activity;
    }

    static Fragment screen(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the row of a list or grid (drawer, services, states, plans). */
    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.waitUntil(() -> true);
    }

    /** Taps the home screen's tile of a service and returns the form it opens. */
    static View service(MainActivity main, String name) {
        AdapterView<?> grid = (AdapterView<?>) screen(main).getView().findViewById(R.id.services_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).equals(name)) {
                Fragment home = screen(main);
                tapRow(grid, i);
                TestSupport.waitUntil(() -> screen(main) != home && screen(main).getView() != null);
                return screen(main).getView();
            }
        }
        throw new AssertionError("no service " + name);
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps a view of the current screen and waits for the next screen. */
    static View tapToNext(MainActivity main, int id) {
        Fragment before = screen(main);
        before.getView().findViewById(id).performClick();
        TestSupport.waitUntil(() -> screen(main) != before && screen(main).getView() != null);
        return screen(main).getView();
    }

    /** On the confirm screen: Confirm pay, then the till password in its dialog. */
    static Dialog confirmWithTillPassword(View confirm, String password) {
        confirm.findViewById(R.id.confirm_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.till_id)).setText(password);
        dialog.findViewById(R.id.till_button_id).performClick();
        return dialog;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether some text view under the view shows the text (snackbars included). */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static double tillFloat(String till) {
        return Backend.start().store.till(till).optDouble("till_float");
    }
}
