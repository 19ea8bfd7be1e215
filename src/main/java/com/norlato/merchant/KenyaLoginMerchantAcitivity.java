/*
 * Runs a till login screen for the UP_KE country code. It posts the till code, password and device
 * details to a login service and saves a successful reply to the "merchant" preferences. Each
 * request's callback starts the next: the login reply triggers a dynamic-service check, and
 * whether that check succeeds or fails, the outlet/till info request follows. That reply either
 * opens an OTP dialog or sets STATUS to loggedin_ke and opens KenyaMainActivity. The OTP path
 * compares the typed code with the stored checkOtp_value, then posts a verification call before
 * the login completes, and one progress dialog field is shared by every step.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spannable.Factory;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.SharedPrefencesVariable;
import com.norlato.merchant.util.URLSpanNoUnderline;
import com.norlato.merchant.util.Utility;
import com.norlato.merchant.util.UrlPatternSetting;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class KenyaLoginMerchantAcitivity extends Activity{
	/**
	 * Sent as country_code by the login, resend and verify requests; the dynamic-service and
	 * outlet calls write the same value as a literal.
	 */
	String _country = "UP_KE";
	Button loginBtn;
	TextView errorMsg;
	EditText pwdET, tillIdET;
	String uid;
	JSONObject jsonObject;
	String jsonString;
	/**
	 * Rebuilt by each OtpDialog call; CheckOtpLogin dismisses whichever dialog this field holds
	 * after a verified reply.
	 */
	private Dialog dialogotp;
	private EditText enter_otp_ed;
	/**
	 * Shared by showProgressBar and dismissProgressBar; each show replaces the reference.
	 */
	private ProgressDialog dialog;
	TextView umoja_link;
	
	
	/**
	 * Builds the form and wires keyboard GO on the password field to the login button. It also
	 * sets the link text, then checkStatus may jump straight to the home screen when a KE login is
	 * already recorded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login_merchant);
		
		errorMsg = (TextView) findViewById(R.id.login_error);
		 pwdET = (EditText) findViewById(R.id.loginPassword);
		 tillIdET = (EditText) findViewById(R.id.till_id_et);

		 // The filter stops typed or pasted till codes at the eighth character.
		 int maxLengthofEditText = 8;
		 tillIdET.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLengthofEditText)});

		
		  // GO on the password keyboard runs the same click path as tapping login. loginBtn is
		  // assigned later in onCreate, but this listener can only fire after onCreate returns, so
		  // the field is set by then. Returning false for other actions leaves them to the system.
		  pwdET.setOnEditorActionListener(new OnEditorActionListener() { 
			  @Override public boolean onEditorAction( 
					  TextView v, int actionId, KeyEvent event) { 
              boolean handled = false;
 
              if(actionId == EditorInfo.IME_ACTION_GO) {
            	  loginBtn.performClick(); 
            	  handled = true; 
              }
              return handled; 
		  } 
		  });
		
		TelephonyManager tManager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Kept in uid and sent as hardwareId by CheckOtpLogin; loginMerchant reads it again before
		// its own request.
		uid = tManager.getDeviceId();
		
		String hard = android.os.Build.HARDWARE;
		System.out.println("hard== " + hard);

		String device = android.os.Build.DEVICE;
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		String buildId = android.os.Build.ID;
		String serial = android.os.Build.SERIAL;
		uid = tManager.getDeviceId();
		Log.e("device id===", "" + uid);

		loginBtn = (Button) findViewById(R.id.login_button);
		loginBtn.setOnClickListener(onClickListener);
		
		// Specify url to spannable string
		umoja_link = (TextView) findViewById(R.id.href_link_id);
		// The string resource is parsed as HTML so its anchor becomes a URLSpan, then wrapped in a
		// Spannable because removeUnderlines edits spans in place.
		Spannable spannedText = Factory
				.getInstance()
				.newSpannable(
						Html.fromHtml(getResources().getString(R.string.link)));
		Spannable processedText = removeUnderlines(spannedText);
		if (umoja_link != null) {
			umoja_link.setText(processedText);
			umoja_link.setClickable(true);
			// LinkMovementMethod makes the URLSpan respond to taps; without it the text would only
			// look like a link.
			umoja_link.setMovementMethod(LinkMovementMethod.getInstance());
		}
	
		// Runs before the thread policy change and may start KenyaMainActivity; it does not finish
		// this activity.
		checkStatus();
		// permitAll turns off StrictMode detection on this thread from here on, so blocking
		// network or disk work, such as dwnld_file's HttpURLConnection, is not rejected by the
		// thread policy.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
	}
		
	/**
	 * Dispatches by view id; only login_button is handled, so clicks from any other view do
	 * nothing.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		public void onClick(View view) {
			switch (view.getId()) {			
			case R.id.login_button:
				loginMerchant(view);
				break;
			}
		}

	};
	
	/**
	 * Main-thread handler that showProgressBar uses to post its re-show check.
	 */
	private Handler handler = new Handler();
	/**
	 * Sends the till code, password and device details to the login service.
	 */
	public void loginMerchant(View view) {
		String password = pwdET.getText().toString();
		// The till code is upper-cased before sending, so "ab12cd34" is sent as "AB12CD34"; the
		// password goes as typed.
		String tillcode = tillIdET.getText().toString().toUpperCase();
		System.out.println("tillCode =" + tillcode);

		RequestParams params = new RequestParams();

		TelephonyManager tManager = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		uid = tManager.getDeviceId();

		String hard = android.os.Build.HARDWARE;
		System.out.println("hard== " + hard);

		String device = android.os.Build.DEVICE;
		String manufacture = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		String buildId = android.os.Build.ID;
		String serial = android.os.Build.SERIAL;
		String _version = android.os.Build.VERSION.RELEASE;

		System.out.println("uid======= " + uid);

		// A request is built only when Utility.isNotNull accepts both fields; otherwise the tap
		// does nothing, with no message and no progress dialog.
		if (Utility.isNotNull(tillcode) && Utility.isNotNull(password)) {
			params.put("merchantPassword", password);

			// get android device id
			String m_androidId = Secure.getString(this.getContentResolver(),
					Secure.ANDROID_ID);
			System.out.println("m_androidId== " + m_androidId);
			
			// merchantDeviceId carries Secure.ANDROID_ID, while hardwareId carries the telephony
			// device id read above, so the server gets both.
			params.put("merchantDeviceId", m_androidId);
			params.put("merchantTillCode",tillcode);
			params.put("hardwareId", uid);
			params.put("deviceModel", model);
			params.put("deviceManufacture", manufacture); // deviceManufacture
			params.put("version", _version); // versionOS
			params.put("country_code", _country);

			// This dialog stays up across the login, dynamic-service and outlet calls. It is
			// dismissed only by the login call's error paths or by the outlet-info callbacks.
			showProgressBar();
			invokeWS(params);
		}
	}

	/* ***********************Invoke WebServices loging merchant************************ */
	public void invokeWS(RequestParams params) {
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
		// 80000 ms is an 80-second timeout for this post; invokeWebServices sets none and keeps
		// the client's default.
		client.setTimeout(80000);

		client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/merchantLogin/login"), params, new AsyncHttpResponseHandler() {

					// A reply with status "false" is a rejected login shown in errorMsg, and any
					// other status value counts as success. getString throws when status is
					// missing, which lands in the JSONException branch.
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							String status = obj.getString("status");
							if (status.equals("false")) {
								dismissProgressBar();							
								errorMsg.setText(obj
										.getString("errorMessage"));
							} else {
							
								// getLong and stringOrEmpty throw JSONException when a key is
								// absent, so one missing field aborts the whole save. A key
								// present with JSON null is stored as "".
								long merchant_id = obj.getLong("merchant_id");
								String merchant_email = stringOrEmpty(obj, "email");
								String merchant_phone = stringOrEmpty(obj, "phone");
								String first_name = stringOrEmpty(obj, "firstName");
								String customer_lastname = stringOrEmpty(obj, "lastName");
								String address_1 = stringOrEmpty(obj, "address1");
								String address_2 = stringOrEmpty(obj, "address2");
								String customer_city = stringOrEmpty(obj, "city");
								String customer_state = stringOrEmpty(obj, "state");
								String customer_country = stringOrEmpty(obj, "country");
								String tillCode = stringOrEmpty(obj, "till_code");
								String tillPassword = stringOrEmpty(obj, "till_password");
								String tillFloat = stringOrEmpty(obj, "till_float");
								String merchantTillID = stringOrEmpty(obj, "merchant_till_id");
								
								// Stays null if the package lookup fails, and is then handed to
								// putString as null.
								String _versionCode = null;
								try {
									String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
									int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
									_versionCode = String.valueOf(versionCode);
									
								
								
								} catch (NameNotFoundException e) {
									e.printStackTrace();
								}
								
								// optString returns "" for a missing key, so smsotpcheck is never
								// null, and a reply without smsOtp later takes the no-OTP branch.
								String smsotpcheck = obj.optString("smsOtp"); // "1" when OTP verification is required
								String optvalue = obj.optString("checkOtp"); // otp value
								
								
								// Committed synchronously before the next request starts, because
								// getOutletInfo_WebServices, OtpDialog, CallWebservice_ResendOtp
								// and CheckOtpLogin read these keys back from the same "merchant"
								// file.
								SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("merchant", MODE_PRIVATE).edit();
								editor.putLong("merchant_id",merchant_id);
								editor.putString("merchant_email",merchant_email);
								editor.putString("checkOtp_value",optvalue);						
								editor.putString("merchant_phone",merchant_phone);
								editor.putString("merchant_firstName",first_name);
								editor.putString("merchant_lastname",customer_lastname);	
								editor.putString("merchant_address1",address_1);	
								editor.putString("merchant_address2",address_2);	
								editor.putString("merchant_city",customer_city);	
								editor.putString("merchant_state",customer_state);	
								editor.putString("merchant_country",customer_country);	
								editor.putString("till_code",tillCode);
								editor.putString("till_password",tillPassword);
								editor.putString("till_float",tillFloat);
								editor.putString("merchant_till_id",merchantTillID);	
								editor.putString("_versionCode",_versionCode);	
								editor.putString("merchant_password", obj.optString("merchant_password"));
								editor.putString("business_name", obj.optString("business_name"));
								editor.commit();
								
								// The dynamic-service check identifies the till by the code from
								// the login reply, not by the typed one.
								RequestParams params =new RequestParams();
								params.put("countryCode","UP_KE");
								params.put("TillCode",tillCode);
								CallDynamicservice(params,smsotpcheck);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							dismissProgressBar();
							Toast.makeText(getApplicationContext(),
									"Something went wrong at server end",
									Toast.LENGTH_LONG).show();
						}
					}

					// When error occured
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// Only 404 and 500 get their own messages; every other status code shares
						// the last toast.
						System.out.println("error:" + error);
						// Hide Progress Dialog
						dismissProgressBar();
						// When Http response code is '404'
						if (statusCode == 404) {
							Toast.makeText(
									getApplicationContext(),
									"Requested resource not found",
									Toast.LENGTH_LONG).show();
						}
						// When Http response code is '500'
						else if (statusCode == 500) {
							Toast.makeText(
									getApplicationContext(),
									"Something went wrong at server end",
									Toast.LENGTH_LONG).show();
						}
						// When Http response code other than 404, 500
						else {
							Toast.makeText(
									getApplicationContext(),
									"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",
									Toast.LENGTH_LONG).show();
						}
					}
				});

	}

	/**
	 * Posts the till code to the dynamic-service check and stores the decoded reply under
	 * OFFLINEKenya_Response. A success, a failure or an exception while decoding all continue to
	 * getOutletInfo_WebServices with the same smsotp flag, so this step does not stop the login.
	 */
	void CallDynamicservice(RequestParams params_data, final String smsotp)
	{
		
	
		AsyncHttpClient client = new AsyncHttpClient();
		Log.e("params_data",""+ params_data);
		client.setTimeout(80000);
		client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/checkDynamicServiceUpdate/isDynamicServiceUpdate"),params_data, new AsyncHttpResponseHandler() {
			String xmlresponse;

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);	
							
				try {
					
					// decode the response by subtracting the repeating key from each character
					String key = "LOLIPOP";
					// Character i is shifted down by key character i % key.length(), so the key
					// repeats across the reply. With the 7-character key, positions 0 and 7 both
					// use key[0] and position 9 uses key[2]. A negative difference wraps when cast
					// to char, e.g. 65 - 90 = -25 becomes 65511.
					char[] finalstrarr = content.toCharArray();
					StringWriter outputstringWriter = new StringWriter();

					for (int i = 0; i < content.length(); i++) {
						finalstrarr[i] = (char) (content.charAt(i) - key
								.charAt(i % key.length()));
						int xvalue = content.charAt(i)
								- key.charAt(i % key.length());
						outputstringWriter.append((char) xvalue);

					}
					// If content is null, the loop throws inside the try, and the catch still
					// reaches getOutletInfo_WebServices.
					xmlresponse = outputstringWriter.toString();

					PreferenceConnector.writeString(KenyaLoginMerchantAcitivity.this, "OFFLINEKenya_Response", xmlresponse);
				getOutletInfo_WebServices(smsotp);

				} catch (Exception e) {
					Log.e("IOException", "" + e);
					getOutletInfo_WebServices(smsotp);
					}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
				Log.e("fail","fail");
				getOutletInfo_WebServices(smsotp);
			}
			});
	}
	// otp Dailog box
	void OtpDialog()
	{
		// Builds a fresh non-cancelable dialog on each call, so back presses and outside taps
		// can't close it; only the cancel, resend and verified-reply paths dismiss it.
		dialogotp = new Dialog(KenyaLoginMerchantAcitivity.this);
		dialogotp.setContentView(R.layout.dialog_otp_window);
		dialogotp.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialogotp.setCancelable(false);
		dialogotp.show();
		enter_otp_ed = (EditText) dialogotp
				.findViewById(R.id.enter_otp_id);
		Button ok_button = (Button) dialogotp
				.findViewById(R.id.otp_button_id);
		Button resend_otpbtn = (Button) dialogotp
				.findViewById(R.id.resend_otpbtn);
		Button cancel = (Button) dialogotp
				.findViewById(R.id.cancel_otp_button_id);
		
		// retrieve checkotp value from sharedpreference 
		 
		final String checkOtp_value	 =getApplicationContext().getSharedPreferences("merchant", 0).getString("checkOtp_value", "");
		
		// checkOtp_value is read once when this dialog is built. A code saved by a later resend is
		// compared only in the new dialog that the resend opens.
		resend_otpbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialogotp.dismiss();
				CallWebservice_ResendOtp();
				}
		});
		
		// The typed code is trimmed and compared exactly with the stored one. An empty entry is
		// refused before comparing, so a cleared stored value "" can't match, and a match still
		// goes to the server in CheckOtpLogin before login completes.
		ok_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String otpvalue = enter_otp_ed.getText()
						.toString().trim();
				if (otpvalue.length() == 0) {
					Toast.makeText(
							KenyaLoginMerchantAcitivity.this,
							"Please enter otp.", Toast.LENGTH_LONG)
							.show();
				} else {

					if (otpvalue.length() == 0) {
						Toast.makeText(
								KenyaLoginMerchantAcitivity.this,
								"Please enter otp.", Toast.LENGTH_LONG)
								.show();

					} else {
						if (checkOtp_value.equals(otpvalue))
						{
							CheckOtpLogin();
						} 
						else
						{
							Toast.makeText(
									KenyaLoginMerchantAcitivity.this,
									"Your have entered wrong OTP.", Toast.LENGTH_LONG)
									.show();
						}
					}

				}

			}
		});
		// Closes the dialog and clears the stored code; the saved merchant data and STATUS are
		// untouched, and the login form stays on screen.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogotp.dismiss();
				SharedPreferences pref = getApplicationContext().getSharedPreferences("merchant", 0);
				SharedPreferences.Editor editor = pref.edit();

							 editor.putString("checkOtp_value", "");
						
				
				editor.commit();
				
			}
		});
	
		
		
	}
	/**
	 * Requests a new OTP for the phone and first name saved from the login reply. On success the
	 * returned checkOtp replaces the stored code and a new dialog opens.
	 */
	void CallWebservice_ResendOtp()
	{
		showProgressBar();
		AsyncHttpClient client = new AsyncHttpClient();
		
		SharedPreferences pref = getApplicationContext().getSharedPreferences("merchant", 0);
		String merchant_phone = pref.getString("merchant_phone", "");
		String merchant_name = pref.getString("merchant_firstName", "");
		
		RequestParams params = new RequestParams();
		params.put("till_phone",merchant_phone);
		params.put("till_firstname",merchant_name);
		params.put("country_code", _country);
		
		client.setTimeout(80000);
		client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/merchantLogin/sendMobileOTP"),params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				dismissProgressBar();
				try
				{
					
					JSONObject jsonobj = new JSONObject(content);
					// optString gives "" when checkOtp is missing; the reopened dialog then
					// rejects every entry, since empty input is refused and anything else differs
					// from "".
					String check_otp	=jsonobj.optString("checkOtp");
					SharedPreferences pref = getApplicationContext().getSharedPreferences("merchant", 0);
					SharedPreferences.Editor editor = pref.edit();

								 editor.putString("checkOtp_value", check_otp);
							
					
					editor.commit();
					OtpDialog();
				}
				catch(Exception e)
				{
					// Reached when the body isn't a JSON object; the dialog was already dismissed,
					// so only the login form remains.
					Toast.makeText(getApplicationContext(),
							"Unable to resend OTP. Please try again.",
							Toast.LENGTH_LONG).show();
					
				}
				
			}
			// On an HTTP failure only the progress dialog closes; no OTP dialog is reopened and no
			// message is shown.
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				dismissProgressBar();
			}
		});
		
	}
	
	

		/**
		 * Confirms the OTP with the server using the till id and merchant id saved from the login
		 * reply, plus device details; merchant_id falls back to 0 if absent. Only after this reply
		 * does STATUS become loggedin_ke on the OTP path.
		 */
		void CheckOtpLogin()
		{
			showProgressBar();
			SharedPreferences pref = getApplicationContext().getSharedPreferences("merchant", 0);
			long merchantid = pref.getLong("merchant_id", 0);
			String merchant_tillid = pref.getString("merchant_till_id", "");
			
			String hard = android.os.Build.HARDWARE;
			System.out.println("hard== " + hard);

			String device = android.os.Build.DEVICE;
			String manufacture = android.os.Build.MANUFACTURER;
			String model = android.os.Build.MODEL;
			String buildId = android.os.Build.ID;
			String serial = android.os.Build.SERIAL;
			String _version = android.os.Build.VERSION.RELEASE;

			// get android device id
			String m_androidId = Secure.getString(this.getContentResolver(),
					Secure.ANDROID_ID);
			
			
			
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			
			params.put("merchant_till_id", merchant_tillid);
			params.put("country_code", _country);
			params.put("deviceId", m_androidId);
			params.put("hardwareId", uid);
			params.put("deviceModel", model);
			params.put("deviceManufacture", manufacture); // deviceManufacture
			params.put("version", _version); // versionOS
			params.put("deviceModel", model);
			params.put("merchant_id", merchantid+"");
			params.put("serial_no", serial);
			Log.e("param", "======" + params);
			
			client.setTimeout(80000);
			client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/merchantLogin/verifyMobileOTP"),params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					dismissProgressBar();
					Log.e("response confirm otp ",""+content);
					try {
						JSONObject obj = new JSONObject(content);
						// Only the literal "false" counts as a rejection; optString gives "" for a
						// missing status, so a JSON reply without that field counts as verified.
						// On rejection the dialog stays open for another try.
						if (obj.optString("status").equals("false")) {
							Toast.makeText(KenyaLoginMerchantAcitivity.this, obj.optString("errorMessage", "OTP verification failed."), Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(KenyaLoginMerchantAcitivity.this, "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_SHORT).show();
						return;
					}
					// STATUS is set before navigating, so checkStatus sends a later start straight
					// home.
					dialogotp.dismiss();
					SharedPrefencesVariable.savePreferences(getApplicationContext(),"STATUS","loggedin_ke");
			
					navigateToHome();
			
					
				}
				// An HTTP failure leaves the OTP dialog open and only logs the body.
				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					super.onFailure(statusCode, error, content);
					dismissProgressBar();
					Log.e("response",""+content);
				}
			});
			
		}
		
		/**
		 * Reads the till id committed from the login reply and passes it, with the OTP flag, to
		 * invokeWebServices.
		 */
		private void getOutletInfo_WebServices(String smsotpcheck) {
			SharedPreferences pref = getApplicationContext().getSharedPreferences("merchant", 0);
			String merchant_tillid = pref.getString("merchant_till_id", "");
			RequestParams params = new RequestParams();
			params.put("country_code", "UP_KE");
			params.put("merchant_till_id", merchant_tillid);
			invokeWebServices(params,smsotpcheck);
		}

		/**
		 * Final step of the login chain. The reply must hold all five outlet fields, and only
		 * outletCode is saved, under OutletTillcode. The smsOtp flag from the login reply then
		 * decides the outcome: "1" opens the OTP dialog, and anything else, including "" for a
		 * missing flag, sets STATUS to loggedin_ke and goes home.
		 */
		public void invokeWebServices(RequestParams params, final String smsotpcheck) {
			//Calling Asynchronous HTTP Host			
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(
					UrlPatternSetting.at("https://www.merchantpay.example/service/merchantOutletTillInfo/outletTillInfoDetails"),
					params, new AsyncHttpResponseHandler() {
						// When the response is returned successfully
						@Override
						public void onSuccess(String s) {
		
							try {
								
								JSONObject jsonObj = new JSONObject(s);
								String _outletCode = jsonObj.getString("outletCode");
								String _outletAddress = jsonObj.getString("outletAddress");
								String _outletType = jsonObj.getString("outletType");
								String _outletCity = jsonObj.getString("outletCity");
								String _isOutletTillActive = jsonObj.getString("_isOutletTillActive");
								Log.e("OUTLET CODE", "=========" + _outletCode);
								PreferenceConnector.writeString(KenyaLoginMerchantAcitivity.this, "OutletTillcode",_outletCode);
								
							if(smsotpcheck.equals("1"))
							{
								dismissProgressBar();
								OtpDialog();
							}
							else
							{
								dismissProgressBar();
								SharedPrefencesVariable.savePreferences(getApplicationContext(),"STATUS","loggedin_ke");
								navigateToHome();
							
							}
								
							} catch (JSONException e) {
								// A missing outlet field or bad JSON stops the login here,
								// although the merchant data is already saved; STATUS is left
								// unchanged.
								e.printStackTrace();
								dismissProgressBar();
								Toast.makeText(getApplicationContext(),
										"Something went wrong at server end",
										Toast.LENGTH_LONG).show();
							}
		
						}
		
						// When error occured
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							// Hide Progress Dialog
							dismissProgressBar();
							// When Http response code is '404'
							if (statusCode == 404) {
								Toast.makeText(
										getApplicationContext(),
										"Requested resource not found",
										Toast.LENGTH_LONG).show();
							}
							// When Http response code is '500'
							else if (statusCode == 500) {
								Toast.makeText(
										getApplicationContext(),
										"Something went wrong at server end",
										Toast.LENGTH_LONG).show();
							}
							// When Http response code other than 404, 500
							else {
								Toast.makeText(
										getApplicationContext(),
										"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",
										Toast.LENGTH_LONG).show();
							}
						}
					});
		
		}
	    
	    // Returns 0 when the offline file was downloaded, 1 on error
	    public int dwnld_file() {
			// Starts at 1 and becomes 0 only after the download and the read-back finish without
			// an outer exception. A read error inside the inner try shows a toast and still
			// returns 0.
			int jsonStr1 = 1;
			HttpURLConnection urlConnection = null;
			FileOutputStream fileOutput = null;
			InputStream inputStream = null;
			try {
				URL url = new URL(UrlPatternSetting.at("https://www.merchantpay.example/UP_KE_offline.xml"));
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(false);
				urlConnection.connect();
				// The response overwrites ofln_xml.xml in the app's private files directory.
				File file = new File(getFilesDir(), "ofln_xml.xml");
				fileOutput = new FileOutputStream(file);
				inputStream = urlConnection.getInputStream();
				int totalSize = urlConnection.getContentLength();
				System.out.println("offline xml file size = " + totalSize);
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				// Copies in 1 KB chunks until read returns -1 at end of stream. The content length
				// above is only logged and is -1 when the server sends no length.
				while ((bufferLength = inputStream.read(buffer)) > 0) {
					fileOutput.write(buffer, 0, bufferLength);
				}
				// Closed before FileReader opens the same file so that all bytes are written out;
				// the later closeQuietly call on it is a second close, which FileOutputStream
				// ignores.
				fileOutput.close();
				StringBuilder text = new StringBuilder();
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(file));
					String line;
						// Each line is followed by '\n', so the logged text ends with a newline
						// even if the file didn't.
						while ((line = br.readLine()) != null) {
							text.append(line);
							text.append('\n');
						}
					
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(),
							"Error reading file!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} finally {
					closeQuietly(br);
				}
				System.out.println("offln ========= " + text
						+ "===================");
				jsonStr1 = 0;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				jsonStr1 = 1;
			} catch (IOException e) {
				e.printStackTrace();
				jsonStr1 = 1;
			} finally {
				closeQuietly(inputStream);
				closeQuietly(fileOutput);
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return jsonStr1;
		}
	
	/**
	 * Skips null, and prints a close failure instead of throwing it, so cleanup in a finally block
	 * can't raise a new exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * obj.get throws JSONException for a missing key, so only an explicit JSON null maps to "".
	 * Any other value goes through getString, so a number 42 becomes "42".
	 */
	private static String stringOrEmpty(JSONObject obj, String key) throws JSONException {
		return obj.get(key) == JSONObject.NULL ? "" : obj.getString(key);
	}

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if a KenyaMainActivity is already in the task, everything
     * above it is closed; this activity is not finished here.
     */
    public void navigateToHome(){
		Intent homeIntent = new Intent(getApplicationContext(),KenyaMainActivity.class);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
    }
    

	/**
	 * ProgressDialog.show displays the dialog at once. Its content is then swapped for the progrss
	 * layout and made non-cancelable, so back can't hide it mid-request. The zero-delay post
	 * re-shows it on a later main-loop pass only if it has been hidden by then.
	 */
	private void showProgressBar()
	{
		dialog = ProgressDialog.show(KenyaLoginMerchantAcitivity.this, "", "");

		dialog.setContentView(R.layout.progrss);
		dialog.setCancelable(false);
		handler.postDelayed(new Runnable(){
			public void run() {
				if(dialog!=null && !dialog.isShowing()){
				dialog.show();
				}
			}
		}, 0);
	}
	
	/**
	 * Posted to the UI thread so any callback can call it. The null and isShowing checks make
	 * extra calls harmless, such as one before any show or after an earlier dismiss.
	 */
	private void dismissProgressBar()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (dialog!=null && dialog.isShowing())
				{
					LogClass.i("dismissProgressBar","dismissProgressBar");

					dialog.dismiss();
				}

			}
		});
	}
	
	/**
	 * Treats an empty STATUS, or any exception while reading or comparing it, as first use and
	 * stores "in". A value of loggedin_ke sends the user straight to KenyaMainActivity, and other
	 * values leave the form showing.
	 */
	public void checkStatus() {
		try {
			String loginStatus = SharedPrefencesVariable.loadSavedPreferences(
					getApplicationContext(), "STATUS");
			if (loginStatus.equals("")) {
				SharedPrefencesVariable.savePreferences(
						getApplicationContext(), "STATUS", "in");
			}

			LogClass.i("SharedPrefences!!!!!!!!!", "in");

		} catch (Exception e) {
			SharedPrefencesVariable.savePreferences(getApplicationContext(),
					"STATUS", "in");
			e.printStackTrace();
		}

		if (SharedPrefencesVariable.loadSavedPreferences(
				getApplicationContext(), "STATUS").equals("loggedout")) {
			LogClass.i("SharedPrefences!!!!!!!!!", "logged out");
		}
		if (SharedPrefencesVariable.loadSavedPreferences(
				getApplicationContext(), "STATUS").equals("loggedin_ke")) {
			LogClass.i("SharedPrefences!!!!!!!!!", "logged ke");
			navigateToHome();
		}
	}
	
	/**
	 * Opens ForgotPasswordActivity with CLEAR_TOP without finishing this screen.
	 */
	public void forgotPassword(View view){
		Intent forgotIntent = new Intent(getApplicationContext(),ForgotPasswordActivity.class);
		forgotIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(forgotIntent);
	}

	/**
	 * The span array is taken before any change, so removing and re-adding spans doesn't disturb
	 * the loop. Each URLSpan is replaced by a URLSpanNoUnderline with the same URL over the same
	 * start and end, and the same Spannable is returned, edited in place.
	 */
	public static Spannable removeUnderlines(Spannable p_Text) {
		URLSpan[] spans = p_Text
				.getSpans(0, p_Text.length(), URLSpan.class);

		for (URLSpan span : spans) {
			int start = p_Text.getSpanStart(span);
			int end = p_Text.getSpanEnd(span);
			p_Text.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			p_Text.setSpan(span, start, end, 0);
		}
		return p_Text;
	}
}
