package com.norlato.merchant.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.norlato.merchant.KenyaTransactionStatusActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.TransactionStatusActivity;
import com.norlato.merchant.util.DeviceListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Receipts: printed on a paired Bluetooth printer from the status screens, and saved as a PDF from the history. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    private BluetoothAdapter adapter;
    private BluetoothDevice printer;
    /** What the app writes to the printer's socket. */
    private PipedInputStream paper;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void bluetoothOnWithAPrinterInRange() throws IOException {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt printer");
        paper = new PipedInputStream(1 << 22);
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .setOutputStream(new PipedOutputStream(paper));
    }

    @Test
    public void indiaStatusScreenPrintsTheReceipt() throws Exception {
        JSONObject paid = new JSONObject().put("txnStatus", "Transaction Success").put("txnId", "TXIN7001")
                .put("txnDate", "2026-12-16 10:00:00").put("txnOperator", "Airtel Postpaid").put("txnMob", "9812345678")
                .put("txnAmount", "150").put("category", "Mobile Recharge");
        String bytes = printFrom(TransactionStatusActivity.class, paid);
        assertTrue(bytes.startsWith("\u001b@"));
        assertTrue(bytes.contains("TXN ID          : TXIN7001"));
        assertTrue(bytes.contains("AMOUNT          : RS 150"));
        assertTrue(bytes.contains("\u001dkH\u0008TXIN7001"));
    }

    @Test
    public void kenyaStatusScreenPrintsTheReceipt() throws Exception {
        JSONObject paid = new JSONObject().put("txnStatus", "Transaction Success").put("txnId", "TXKE7001")
                .put("txnDate", "2026-12-16 10:00:00").put("txnOperator", "SAFARICOM").put("txnMob", "712345678")
                .put("txnAmount", "100").put("category", "Purchase Airtime").put("txn_tokenno", "")
                .put("service_charge", "").put("vat", "").put("total_amount", "");
        String bytes = printFrom(KenyaTransactionStatusActivity.class, paid);
        assertTrue(bytes.contains("TXN ID          : TXKE7001"));
        assertTrue(bytes.contains("AMOUNT          : KSH 100"));
        assertTrue(bytes.contains("\u001dkH\u0008TXKE7001"));
    }

    @Test
    public void kenyaReceiptCarriesTheCharges() throws Exception {
        JSONObject paid = new JSONObject().put("txnStatus", "Transaction Success").put("txnId", "TXKE7002")
                .put("txnDate", "2026-12-16 10:00:00").put("txnOperator", "SAFARICOM").put("txnMob", "712345678")
                .put("txnAmount", "100").put("category", "Purchase Airtime").put("txn_tokenno", "")
                .put("service_charge", "10.00").put("vat", "1.60").put("total_amount", "111.60");
        String bytes = printFrom(KenyaTransactionStatusActivity.class, paid);
        assertTrue(bytes.contains("SERVICE CHARGE  : 10.00"));
        assertTrue(bytes.contains("VAT             : 1.60"));
    }

    @Test
    public void withNoPairedPrinterThePickerSaysSoAndBackLeavesTheDetails() throws Exception {
        MainActivity main = historyDetails();
        TestSupport.screen(main).getView().findViewById(R.id.print_reeipt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
        TextView none = (TextView) picker.findViewById(R.id.none_paired);
        assertTrue(none.isShown());
        assertEquals(picker.getString(R.string.none_paired), none.getText().toString());

        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSupport.waitUntil(() -> true);
        assertTrue(TestSupport.screen(main).getView().findViewById(R.id.download_bt).isShown());
        assertEquals(0, paper.available());
    }

    @Test
    public void historyReceiptPrintsWhenItsImageCannotBeKeptOnStorage() throws Exception {
        File notAFolder = File.createTempFile("storage", "");
        ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath().resolve("sdcard"));
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        MainActivity main = historyDetails();
        TestSupport.screen(main).getView().findViewById(R.id.print_reeipt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
        TestSupport.tapRow((ListView) picker.findViewById(R.id.paired_devices), 0);
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the logo, the title, two rules, outlet and agent, the rule below the rows and the thanks: GS v 0 images
        TestSupport.waitUntil(() -> received().split("\u001dv0", -1).length - 1 >= 8);
    }

    @Test
    public void historyDetailsDownloadsAPdfReceipt() throws Exception {
        MainActivity main = historyDetails();
        View details = TestSupport.screen(main).getView();
        String ref = TestSupport.text(details, R.id.trxn_ref_id_1);
        String service = TestSupport.text(details, R.id.service_id_1);
        assertTrue(ref.length() > 0);
        details.findViewById(R.id.download_bt).performClick();

        File pdf = new File(Environment.getExternalStorageDirectory(), "NorlaTo Receipts/" + service + "_receipt.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("Transaction Id : " + ref));
        reader.close();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(pdf.getPath(), viewer.getData().getPath());
        assertEquals(1, shadowOf(main.getApplication().getSystemService(android.app.NotificationManager.class))
                .size());
    }

    /** Logs in as INTILL01 and opens the details of the newest transaction of the history (drawer 3). */
    private static MainActivity historyDetails() {
        TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        ListView history = (ListView) TestSupport.drawer(main, 3).getView().findViewById(R.id.id_ac_history_view);
        TestSupport.waitUntil(() -> history.getCount() > 0);
        TestSupport.tapRow(history, 0);
        TestSupport.waitUntil(() -> TestSupport.screen(main).getView() != null
                && TestSupport.screen(main).getView().findViewById(R.id.download_bt) != null);
        return main;
    }

    private <T extends Activity> T statusScreen(Class<T> type, JSONObject paid) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type)
                .putExtra("transactionStatus", paid.toString());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the status screen, taps print, picks the paired printer; returns the bytes sent once the barcode is out. */
    private String printFrom(Class<? extends Activity> type, JSONObject paid) throws Exception {
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        Activity status = statusScreen(type, paid);
        status.findViewById(R.id.print_slip).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(status).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.paired_devices);
        TestSupport.tapRow(rows, 0);
        assertTrue(picker.isFinishing());
        shadowOf(status).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String ref = paid.getString("txnId");
        TestSupport.waitUntil(() -> received().contains("\u001dkH\u0008" + ref));
        assertEquals("Connect to printer.....", ShadowToast.getTextOfLatestToast());
        return received();
    }

    private String received() {
        try {
            while (paper.available() > 0) {
                byte[] chunk = new byte[paper.available()];
                printed.write(chunk, 0, paper.read(chunk));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new String(printed.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
