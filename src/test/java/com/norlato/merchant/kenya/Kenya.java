package com.norlato.merchant.kenya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlato.merchant.KenyaLoginMerchantAcitivity;
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Kenya merchant as a user: logs in, picks a service on the home screen, fills and taps, reads the screen. */
final class Kenya {
    private Kenya() {
    }

    /** Logs in on the Kenya login screen and opens the main screen it goes to (the services home). */
    static KenyaMainActivity login(String till, String password) {
        TestSupport.backend();
        // a phone has an Android id (the app sends it as posSerialNo); Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        KenyaLoginMerchantAcitivity login = Robolectric.buildActivity(KenyaLoginMerchantAcitivity.class).setup().get();
        ((EditText) login.findViewById(R.id.till_id_et)).setText(till);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return (KenyaMainActivity) next(login);
    }

    /** Waits for the activity that one started, and opens it. */
    static Activity next(Activity from) {
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        settle();
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the home tile of a service category (0 airtime, 1 bills, 2 satellite TV, 3 mobile money, 4 wallet). */
    static View service(KenyaMainActivity main, int tile) {
        GridView grid = (GridView) screen(main).getView().findViewById(R.id.kenya_service_grid);
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        settle();
        return screen(main).getView();
    }

    static Fragment screen(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Lets the main looper run, layout (spinner selections) included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    static void pick(View root, int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        settle();
    }

    /** The float shown at the right of the action bar. */
    static String floatShown(KenyaMainActivity main) {
        ViewGroup block = (ViewGroup) ((ViewGroup) main.getSupportActionBar().getCustomView()).getChildAt(0);
        return ((TextView) block.getChildAt(1)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a shown dialog that holds the view id (dialogs are filled from background tasks). */
    static Dialog dialog(int id) {
        Dialog[] found = new Dialog[1];
        TestSupport.waitUntil(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                    found[0] = dialogs.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** On a confirm screen: Confirm, then the till password. */
    static void confirmWithTillPassword(KenyaMainActivity main, String password) {
        tap(screen(main).getView(), R.id.confirm_pay);
        Dialog till = dialog(R.id.till_id);
        ((EditText) till.findViewById(R.id.till_id)).setText(password);
        till.findViewById(R.id.till_button_id).performClick();
    }
}
