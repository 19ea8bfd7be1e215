/*
 * First step of a float transfer: the merchant types the destination till code twice, and the
 * server checks it before the amount screen opens. onClick validates the two fields, reads the
 * merchant's own till code from preferences, and passes the request to CallWebservice. On an "OK"
 * reply, the handler builds FloatTransferUserdetails with the till name, balance and typed code as
 * arguments and swaps it in through docommonFragmentTransaction. Any other reply is shown in a
 * snackbar.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.UrlPatternSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatTransfer_Fragment extends BaseFragment implements View.OnClickListener {
    private CoordinatorLayout coordinatorLayout;
    private EditText ed_till_code, ed_till_codeconf;
    private Button submit_otpbtn;
    private View view;
    /**
     * Hold the two codes from the latest submit tap; both are overwritten on each tap before they
     * are validated.
     */
    private String totillcode = "", conf_tillcode = "";
    private BaseFragmentActivity activity;
    private Context ctx;

    /**
     * The activity and context are kept so the next screen can be built with the same pair, and so
     * snackbars have a context.
     */
    public FloatTransfer_Fragment(BaseFragmentActivity activity, Context context) {
        super();
        this.activity = activity;
        this.ctx = context;

    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.floattransfer_layout,
                container, false);
        Setup_ui();
        return view;
    }
    void Setup_ui() {
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordfloat_transact);
        ed_till_code = (EditText) view.findViewById(R.id.enter_tillcode);
        ed_till_codeconf = (EditText) view.findViewById(R.id.conf_enter_tillcode);
        submit_otpbtn = (Button) view.findViewById(R.id.submit_btn);
        submit_otpbtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.submit_btn:
                // Network availability is checked before either field is read, so a tap while
                // offline shows only the alert.
                if (NetworkAvailablity.chkStatus(getContext())) {
                    totillcode = ed_till_code.getText().toString();
                    conf_tillcode = ed_till_codeconf.getText().toString();
                    // Checks run in order and stop at the first failure: empty code, then empty
                    // confirmation, then exact case-sensitive equality. So "T100" and "t100" count
                    // as a mismatch.
                    if (totillcode.equals("")) {
                        SnackbarAlert(ctx, coordinatorLayout, "Please enter tillcode in field !", 4000);

                    } else if (conf_tillcode.equals("")) {
                        SnackbarAlert(ctx, coordinatorLayout, "Please enter confirm tillcode in field !", 4000);

                    } else if (!totillcode.equals(conf_tillcode)) {
                        SnackbarAlert(ctx, coordinatorLayout, "Till code and confirm till code doesnot match !", 4000);

                    } else {
                        // Progress is shown here and dismissed by whichever response callback
                        // runs.
                        showProgressBar();
                        SharedPreferences pref = getActivity()
                                .getSharedPreferences("merchant", 0); // 0 - for private mode
                        // The merchant's own till code defaults to "0" when not stored, and it is
                        // sent as the transfer source.
                        String usertill_code = pref.getString("till_code", "0");
                        RequestParams params = new RequestParams();
                        params.put("countryCode", "UP_IN");
                        params.put("fromTillCode", usertill_code);
                        params.put("toTillCode", totillcode);
                        CallWebservice(params, totillcode);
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
     * tillcode is final so the response handler can pass the code the user typed, not one returned
     * by the server, on to the details screen.
     */
    void CallWebservice(RequestParams params_data, final String tillcode) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(80000);
            client.post(UrlPatternSetting.at("https://www.norlato.com/service/floatTransfer/toTillDetails"),params_data ,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    dismissProgressBar();
                    Log.e("reponse xml response", "======" + content);
                    try {
                        JSONObject json = new JSONObject(content);
                        String error = json.optString("errorMsg");
                        // The server marks a valid destination with an "errorMsg" of "OK". Any
                        // other value, or an empty string when the key is missing, is itself shown
                        // as the error text.
                        if (error.equals("OK")) {
                            String tillname = json.optString("tillName");
                            String avail_balance = json.optString("tillAvalBalance");
                            Fragment fragment = new FloatTransferUserdetails(activity, ctx);
                            // These bundle keys must match the ones FloatTransferUserdetails reads
                            // in Setup_ui. The balance must be a numeric string there, since it is
                            // parsed with Double.parseDouble.
                            Bundle bundle = new Bundle();
                            bundle.putString("merchantname", tillname);
                            bundle.putString("available_balance", avail_balance);
                            bundle.putString("merchanttill_code", tillcode);
                            fragment.setArguments(bundle);
                            docommonFragmentTransaction(fragment);
                        } else {
                            SnackbarAlert(ctx, coordinatorLayout, error, 4000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SnackbarAlert(ctx, coordinatorLayout, "Unable to process server response, please try again !", 4000);
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    // Network or HTTP failures only hide progress; the form stays as it was and no
                    // message is shown.
                    super.onFailure(statusCode, error, content);
                    dismissProgressBar();
                }
            });
    }
}
