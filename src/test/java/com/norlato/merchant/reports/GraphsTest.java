package com.norlato.merchant.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.webkit.WebView;

import com.android.volley.NetworkDispatcher;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.stub.Backend;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** India drawer 2: the dashboard's graph tabs show the totals of the recorded transactions. */
@RunWith(RobolectricTestRunner.class)
public class GraphsTest {

    private static String page(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Runs the main looper a task at a time until the view shows the text: an answer still due from before (a week)
     * may land just after, in the same run of the looper.
     */
    private static void shows(WebView view, String text) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (!page(view).contains(text)) {
            assertTrue(page(view), System.currentTimeMillis() < end);
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
    }

    @Test
    public void dashboardShowsTotalsPerMonthAndPerService() throws Exception {
        TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        Fragment dashboard = TestSupport.drawer(main, 2);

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
        long dispatchers = dispatchers();
        dashboard.getView().findViewById(R.id.toggle_ser).performClick();
        shows(services, "<td>Vodafone</td><td>498.00</td>");
        // the toggle's request goes through the screen's queue: no new request threads
        assertEquals(dispatchers, dispatchers());
    }

    @Test
    public void aYearListThatCannotBeHadLeavesNoProgressShowing() {
        TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        System.setProperty("merchant.server", "http://127.0.0.1:1"); // nothing listens there
        int toasts = ShadowToast.shownToastCount();
        TestSupport.drawer(main, 2);
        // the year lists of both tabs fail
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() >= toasts + 2);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a progress dialog stayed up", shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void answersThatComeAfterTheScreenIsGoneAreDropped() {
        Backend backend = TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        CountDownLatch yearList = backend.hold("/service/dashboardMerchant/spinnerdatas/");
        CountDownLatch months = backend.hold("/service/spinnerYears/yChange");
        Fragment dashboard = TestSupport.drawer(main, 2);
        // the services tab has its year, and has asked for the year's months
        WebView services = (WebView) dashboard.getView().findViewById(R.id.graph_line_services);
        TestSupport.waitUntil(() -> page(services).contains("Vodafone"));
        main.recreate(); // the phone is turned
        TestSupport.release(yearList);
        TestSupport.release(months);
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
