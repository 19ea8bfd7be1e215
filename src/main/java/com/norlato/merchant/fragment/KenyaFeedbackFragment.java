/*
 * Lets a merchant send a free-text feedback message to a mail service endpoint. When the view is
 * built, the send button gets its listener, and the merchant's email, names, business name and
 * phone are read from the "merchant" shared preferences into fields. A click checks connectivity
 * and that the message is filled. It then packs those fields and the message into form parameters
 * and hands them to invokeWS, which posts them asynchronously. Success shows a toast and returns
 * to KenyaMainActivity; a failure shows a snackbar chosen by HTTP status.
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
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Utility;

public class KenyaFeedbackFragment extends BaseFragment {

    EditText message;
    Button sendBtn;
    /**
     * Profile values cached by onCreateView; each falls back to an empty string when its
     * preference is missing, so the request still carries the key, only with an empty value.
     */
    String email,firstName,lastName,businessName,phoneNo;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Kept from the constructor; the click and failure paths use context for the connectivity
     * check and snackbars, while the success path uses getActivity() instead.
     */
    KenyaMainActivity activity;
    Context context;

    public KenyaFeedbackFragment(KenyaMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_feedback, container, false);
        coordinatorLayout = (CoordinatorLayout) inflatedView.findViewById(R.id.coordinate_feedback);
        message = (EditText) inflatedView.findViewById(R.id.EditTextFeedbackBody);
        sendBtn = (Button) inflatedView.findViewById(R.id.id_fb);
        sendBtn.setOnClickListener(sendClick);
        // Preferences are read once per view creation, so the fields are already filled by the
        // time sendClick can run on the displayed view.
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences(
                "merchant", Context.MODE_PRIVATE);
        email = pref.getString("merchant_email", "");
        firstName = pref.getString("merchant_firstName", "");
        lastName = pref.getString("merchant_lastname", "");
        businessName = pref.getString("business_name", "");
        phoneNo = pref.getString("merchant_phone", "");
        return inflatedView;

    }
    View.OnClickListener sendClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // Connectivity is checked first; with no network the message is never read and an
            // alert dialog is shown instead.
            if (NetworkAvailablity.chkStatus(context)) {
                String msg = message.getText().toString();
                // A request is built only when Utility.isNotNull accepts the text; otherwise the
                // user gets a blank-field snackbar.
                if (Utility.isNotNull(msg)) {
                    RequestParams params = new RequestParams();
                    params.put("merchEmail", email);
                    params.put("mrchFirstName", firstName);
                    params.put("mrchLastName", lastName);
                    params.put("message", msg);
                    params.put("businessName", businessName);
                    params.put("phoneNo", phoneNo);
                    // Fixed country code literal sent with every feedback message, the same one
                    // the other fragments send.
                    params.put("country_code", "UP_KE");
                    invokeWS(params);
                } else {
                    SnackbarAlert(context, coordinatorLayout, "Field should not be blank !", 4000);
                }
            } else {
                showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
            }
        }
    };

    public void invokeWS(RequestParams params)
    {
        // The progress bar is shown before the request and dismissed first in both callbacks, so
        // it closes whatever the outcome.
        showProgressBar();
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so the request may wait up to 50 seconds.
        client.setTimeout(50000);
        client.post(UrlPatternSetting.at("https://api.payments.example/service/merchantMail/sendMail"), params ,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                dismissProgressBar();
                // The reply arrives asynchronously; if the fragment has been detached by then,
                // getActivity() returns null, and returning here keeps the toast and navigation
                // from using it.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity().getApplicationContext(), "Mail Send Successfully", Toast.LENGTH_LONG).show();
                navigateToHome();
            }

            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                dismissProgressBar();
                // Only 404 and 500 get specific text; every other status code falls through to the
                // generic message.
                if (statusCode == 404) {
                    SnackbarAlert(context, coordinatorLayout, "Requested resource not found !", 4000);
                } else if (statusCode == 500) {
                    SnackbarAlert(context, coordinatorLayout, "Something went wrong at server end !", 4000);
                } else {
                    SnackbarAlert(context, coordinatorLayout, "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", 4000);
                }
            }

        });
    }
    /**
     * Needs an attached activity, which onSuccess checks before calling; FLAG_ACTIVITY_CLEAR_TOP
     * means that if KenyaMainActivity is already in the task, the activities above it are finished
     * and the user lands back on it.
     */
    public void navigateToHome()
    {
        Intent i = new Intent(getActivity().getApplicationContext(),KenyaMainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
