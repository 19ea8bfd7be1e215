/*
 * Fetches the merchant's tills from a web service and shows them as a list. onCreateView inflates
 * the layout and calls initialzeComponent, which checks connectivity and then builds request
 * parameters from the stored merchant id. invokeWebServices posts them asynchronously, and its
 * handler turns the JSON array reply into TillListHelp rows bound through TillListAdapter, or
 * shows a toast on failure. The progress dialog is shown before the post and dismissed first in
 * both callbacks.
 */
package com.norlato.merchant.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.list.TillListAdapter;
import com.norlato.merchant.model.TillListHelp;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.UrlPatternSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MerchantTillListGragment extends BaseFragment{
	Context context;
	MainActivity activity;
	ListView listView;
	/**
	 * The activity passed here is the one later handed to TillListAdapter.
	 */
	public MerchantTillListGragment(MainActivity activity, Context context) {
		this.activity= activity;
		this.context= context;
	}

	private ProgressDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflatedView= inflater.inflate(R.layout.fragment_till_list, container, false);
		initialzeComponent(inflatedView);
		return inflatedView;
	}

	public void initialzeComponent(View inflatedView) {
		listView= (ListView) inflatedView.findViewById(R.id.id_till_view);
		// Without a connection no request is made, so the list keeps no adapter and only the alert
		// appears.
		if(NetworkAvailablity.chkStatus(getContext())){
			getDataListWebServices();
		}else{
			showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
		}
	}

	private void getDataListWebServices() {
		// Reads the id from the "merchant" preferences; if it was never stored the default 0 is
		// sent as "0".
		long merch_id= getActivity().getApplicationContext().getSharedPreferences("merchant", 0).getLong("merchant_id", 0);
		String _merch_id = String.valueOf(merch_id);
		LogClass.i("Merchant Id in Merchant outlet list frag= ",_merch_id);
		RequestParams params= new RequestParams();
		params.put("merchantId", _merch_id);
		params.put("country_code", "UP_IN");
		invokeWebServices(params);
	}
	public void invokeWebServices(RequestParams params){
		showProgressBar();
		AsyncHttpClient	client= new AsyncHttpClient();
		// Timeout in milliseconds, so 80000 allows 80 seconds.
		client.setTimeout(80000);
		client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/merchantTills/getTills"),params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) { 
				dismissProgressBar(); 
				// The reply can arrive after the fragment is detached, when getActivity() returns
				// null and the toast calls below would fail.
				if (getActivity() == null) {
					return;
				}
				try {
					ArrayList<TillListHelp> dataList= new ArrayList<TillListHelp>();
					JSONArray jsonArray= new JSONArray(response);
					for(int i=0; i<jsonArray.length(); i++){
						// Each array element carries its own status; only "1" turns it into a row,
						// and every other element shows its own toast, so two non-"1" elements
						// give two toasts.
						String responseStatus= jsonArray.getJSONObject(i).getString("reponseStatus");
						System.out.println("response status: "+responseStatus);
						if(responseStatus.equals("1")){
							String _tillCode= jsonArray.getJSONObject(i).getString("till_code");
							String _name= jsonArray.getJSONObject(i).getString("till_name");
							String _number= jsonArray.getJSONObject(i).getString("till_mobile");
							String _city= jsonArray.getJSONObject(i).getString("till_city");
							String _state= jsonArray.getJSONObject(i).getString("till_state");
							String _status= jsonArray.getJSONObject(i).getString("till_status");
							String _floatAmt= jsonArray.getJSONObject(i).getString("till_float_amount");
							
							TillListHelp tillListHelp= new TillListHelp(); 
							tillListHelp.set_tillCode(_tillCode);
							tillListHelp.set_contactName(_name);
							tillListHelp.set_contactNumber(_number);
							tillListHelp.set_city(_city);
							tillListHelp.set_state(_state);
							tillListHelp.set_status(_status);
							tillListHelp.set_float(_floatAmt);
							dataList.add(tillListHelp);
						}else{
							Toast.makeText(getActivity().getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
							}
						
						// This check runs after every element, so a fresh adapter is set each time
						// rows exist. For statuses 1, 0, 1 the list gets an adapter with one row,
						// again with one row, then with two rows.
						if(dataList.size()>0){
						TillListAdapter adapter= new TillListAdapter(activity, dataList);
							listView.setAdapter(adapter);
						}
					}
					
				} catch (JSONException e) {
					// A body that is not a JSON array or an element missing a key ends here; any
					// adapter already set from earlier elements stays on the list.
					dismissProgressBar();
					e.printStackTrace();
					Toast.makeText(getActivity().getApplicationContext(),
							"Something went wrong at server end",
							Toast.LENGTH_LONG).show();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				// Hide Progress Dialog
				dismissProgressBar(); 
				// Same detached-fragment guard as in onSuccess, checked after the dialog is
				// dismissed.
				if (getActivity() == null) {
					return;
				}
				// When Http response code is '404'
				if(statusCode == 404){
					Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
				}
				// When Http response code is '500'
				else if(statusCode == 500){
					Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
				}
				// When Http response code other than 404, 500
				else{
					Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
				}
					
			}
			
		});
	}

}
