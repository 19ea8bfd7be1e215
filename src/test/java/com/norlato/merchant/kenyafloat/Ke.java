package com.norlato.merchant.kenyafloat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlato.merchant.KenyaLoginMerchantAcitivity;
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Kenya merchant as a user: logs in, opens drawer items, taps and types, reads what is on screen. */
final class Ke {
    private Ke() {
    }

    /** Logs in on the Kenya login screen and opens the main screen it goes to. */
    static KenyaMainActivity login(String till, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        KenyaLoginMerchantAcitivity login = Robolectric.buildActivity(KenyaLoginMerchantAcitivity.class).setup().get();
        ((EditText) login.findViewById(R.id.till_id_et)).setText(till);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        KenyaMainActivity main = Robolectric.buildActivity(KenyaMainActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> screen(main) != null);
        return main;
    }

    /** Taps a drawer item and waits for its screen. */
    static Fragment drawer(KenyaMainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.listDrawer);
        Fragment before = screen(main);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.waitUntil(() -> screen(main) != before && screen(main).getView() != null);
        return screen(main);
    }

    /** Taps a view of the current screen and waits for the next screen. */
    static Fragment tapToNext(KenyaMainActivity main, int viewId) {
        Fragment before = screen(main);
        before.getView().findViewById(viewId).performClick();
        TestSupport.waitUntil(() -> screen(main) != before && screen(main).getView() != null);
        return screen(main);
    }

    static Fragment screen(KenyaMainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void type(Fragment screen, int viewId, String text) {
        ((EditText) screen.getView().findViewById(viewId)).setText(text);
    }

    static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /** Waits for a showing dialog that holds the view id. */
    static Dialog dialog(int viewId) {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Whether some text view of the activity's window (snackbars included) shows the text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
