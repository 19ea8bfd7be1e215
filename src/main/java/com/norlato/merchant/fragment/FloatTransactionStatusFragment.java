/*
 * Fetches the merchant's recent float requests for the stored till code and lists them.
 * onCreateView inflates the layout and calls Setup_UI, which binds the list view and then, only
 * when the device is online, calls onlinefloatstatusService; the list must be bound before the
 * request starts. That method posts the till code with fixed count and country values. The
 * response handler turns each element of the "data" array into a FloatTransactionStatusBean and
 * shows the result through a new FloatTransactionAdapter.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.list.FloatTransactionAdapter;
import com.norlato.merchant.model.FloatTransactionStatusBean;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.UrlPatternSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatTransactionStatusFragment extends BaseFragment  {
    private View view;
    private Context context;
    private BaseFragmentActivity activity;
    private ListView transact_lv;
    private FloatTransactionAdapter adapter;

    /**
     * Rebuilt from scratch on every successful response, so rows from an earlier load are not
     * carried over.
     */
    private ArrayList<FloatTransactionStatusBean> arraytran_status;

    public FloatTransactionStatusFragment(BaseFragmentActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;

    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.floattransact_statuslayout,
                container, false);
        Setup_UI();
        return view;
    }
    /**
     * Runs once per view creation, so the status list is fetched again each time the screen's view
     * is created.
     */
    void Setup_UI() {
        transact_lv = (ListView) view.findViewById(R.id.id_transaction_lv);

        // to check network availability before hitting webservice
        if (NetworkAvailablity.chkStatus(getContext())) {
            onlinefloatstatusService();
        } else {
            showAlertDialog("Network Alert !","Please check your internet connection",getContext(),true);
        }
    }
    void onlinefloatstatusService()
    {
        showProgressBar();
        SharedPreferences pref = getActivity()
                .getSharedPreferences("merchant", 0); // 0 - for private mode
        // get tillcode from preference
        String till_code = pref.getString("till_code", "0");
        RequestParams params = new RequestParams();
        params.put("tillCode", till_code);
        // All parameters are sent as strings, and the count is fixed at "10".
        params.put("countNumber", "10");
        params.put("country", "UP_IN");

        new JSONObject();
        // The constructor arguments turn off the NoHttpResponseException workaround and set HTTP
        // and HTTPS ports 80 and 443. The 80000 ms timeout below allows up to 80 seconds.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(80000);
        Log.e("params",""+params);
        client.post(UrlPatternSetting.at("https://www.norlato.com/service/uploadImage/floatRequestStatus"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Progress is dismissed before parsing, so if parsing fails below, its alert
                // appears with no progress indicator left on screen.
                dismissProgressBar();
                Log.e("trasaction details response", "" + content);
                try {
                    arraytran_status = new ArrayList<>();
                    JSONObject jobj = new JSONObject(content);
                    // getJSONArray throws when "data" is missing or is not an array. That lands in
                    // the catch and shows the load-failure alert.
                    JSONArray json_array = jobj.getJSONArray("data");
                    if(json_array.length()!=0) {
                        for (int i = 0; i < json_array.length(); i++) {
                            FloatTransactionStatusBean statusbean = new FloatTransactionStatusBean();
                            JSONObject jsondata = json_array.getJSONObject(i);
                            // optString returns an empty string for an absent key, so a partly
                            // filled entry still becomes a row with blank fields.
                            String floatrefid = jsondata.optString("requestFloatRefId");
                            String bankname = jsondata.optString("bankName");
                            String paymode = jsondata.optString("paymode");
                            String requestedDate = jsondata.optString("requestedDate");
                            String requestedstatus = jsondata.optString("requestFloatStatus");
                            String amount = jsondata.optString("reqFloatAmount");
                            statusbean.setRe_floatStatus(requestedstatus);
                            statusbean.setRe_floatpaymode(paymode);
                            statusbean.setRe_floatBankname(bankname);
                            statusbean.setRe_floatrefid(floatrefid);
                            statusbean.setRe_floatRedate(requestedDate);
                            statusbean.setRe_floatamount(amount);
                            arraytran_status.add(statusbean);
                        }
                        // The adapter is created after the loop so it sees the whole list. For
                        // example, a "data" array of three objects yields three beans and an
                        // adapter with three rows.
                        adapter = new FloatTransactionAdapter(getActivity(), arraytran_status);
                        transact_lv.setAdapter(adapter);
                    }
                    else
                    {
                        // An empty array removes the adapter, so the list shows no rows instead of
                        // keeping rows from a previous adapter.
                        transact_lv.setAdapter(null);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showAlertDialog("Alert !","Unable to load transaction status",getContext(),true);
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Failure only logs the body and hides progress. No message is shown, so the list
                // stays as it was.
                super.onFailure(statusCode, error, content);
                Log.e("trasaction detail error ",""+content);
                dismissProgressBar();
            }
        });
    }

}
