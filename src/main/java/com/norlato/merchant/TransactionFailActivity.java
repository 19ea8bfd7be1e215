/*
 * Shows the result of a failed transaction. It reads the amount, operator and mobile number from a
 * JSON string in the "transactionStatus" extra, fills the views, shows the current device time
 * rather than a time from the JSON, and picks an operator logo by exact operator name. The button
 * and the back key both lead to MainActivity and finish this screen.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFailActivity extends Activity{
	
	TextView _statusMessage,_customerNumber,_dateTime,_customerAmount;
	ImageView _operatorImage;
	 String mobileNumber,_amount,_operatorName,_serviceName,_dateTim;
	 Button _serviceButton;
	 
	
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

		String jsonString=getIntent().getStringExtra("transactionStatus");
		
		try {
			// A missing key throws before the views are filled, so the number, amount, time and
			// logo are all left as the layout defines them.
			JSONObject obj = new JSONObject(jsonString);
			_amount=obj.getString("txnAmount");
			_operatorName=obj.getString("txnOperator");
			mobileNumber=obj.getString("txnMob");

			System.out.println("_amount= "+_amount);
			System.out.println("_dateTim= "+_dateTim);
			System.out.println("_operatorName= "+_operatorName);
			System.out.println("mobileNumber= "+mobileNumber);
			
			_customerNumber.setText(mobileNumber);
			_customerAmount.setText(_amount);
			
			Calendar c = Calendar.getInstance();    
			// Two-digit day, abbreviated month name in the default locale, four-digit year and
			// 24-hour time, with a trailing space.
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm ");
			String formattedDate = df.format(c.getTime());
			_dateTime.setText(formattedDate);
			
			// A String switch compares with equals, so only exact, case-sensitive names match;
			// several names share one drawable, and an unknown name keeps whatever image the
			// layout sets.
			switch (_operatorName) {
			case "Vodafone": _operatorImage.setImageResource(R.drawable.vodafone);
				
				break;
			case "Tata Photon Plus": _operatorImage.setImageResource(R.drawable.taat_photon_plus);
				
				break;
			case "Tata Photon Whiz": _operatorImage.setImageResource(R.drawable.taat_photon_whiz);
				
				break;
			case "SUN TV": _operatorImage.setImageResource(R.drawable.suntv);
				break;
			case "Reliance GSM Postpaid": _operatorImage.setImageResource(R.drawable.reliance);
				break;
			case "UNINOR": _operatorImage.setImageResource(R.drawable.uninor);
				break;
			case "Dish TV": _operatorImage.setImageResource(R.drawable.dishtv);
				break;
			case "TATA SKY DTH": _operatorImage.setImageResource(R.drawable.tatasky);
				break;
			case "TATA CDMA": _operatorImage.setImageResource(R.drawable.tatacdma);
				break;
			case "Videocon DTH": _operatorImage.setImageResource(R.drawable.videocondth);
				break;
			case "Reliance GSM": _operatorImage.setImageResource(R.drawable.reliance);
				break;
			case "Reliance-GSM": _operatorImage.setImageResource(R.drawable.reliance);
				break;
			case "IDEA Postpaid": _operatorImage.setImageResource(R.drawable.idea);
				break;
			case "MTS MBlaze": _operatorImage.setImageResource(R.drawable.mts);
				break;
			case "TATA DOCOMO": _operatorImage.setImageResource(R.drawable.tatadocomo);
				break;
			case "MTS": _operatorImage.setImageResource(R.drawable.mts);
				break;
			case "BSNL": _operatorImage.setImageResource(R.drawable.bsnl);
				break;
			case "IDEA": _operatorImage.setImageResource(R.drawable.idea);
				break;
			case "MTNL": _operatorImage.setImageResource(R.drawable.mtnl);
				break;
			case "Tata Docomo GSM 3G": _operatorImage.setImageResource(R.drawable.tatadocomo);
				break;
			case "Reliance Netconnect": _operatorImage.setImageResource(R.drawable.reliance_netconnect);
				break;			
			case "Reliance CDMA Postpaid": _operatorImage.setImageResource(R.drawable.reliance);
				break;
			case "Videocon": _operatorImage.setImageResource(R.drawable.videocon);
				break;
			case "MTS MBrowse": _operatorImage.setImageResource(R.drawable.mts_mbrowse);
				break;
			case "Reliance CDMA": _operatorImage.setImageResource(R.drawable.reliance);
				break;
			case "Reliance BIG TV": _operatorImage.setImageResource(R.drawable.reliancebig);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		
		
		_serviceButton.setOnClickListener(anotherClick);
		
	}
	
	View.OnClickListener anotherClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(TransactionFailActivity.this, MainActivity.class);
			// CLEAR_TOP removes any activities above an existing MainActivity in the task, and
			// finish then drops this screen too.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			TransactionFailActivity.this.finish();
		}
	};    
	
	@Override
	public void onBackPressed() {
	    Intent i = new Intent(this, MainActivity.class);
	    i.addCategory(Intent.CATEGORY_HOME);
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // setFlags replaces the value set on the line above, so the flags in effect are NEW_TASK
	    // and CLEAR_TASK, which empty the task before MainActivity starts and keep back from
	    // returning here.
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

	    startActivity(i);
	    finish();
	}
}
