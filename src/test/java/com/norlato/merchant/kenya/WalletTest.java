/*
 * Drives the wallet form, service index 4 on the Kenya home, through load, withdraw and transfer.
 * It checks each outcome both on screen and in the stub store's kenya_wallets list and till
 * records. walletService() fills and submits the form and confirms with the till password.
 * Withdraw and transfer then ask for an OTP, which otp() enters from the wallet record itself.
 * Refusals come back in an error dialog that refusal() reads. Wallet 700100200 starts at 2500, as
 * the wrong-OTP test expects, and KETILL02's float of 150 is below the 500 the last test tries to
 * load.
 */
package com.norlato.merchant.kenya;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.stub.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Kenya home, Wallet: load money, a transfer with its OTP, and the refusals (wrong OTP, inactive wallet, low float). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void seedState() {
        TestSupport.backend();
    }

    /**
     * Linear scan of kenya_wallets by wallet_no. A number not in the list gives null, and the
     * callers' optString or optDouble on that result would then throw a NullPointerException.
     */
    private static JSONObject wallet(String number) {
        JSONArray wallets = Backend.start().store.list("kenya_wallets");
        for (int i = 0; i < wallets.length(); i++) {
            if (wallets.optJSONObject(i).optString("wallet_no").equals(number)) {
                return wallets.optJSONObject(i);
            }
        }
        return null;
    }

    /** Fills the wallet form for a service (0 load, 1 withdraw, 2 transfer) and confirms with the till password. */
    private static void walletService(KenyaMainActivity main, int service, String walletNo, String amount, String idNumber,
                                      String tillPassword) {
        View form = Kenya.service(main, 4);
        Kenya.pick(form, R.id.operatorlist_spinner_id, service);
        TestSupport.type(form, R.id.customer_number_id, walletNo);
        TestSupport.type(form, R.id.amount_id, amount);
        TestSupport.type(form, R.id.identification_number_id, idNumber);
        TestSupport.click(form, R.id.pay_now_button);
        Kenya.confirmWithTillPassword(main, tillPassword);
    }

    private static String refusal() {
        Dialog dialog = TestSupport.dialog(R.id.error_wallet_msg_id);
        return TestSupport.text(dialog.getWindow().getDecorView(), R.id.error_wallet_msg_id);
    }

    /**
     * Types the code into the OTP dialog and submits it, then returns the dialog so a caller can
     * read the error text it shows after a wrong code.
     */
    private static Dialog otp(String code) {
        Dialog dialog = TestSupport.dialog(R.id.enter_otp_id);
        ((EditText) dialog.findViewById(R.id.enter_otp_id)).setText(code);
        dialog.findViewById(R.id.otp_button_id).performClick();
        Kenya.settle();
        return dialog;
    }

    @Test
    public void loadMoneyMovesFloatIntoTheWallet() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        // Loading 1000 into a wallet holding 2500 shows 3500.00, and the till float drops from
        // 20000 to 19000.
        walletService(main, 0, "700100200", "1000", "28765432", "1234");
        View status = TestSupport.next().getWindow().getDecorView();
        assertEquals("SUCCESS", TestSupport.text(status, R.id.wallet_trxn_status_id_1));
        assertEquals("Achieng Odhiambo", TestSupport.text(status, R.id.wallet_holder_name_1));
        assertEquals("3500.00", TestSupport.text(status, R.id.wallet_total_balance_1));
        assertEquals(19000.0, Backend.start().store.till("KETILL01").optDouble("till_float"), 0.001);
    }

    @Test
    public void transferMoneyAfterTheOtp() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        walletService(main, 2, "700100200", "500", "28765432", "1234");
        TestSupport.dialog(R.id.enter_otp_id);
        // Reads the OTP the backend stored on the sender's wallet, so the test needs no fixed
        // code.
        otp(wallet("700100200").optString("otp"));
        // After the OTP the current fragment is the transfer form, where the receiver's wallet
        // number goes.
        View transfer = TestSupport.screen(main).getView();
        TestSupport.type(transfer, R.id.customer_number_id, "700100201");
        TestSupport.click(transfer, R.id.pay_now_button);
        View status = TestSupport.next().getWindow().getDecorView();
        assertEquals("SUCCESS", TestSupport.text(status, R.id.wallet_trxn_status_id_1));
        assertEquals("700100201", TestSupport.text(status, R.id.receievr_wallet_no_1));
        // The sender goes from 2500 to 1975.00, so 525 leaves the wallet for a 500 transfer.
        assertEquals("1975.00", TestSupport.text(status, R.id.wallet_total_balance_1));
        assertEquals(650.0, wallet("700100201").optDouble("balance"), 0.001);
    }

    @Test
    public void aWrongOtpMovesNothing() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        // Service 1 is withdraw, which also goes through the OTP dialog.
        walletService(main, 1, "700100200", "300", "28765432", "1234");
        TestSupport.dialog(R.id.enter_otp_id);
        // Picks a code that surely differs from the stored one: 222222 if the OTP is 111111,
        // otherwise 111111.
        String wrong = wallet("700100200").optString("otp").equals("111111") ? "222222" : "111111";
        Dialog dialog = otp(wrong);
        assertEquals("Please Enter Valid OTP", TestSupport.text(dialog.getWindow().getDecorView(), R.id.error_otp_text));
        // The 300 withdrawal did not happen, so the balance stays at 2500.
        assertEquals(2500.0, wallet("700100200").optDouble("balance"), 0.001);
    }

    @Test
    public void anInactiveWalletIsRefused() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL01", "pass123");
        walletService(main, 0, "700100202", "200", "29876543", "1234");
        assertEquals("Wallet is not active. Please verify KYC to activate wallet.", refusal());
        // The inactive wallet keeps its 900.
        assertEquals(900.0, wallet("700100202").optDouble("balance"), 0.001);
    }

    @Test
    public void loadingMoreThanTheFloatIsRefused() {
        KenyaMainActivity main = TestSupport.kenyaLogin("KETILL02", "pass123");
        walletService(main, 0, "700100200", "500", "28765432", "5678");
        // KETILL02 holds 150, less than the 500 asked, so the load is refused and the float is
        // untouched.
        assertEquals("Insufficient Float Amount. Please recharge your account.", refusal());
        assertEquals(150.0, Backend.start().store.till("KETILL02").optDouble("till_float"), 0.001);
    }
}
