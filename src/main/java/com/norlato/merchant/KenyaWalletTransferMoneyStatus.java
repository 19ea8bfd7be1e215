/*
 * Shows a receipt for a wallet money transfer. onCreate reads the JSON string passed in the
 * "transactionStatus" intent extra, copies its fields into the String fields, and writes them into
 * the layout's text views, colouring the status green or red. The button and the back action both
 * open KenyaMainActivity and finish this screen, so the receipt cannot be returned to.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class KenyaWalletTransferMoneyStatus extends Activity{
	
	TextView _trxnRefId,_date,_status,_service,_recieverAcctNo,_senderAccNo,_amount,_totalBalance,
	_holderName;
	Button _doAnotherRecharge;
	String status,trxnRefId,amount,dateTime,walletHolderName,
	senderAccNo,recieverAcctNo,walletTotalBalance,serviceNameWallet;

	
			/**
			 * Kenyan locale currency formatter, used only for the amount; the total balance is
			 * shown exactly as received.
			 */
			NumberFormat format1=NumberFormat.getCurrencyInstance(new Locale("en", "KE"));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kenya_wallet_transfer_money_status);
		_trxnRefId = (TextView) findViewById(R.id.transaction_refrence_wallet_id_1);
		_date = (TextView) findViewById(R.id.wallet_trxn_date_1);
		_status = (TextView) findViewById(R.id.wallet_trxn_status_id_1);
		_service = (TextView) findViewById(R.id.wallet_service_name_id_1);
		_recieverAcctNo = (TextView) findViewById(R.id.receievr_wallet_no_1);
		_senderAccNo = (TextView) findViewById(R.id.sender_account_no_1);
		_amount = (TextView) findViewById(R.id.wallet_trxn_amt_1);
		_totalBalance = (TextView) findViewById(R.id.wallet_total_balance_1);
		_holderName = (TextView) findViewById(R.id.account_holder_name_1);
		_doAnotherRecharge = (Button) findViewById(R.id.do_another_recharge);

		String jsonString = getIntent().getStringExtra("transactionStatus");
		try {
			// getString throws JSONException for any missing key, so the screen is left before any
			// view is filled.
			JSONObject obj = new JSONObject(jsonString);
			status = obj.getString("txnStatus");
			trxnRefId = obj.getString("txnId");
			amount = obj.getString("txnAmount");
			dateTime = obj.getString("txnDate");
			walletHolderName = obj.getString("holderName");
			senderAccNo = obj.getString("sender");
			recieverAcctNo = obj.getString("reciever");
			walletTotalBalance = obj.getString("totalBalance");
			serviceNameWallet = obj.getString("serviceName");
		} catch (JSONException e) {
			e.printStackTrace();
			// onBackPressed already moves to KenyaMainActivity and finishes; the return keeps the
			// rest of onCreate from reading unset fields.
			onBackPressed();
			return;
		}
		_trxnRefId.setText(trxnRefId);
		_date.setText(dateTime);
		// amount must be numeric text; "1500" is parsed to 1500.0 and then shown in Kenyan
		// currency format.
		_amount.setText(format1.format(Double.parseDouble(amount)));
		_service.setText(serviceNameWallet);
		_senderAccNo.setText(senderAccNo);
		_recieverAcctNo.setText(recieverAcctNo);
		_totalBalance.setText(walletTotalBalance);
		// org.json returns the text "null" for a JSON null, and this turns it into an empty name.
		String name = walletHolderName.replace("null", "");
		_holderName.setText(name);
		// Only the exact text "Transaction Success" counts as success; any other value, including
		// a different case, shows FAIL.
		if (status.equals("Transaction Success")) {
			_status.setTextColor(getResources().getColor(R.color.green));
			_status.setText("SUCCESS");
		} else {
			_status.setTextColor(getResources().getColor(R.color.red));
			_status.setText("FAIL");
		}

		_doAnotherRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KenyaWalletTransferMoneyStatus.this, KenyaMainActivity.class);
				// With CLEAR_TOP, an existing KenyaMainActivity in the stack is reused and the
				// screens above it are removed.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}
		});


	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(KenyaWalletTransferMoneyStatus.this, KenyaMainActivity.class);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This replaces the flags set on the line before; NEW_TASK with CLEAR_TASK clears the
		// whole task before KenyaMainActivity starts.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}
}
