package com.norlato.merchant.india;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.stub.Backend;

import org.robolectric.shadows.ShadowDialog;

/** The India merchant as a user of the home screen's services and their payments. */
final class In {
    private In() {
    }

    /** Taps the home screen's tile of a service and returns the form it opens. */
    static View service(MainActivity main, String name) {
        AdapterView<?> grid = (AdapterView<?>) TestSupport.screen(main).getView().findViewById(R.id.services_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).equals(name)) {
                Fragment home = TestSupport.screen(main);
                TestSupport.tapRow(grid, i);
                TestSupport.waitUntil(() -> TestSupport.screen(main) != home && TestSupport.screen(main).getView() != null);
                return TestSupport.screen(main).getView();
            }
        }
        throw new AssertionError("no service " + name);
    }

    /** On the confirm screen: Confirm pay, then the till password in its dialog. */
    static Dialog confirmWithTillPassword(View confirm, String password) {
        confirm.findViewById(R.id.confirm_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.till_id)).setText(password);
        dialog.findViewById(R.id.till_button_id).performClick();
        return dialog;
    }

    static double tillFloat(String till) {
        return Backend.start().store.till(till).optDouble("till_float");
    }
}
