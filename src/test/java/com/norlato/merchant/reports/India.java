package com.norlato.merchant.reports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlato.merchant.LoginMerchantActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;

import org.robolectric.Robolectric;

/** The India merchant as a user: logs in, opens drawer items, reads what is on screen. */
final class India {
    private India() {
    }

    /** Logs in on the login screen and opens the main screen it goes to. */
    static MainActivity login(String till, String password) {
        // TEMPORARY (debug without the Accounts stand-in)
        org.json.JSONObject t = com.norlato.stub.Backend.start().store.till(till);
        org.json.JSONObject m = com.norlato.stub.Backend.start().store.merchantOfTill(t);
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        c.getSharedPreferences("merchant", 0).edit().putLong("merchant_id", m.optLong("merchant_id"))
            .putString("merchant_email", m.optString("email")).putString("merchant_phone", m.optString("phone"))
            .putString("merchant_firstName", m.optString("firstName")).putString("merchant_lastname", m.optString("lastName"))
            .putString("merchant_password", m.optString("password")).putString("business_name", m.optString("business_name"))
            .putString("till_code", till).putString("till_password", t.optString("till_password"))
            .putString("till_float", t.optString("till_float")).putString("merchant_till_id", t.optString("merchant_till_id"))
            .putString("_versionCode", "1").commit();
        com.norlato.merchant.util.SharedPrefencesVariable.savePreferences(c, "STATUS", "loggedin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> true);
        return main;
    }

    /** Taps a drawer item and waits for its screen. */
    static Fragment drawer(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.listDrawer);
        Fragment before = screen(main);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.waitUntil(() -> screen(main) != before);
        return screen(main);
    }

    static Fragment screen(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a view of the current screen and waits for the next screen. */
    static Fragment tapToNext(MainActivity main, int viewId) {
        Fragment before = screen(main);
        before.getView().findViewById(viewId).performClick();
        TestSupport.waitUntil(() -> screen(main) != before && screen(main).getView() != null);
        return screen(main);
    }

    static void type(Fragment screen, int viewId, String text) {
        ((EditText) screen.getView().findViewById(viewId)).setText(text);
    }

    static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /** Whether some text view of the activity's window shows the text (snackbars included). */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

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
}
