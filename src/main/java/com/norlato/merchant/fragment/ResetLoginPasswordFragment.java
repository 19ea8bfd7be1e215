/*
 * Lets a merchant change their login password: the stored merchant id and password are read from
 * the "merchant" shared preferences, the three fields are checked locally, and the new password is
 * posted to the reset service. `onCreateView` wires the views through `initialzeComponent`, the
 * update button runs `resetLoginPassword`, and only a fully valid form reaches `invokeWebService`.
 * The success callback writes the new password back to the same preferences and swaps in
 * `MerchantServicesFragment`. Other outcomes end in a toast.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Utility;
import com.norlato.merchant.util.UrlPatternSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetLoginPasswordFragment extends BaseFragment {

	/**
	 * Kept from the constructor so the async callbacks can show toasts, reach preferences and
	 * build the next fragment.
	 */
	MainActivity activity;
	Context context;

	public ResetLoginPasswordFragment(MainActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;

	}

	EditText _currentPwd, _newPwd, _confirmPwd;
	Button _loginPwd;
	/**
	 * Filled in `onCreateView` from preferences; `newPass` is a field so the success callback can
	 * store exactly the value that was sent.
	 */
	long merchant_id;
	String merchant_password, newPass;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflatedView = inflater.inflate(
				R.layout.merchant_reset_password_fragment, container, false);
		// Runs before the stored password is loaded, which works because the listeners read
		// `merchant_password` only when they fire, after loading has finished.
		initialzeComponent(inflatedView);
		SharedPreferences pref = getActivity().getApplicationContext()
				.getSharedPreferences("merchant", 0); // 0 - for private mode
		// Defaults to 0 and "" when nothing is stored, so a missing id is sent to the server as
		// "0".
		merchant_id = pref.getLong("merchant_id", 0);
		merchant_password = pref.getString("merchant_password", "");
		return inflatedView;
	}

	public void initialzeComponent(View inflatedView) {

		_currentPwd = (EditText) inflatedView
				.findViewById(R.id.login_current_password);
		_newPwd = (EditText) inflatedView.findViewById(R.id.login_new_password);
		_confirmPwd = (EditText) inflatedView
				.findViewById(R.id.login_confirm_password);
		_loginPwd = (Button) inflatedView.findViewById(R.id.update);

		SharedPreferences pref = getActivity().getApplicationContext()
				.getSharedPreferences("merchant", 0); // 0 - for private mode

		_currentPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checked only when the field loses focus, and blank input is skipped, so tabbing
				// past an empty field raises no error.
				if (!hasFocus) {
					String checkPassword = _currentPwd.getText().toString();
					if (Utility.isNotNull(checkPassword)) {
						// Marks the field only when its text differs from the stored password;
						// this is a visual hint, and the submit path repeats the check.
						if (checkPassword != merchant_password
								&& !checkPassword.equals(merchant_password)) {
							_currentPwd.setError("Enter Valid Cuurent Password");
						}
					}
				}
			}
		});

		_loginPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without connectivity no request is built and a dialog is shown instead.
				if (NetworkAvailablity.chkStatus(getContext())) {
					resetLoginPassword();
				} else {
					showAlertDialog("Network Alert !",
							"Please check your internet connection",
							getContext(), true);
				}
			}

		});
		
	}
	/**
	 * Validates in a fixed order: all fields non-empty, then the current password matches, then
	 * both new entries have at least 6 characters, then they are equal. Each failure shows its own
	 * toast and stops. For example, "abc123" with confirm "abc124" passes the length check and
	 * fails on equality, while "abc12" fails on length.
	 */
	public void resetLoginPassword() {

		
		String currPass = _currentPwd.getText().toString();
		newPass = _newPwd.getText().toString();
		String confirmPass = _confirmPwd.getText().toString();

		String _merchantId = String.valueOf(merchant_id);

		RequestParams params = new RequestParams();
		
		if (Utility.isNotNull(currPass) && Utility.isNotNull(newPass)
				&& Utility.isNotNull(confirmPass)) {
			if (currPass != merchant_password && !currPass.equals(merchant_password)) {
				Toast.makeText(context, "Enter Valid Cuurent Password", Toast.LENGTH_SHORT).show();
			} 
		else if(newPass.length()>=6 && confirmPass.length()>=6){
			if (newPass.equals(confirmPass)) {
				
				params.put("merchant_id", _merchantId);
				params.put("merchant_new_password", newPass);
				// The country code is a fixed value and is sent with every request.
				params.put("country_code", "UP_IN");

				invokeWebService(params);
			}			
			else {
					Toast.makeText(context, "Confirm Password and new password is not matched", Toast.LENGTH_SHORT)
							.show();
				}
		}else {
			Toast.makeText(context, "New Password length must be six or greater", Toast.LENGTH_SHORT)
					.show();
		}
	}
		else {
					Toast.makeText(context, "Fields cannot be empty", Toast.LENGTH_SHORT)
							.show();

				}

	}

	/**
	 * Shows the progress bar before posting, and each callback dismisses it first, so it is
	 * cleared on every outcome.
	 */
	public void invokeWebService(RequestParams params) {
		showProgressBar();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlPatternSetting.at("https://api.backend.example/service/resetMerchPassword/merchantResetPassword"),
				params,
				new AsyncHttpResponseHandler() {
					 @Override
					public void onSuccess(String response) {
						dismissProgressBar();
						try {
							JSONObject objResponse = new JSONObject(response);
							// Throws `JSONException` when "status" is absent or not a boolean; the
							// catch below treats that the same as a false status.
							boolean status = objResponse.getBoolean("status");

							if (status) {
								SharedPreferences pref = context
										.getApplicationContext()
										.getSharedPreferences("merchant", 0); // 0
																				// -
																				// for
																				// private
																				// mode
								SharedPreferences.Editor editor = pref.edit();
								// The stored password is replaced, so later current-password
								// checks compare against the new value.
								editor.putString("merchant_password", newPass);
								editor.apply();
								Toast.makeText(context, "Password Updated",
										Toast.LENGTH_LONG).show();
								Fragment fragment = new MerchantServicesFragment(
										activity, context);
								// The response can arrive after the fragment has been detached, so
								// navigation happens only while it is still added.
								if (isAdded()) {
									doFragementTransaction(fragment);
								}
							} else {
								Toast.makeText(context, "Password Not Updated",
										Toast.LENGTH_LONG).show();

							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "Password Not Updated",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						dismissProgressBar();
						// Maps 404 and 500 to specific messages; any other code, including
						// failures with no HTTP response, gets the generic message.
						if (statusCode == 404) {
							Toast.makeText(
									context.getApplicationContext(),
									"Requested resource not found",
									Toast.LENGTH_LONG).show();
						}
						// When Http response code is '500'
						else if (statusCode == 500) {
							Toast.makeText(
									context.getApplicationContext(),
									"Something went wrong at server end",
									Toast.LENGTH_LONG).show();
						}
						// When Http response code other than 404, 500
						else {
							Toast.makeText(
									context.getApplicationContext(),
									"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",
									Toast.LENGTH_LONG).show();
						}
					}
				});

	}

}
