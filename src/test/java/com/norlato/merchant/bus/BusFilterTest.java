/*
 * Runs the bus filter screen over a Bangalore to Chennai search and counts the buses listed
 * afterwards. Each filter opens a popup list of checkbox rows with a confirm button, and tick sets
 * exactly the wanted rows. The filter screen is used only once its DATABASE_ACTIVE preference
 * reads True. It is opened, backed out of and opened again before the filters are set. Tests cover
 * an operator filter that opens route R102, a departure window applied then cleared, and a drop
 * point or operator plus bus types within 06:00 to 08:00.
 */
package com.norlato.merchant.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.busticket.ServiceProviderBusList_Fragment;
import com.norlato.merchant.busticket.SortingDataFragment;
import com.norlato.merchant.util.PreferenceConnector;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BusFilterTest {
    @Test
    public void operatorFilterKeepsOnlyItsBusAndOpensThatBus() {
        TestSupport.backend();
        ServiceProviderBusList_Fragment list = BusUi.search("Bangalore", "Chennai");
        // The results list has no adapter until the search reply is shown.
        TestSupport.waitUntil(() -> ((ListView) list.findViewById(R.id.provide_list)).getAdapter() != null);
        TestSupport.click(list, R.id.custom_img_action_profile);
        SortingDataFragment filter = TestSupport.next(SortingDataFragment.class);
        TestSupport.waitUntil(() -> "True".equals(PreferenceConnector.readString(filter, "DATABASE_ACTIVE", "")));
        TestSupport.click(filter, R.id.travel);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
        ListView operators = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // getView builds the row for SRS Travels' position, and clicking its checkbox ticks that
        // operator.
        View srs = operators.getAdapter().getView(BusUi.row(operators, "SRS Travels"), null, operators);
        srs.findViewById(R.id.checkBox1).performClick();
        // button1 confirms the popup's ticks.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        TestSupport.click(filter, R.id.apply_sort);

        ServiceProviderBusList_Fragment filtered = TestSupport.next(ServiceProviderBusList_Fragment.class);
        ListView rows = (ListView) filtered.findViewById(R.id.provide_list);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        // Only the SRS Travels bus may remain after the operator filter.
        assertEquals(1, rows.getAdapter().getCount());
        BusUi.clickRow(rows, "SRS Travels");
        // Opening the row must start the seat screen for route R102.
        Intent seats = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("R102", seats.getStringExtra("Route_id"));
    }

    @Test
    public void aClearedDepartureWindowNoLongerFilters() {
        TestSupport.backend();
        ServiceProviderBusList_Fragment list = BusUi.search("Bangalore", "Chennai");
        TestSupport.waitUntil(() -> ((ListView) list.findViewById(R.id.provide_list)).getAdapter() != null);
        filterScreen(list).onBackPressed(); // leaves the tick lists empty
        SortingDataFragment filter = filterScreen(list);
        TestSupport.click(filter, R.id.travel);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
        ListView operators = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        operators.getAdapter().getView(BusUi.row(operators, "SRS Travels"), null, operators).findViewById(R.id.checkBox1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Sets a 05:00 to 06:00 window, which the test then clears.
        tick(filter, R.id.first_time, "05:00");
        tick(filter, R.id.second_time, "06:00");
        TestSupport.click(filter, R.id.apply_Time);
        // After applying, the window button reads CLEAR; the second click removes the window, so
        // only the operator filter stays and one bus is listed.
        assertEquals("CLEAR", TestSupport.text(filter, R.id.apply_Time));
        TestSupport.click(filter, R.id.apply_Time);
        TestSupport.click(filter, R.id.apply_sort);

        ListView rows = (ListView) TestSupport.next(ServiceProviderBusList_Fragment.class).findViewById(R.id.provide_list);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void aDropPointWithinADepartureWindow() {
        SortingDataFragment filter = filterScreenOfBangaloreToChennai();
        tick(filter, R.id.droping_point, "Tambaram");
        assertEquals(1, withinSixToEight(filter)); // SRS Travels leaves at 07:00 and stops at Tambaram
    }

    @Test
    public void anOperatorAndTwoBusTypesWithinADepartureWindow() {
        SortingDataFragment filter = filterScreenOfBangaloreToChennai();
        tick(filter, R.id.travel, "SRS Travels");
        // Two bus types are ticked together; with the operator and the window, one bus must
        // remain.
        tick(filter, R.id.bus_type, "SEATER NON A/C or SEMI SLEEPER NON A/C", "SLEEPER A/C");
        assertEquals(1, withinSixToEight(filter));
    }

    /**
     * Searches, then opens the filter screen, leaves it and opens it again before returning it.
     */
    private static SortingDataFragment filterScreenOfBangaloreToChennai() {
        TestSupport.backend();
        ServiceProviderBusList_Fragment list = BusUi.search("Bangalore", "Chennai");
        TestSupport.waitUntil(() -> ((ListView) list.findViewById(R.id.provide_list)).getAdapter() != null);
        filterScreen(list).onBackPressed(); // leaves the tick lists empty
        return filterScreen(list);
    }

    /** Ticks these entries, and only these, in the popup list of a filter. */
    private static void tick(SortingDataFragment filter, int field, String... entries) {
        // Tapping the field opens its popup list.
        TestSupport.click(filter, field);
        // The popup must be showing and its list loaded before rows are read.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).getAdapter() != null);
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            CheckBox box = (CheckBox) rows.getAdapter().getView(i, null, rows).findViewById(R.id.checkBox1);
            // Clicks only rows whose state differs from the wanted one. For example, wanting 06:00
            // when 05:00 is ticked and 06:00 is not clicks both rows.
            if (box.isChecked() != Arrays.asList(entries).contains(String.valueOf(rows.getAdapter().getItem(i)))) {
                box.performClick();
            }
        }
        // Confirms the popup so the ticks take effect.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
    }

    /** Applies a 06:00 to 08:00 departure window, then the filters; the number of buses listed. */
    private static int withinSixToEight(SortingDataFragment filter) {
        // From time first, then to time, then the window is applied before the filters.
        tick(filter, R.id.first_time, "06:00");
        tick(filter, R.id.second_time, "08:00");
        TestSupport.click(filter, R.id.apply_Time);
        TestSupport.click(filter, R.id.apply_sort);
        ListView rows = (ListView) TestSupport.next(ServiceProviderBusList_Fragment.class).findViewById(R.id.provide_list);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        return rows.getAdapter().getCount();
    }

    /**
     * Opens the filter screen from the results list and waits until DATABASE_ACTIVE reads True
     * before returning it.
     */
    private static SortingDataFragment filterScreen(ServiceProviderBusList_Fragment list) {
        TestSupport.click(list, R.id.custom_img_action_profile);
        SortingDataFragment filter = TestSupport.next(SortingDataFragment.class);
        TestSupport.waitUntil(() -> "True".equals(PreferenceConnector.readString(filter, "DATABASE_ACTIVE", "")));
        return filter;
    }
}
