/*
 * Shows the float menu with three entries: online purchase, offline purchase and transaction
 * status. onClick picks the fragment for the tapped layout and passes it to
 * docommonFragmentTransaction. Only the online entry needs network connectivity and shows an alert
 * when it is missing. CallHolidayValid_Webservice posts a fixed country code to a bank-holiday
 * service and turns the reply into an alert: either a working-hours notice or the holiday's name.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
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
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.util.NetworkAvailablity;

import org.json.JSONException;
import org.json.JSONObject;

public class Kenya_BuyFloatoptionFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private LinearLayout float_onl_layout, float_off_layout, float_status_layout, float_transfer_layout;

    private TextView btn_online, btn_offline, float_status_btn;
    Animation animAccelerateDecelerate;
    Animation animAccelerateDecelerate2;
    Animation animAccelerateDecelerate3;
    TranslateAnimation mAnimation;
    KenyaMainActivity activity;
    Context context;

    public Kenya_BuyFloatoptionFragment(KenyaMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.float_option_layout_ke, container, false);

        Setup_UI();

        return view;
    }

    void Setup_UI() {

        // Only these three layouts get this fragment as their click listener, so onClick handles
        // just their ids.
        float_onl_layout = (LinearLayout) view.findViewById(R.id.float_onl_layout);
        float_off_layout = (LinearLayout) view.findViewById(R.id.float_off_layout);
        float_status_layout = (LinearLayout) view.findViewById(R.id.float_status_layout);


        float_onl_layout.setOnClickListener(this);
        float_off_layout.setOnClickListener(this);
        float_status_layout.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Each case either assigns the next fragment or leaves it null. The single call after the
        // switch then performs the transaction.
        Fragment fragment = null;
        switch (v.getId()) {
            case R.id.float_onl_layout:
                // Online purchase needs connectivity. When offline, the dialog is shown instead
                // and fragment stays null.
                if (NetworkAvailablity.chkStatus(getContext())) {
                    fragment = new Kenya_BuyFloatOn_details(activity, context);
                    }
                else {
                    showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
                }

                break;

            case R.id.float_off_layout:
                // Neither the offline purchase nor the status screen checks connectivity before
                // opening.
                fragment = new KenyaBuyFloatFragment(activity, context);

                break;

            case R.id.float_status_layout:
                fragment = new KenyaFloatTransactionStatusFragment(activity,context);
                break;

        }
        docommonFragmentTransaction(fragment);

    }

    void CallHolidayValid_Webservice() {
        showProgressBar();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The country code is fixed for this request and is not taken from preferences.
        params.put("countryCode", "UP_IN");
        Log.e("params", "" + params);
        client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/paymentChannelTrns/checkBankHoliDay"), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.e("content", "" + content);
                dismissProgressBar();
                try {
                    final JSONObject response = new JSONObject(content);

                    // optString returns an empty string when isHoliDay is missing, and then
                    // neither branch matches and no alert is shown. "2" produces the working-hours
                    // notice. "1" shows the bankHoliDayName text, which is also empty if that key
                    // is absent.
                    String isholiday = response.optString("isHoliDay");
                    if (isholiday.equals("2")) {
                        Log.e("is holiday", "======2");
                        showAlertDialog("Alert !", "Transaction is possible in working hours between 10 AM to 6 PM.", getContext(), true);
                    } else if (isholiday.equals("1")) {
                        String holidayname = response.optString("bankHoliDayName");
                        showAlertDialog("Alert !", holidayname, context, true);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                // The progress bar is dismissed before the status code is examined. Every branch
                // below dismisses it again and toasts through the stored context, including the
                // status code in the generic case.
                dismissProgressBar();
                if (statusCode == 404) {
                    dismissProgressBar();
                    Toast.makeText(context, "Requested resource not found", Toast.LENGTH_LONG).show();
                }

                // When Http response code is '500'
                else if (statusCode == 500) {
                    dismissProgressBar();
                    Toast.makeText(context, "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }

                // When Http response code other than 404, 500
                else {
                    dismissProgressBar();
                    Toast.makeText(context, "Error Occured n " +
                                    "Most Common Error: n" +
                                    "1. Device not connected to Internetn" +
                                    "2. Web App is not deployed in App servern" +
                                    "3. App server is not runningn " +
                                    "HTTP Status code : "
                                    + statusCode

                            , Toast.LENGTH_LONG).show();
                }

            }
        });
    }
} //end class
