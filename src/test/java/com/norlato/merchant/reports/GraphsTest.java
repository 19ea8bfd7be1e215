package com.norlato.merchant.reports;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.webkit.WebView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** India drawer 2: the dashboard's graph tabs show the totals of the recorded transactions. */
@RunWith(RobolectricTestRunner.class)
public class GraphsTest {

    private static String page(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void dashboardShowsTotalsPerMonthAndPerService() {
        TestSupport.backend();
        MainActivity main = India.login("INTILL01", "1234");
        Fragment dashboard = India.drawer(main, 2);

        WebView total = (WebView) dashboard.getView().findViewById(R.id.graph_column_tt_tx);
        TestSupport.waitUntil(() -> page(total).contains("2026"));
        // December 2026: three transactions, 10 + 1200 + 349
        assertTrue(page(total), page(total).contains("<td>Dec</td><td>3</td><td>1559.00</td>"));

        WebView services = (WebView) dashboard.getView().findViewById(R.id.graph_line_services);
        TestSupport.waitUntil(() -> page(services).contains("Vodafone"));
        // the newest week with sales: 8 December, one Vodafone recharge
        assertTrue(page(services), page(services).contains("<td>Vodafone</td><td>1</td>"));

        // choosing the year again lists its months and weeks; with no month chosen the toggle shows the year
        Spinner month = (Spinner) dashboard.getView().findViewById(R.id.ser_mn);
        TestSupport.waitUntil(() -> "MM".equals(month.getSelectedItem()) && month.getCount() == 5);
        dashboard.getView().findViewById(R.id.toggle_ser).performClick();
        TestSupport.waitUntil(() -> page(services).contains("<td>Vodafone</td><td>498.00</td>"));
    }
}
