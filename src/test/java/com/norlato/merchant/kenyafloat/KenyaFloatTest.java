/*
 * Checks the buy-float screen, drawer 1 on the Kenya main screen, against the stub backend. It
 * covers paying for float online with an M-Pesa confirmation code, requesting float against a bank
 * deposit with a receipt photo, and listing the till's requests. openBuyFloat() rebuilds the
 * backend, logs in as KETILL01 and opens drawer 1 before each test. payOnline() and
 * requestWithPhoto() walk a whole flow and stop where each test checks. The tests then read the
 * dialog, the snackbar, or the store's till, mpesa_payments and float_requests lists, and some add
 * records to the store first.
 */
package com.norlato.merchant.kenyafloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.stub.Backend;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Kenya drawer 1: buying float online by M-Pesa Pay Bill, requesting it for a bank deposit, the requests' status. */
@RunWith(RobolectricTestRunner.class)
public class KenyaFloatTest {
    private Backend backend;
    private KenyaMainActivity main;

    @Before
    public void openBuyFloat() {
        backend = TestSupport.backend();
        main = TestSupport.kenyaLogin("KETILL01", "pass123");
        TestSupport.drawer(main, 1);
    }

    /** Online: amount, then the M-Pesa phone and confirmation code; the answer dialog's message. */
    private String payOnline(String code) {
        // The amount is always 500, so a success ends at a balance of 20000 plus 500, which is
        // 20500.00.
        TestSupport.tapToNext(main, R.id.float_onl_layout);
        TestSupport.type(TestSupport.screen(main).getView(), R.id.enter_amount, "500");
        Fragment pay = TestSupport.tapToNext(main, R.id.submit_btn);
        // The Pay Bill screen must name the till code KETILL01.
        assertTrue(TestSupport.text(pay.getView(), R.id.text5).contains("KETILL01"));
        TestSupport.type(pay.getView(), R.id.enter_number, "0712345678");
        TestSupport.type(pay.getView(), R.id.enter_code, code);
        pay.getView().findViewById(R.id.payment_btn).performClick();
        Dialog answer = TestSupport.dialog(R.id.message_txt);
        // Joins title and message as "title: message", so callers compare one string, for example
        // "Success: Available Balance :20500.00".
        return TestSupport.text(answer.findViewById(android.R.id.content), R.id.title_txt) + ": "
                + TestSupport.text(answer.findViewById(android.R.id.content), R.id.message_txt);
    }

    @Test
    public void mpesaPaymentBuysFloat() throws Exception {
        assertEquals("Success: Available Balance :20500.00", payOnline("QKA7HX2M4P"));
        assertEquals(20500.0, backend.store.till("KETILL01").getDouble("till_float"), 0.001);
        // The matched payment record is marked used.
        assertTrue(backend.store.list("mpesa_payments").getJSONObject(0).getBoolean("used"));
    }

    @Test
    public void aWrongMpesaCodeIsRefused() throws Exception {
        // This code differs from the accepted one only in its last character. The title is FAIL
        // and the float stays at 20000.
        assertTrue(payOnline("QKA7HX2M4X").startsWith("FAIL: "));
        assertEquals(20000.0, backend.store.till("KETILL01").getDouble("till_float"), 0.001);
    }

    @Test
    public void aReceiptPhotoThatCannotBeReadIsAskedForAgain() throws Exception {
        Fragment form = TestSupport.tapToNext(main, R.id.float_off_layout);
        TestSupport.type(form.getView(), R.id.float_id, "2500");
        form.getView().findViewById(R.id.image_view_button).performClick();
        // Picks a file that is not an image, so the upload has no receipt to send.
        TestSupport.pickAFileThatIsNoImage(main);
        form.getView().findViewById(R.id.submit_request_btn).performClick();
        // Submitting asks for the till password in a dialog before anything is sent.
        Dialog password = TestSupport.dialog(R.id.till_id);
        ((EditText) password.findViewById(R.id.till_id)).setText("1234");
        password.findViewById(R.id.till_button_id).performClick();
        TestSupport.waitUntil(() -> main.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("You must select image from gallery before you try to upload",
                TestSupport.text(main, android.support.design.R.id.snackbar_text));
        // Nothing was stored, because the request stops at the snackbar.
        assertEquals(0, backend.store.list("float_requests").length());
    }

    @Test
    public void aBankReferenceAlreadyUsedIsRefusedWithTheServersReason() throws Exception {
        // Seeds a request for KETILL01 with the same bank reference, so the new one collides with
        // it.
        backend.store.list("float_requests").put(new JSONObject().put("requestFloatRefId", "FR8").put("till_code", "KETILL01")
                .put("country_code", "UP_KE").put("bankRefNumber", "DTB778899"));
        requestWithPhoto("DTB778899");
        TestSupport.waitUntil(() -> main.findViewById(android.support.design.R.id.snackbar_text) != null);
        // The snackbar shows the reason text the server sent back.
        assertEquals("This bank reference number is already used", TestSupport.text(main, android.support.design.R.id.snackbar_text));
    }

    @Test
    public void bankDepositWithReceiptPhotoIsRequested() throws Exception {
        requestWithPhoto("DTB778899");

        Dialog placed = TestSupport.dialog(R.id.buy_float_tv);
        // The message carries the 2500 that requestWithPhoto() enters.
        assertTrue(TestSupport.text(placed.findViewById(android.R.id.content), R.id.buy_float_tv)
                .startsWith("Float request of KSH 2500 has been placed successfully"));
        JSONObject request = backend.store.list("float_requests").getJSONObject(0);
        assertEquals("UP_KE", request.getString("country_code"));
        assertEquals("DTB", request.getString("bankName"));
        assertEquals("DTB778899", request.getString("bankRefNumber"));
        // The stored request records a non-zero image size, so the photo was sent.
        assertTrue(request.getInt("receiptImageBytes") > 0);
    }

    @Test
    public void statusListsTheTillsRequests() throws Exception {
        // Seeds one approved cheque request for KETILL01, which the status list must show.
        backend.store.list("float_requests").put(new JSONObject().put("requestFloatRefId", "FR7").put("till_code", "KETILL01")
                .put("country_code", "UP_KE").put("bankName", "Co-operative Bank").put("paymode", "Cheque")
                .put("requestedDate", "2026-12-01 10:00:00").put("requestFloatStatus", "Approved").put("reqFloatAmount", "3000.00"));
        ListView list = (ListView) TestSupport.tapToNext(main, R.id.float_status_layout).getView().findViewById(R.id.id_transaction_lv);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        // Exactly one row, the seeded request, shown with its bank name.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(TestSupport.shows(list.getAdapter().getView(0, null, list), "Co-operative Bank"));
    }

    /** A bank deposit request of 2500 with the reference number and a receipt photo from the camera. */
    private void requestWithPhoto(String reference) throws Exception {
        // Same form as the unreadable-photo test, plus a reference and a camera photo. It stops
        // after the till password, so each caller waits for its own result.
        Fragment form = TestSupport.tapToNext(main, R.id.float_off_layout);
        TestSupport.type(form.getView(), R.id.float_id, "2500");
        TestSupport.type(form.getView(), R.id.refrence_id, reference);
        form.getView().findViewById(R.id.image_view_button).performClick();
        TestSupport.takeAReceiptPhoto(main, "Umoja_reciept_KY.jpg");
        form.getView().findViewById(R.id.submit_request_btn).performClick();
        Dialog password = TestSupport.dialog(R.id.till_id);
        ((EditText) password.findViewById(R.id.till_id)).setText("1234");
        password.findViewById(R.id.till_button_id).performClick();
    }
}
