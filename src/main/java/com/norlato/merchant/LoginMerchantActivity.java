/*
 * Runs the till login as a chain of asynchronous POSTs, each started from the previous one's
 * success handler. The chain is loginMerchant, then invokeWS, then CallDynamicservice, then
 * getOutletInfo_WebServices, then either the OTP dialog or home. State passes between steps
 * through the "merchant" preferences, which invokeWS commits and the outlet, resend and verify
 * steps read back. One progress dialog is opened by loginMerchant and stays up across the steps
 * until the outlet step or an error path dismisses it. The OTP path loops between OtpDialog,
 * CallWebservice_ResendOtp and CheckOtpLogin until the server accepts the code or the user
 * cancels.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spannable.Factory;
import android.text.method.LinkMovementMethod;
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
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.util.Utility;

import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * India till login, the UP_IN twin of KenyaLoginMerchantAcitivity: it saves the merchant profile in
 * prefs "merchant", the India service catalogue as OFFLINE_Response and the outlet code, asks for
 * the OTP when the server wants one, then sets STATUS "loggedin" and opens MainActivity.
 */
public class LoginMerchantActivity extends Activity {
	/**
	 * Sent as the country code by every request here; onCreate may replace it.
	 */
	String _country = "UP_IN";
	Button loginBtn;
	TextView errorMsg;
	EditText pwdET, tillIdET;
	TextView umoja_link;
	/**
	 * Rebuilt each time OtpDialog runs, so it always refers to the dialog currently open.
	 */
	private Dialog dialogotp;
	private EditText enter_otp_ed;
	/**
	 * Reassigned by every showProgressBar call; dismissProgressBar closes whichever dialog it
	 * holds at that moment.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_merchant);

		// The extra is a JSON string; the default stays when there is no extra, the JSON does not
		// parse, or country_code is absent (optString falls back to the current value).
		String jsonString = getIntent().getStringExtra("country");
		if (jsonString != null) {
			try {
				_country = new JSONObject(jsonString).optString("country_code", _country);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		errorMsg = (TextView) findViewById(R.id.login_error);
		pwdET = (EditText) findViewById(R.id.loginPassword);
		tillIdET = (EditText) findViewById(R.id.till_id_et);
		// Caps the till code at 8 characters; loginMerchant also upper-cases it, so entry is
		// effectively case-insensitive.
		tillIdET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

		// The keyboard's Go action on the password field acts as a tap on Login. loginBtn is only
		// read when the action fires, which is after onCreate has assigned it below.
		pwdET.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					loginBtn.performClick();
					return true;
				}
				return false;
			}
		});

		loginBtn = (Button) findViewById(R.id.login_button);
		loginBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				loginMerchant(view);
			}
		});

		umoja_link = (TextView) findViewById(R.id.href_link_id);
		Spannable spannedText = Factory.getInstance().newSpannable(Html.fromHtml(getResources().getString(R.string.link)));
		// Strips underlines from the HTML link text; LinkMovementMethod makes the link tappable.
		umoja_link.setText(KenyaLoginMerchantAcitivity.removeUnderlines(spannedText));
		umoja_link.setMovementMethod(LinkMovementMethod.getInstance());

		// A stored "loggedin" status skips the form. navigateToHome finishes this activity, so the
		// login screen is never left on the back stack.
		if (SharedPrefencesVariable.loadSavedPreferences(getApplicationContext(), "STATUS").equals("loggedin")) {
			navigateToHome();
		}
	}

	/**
	 * Sends the till code, password and device details to the login service.
	 */
	public void loginMerchant(View view) {
		// If either field is empty, nothing is sent and no message is shown. The device id is sent
		// twice, as merchantDeviceId and as hardwareId.
		String password = pwdET.getText().toString();
		String tillcode = tillIdET.getText().toString().toUpperCase();

		if (Utility.isNotNull(tillcode) && Utility.isNotNull(password)) {
			RequestParams params = new RequestParams();
			params.put("merchantPassword", password);
			params.put("merchantDeviceId", Utility.GetdeviceId(this));
			params.put("merchantTillCode", tillcode);
			params.put("hardwareId", Utility.GetdeviceId(this));
			params.put("deviceModel", android.os.Build.MODEL);
			params.put("deviceManufacture", android.os.Build.MANUFACTURER);
			params.put("version", android.os.Build.VERSION.RELEASE);
			params.put("country_code", _country);
			// The progress dialog stays up through the catalogue and outlet requests that follow a
			// successful login.
			showProgressBar();
			invokeWS(params);
		}
	}

	public void invokeWS(RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		// 80000 ms is an 80-second timeout.
		client.setTimeout(80000);
		client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/merchantLogin/login"), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					// A missing "status" makes getString throw; the catch below then shows the
					// generic invalid-response message.
					if (obj.getString("status").equals("false")) {
						dismissProgressBar();
						errorMsg.setText(obj.getString("errorMessage"));
						return;
					}
					// Stays "0" if the package lookup fails.
					String _versionCode = "0";
					try {
						_versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					String tillCode = obj.getString("till_code");
					// optString gives "" when smsOtp is absent, so the OTP step is skipped; only
					// the value "1" asks for an OTP.
					String smsotpcheck = obj.optString("smsOtp");

					SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("merchant", MODE_PRIVATE).edit();
					// getLong throws if merchant_id is missing, so nothing is committed and the
					// catch shows the error.
					editor.putLong("merchant_id", obj.getLong("merchant_id"));
					editor.putString("merchant_email", obj.optString("email"));
					editor.putString("checkOtp_value", obj.optString("checkOtp"));
					editor.putString("merchant_phone", obj.optString("phone"));
					editor.putString("merchant_firstName", obj.optString("firstName"));
					editor.putString("merchant_lastname", obj.optString("lastName"));
					editor.putString("merchant_address1", obj.optString("address1"));
					editor.putString("merchant_address2", obj.optString("address2"));
					editor.putString("merchant_city", obj.optString("city"));
					editor.putString("merchant_state", obj.optString("state"));
					editor.putString("merchant_country", obj.optString("country"));
					editor.putString("merchant_password", obj.optString("merchant_password"));
					editor.putString("business_name", obj.optString("business_name"));
					editor.putString("is_SuperUser", obj.optString("is_SuperUser"));
					editor.putString("till_code", tillCode);
					editor.putString("till_password", obj.optString("till_password"));
					editor.putString("till_float", obj.optString("till_float"));
					editor.putString("merchant_till_id", obj.optString("merchant_till_id"));
					editor.putString("_versionCode", _versionCode);
					// commit writes synchronously, so the outlet, resend and verify steps read
					// these values back from the same preferences file.
					editor.commit();

					RequestParams params = new RequestParams();
					params.put("countryCode", _country);
					params.put("TillCode", tillCode);
					// Passes the OTP flag along so the last step of the chain can decide between
					// the OTP dialog and home.
					CallDynamicservice(params, smsotpcheck);
				} catch (JSONException e) {
					dismissProgressBar();
					errorMsg.setText("Error Occured [Server's JSON response might be invalid]!");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				dismissProgressBar();
				showFailure(statusCode);
			}
		});
	}

	/** Fetches the service catalogue, decodes it and keeps it as OFFLINE_Response. */
	void CallDynamicservice(RequestParams params_data, final String smsotp) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(80000);
		client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/checkDynamicServiceUpdate/isDynamicServiceUpdate"), params_data, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// Each response character is shifted down by the key character at index i mod 7,
				// the key's length. For example, characters 0, 7 and 14 all use the first key
				// character.
				String key = "LOLIPOP";
				StringWriter outputstringWriter = new StringWriter();
				for (int i = 0; i < content.length(); i++) {
					outputstringWriter.append((char) (content.charAt(i) - key.charAt(i % key.length())));
				}
				// The decoded text replaces any catalogue stored by an earlier login.
				PreferenceConnector.writeString(LoginMerchantActivity.this, "OFFLINE_Response", outputstringWriter.toString());
				getOutletInfo_WebServices(smsotp);
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				// A catalogue failure does not stop the login: the chain continues, and
				// OFFLINE_Response keeps its previous value.
				Log.e("fail", "catalogue " + statusCode);
				getOutletInfo_WebServices(smsotp);
			}
		});
	}

	private void getOutletInfo_WebServices(final String smsotpcheck) {
		RequestParams params = new RequestParams();
		params.put("country_code", _country);
		// Reads the till id that invokeWS committed, or "" if none was stored. No timeout is set
		// on this client, so the library's default applies.
		params.put("merchant_till_id", getApplicationContext().getSharedPreferences("merchant", 0).getString("merchant_till_id", ""));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/merchantOutletTillInfo/outletTillInfoDetails"), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String s) {
				// Dismissed before parsing, so the OTP, home and parse-error branches all start
				// with no spinner.
				dismissProgressBar();
				try {
					JSONObject jsonObj = new JSONObject(s);
					PreferenceConnector.writeString(LoginMerchantActivity.this, "OutletTillcode", jsonObj.getString("outletCode"));
					if (smsotpcheck.equals("1")) {
						OtpDialog();
					} else {
						// The status is set only here and after server OTP verification; these are
						// the two ways into MainActivity from a fresh login.
						SharedPrefencesVariable.savePreferences(getApplicationContext(), "STATUS", "loggedin");
						navigateToHome();
					}
				} catch (JSONException e) {
					// The status is not set on a parse error, so the user stays on the login form.
					errorMsg.setText("Error Occured [Server's JSON response might be invalid]!");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				dismissProgressBar();
				showFailure(statusCode);
			}
		});
	}

	void OtpDialog() {
		dialogotp = new Dialog(LoginMerchantActivity.this);
		dialogotp.setContentView(R.layout.dialog_otp_window);
		dialogotp.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		// Not cancelable, so the dialog closes only through its resend, verify and cancel buttons.
		dialogotp.setCancelable(false);
		dialogotp.show();
		enter_otp_ed = (EditText) dialogotp.findViewById(R.id.enter_otp_id);
		final TextView errorOtp = (TextView) dialogotp.findViewById(R.id.error_otp_text);
		// The expected code is read once, when the dialog is built; a resend rebuilds the dialog
		// so the new code is picked up.
		final String checkOtp_value = getApplicationContext().getSharedPreferences("merchant", 0).getString("checkOtp_value", "");

		dialogotp.findViewById(R.id.resend_otpbtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed first; CallWebservice_ResendOtp opens a fresh one once the
				// new code has been stored.
				dialogotp.dismiss();
				CallWebservice_ResendOtp();
			}
		});
		dialogotp.findViewById(R.id.otp_button_id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String otpvalue = enter_otp_ed.getText().toString().trim();
				if (otpvalue.length() == 0) {
					errorOtp.setText("Please enter otp.");
				} else if (checkOtp_value.equals(otpvalue)) {
					CheckOtpLogin();
				} else {
					errorOtp.setText("Your have entered wrong OTP.");
					Toast.makeText(LoginMerchantActivity.this, "Your have entered wrong OTP.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialogotp.findViewById(R.id.cancel_otp_button_id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogotp.dismiss();
				// Cancel clears the stored code and leaves STATUS unset, so the user is back on
				// the login form.
				getApplicationContext().getSharedPreferences("merchant", 0).edit().putString("checkOtp_value", "").commit();
			}
		});
	}

	void CallWebservice_ResendOtp() {
		showProgressBar();
		SharedPreferences pref = getApplicationContext().getSharedPreferences("merchant", 0);
		RequestParams params = new RequestParams();
		params.put("till_phone", pref.getString("merchant_phone", ""));
		params.put("till_firstname", pref.getString("merchant_firstName", ""));
		params.put("country_code", _country);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(80000);
		client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/merchantLogin/sendMobileOTP"), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				dismissProgressBar();
				try {
					// A missing checkOtp stores "". If the response does not parse, no dialog is
					// reopened and the login form shows again.
					String check_otp = new JSONObject(content).optString("checkOtp");
					getApplicationContext().getSharedPreferences("merchant", 0).edit().putString("checkOtp_value", check_otp).commit();
					OtpDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(LoginMerchantActivity.this, "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				dismissProgressBar();
				showFailure(statusCode);
			}
		});
	}

	void CheckOtpLogin() {
		showProgressBar();
		SharedPreferences pref = getApplicationContext().getSharedPreferences("merchant", 0);
		RequestParams params = new RequestParams();
		params.put("merchant_till_id", pref.getString("merchant_till_id", ""));
		params.put("country_code", _country);
		params.put("deviceId", Utility.GetdeviceId(this));
		params.put("hardwareId", Utility.GetdeviceId(this));
		params.put("deviceModel", android.os.Build.MODEL);
		params.put("deviceManufacture", android.os.Build.MANUFACTURER);
		params.put("version", android.os.Build.VERSION.RELEASE);
		// merchant_id is stored as a long (0 if absent) and is sent as its decimal text.
		params.put("merchant_id", pref.getLong("merchant_id", 0) + "");
		params.put("serial_no", android.os.Build.SERIAL);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(80000);
		client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/merchantLogin/verifyMobileOTP"), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				dismissProgressBar();
				try {
					JSONObject obj = new JSONObject(content);
					// A "false" status keeps the dialog open so the code can be entered again; a
					// missing status counts as success.
					if (obj.optString("status").equals("false")) {
						Toast.makeText(LoginMerchantActivity.this, obj.optString("errorMessage", "OTP verification failed."), Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(LoginMerchantActivity.this, "Error Occured [Server's JSON response might be invalid]!", Toast.LENGTH_SHORT).show();
					return;
				}
				// Closed only after the server has accepted the code.
				dialogotp.dismiss();
				SharedPrefencesVariable.savePreferences(getApplicationContext(), "STATUS", "loggedin");
				navigateToHome();
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				dismissProgressBar();
				showFailure(statusCode);
			}
		});
	}

	private void showFailure(int statusCode) {
		// 404 and 500 each get their own message; any other status code gets the connectivity
		// message.
		if (statusCode == 404) {
			Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
		} else if (statusCode == 500) {
			Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
		}
	}

	public void navigateToHome() {
		Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
		// finish removes the login screen, so Back from home does not return here.
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(homeIntent);
		finish();
	}

	/**
	 * Opens ForgotPasswordActivity without finishing, so Back returns to this form.
	 */
	public void forgotPassword(View view) {
		Intent forgotIntent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
		forgotIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(forgotIntent);
	}

	private void showProgressBar() {
		dialog = ProgressDialog.show(LoginMerchantActivity.this, "", "");
		dialog.setContentView(R.layout.progrss);
		dialog.setCancelable(false);
	}

	private void dismissProgressBar() {
		// The null check covers calls made before any progress dialog was shown.
		if (dialog != null && dialog.isShowing()) {
			LogClass.i("dismissProgressBar", "dismissProgressBar");
			dialog.dismiss();
		}
	}
}
