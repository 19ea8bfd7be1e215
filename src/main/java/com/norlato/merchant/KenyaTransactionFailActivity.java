/*
 * Shows a failed-transaction screen built from the JSON string in the "transactionStatus" extra.
 * onCreate reads the amount, operator name and mobile number, and formats the amount as shilling
 * currency. It stamps the screen with the device's current time and picks a logo by matching the
 * operator name. The do-another button and the back key both return to KenyaMainActivity and
 * finish this activity, using different intent flags.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class KenyaTransactionFailActivity extends Activity{
	TextView _dateTime, _customerAmount, _customerNumber, _statusMessage;
	Button _serviceButton;
	ImageView _operatorImage;
	String _dateTim, _amount, _operatorName;
	String mobileNumber;
	String _serviceName;
	/**
	 * Currency format for the en-KE locale with two fraction digits. For example, "1500" parses to
	 * 1500.0 and prints as 1,500.00 with the locale's currency symbol.
	 */
	NumberFormat format1 = NumberFormat.getCurrencyInstance(new Locale("en", "KE"));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_fail);

		_statusMessage=(TextView)findViewById(R.id.payment_status_id);
		_customerNumber=(TextView)findViewById(R.id.operator_number_id);
		_customerAmount=(TextView)findViewById(R.id.order_amount2_id);
		_operatorImage=(ImageView)findViewById(R.id.operator_name_id);
		_dateTime=(TextView)findViewById(R.id.date_time_1_tv);
		_serviceButton=(Button)findViewById(R.id.do_another_recharge_id);


		String jsonString = getIntent().getStringExtra("transactionStatus");
		// getString throws on a missing key, which skips the rest of this block, so the views keep
		// their layout text and image. Only JSONException is caught, so txnAmount must be a number
		// that Double.parseDouble accepts.
		try {
			JSONObject obj = new JSONObject(jsonString);

			_amount = obj.getString("txnAmount");
			_operatorName = obj.getString("txnOperator");
			mobileNumber = obj.getString("txnMob");

			System.out.println("_amount= "+_amount);
			System.out.println("_dateTim= "+_dateTim);
			System.out.println("_operatorName= "+_operatorName);
			System.out.println("mobileNumber= "+mobileNumber);

			_customerNumber.setText(mobileNumber);
			_customerAmount.setText(format1.format(Double.parseDouble(_amount)));

			// The time shown is when this screen opens, not a value from the extra. The pattern
			// gives the day, the short month name in the default locale, a four-digit year and
			// 24-hour time, followed by a trailing space.
			Calendar c = Calendar.getInstance();   
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm ");


			String formattedDate = df.format(c.getTime());
			_dateTime.setText(formattedDate);

			// A string switch compares with equals, so matching is exact and case-sensitive. A
			// name with no matching case leaves the layout's image in place, and several names
			// share one drawable. A null name throws NullPointerException at the switch.
			switch(_operatorName) {
			case "M-Pesa Deposit":
				_operatorImage.setImageResource(R.drawable.m_pesa_logo);
				break;
			case "M-Pesa Withdraw":
				_operatorImage.setImageResource(R.drawable.m_pesa_logo);
				break;
			case "Airtel Deposit":
				_operatorImage.setImageResource(R.drawable.airtel_money_logo);
				break;
			case "Airtel Withdraw":
				_operatorImage.setImageResource(R.drawable.airtel_money_logo);
				break;
			case "AIRTEL":
				_operatorImage.setImageResource(R.drawable.small_airtel);
				break;
			case "BSNL":
				_operatorImage.setImageResource(R.drawable.bsnl);
				break;
			case "Videocon DTH":
				_operatorImage.setImageResource(R.drawable.videocondth);
				break;

			case "IDEA":
				_operatorImage.setImageResource(R.drawable.idea);
				break;
			case "YU":
				_operatorImage.setImageResource(R.drawable.yu);
				break;
			case "GOTV":
				_operatorImage.setImageResource(R.drawable.gotv);
				break;
			case "MTNL":
				_operatorImage.setImageResource(R.drawable.mtnl);
				break;
			case "Reliance GSM":
				_operatorImage.setImageResource(R.drawable.reliance);
				break;
			case "Reliance-GSM":
				_operatorImage.setImageResource(R.drawable.reliance);
				break;
			case "Reliance GSM Postpaid":
				_operatorImage.setImageResource(R.drawable.reliance);
				break;
			case "IDEA Postpaid":
				_operatorImage.setImageResource(R.drawable.idea);
				break;
			case "Reliance CDMA Postpaid":
				_operatorImage.setImageResource(R.drawable.reliance);
				break;
			case "UNINOR":
				_operatorImage.setImageResource(R.drawable.uninor);
				break;
			case "MTS MBlaze":
				_operatorImage.setImageResource(R.drawable.mts);
				break;
			case "Tata Photon Plus":
				_operatorImage.setImageResource(R.drawable.taat_photon_plus);
				break;
			case "Videocon":
				_operatorImage.setImageResource(R.drawable.videocon);
				break;
			case "ORANGE":
				_operatorImage.setImageResource(R.drawable.orange);
				break;
			case "KPLC Prepaid":
				_operatorImage.setImageResource(R.drawable.kplc);
				break;
			case "TATA SKY DTH":
				_operatorImage.setImageResource(R.drawable.tatasky);
				break;
			case "Reliance Netconnect":
				_operatorImage.setImageResource(R.drawable.reliance_netconnect);
				break;
			case "Vodafone":
				_operatorImage.setImageResource(R.drawable.vodafone);
				break;
			case "MTS":
				_operatorImage.setImageResource(R.drawable.mts);
				break;
			case "MTS MBrowse":
				_operatorImage.setImageResource(R.drawable.mts_mbrowse);
				break;
			case "Tata Photon Whiz":
				_operatorImage.setImageResource(R.drawable.taat_photon_whiz);
				break;
			case "TATA DOCOMO":
				_operatorImage.setImageResource(R.drawable.tatadocomo);
				break;
			case "Reliance CDMA":
				_operatorImage.setImageResource(R.drawable.reliance);
				break;
			case "DSTV":
				_operatorImage.setImageResource(R.drawable.dstv);
				break;
			case "TATA CDMA":
				_operatorImage.setImageResource(R.drawable.tatacdma);
				break;
			case "Nairobi Water":
				_operatorImage.setImageResource(R.drawable.small_nairobi_water);
				break;

			case "Star Times":
				_operatorImage.setImageResource(R.drawable.startimes);
				break;
			case "SUN TV":
				_operatorImage.setImageResource(R.drawable.suntv);
				break;
			case "Tata Docomo GSM 3G":
				_operatorImage.setImageResource(R.drawable.tatadocomo);
				break;
			case "Dish TV":
				_operatorImage.setImageResource(R.drawable.dishtv);
				break;
			case "Reliance BIG TV":
				_operatorImage.setImageResource(R.drawable.reliancebig);
				break;
			case "Transfer Money":
				_operatorImage.setImageResource(R.drawable.transfer_money_icon);
				break;
			case "Load Money":
				_operatorImage.setImageResource(R.drawable.load_money_icon);
				break;
			case "Withdraw Money":
				_operatorImage.setImageResource(R.drawable.withdraw_money_icon);
				break;  
			case "SAFARICOM":
				_operatorImage.setImageResource(R.drawable.safaricom);
				break;  
			case "KPLC Postpaid":
				_operatorImage.setImageResource(R.drawable.kplc);
				break;  
			case "ZUKUPHONE":
				_operatorImage.setImageResource(R.drawable.zuku);
				break; 
			case "ZUKUSATELLITE":
				_operatorImage.setImageResource(R.drawable.zuku);
				break; 	
			case "ZUKUTRIPLEPLAY":
				_operatorImage.setImageResource(R.drawable.zuku);
				break; 	

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		_serviceButton.setOnClickListener(anotherClick);
	}  

	/**
	 * CLEAR_TOP reuses an existing KenyaMainActivity in the task and removes the activities above
	 * it. finish then drops this screen as well.
	 */
	View.OnClickListener anotherClick= new View.OnClickListener() {

		@Override
		public void onClick(View v) { 
			Intent intent = new Intent(KenyaTransactionFailActivity.this,KenyaMainActivity.class);                                                                                      
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish(); 
		}
	};
	/**
	 * The second setFlags replaces the first, so the flags in effect are NEW_TASK with CLEAR_TASK.
	 * That empties the task and starts KenyaMainActivity as its new root.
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
