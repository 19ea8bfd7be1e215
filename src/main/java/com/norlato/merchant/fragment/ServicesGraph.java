/*
 * Shows a merchant services graph in a WebView, filtered by year, month and week spinners. When
 * the view is created, one Volley request fills all three spinners with server defaults at index 1
 * and then requests the graph. Changing the year or month posts to a refresh endpoint that
 * rebuilds the lower spinners. Choosing a non-zero week, or pressing the toggle, requests the
 * graph again. The last chosen values live in static fields that every request reads, and one
 * lazily created Volley queue serves both graph paths until onDestroy stops it.
 */
package com.norlato.merchant.fragment;

import android.os.Bundle;
import android.util.Log;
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
import com.norlato.merchant.util.UrlPatternSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ServicesGraph extends BaseFragment {
	/**
	 * Makes loaddata run at most once per instance, on the first time the fragment becomes
	 * visible.
	 */
	boolean _isDataLoaded = false;
	/**
	 * Each flag swallows the first onItemSelected of its spinner, the one fired by the initial
	 * setSelection(1), so the initial load sends no refresh or extra graph request.
	 */
	boolean chkFirstYrValue = true, chkFirstMnValue = true,
			chkFirstWkValue = true;
	View rootView = null;
	Spinner yrSpinner = null, mnSpinner = null, wkSpinner = null;
	WebView myBrowser;
	Button toggle_ser = null;
	/**
	 * Spinner positions, -1 until a spinner reports its first selection; yrSel and mnSel are
	 * passed on to showGraph.
	 */
	int yrSel = -1, mnSel = -1, wkSel = -1;
	/**
	 * Static, so every ServicesGraph instance shares and overwrites the same chosen year, month
	 * and week text.
	 */
	static String yrValue, mnValue, wkValue;
	/**
	 * Holds the most recent refresh response parsed in setSpinnerDataRefresh.
	 */
	JSONObject jObj = null;
	String _countryCode = null;
	/**
	 * Created on first use by setSpinnerData or invokeWebServices, so both share one queue that
	 * onDestroy cancels and stops.
	 */
	RequestQueue queue = null;
	public ServicesGraph(String countryCode) {
		super();
		_countryCode = countryCode;
		System.out.println("_countryCode in service graph== " + _countryCode);
	}

	public static ServicesGraph newInstance(String countryCode) {

		ServicesGraph fragment = new ServicesGraph(countryCode);

		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The request only starts here; its response touches the spinners assigned below, which
		// works because Volley delivers responses on the main thread, and that thread is busy
		// until this method returns.
		setSpinnerData();

		rootView = inflater.inflate(R.layout.graph_services, container, false);
		myBrowser = (WebView) rootView.findViewById(R.id.graph_line_services);
		yrSpinner = (Spinner) rootView.findViewById(R.id.ser_yr);
		mnSpinner = (Spinner) rootView.findViewById(R.id.ser_mn);
		wkSpinner = (Spinner) rootView.findViewById(R.id.ser_wk);
		toggle_ser = (Button) rootView.findViewById(R.id.toggle_ser);
		toggle_ser.setText(R.string.TX);

		toggle_ser.setOnClickListener(onToogle);

		System.out.println("before calling setSpinnerData in service");
		yrSpinner.setOnItemSelectedListener(onItemLsitenerYr);
		mnSpinner.setOnItemSelectedListener(onItemLsitenerMn);
		wkSpinner.setOnItemSelectedListener(onItemLsitenerWk);
		return rootView;
	}
	/**
	 * loads the data
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The flag is set after loaddata, so a later visibility change does not load again.
		if (isVisibleToUser && !_isDataLoaded) {
			loaddata();
			_isDataLoaded = true;
		}
	}
	void loaddata() {
		Log.e("======", "Load data 2 ");
	}

	/**
	 * switches the toggle button between transactions and amount and reloads the graph
	 */
	View.OnClickListener onToogle = new View.OnClickListener() {

		public void onClick(View v) {

			// Compared against the literal "transactions", so the switch depends on what the TX
			// string resource displays; whatever the toggle shows is later passed to showGraph as
			// the graph mode.
			if (toggle_ser.getText().toString().equals("transactions")) {
				toggle_ser.setText(R.string.AMT);
			} else {
				toggle_ser.setText(R.string.TX);
			}

			try {
				// Re-requests the graph with the unchanged spinner values, so only the toggle text
				// differs.
				setInitialContent();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * sets the value of year spinner
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerYr = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view,
		                           int position, long id) {

			LogClass.i("selected dropdown listner", "" + position);
			yrSel = position;
			yrValue = parent.getItemAtPosition(position).toString();
			LogClass.i("selected dropdown yrValue", "" + yrValue);

			// The first callback comes from setSelection(1) in setSpinnerData, whose defaults are
			// already in place.
			if (chkFirstYrValue) {
					chkFirstYrValue = false;
			} else {

				// Position 0 sends no request; it resets month and week to their first entries
				// instead, which in turn fires their listeners with position 0.
				if (position == 0) {
					mnSpinner.setSelection(0);
					wkSpinner.setSelection(0);
				} else {
					RequestParams params = new RequestParams();
					params.put("year", yrValue);
					params.put("country_code",_countryCode);
					// Case 2 posts year and country code, and its response rebuilds both the month
					// and the week spinner.
					setSpinnerDataRefresh(2, "yChange", params);

				}
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * sets the value of month spinner
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerMn = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view,
		                           int position, long id) {
			System.out.println("**********step 3***************");
			mnSel = position;
			mnValue = parent.getItemAtPosition(position).toString();
			LogClass.i("selected dropdown mnValue", "" + mnValue);

			if (chkFirstMnValue) {
				chkFirstMnValue = false;
			} else {

				// Position 0 only resets the week spinner, whose listener ignores position 0, so
				// no graph is requested.
				if (mnSel == 0) {
					wkSpinner.setSelection(0);
				} else {
					RequestParams params = new RequestParams();
					// The month is sent as the number getMonthIndex returns for the chosen text,
					// not as the text itself.
					String mnV = String.valueOf(getMonthIndex(mnValue));
					params.put("year", yrValue);
					params.put("month", mnV);
					params.put("country_code",_countryCode);
					System.out
							.println("before set spinner data refresh in service mchange");
					// Case 3 posts year, month and country code, and its response rebuilds only
					// the week spinner.
					setSpinnerDataRefresh(3, "mChange", params);
				}

			}

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * sets the value of week spinner
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerWk = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view,
		                           int position, long id) {
			LogClass.i("selected dropdown listner", "" + position);
			wkSel = position;
			wkValue = parent.getItemAtPosition(position).toString();

			if (chkFirstWkValue) {
				chkFirstWkValue = false;
			} else {

				// Position 0 requests nothing; any other week sends a graph request built from all
				// current values.
				if (wkSel == 0) {

				} else {
					try {
						setInitialContent();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * loads the year, month and week spinners
	 */

	private void setSpinnerData() {
		System.out.println("after setSpinnerData service ");
		// A POST with no body; the country code travels in the query string.
		if (queue == null) {
			queue = Volley.newRequestQueue(getActivity());
		}
		String url = UrlPatternSetting.at("https://www.merchant-portal.example/service/spinnerData/spinnerDataWeekly?country_code="+_countryCode);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
				url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogClass.i("response", "" + response);
				List yrLst = new ArrayList();
				List mnLst = new ArrayList();
				List wkLst = new ArrayList();
				JSONArray yrArr, mnArr, wkArr;
				try {
					System.out.println("services:" + response);

					// A missing "yr", "mn" or "wk" key, or an array with fewer than two entries,
					// throws JSONException at the matching lookup. The exception is printed, and
					// every step after it is skipped, including the graph request.
					yrArr = response.getJSONArray("yr");

					// Index 1 is the default, matching setSelection(1) below; index 0 is read as a
					// string, so only entries from index 1 on must be integers.
					yrValue = String.valueOf(yrArr.getInt(1));

					for (int i = 0; i < yrArr.length(); i++) {

						if (i == 0) {
							yrLst.add(yrArr.getString(i));
						} else {

							yrLst.add(yrArr.getInt(i));
						}

					}

					mnArr = response.getJSONArray("mn");
					mnValue = mnArr.getString(1);

					for (int i = 0; i < mnArr.length(); i++) {
						mnLst.add(mnArr.getString(i));
					}

					ArrayAdapter<String> arrayAdapterYr = new ArrayAdapter<String>(
							getActivity().getApplicationContext(),
							R.layout.spinner_graph, yrLst);

					arrayAdapterYr
							.setDropDownViewResource(R.layout.spinner_graph);

					yrSpinner.setAdapter(arrayAdapterYr);
					// Fires this spinner's first onItemSelected, which the matching chkFirst flag
					// swallows.
					yrSpinner.setSelection(1);

					ArrayAdapter<String> arrayAdapterMn = new ArrayAdapter<String>(
							getActivity().getApplicationContext(),
							R.layout.spinner_graph, mnLst);

					arrayAdapterMn
							.setDropDownViewResource(R.layout.spinner_graph);

					mnSpinner.setAdapter(arrayAdapterMn);
					mnSpinner.setSelection(1);

					wkArr = response.getJSONArray("wk");
					wkValue = wkArr.getString(1);

					for (int i = 0; i < wkArr.length(); i++) {
						wkLst.add(wkArr.getString(i));
					}

					ArrayAdapter<String> arrayAdapterWk = new ArrayAdapter<String>(
							getActivity().getApplicationContext(),
							R.layout.spinner_graph, wkLst);

					arrayAdapterWk
							.setDropDownViewResource(R.layout.spinner_graph);

					wkSpinner.setAdapter(arrayAdapterWk);
					wkSpinner.setSelection(1);

					// Runs only after all three defaults have been stored, since setInitialContent
					// reads yrValue, mnValue and wkValue.
					setInitialContent();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only timeouts and lost connections reach the user; every other Volley error is
				// silently ignored.
				if (error instanceof TimeoutError
						|| error instanceof NoConnectionError) {
					Toast.makeText(getActivity(), "Bad Network",Toast.LENGTH_LONG).show();
				} else if (error instanceof AuthFailureError) {
				} else if (error instanceof ServerError) {
				} else if (error instanceof NetworkError) {
				} else if (error instanceof ParseError) {
				}
			}
		});

		int socketTimeout = 60000;// 60 seconds
		// Volley's default retry count and backoff multiplier apply, each attempt waiting up to
		// the 60 s timeout.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsObjRequest.setRetryPolicy(retryPolicy);
		queue.add(jsObjRequest);
	}

	private void setInitialContent() throws JSONException {

		JSONObject params = new JSONObject();
		// The id is read from the private "merchant" preferences, falling back to 0 when none is
		// stored.
		long merc_id = getActivity().getApplicationContext()
				.getSharedPreferences("merchant", 0).getLong("merchant_id", 0);
		String m_id = String.valueOf(merc_id);
		String yrS = yrValue;
		String mnS = String.valueOf(getMonthIndex(mnValue));
		// String.valueOf turns a null week into the text "null", while a null year is passed on as
		// is.
		String wkS = String.valueOf(wkValue);
		System.out.println("wkS:" + wkS);

		params.put("merchant_id", m_id);
		// JSONObject.put with a null value removes the key, so if no year is set yet,
		// getString("year") in invokeWebServices throws JSONException, and the caller prints it.
		params.put("year", yrS);
		params.put("month", mnS);
		params.put("country_code",_countryCode);
		params.put("week", wkS);
		// The JSONObject only carries the values into invokeWebServices, which copies them into
		// the URL; the request body stays empty.
		invokeWebServices(params, "graphServices");
	}

	/**
	 * invoke web services request to refresh data
	 * 
	 * @param params
	 * @param methodName
	 * @throws JSONException
	 */
	private void invokeWebServices(JSONObject params, String methodName)
			throws JSONException {

		showProgressBar();
		if (queue == null) {
			queue = Volley.newRequestQueue(getActivity());
		}
		// For methodName "graphServices", this builds
		// …/serviceDash/graphServices?merchant_id=…&year=…&month=…&week=…&country_code=…, with the
		// values not URL-encoded.
		String url = UrlPatternSetting.at("https://www.merchant-portal.example/service/serviceDash/" + methodName
				+ "?merchant_id=" + params.getString("merchant_id")
				+ "&year=" + params.getString("year") + "&month="
				+ params.getString("month") + "&week="
				+ params.getString("week") + "&country_code="+_countryCode);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
				url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				dismissProgressBar();
				try {
					String demo = null;
					System.out.println("service response:" + response);
					demo = response.toString();
					if (response != null) {
						// The toggle text is read when the response arrives, so a press while the
						// request runs changes the mode shown.
						String toggleText = toggle_ser.getText().toString();
						showGraph(myBrowser, response, "Graph", 2, yrSel,
								mnSel, yrValue, mnValue, toggleText, demo);
					} else {

						Toast.makeText(getActivity().getApplicationContext(),
								"not found", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					dismissProgressBar();
					e.printStackTrace();

				}


			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The progress bar shown by showProgressBar is hidden on every error, before the
				// error type is checked.
				dismissProgressBar();

				if (error instanceof TimeoutError
						|| error instanceof NoConnectionError) {
					Toast.makeText(getActivity(), "Bad Network",Toast.LENGTH_LONG).show();
				} else if (error instanceof AuthFailureError) {
				} else if (error instanceof ServerError) {
				} else if (error instanceof NetworkError) {
				} else if (error instanceof ParseError) {
				}
			}
		});

		int socketTimeout = 60000;// 60 seconds
		RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		jsObjRequest.setRetryPolicy(retryPolicy);
		queue.add(jsObjRequest);
	}

    /**
     * sets spinner data on change of values
     * @param chk
     * @param nameWebServices
     * @param params
     */

	private void setSpinnerDataRefresh(int chk, String nameWebServices,
									   RequestParams params) {

		showProgressBar();
		System.out.println("after setSpinnerDataRefresh in service mchange ");
		// A new client is made on each call with an 80 s timeout; unlike the Volley requests,
		// these are not cancelled in onDestroy.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(80000);
		// chk selects the endpoint and which spinners the response rebuilds; any other value sends
		// no request.
		switch (chk) {
		case 2:
			LogClass.i("", "insdie 2");
			client.post(UrlPatternSetting.at("https://www.merchant-portal.example/service/spinnerYears/"
					+ nameWebServices), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							// the screen may have gone while the request ran
							if (getActivity() == null) return;
							dismissProgressBar();
							try {
								System.out.println("response:" + response);
								jObj = new JSONObject(response);
								// Only the adapters are replaced; mnValue and wkValue keep their
								// old text until the user picks again.
								setMonthSpinnerData(jObj);
								setWeekSpinner(jObj);
							} catch (JSONException e) {
								dismissProgressBar();
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode,
								Throwable error, String content) {
							if (getActivity() == null) return;
							dismissProgressBar();

							// Three messages are possible: 404, 500, and a general one for every
							// other status, including a failure with no response.
							if (statusCode == 404) {
								Toast.makeText(
										getActivity()
												.getApplicationContext(),
										"Requested resource not found",
										Toast.LENGTH_LONG).show();
							} else if (statusCode == 500) {
								Toast.makeText(
										getActivity()
												.getApplicationContext(),
										"Something went wrong at server end",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										getActivity()
												.getApplicationContext(),
										"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",
										Toast.LENGTH_LONG).show();
							}
						}
					});
			break;
		case 3:
			LogClass.i("","inside3");
		System.out.println("setpsineerdatarefresh in service mchange");
		System.out.println("params========== " + params);
		client.post(UrlPatternSetting.at("https://www.merchant-portal.example/service/spinner/"
				+ nameWebServices), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				if (getActivity() == null) return;
				dismissProgressBar();
				try {
					System.out
					.println("servive mchange response:"+ response);
					jObj = new JSONObject(response);
					// Prompts the user to pick a week, because only a non-zero week selection
					// requests the new graph.
					Toast.makeText(getActivity(),"select week",Toast.LENGTH_LONG).show();
					setWeekSpinner(jObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

				@Override
				public void onFailure(int statusCode, Throwable error,
				                      String content) {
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
		default:
			break;
		}
	}

	/**
	 * Reads every entry with getInt, unlike setSpinnerData, which keeps index 0 as a string; a
	 * non-numeric entry throws JSONException, which is logged, and the year spinner keeps its old
	 * adapter.
	 */
	private void setYearSpinner(JSONObject jObj) {

		JSONArray yrArr;
		List yrLst = new ArrayList();
		try {
			yrArr = jObj.getJSONArray("yr");
			LogClass.i("yrValue",""+yrValue);

			for (int i = 0; i < yrArr.length(); i++) {
				yrLst.add(yrArr.getInt(i));

			}

			ArrayAdapter<String> arrayAdapterYr = new ArrayAdapter<String>(
					getActivity().getApplicationContext(),
					R.layout.spinner_graph, yrLst);

			arrayAdapterYr.setDropDownViewResource(R.layout.spinner_graph);

			yrSpinner.setAdapter(arrayAdapterYr);

		} catch (JSONException e) {
			e.printStackTrace();
			LogClass.i("year spinner ", ""+e.toString());
		}
	}

	/**
	 * Replaces the month adapter with the "mn" entries as strings; a missing key is logged, and
	 * the old adapter stays.
	 */
	private void setMonthSpinnerData(JSONObject jObj) {
		JSONArray mnArr;

		List mnLst = new ArrayList();
		try {
			mnArr = jObj.getJSONArray("mn");

			for (int i = 0; i < mnArr.length(); i++) {
				mnLst.add(mnArr.getString(i));
			}

			ArrayAdapter<String> arrayAdapterMn = new ArrayAdapter<String>(
					getActivity().getApplicationContext(),
					R.layout.spinner_graph, mnLst);

			arrayAdapterMn.setDropDownViewResource(R.layout.spinner_graph);

			mnSpinner.setAdapter(arrayAdapterMn);
		} catch (JSONException e) {
			e.printStackTrace();
			LogClass.i("month spinner ", ""+e.toString());
		}
	}

	/**
	 * Replaces the week adapter with the "wk" entries as strings; wkValue is left to the week
	 * listener to update.
	 */
	private void setWeekSpinner(JSONObject jObj) {
		JSONArray wkArr;

		List wkLst = new ArrayList();
		try {
			wkArr = jObj.getJSONArray("wk");

			for (int i = 0; i < wkArr.length(); i++) {
				wkLst.add(wkArr.getString(i));
			}

			ArrayAdapter<String> arrayAdapterWk = new ArrayAdapter<String>(
					getActivity().getApplicationContext(),
					R.layout.spinner_graph, wkLst);

			arrayAdapterWk.setDropDownViewResource(R.layout.spinner_graph);

			wkSpinner.setAdapter(arrayAdapterWk);
		} catch (JSONException e) {
			e.printStackTrace();
			LogClass.i("week spinner ", ""+e.toString());

		}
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
