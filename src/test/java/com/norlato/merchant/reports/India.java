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
        LoginMerchantActivity login = Robolectric.buildActivity(LoginMerchantActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.till_id_et)).setText(till);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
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

    /** Logs out from the drawer: the main screen closes. */
    static void logout(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.listDrawer);
        list.performItemClick(list.getAdapter().getView(7, null, list), 7, 7);
        TestSupport.waitUntil(main::isFinishing);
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
