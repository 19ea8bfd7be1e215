/*
 * Fetches the signed-in merchant's outlets from a web service and shows them in a list.
 * onCreateView inflates the layout, and initialzeComponent binds the list before it either starts
 * the request (when the network check passes) or shows an alert. getDataListWebServices reads the
 * merchant id from the "merchant" shared preferences and builds the request parameters.
 * invokeWebServices posts them asynchronously and turns each JSON row whose status is "1" into an
 * OutletListHelp for OutletListAdapter. The progress bar shown before the post is dismissed in
 * both the success and failure callbacks.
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
import com.norlato.merchant.list.OutletListAdapter;
import com.norlato.merchant.model.OutletListHelp;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.UrlPatternSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MerchantOutletListFragment extends BaseFragment {

	MainActivity activity;
	Context context;
	ListView listView;
	private ProgressDialog dialog;

	public MerchantOutletListFragment(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_outlet_list, container, false);
		initialzeComponent(v);

		return v;
	}

	public void initialzeComponent(View v) {
		// The list must be bound before the request starts, because the success callback later
		// sets its adapter.
		listView = (ListView) v.findViewById(R.id.id_outlet_view);

		if (NetworkAvailablity.chkStatus(getContext())) {
			getDataListWebServices();
		} else {
			showAlertDialog("Network Alert !",
					"Please check your internet connection", getContext(), true);

		}
	}

	private void getDataListWebServices() {

		// If no id was ever saved, getLong falls back to 0, so the request still goes out with
		// merchantId "0".
		long merchantId = getActivity()
				.getApplicationContext()
				.getSharedPreferences("merchant",
						Context.MODE_PRIVATE)
				.getLong("merchant_id", 0);
		String merchant_id = String.valueOf(merchantId);

		LogClass.i("Merchant Id in Merchant outlet list frag= ", merchant_id);
		final RequestParams params = new RequestParams();
		params.put("merchantId", merchant_id);
		params.put("country_code", "UP_IN");

		invokeWebServices(params);

	}

	public void invokeWebServices(RequestParams params) {
		// show progress dialog when request is initiated
		showProgressBar();

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		String url = UrlPatternSetting.at("https://www.merchant-service.example/service/merchantOutlet/getOutletList");
		// Both callbacks run after the post completes, possibly after the fragment has left its
		// activity.
		asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				dismissProgressBar();
				// The progress bar is dismissed first, then the callback stops if the fragment is
				// detached, because the Toast and adapter steps below need a non-null
				// getActivity().
				if (getActivity() == null) {
					return;
				}
				try {
					ArrayList<OutletListHelp> arrayList = new ArrayList<OutletListHelp>();
					// The body must be a top-level JSON array, and every element needs a
					// "reponseStatus" key (spelled that way); otherwise a JSONException is thrown
					// and handled by the catch below.
					JSONArray rootArray = new JSONArray(response);
					for (int i = 0; i < rootArray.length(); i++) {
						String reponseStatus = rootArray
								.getJSONObject(i)
								.getString("reponseStatus");

						System.out.println("response status: " + reponseStatus);
						// Only rows with status "1" become list items, and each other row shows
						// its own "No Data Found" toast, so two such rows show it twice.
						if (reponseStatus.equals("1")) {
							String outlet_code = rootArray.getJSONObject(i)
									.getString("outlet_Code");
							String contact_name = rootArray.getJSONObject(i)
									.getString("contact_name");
							String contact_number = rootArray
									.getJSONObject(i)
									.getString("contact_number");
							System.out.println("_contactNumber:"
									+ contact_number);
							String outlet_city = rootArray.getJSONObject(i)
									.getString("outlet_city");
							String state = rootArray.getJSONObject(i)
									.getString("outlet_state");
							String status = rootArray.getJSONObject(i)
									.getString("outlet_status");

							OutletListHelp outineModel = new OutletListHelp();
							outineModel.set_outletCode(outlet_code);
							outineModel.set_conactName(contact_name);
							outineModel.set_contactNumber(contact_number);
							outineModel.set_city(outlet_city);
							outineModel.set_state(state);
							outineModel.set_status(status);

							arrayList.add(outineModel);
						} else {
							Toast.makeText(getActivity()
									.getApplicationContext(), "No Data Found",
									Toast.LENGTH_LONG).show();

						}
						// The adapter is rebuilt from the rows collected so far, so for statuses
						// [1, 0, 1] it is set after the first and third elements; if no row has
						// "1", the list keeps whatever adapter it had.
						if (arrayList.size() > 0) {

							OutletListAdapter adapter = new OutletListAdapter(
									activity, arrayList);
							listView.setAdapter(adapter);

						}

					}

				} catch (JSONException e) {
					// A key missing from a row also lands here, since getString throws
					// JSONException for absent names.
					dismissProgressBar();
					e.printStackTrace();
					Toast.makeText(getActivity().getApplicationContext(),
							"Something went wrong at server end",
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(int calue, Throwable e, String arg2) {
				dismissProgressBar();
				if (getActivity() == null) {
					return;
				}
				// The status code picks the message: 404 and 500 get specific texts, and every
				// other code gets the general connectivity message.
				if (calue == 404) {
					Toast.makeText(getActivity().getApplicationContext(),
							"Requested resource not found", Toast.LENGTH_LONG)
							.show();
				} else if (calue == 500) {
					Toast.makeText(getActivity().getApplicationContext(),
							"Something went wrong at server end",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							getActivity().getApplicationContext(),
							"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
