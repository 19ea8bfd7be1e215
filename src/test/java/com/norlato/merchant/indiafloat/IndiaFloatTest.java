package com.norlato.merchant.indiafloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.FloatDebitcardTransaction;
import com.norlato.merchant.LoginMerchantActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.fragment.BuyFloatDebitCard_Fragment;
import com.norlato.merchant.fragment.BuyFloatFragment;
import com.norlato.merchant.fragment.FloatTransferUserdetails;
import com.norlato.merchant.fragment.In_BuyFloatoptionFragment;
import com.norlato.stub.Backend;
import com.payu.sdk.ProcessPaymentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** India float from the home screen's drawer: online by card (PayU stand-in), offline request, status, transfer. */
@RunWith(RobolectricTestRunner.class)
public class IndiaFloatTest {
    private Backend backend;
    private MainActivity home;

    @Before
    public void logIn() throws Exception {
        backend = TestSupport.backend();
        backend.store.data.put("bank_holidays", new JSONArray());
        BaseFragmentActivity.imgPath = "";
        BuyFloatFragment.RESULT_LOAD_IMG = BuyFloatFragment.CAMERA_REQUEST = BuyFloatFragment.CAMERA_REQUESTfinal = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginMerchantActivity login = Robolectric.buildActivity(LoginMerchantActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.till_id_et)).setText("INTILL01");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("1234");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf((ListView) home.findViewById(R.id.listDrawer)).performItemClick(1);
        TestSupport.waitUntil(() -> screen() instanceof In_BuyFloatoptionFragment);
    }

    @Test
    public void unpaidCardPaymentShowsFailureAndAddsNoFloat() throws Exception {
        FloatDebitcardTransaction result = payByCard("4111111111111111", false);
        assertTrue(text(result, R.id.payment_statusid), text(result, R.id.payment_statusid).contains("has been failed"));
        assertEquals(5000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
        assertEquals("FAIL", backend.store.list("online_floats").getJSONObject(0).getString("status"));
    }

    @Test
    public void paidCardPaymentIsApprovedAndCreditsTheTill() throws Exception {
        FloatDebitcardTransaction result = payByCard("4111111111111111", true);
        assertEquals("Your online float of INR 1000.00 has been successfully approved.", text(result, R.id.payment_statusid));
        assertEquals(6000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
    }

    @Test
    public void invalidCardNumberIsFlaggedAndNotPaid() throws Exception {
        FloatDebitcardTransaction result = payByCard("4111111111111112", true);
        assertEquals("Invalid card number", text(result, R.id.trans_msg));
        assertEquals(5000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
    }

    @Test
    public void bankHolidayStopsOnlineFloat() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        backend.store.list("bank_holidays").put(new JSONObject().put("country_code", "UP_IN").put("date", today).put("name", "Diwali"));
        click(R.id.float_onl_layout);
        TestSupport.waitUntil(() -> alert().contains("Diwali"));
        assertTrue(screen() instanceof In_BuyFloatoptionFragment);
    }

    @Test
    public void offlineRequestWithReceiptPhotoIsRecordedPending() throws Exception {
        click(R.id.float_off_layout);
        TestSupport.waitUntil(() -> screen() instanceof BuyFloatFragment);
        type(R.id.float_id, "2500");
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        click(R.id.image_view_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoTV).performClick();
        IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "Umoja_reciept_IN.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        click(R.id.submit_request_btn);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.till_id)).setText("1234");
        password.findViewById(R.id.till_button_id).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buy_float_tv) != null);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.buy_float_tv).startsWith("Float request of INR 2500 has been placed"));
        JSONObject request = backend.store.list("float_requests").getJSONObject(0);
        assertEquals("Pending", request.getString("requestFloatStatus"));
        assertTrue(request.getInt("receiptImageBytes") > 0);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a progress dialog stayed up", shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void statusListsTheTillsRequestsNewestFirst() throws Exception {
        JSONArray requests = backend.store.list("float_requests");
        requests.put(request("FR1", "INTILL01", "Approved")).put(request("FR2", "INTILL02", "Pending"))
                .put(request("FR3", "INTILL01", "Pending"));
        click(R.id.float_status_layout);
        ListView list = (ListView) home.findViewById(R.id.id_transaction_lv);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(" FR3", text(newest, R.id.reference_idtxt));
        assertEquals(0xFFFF0000, ((TextView) newest.findViewById(R.id.transact_statustxt)).getCurrentTextColor());
        assertEquals(" FR1", text(list.getAdapter().getView(1, null, list), R.id.reference_idtxt));
    }

    @Test
    public void transferMovesFloatToTheOtherTill() throws Exception {
        openTransfer("INTILL02");
        TestSupport.waitUntil(() -> screen() instanceof FloatTransferUserdetails);
        assertEquals("Ravi Counter 2", text(home, R.id.merchant_tillname));
        transfer("1000");
        TestSupport.waitUntil(() -> alert().contains("balance: 1300.00"));
        assertEquals(4000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
        assertEquals(1300.0, backend.store.till("INTILL02").getDouble("till_float"), 0.001);
    }

    @Test
    public void unknownTillIsRefused() throws Exception {
        openTransfer("INTILL99");
        TestSupport.waitUntil(() -> home.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Till code does not exist in your account", text(home, android.support.design.R.id.snackbar_text));
        assertFalse(screen() instanceof FloatTransferUserdetails);
    }

    @Test
    public void amountAboveTheBalanceIsRefused() throws Exception {
        openTransfer("INTILL02");
        TestSupport.waitUntil(() -> screen() instanceof FloatTransferUserdetails);
        transfer("6000");
        TestSupport.waitUntil(() -> home.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertTrue(text(home, android.support.design.R.id.snackbar_text).startsWith("Insufficient float balance"));
        assertEquals(5000.0, backend.store.till("INTILL01").getDouble("till_float"), 0.001);
        assertEquals(300.0, backend.store.till("INTILL02").getDouble("till_float"), 0.001);
    }

    /** Online float of 1000 by card, through the PayU stand-in (paid only when the test says so); the result screen. */
    private FloatDebitcardTransaction payByCard(String card, boolean paid) throws Exception {
        click(R.id.float_onl_layout);
        TestSupport.waitUntil(() -> screen() instanceof BuyFloatDebitCard_Fragment);
        type(R.id.id_flfloat_amount, "1000");
        type(R.id.id_Fldebit_card_no, card);
        home.findViewById(R.id.id_Fldebit_card_no).requestFocus();
        home.findViewById(R.id.id_fldebit_holder_name).requestFocus();
        CharSequence cardError = ((EditText) home.findViewById(R.id.id_Fldebit_card_no)).getError();
        assertEquals(card.equals("4111111111111111") ? null : "Enter valid card number", cardError == null ? null : cardError.toString());
        type(R.id.id_fldebit_holder_name, "Ravi Kumar");
        type(R.id.id_fldebit_ccv, "123");
        ((Spinner) home.findViewById(R.id.id_flmn_spinner)).setSelection(12);
        ((Spinner) home.findViewById(R.id.id_flyr_spinn)).setSelection(2);
        TestSupport.waitUntil(() -> true);
        click(R.id.id_fldebit_paybtn);
        IntentForResult[] pay = new IntentForResult[1];
        TestSupport.waitUntil(() -> (pay[0] = shadowOf(home).getNextStartedActivityForResult()) != null
                && pay[0].intent.getComponent().getClassName().equals(ProcessPaymentActivity.class.getName()));
        if (paid) {
            ProcessPaymentActivity.payNext();
        }
        ProcessPaymentActivity payu = Robolectric.buildActivity(ProcessPaymentActivity.class, pay[0].intent).create().get();
        shadowOf(home).receiveResult(pay[0].intent, shadowOf(payu).getResultCode(), shadowOf(payu).getResultIntent());
        Intent[] shown = new Intent[1];
        TestSupport.waitUntil(() -> (shown[0] = shadowOf(home).getNextStartedActivity()) != null
                && shown[0].getComponent().getClassName().equals(FloatDebitcardTransaction.class.getName()));
        return Robolectric.buildActivity(FloatDebitcardTransaction.class, shown[0]).setup().get();
    }

    private void openTransfer(String tillCode) {
        click(R.id.float_transfer_layout);
        type(R.id.enter_tillcode, tillCode);
        type(R.id.conf_enter_tillcode, tillCode);
        click(R.id.submit_btn);
    }

    private void transfer(String amount) {
        type(R.id.enter_tillamount, amount);
        click(R.id.details_okbtn);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.till_id)).setText("1234");
        password.findViewById(R.id.till_button_id).performClick();
    }

    /** The device's media store, as far as the camera hand-over needs it: a scanned file keeps its Uri. */
    public static class DeviceMediaStore extends ContentProvider {
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static JSONObject request(String ref, String till, String status) throws Exception {
        return new JSONObject().put("requestFloatRefId", ref).put("till_code", till).put("country_code", "UP_IN")
                .put("bankName", "State Bank of India").put("paymode", "Cash").put("requestedDate", "2026-12-01 10:00:00")
                .put("requestFloatStatus", status).put("reqFloatAmount", "1500.00");
    }

    private static String alert() {
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        return shown == null ? "" : String.valueOf(shadowOf(shown).getMessage());
    }

    private Fragment screen() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void click(int id) {
        TestSupport.waitUntil(() -> home.findViewById(id) != null);
        home.findViewById(id).performClick();
        TestSupport.waitUntil(() -> true);
    }

    private void type(int id, String text) {
        TestSupport.waitUntil(() -> home.findViewById(id) != null);
        ((EditText) home.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
