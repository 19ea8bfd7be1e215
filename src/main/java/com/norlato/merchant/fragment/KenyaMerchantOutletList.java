/*
 * Loads the merchant's outlets from a web service and lists them. onCreateView hands the inflated
 * view to initialzeComponent, which binds the list and calls getDataListWebServices. That method
 * builds parameters from the stored merchant id and, when the network is available, calls
 * invokeWebServices. The response is a JSON array whose elements each carry a status. Elements
 * with status "1" become OutletListHelp rows for a KenyaOutletListAdapter; the others raise a
 * toast. HTTP failures and parse errors are reported with toasts.
 */
package com.norlato.merchant.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.norlato.merchant.list.KenyaOutletListAdapter;
import com.norlato.merchant.model.OutletListHelp;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class KenyaMerchantOutletList extends BaseFragment {


    private ProgressDialog dialog;

    /**
     * Bound in initialzeComponent and given an adapter only from the success callback.
     */
    ListView listView;

    /**
     * activity is what the outlet adapter receives; context is stored, but this class reads
     * getActivity() and getContext() instead.
     */
    KenyaMainActivity activity;
    Context context;

    public KenyaMerchantOutletList(KenyaMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_outlet_list, container, false);
        initialzeComponent(inflatedView);
        return inflatedView;
    }



    public void initialzeComponent(View inflatedView){
        listView = (ListView)inflatedView.findViewById(R.id.id_outlet_view);
        getDataListWebServices();
    }



    private void getDataListWebServices(){

        SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences(
                "merchant", Context.MODE_PRIVATE);
        // getLong returns 0 when no id is stored, so the request then carries merchantId "0".
        long merch_id = sharedPreferences.getLong("merchant_id", 0);
        // The long id is sent as its decimal string, for example 1234 becomes "1234".
        String _merch_id = String.valueOf(merch_id);

        LogClass.i("Merchant Id in Merchant outlet list frag= ", _merch_id);
        RequestParams params = new RequestParams();
        params.put("merchantId", _merch_id);
        params.put("country_code", "UP_KE");


        // Parameters are built before the connectivity check; with no network they are dropped and
        // an alert is shown instead.
        if ( NetworkAvailablity.chkStatus(getContext())) {
            invokeWebServices(params);
        } else {
            showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
        }
    }



    public void invokeWebServices(RequestParams params){

        showProgressBar();
        AsyncHttpClient client = new AsyncHttpClient();
        // No timeout is set here, so the client's default applies.
        client.post(UrlPatternSetting.at("https://api.payments.example/service/merchantOutlet/getOutletList"), params ,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response)
            {

                dismissProgressBar();
                // Guards the toasts and adapter below, which need an attached activity once the
                // asynchronous reply arrives.
                if (getActivity() == null) {
                    return;
                }

                try {
                    ArrayList<OutletListHelp> dataList= new ArrayList<OutletListHelp>();
                    // The body must be a top-level JSON array; anything else throws JSONException
                    // and reaches the catch.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i=0 ; i<jsonArray.length() ; i++){

                        // getString throws when a key is absent, so one element missing any
                        // expected field ends the parse in the catch; rows accepted before it stay
                        // on screen because their adapter was already set.
                        String responseStatus = jsonArray.getJSONObject(i).getString("reponseStatus");
                        System.out.println("response status: "+responseStatus);

                        // Example: for element statuses "1", "0", "1", the list ends with two
                        // outlets, and one "No Data Found" toast is shown for the middle element.
                        if(responseStatus.equals("1")){

                            String _outletCode = jsonArray.getJSONObject(i).getString("outlet_Code");
                            String _contactName = jsonArray.getJSONObject(i).getString("contact_name");
                            String _contactNumber = jsonArray.getJSONObject(i).getString("contact_number");
                            System.out.println("_contactNumber:"+_contactNumber);
                            String _outletCity = jsonArray.getJSONObject(i).getString("outlet_city");
                            String _outletState = jsonArray.getJSONObject(i).getString("outlet_state");
                            String _outletStatus = jsonArray.getJSONObject(i).getString("outlet_status");

                            OutletListHelp outletListHelp = new OutletListHelp();

                            outletListHelp.set_outletCode(_outletCode);
                            outletListHelp.set_conactName(_contactName);
                            outletListHelp.set_contactNumber(_contactNumber);
                            outletListHelp.set_city(_outletCity);
                            outletListHelp.set_state(_outletState);
                            outletListHelp.set_status(_outletStatus);

                            dataList.add(outletListHelp);
                        }
                        else {

                            Toast.makeText(getActivity().getApplicationContext(),"No Data Found",Toast.LENGTH_LONG).show();
                        }
                        // This check runs inside the loop, so once at least one row exists a new
                        // adapter over the growing list is set after each element, and the last
                        // one set covers every accepted row.
                        if (dataList.size() >0)
                        {
                            KenyaOutletListAdapter adapter = new KenyaOutletListAdapter(activity,dataList);
                            listView.setAdapter(adapter);

                        }
                    }




                } catch (JSONException e) {
                    dismissProgressBar();
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                }


            }
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                dismissProgressBar();
                if (getActivity() == null) {
                    return;
                }
                // Only 404 and 500 get specific text; any other status gets the generic message.
                if (statusCode == 404) {
                    Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found",Toast.LENGTH_LONG).show();

                } else if (statusCode == 500) {
                    Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end",Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",Toast.LENGTH_LONG).show();
                }

            }

        });
    }

}
