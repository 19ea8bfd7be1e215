/*
 * Checks drawers 2 and 3 of the Kenya main screen against the stub backend. It covers the
 * dashboard graph tabs, the transaction history with one transaction's details and status, the
 * empty history, the emailed date-range report and reloading the history after another screen.
 * Unlike the other classes, each test calls TestSupport.backend() and logs in itself, so a test
 * can add records to the store before logging in. Results come from the screens, from the store's
 * mails list, and in one test from a private field of the details fragment read by reflection.
 */
package com.norlato.merchant.kenyafloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.fragment.KenyaTransactiondetailsfragment;
import com.norlato.stub.Backend;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Kenya drawer 2 and 3: the graph tabs, the transactions with a transaction's details and status, the mailed report. */
@RunWith(RobolectricTestRunner.class)
public class KenyaReportsTest {

    @Test
    public void dashboardHasTotalServicesAndOutletTabs() {
        TestSupport.backend();
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        View dashboard = TestSupport.drawer(main, 2).getView();
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.pager);
        // Three tabs, the third titled Outlets.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Outlets", pager.getAdapter().getPageTitle(2));
        WebView outlets = (WebView) dashboard.findViewById(R.id.graph_line_outlet);
        // Waits until the outlet graph's WebView has loaded data, and that data includes the
        // outlet code.
        TestSupport.waitUntil(() -> shadowOf(outlets).getLastLoadDataWithBaseURL() != null
                && shadowOf(outlets).getLastLoadDataWithBaseURL().data.contains("OUTKE01"));
    }

    @Test
    public void transactionDetailsAndItsStatus() throws Exception {
        Backend backend = TestSupport.backend();
        // Adds a transaction of 2000 with a service charge of 50 before login, so it appears in
        // the history.
        backend.store.record(backend.store.till("KETILL01"), "Mobile Money", "M-Pesa Deposit", "712000003", 2000, 50,
                "Transaction Success");
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        ListView list = (ListView) TestSupport.drawer(main, 3).getView().findViewById(R.id.id_ac_history_view);
        // With the added record the list has 3 rows, and row 0 is the added M-Pesa deposit.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("M-Pesa Deposit", TestSupport.text(list.getAdapter().getView(0, null, list), R.id.sourceNameText));

        TestSupport.tapRow(list, 0);
        TestSupport.waitUntil(() -> TestSupport.screen(main) instanceof KenyaTransactiondetailsfragment);
        Fragment details = TestSupport.screen(main);
        assertEquals("Success", TestSupport.text(details.getView(), R.id.transaction_status_id_1));
        assertEquals("50.00", TestSupport.text(details.getView(), R.id.till_service_charge));
        // 8.00 is 16 percent of the 50 charge, and the VAT row is shown.
        assertEquals("8.00", TestSupport.text(details.getView(), R.id.till_vat));
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.vat_lay).getVisibility());
        // The status reply is kept in the private field jsondatakplc, so it is read by reflection.
        Field kept = KenyaTransactiondetailsfragment.class.getDeclaredField("jsondatakplc");
        kept.setAccessible(true);
        JSONObject status = (JSONObject) kept.get(details);
        // The field fills after the status request returns, so the test waits until it has a
        // status key.
        TestSupport.waitUntil(() -> status.has("status"));
        assertEquals("Transaction Success", status.getString("status"));
        // The amount comes back with two decimals.
        assertEquals("2000.00", status.getString("amount"));
    }

    @Test
    public void aTillWithNoTransactionsIsToldSo() {
        TestSupport.backend();
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL02", "pass123");
        ListView list = (ListView) TestSupport.drawer(main, 3).getView().findViewById(R.id.id_ac_history_view);
        // Waits for the empty-history message, then checks that the adapter has no rows.
        TestSupport.waitUntil(() -> TestSupport.shows(main, "No data found"));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void reportForADateRangeIsMailed() throws Exception {
        Backend backend = TestSupport.backend();
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        TestSupport.drawer(main, 3).getView().findViewById(R.id.reports_tv_id).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // DatePickerDialog.updateDate takes a zero-based month, so 10 and 11 are the eleventh and
        // twelfth months.
        pickDate(popup, R.id.fromdate, 2026, 10, 1);
        pickDate(popup, R.id.todate, 2026, 11, 31);
        popup.findViewById(R.id.generate).performClick();

        Dialog sent = TestSupport.dialog(R.id.error_wallet_msg_id);
        assertTrue(TestSupport.text(sent.findViewById(android.R.id.content), R.id.error_wallet_msg_id).contains("sent to your email"));
        JSONObject mail = backend.store.list("mails").getJSONObject(0);
        assertEquals("wanjiku@duka.example", mail.getString("to"));
        // The mailed report lists two lines for that range.
        assertEquals(2, mail.getJSONArray("lines").length());
    }

    /**
     * Taps the field to open a date picker, sets the date and presses OK. It waits for the picker
     * to close so the next getLatestDialog call does not return it.
     */
    private static void pickDate(Dialog popup, int field, int year, int month, int day) {
        popup.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> !picker.isShowing());
    }

    @Test
    public void transactionsLoadAgainAfterAnotherScreen() {
        TestSupport.backend();
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        ListView list = (ListView) TestSupport.drawer(main, 3).getView().findViewById(R.id.id_ac_history_view);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);
        // Records the row count so the reloaded list can be compared with it.
        int rows = list.getAdapter().getCount();
        // Opens the feedback screen, then goes back to the history.
        TestSupport.drawer(main, 6);
        main.onBackPressed();
        // Waits until the history screen's list is back on screen before reading it.
        TestSupport.waitUntil(() -> TestSupport.screen(main).getView() != null
                && TestSupport.screen(main).getView().findViewById(R.id.id_ac_history_view) != null);
        ListView again = (ListView) TestSupport.screen(main).getView().findViewById(R.id.id_ac_history_view);
        // The reloaded list must show the same number of rows as before.
        TestSupport.waitUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == rows);
    }
}
