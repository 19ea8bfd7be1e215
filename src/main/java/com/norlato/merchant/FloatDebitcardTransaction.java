/*
 * Shows the result of an online float payment, built from a JSON status reply saved in preferences
 * under Float_StatusResponse. onCreate reads the status, consumer number, reference id, date,
 * amount and message, chooses a failure or success icon and sentence, and fills the screen. Both
 * the do-another button and the back key clear the saved reply, reset TXN_Amount to "0" and clear
 * OFloat_ServiceName before starting MainActivity with the activities above it cleared.
 */
package com.norlato.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlato.merchant.util.PreferenceConnector;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

public class FloatDebitcardTransaction extends BaseFragmentActivity {

	private TextView order_transactid_txt, till_code_id_txt, order_amount_txt,
			payment_statusid, date_time_txt,trans_msg_txt;
	private ImageView status_img;
	/**
	 * Each field starts empty and keeps that value if its JSON key is never reached, because
	 * getString throws at the first missing key and reading stops there.
	 */
	private String status = "", pay_mode = "", tillid = "",
			cTrnxnRefId = "", status_date = "", transact_amount = "",transaction_msg = "";

	Button do_anotherbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floatonline_transaction);
		payment_statusid = (TextView) findViewById(R.id.payment_statusid);
		till_code_id_txt = (TextView) findViewById(R.id.till_code_id_txt);
		order_amount_txt = (TextView) findViewById(R.id.order_amount2_txt);
		order_transactid_txt = (TextView) findViewById(R.id.order_transactid_txt);
		date_time_txt = (TextView) findViewById(R.id.date_time_txt);
		status_img = (ImageView) findViewById(R.id.status_img);
		trans_msg_txt = (TextView) findViewById(R.id.trans_msg);

		try {
			String response = PreferenceConnector.readString(
					FloatDebitcardTransaction.this,
					"Float_StatusResponse", "");

			// A missing or empty saved reply makes this constructor throw; the exception is
			// swallowed and the screen shows the empty defaults, which the status check below
			// treats as a failure.
			JSONObject json = new JSONObject(response);
			status = json.getString("status");
			tillid = json.getString("consumerNo");
			cTrnxnRefId = json.getString("cTrnxnRefId");
			status_date = json.getString("status_date");
			transact_amount = json.getString("rAmount");
			transaction_msg = json.getString("Message");
			Log.e("response", "==========" + json);

		} catch (Exception e) {

		}

		// Only "FAIL" or an empty status shows failure; any other value, including unknown ones,
		// shows the success icon and text.
		if (status.equals("FAIL") || status.equals("")) {
			status_img.setImageResource(R.drawable.fail_icon);
			payment_statusid.setText("Your online float of INR "
					+ transact_amount + " has been failed!.");
		} else {
			status_img.setImageResource(R.drawable.done_icon_bill);
			payment_statusid.setText("Your online float of INR "
					+ transact_amount + " has been successfully approved.");
		}

		NumberFormat dollarFormat = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
		
		trans_msg_txt.setText(transaction_msg);
		till_code_id_txt.setText(tillid);
		order_transactid_txt.setText(cTrnxnRefId);
		try {
			// For example "1500" parses to 1500.0 and is shown in Indian-locale currency format,
			// while an empty or non-numeric amount throws and is shown as the raw text.
			double transa_amount = Double.parseDouble(transact_amount);
			order_amount_txt.setText(dollarFormat.format(transa_amount));
		} catch (NumberFormatException e) {
			order_amount_txt.setText(transact_amount);
		}
		order_amount_txt.setTypeface(Typeface.DEFAULT_BOLD);
		order_amount_txt.setTextColor(Color.parseColor("#000000"));
		date_time_txt.setText(status_date);

		do_anotherbtn = (Button) findViewById(R.id.do_anotherbtn);
		do_anotherbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After these keys are cleared, opening this screen again without a new stored
				// reply shows the empty failure view.
				PreferenceConnector.writeString(FloatDebitcardTransaction.this,
						"Float_StatusResponse", "");
				PreferenceConnector.writeString(FloatDebitcardTransaction.this, "TXN_Amount", "0");
				PreferenceConnector.writeString(FloatDebitcardTransaction.this,
						"OFloat_ServiceName", "");
				Intent intent = new Intent(FloatDebitcardTransaction.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed() finishes this activity first; the preference reset and the
		// MainActivity start still run afterwards, matching the button path.
		super.onBackPressed();
		PreferenceConnector.writeString(FloatDebitcardTransaction.this, "Float_StatusResponse", "");
		PreferenceConnector.writeString(FloatDebitcardTransaction.this, "TXN_Amount", "0");
		PreferenceConnector.writeString(FloatDebitcardTransaction.this, "OFloat_ServiceName", "");
		Intent intent = new Intent(FloatDebitcardTransaction.this,
				MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
