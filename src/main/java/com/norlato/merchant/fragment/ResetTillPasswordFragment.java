/*
 * Lets a user change the till password. The till code and current till password are read from the
 * "merchant" shared preferences, the form is checked locally, and the new password is posted to
 * the till reset service. The update button calls `resetTillPassword`, which reaches
 * `invokeWebService` only when every check passes. On success the new password is saved back to
 * preferences and `MerchantServicesFragment` is shown. Most messages go through `SnackbarAlert` on
 * the view's coordinator layout; the success message is a toast.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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

public class ResetTillPasswordFragment extends BaseFragment {

	/**
	 * Kept from the constructor for the async callbacks, which use them for preferences, messages
	 * and the next fragment.
	 */
	MainActivity activity;
	Context context;

	public ResetTillPasswordFragment(MainActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;

	}

	EditText _currentPwd, _newPwd, _confirmPwd;
	Button _loginPwd;
	/**
	 * `newPass` is held as a field so the success callback saves the same value that was
	 * submitted.
	 */
	String _till_code, newPass,till_password;
	/**
	 * Anchor view for the snackbar messages, looked up in `initialzeComponent`; it must exist
	 * before any validation message is shown.
	 */
	private CoordinatorLayout coordinatorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflatedView = inflater.inflate(
				R.layout.till_reset_password_fragment, container, false);
		// The listeners set up here read `till_password` only when they fire, and by then it has
		// been loaded.
		initialzeComponent(inflatedView);
		SharedPreferences pref = getActivity().getApplicationContext()
				.getSharedPreferences("merchant", 0); // 0 - for private mode
		// The till code defaults to "" when absent, and that empty value is what would be sent.
		_till_code = pref.getString("till_code", "");
		till_password = pref.getString("till_password", "");
		return inflatedView;
	}

	public void initialzeComponent(View inflatedView) {

		coordinatorLayout = (CoordinatorLayout) inflatedView.findViewById(R.id.coorditill_pwd);
		
		_currentPwd = (EditText) inflatedView
				.findViewById(R.id.till_current_password);
		_newPwd = (EditText) inflatedView.findViewById(R.id.till_new_password);
		_confirmPwd = (EditText) inflatedView
				.findViewById(R.id.till_confirm_password);
		_loginPwd = (Button) inflatedView.findViewById(R.id.update);
		
		
		SharedPreferences pref = getActivity().getApplicationContext()
				.getSharedPreferences("merchant", 0); // 0 - for private mode
	
		
		// Loads the stored password during view setup, so the focus check has a value even before
		// `onCreateView` reads it again.
		till_password = pref.getString("till_password", "");
		
		_currentPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validates only on focus loss and ignores blank input; the error marks the field
				// but does not block submission.
				if (!hasFocus) {
					String checkPassword = _currentPwd.getText().toString();
					if (Utility.isNotNull(checkPassword)) {
						if (checkPassword != till_password
								&& !checkPassword.equals(till_password)) {
							_currentPwd
									.setError("Enter Valid Cuurent Password");
						}
					}
				}
			}
		});
		
		_loginPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkAvailablity.chkStatus(getContext())) {
					resetTillPassword();
				} else {
					showAlertDialog("Network Alert !",
							"Please check your internet connection",
							getContext(), true);
				}
			}

		});

	}

	/**
	 * Checks connectivity itself as well, so it shows the network dialog when called directly with
	 * no connection.
	 */
	public void resetTillPassword() {
		if (NetworkAvailablity.chkStatus(getContext())) {
			String currPass = _currentPwd.getText().toString();
			newPass = _newPwd.getText().toString();
			String confirmPass = _confirmPwd.getText().toString();
			RequestParams params = new RequestParams();

			if (Utility.isNotNull(currPass) && Utility.isNotNull(newPass)
					&& Utility.isNotNull(confirmPass)) {

				// Here the length rule is checked before the current password, unlike the login
				// reset. With a wrong current password and a 5-character new one, the length
				// message is the one shown.
				if (newPass.length() >= 6 && confirmPass.length() >= 6) {

					// Shows the mismatch message only when the typed text differs from the stored
					// till password.
					if (currPass != till_password
							&& !currPass.equals(till_password)) {
						SnackbarAlert(context,coordinatorLayout,"Enter Valid Current Password !",4000);
					}

					else {
						if (newPass.equals(confirmPass)) {

							params.put("till_code", _till_code);
							params.put("new_till_password", newPass);
							// Parameter names differ from the login reset ("till_code",
							// "new_till_password"), but the country code is the same fixed value.
							params.put("country_code", "UP_IN");

							invokeWebService(params);
						} else
							SnackbarAlert(context,coordinatorLayout,"Confirm Password and new password is not matched !",4000);
					}
				} else
					SnackbarAlert(context,coordinatorLayout,"New Password length must be six or greater !",4000);
			} else
				SnackbarAlert(context,coordinatorLayout,"Fields cannot be empty !",4000);
		} else
			showAlertDialog("Network Alert !",
					"Please check your internet connection", getContext(), true);
	}

	public void invokeWebService(RequestParams params) {
		// The progress bar shown here is dismissed first thing in both callbacks.
		showProgressBar();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(
				UrlPatternSetting.at("https://api.backend.example/service/resetMerchPassword/resetTillPassword"),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {

						dismissProgressBar();
						try {
							JSONObject objResponse = new JSONObject(response);
							// A missing or non-boolean "status" throws `JSONException` and is
							// reported like a false status.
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
								// The saved till password becomes the one later current-password
								// checks compare against.
								editor.putString("till_password", newPass);
								editor.apply();
								Toast.makeText(context, "Password Updated",
										Toast.LENGTH_LONG).show();
								Fragment fragment = new MerchantServicesFragment(
										activity, context);
								// Skips the fragment swap when the response arrives after this
								// fragment has been detached.
								if (isAdded()) {
									doFragementTransaction(fragment);
								}
							} else {
								SnackbarAlert(context,coordinatorLayout,"Password Not Updated",4000);

							}
						} catch (JSONException e) {
							e.printStackTrace();
							SnackbarAlert(context,coordinatorLayout,"Password Not Updated",4000);
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						dismissProgressBar();
						// Only 404 and 500 get specific messages; every other failure code shares
						// the generic one.
						if (statusCode == 404) {
							SnackbarAlert(context,coordinatorLayout,"Requested resource not found",4000);
						}
						// When Http response code is '500'
						else if (statusCode == 500) {
							SnackbarAlert(context,coordinatorLayout,"Something went wrong at server end",4000);
						}
						// When Http response code other than 404, 500
						else {
							SnackbarAlert(context,coordinatorLayout,"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",4000);
						}
					}
				});

	}

}
