/*
 * Lets a merchant change the till password, following the same flow as the login-password screen
 * but keyed by till code. initialzeComponent loads till_password before attaching the listeners,
 * and onCreateView then reads till_code and till_password again from the "merchant" preferences.
 * Validation problems are shown as snackbars in the screen's CoordinatorLayout instead of toasts.
 * A successful reply overwrites the cached till_password and switches to
 * KenyaMerchantServiceFragment.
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
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class KenyaResetTillPassword extends BaseFragment {

    EditText _currentPwd, _newPwd, _confirmPwd;
    Button _loginPwd;
    /**
     * _till_code identifies the till in the request and defaults to an empty string when none is
     * stored. newPass is kept so the success callback saves the submitted value.
     */
    String _till_code, till_password, newPass;
    /**
     * Anchor for every validation snackbar. It must be found in initialzeComponent before any
     * submit can reach resetTillPassword.
     */
    private CoordinatorLayout coordinatorLayout;
    KenyaMainActivity activity;
    Context context;

    /**
     * The stored activity and context serve the callbacks, which may run after getActivity() has
     * become null.
     */
    public KenyaResetTillPassword(KenyaMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.till_reset_password_fragment, container, false);
        initialzeComponent(inflatedView);
        SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("merchant", Context.MODE_PRIVATE);
        _till_code = prefs.getString("till_code", "");
        till_password = prefs.getString("till_password", "");
        return inflatedView;
    }

    public void initialzeComponent(View inflatedView) {
        coordinatorLayout = (CoordinatorLayout) inflatedView.findViewById(R.id.coorditill_pwd);
        _currentPwd = (EditText) inflatedView.findViewById(R.id.till_current_password);
        _newPwd = (EditText) inflatedView.findViewById(R.id.till_new_password);
        _confirmPwd = (EditText) inflatedView.findViewById(R.id.till_confirm_password);
        _loginPwd = (Button) inflatedView.findViewById(R.id.update);
        SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("merchant", Context.MODE_PRIVATE);
        // Loaded here so the focus listener below has a value to compare against. onCreateView
        // reads the same key again afterwards.
        till_password = prefs.getString("till_password", "");


        // Only sets an error mark when focus leaves a non-empty field that differs from the cached
        // till password. Submitting is not blocked by this, since resetTillPassword checks again.
        _currentPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String checkPassword = _currentPwd.getText().toString();
                    if (Utility.isNotNull(checkPassword)) {
                        if (checkPassword != till_password && !checkPassword.equals(till_password)) {
                            _currentPwd.setError("Enter Valid Cuurent Password");
                        }

                    }
                }
            }
        });

        _loginPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without connectivity the network dialog is shown and none of the fields are
                // validated.
                if (NetworkAvailablity.chkStatus(getContext())) {
                    resetTillPassword();
                } else {
                    showAlertDialogky("Network Alert !", "Please check your internet connection", getContext(), true);
                }

            }
        });
    }

    public void resetTillPassword() {
        String currPass = _currentPwd.getText().toString();
        newPass = _newPwd.getText().toString();
        String confirmPass = _confirmPwd.getText().toString();

        final RequestParams params = new RequestParams();

        // Unlike the login-password screen, length is checked before the current password. So with
        // a wrong current password and new and confirm both "abc12", the reported problem is the
        // length.
        if (Utility.isNotNull(currPass) && Utility.isNotNull(newPass) && Utility.isNotNull(confirmPass)) {
            // Both values must be at least 6 characters. Equality is tested only after the current
            // password matches, so "abcdef" against "abcdeg" reaches the match check and gets the
            // mismatch snackbar.
            if (newPass.length() >= 6 && confirmPass.length() >= 6) {

                if (currPass == till_password || currPass.equals(till_password)) {
                    if (newPass.equals(confirmPass)) {
                        // The request carries only the till code, the new password and a fixed
                        // country code. The current password is never sent to the service.
                        params.put("till_code", _till_code);
                        params.put("new_till_password", newPass);
                        params.put("country_code", "UP_KE");
                        invokeWebService(params);
                    } else {
                        // Each snackbar is requested for 4000, the same duration used for every
                        // validation message in this method.
                        SnackbarAlert(context, coordinatorLayout, "Confirm Password and new password is not matched", 4000);
                    }
                } else {
                    SnackbarAlert(context, coordinatorLayout, "Enter Valid Cuurent Password", 4000);
                }

            } else {
                SnackbarAlert(context, coordinatorLayout, "New Password length must be six or greater", 4000);
            }
        } else {
            SnackbarAlert(context, coordinatorLayout, "Fields cannot be empty", 4000);

        }

    }

    public void invokeWebService(RequestParams params) {

        // Every callback below dismisses this progress bar before doing anything else.
        showProgressBar();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/resetMerchPassword/resetTillPassword"), params, new AsyncHttpResponseHandler() {

            // When the response returned by REST has Http response code '200'
            @Override
            public void onSuccess(String response) {
                dismissProgressBar();
                try {
                    // JSON Object
                    JSONObject obj = new JSONObject(response);
                    // When the JSON response has status boolean value assigned with true
                    if (obj.getBoolean("status")) {
                        // Writing newPass makes the cached value the one later checks compare
                        // against. apply() updates the in-memory preferences immediately.
                        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("merchant", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();


                        editor.putString("till_password", newPass);
                        editor.apply();
                        Toast.makeText(context, "Password Updated", Toast.LENGTH_LONG).show();
                        // The preference is already updated when the fragment has been detached.
                        // Only the screen change is skipped.
                        if (getActivity() == null) {
                            return;
                        }

                        Fragment fragment = new KenyaMerchantServiceFragment(activity, context);
                        doFragementTransaction(fragment);
                    }
                    // Else display error message
                    else {
                        Toast.makeText(context, "Password Not Updated", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object, or whose status is missing or not a
                    // boolean, ends here with the cached password unchanged.
                    e.printStackTrace();
                    Toast.makeText(context, "Unexpected response from server", Toast.LENGTH_LONG).show();
                }
            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                dismissProgressBar();
                // Without an attached activity there is no context for the toast, so the failure
                // is not reported.
                if (getActivity() == null) {
                    return;
                }
                // When Http response code is '404'
                if (statusCode == 404) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Requested resource not found", Toast.LENGTH_LONG).show();
                }
                // When Http response code is '500'
                else if (statusCode == 500) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }
                // When Http response code other than 404, 500
                else {
                    Toast.makeText(
                            getActivity().getApplicationContext(),
                            "Unexpected Error occcured!"
                                    + " " + "[Most common Error: Device might not be connected to Internet or remote server is not up and running]",
                            Toast.LENGTH_LONG).show();
                }
            }

        });
    }
}
