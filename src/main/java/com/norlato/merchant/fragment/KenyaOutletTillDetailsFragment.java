/*
 * Shows the details of the merchant's outlet and till: the till code and merchant name come from
 * the "merchant" shared preferences, and the outlet fields and active status come from a POST
 * request made while the view is built. onCreateView inflates the layout and calls
 * initialzeComponent, which binds the TextViews, wires two buttons that open the outlet and till
 * list fragments, and fills the locally known fields. If chkStatus returns true it then calls
 * getDataListWebServices, which reads the till id and calls invokeWebServices, whose callbacks
 * write into the TextViews bound earlier.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class KenyaOutletTillDetailsFragment extends BaseFragment {

	TextView outletCode, outletAddress, outletCity, tillCode, tillName, outletType, status;
	KenyaMainActivity activity;
	Context context;

	/**
	 * Keeps the activity and context so the click handlers in initialzeComponent can pass them to
	 * the list fragments they create.
	 */
	public KenyaOutletTillDetailsFragment(KenyaMainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflatedView = inflater.inflate(R.layout.outlet_till_details_fragment, container, false);				
		initialzeComponent(inflatedView);
		return inflatedView;
	}

	/**
	 * Binding must finish before the request below starts, because the response callback writes
	 * straight into these TextView fields.
	 */
	public void initialzeComponent(View inflatedView) {
		outletCode = (TextView) inflatedView.findViewById(R.id.outlet_code_id_1);
		outletAddress = (TextView) inflatedView.findViewById(R.id.outlet_address_id_1);
		outletCity = (TextView) inflatedView.findViewById(R.id.outlet_city_id_1);
		tillCode = (TextView) inflatedView.findViewById(R.id.till_code_id_1);
		tillName = (TextView) inflatedView.findViewById(R.id.till_name_id_1);
		outletType = (TextView) inflatedView.findViewById(R.id.outlet_type_id_1);
		status = (TextView) inflatedView.findViewById(R.id.status_id_1);
		inflatedView.findViewById(R.id.outlet_list_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				docommonFragmentTransaction(new KenyaMerchantOutletList(activity, context));
			}
		});
		inflatedView.findViewById(R.id.till_list_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				docommonFragmentTransaction(new KenyaMerchantTillListFragment(activity, context));
			}
		});
		
		// Missing keys give empty strings, so with no name stored the till name shows a single
		// space, and a first name "A" with no last name shows "A ".
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("merchant", 0); // 0 -	private    
		String _tillCode = pref.getString("till_code", "");	
		String tillFName = pref.getString("merchant_firstName", "");
		String tillLName = pref.getString("merchant_lastname", "");
		
		tillCode.setText(_tillCode);
		tillName.setText(tillFName + " " + tillLName);

		 // The request is sent only when chkStatus returns true; otherwise showAlertDialogky is
		 // called and the outlet fields keep what the layout gives them.
		 if (NetworkAvailablity.chkStatus(getContext())) {
     		 getDataListWebServices();
              } else {
                  showAlertDialogky("Network Alert !", "Please check your internet connection", getContext(), true);
              }
	}




	/**
	 * Form parameters are the fixed country code "UP_KE" and the stored till id, which is sent as
	 * an empty string when nothing is stored.
	 */
	private void getDataListWebServices() {
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("merchant", 0); // 0 - for private mode
		String merchantTillId = pref.getString("merchant_till_id", "");

		RequestParams params = new RequestParams();
		params.put("country_code", "UP_KE");
		params.put("merchant_till_id",merchantTillId);

		invokeWebServices(params);
	}

	/**
	 * The progress bar is shown before posting, and each callback calls dismissProgressBar as its
	 * first step, so it is closed on both success and failure.
	 */
	public void invokeWebServices(RequestParams params) {
		showProgressBar();
		// Make RESTful webservice call using AsyncHttpClient object
		AsyncHttpClient client = new AsyncHttpClient();
				client.post(UrlPatternSetting.at("https://www.payments.example/service/merchantOutletTillInfo/outletTillInfoDetails"), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				
				dismissProgressBar();
				try {
					// JSON Object
					JSONObject jsonObj = new JSONObject(response);
					// All five getString calls run before any setText, so a missing key throws
					// JSONException before the screen changes; the catch only prints the trace and
					// every outlet field stays as it was.
					String _outletCode = jsonObj.getString("outletCode");
					String _outletAdd = jsonObj.getString("outletAddress");
					String _outletType = jsonObj.getString("outletType");
					String _outletCity = jsonObj.getString("outletCity");
					String outletStatus = jsonObj.getString("_isOutletTillActive");

					outletCode.setText(_outletCode);
					outletAddress.setText(_outletAdd);
					outletCity.setText(_outletCity);
					outletType.setText(_outletType);
					
					// Only the exact string "1" counts as active; "0", "true" or any other value
					// shows InActive in red.
					if (outletStatus.equals("1")) {
						status.setText("Active");
						status.setTextColor(getResources().getColor(R.color.green));
					}else {
						status.setText("InActive");
						status.setTextColor(getResources().getColor(R.color.red));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 

			}
			// When the response returned by REST has Http response code other than '200'
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				dismissProgressBar();
				// Returns when the fragment is no longer attached, because the Toasts below need
				// getActivity() for their context.
				if (getActivity() == null) {
					return;
				}
				// When Http response code is '404'
				if (statusCode == 404) {
					Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
					}
				// When Http response code is '500'
				else if (statusCode == 500) {
					Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
				}
				// When Http response code other than 404, 500
				else {
					Toast.makeText(
							getActivity().getApplicationContext(),
							"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
