/*
 * Shows the outcome of a wallet transaction from the JSON string in the "transactionStatus" extra.
 * It displays the reference, date, amount as shilling currency, service, account number, balance,
 * holder name and a colored status. All parsing finishes before any view is filled. The button
 * returns to KenyaMainActivity and finishes this screen, and the back key does the same.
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

public class KenyaWalletTransactionStatus extends Activity{

	TextView _trxnRefId, _date, _status, _service, _senderAccNo, _amount, _totalBalance, _holderName;
	String trxnRefId, dateTime, senderAccNo, amount, walletTotalBalance, walletHolderName, status,serviceNameWallet;
	Button _doAnotherRecharge;
	NumberFormat format1 = NumberFormat.getCurrencyInstance(new Locale("en", "KE"));
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.kenya_wallet_transaction_status);
		_trxnRefId = (TextView)findViewById(R.id.transaction_refrence_wallet_id_1);
		_date = (TextView)findViewById(R.id.wallet_trxn_date_1);
		_status = (TextView)findViewById(R.id.wallet_trxn_status_id_1);
		_service = (TextView)findViewById(R.id.wallet_service_name_id_1);
		_senderAccNo = (TextView)findViewById(R.id.wallet_holder_number_1);
		_amount = (TextView)findViewById(R.id.wallet_trxn_amt_1);
		_totalBalance = (TextView)findViewById(R.id.wallet_total_balance_1);
		_holderName = (TextView)findViewById(R.id.wallet_holder_name_1);
		_doAnotherRecharge = (Button)findViewById(R.id.do_another_recharge);
		String jsonString = getIntent().getStringExtra("transactionStatus");
		// All eight keys are required. The first missing one throws and lands in the catch.
		try {
			JSONObject obj = new JSONObject(jsonString);
			status = obj.getString("txnStatus");
			trxnRefId = obj.getString("txnId");
			amount = obj.getString("txnAmount");
			dateTime = obj.getString("txnDate");
			walletHolderName = obj.getString("holderName");
			senderAccNo = obj.getString("wallet_no");
			walletTotalBalance = obj.getString("totalBalance");
			serviceNameWallet = obj.getString("service");
		} catch (JSONException e) {
			e.printStackTrace();
			// onBackPressed finishes this activity, and the return keeps the code below from
			// reading fields that are still null.
			onBackPressed();
			return;
		}
		// If the answer lacks a key, the screen goes back to the main screen above. txnAmount
		// must be numeric.
		_trxnRefId.setText(trxnRefId);
		_date.setText(dateTime);
		_amount.setText(format1.format(Double.parseDouble(amount)));
		_service.setText(serviceNameWallet);
		_senderAccNo.setText(senderAccNo);
		_totalBalance.setText(walletTotalBalance);
		// Removes every occurrence of the substring null, so "null" becomes empty and "A null"
		// becomes "A ".
		String name = walletHolderName.replace("null","");
		_holderName.setText(name);
		// Only this exact, case-sensitive text shows a green SUCCESS. Every other status,
		// including the same words in a different case, shows a red FAIL.
		if(status.equals("Transaction Success")){
			_status.setTextColor(getResources().getColor(R.color.green)); 
			_status.setText("SUCCESS");
		}else{
			_status.setTextColor(getResources().getColor(R.color.red));
			_status.setText("FAIL");
		}

		_doAnotherRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KenyaWalletTransactionStatus.this,KenyaMainActivity.class);                                                                                      
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish(); 

			}
		});
	}
	/**
	 * The second setFlags overrides the first, leaving NEW_TASK with CLEAR_TASK, so
	 * KenyaMainActivity starts in a cleared task.
	 */
	@Override
	public void onBackPressed() { 
		Intent i = new Intent(this, KenyaMainActivity.class);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i); 
		finish();
	}

}
