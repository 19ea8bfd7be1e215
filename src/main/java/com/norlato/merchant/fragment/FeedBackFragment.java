/*
 * Collects a free-text feedback message and posts it, with the merchant's stored contact details,
 * to a mail web service. onCreateView inflates the form, wires the send button and caches the
 * merchant's email, names, business name and phone from the "merchant" preferences. The click
 * listener later reads those cached fields, so it relies on onCreateView having run first. It
 * checks connectivity and the message, then hands the parameters to invokeWS, which shows
 * progress, posts asynchronously and, on success, shows a toast and returns to MainActivity.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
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

public class FeedBackFragment extends BaseFragment {

    MainActivity activity;
    Context context;

    private CoordinatorLayout coordinatorLayout;
    EditText message;

    /**
     * Merchant profile values are filled in onCreateView. Each falls back to an empty string when
     * its preference key is absent, so the request then sends empty values rather than failing.
     */
    String email, firstName, lastName, businessName, phoneNo;

    Button sendBtn;

    /**
     * Keeps the host activity and a context; the context is what the blank-message snackbar is
     * shown against.
     */
    public FeedBackFragment(MainActivity activity,Context context) {
        this.activity=activity;
        this.context=context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.fragment_feedback,
                container, false);

        coordinatorLayout=(CoordinatorLayout)inflatedView.findViewById(R.id.coordinate_feedback);

        message = (EditText)inflatedView.findViewById(R.id.EditTextFeedbackBody);
        sendBtn = (Button)inflatedView.findViewById(R.id.id_fb);
        sendBtn.setOnClickListener(sendClick);
        // Profile values are loaded once per view creation, so changes to the preferences after
        // the form is open are not picked up until the view is created again.
        SharedPreferences pref = getActivity().getApplicationContext()
                .getSharedPreferences("merchant", 0); // 0 - for private mode
        email  = pref.getString("merchant_email", "");
        firstName = pref.getString("merchant_firstName", "");
        lastName = pref.getString("merchant_lastname", "");
        businessName = pref.getString("business_name", "");
        phoneNo = pref.getString("merchant_phone", "");
        return inflatedView;
    }



    // click listener of feedback send button
    View.OnClickListener sendClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Connectivity is checked before anything is read. When the device is offline, no
            // request is built and an alert dialog is shown instead of a snackbar.
            if (NetworkAvailablity.chkStatus(getContext())) {
                String msg = message.getText().toString();
                // Text that Utility.isNotNull rejects produces a snackbar held for 4000 ms, and
                // nothing is sent.
                if (Utility.isNotNull(msg)) {
                    RequestParams params = new RequestParams();
                    params.put("merchEmail", email);
                    params.put("mrchFirstName", firstName);
                    params.put("mrchLastName", lastName);
                    params.put("message", msg);
                    params.put("businessName", businessName);
                    params.put("phoneNo", phoneNo);
                    // The country key is a fixed value, not one taken from preferences.
                    params.put("country_code", "UP_IN");
                    invokeWS(params);
                } else {
                    SnackbarAlert(context,coordinatorLayout,"Field should not be blank !",4000);
                }
            } else {
                showAlertDialog("Network Alert !","Please check your internet connection",getContext(),true);
            }
        }
    };

    public void invokeWS(RequestParams params) {
        // Show Progress Dialog
        showProgressBar();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so a request may wait up to 50 seconds before onFailure
        // is called.
        client.setTimeout(50000);
        client.post(UrlPatternSetting.at("https://www.norlato.com/service/merchantMail/sendMail"),
                params, new AsyncHttpResponseHandler() {
                    // When the response returned by REST has Http
                    // response code '200'
                    @Override
                    public void onSuccess(String response) {
                        // Hide Progress Dialog
                        dismissProgressBar();
                        // The response can arrive after the fragment has been detached.
                        // getActivity() is then null and the Toast and navigation are skipped,
                        // though progress has already been dismissed.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Mail Send Successfully", Toast.LENGTH_LONG)
                                .show();
                        navigateToHome();

                    }

                    // When the response returned by REST has Http
                    // response code other than '200' such as '404',
                    // '500' or '403' etc
                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {

                        // Progress is dismissed before the activity check, so the indicator is
                        // cleared even when the fragment is no longer attached.
                        dismissProgressBar();
                        if (getActivity() == null) {
                            return;
                        }

                        // When Http response code is '404'
                        if (statusCode == 404) {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "Requested resource not found",
                                    Toast.LENGTH_LONG).show();
                        }
                        // When Http response code is '500'
                        else if (statusCode == 500) {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "Something went wrong at server end",
                                    Toast.LENGTH_LONG).show();
                        }
                        // When Http response code other than 404, 500
                        else {
                            // Any status code other than 404 and 500 lands in this generic
                            // message.
                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP. If an instance is already in the task, the
     * activities above it are cleared instead of a second MainActivity being pushed on top of
     * them.
     */
    public void navigateToHome() {

        Intent homeIntent = new Intent(getActivity().getApplicationContext(),
                MainActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);

    }

}
