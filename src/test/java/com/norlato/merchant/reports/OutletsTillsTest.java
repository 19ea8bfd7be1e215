/*
 * Walks drawer entry 5 for a logged-in till: it waits for the details screen to fill, checks its
 * outlet and till fields, then taps through to the outlet list, comes back, and taps through to
 * the till list. Each list is read only after the adapter shows up, and rows are inflated from the
 * adapter rather than from laid-out children.
 */
package com.norlato.merchant.reports;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** India drawer 5: the till's outlet and till details, and from there the merchant's outlets and tills. */
@RunWith(RobolectricTestRunner.class)
public class OutletsTillsTest {

    @Test
    public void outletAndTillDetailsThenTheLists() {
        TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        View details = TestSupport.drawer(main, 5).getView();
        // The status field is the signal that the details have arrived, so the other fields are
        // read only after it shows "Active".
        TestSupport.waitUntil(() -> TestSupport.text(details, R.id.status_id_1).equals("Active"));
        assertEquals("OUTIN01", TestSupport.text(details, R.id.outlet_code_id_1));
        assertEquals("12 MG Road", TestSupport.text(details, R.id.outlet_address_id_1));
        assertEquals("INTILL01", TestSupport.text(details, R.id.till_code_id_1));
        assertEquals("Ravi Kumar", TestSupport.text(details, R.id.till_name_id_1));

        ListView outlets = (ListView) TestSupport.tapToNext(main, R.id.outlet_list_button).getView().findViewById(R.id.id_outlet_view);
        // The list has no adapter until its data arrives, so a non-null adapter means it has
        // loaded.
        TestSupport.waitUntil(() -> outlets.getAdapter() != null);
        // getView(0, null, outlets) builds the first row straight from the adapter, so the check
        // does not depend on layout having run.
        assertEquals("OUTIN01", TestSupport.text(outlets.getAdapter().getView(0, null, outlets), R.id.outlet_code2_id));

        // Going back returns to the details screen, where the till-list button is.
        main.onBackPressed();
        ListView tills = (ListView) TestSupport.tapToNext(main, R.id.till_list_button).getView().findViewById(R.id.id_till_view);
        TestSupport.waitUntil(() -> tills.getAdapter() != null);
        assertEquals(2, tills.getAdapter().getCount());
        // Index 1 is the second till, which differs from the logged-in one.
        View second = tills.getAdapter().getView(1, null, tills);
        assertEquals("INTILL02", TestSupport.text(second, R.id.till_code2_id));
        assertEquals("300.00", TestSupport.text(second, R.id.till_float2_id));
    }
}
