/*
 * Shows a merchant's till and outlet details. The till code and till name come from the "merchant"
 * shared preferences, and the outlet code, address, type, city and active status come from a POST
 * to the outletTillInfoDetails service. onCreateView inflates the layout and hands it to
 * initialzeComponent. That method binds the views, fills in the stored values, wires two buttons
 * that open the outlet and till list fragments, and starts the request only when a network check
 * passes. Both response callbacks call dismissProgressBar first, then return early if the fragment
 * is no longer attached to an activity.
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
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.UrlPatternSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class OutletTillDetailsFragment extends BaseFragment {

	/**
	 * Kept from the constructor only to pass on to the list fragments that the two buttons open.
	 */
	MainActivity activity;
	Context context;
	/**
	 * These are bound in initialzeComponent before the request starts, so the response handler
	 * finds them set.
	 */
	TextView outletAddress, outletCity, outletCode, outletType, tillName,
			tillCode, status;

	public OutletTillDetailsFragment(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.outlet_till_details_fragment,
				container, false);
		initialzeComponent(rootView);
		return rootView;

	}

	/**
	 * Needs an attached activity because it reads preferences through getActivity(). It is called
	 * from onCreateView, where that holds.
	 */
	public void initialzeComponent(View rootView) {

		outletCode = (TextView) rootView.findViewById(R.id.outlet_code_id_1);
		outletAddress = (TextView) rootView
				.findViewById(R.id.outlet_address_id_1);
		outletCity = (TextView) rootView.findViewById(R.id.outlet_city_id_1);
		tillCode = (TextView) rootView.findViewById(R.id.till_code_id_1);
		tillName = (TextView) rootView.findViewById(R.id.till_name_id_1);
		outletType = (TextView) rootView.findViewById(R.id.outlet_type_id_1);
		status = (TextView) rootView.findViewById(R.id.status_id_1);

		SharedPreferences pref = getActivity().getApplicationContext()
				.getSharedPreferences("merchant", 0); // 0 - for private mode

		// Missing keys fall back to "", so with no stored names the till name shows a single
		// space, built from "" + " " + "".
		String _tillCode = pref.getString("till_code", "");
		String tillFName = pref.getString("merchant_firstName", "");
		String tillLName = pref.getString("merchant_lastname", "");
		tillCode.setText(_tillCode);

		tillName.setText(tillFName + " " + tillLName);

		// The merchant's outlet and till lists open from this screen.
		rootView.findViewById(R.id.outlet_list_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				docommonFragmentTransaction(new MerchantOutletListFragment(activity, context));
			}
		});
		rootView.findViewById(R.id.till_list_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				docommonFragmentTransaction(new MerchantTillListGragment(activity, context));
			}
		});

		// When offline no request is made, and the outlet fields and status keep the layout's
		// text.
		if (NetworkAvailablity.chkStatus(getContext())) {

			getDataListWebServices();
		} else {
			showAlertDialog("Network Alert !",
					"Please check your internet connection",
					getContext(), true);
		}

	}

	private void getDataListWebServices() {

		SharedPreferences pref = getActivity().getApplicationContext()
				.getSharedPreferences("merchant", 0); // 0 - for private mode
		// A missing till id is sent as "" rather than left out.
		String merchantTillId = pref.getString("merchant_till_id", "");

		RequestParams params = new RequestParams();
		params.put("country_code", "UP_IN");
		params.put("merchant_till_id", merchantTillId);
		invokeWebServices(params);
	}

	public void invokeWebServices(RequestParams params) {
		// Each callback below calls dismissProgressBar, pairing with this call.
		showProgressBar();
		AsyncHttpClient client = new AsyncHttpClient();

		client.post(UrlPatternSetting.at("https://www.merchant-portal.example/service/merchantOutletTillInfo/"
				+ "outletTillInfoDetails"), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {

						dismissProgressBar();
						// A reply can arrive after the fragment has left its activity. The view
						// updates and getResources below need it attached.
						if (getActivity() == null) {
							return;
						}
						try {

							// Every key is read before any view is set. If one key is missing,
							// getString throws and no field changes at all.
							JSONObject jsonObj = new JSONObject(response);
							String _outletCode = jsonObj
									.getString("outletCode");
							String _outletAdd = jsonObj
									.getString("outletAddress");
							String _outletType = jsonObj
									.getString("outletType");
							String _outletCity = jsonObj
									.getString("outletCity");

							String outletStatus = jsonObj.
									getString("_isOutletTillActive");

							outletCode.setText(_outletCode);
							outletAddress.setText(_outletAdd);
							outletCity.setText(_outletCity);
							outletType.setText(_outletType);

							// Only the exact string "1" counts as active. For example, "0", "true"
							// or "" all show InActive in red.
							if(outletStatus.equals("1")){
								status.setText("Active");
								status.setTextColor(getResources().getColor(R.color.green));
							} else {
								status.setText("InActive");
								status.setTextColor(getResources().getColor(R.color.red));
							}


						} catch (JSONException e) {
							// The error is only printed, and the screen keeps its previous text.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// Called before the attachment check, so it runs on every failure.
						dismissProgressBar();
						if (getActivity() == null) {
							return;
						}
						// When Http response code is '404'
						if (statusCode == 404) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"Requested resource not found",
									Toast.LENGTH_LONG).show();
						}
						// When Http response code is '500'
						else if (statusCode == 500) {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"Something went wrong at server end",
									Toast.LENGTH_LONG).show();
						}
						// When Http response code other than 404, 500
						else {
							// Any other status, such as 401 or 503, gets this general message.
							Toast.makeText(
									getActivity().getApplicationContext(),
									"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",
									Toast.LENGTH_LONG).show();
						}
					}
				});

	}

}
