package com.norlato.merchant.kenya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;

import java.time.Duration;

/** The Kenya merchant as a user of the services home: picks a service, fills, taps, reads the float. */
final class Kenya {
    private Kenya() {
    }

    /** Taps the home tile of a service category (0 airtime, 1 bills, 2 satellite TV, 3 mobile money, 4 wallet). */
    static View service(KenyaMainActivity main, int tile) {
        GridView grid = (GridView) TestSupport.screen(main).getView().findViewById(R.id.kenya_service_grid);
        TestSupport.tapRow(grid, tile);
        settle();
        return TestSupport.screen(main).getView();
    }

    /** Lets the main looper run, layout (spinner selections) included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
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

    /** On a confirm screen: Confirm, then the till password. */
    static void confirmWithTillPassword(KenyaMainActivity main, String password) {
        TestSupport.click(TestSupport.screen(main).getView(), R.id.confirm_pay);
        Dialog till = TestSupport.dialog(R.id.till_id);
        ((EditText) till.findViewById(R.id.till_id)).setText(password);
        till.findViewById(R.id.till_button_id).performClick();
    }
}
