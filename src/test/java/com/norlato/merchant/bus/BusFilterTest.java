package com.norlato.merchant.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.busticket.ServiceProviderBusList_Fragment;
import com.norlato.merchant.busticket.SortingDataFragment;
import com.norlato.merchant.util.PreferenceConnector;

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
        TestSupport.waitUntil(() -> ((ListView) list.findViewById(R.id.provide_list)).getAdapter() != null);
        TestSupport.click(list, R.id.custom_img_action_profile);
        SortingDataFragment filter = TestSupport.next(SortingDataFragment.class);
        TestSupport.waitUntil(() -> "True".equals(PreferenceConnector.readString(filter, "DATABASE_ACTIVE", "")));
        TestSupport.click(filter, R.id.travel);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listView1) != null);
        ListView operators = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        View srs = operators.getAdapter().getView(BusUi.row(operators, "SRS Travels"), null, operators);
        srs.findViewById(R.id.checkBox1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        TestSupport.click(filter, R.id.apply_sort);

        ServiceProviderBusList_Fragment filtered = TestSupport.next(ServiceProviderBusList_Fragment.class);
        ListView rows = (ListView) filtered.findViewById(R.id.provide_list);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        BusUi.clickRow(rows, "SRS Travels");
        Intent seats = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("R102", seats.getStringExtra("Route_id"));
    }
}
