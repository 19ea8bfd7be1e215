/*
 * Loads the merchant's tills from a web service and lists them with their float amounts.
 * onCreateView hands the inflated view to initialzeComponent, which binds the coordinator layout
 * and list and then calls getDataListWebServices. That method sends the stored merchant id and a
 * country code to invokeWebServices when the network is available. Each array element whose status
 * is "1" becomes a TillListHelp row for a KenyaTillListAdapter. Other elements, parse errors and
 * HTTP failures produce snackbars, except for statuses other than 404 and 500, which produce a
 * toast.
 */
package com.norlato.merchant.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.list.KenyaTillListAdapter;
import com.norlato.merchant.model.TillListHelp;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class KenyaMerchantTillListFragment extends BaseFragment {
    private ProgressDialog dialog;

    /**
     * Anchor for every snackbar this fragment shows; it must be bound before any callback fires.
     */
    private CoordinatorLayout coordinatorLayout;
    ListView listView;

    KenyaMainActivity activity;
    Context context;

    public KenyaMerchantTillListFragment(KenyaMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.fragment_till_list, container, false);
        initialzeComponent(inflatedView);
        return inflatedView;
    }

    public void initialzeComponent(View inflatedView){
        // The coordinator layout is found before the request starts, so snackbars from the
        // callbacks have an anchor.
        coordinatorLayout =(CoordinatorLayout)inflatedView.findViewById(R.id.coordKE_tilllist);
                listView = (ListView)inflatedView.findViewById(R.id.id_till_view);
        getDataListWebServices();
    }



    private void getDataListWebServices(){

        SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences(
                "merchant", Context.MODE_PRIVATE);
        // getLong returns 0 when no id is stored, so merchantId is then sent as "0".
        long merch_id = sharedPreferences.getLong("merchant_id", 0);
        String _merch_id = String.valueOf(merch_id);

        LogClass.i("Merchant Id in Merchant outlet list frag= ", _merch_id);
        RequestParams params = new RequestParams();
        params.put("merchantId", _merch_id);
        params.put("country_code", "UP_KE");


        // With no network the prepared parameters are dropped and an alert dialog is shown
        // instead.
        if ( NetworkAvailablity.chkStatus(getContext())) {
            invokeWebServices(params);
        } else {
            showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
        }
    }


    public void invokeWebServices(RequestParams params){
        showProgressBar();
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 80 seconds, given in milliseconds.
        client.setTimeout(80000);
        client.post(UrlPatternSetting.at("https://api.payments.example/service/merchantTills/getTills"), params ,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response)
            {

                dismissProgressBar();
                try {
                    ArrayList<TillListHelp> dataList= new ArrayList<TillListHelp>();
                    // The body must be a top-level JSON array; any other shape throws
                    // JSONException and goes to the catch.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i=0 ; i<jsonArray.length() ; i++){

                        // getString throws when a key is absent, so one element missing any of
                        // these fields ends the parse; rows accepted before it remain shown.
                        String responseStatus = jsonArray.getJSONObject(i).getString("reponseStatus");
                        System.out.println("response status: "+responseStatus);

                        // Example: statuses "1", "1", "0" give a two-row list and one "No Data
                        // Found" snackbar for the last element.
                        if(responseStatus.equals("1")){

                            String _tillCode = jsonArray.getJSONObject(i).getString("till_code");
                            String _name = jsonArray.getJSONObject(i).getString("till_name");
                            String _number= jsonArray.getJSONObject(i).getString("till_mobile");
                            String _city = jsonArray.getJSONObject(i).getString("till_city");
                            String _state = jsonArray.getJSONObject(i).getString("till_state");
                            String _status = jsonArray.getJSONObject(i).getString("till_status");
                            // The float amount is kept as the server's string and not parsed as a
                            // number.
                            String _floatAmt = jsonArray.getJSONObject(i).getString("till_float_amount");

                            TillListHelp tillListHelp = new TillListHelp();

                            tillListHelp.set_tillCode(_tillCode);
                            tillListHelp.set_contactName(_name);
                            tillListHelp.set_contactNumber(_number);
                            tillListHelp.set_city(_city);
                            tillListHelp.set_state(_state);
                            tillListHelp.set_status(_status);
                            tillListHelp.set_float(_floatAmt);

                            dataList.add(tillListHelp);
                        }
                        else {
                            // Each element whose status is not "1" triggers its own snackbar and
                            // adds no row.
                            SnackbarAlert(context, coordinatorLayout, "No Data Found", 4000);
                        }
                        // This check sits inside the loop, so after the first accepted row a new
                        // adapter over the growing list is set after each element, and the final
                        // one covers all accepted rows.
                        if (dataList.size() >0)
                        {
                            KenyaTillListAdapter adapter = new KenyaTillListAdapter(activity,dataList);
                            listView.setAdapter(adapter);

                        }
                    }




                } catch (JSONException e) {
                    dismissProgressBar();
                    // A parse error is printed and the user is told the list could not be read.
                    e.printStackTrace();
                    SnackbarAlert(context, coordinatorLayout, "Unable to read the till list", 4000);

                }


            }
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                dismissProgressBar();
                // Only 404 and 500 get a specific snackbar; every other status falls to the
                // generic toast below.
                if (statusCode == 404) {

                    SnackbarAlert(context, coordinatorLayout, "Requested resource not found", 4000);

                } else if (statusCode == 500) {

                    SnackbarAlert(context, coordinatorLayout, "Something went wrong at server end", 4000);

                } else {
                    // Unlike the other branches, this one shows a toast through the stored
                    // context's application context.
                    Toast.makeText(context.getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",Toast.LENGTH_LONG).show();
                }

            }

        });
    }
}
