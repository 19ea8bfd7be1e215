/*
 * Fetches the status of recent float requests for the merchant's till and shows them in a list.
 * onCreateView inflates the layout and calls Setup_UI, which binds the list view. If the network
 * is up, Setup_UI calls onlinefloatstatusService; otherwise it shows an alert. That method posts
 * the stored till code with a count and a country code. The success callback turns each element of
 * the response's "data" array into a FloatTransactionStatusBean for a FloatTransactionAdapter. A
 * parse error shows an alert; an HTTP failure is only logged.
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
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.list.FloatTransactionAdapter;
import com.norlato.merchant.model.FloatTransactionStatusBean;
import com.norlato.merchant.util.NetworkAvailablity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KenyaFloatTransactionStatusFragment extends BaseFragment {

    /**
     * Bound in Setup_UI and then filled or cleared only from the success callback.
     */
    private ListView transact_lv;
    private View view;


    private FloatTransactionAdapter adapter;
    /**
     * Recreated on every successful response, so rows from an earlier response never carry over.
     */
    private ArrayList<FloatTransactionStatusBean> arraytran_status;

    private KenyaMainActivity activity;
    private Context context;

    public KenyaFloatTransactionStatusFragment(KenyaMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.floattransact_statuslayout, container, false);
        // view must be assigned before Setup_UI runs, since Setup_UI looks up the list view
        // through it.
        Setup_UI();
        return view;

    }
    void Setup_UI()
    {
        transact_lv=(ListView)view.findViewById(R.id.id_transaction_lv);
        if (NetworkAvailablity.chkStatus(getContext())) {
            onlinefloatstatusService();
        } else {
            showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
        }
    }
    void onlinefloatstatusService()
    {
        showProgressBar();
        SharedPreferences pref = getActivity().getSharedPreferences("merchant", Context.MODE_PRIVATE);
        // When no till code is stored, the literal "0" is sent as the till code.
        String till_code = pref.getString("till_code","0");
        RequestParams params = new RequestParams();
        params.put("tillCode",till_code);
        // Sent as the number of records requested; how many actually come back is up to the
        // server.
        params.put("countNumber","10");
        params.put("country", "UP_KE");

        JSONObject object=new JSONObject();
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 80 seconds, given in milliseconds.
        client.setTimeout(80000);
        Log.e("params",""+params);
        client.post(UrlPatternSetting.at("https://api.payments.example/service/uploadImage/floatRequestStatus"), params ,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissProgressBar();
                Log.e("trasaction details response",""+content);

                try {

                    arraytran_status = new ArrayList<FloatTransactionStatusBean>();
                    JSONObject object1=new JSONObject(content);
                    // getJSONArray throws JSONException when "data" is missing or is not an array,
                    // which lands in the catch below.
                    JSONArray json_array = object1.getJSONArray("data");
                    if(json_array.length() != 0 ) {
                        for (int i = 0; i < json_array.length(); i++) {
                            FloatTransactionStatusBean statusbean = new FloatTransactionStatusBean();
                            JSONObject jsondata = json_array.getJSONObject(i);
                            // optString returns an empty string for a missing key, so an element
                            // with absent fields still becomes a row with blanks instead of
                            // aborting the parse.
                            String floatrefid=jsondata.optString("requestFloatRefId");
                            String bankname=jsondata.optString("bankName");
                            String paymode=jsondata.optString("paymode");
                            String requestedDate=jsondata.optString("requestedDate");
                            String requestedstatus=jsondata.optString("requestFloatStatus");
                            String amount=jsondata.optString("reqFloatAmount");
                            statusbean.setRe_floatStatus(requestedstatus);
                            statusbean.setRe_floatpaymode(paymode);
                            statusbean.setRe_floatBankname(bankname);
                            statusbean.setRe_floatrefid(floatrefid);
                            statusbean.setRe_floatRedate(requestedDate);
                            statusbean.setRe_floatamount(amount);
                            arraytran_status.add(statusbean);
                        }
                        // The adapter is created only after the whole array has been read, so the
                        // list shows every element at once.
                        adapter = new FloatTransactionAdapter(getActivity(), arraytran_status);
                        transact_lv.setAdapter(adapter);
                    }
                    else{
                        // An empty array removes any earlier adapter, leaving the list blank
                        // rather than showing rows from a previous load.
                        transact_lv.setAdapter(null);
                    }
                }
                catch (JSONException e1) {
                    e1.printStackTrace();
                    showAlertDialog("Alert !","Unable to load transaction status",getContext(),true);
                }


            }
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                // On failure the body is only logged and the progress bar closed; the user sees no
                // message from this path.
                super.onFailure(statusCode, error, content);
                Log.e("trasaction detail error ",""+content);
                dismissProgressBar();

            }

        });
    }


}
