/*
 * Drives the India float screens from drawer row 1 of the home screen against the stubbed Backend,
 * then checks both the UI and the JSON records in backend.store. The online path fills the card
 * form and passes through ProcessPaymentActivity. The result is fed back to home and read off a
 * FloatDebitcardTransaction activity. The offline path submits an amount with a receipt photo or a
 * bank reference, then the till password. Status and transfer tests seed or read float_requests
 * and each till's till_float. Setup resets backend data and static fields before login, so the
 * tests share no state through them.
 */
package com.norlato.merchant.indiafloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.FloatDebitcardTransaction;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.fragment.BuyFloatDebitCard_Fragment;
import com.norlato.merchant.fragment.BuyFloatFragment;
import com.norlato.merchant.fragment.FloatTransferUserdetails;
import com.norlato.merchant.fragment.In_BuyFloatoptionFragment;
import com.norlato.stub.Backend;
import com.payu.sdk.ProcessPaymentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** India float from the home screen's drawer: online by card (PayU stand-in), offline request, status, transfer. */
@RunWith(RobolectricTestRunner.class)
public class IndiaFloatTest {
    /**
     * The stubbed server for the current test; its store holds the lists and till records the
     * assertions read.
     */
    private Backend backend;
    /**
     * The logged-in home activity; answersThatComeAfterTheScreenIsGoneAreDropped replaces it with
     * a fresh login partway through.
     */
    private MainActivity home;

    @Before
    public void logIn() throws Exception {
        backend = TestSupport.backend();
        // An empty holiday list lets the online float open. bankHolidayStopsOnlineFloat then adds
        // today to this same array.
        backend.store.data.put("bank_holidays", new JSONArray());
        // These are static fields, so a new activity does not reset them; they are set here before
        // login.
        BaseFragmentActivity.imgPath = "";
        BuyFloatFragment.RESULT_LOAD_IMG = BuyFloatFragment.CAMERA_REQUEST = BuyFloatFragment.CAMERA_REQUESTfinal = 0;
        home = TestSupport.indiaLogin("INTILL01", "pass123");
        // Drawer row 1 must open the float options screen, because every test clicks the float
        // layouts shown there.
        assertTrue(TestSupport.drawer(home, 1) instanceof In_BuyFloatoptionFragment);
    }

    @Test
    public void anInvalidCardIsFlaggedAndTheFailedPaymentAddsNoFloat() throws Exception {
        // The number ending 1112 draws the card error in fillInTheCardAndPay. The payment is also
        // not primed to pay, so the result screen reports a failure.
        FloatDebitcardTransaction result = payByCard("4111111111111112", false);
        assertTrue(TestSupport.text(result, R.id.payment_statusid), TestSupport.text(result, R.id.payment_statusid).contains("has been failed"));
        assertEquals("Invalid card number", TestSupport.text(result, R.id.trans_msg));
        assertEquals(5000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
        // Even a failed card payment leaves a record in online_floats, and its status is FAIL.
        assertEquals("FAIL", backend.store.list("online_floats").getJSONObject(0).getString("status"));
    }

    @Test
    public void paidCardPaymentIsApprovedAndCreditsTheTill() throws Exception {
        FloatDebitcardTransaction result = payByCard("4111111111111111", true);
        assertEquals("Your online float of INR 1000.00 has been successfully approved.", TestSupport.text(result, R.id.payment_statusid));
        // 5000 before plus the 1000 paid gives 6000.
        assertEquals(6000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
    }

    @Test
    public void backingOutOfThePaymentPageReportsTheFailure() throws Exception {
        // A null paid value makes payByCard return RESULT_CANCELED with no data, as if the user
        // left the payment page.
        FloatDebitcardTransaction result = payByCard("4111111111111111", null);
        assertTrue(TestSupport.text(result, R.id.payment_statusid).contains("has been failed"));
        assertEquals("FAIL", backend.store.list("online_floats").getJSONObject(0).getString("status"));
        assertEquals(5000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
    }

    @Test
    public void bankHolidayStopsOnlineFloat() throws Exception {
        // Locale.US keeps the date digits ASCII whatever the device locale, so the string matches
        // the holiday entry.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The holiday uses country code UP_IN, the same code request() gives India records.
        backend.store.list("bank_holidays").put(new JSONObject().put("country_code", "UP_IN").put("date", today).put("name", "Diwali"));
        TestSupport.click(home, R.id.float_onl_layout);
        // alert() gives an empty string while no alert is showing, so this waits until the
        // holiday's name appears.
        TestSupport.waitUntil(() -> alert().contains("Diwali"));
        assertTrue(TestSupport.screen(home) instanceof In_BuyFloatoptionFragment);
    }

    @Test
    public void offlineRequestWithReceiptPhotoIsRecordedPending() throws Exception {
        TestSupport.click(home, R.id.float_off_layout);
        TestSupport.waitUntil(() -> TestSupport.screen(home) instanceof BuyFloatFragment);
        TestSupport.type(home, R.id.float_id, "2500");
        TestSupport.click(home, R.id.image_view_button);
        TestSupport.takeAReceiptPhoto(home, "Umoja_reciept_IN.jpg");
        TestSupport.click(home, R.id.submit_request_btn);
        // The till password dialog is the latest dialog right after Submit.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.till_id)).setText("1234");
        password.findViewById(R.id.till_button_id).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buy_float_tv) != null);
        assertTrue(TestSupport.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.buy_float_tv).startsWith("Float request of INR 2500 has been placed"));
        JSONObject request = backend.store.list("float_requests").getJSONObject(0);
        assertEquals("Pending", request.getString("requestFloatStatus"));
        // A positive byte count shows that the photo reached the server with the request.
        assertTrue(request.getInt("receiptImageBytes") > 0);
        // Every dialog shown during the test is checked, so a progress dialog left open after the
        // reply fails here.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a progress dialog stayed up", shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void aReceiptPhotoThatCannotBeReadIsAskedForAgain() throws Exception {
        TestSupport.click(home, R.id.float_off_layout);
        TestSupport.waitUntil(() -> TestSupport.screen(home) instanceof BuyFloatFragment);
        TestSupport.type(home, R.id.float_id, "2500");
        TestSupport.click(home, R.id.image_view_button);
        // The chosen file cannot be read as an image. The request is still submitted, and the app
        // must turn it away before anything is stored.
        TestSupport.pickAFileThatIsNoImage(home);
        TestSupport.click(home, R.id.submit_request_btn);
        Dialog password = TestSupport.dialog(R.id.till_id);
        ((EditText) password.findViewById(R.id.till_id)).setText("1234");
        password.findViewById(R.id.till_button_id).performClick();
        TestSupport.waitUntil(() -> home.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("You must select image from gallery before you try to upload",
                TestSupport.text(home, android.support.design.R.id.snackbar_text));
        // No request reached the store, so the unreadable file stopped the upload.
        assertEquals(0, backend.store.list("float_requests").length());
    }

    @Test
    public void aBankReferenceAlreadyUsedIsRefusedWithTheServersReason() throws Exception {
        // Seeds an approved request that already uses SBI4471, so the new request repeats that
        // bank reference.
        backend.store.list("float_requests").put(request("FR9", "INTILL01", "Approved").put("bankRefNumber", "SBI4471"));
        requestByReference("SBI4471");
        TestSupport.waitUntil(() -> home.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("This bank reference number is already used", TestSupport.text(home, android.support.design.R.id.snackbar_text));
        // The list still holds only the seeded request, so the refused one was not added.
        assertEquals(1, backend.store.list("float_requests").length());
    }

    @Test
    public void answersThatComeAfterTheScreenIsGoneAreDropped() throws Exception {
        // backend.hold keeps the receipt upload's answer back until the latch is released, so the
        // answer arrives after recreate has replaced the screen. This half passes as long as that
        // late answer throws nothing.
        CountDownLatch held = backend.hold("/service/uploadImage/bankReceipt");
        requestByReference("SBI4472");
        home.recreate(); // the phone is turned
        TestSupport.release(held);

        // A fresh login gives a live home activity for the second half, after the first was
        // recreated.
        home = TestSupport.indiaLogin("INTILL01", "pass123");
        // This time the service charge answer is held back while the card form is submitted.
        held = backend.hold("/service/paymentChannelTrns/calculateServiceCharge");
        TestSupport.drawer(home, 1);
        fillInTheCardAndPay("4111111111111111");
        home.recreate();
        TestSupport.release(held);
        // No online float was recorded, so the late service charge answer did not carry the
        // payment on.
        assertEquals(0, backend.store.list("online_floats").length());
    }

    @Test
    public void statusListsTheTillsRequestsNewestFirst() throws Exception {
        JSONArray requests = backend.store.list("float_requests");
        // Two of the three requests belong to INTILL01; FR3 is added last.
        requests.put(request("FR1", "INTILL01", "Approved")).put(request("FR2", "INTILL02", "Pending"))
                .put(request("FR3", "INTILL01", "Pending"));
        TestSupport.click(home, R.id.float_status_layout);
        ListView list = (ListView) home.findViewById(R.id.id_transaction_lv);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        // Only INTILL01's two requests are listed; FR2 belongs to INTILL02.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        // The reference is shown with a leading space, and the entry added last comes first.
        assertEquals(" FR3", TestSupport.text(newest, R.id.reference_idtxt));
        // 0xFFFF0000 is opaque red (Color.RED), the colour asserted for FR3's Pending status.
        assertEquals(0xFFFF0000, ((TextView) newest.findViewById(R.id.transact_statustxt)).getCurrentTextColor());
        assertEquals(" FR1", TestSupport.text(list.getAdapter().getView(1, null, list), R.id.reference_idtxt));
    }

    @Test
    public void transferMovesFloatToTheOtherTill() throws Exception {
        openTransfer("INTILL02");
        TestSupport.waitUntil(() -> TestSupport.screen(home) instanceof FloatTransferUserdetails);
        // The transfer details screen shows the target till's name, loaded from the server.
        assertEquals("Ravi Counter 2", TestSupport.text(home, R.id.merchant_tillname));
        transfer("1000");
        TestSupport.waitUntil(() -> alert().contains("balance: 1300.00"));
        // 1000 moves from INTILL01 (5000 to 4000) to INTILL02 (300 to 1300).
        assertEquals(4000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
        assertEquals(1300.0, backend.store.till("INTILL02").getDouble("till_float"), 0.001);
    }

    @Test
    public void unknownTillIsRefused() throws Exception {
        // INTILL99 is not a till in the store, so the server refuses it before the details screen
        // opens.
        openTransfer("INTILL99");
        TestSupport.waitUntil(() -> home.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Till code does not exist in your account", TestSupport.text(home, android.support.design.R.id.snackbar_text));
        assertFalse(TestSupport.screen(home) instanceof FloatTransferUserdetails);
    }

    @Test
    public void amountAboveTheBalanceIsRefused() throws Exception {
        openTransfer("INTILL02");
        TestSupport.waitUntil(() -> TestSupport.screen(home) instanceof FloatTransferUserdetails);
        // 6000 is more than INTILL01's 5000, and neither till's float changes.
        transfer("6000");
        TestSupport.waitUntil(() -> home.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertTrue(TestSupport.text(home, android.support.design.R.id.snackbar_text).startsWith("Insufficient float balance"));
        assertEquals(5000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
        assertEquals(300.0, backend.store.till("INTILL02").getDouble("till_float"), 0.001);
    }

    /** Online float of 1000 by card, through the PayU stand-in (paid only when the test says so); the result screen. */
    private FloatDebitcardTransaction payByCard(String card, Boolean paid) throws Exception {
        // paid has three states. null cancels the payment, true primes ProcessPaymentActivity with
        // payNext before it is built, and false builds it unprimed.
        fillInTheCardAndPay(card);
        // A one-slot array lets the lambda below store the intent it finds, since a lambda can
        // only capture an effectively final local.
        IntentForResult[] pay = new IntentForResult[1];
        // Each poll takes the next queued activity-for-result start, so this keeps polling until
        // the one started is ProcessPaymentActivity.
        TestSupport.waitUntil(() -> (pay[0] = shadowOf(home).getNextStartedActivityForResult()) != null
                && pay[0].intent.getComponent().getClassName().equals(ProcessPaymentActivity.class.getName()));
        if (paid == null) {
            // the user backs out of the payment page: no result data comes back
            shadowOf(home).receiveResult(pay[0].intent, Activity.RESULT_CANCELED, null);
        } else {
            if (paid) {
                ProcessPaymentActivity.payNext();
            }
            // Builds and creates the payment activity from the intent home sent. Its result code
            // and intent are then handed back to home as its activity result.
            ProcessPaymentActivity payu = Robolectric.buildActivity(ProcessPaymentActivity.class, pay[0].intent).create().get();
            shadowOf(home).receiveResult(pay[0].intent, shadowOf(payu).getResultCode(), shadowOf(payu).getResultIntent());
        }
        Intent[] shown = new Intent[1];
        // Waits in the same way for home to start FloatDebitcardTransaction.
        TestSupport.waitUntil(() -> (shown[0] = shadowOf(home).getNextStartedActivity()) != null
                && shown[0].getComponent().getClassName().equals(FloatDebitcardTransaction.class.getName()));
        // setup() runs the result activity through its lifecycle until it is visible, so its text
        // views are filled in before they are read.
        return Robolectric.buildActivity(FloatDebitcardTransaction.class, shown[0]).setup().get();
    }

    /** An offline float request of 2500 with a bank reference number and no receipt photo. */
    private void requestByReference(String reference) {
        TestSupport.click(home, R.id.float_off_layout);
        TestSupport.waitUntil(() -> TestSupport.screen(home) instanceof BuyFloatFragment);
        TestSupport.type(home, R.id.float_id, "2500");
        TestSupport.type(home, R.id.refrence_id, reference);
        TestSupport.click(home, R.id.submit_request_btn);
        Dialog password = TestSupport.dialog(R.id.till_id);
        ((EditText) password.findViewById(R.id.till_id)).setText("1234");
        password.findViewById(R.id.till_button_id).performClick();
    }

    /** Online float of 1000 by card: opens the form, fills it in (the card number is checked as it loses focus) and taps Pay. */
    private void fillInTheCardAndPay(String card) {
        TestSupport.click(home, R.id.float_onl_layout);
        TestSupport.waitUntil(() -> TestSupport.screen(home) instanceof BuyFloatDebitCard_Fragment);
        TestSupport.type(home, R.id.id_flfloat_amount, "1000");
        TestSupport.type(home, R.id.id_Fldebit_card_no, card);
        // Moving focus onto the card field and then onto the holder name makes the card field lose
        // focus, which triggers its check.
        home.findViewById(R.id.id_Fldebit_card_no).requestFocus();
        home.findViewById(R.id.id_fldebit_holder_name).requestFocus();
        CharSequence cardError = ((EditText) home.findViewById(R.id.id_Fldebit_card_no)).getError();
        // Only 4111111111111111 leaves no error; any other number must carry exactly this message.
        assertEquals(card.equals("4111111111111111") ? null : "Enter valid card number", cardError == null ? null : cardError.toString());
        TestSupport.type(home, R.id.id_fldebit_holder_name, "Ravi Kumar");
        TestSupport.type(home, R.id.id_fldebit_ccv, "123");
        ((Spinner) home.findViewById(R.id.id_flmn_spinner)).setSelection(12);
        ((Spinner) home.findViewById(R.id.id_flyr_spinn)).setSelection(2);
        TestSupport.waitUntil(() -> true);
        TestSupport.click(home, R.id.id_fldebit_paybtn);
    }

    /**
     * Types the till code into both the entry and the confirmation field, then submits.
     */
    private void openTransfer(String tillCode) {
        TestSupport.click(home, R.id.float_transfer_layout);
        TestSupport.type(home, R.id.enter_tillcode, tillCode);
        TestSupport.type(home, R.id.conf_enter_tillcode, tillCode);
        TestSupport.click(home, R.id.submit_btn);
    }

    /**
     * Enters the amount, taps OK and gives INTILL01's till password, 1234, in the dialog that
     * opens.
     */
    private void transfer(String amount) {
        TestSupport.type(home, R.id.enter_tillamount, amount);
        TestSupport.click(home, R.id.details_okbtn);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.till_id)).setText("1234");
        password.findViewById(R.id.till_button_id).performClick();
    }

    /**
     * Builds a float_requests record with a fixed country code, bank, pay mode, date and amount.
     * Only the reference, till and status change between calls.
     */
    private static JSONObject request(String ref, String till, String status) throws Exception {
        return new JSONObject().put("requestFloatRefId", ref).put("till_code", till).put("country_code", "UP_IN")
                .put("bankName", "State Bank of India").put("paymode", "Cash").put("requestedDate", "2026-12-01 10:00:00")
                .put("requestFloatStatus", status).put("reqFloatAmount", "1500.00");
    }

    /**
     * Returns an empty string while no alert has been shown, so contains checks in wait conditions
     * stay false until one appears.
     */
    private static String alert() {
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into "null" rather than throwing.
        return shown == null ? "" : String.valueOf(shadowOf(shown).getMessage());
    }
}
