/*
 * Covers drawer entry 3 in four flows: the first page of history and tapping into a transaction,
 * loading a second page by scrolling, a till with no history, and mailing a report for a date
 * range. The range is chosen through the report dialog's date pickers. The stub backend's mail
 * store then shows what was sent.
 */
package com.norlato.merchant.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.stub.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** India drawer 3: the till's transactions, a transaction's details, the emailed report. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    /**
     * Opens drawer entry 3 and returns its history ListView. The adapter fills in later, so
     * callers wait on its count.
     */
    private ListView history(MainActivity main) {
        Fragment screen = TestSupport.drawer(main, 3);
        return (ListView) screen.getView().findViewById(R.id.id_ac_history_view);
    }

    @Test
    public void historyNewestFirstAndTapOpensDetails() {
        TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        ListView list = history(main);
        // The first page holds 10 rows.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 10);

        // Row 0 is the newest transaction, so its details are those of the latest recorded sale.
        TestSupport.tapRow(list, 0);
        // The details fragment replaces the list, so the test waits until the current screen has
        // the reference field before it reads anything.
        TestSupport.waitUntil(() -> TestSupport.screen(main).getView().findViewById(R.id.trxn_ref_id_1) != null);
        View details = TestSupport.screen(main).getView();
        assertEquals("TX26010", TestSupport.text(details, R.id.trxn_ref_id_1));
        assertEquals("Vodafone", TestSupport.text(details, R.id.service_id_1));
        assertEquals("9812345608", TestSupport.text(details, R.id.transaction_number_id_1));
        assertEquals("349", TestSupport.text(details, R.id.transaction_amount_id_1));
        assertEquals("Success", TestSupport.text(details, R.id.transaction_status_id_1));
        assertEquals("08 Dec 2026 13:13", TestSupport.text(details, R.id.transaction_date_id_1));
    }

    @Test
    public void scrollingToTheBottomLoadsTheSecondPage() {
        TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        ListView list = history(main);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 10);

        // the user drags the list to its bottom
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The touch-scroll state comes first so the listener treats the following scroll as the
        // user dragging.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible 4 plus 6 visible makes 10, equal to the total of 10, so the last row is on
        // screen and the next page is requested.
        scroll.onScroll(list, 4, 6, 10);
        // The second page adds 2 rows, making 12.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 12);
        // Index 11 is the last row of the second page, so it is the oldest transaction in the
        // history.
        View last = list.getAdapter().getView(11, null, list);
        assertEquals("Airtel", TestSupport.text(last, R.id.sourceNameText));
        assertEquals("9812345601", TestSupport.text(last, R.id.sourceIdentifierText));
    }

    @Test
    public void aTillWithNoTransactionsIsToldSo() {
        TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL02", "pass123");
        ListView list = history(main);
        TestSupport.waitUntil(() -> TestSupport.shows(main, "No data found !"));
        // With no history the adapter is still set but holds 0 rows, next to the "No data found !"
        // message.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void reportForADateRangeIsMailed() throws Exception {
        Backend backend = TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        Fragment screen = TestSupport.drawer(main, 3);
        screen.getView().findViewById(R.id.reports_tv_id).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Months are zero-based as in DatePickerDialog, so 8 is the ninth month, which the field
        // then shows as "Sep".
        pickDate(popup, R.id.fromdate, 2026, 8, 1);
        pickDate(popup, R.id.todate, 2026, 8, 30);
        assertEquals("01-Sep-26", TestSupport.text(popup.findViewById(android.R.id.content), R.id.fromdate));
        popup.findViewById(R.id.generate).performClick();

        // The result arrives in a new dialog, so the test waits until the latest dialog has the
        // message view.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.error_wallet_msg_id) != null);
        assertTrue(TestSupport.text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.error_wallet_msg_id)
                .contains("sent to your email"));
        JSONObject mail = backend.store.list("mails").getJSONObject(0);
        assertEquals("ravi@shop.example", mail.getString("to"));
        // The chosen range takes in two transactions, and the mail's total of 248.0 is compared
        // within 0.001 because it is a double.
        assertEquals(2, mail.getJSONArray("lines").length());
        assertEquals(248.0, mail.getDouble("total"), 0.001);
    }

    /**
     * Tapping the field opens a DatePickerDialog as the latest dialog. The helper sets the date on
     * it and presses OK, then idles the main looper so the posted update reaches the field before
     * the caller reads it.
     */
    private static void pickDate(Dialog popup, int field, int year, int month, int day) {
        popup.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
