/*
 * Shows the float options menu and routes each tapped tile to the next screen. The layout is
 * chosen from a super-user flag in the "merchant" shared preferences, and only the super-user
 * layout adds a transfer tile. Most tiles open a fragment directly through
 * docommonFragmentTransaction. The online tile first checks the network, then posts to a
 * bank-holiday check service, and the reply decides between an alert and opening the debit-card
 * purchase screen. The progress bar is shown before that request and dismissed in both callbacks.
 */
package com.norlato.merchant.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.UrlPatternSetting;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class In_BuyFloatoptionFragment extends BaseFragment implements View.OnClickListener{

	/*
	 * initialization 
	 * variables 
	 */
	Context context;
	private LinearLayout float_onl_layout;
	/**
	 * Found and wired only when the super-user layout is inflated; otherwise it stays null.
	 */
	private LinearLayout float_transfer_layout;
	private LinearLayout float_off_layout;
	private LinearLayout float_status_layout;
	BaseFragmentActivity activity;
	private TextView btn_online;
	private TextView btn_offline;
	private TextView float_status_btn;
	Animation animAccelerateDecelerate;
	Animation animAccelerateDecelerate2;
	Animation animAccelerateDecelerate3;
	TranslateAnimation mAnimation;
	private View view;
	/*
	 * constructor for the class
	 * 
	 * */
	public In_BuyFloatoptionFragment(BaseFragmentActivity activity,
			Context context) {
		// The stored activity and context are handed to every fragment this menu opens, and
		// context is also used for the toasts and the holiday-name alert.
		this.activity = activity;
		this.context = context;

	}

	/*
	 * 
	 * Override method called when when fragment in created
	 * 
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The flag is read as a string, so only the exact value "1" selects the super-user layout;
		// a missing key (default "") or any other value gives the standard layout.
		SharedPreferences prf1=getContext().getSharedPreferences("merchant", Context.MODE_PRIVATE);
		String Is_superUser = prf1.getString("is_SuperUser", "");
		Log.e("Is Super User", ""+Is_superUser);
		if(Is_superUser.equals("1")){
			view = inflater.inflate(R.layout.float_option_layout_super, container, false);
			float_transfer_layout=(LinearLayout)view.findViewById(R.id.float_transfer_layout);
			
			float_transfer_layout.setOnClickListener(this);
			
		}else{
			view = inflater.inflate(R.layout.float_option_layout, container, false);
		}
		// Setup_UI reads the view field, so it must run after inflation, and both layouts need
		// every id it looks up.
		Setup_UI(); 

		return view;
	}
	/*
	 * 
	 * User defined method to bind the ID from the
	 * xml file to the java file.
	 */
	void Setup_UI() {
		float_onl_layout = (LinearLayout) view.findViewById(R.id.float_onl_layout);
		float_off_layout = (LinearLayout) view.findViewById(R.id.float_off_layout);
		

		float_status_layout = (LinearLayout) view.findViewById(R.id.float_status_layout);

		btn_online = (TextView) view.findViewById(R.id.float_online_btn);
		btn_offline = (TextView) view.findViewById(R.id.float_offline_btn);
		float_status_btn = (TextView) view.findViewById(R.id.float_status_btn);
	
		// The offline and status buttons are made visible here whatever visibility the layout
		// declares.
		btn_offline.setVisibility(View.VISIBLE);
		float_status_btn.setVisibility(View.VISIBLE);
		float_onl_layout.setOnClickListener(this);
		float_off_layout.setOnClickListener(this);
		float_status_layout.setOnClickListener(this);
	}

	/*
	 * Override onClick event listener and contains all the required function
	 * 
	 * */

	@Override
	public void onClick(View v) {
		// For the online tile the next screen is opened later, from the web-service callback, so
		// fragment stays null on that path and on the default path.
		Fragment fragment = null;
		switch (v.getId()) {
		case R.id.float_onl_layout:
			// The network is checked before any request is sent, so an offline device only sees
			// the alert and no progress bar.
			if(NetworkAvailablity.chkStatus(getContext())){
				CallHolidayValid_Webservice();
			}else{
				showAlertDialog("Network Alert !", "Please check your network connection.", getContext(), true);
			}
			break;
		case R.id.float_off_layout:
			fragment = new BuyFloatFragment(activity, context);
			break;
		case R.id.float_status_layout:
			fragment = new FloatTransactionStatusFragment(activity, context);
			break;
			
		// This id exists only in the super-user layout, so this case is reached only from there.
		case R.id.float_transfer_layout:
			fragment = new FloatTransfer_Fragment(activity, context);
			break;

		default:	
			break;
		}
		docommonFragmentTransaction(fragment);
	}

	/*
	 * 
	 * Device API  call  when user click on online Float button 
	 * this API is check the Bank Holiday Validation
	 * 
	 * */
	void CallHolidayValid_Webservice() {
		showProgressBar();
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		// The request carries only this fixed country code parameter.
		params.put("countryCode", "UP_IN");
		Log.e("params", ""+params);
		client.post(UrlPatternSetting.at("https://api.merchant.example/service/paymentChannelTrns/checkBankHoliDay"), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("content", "" + content);
				dismissProgressBar();

				try {
					JSONObject json = new JSONObject(content);
					// optString returns "" for a missing key, so a reply without isHoliDay takes
					// the final branch. For example, {"isHoliDay":"0"} opens the debit card
					// screen, "2" shows the working-hours alert, and "1" shows the holiday name.
					String isholiday = json.optString("isHoliDay");
					if(isholiday.equals("2")){
						Log.e("is holiday", "======2");
						showAlertDialog("Alert !", "Transaction is possible in working hours between 10 AM to 6 PM.", getContext(), true);
					}else if(isholiday.equals("1")){
						// If bankHoliDayName is absent, optString gives "" and the alert has an
						// empty message.
						String holidayname = json.optString("bankHoliDayName");
						showAlertDialog("Alert !",holidayname , context, true);
						
					}else{
						Fragment fragment = new BuyFloatDebitCard_Fragment(activity, context);
						docommonFragmentTransaction(fragment);
					}


				} catch (JSONException e1) {
					// A response that is not valid JSON is logged, and the user sees a generic
					// server error message.
					e1.printStackTrace();
					Toast.makeText(context,
							"Something went wrong at server end",
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(int statuscode, Throwable error,
					String content) {
				super.onFailure(statuscode, error, content);
				dismissProgressBar();
				// 404 and 500 get their own messages; any other status, including a failure with
				// no HTTP response, gets the generic text with the status code appended.
				if (statuscode == 404) {
					dismissProgressBar();
					Toast.makeText(context,
							"Requested resource not found", Toast.LENGTH_LONG)
							.show();
				} else if (statuscode == 500) {
					dismissProgressBar();
					Toast.makeText(context,
							"Something went wrong at server end",
							Toast.LENGTH_LONG).show();
				} else {
					dismissProgressBar();
					Toast.makeText(
							context,
							"Error Occured n Most Common Error: n1. Device not connected to Internetn2. Web App is not deployed in App servern3. App server is not runningn HTTP Status code : "
									+ statuscode, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
