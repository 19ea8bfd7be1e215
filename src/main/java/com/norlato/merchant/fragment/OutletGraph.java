/*
 * Shows a merchant's outlet graph for one week, chosen through three linked drop-downs for year,
 * month and week, plus a button that switches the graph's measure. When the network is up at
 * creation, a Volley request fetches all three lists, selects the first real entry of each and
 * then asks for the graph. Later year or month picks fetch fresh month and week lists through a
 * separate AsyncHttpClient. A week pick or a button press fetches the graph again. The chosen
 * texts live in static fields and the chosen positions in instance fields; setInitialContent and
 * the graph callback read them, and setSpinnerData fills the texts before its first graph request.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.R;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.UrlPatternSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutletGraph extends BaseFragment
{
	/**
	 * WebView from the layout that showGraph draws into, found in onCreateView.
	 */
	private WebView myBrowser;
	/**
	 * Each of these three flags stays true until its spinner's first onItemSelected call, which
	 * only records the value; later calls with a non-zero position trigger a refresh.
	 */
	private boolean chkFirstYrValue = true;
	private boolean chkFirstMnValue = true;
	private boolean chkFirstWkValue = true;
	/**
	 * The selected texts are static, so every instance of this fragment shares and overwrites
	 * them; setSpinnerData fills all three from index 1 of the server lists.
	 */
	private static String yrValue;
	private static String mnValue;
	private static String wkValue;
	private View rootView = null;
	private Spinner yrSpinner = null, mnSpinner = null, wkSpinner = null;
	private Button toggle_out = null;
	/**
	 * Selected positions stay -1 until a spinner reports its first selection; yrSel and mnSel are
	 * handed to showGraph.
	 */
	private int yrSel = -1;
	private int mnSel = -1;
	private int wkSel = -1;
	/**
	 * Holds the last response of setSpinnerDataRefresh after its month and week lists have been
	 * applied.
	 */
	private JSONObject jObj = null;
	private String _countryCode = null;
	/**
	 * Created lazily by whichever of setSpinnerData or invokeWebServices runs first and reused by
	 * both; onDestroy cancels and stops it.
	 */
	private RequestQueue queue = null;

	/**
	 * The country code is kept only in this field and is appended to every request this fragment
	 * sends.
	 */
	public OutletGraph(String countryCode)
	{
		_countryCode = countryCode;
		System.out.println("_countryCode in outletGraph== "+_countryCode);
	}

	public static OutletGraph newInstance(String countryCode)
	{
		OutletGraph fragment = new OutletGraph(countryCode);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setSpinnerData only enqueues a request here; Volley delivers its response later on the
		// main thread, after the spinners below have been looked up, so the callback can fill
		// them. Without network nothing is fetched and the spinners stay empty.
		if (NetworkAvailablity.chkStatus(getContext()))
		{
			setSpinnerData();
		}
		else
		{
			showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
		}

		rootView = inflater.inflate(R.layout.graph_outlet, container, false);
		myBrowser = (WebView)rootView.findViewById(R.id.graph_line_outlet);
		yrSpinner = (Spinner)rootView.findViewById(R.id.out_yr);
		mnSpinner = (Spinner)rootView.findViewById(R.id.out_mn);
		wkSpinner = (Spinner)rootView.findViewById(R.id.out_wk);
		toggle_out = (Button)rootView.findViewById(R.id.toggle_out);
		// The button starts on the TX label, and its current text goes to showGraph with each
		// graph response.
		toggle_out.setText(R.string.TX);
		toggle_out.setOnClickListener(onToogle);
		System.out.println("before calling setspinner in outlet");
		yrSpinner.setOnItemSelectedListener(onItemLsitenerYr);
		mnSpinner.setOnItemSelectedListener(onItemLsitenerMn);
		wkSpinner.setOnItemSelectedListener(onItemLsitenerWk);

		return rootView;
	}

	/**
	 * Flips the button label and fetches the graph again with the current selections. Only a label
	 * equal to the literal "transactions" turns into AMT; any other text turns into TX.
	 */
	View.OnClickListener onToogle = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			if (toggle_out.getText().toString().equals("transactions"))
			{
				toggle_out.setText(R.string.AMT);
			}
			else
			{
				toggle_out.setText(R.string.TX);
			}

				try {
					setInitialContent();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	};
	/**
	 * Position 0 is the label entry of the server list, so picking it resets month and week to
	 * their first entries without a request. Any other year fetches new month and week lists
	 * through the yChange call. No graph is requested from here.
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerYr = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onNothingSelected(AdapterView<?> Parent) {
			;
		}

		@Override
		public void onItemSelected(AdapterView<?> dropDown, View v, int position, long id)
		{
			LogClass.i("selected dropdown listner", "" + position);
			yrSel = position;
			yrValue = (dropDown.getItemAtPosition(position)).toString();

			LogClass.i("selected dropdown yrValue", "" + yrValue);

			if (chkFirstYrValue)
			{
				chkFirstYrValue = false;
			}
			else
			{
				if (position == 0)
				{
					mnSpinner.setSelection(0);
					wkSpinner.setSelection(0);
				}
				else
				{
					RequestParams params = new RequestParams();
					params.put("year",yrValue);
					params.put("country_code",_countryCode);
					setSpinnerDataRefresh(2,"yChange",params);
					}
			}
		}// onItemSelected close
	};// select yr close
	/**
	 * This works the same one level down: position 0 resets the week spinner, and any other month
	 * sends the year, the month number from getMonthIndex and the country code to mChange, which
	 * rebuilds only the week list.
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerMn = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onNothingSelected(AdapterView<?> Parent) {
			;
		}

		@Override
		public void onItemSelected(AdapterView<?> dropDown, View v, int position, long id)
		{
			LogClass.i("selected dropdown listner", "" + position);
			mnSel = position;
			mnValue = (dropDown.getItemAtPosition(position)).toString();
			LogClass.i("selected dropdown mnValue", "" + mnValue);

			if (chkFirstMnValue)
			{
				chkFirstMnValue = false;
			}
			else
			{
				if (mnSel == 0)
				{
					wkSpinner.setSelection(0);
				}
				else
				{
					RequestParams params = new RequestParams();
					String mnV = getMonthIndex(mnValue) +"";
					params.put("year",yrValue);
					params.put("month",mnV);
					params.put("country_code",_countryCode);
					setSpinnerDataRefresh(3,"mChange",params);
				}
			}
		}
	};
	/**
	 * Only the week spinner requests a graph: after its first call, every non-zero position calls
	 * setInitialContent with the current year, month and week, and position 0 does nothing.
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerWk = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onNothingSelected(AdapterView<?> Parent) {
			;
		}

		@Override
		public void onItemSelected(AdapterView<?> dropDown, View v, int position, long id)
		{
			LogClass.i("selected dropdown listner", "" + position);
			wkSel = position;
			wkValue = (dropDown.getItemAtPosition(position)).toString();
			LogClass.i("wkValue:dropdown", "" + wkValue);

			if (chkFirstWkValue)
			{
				chkFirstWkValue = false;
			}
			else
			{
				if (wkSel == 0)
				{
				}
				else try {
					setInitialContent();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Loads the three lists in one POST whose only parameter is the country code in the query
	 * string, then selects index 1 of each spinner and requests the first graph directly.
	 */
	private void setSpinnerData()
	{
			System.out.println("after calling setspinner in outlet");
			if (queue == null) {
				queue = Volley.newRequestQueue(getActivity());
			}
			String url = UrlPatternSetting.at("https://www.merchantportal.example/service/spinnerData/spinnerDataWeekly?country_code="+_countryCode);
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,url,null,new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					LogClass.i("response",""+response);
					// This is a raw List because the year list holds a String label followed by
					// Integer years; ArrayAdapter shows each item through toString, and the
					// listeners read it back the same way.
					List yrLst = new ArrayList();
					List<String> mnLst = new ArrayList<String>();
					List<String> wkLst = new ArrayList<String>();
					try {
						System.out.println("Outlet:"+response);
						JSONObject jObj = response;
						System.out.println("jObj== "+jObj);
						JSONArray yrArr = jObj.getJSONArray("yr");

						// getInt(1) needs at least two entries; with fewer, a JSONException is
						// thrown here before any spinner is filled, and the catch below only
						// prints it.
						yrValue = String.valueOf(yrArr.getInt(1));

						// first entry is a label, the rest are years
						for (int i = 0; i < yrArr.length(); i++) {
							if (i == 0) {
								yrLst.add(yrArr.getString(i));
							} else {
								yrLst.add(yrArr.getInt(i));
							}
						}
						JSONArray mnArr = jObj.getJSONArray("mn");
						mnValue = mnArr.getString(1);
						for (int i = 0; i < mnArr.length(); i++) {
							mnLst.add(mnArr.getString(i));
						}
						ArrayAdapter<String> arrayAdapterYr = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_graph,yrLst);
						arrayAdapterYr.setDropDownViewResource(R.layout.spinner_graph);

						yrSpinner.setAdapter(arrayAdapterYr);

						// Index 1 is the first real entry. Because the chkFirst flags swallow each
						// spinner's first callback, these selections start no refresh, and the
						// graph is requested at the end of this block instead.
						yrSpinner.setSelection(1);

						// Month Spinner data
						ArrayAdapter<String> arrayAdapterMn = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_graph,mnLst);
						arrayAdapterMn.setDropDownViewResource(R.layout.spinner_graph);

						mnSpinner.setAdapter(arrayAdapterMn);
						mnSpinner.setSelection(1);

						// Week Spinner Data
						JSONArray wkArr = jObj.getJSONArray("wk");
						// A week list shorter than two entries throws here after the year and
						// month spinners are already filled, so no week list and no graph are set.
						wkValue = wkArr.getString(1);

						for (int i = 0; i < wkArr.length(); i++) {
							wkLst.add(wkArr.getString(i));
						}
						ArrayAdapter<String> arrayAdapterWk = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_graph,wkLst);
						arrayAdapterWk.setDropDownViewResource(R.layout.spinner_graph);

						wkSpinner.setAdapter(arrayAdapterWk);
						wkSpinner.setSelection(1);

						setInitialContent();

					}catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			},new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// The order of checks matters: in Volley NoConnectionError is a subclass of
					// NetworkError, so it is tested first to get the "Bad Network" text. An error
					// of none of these types shows no message.
					if (error instanceof TimeoutError
							|| error instanceof NoConnectionError) {
						Toast.makeText(getActivity(),
								"Bad Network", Toast.LENGTH_LONG).show();
					} else if (error instanceof AuthFailureError) {
						Toast.makeText(getActivity(),
								"Authentication Failure", Toast.LENGTH_LONG).show();
					} else if (error instanceof ServerError) {
						Toast.makeText(getActivity(),
								"Server Error", Toast.LENGTH_LONG).show();
					} else if (error instanceof NetworkError) {
						Toast.makeText(getActivity(),
								"Network Error", Toast.LENGTH_LONG).show();
					} else if (error instanceof ParseError) {
						Toast.makeText(getActivity(),
								"Parsing Error", Toast.LENGTH_LONG).show();
					}

				}
			});
			// One retry with backoff multiplier 1 doubles the timeout, so the request gets up to
			// two attempts of 60 s and then 120 s.
			int socketTimeout = 60000;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
			jsObjRequest.setRetryPolicy(policy);
			queue.add(jsObjRequest);
	}
	/**
	 * Builds the graph request from the merchant id in the "merchant" preferences (0 if absent),
	 * the static year, month and week texts and the country code; getMonthIndex turns the month
	 * text into a number first.
	 */
	private void setInitialContent() throws JSONException
	{
		JSONObject params = new JSONObject();

			long merc_id = getActivity().getApplicationContext()
					.getSharedPreferences("merchant",
							Context.MODE_PRIVATE)
					.getLong("merchant_id", 0);
			String m_id = String.valueOf(merc_id);
			String yrS = yrValue;
			String mnS = String.valueOf(getMonthIndex(mnValue));
					// String.valueOf turns a null week into the text "null". A null yrValue
					// instead makes put drop the "year" key, so getString in invokeWebServices
					// throws JSONException.
					String wkS = String.valueOf(wkValue);

					params.put("merchant_id", m_id);
					params.put("year", yrS);
					params.put("month", mnS);
					params.put("country_code", _countryCode);
					params.put("week",wkS);

			System.out.println("outlet params== "+params);
			invokeWebServices(params,"graphOutlet");
	}

	/**
	 * Requests the outlet graph data for the given parameters and draws it
	 * in the web view.
	 */
	private void invokeWebServices(JSONObject params, String methodName)
			throws JSONException
	{
		// The progress bar shown here is dismissed in both the response and the error callback.
		showProgressBar();
		if (queue == null) {
			queue = Volley.newRequestQueue(getActivity());
		}
		// The parameters travel only in the query string, since the POST body is null, and each
		// value is read with getString, which throws if its key is missing.
		String url = UrlPatternSetting.at("https://www.merchantportal.example/service/spinnerOut/" + methodName + "?merchant_id=" + params.getString("merchant_id") + "&year=" + params.getString("year") +"&month="+params.getString("month")
				+"&week="+params.getString("week")+"&country_code="+_countryCode);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,url,null,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				dismissProgressBar();
				try {
					System.out.println("outlet response== "+response);
					if (response != null)
					{
						String demo = response.toString();

						String toggleText = toggle_out.getText().toString();

					// Besides the JSON object, showGraph gets the year and month positions and
					// texts, the button label and the whole response as text.
					showGraph(myBrowser, response, "Graph", 3, yrSel,
							mnSel,yrValue,mnValue,toggleText,demo);
					}
					else
					{
						Toast.makeText(getActivity()
								.getApplicationContext(),"not found",
								Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					dismissProgressBar();
					e.printStackTrace();
				}
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressBar();
				if (error instanceof TimeoutError
						|| error instanceof NoConnectionError) {
					Toast.makeText(getActivity(),
							"Bad Network", Toast.LENGTH_LONG).show();
				} else if (error instanceof AuthFailureError) {
					Toast.makeText(getActivity(),
							"Authentication Failure", Toast.LENGTH_LONG).show();
				} else if (error instanceof ServerError) {
					Toast.makeText(getActivity(),
							"Server Error", Toast.LENGTH_LONG).show();
				} else if (error instanceof NetworkError) {
					Toast.makeText(getActivity(),
							"Network Error", Toast.LENGTH_LONG).show();
				} else if (error instanceof ParseError) {
					Toast.makeText(getActivity(),
							"Parsing Error", Toast.LENGTH_LONG).show();
				}

			}
		});
		int socketTimeout = 60000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);

	}
	/**
	 * chk picks the endpoint: 2 posts to spinnerYears and rebuilds the month and week lists, 3
	 * posts to spinner and rebuilds only the week list, and any other value sends nothing. Each
	 * call makes a new AsyncHttpClient with an 80 second timeout, outside the Volley queue that
	 * onDestroy cancels.
	 */
	private void setSpinnerDataRefresh(int chk, String nameWebServices, RequestParams params)
	{
		System.out.println("inside setSpinnerDataRefresh");
		AsyncHttpClient client = new AsyncHttpClient();

		client.setTimeout(80 * 1000); // 80 second timeout
		switch (chk)
		{
			case 2:
				LogClass.i("outlet", "insdie 2");
				System.out.println("outlet case 2 for year");
				showProgressBar();
				client.post(UrlPatternSetting.at("https://www.merchantportal.example/service/spinnerYears/" + nameWebServices), params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
								// the screen may have gone while the request ran
								if (getActivity() == null) return;
								dismissProgressBar();
								try {
									jObj = new JSONObject(response);
									setMonthSpinnerData(jObj);
									setWeekSpinner(jObj);
								} catch (JSONException e)
								{
									dismissProgressBar();
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
												  Throwable error, String content)
							{
								if (getActivity() == null) return;
								dismissProgressBar();
								// Status 404 and 500 get their own text; every other failure code
								// falls to the general message.
								if (statusCode == 404) {
									Toast.makeText(
											getActivity().getApplicationContext(),
											"Requested resource not found",
											Toast.LENGTH_LONG).show();
								} else if (statusCode == 500) {
									Toast.makeText(
											getActivity().getApplicationContext(),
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
				break;

			case 3:
				showProgressBar();
				System.out.println("outlet case 3 for month");
				LogClass.i("outlet", "inside3");
				client.post(UrlPatternSetting.at("https://www.merchantportal.example/service/spinner/" + nameWebServices), params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String response) {
								if (getActivity() == null) return;
								dismissProgressBar();
								try {
									jObj = new JSONObject(response);
									setWeekSpinner(jObj);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
												  Throwable error, String content) {
								if (getActivity() == null) return;
								dismissProgressBar();
								if (statusCode == 404) {
									Toast.makeText(
											getActivity().getApplicationContext(),
											"Requested resource not found",
											Toast.LENGTH_LONG).show();
								} else if (statusCode == 500) {
									Toast.makeText(
											getActivity().getApplicationContext(),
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
				break;
		}
	}
	/**
	 * Reads every "yr" entry with getInt, so it expects a list without the label entry that
	 * setSpinnerData keeps at index 0. A non-numeric entry throws, is logged, and leaves the old
	 * adapter in place.
	 */
	private void setYearSpinner(JSONObject jObj)
	{
		List yrLst = new ArrayList();
		try {
			JSONArray yrArr = jObj.getJSONArray("yr");

			LogClass.i("yrValue", "" + yrValue);

			for (int i = 0; i < yrArr.length(); i++)
			{
				yrLst.add(yrArr.getInt(i));

			}

			ArrayAdapter<String> arrayAdapterYr = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_graph,yrLst);
			arrayAdapterYr.setDropDownViewResource(R.layout.spinner_graph);

			yrSpinner.setAdapter(arrayAdapterYr);
		} catch (JSONException e) {
			e.printStackTrace();
			LogClass.i("year spinner ", "" + e.toString());
		}
	}
	/**
	 * Replaces the month list without choosing an entry or updating mnValue; a new value only
	 * arrives through the month listener once the spinner reports a selection.
	 */
	private void setMonthSpinnerData(JSONObject jObj)
	{
		List<String> mnLst = new ArrayList<String>();
		try
		{
			JSONArray mnArr = jObj.getJSONArray("mn");

			for (int i = 0; i < mnArr.length(); i++)
			{
				mnLst.add(mnArr.getString(i));
			}

			ArrayAdapter<String> arrayAdapterMn = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_graph,mnLst);
			arrayAdapterMn.setDropDownViewResource(R.layout.spinner_graph);

			mnSpinner.setAdapter(arrayAdapterMn);
		} catch (JSONException e)
		{
			e.printStackTrace();
			LogClass.i("month spinner ", "" + e.toString());
		}
	}
	/**
	 * Replaces the week list the same way, leaving wkValue unchanged until the week listener
	 * reports a selection.
	 */
	private void setWeekSpinner(JSONObject jObj)
	{
		List<String> wkLst = new ArrayList<String>();
		try
		{
			JSONArray wkArr = jObj.getJSONArray("wk");
			for (int i = 0; i < wkArr.length(); i++)
			{
				wkLst.add(wkArr.getString(i));
			}

			ArrayAdapter<String> arrayAdapterWk = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_graph,wkLst);
			arrayAdapterWk.setDropDownViewResource(R.layout.spinner_graph);

			wkSpinner.setAdapter(arrayAdapterWk);
		} catch (JSONException e) {
			e.printStackTrace();
			LogClass.i("week spinner ", "" + e.toString());
		}
	}

	/**
	 * Only the Volley queue is torn down here; requests from setSpinnerDataRefresh run on their
	 * own client and instead return early from their callbacks once getActivity() is null.
	 */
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
