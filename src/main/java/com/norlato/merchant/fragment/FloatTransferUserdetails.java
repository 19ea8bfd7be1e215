/*
 * Second step of a float transfer between tills: it shows the destination till's name, code and
 * balance passed in as fragment arguments, takes an amount, and sends the transfer once the
 * merchant confirms the till password. Setup_ui reads the arguments and formats the balance.
 * onClick checks the amount and opens a password dialog whose button compares the entry with the
 * stored till password. On a match it builds the request from the merchant's own till code, the
 * destination code and the amount, and CallTransferAmountWebservice posts it and reports the
 * server's outcome in an alert or a snackbar.
 */
package com.norlato.merchant.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Utility;
import com.norlato.merchant.util.UrlPatternSetting;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatTransferUserdetails extends BaseFragment implements View.OnClickListener {
    private CoordinatorLayout coordinatorLayout;
    private EditText enter_tillamount;
    private Context ctx;
    private BaseFragmentActivity activity;
    private View view;
    private String tillamount = "";
    /**
     * Destination till code, filled from the arguments in Setup_ui and read later by the password
     * dialog as the transfer target.
     */
    private String tillcode = "";

    public FloatTransferUserdetails(BaseFragmentActivity activity, Context context) {
        super();
        this.activity = activity;
        this.ctx = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.floattrasfer_merchantdetail,
                container, false);
        Setup_ui();
        return view;
    }
    /**
     * Requires arguments carrying "merchantname", "available_balance" and "merchanttill_code".
     * getArguments() must be non-null and the balance string must be present, or this method
     * throws before the view is ready.
     */
    void Setup_ui() {
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordfloat_transdetails);
        String tillname = getArguments().getString("merchantname");
        String available_balanc = getArguments().getString("available_balance");
        tillcode = getArguments().getString("merchanttill_code");
        TextView tillcodetxt = (TextView) view.findViewById(R.id.merchant_tillcode);
        TextView till_name = (TextView) view.findViewById(R.id.merchant_tillname);
        till_name.setText(tillname);
        tillcodetxt.setText(tillcode);
        TextView available_balance = (TextView) view.findViewById(R.id.merchant_tillbalance);
        // The balance string is parsed to a double and formatted with an English-India currency
        // format. For example, "2500" becomes 2500.0 and is shown as a rupee amount with grouping
        // separators. A non-numeric string makes parseDouble throw NumberFormatException.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
        double balance = Double.parseDouble(available_balanc.toString());
        available_balance.setTypeface(Typeface.DEFAULT_BOLD);
        available_balance.setText(format.format(balance));
        enter_tillamount = (EditText) view.findViewById(R.id.enter_tillamount);
        Button details_okbtn = (Button) view.findViewById(R.id.details_okbtn);
        details_okbtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_okbtn:
                if (NetworkAvailablity.chkStatus(getContext())) {
                    // The amount is read when OK is pressed. This local value, not the field of
                    // the same name, is the one the dialog later sends.
                    String tillamount = enter_tillamount.getText().toString();
                    // Only the exact strings "" and "0" are rejected here. Inputs such as "00" or
                    // "0.00" pass on to the password step.
                    if (tillamount.equals("")) {
                        SnackbarAlert(ctx, coordinatorLayout, "Please enter amount", 4000);
                    } else if (tillamount.equals("0")) {
                        SnackbarAlert(ctx, coordinatorLayout, "Please enter amount", 4000);
                    } else {
                        // A new dialog is built on every accepted OK press. It is cancelable, so
                        // closing it without confirming ends the flow with nothing sent.
                        final Dialog myDialog=new Dialog(getActivity());
                        myDialog.setContentView(R.layout.till_password_dailog);
                        myDialog.setCancelable(true);
                        myDialog.setTitle("Enter Till Password");

                        final EditText confirmTillPassword = (EditText) myDialog.findViewById(R.id.till_id);
                        final Button confirmTillPasswordButton = (Button)myDialog.findViewById(R.id.till_button_id);
                        final TextView errorMsg = (TextView)myDialog.findViewById(R.id.error_text);

                        myDialog.show();
                        confirmTillPasswordButton.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                // When the device is offline the confirm tap does nothing: there
                                // is no else branch, and the dialog stays open.
                                if(NetworkAvailablity.chkStatus(getContext())){
                                 SharedPreferences pref = getActivity().getApplicationContext()
                                            .getSharedPreferences("merchant", 0); // 0 - for private mode
                                    // The source till code and the expected password both come
                                    // from the "merchant" preferences, and both default to empty
                                    // strings when absent.
                                    String _tilCode = pref.getString("till_code","");
                                    String _tillPwd = pref.getString("till_password","");

                                    String tillPwd = confirmTillPassword.getText().toString();

                                 if(Utility.isNotNull(tillPwd)){
                                     // The error branch is taken exactly when the typed password
                                     // differs from the stored one, since any equal pair fails the
                                     // equals test. The dialog stays open, so the user can type
                                     // again.
                                     if(tillPwd != _tillPwd && !tillPwd.equals(_tillPwd)){

                                         errorMsg.setText("Invalid Till Password");
                                     }else{
                                         // dismiss till password dialog
                                         myDialog.dismiss();
                                         // The dialog is dismissed first; the progress bar shown
                                         // here is cleared by whichever response callback runs.
                                         showProgressBar();
                                         RequestParams params = new RequestParams();
                                         params.put("countryCode", "UP_IN");
                                         params.put("fromTillCode", _tilCode);
                                         params.put("toTillCode", tillcode);
                                         // The request carries the fixed country code, the
                                         // merchant's own till as source, the destination from the
                                         // arguments, and the amount string exactly as typed.
                                         params.put("transferFloat", tillamount);
                                         CallTransferAmountWebservice(params, tillamount, tillcode);
                                     }
                                 }else{
                                     SnackbarAlert(ctx,coordinatorLayout,
                                             "Enter Password !",4000);
                                 }
                                }
                            }
                        });

                    }

                } else {
                    showAlertDialog("Network Alert !","Please check your internet connection",getContext(),true);
                }
                break;
            default:
                break;
        }

    }
    /**
     * tillamount and tillcode are used only to build the success message. They are final so the
     * anonymous handler can capture them.
     */
    void CallTransferAmountWebservice(RequestParams params_data, final String tillamount, final String tillcode) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e("params_data",""+params_data);
        // The 80000 ms timeout allows up to 80 seconds before onFailure is called.
        client.setTimeout(80000);
        client.post(UrlPatternSetting.at("https://www.norlato.com/service/floatTransfer/tillFloatTransfer"), params_data, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissProgressBar();
                Log.e("response tranfer", "=====" + content);

                try {
                    JSONObject jsondata = new JSONObject(content);
                    String message = jsondata.optString("statusmessage");
                    // Only a "statusmessage" of exactly "success" counts as completed. Any other
                    // value is shown as-is in a snackbar, including an empty string when the key
                    // is absent.
                    if (message.equals("success")) {
                        String tillname = jsondata.optString("toTillName");
                        String available_balance = jsondata.optString("toTillNewAvalBalance");

                        // The message mixes local and server values. For example, sending "500"
                        // yields an alert with the amount 500 and the typed till code, plus the
                        // name and new balance taken from the response.
                        showAlertDialog("Success","Float transfer request of amount INR "+tillamount+" has been succesfull.\nMerchant name: "+tillname+"\nMerchant till code: "+tillcode+"\nMerchant available balance: "+available_balance,getContext(),true);
                    } else {
                        SnackbarAlert(ctx,coordinatorLayout,
                                message,5000);
                    }
                } catch (JSONException e2) {
                    // When the body is not JSON the outcome is unknown, so the message points the
                    // user to the transfer status instead of reporting a failure.
                    e2.printStackTrace();
                    SnackbarAlert(ctx, coordinatorLayout,
                            "Unable to read server response, please check transfer status", 5000);
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                // Each branch dismisses progress itself. Status codes other than 404 and 500 fall
                // to the generic snackbar.
                if (statusCode == 404) {
                    dismissProgressBar();
                    SnackbarAlert(ctx, coordinatorLayout,
                            "Requested resource not found", 4000);
                } else if (statusCode == 500) {
                    dismissProgressBar();
                    SnackbarAlert(ctx, coordinatorLayout,
                            "Something went wrong at server end", 4000);
                } else {
                    dismissProgressBar();
                    SnackbarAlert(ctx, coordinatorLayout,
                            "Error Occured n Most Common Error: n1. Device not connected to Internetn2. Web App is not deployed in App servern3. App server is not runningn HTTP Status code : ", 4000);
                }
            }
        });
    }
}
