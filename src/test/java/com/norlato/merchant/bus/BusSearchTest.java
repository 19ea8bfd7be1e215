/*
 * Robolectric tests that drive the bus search through BusUi the way a user would. One test checks
 * that the Bangalore to Chennai search lists three buses and that the KPN Travels row shows its
 * coach type, seats, times and fare. The other checks that a route with no buses shows an alert,
 * and that cancelling it opens the search screen again.
 */
package com.norlato.merchant.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.busticket.BusSearchFragment;
import com.norlato.merchant.busticket.ServiceProviderBusList_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusSearchTest {
    @Test
    public void searchListsTheBusesOfTheRoute() {
        // Each test first calls TestSupport.backend(); the other bus tests use the Backend it
        // returns to edit data before the app reads it.
        TestSupport.backend();
        ServiceProviderBusList_Fragment list = BusUi.search("Bangalore", "Chennai");
        ListView rows = (ListView) list.findViewById(R.id.provide_list);
        // The adapter is set only once the search result arrives, so the test waits for it before
        // reading the count.
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        // BusUi.row finds the index of the row whose rendered text contains the operator name.
        // getView renders that row afresh, and texts joins every TextView in it, one per line.
        String kpn = BusUi.texts(rows.getAdapter().getView(BusUi.row(rows, "KPN Travels"), null, rows));
        // The whole row text is the failure message, so a failing run shows what the row held.
        assertTrue(kpn, kpn.contains("A/C Sleeper (2+1)") && kpn.contains("24 seats")
                && kpn.contains("09:30 PM-04:45 AM") && kpn.contains("INR 900"));
    }

    @Test
    public void noBusOnThatRouteShowsTheAlertAndGoesBackToSearch() {
        TestSupport.backend();
        BusUi.search("Mumbai", "Chennai");
        // dialogText returns an empty string while no dialog is shown, so this polls until the
        // alert is up.
        TestSupport.waitUntil(() -> BusUi.dialogText().contains("Opps !"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        // After Cancel the search screen must be the next one opened.
        TestSupport.next(BusSearchFragment.class);
    }
}
