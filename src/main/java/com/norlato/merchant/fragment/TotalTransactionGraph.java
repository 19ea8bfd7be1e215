/*
 * Shows a merchant's transactions for a chosen year as a graph in a WebView. onCreateView asks a
 * dashboard endpoint for the list of years for the country code given at construction, and puts
 * them in a spinner. The spinner's selection callback then starts the graph request. Android also
 * delivers that callback for the first item once the adapter is set. The graph request reads the
 * merchant id from shared preferences and hands the JSON answer to showGraph to draw. Both
 * requests go through one Volley queue, created lazily, with a 60-second timeout; onDestroy
 * cancels and stops it.
 */
package com.norlato.merchant.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norlato.merchant.R;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.UrlPatternSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class TotalTransactionGraph extends BaseFragment { 

	
	/**
	 * Target view that showGraph draws the graph into.
	 */
	WebView myBrowser;
	/**
	 * Makes setUserVisibleHint call loaddata only the first time the page becomes visible.
	 */
	boolean _isDataLoaded = false;
	View rootView = null;
	/**
	 * Spinner position of the chosen year, -1 until the first selection; passed to showGraph.
	 */
	int yrSel = -1;
	Spinner yrSpinner = null;
	/**
	 * Static, so every instance shares it. The years response first sets it to the first year, and
	 * each spinner selection then overwrites it.
	 */
	static String yrValue;
	JSONObject jObj = null;
	String _countryCode=null;
	/**
	 * Built on first use by either request method, reused after that, and stopped in onDestroy.
	 */
	RequestQueue queue = null;
	  
	/**
	 * The country code is kept as given and appended to both request URLs.
	 */
	public TotalTransactionGraph(String mCountryCode) {
		_countryCode = mCountryCode;
		System.out.println("_countryCode in total transaction==  " + _countryCode);
	}
	
    public static TotalTransactionGraph newInstance(String countryCode) {
    	TotalTransactionGraph fragment = new TotalTransactionGraph(countryCode);
        return fragment;    
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.graph_total_transaction, container, false);
		 // The WebView and spinner must be looked up before setSpinnerData runs, because its
		 // callback fills the spinner.
		 myBrowser = (WebView) rootView.findViewById(R.id.graph_column_tt_tx);
		 
		 yrSpinner = (Spinner) rootView.findViewById(R.id.tt_yr);
		 // The listener is attached before the adapter is set, so the selection of the first year
		 // reaches it and loads that year's graph.
		 yrSpinner.setOnItemSelectedListener(onItemLsitener);
		 setSpinnerData();
		return rootView;
	}
	
	AdapterView.OnItemSelectedListener onItemLsitener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			LogClass.i("selected dropdown listner", ""+position);

			yrSel = position;
			// Takes the shown text of the item, for example "2023", which setInitialContent sends
			// as the year.
			yrValue=parent.getItemAtPosition(position).toString();
				// A JSONException can only come from building the parameter object. It is printed,
				// and no request is sent.
				try {
					setInitialContent();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !_isDataLoaded) {
			loaddata();
			_isDataLoaded = true;
		}
	}

	/**
	 * Only logs for now, so the visibility guard has no further effect.
	 */
	void loaddata() {
		Log.e("======", "Load data 1 ");

		
	}
	
		private void setSpinnerData() {
			// The progress bar shown here is dismissed in both the success and the error callback.
			showProgressBar();
			if (queue == null) {
				queue = Volley.newRequestQueue(getActivity());
			}
			// A POST with no body, and the country code carried in the query string.
			String url = UrlPatternSetting.at("https://www.merchantpay.example/service/dashboardMerchant/spinnerdatas/?country_code="+_countryCode);
			
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, null,new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							dismissProgressBar();
							LogClass.i("response", ""+response);
							try {
								
								List<Object> list = null;
								list = new ArrayList<Object>();
								
								// Expects an integer array "yr". If it is missing, empty or not
								// numeric, a JSONException is caught and the spinner gets no
								// adapter, so no graph is requested.
								JSONArray jsarr_yr = response.getJSONArray("yr");
								// Sets a year before the spinner reports a selection.
								yrValue = String.valueOf(jsarr_yr.getInt(0));
									for (int k = 0; k < jsarr_yr.length(); k++) {

										list.add(jsarr_yr.getInt(k));
									}

									// The list holds Integers, and the adapter shows each one
									// through toString.
									ArrayAdapter<Object> arraysap_yr = new ArrayAdapter<Object>(getActivity().getApplicationContext(),
											R.layout.spinner_graph, list);
									arraysap_yr.setDropDownViewResource(R.layout.spinner_graph);
									yrSpinner.setAdapter(arraysap_yr);
									
							} catch (JSONException e) {
								dismissProgressBar();
								e.printStackTrace();
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissProgressBar();
							// Only timeouts and lost connections show a message. The other error
							// types just end the progress bar.
							if (error instanceof TimeoutError || error instanceof NoConnectionError) {
								Toast.makeText(getActivity(),"Bad Network", Toast.LENGTH_LONG).show();
							} else if (error instanceof AuthFailureError) {

							} else if (error instanceof ServerError) {

							} else if (error instanceof NetworkError) {

							} else if (error instanceof ParseError) {

							}

						}
					});
			// 60 000 ms for the first attempt, with Volley's default retry count and backoff
			// multiplier.
			int MY_SOCKET_TIMEOUT_MS = 60000;
			RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			jsObjRequest.setRetryPolicy(policy);
			queue.add(jsObjRequest);
	}
	
	private void setInitialContent() throws JSONException {
		JSONObject parmJObj = new JSONObject();
		// The default of 0 applies when no merchant id was stored, so "0" is sent as the merchant
		// id.
		long merchId = getActivity().getApplicationContext().getSharedPreferences("merchant",
				Context.MODE_PRIVATE).getLong("merchant_id", 0);
		String merc_id = String.valueOf(merchId);
		String yrS = yrValue;
		
		parmJObj.put("merchant_id", merc_id);
		parmJObj.put("year", yrS);
		
		invokeWebServices(parmJObj);
	}
	
	/**
	 * The values from parmJObj end up in the URL query, not in the request body.
	 */
	private void invokeWebServices(JSONObject parmJObj) throws JSONException {
		showProgressBar();
		if (queue == null) {
			queue = Volley.newRequestQueue(getActivity());
		}
		
		System.out.println("params== " + parmJObj);
		String url = UrlPatternSetting.at("https://www.merchantpay.example/service/graphTrans/graphTransactions" +
				"?merchant_id="+parmJObj.getString("merchant_id")+"&year="+parmJObj.getString("year")+"&country_code="+_countryCode);
	
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissProgressBar();
						try {
							System.out.println("TotalTransaction response" + response);
							
							
							if (response != null) {
								String demo = response.toString();
								// Passes the selected position and year with the raw response and
								// its string form. The other arguments are fixed for this graph.
								showGraph(myBrowser,response, "Graph", 1,yrSel,0, yrValue,"NON", "NONE",demo);
								
							}else{
								Toast toast = Toast.makeText(getActivity().getApplicationContext(),
										"not found", Toast.LENGTH_LONG);
								toast.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissProgressBar();
						if (error instanceof TimeoutError || error instanceof NoConnectionError) {
							Toast.makeText(getActivity(),"Bad Network", Toast.LENGTH_LONG).show();
						} else if (error instanceof AuthFailureError) {

						} else if (error instanceof ServerError) {

						} else if (error instanceof NetworkError) {

						} else if (error instanceof ParseError) {

						}

					}
				});
		int MY_SOCKET_TIMEOUT_MS = 60000;
		RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);
		System.out.println("Queue= " + queue);
		System.out.println("Queue Add= " + queue.add(jsObjRequest));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// the one request queue of this screen stops its threads with it, and no answer still
		// due reaches a screen that has gone
		if (queue != null) {
			queue.cancelAll(request -> true);
			queue.stop();
		}
	}
}
