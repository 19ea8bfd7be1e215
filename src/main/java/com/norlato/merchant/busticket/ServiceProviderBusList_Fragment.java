/*
 * Shows the buses found for one route and date. On a plain visit it normally fetches them from a
 * remote JSON service; when the sorting screen has left a filter active it reads a filtered subset
 * from a local database instead. onCreate picks the mode from the SORTED_DATASHOW preference,
 * wires the list listeners and starts DataBaseInitialization, whose onPostExecute turns the saved
 * filter preferences into query strings and database calls and hands the result to
 * ServiceProviderListParse. That method either shows the rows or, when none came back, sends the
 * HTTP request whose handler classifies each bus type, stores every bus and its dropping points in
 * the database and fills the list. Preferences, the shared Constant selection sets and
 * provider_list carry state between this screen, the sorting screen and later launches, and a
 * tapped row sends its route, inventory type and AC and sleeper flags on to
 * BusLayoutParsingFragment inside block_data.
 */
package com.norlato.merchant.busticket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for both the action bar image and the clear text, and
 * onClick tells them apart by view id.
 */
public class ServiceProviderBusList_Fragment extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Clear-filter text, shown only while a filtered result is on screen; the scroll listener also
	 * hides it on upward scrolls and shows it on downward ones.
	 */
	private TextView txtclear;
	private ImageView sort_image, image_action;
	/**
	 * Rows behind the current adapter; each place that sets an adapter also assigns this list, so
	 * a click position indexes the row the user tapped.
	 */
	private ArrayList<ServiceProviderList_Model> provider_list;
	private ServiceProviderAdapter adapter;
	private ListView list_provid;
	private ActionBar actionBar;
	private ProgressDialog dialog;
	/**
	 * Created only when a network fetch starts, so it is null until then; onBackPressed cancels
	 * its requests when it exists.
	 */
	private AsyncHttpClient client;
	/**
	 * Created on a background thread by DataBaseInitialization and null until that task has run,
	 * which is why onBackPressed checks it before use.
	 */
	private DatabaseControllerBus db;
	/**
	 * Route and date used to build the request URL and passed to the sorting screen; on a filtered
	 * visit they are restored from preferences.
	 */
	private String Sourcecity = "", Destinationcity = "", journey_date = "";
	/**
	 * Set when the user opens the sorting screen or clears the filters; a later fetch then rereads
	 * route and date from preferences before building the URL.
	 */
	private boolean clear_databool = false;

	private boolean userScrolled = false;
	/**
	 * True while a filtered result is shown; the scroll listener toggles the clear text only when
	 * this is set.
	 */
	private boolean isSortedData = false;
	/**
	 * Booking data from the previous screen; a row click adds route, inventory type and bus-type
	 * flags to it and forwards it.
	 */
	BlockTicketParcelable block_data;
	/**
	 * Written by the classification code in the response handler and by Boolean_BusTypeAC; callers
	 * read the returned value rather than this field.
	 */
	private boolean bustypeAC = false;
	/**
	 * Written as a side effect by Boolean_BusTypeSLEEPER, which resets it to false on each call.
	 */
	private boolean bustypeSleeper = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provilist_layout);
		// Must run before image_action gets its listener below, because this method inflates the
		// custom action bar view and assigns image_action.
		actionBarUpdate1();
		list_provid = (ListView) findViewById(R.id.provide_list);
		sort_image = (ImageView) findViewById(R.id.sort_btn);
		txtclear = (TextView) findViewById(R.id.clear_txt);
		// String flag shared with other screens; "false", also the default when absent, means no
		// filter is active.
		String issorteddata_show = PreferenceConnector.readString(
				ServiceProviderBusList_Fragment.this, "SORTED_DATASHOW",
				"false");
		// Bus parcelbale
		block_data = getIntent().getParcelableExtra("block_data");
		// Requires the intent to carry a block_data parcelable; without it getDestCity is called
		// on null and onCreate throws.
		Log.e("destcity parcelable >>>>>>>>>>>", block_data.getDestCity());
		// Fresh search: route and date come from the intent and are saved so the filtered path can
		// restore them on a later launch.
		if (issorteddata_show.equals("false")) {

			Sourcecity = getIntent().getStringExtra("sourcecity");
			Destinationcity = getIntent().getStringExtra("destina_city");
			journey_date = getIntent().getStringExtra("journey_date");

			// Resetting DATABASE_ACTIVE lets ServiceProviderListParse fetch from the network,
			// since it skips the fetch only when the value is exactly "True".
			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"DATABASE_ACTIVE", "false");
			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"OPERA_LIST_sorce_city", Sourcecity);
			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"OPERA_LIST__dest_city", Destinationcity);
			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"OPERA_LIST_dest_date", journey_date);
			txtclear.setVisibility(View.GONE);

		} else {
			// Filtered visit: show the clear text and reuse the route and date saved by the last
			// fresh search.
			isSortedData = true;
			txtclear.setVisibility(View.VISIBLE);
			Sourcecity = PreferenceConnector.readString(
					ServiceProviderBusList_Fragment.this, "OPERA_LIST_sorce_city",
					Sourcecity);
			Destinationcity = PreferenceConnector.readString(
					ServiceProviderBusList_Fragment.this, "OPERA_LIST__dest_city",
					Sourcecity);
			journey_date = PreferenceConnector.readString(
					ServiceProviderBusList_Fragment.this, "OPERA_LIST_dest_date",
					Sourcecity);

		}

		image_action.setOnClickListener(this);
		// The clear text shares onClick with the action bar image.
		txtclear.setOnClickListener(this);
		// add listenerr to listview

		list_provid.setOnScrollListener(new AbsListView.OnScrollListener() {
			// First visible row seen in the previous callback; comparing it with the new value
			// gives the scroll direction.
			private int mLastFirstVisibleItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row going from 2 to 5 shows the clear text, from 5 to 3
				// hides it, and an unchanged value does nothing.
				if (isSortedData) {
					if (mLastFirstVisibleItem < firstVisibleItem) {
						Log.e("SCROLLING DOWN", "TRUE");
						txtclear.setVisibility(View.VISIBLE);

					}
					if (mLastFirstVisibleItem > firstVisibleItem) {
						Log.e("SCROLLING UP", "TRUE");
						txtclear.setVisibility(View.GONE);

					}

					mLastFirstVisibleItem = firstVisibleItem;
				}
			}
		});
		// click item
		list_provid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {

				// provider_list is the list behind the current adapter, so position picks the
				// tapped row.
				String route_id = provider_list.get(position).getRouteid();
				Log.e("route id", "" + route_id);

				// For checking booleans of bustype
				Log.e("bustype", "" + provider_list.get(position).getBusType());
				// The inventory type of the tapped row goes into both the intent extras and
				// block_data.
				String inventory_id = provider_list.get(position)
						.getInventory_type();
				Log.e("bustype value", ""
						+ Boolean_BusTypeAC(provider_list.get(position)
								.getBusType()));
				Log.e("bussleeper value", ""
						+ Boolean_BusTypeSLEEPER(provider_list.get(position)
								.getBusType()));

				// The AC and sleeper flags below come from the bus type string, using the same
				// pattern groups the response handler uses to choose bustypekey.
				block_data.setInventry_Type(inventory_id);
				block_data.setRouteId(route_id);
				PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,"Routeid",route_id);

				block_data.setBustypeAC(Boolean_BusTypeAC(provider_list
						.get(position).getBusType()));
				block_data
						.setBustypeSleeper(Boolean_BusTypeSLEEPER(provider_list
								.get(position).getBusType()));

				// Route, inventory type and date travel both as separate extras and inside
				// block_data; finish then removes this list from the back stack.
				Intent in = new Intent(ServiceProviderBusList_Fragment.this,
						BusLayoutParsingFragment.class);
				in.putExtra("Route_id", route_id);
				in.putExtra("Inventory_id", inventory_id);
				in.putExtra("Journey_date", journey_date);
				in.putExtra("block_data", block_data);
				startActivity(in);
				finish();

			}
		});

		// parse listview data
		new DataBaseInitialization().execute();
	}

	/**
	 * Both handled views set clear_databool and clear isSortedData, so a later fetch rereads the
	 * saved route and scrolling no longer toggles the clear text.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Opens the sorting screen with the current route without finishing this one; this screen
		// reads filter choices only from preferences, in DataBaseInitialization.
		case R.id.custom_img_action_profile:
			clear_databool = true;
			isSortedData = false;

			Intent in = new Intent(ServiceProviderBusList_Fragment.this,
					SortingDataFragment.class);
			in.putExtra("Sourcecity", Sourcecity);
			in.putExtra("Destinationcity", Destinationcity);
			in.putExtra("journey_date", journey_date);
			in.putExtra("block_data", block_data);
			startActivity(in);

			break;
		// Drops every stored filter choice and the shared Constant selections, then shows all
		// stored rows again instead of fetching.
		case R.id.clear_txt:
			clear_databool = true;
			isSortedData = false;
			txtclear.setVisibility(View.GONE);
			// Writing "false" makes the next creation of this screen take the fresh-search path.
			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"SORTED_DATASHOW", "false");

			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"filtersBUSNAME", "");
			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"filtersBUSTYPE", "");
			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"filtersBORDING_P", "");
			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"filtersDROPING_P", "");
			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"filtersDEPARTURE_TIME", "");

			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"Booleancheck_Value_firsttime", "");
			PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
					"Booleancheck_Value_secondtime", "");

			PreferenceConnector.writeInteger(ServiceProviderBusList_Fragment.this,
					"filterSelected_busName", 0);
			Constant.boolevalueccheckboarding.clear();
			Constant.boolevalueccheckdroping.clear();
			Constant.boolevalueccheckbusname.clear();
			Constant.boolevalueccheckbustype.clear();

			// Uses db, so DataBaseInitialization must already have created it.
			new AllDataShow_Database().execute();
			break;
		default:
			break;

		}

	}

	/**
	 * Reads every stored bus row off the main thread and shows them in onPostExecute, which
	 * AsyncTask runs on the main thread.
	 */
	class AllDataShow_Database extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The query result is kept in the field so onPostExecute can use it after the
			// background step.
			data_sortedarray = db.GetALL_SERVICEPROVIDERLIST();

			return null;
		}

		/**
		 * Written by doInBackground and read by onPostExecute; AsyncTask runs the two in that
		 * order, so the read sees the write.
		 */
		private ArrayList<ServiceProviderList_Model> data_sortedarray;

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// Keeps provider_list equal to the adapter's list so row clicks index the right bus.
			provider_list = data_sortedarray;
			adapter = new ServiceProviderAdapter(
					ServiceProviderBusList_Fragment.this, data_sortedarray);
			list_provid.setAdapter(adapter);

		}
	}

	/**
	 * Calls super first, which finishes the screen, then resets filter and download preferences,
	 * clears the shared selection sets, deletes stored rows and cancels any pending request, so
	 * the next search starts empty.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
				"ASYNCDATA_DOWNLOAD", "false");
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
				"DATABASE_ACTIVE", "false");
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this, "SORTED_DATASHOW",
				"false");
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
				"Booleancheck_Value_Travels", "");
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
				"Booleancheck_Value_BusType", "");
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
				"Booleancheck_Value_BoardingType", "");
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
				"Booleancheck_Value_DropingType", "");
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
				"filterTYPE", "");
		PreferenceConnector.writeInteger(ServiceProviderBusList_Fragment.this,
				"filtersCOUNT", 0);
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
				"Filter_Combo", "");
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
				"Booleancheck_Value_firsttime", "");
		PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
				"Booleancheck_Value_secondtime", "");
		Constant.boolevalueccheckboarding.clear();
		Constant.boolevalueccheckdroping.clear();
		Constant.boolevalueccheckbusname.clear();
		Constant.boolevalueccheckbustype.clear();

		// db is still null if back is pressed before DataBaseInitialization has created it.
		if (db != null)
			db.deleteAllData();
		if (client != null) {
			// Passing true lets requests already running be interrupted as well as queued ones.
			client.cancelRequests(ServiceProviderBusList_Fragment.this, true);
		}

	}

	/**
	 * Shows a non-null, non-empty list directly. For null or empty input it fetches from the
	 * network, unless DATABASE_ACTIVE is exactly "True" (the check is case-sensitive), in which
	 * case the screen is left unchanged. DataBaseInitialization calls it with either a filter
	 * result or an empty list.
	 */
	void ServiceProviderListParse(
			final ArrayList<ServiceProviderList_Model> data_sortedarray) {

		
		if (data_sortedarray != null && data_sortedarray.size() != 0
				&& !data_sortedarray.equals("[]")) {

			provider_list = data_sortedarray;
			// The list goes to the task, which posts the adapter change to the main thread.
			new SortedDataShow_Database(data_sortedarray).execute();

		} else {
			String activeIs = PreferenceConnector.readString(
					ServiceProviderBusList_Fragment.this, "DATABASE_ACTIVE",
					"false");
			if (!activeIs.equals("True")) {

				// The progress bar is dismissed on every outcome: after the loop on success, and
				// before the alert on a false status, an exception or a request failure.
				showProgressBar();

				client = new AsyncHttpClient();
				// Every request carries HTTP basic authentication.
				client.setBasicAuth("YOUR_API_USER", "YOUR_API_PASSWORD");

				// Timeout in milliseconds, so 10000 is ten seconds.
				client.setTimeout(10000);
				RequestParams params = new RequestParams();
				String URL = "";
				// After a sort or clear, route and date are reread from preferences, falling back
				// to the current field values; both branches then build the same query string.
				if (clear_databool) {
					Sourcecity = PreferenceConnector.readString(
							ServiceProviderBusList_Fragment.this,
							"OPERA_LIST_sorce_city", Sourcecity);
					Destinationcity = PreferenceConnector.readString(
							ServiceProviderBusList_Fragment.this,
							"OPERA_LIST__dest_city", Destinationcity);
					journey_date = PreferenceConnector.readString(
							ServiceProviderBusList_Fragment.this,
							"OPERA_LIST_dest_date", journey_date);
					// Query parameters are source city, destination city and journey date,
					// appended as held in the fields.
					URL = UrlPatternSetting.at("http://agent.etravelsmart.com/etsAPI/api/getAvailableBuses?sourceCity=") + Sourcecity
							+ "&destinationCity=" + Destinationcity + "&doj="
							+ journey_date;

				} else {
					URL = UrlPatternSetting.at("http://agent.etravelsmart.com/etsAPI/api/getAvailableBuses?sourceCity=") + Sourcecity
							+ "&destinationCity=" + Destinationcity + "&doj="
							+ journey_date;

				}
				Log.e("URL", URL.trim());

				// The handler is created on the main thread, and this library delivers its
				// callbacks through that thread's looper, so the list and dialogs are touched
				// directly.
				client.get(URL.trim(), params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							// Expected shape: an apiStatus object whose success is "true", plus an
							// apiAvailableBuses array; getJSONObject and getJSONArray throw on
							// missing keys, which lands in the catch below.
							JSONObject json = new JSONObject(content);
							JSONObject jsonstattus = json
									.getJSONObject("apiStatus");
							// optString gives "" when success is absent, so a missing flag counts
							// as failure.
							String Success = jsonstattus.optString("success");
							provider_list = new ArrayList<ServiceProviderList_Model>();
							if (Success.equals("true")) {
								JSONArray available_busarray = json
										.getJSONArray("apiAvailableBuses");
								// Bus i is stored with ids "DP"+(i+1) and "BP"+(i+1), so the first
								// bus gets DP1 and BP1, and its dropping points are mapped to the
								// same DP id.
								for (int i = 0; i < available_busarray.length(); i++) {
									JSONObject jsondata = available_busarray
											.getJSONObject(i);
									ServiceProviderList_Model mdl = new ServiceProviderList_Model();
									String available_seats = jsondata
											.optString("availableSeats");
									String arival_time = jsondata
											.optString("arrivalTime");
									String operatorName = jsondata.optString(
											"operatorName").trim();
									String departure_time = jsondata
											.optString("departureTime");
									// Stored next to the raw departure time in 24-hour form; for
									// example "09:30 PM" becomes "21:30:00".
									String departure_timeformatted = Departure_timeConvertion(departure_time);
									String routeid = jsondata
											.optString("routeScheduleId");
									String busType = jsondata
											.optString("busType").trim();

									// Category key stored with the bus: 1 for A/C seater or semi
									// sleeper, 2 for A/C sleeper, 3 for non-A/C seater or semi
									// sleeper, 4 for non-A/C sleeper, and 0 when no group matches.
									String bustypekey = "0";

									// Matching uses the lower-cased string, the groups are tried
									// in order and the first match wins, and the multi-axle
									// semisleeper spellings must equal the whole string. Example:
									// "Non A/C Seater (2+2)" contains "a/c seater" but also "non",
									// so group 1 fails; group 2 needs "sleeper"; group 3 matches
									// "non a/c seater", so the key is 3.
									if ((busType
											.toLowerCase()
											.contains(
													("A/C seater".toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("A/C Seater Multi Axle"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("Multi Axle A/C Seater"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("A/c Multi-Axle Seater"
																	.toLowerCase()))
											|| busType.toLowerCase().contains(
													("Seater A/C".toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("Seater ,A/C"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("A/C, Seater"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("A/C Semi Sleeper"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("Semi Sleeper A/C"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.equals(("A/C MultiAxle Semisleeper"
															.toLowerCase()))
											|| busType
													.toLowerCase()
													.equals(("A/C Multi-Axle Semisleeper"
															.toLowerCase()))
											|| busType
													.toLowerCase()
													.equals(("A/C Multi Axle Semisleeper"
															.toLowerCase()))
											|| busType
													.toLowerCase()
													.equals(("A/C Multi-Axle Semi sleeper"
															.toLowerCase()))
											|| busType
													.toLowerCase()
													.equals(("A/C Multi Axle Semi Sleeper"
															.toLowerCase()))
											|| busType
													.toLowerCase()
													.equals(("A/C Multi Axle Semi Sleeper"
															.toLowerCase())))
											&& (!busType
													.toLowerCase()
													.contains(("Non".toLowerCase())))) {

										bustypeAC = true;
										bustypekey = "1";// for AC
									} else if ((busType
											.toLowerCase()
											.contains(
													("Sleeper A/C"
															.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("A/C Sleeper"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("MultiAxle Volvo Sleeper A/C"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("A/C, Sleeper"
																	.toLowerCase())))
											&& (!busType
													.toLowerCase()
													.contains(("Non".toLowerCase())) && !busType
													.toLowerCase().contains(
															("semi".toLowerCase()))))

									{

										// Reached only when group 1 failed and the string has
										// neither "non" nor "semi". Example: "Volvo A/C Sleeper"
										// matches "a/c sleeper" here and gets key 2.
										bustypeAC = true;
										bustypekey = "2";// for sleeper A/C
									} else if (busType
											.toLowerCase()
											.contains(
													("Seater Non A/C"
															.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("Non A/C Seater"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("MultiAxle Volvo semi Sleeper Non A/C"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("MultiAxle semi Sleeper"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("Non A/C, Seater"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("Non A/C Push Back"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("Non A/C Semi Sleeper"
																	.toLowerCase()))) {

										// Non-A/C seaters and semi sleepers, including "MultiAxle
										// semi Sleeper" without any A/C wording.
										bustypeAC = false;
										bustypekey = "3";// for seater Non A/C
									} else if (busType
											.toLowerCase()
											.contains(
													("Non A/C Sleeper"
															.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("Sleeper Non A/C"
																	.toLowerCase()))
											|| busType
													.toLowerCase()
													.contains(
															("Sleeper,Non A/C"
																	.toLowerCase())))

									{

										// Checked last, so a non-A/C semi sleeper has already
										// taken key 3 in the group above.
										bustypeAC = false;
										bustypekey = "4";// for sleeper Non
															// A/C
									}
									// A type string matching none of the groups, such as an empty
									// one, keeps key 0.
									String inventory_type = jsondata
											.optString("inventoryType");
									String price = jsondata.optString("fare");

									// One main row per bus holding its DP and BP ids, operator,
									// raw bus type and key, raw and formatted times, seats, route,
									// inventory type and fare.
									db.ADDBUS_SORTINGMAINTABLE("DP" + (i + 1),
											operatorName, busType, bustypekey,
											arival_time, departure_time,
											departure_timeformatted,
											available_seats, routeid,
											inventory_type, price, "BP"
													+ (i + 1));

									// optString returns "null" for a JSON null and "" for a
									// missing key; only the JSON null is skipped, and for a
									// missing key getJSONArray throws, sending the whole response
									// to the catch.
									if (!jsondata.optString("droppingPoints")
											.equals("null")) {
										JSONArray droping_point_array = jsondata
												.getJSONArray("droppingPoints");
										if (droping_point_array.length() != 0) {
											for (int j = 0; j < droping_point_array
													.length(); j++) {
												JSONObject json_boardingdata = droping_point_array
														.optJSONObject(j);
												String id = json_boardingdata
														.optString("id");
												String time = json_boardingdata
														.optString("time");
												String droping_point_loc = "";

												// Commas are removed from the location; for example
												// "Main Road, Central" is stored as "Main Road
												// Central".
												if (json_boardingdata
														.optString("location")
														.trim()
														.contains(",")) {
													String value = json_boardingdata
															.optString(
																	"location")
															.trim();
													droping_point_loc = value
															.replace(",", "");

												} else {

													droping_point_loc = json_boardingdata
															.optString(
																	"location")
															.trim();

												}

												// Each dropping point is written to the sorting
												// table and to a mapping row that ties it to bus
												// DP(i+1).
												db.ADDBUS_SORTINGDROPING(id,
														time, droping_point_loc);
												db.ADDBUS_BUSMAPPINGDROPING("DP"
														+ (i + 1), id,
														droping_point_loc);
											}
										}
									}

									// The list row gets neither the formatted time nor the key,
									// which go only to the database.
									mdl.setArival_time(arival_time);
									mdl.setAvailable_seats(available_seats);
									mdl.setBusType(busType);

									mdl.setDeparture_time(departure_time);
									mdl.setInventory_type(inventory_type);
									mdl.setOperatorName(operatorName);
									mdl.setPrice(price);
									mdl.setRouteid(routeid);

									provider_list.add(mdl);
								}
								// Runs once after all buses are processed; an exception part-way
								// through leaves the earlier rows in the database and jumps to the
								// catch.
								dismissProgressBar();
								adapter = new ServiceProviderAdapter(
										ServiceProviderBusList_Fragment.this,
										provider_list);
								// A new adapter over the freshly built provider_list replaces the
								// previous one for each response.
								list_provid.setAdapter(adapter);
								adapter.notifyDataSetChanged();

							} else {
								dismissProgressBar();
								// A success value other than "true" is handled like a request
								// failure.
								showAlertDialogBus(ServiceProviderBusList_Fragment.this);

							}
						} catch (Exception e) {
							// Any JSON or database error ends here, including a missing key or an
							// item that is not an object.
							e.printStackTrace();

							dismissProgressBar();
							showAlertDialogBus(ServiceProviderBusList_Fragment.this);
						}

					}

					// Network errors, timeouts and non-success HTTP statuses arrive here.
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						dismissProgressBar();
						showAlertDialogBus(ServiceProviderBusList_Fragment.this);

						Log.e("response", "failure");
					}
				});

			}

		}
	}

	/**
	 * Converts 12-hour text to 24-hour "HH:mm:ss". For example "09:30 PM" becomes "21:30:00" and
	 * "12:15 AM" becomes "00:15:00". Any parse failure, including null or empty input, yields
	 * "00:00:00".
	 */
	String Departure_timeConvertion(String d_date) {
		String converted_date = "";
		try {
			// Locale.ENGLISH makes the AM/PM markers parse the same whatever the device locale.
			SimpleDateFormat ft = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
			SimpleDateFormat writeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
			Date date = ft.parse(d_date);
			converted_date = writeFormat.format(date);

		} catch (Exception e) {
			e.printStackTrace();
			converted_date = "00:00:00";
		}
		return converted_date;
	}

	/**
	 * Carries a ready list into an AsyncTask whose background step only posts the adapter swap
	 * back to the main thread, so no data work happens off it.
	 */
	class SortedDataShow_Database extends AsyncTask<String, Void, String> {

		private ArrayList<ServiceProviderList_Model> data_sortedarray;

		public SortedDataShow_Database(
				ArrayList<ServiceProviderList_Model> data_sortedarray) {

			this.data_sortedarray = data_sortedarray;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			// A ListView may only be changed on the main thread, so the adapter swap is posted
			// there instead of running in doInBackground.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					adapter = new ServiceProviderAdapter(
							ServiceProviderBusList_Fragment.this,
							data_sortedarray);
					list_provid.setAdapter(adapter);

				}
			});

			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Opens the database helper off the main thread. onPostExecute then picks a query from the
	 * saved filter preferences and passes the result to ServiceProviderListParse. Nothing is
	 * loaded when the filter count is outside 1 to 5, or when a single filter has an unrecognised
	 * filterTYPE.
	 */
	private class DataBaseInitialization extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Built on the background thread; onPostExecute always runs after this, so every use
			// of db below finds it set.
			db = new DatabaseControllerBus(ServiceProviderBusList_Fragment.this);

			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// Stays null when no branch assigns it, which sends ServiceProviderListParse to its
			// fetch path.
			ArrayList<ServiceProviderList_Model> data_sortedarray = null;
			String issorteddata_show = PreferenceConnector
					.readString(ServiceProviderBusList_Fragment.this,
							"SORTED_DATASHOW", "false");

			// Only the exact string "true" selects the filter path; any other value falls to the
			// fresh-search branch at the end.
			if (issorteddata_show.equals("true")) {
				// filtersCOUNT picks the branch. filterTYPE names the only filter when the count
				// is 1, and marks a departure-time filter for larger counts.
				int filtercount = PreferenceConnector.readInteger(
						ServiceProviderBusList_Fragment.this, "filtersCOUNT", 0);

				String filtertype = PreferenceConnector.readString(
						ServiceProviderBusList_Fragment.this, "filterTYPE", "");

				// Departure window bounds; each is wrapped in single quotes below before being
				// passed to the database methods.
				String starttime = PreferenceConnector.readString(
						ServiceProviderBusList_Fragment.this,
						"Booleancheck_Value_firsttime", "");
				String endtime = PreferenceConnector.readString(
						ServiceProviderBusList_Fragment.this,
						"Booleancheck_Value_secondtime", "");

				if (filtercount == 1) {
					if (filtertype.equals("BUSTYPE")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BusType", "");

						// Builds the same quoted list that the inline loops of the other single
						// filters build; ReturnQueryString carries a traced example.
						String Query = ReturnQueryString(value);
						Log.e("query", Query);
						data_sortedarray = db.Get_BUSTYPE_SORTEDDATA(Query);
						ServiceProviderListParse(data_sortedarray);

					} else if (filtertype.equals("OPERATOR_NAME")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_Travels", "");

						// These steps repeat ReturnQueryString inline, and the value needs the
						// same leading comma.
						String finalQuery = "";
						String query = "'";

						String[] Checkvalues = escapeSqlLiteral(value).split(",");

						for (int i = 0; i < Checkvalues.length; i++) {
							finalQuery = "'" + Checkvalues[i] + query + ","
									+ finalQuery;

						}
						String Query = finalQuery.replace(
								finalQuery.substring(finalQuery.length() - 4),
								"");

						data_sortedarray = db.Get_BUSNAME_SORTEDDATA(Query);
						ServiceProviderListParse(data_sortedarray);

					} else if (filtertype.equals("BOARDING_POINT")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BoardingType", "");
						String finalQuery = "";
						String query = "'";

						String[] Checkvalues = escapeSqlLiteral(value).split(",");

						for (int i = 0; i < Checkvalues.length; i++) {
							finalQuery = "'" + Checkvalues[i] + query + ","
									+ finalQuery;

						}
						String Query = finalQuery.replace(
								finalQuery.substring(finalQuery.length() - 4),
								"");

						data_sortedarray = db.Get_BOARDING_SORTEDDATA(Query);
						ServiceProviderListParse(data_sortedarray);

					} else if (filtertype.equals("DROPING_POINT")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_DropingType", "");
						String finalQuery = "";
						String query = "'";

						String[] Checkvalues = escapeSqlLiteral(value).split(",");

						for (int i = 0; i < Checkvalues.length; i++) {
							finalQuery = "'" + Checkvalues[i] + query + ","
									+ finalQuery;

						}
						String Query = finalQuery.replace(
								finalQuery.substring(finalQuery.length() - 4),
								"");

						data_sortedarray = db.Get_DROPING_SORTEDDATA(Query);
						ServiceProviderListParse(data_sortedarray);

					} else if (filtertype.equals("FILTER_DEPARTURETIME")) {
						// A departure filter on its own passes only the two quoted bounds.
						data_sortedarray = db.Get_Single_FilterDeparture("'"
								+ starttime + "'", "'" + endtime + "'");
						ServiceProviderListParse(data_sortedarray);

					}

				} else if (filtercount == 2) {

					// Stays 0 and is passed unchanged to the departure query.
					int bustype_count = 0;
					String comboString = PreferenceConnector.readString(
							ServiceProviderBusList_Fragment.this,
							"Filter_Combo", "");

					// Filter_Combo lists the active filter names in order, separated by commas.
					// The first two entries are mapped to the type keys Bus_Name, BUS_TYPE_KEY,
					// Boarding_Point and DROPING_POINT, and a combo with fewer than two entries
					// throws at index 1.
					String[] Com_filt1 = comboString.split(",");
					String filterstr1 = "", filterstr2 = "";
					String filtertype1 = "", filtertype2 = "";

					if (Com_filt1[0].equals("Bus_Name")) {
						filtertype1 = "Bus_Name";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_Travels", "");
						filterstr1 = ReturnQueryString(value);

					} else if (Com_filt1[0].equals("Bus_Type")) {
						filtertype1 = "BUS_TYPE_KEY";

						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BusType", "");

						filterstr1 = ReturnQueryString(value);

					} else if (Com_filt1[0].equals("Boarding_Point")) {

						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BoardingType", "");

						filterstr1 = ReturnQueryString(value);
						filtertype1 = "Boarding_Point";

					} else if (Com_filt1[0].equals("DROPING_POINT")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_DropingType", "");

						filterstr1 = ReturnQueryString(value);
						filtertype1 = "DROPING_POINT";

					}


					if (Com_filt1[1].equals("Bus_Name")) {
						filtertype2 = "Bus_Name";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_Travels", "");
						filterstr2 = ReturnQueryString(value);

					} else if (Com_filt1[1].equals("Bus_Type")) {
						filtertype2 = "BUS_TYPE_KEY";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BusType", "");

						filterstr2 = ReturnQueryString(value);

					} else if (Com_filt1[1].equals("Boarding_Point")) {

						filtertype2 = "Boarding_Point";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BoardingType", "");
						filterstr2 = ReturnQueryString(value);

					} else if (Com_filt1[1].equals("DROPING_POINT")) {
						filtertype2 = "DROPING_POINT";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_DropingType", "");
						filterstr2 = ReturnQueryString(value);
					}

					// Name with type, and boarding with dropping, each have their own query in
					// either order, and take it even when a departure filter is also set; other
					// pairs use the departure query if that filter is set, else the general
					// two-filter query.
					if ((filtertype1.equals("Bus_Name") && filtertype2
							.equals("BUS_TYPE_KEY"))
							|| (filtertype1.equals("BUS_TYPE_KEY") && filtertype2.equals("Bus_Name"))) {
						data_sortedarray = db.Get_COMBO_NAMEANDTYPE(
								filtertype1, filtertype2, filterstr1, filterstr2);
						ServiceProviderListParse(data_sortedarray);

					} else if ((filtertype1.equals("Boarding_Point") && filtertype2
							.equals("DROPING_POINT"))
							|| (filtertype1.equals("DROPING_POINT") && filtertype2
									.equals("Boarding_Point"))) {

						data_sortedarray = db.Get_COMBO_BOARDINGANDDROPING(
								filtertype1, filtertype2, filterstr1, filterstr2);
						ServiceProviderListParse(data_sortedarray);

					} else if (filtertype.equals("FILTER_DEPARTURETIME")) {
						// Only the first filter's type and values go to this query, together with
						// the time window.
						data_sortedarray = db.Get_2Combo_WithFilterDeparture(
								"'" + starttime + "'", "'" + endtime + "'",
								filtertype1, filterstr1, bustype_count);
						ServiceProviderListParse(data_sortedarray);
					} else {
						data_sortedarray = db.GET_COMBO_SORTEDDATA_ForTwoFilter(
								filtertype1, filtertype2, filterstr1, filterstr2);
						ServiceProviderListParse(data_sortedarray);
					}

				} else if (filtercount == 3) {

					String comboString = PreferenceConnector.readString(
							ServiceProviderBusList_Fragment.this,
							"Filter_Combo", "");
					String[] Com_filt1 = comboString.split(",");
					// Three slots: slot 1 holds name or type, slot 2 boarding or a second name or
					// type, slot 3 dropping. The three combo positions are mapped into them in
					// turn, so a later position can overwrite an earlier one.
					String filterstr1 = "", filterstr2 = "", filterstr3 = "";
					String filtertype1 = "", filtertype2 = "", filtertype3 = "";

					if (Com_filt1[0].equals("Bus_Name")) {
						filtertype1 = "Bus_Name";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_Travels", "");

						filterstr1 = ReturnQueryString(value);

					} else if (Com_filt1[0].equals("Bus_Type")) {
						filtertype1 = "BUS_TYPE_KEY";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BusType", "");

						filterstr1 = ReturnQueryString(value);

					} else if (Com_filt1[0].equals("Boarding_Point")) {

						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BoardingType", "");
						filterstr2 = ReturnQueryString(value);
						filtertype2 = "Boarding_Point";

					} else if (Com_filt1[0].equals("DROPING_POINT")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_DropingType", "");

						filterstr3 = ReturnQueryString(value);
						filtertype3 = "DROPING_POINT";

					}

					if (Com_filt1[1].equals("Bus_Name")) {
						filtertype2 = "Bus_Name";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_Travels", "");

						filterstr2 = ReturnQueryString(value);

					} else if (Com_filt1[1].equals("Bus_Type")) {
						filtertype2 = "BUS_TYPE_KEY";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BusType", "");

						filterstr2 = ReturnQueryString(value);

					} else if (Com_filt1[1].equals("Boarding_Point")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BoardingType", "");
						filterstr2 = ReturnQueryString(value);
						filtertype2 = "Boarding_Point";

					} else if (Com_filt1[1].equals("DROPING_POINT")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_DropingType", "");
						filterstr3 = ReturnQueryString(value);
						filtertype3 = "DROPING_POINT";
					}

					if (Com_filt1[2].equals("Bus_Name")) {
						filtertype1 = "Bus_Name";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_Travels", "");
						filterstr1 = ReturnQueryString(value);

					} else if (Com_filt1[2].equals("Bus_Type")) {
						filtertype1 = "BUS_TYPE_KEY";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BusType", "");
						filterstr1 = ReturnQueryString(value);

					}

					// Boarding from the third position goes to slot 2 only when slot 2 is not
					// already a bus type; otherwise only the name-and-type branch below picks it
					// up.
					if (!filtertype2.equals("BUS_TYPE_KEY")) {
						if (Com_filt1[2].equals("Boarding_Point")) {
							String value = PreferenceConnector.readString(
									ServiceProviderBusList_Fragment.this,
									"Booleancheck_Value_BoardingType", "");

							filterstr2 = ReturnQueryString(value);
							filtertype2 = "Boarding_Point";

						}
					}

					if (Com_filt1[2].equals("DROPING_POINT")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_DropingType", "");
						filterstr3 = ReturnQueryString(value);
						filtertype3 = "DROPING_POINT";

					}

					// Name or type plus both points uses one query, and this wins even when a
					// departure filter is also set.
					if (((filtertype1.equals("BUS_TYPE_KEY") || filtertype1
							.equals("Bus_Name"))
							&& (filtertype2.equals("Boarding_Point") || filtertype2
									.equals("DROPING_POINT")) && (filtertype3
								.equals("DROPING_POINT") || filtertype3
								.equals("Boarding_Point")))) {

						data_sortedarray = db.Get_COMBO_3_NAMEORTYPEAndBPDP(
								filtertype1, filtertype2, filtertype3,
								filterstr1, filterstr2, filterstr3);

					} else if (filtercount == 3
							&& (filtertype.equals("FILTER_DEPARTURETIME"))) {
						// With a departure filter the query depends on which slots hold points,
						// and each choice passes two filters plus the window: slots 1 and 2, slots
						// 2 and 3, slots 1 and 3, or else slots 1 and 2.
						if (((filtertype1.equals("BUS_TYPE_KEY") || filtertype1
								.equals("Bus_Name")) && (filtertype2
								.equals("Boarding_Point") || filtertype2
								.equals("DROPING_POINT")))) {
							data_sortedarray = db
									.Get_3Combo_BNORBT_DPWithFilterDeparture("'"
											+ starttime + "'", "'" + endtime
											+ "'", filtertype1, filterstr1,
											filtertype2, filterstr2);
						} else if ((filtertype2.equals("Boarding_Point"))
								&& (filtertype3.equals("DROPING_POINT"))) {
							data_sortedarray = db
									.Get_3ComboBP_DPWithFilterDeparture("'"
											+ starttime + "'", "'" + endtime
											+ "'", filtertype2, filterstr2,
											filtertype3, filterstr3);

						} else if (((filtertype1.equals("BUS_TYPE_KEY") || filtertype1
								.equals("Bus_Name")) && (filtertype3
								.equals("Boarding_Point") || filtertype3
								.equals("DROPING_POINT")))) {
							data_sortedarray = db
									.Get_3Combo_BNORBT_DPWithFilterDeparture("'"
											+ starttime + "'", "'" + endtime
											+ "'", filtertype1, filterstr1,
											filtertype3, filterstr3);

						} else {
							data_sortedarray = db.Get_3Combo_WithFilterDeparture(
									"'" + starttime + "'", "'" + endtime + "'",
									filtertype1, filterstr1, filtertype2,
									filterstr2);

						}
						// Returns here so the shared ServiceProviderListParse call below does not
						// run a second time.
						ServiceProviderListParse(data_sortedarray);
						return;

					} else if (filtercount == 3
							&& (((filtertype1.equals("BUS_TYPE_KEY") || filtertype1
									.equals("Bus_Name")) && (filtertype2
									.equals("DROPING_POINT")
									|| filtertype2.equals("Boarding_Point") || filtertype2
										.equals("BUS_TYPE_KEY"))))) {

						// Example: combo Bus_Name,Bus_Type,Boarding_Point gives slot 1 Bus_Name
						// and slot 2 BUS_TYPE_KEY above, and the guard drops the boarding point.
						// Here position 1 is re-read into slot 2 and position 2 into slot 3, so
						// the query gets Bus_Name, BUS_TYPE_KEY and Boarding_Point.
						if (Com_filt1[1].equals("Bus_Name")) {
							filtertype2 = "Bus_Name";
							String value = PreferenceConnector.readString(
									ServiceProviderBusList_Fragment.this,
									"Booleancheck_Value_Travels", "");

							filterstr2 = ReturnQueryString(value);

						} else if (Com_filt1[1].equals("Bus_Type")) {
							filtertype2 = "BUS_TYPE_KEY";
							String value = PreferenceConnector.readString(
									ServiceProviderBusList_Fragment.this,
									"Booleancheck_Value_BusType", "");

							filterstr2 = ReturnQueryString(value);

						}
						if (Com_filt1[2].equals("Boarding_Point")) {
							String value = PreferenceConnector.readString(
									ServiceProviderBusList_Fragment.this,
									"Booleancheck_Value_BoardingType", "");
							filterstr3 = ReturnQueryString(value);
							filtertype3 = "Boarding_Point";
						} else if (Com_filt1[2].equals("DROPING_POINT")) {

							String value = PreferenceConnector.readString(
									ServiceProviderBusList_Fragment.this,
									"Booleancheck_Value_DropingType", "");
							filterstr3 = ReturnQueryString(value);
							filtertype3 = "DROPING_POINT";
						}
						data_sortedarray = db
								.Get_COMBO_3_NAMEAndTYPEAndBPorDP(filtertype1,
										filtertype2, filtertype3, filterstr1,
										filterstr2, filterstr3);

					}
					// When no branch matched, data_sortedarray is still null and
					// ServiceProviderListParse takes its fetch path.
					ServiceProviderListParse(data_sortedarray);

				} else if (filtercount == 4) {

					String comboString = PreferenceConnector.readString(
							ServiceProviderBusList_Fragment.this,
							"Filter_Combo", "");
					// Positions map in order to four slots: name or type, then type or boarding,
					// then boarding or dropping, then dropping; a name at position 1 or a type
					// after position 1 is ignored.
					String[] Com_filt1 = comboString.split(",");
					String filterstr1 = "", filterstr2 = "", filterstr3 = "", filterstr4 = "";
					String filtertype1 = "", filtertype2 = "", filtertype3 = "", filtertype4 = "";

					if (Com_filt1[0].equals("Bus_Name")) {
						filtertype1 = "Bus_Name";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_Travels", "");
						filterstr1 = ReturnQueryString(value);

					} else if (Com_filt1[0].equals("Bus_Type")) {
						filtertype1 = "BUS_TYPE_KEY";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BusType", "");

						filterstr1 = ReturnQueryString(value);

					}

					if (Com_filt1[1].equals("Bus_Type")) {
						filtertype2 = "BUS_TYPE_KEY";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BusType", "");

						filterstr2 = ReturnQueryString(value);

					} else if (Com_filt1[1].equals("Boarding_Point")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BoardingType", "");
						filterstr2 = ReturnQueryString(value);
						filtertype2 = "Boarding_Point";

					}

					if (Com_filt1[2].equals("Boarding_Point")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BoardingType", "");
						filterstr3 = ReturnQueryString(value);
						filtertype3 = "Boarding_Point";
					} else if (Com_filt1[2].equals("DROPING_POINT")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_DropingType", "");
						filterstr3 = ReturnQueryString(value);
						filtertype3 = "DROPING_POINT";
					}

					if (Com_filt1[3].equals("DROPING_POINT")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_DropingType", "");
						filterstr4 = ReturnQueryString(value);
						filtertype4 = "DROPING_POINT";
					}

					if (filtercount == 4
							&& (filtertype.equals("FILTER_DEPARTURETIME"))) {
						// With name and type in slots 1 and 2, positions 2 and 3 both write slot 3
						// and position 3 is applied last, so a single point filter goes with the
						// time window.
						if (filtertype1.equals("Bus_Name")
								&& filtertype2.equals("BUS_TYPE_KEY")) {

							if (Com_filt1[2].equals("Boarding_Point")) {
								String value = PreferenceConnector
										.readString(
												ServiceProviderBusList_Fragment.this,
												"Booleancheck_Value_BoardingType",
												"");
								filterstr3 = ReturnQueryString(value);
								filtertype3 = "Boarding_Point";
							}

							if (Com_filt1[2].equals("DROPING_POINT")) {
								String value = PreferenceConnector
										.readString(
												ServiceProviderBusList_Fragment.this,
												"Booleancheck_Value_DropingType",
												"");
								filterstr3 = ReturnQueryString(value);
								filtertype3 = "DROPING_POINT";
							}

							if (Com_filt1[3].equals("Boarding_Point")) {
								String value = PreferenceConnector
										.readString(
												ServiceProviderBusList_Fragment.this,
												"Booleancheck_Value_BoardingType",
												"");
								filterstr3 = ReturnQueryString(value);
								filtertype3 = "Boarding_Point";
							}
							if (Com_filt1[3].equals("DROPING_POINT")) {
								String value = PreferenceConnector
										.readString(
												ServiceProviderBusList_Fragment.this,
												"Booleancheck_Value_DropingType",
												"");
								filterstr3 = ReturnQueryString(value);
								filtertype3 = "DROPING_POINT";
							}

							data_sortedarray = db
									.Get_COMBO_4_NAMEAndTYPEAndBPORDP("'"
											+ starttime + "'", "'" + endtime
											+ "'", filtertype1, filtertype2,
											filtertype3, filterstr1,
											filterstr2, filterstr3);

						} else if (filtertype2.equals("Boarding_Point")
								|| filtertype3.equals("DROPING_POINT")) {

							// Used when slot 2 is boarding or slot 3 is dropping; if neither
							// holds, data_sortedarray stays null and the fetch path follows.
							data_sortedarray = db.Get_COMBO_4_NAMEORTYPEAndBP_DP(
									"'" + starttime + "'", "'" + endtime + "'",
									filtertype1, filtertype2, filtertype3,
									filterstr1, filterstr2, filterstr3);

						}
						ServiceProviderListParse(data_sortedarray);
					} else {
						// Without a departure filter, all four slots go to a single query.
						data_sortedarray = db.Get_COMBO_4_NAMEAndTYPEAndBPAndDP(
								filtertype1, filtertype2, filtertype3,
								filtertype4, filterstr1, filterstr2, filterstr3,
								filterstr4);
						ServiceProviderListParse(data_sortedarray);
					}

				} else if (filtercount == 5) {

					String comboString = PreferenceConnector.readString(
							ServiceProviderBusList_Fragment.this,
							"Filter_Combo", "");
					// Positions are fixed: 0 Bus_Name, 1 Bus_Type, 2 Boarding_Point, 3
					// DROPING_POINT; an entry in any other place leaves its slot empty.
					String[] Com_filt1 = comboString.split(",");
					String filterstr1 = "", filterstr2 = "", filterstr3 = "", filterstr4 = "";
					String filtertype1 = "", filtertype2 = "", filtertype3 = "", filtertype4 = "";

					if (Com_filt1[0].equals("Bus_Name")) {
						filtertype1 = "Bus_Name";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_Travels", "");

						filterstr1 = ReturnQueryString(value);
					}

					if (Com_filt1[1].equals("Bus_Type")) {
						filtertype2 = "BUS_TYPE_KEY";
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BusType", "");
						filterstr2 = ReturnQueryString(value);
					}

					if (Com_filt1[2].equals("Boarding_Point")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_BoardingType", "");

						filterstr3 = ReturnQueryString(value);
						filtertype3 = "Boarding_Point";
					}

					if (Com_filt1[3].equals("DROPING_POINT")) {
						String value = PreferenceConnector.readString(
								ServiceProviderBusList_Fragment.this,
								"Booleancheck_Value_DropingType", "");
						filterstr4 = ReturnQueryString(value);
						filtertype4 = "DROPING_POINT";
					}

					// The time window is always passed here along with the four slots.
					data_sortedarray = db.Get_COMBO_5_filter("'" + starttime
							+ "'", "'" + endtime + "'", filtertype1,
							filtertype2, filtertype3, filtertype4, filterstr1,
							filterstr2, filterstr3, filterstr4);

					ServiceProviderListParse(data_sortedarray);

				}

			} else {
				// Keeps the flag "false" for the next creation; the empty list then sends
				// ServiceProviderListParse to its network path.
				PreferenceConnector.writeString(ServiceProviderBusList_Fragment.this,
						"SORTED_DATASHOW", "false");

				data_sortedarray = new ArrayList<ServiceProviderList_Model>();
				ServiceProviderListParse(data_sortedarray);

			}

		}

	}

	/**
	 * Doubles single quotes for SQL string literals, so it's becomes it''s; null becomes the empty
	 * string.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

	/**
	 * Expects the stored value to start with a comma. Example ",Alpha,Beta" splits into "",
	 * "Alpha" and "Beta"; each element is prepended as 'x', giving 'Beta','Alpha','', and removing
	 * the last four characters ,'', leaves 'Beta','Alpha', so the order is reversed. An empty
	 * value builds only three characters, so substring gets a negative index and throws.
	 */
	String ReturnQueryString(String prefernce_val) {
		String finalQuery = "";
		String[] Checkvalues = escapeSqlLiteral(prefernce_val).split(",");
		String query = "'";
		for (int i = 0; i < Checkvalues.length; i++) {
			finalQuery = "'" + Checkvalues[i] + query + "," + finalQuery;

		}
		String Query = finalQuery.replace(
				finalQuery.substring(finalQuery.length() - 4), "");
		return Query;
	}

	/**
	 * Builds a chain of LIKE patterns for a comma list of bus-type labels, skipping element 0,
	 * which is empty when the value starts with a comma. The result begins with a quoted pattern
	 * and continues with further OR Bus_Type LIKE terms. Only the label orders tested below are
	 * recognised.
	 */
	String ReturnString_Bustype(String value) {

		String filterstr1 = "";// for creating multiple query for bustype
		String finalQuery = "";

		String[] Checkvalues = value.split(",");

		// Example: ",SEATER NON A/C,SEMI SLEEPER NON A/C" gives '%SEATER NON A/C' OR Bus_Type LIKE
		// 'NON A/C SEATER%' OR Bus_Type LIKE 'SEMI SLEEPER NON A/C%' OR Bus_Type LIKE '%NON A/C
		// Semi Sleeper'.
		if (Checkvalues.length == 3) {// for 3 checkbox selection
			if (Checkvalues[1].equals("SEATER NON A/C")
					&& Checkvalues[2].equals("SEMI SLEEPER NON A/C")) {
				finalQuery = "'%"
						+ Checkvalues[1]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C SEATER%' OR Bus_Type LIKE "
						+ "'"
						+ Checkvalues[2]
						+ "%' OR Bus_Type LIKE "
						+ "'%NON A/C Semi Sleeper'";

			} else if (Checkvalues[1].equals("SEATER A/C")
					&& Checkvalues[2].equals("SEMI SLEEPER A/C")) {
				finalQuery = "'%"
						+ Checkvalues[1]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C SEATER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[2]
						+ "' OR Bus_Type LIKE 'A/C Semi Sleeper%' OR Bus_Type LIKE "
						+ "'%A/C Multi Axle SemiSleeper%' OR Bus_Type LIKE "
						+ "'%MultiAxle Volvo Semi Sleeper A/C%' OR Bus_Type LIKE '%MultiAxle Volvo Seater A/C' OR Bus_Type LIKE 'Volvo A/C Seater%'";
				

			} else if (Checkvalues[2].equals("SLEEPER A/C")
					&& Checkvalues[1].equals("SLEEPER NON A/C")) {

				finalQuery = "'%"
						+ Checkvalues[2]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C SLEEPER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[1]
						+ "' OR Bus_Type LIKE 'NON A/C Sleeper%' OR Bus_Type"
						+ " LIKE '%MultiAxle Volvo Sleeper A/C'";
			}

			Log.e("query", finalQuery);

			filterstr1 = finalQuery;

		} else if (Checkvalues.length == 2) {// for 2 checkbox selections
			// Two elements mean one label; only the two sleeper labels are recognised, and any
			// other label leaves the result empty.
			if (Checkvalues[1].equals("SLEEPER A/C")) {
				finalQuery = "'%"
						+ Checkvalues[1]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C SLEEPER%' OR Bus_Type LIKE "
						+ "'%MultiAxle Volvo Sleeper A/C'";
			} else if (Checkvalues[1].equals("SLEEPER NON A/C")) {

				finalQuery = "'"
						+ Checkvalues[1]
						+ "%'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C SLEEPER%'";

			}

			Log.e("query", finalQuery);
			filterstr1 = finalQuery;
		}

		else if (Checkvalues.length == 4) {// for 4 checkbox selection

			// Three labels; each recognised order adds fixed patterns for the other spellings of
			// its groups, such as the multi-axle variants.
			if (Checkvalues[1].equals("SLEEPER NON A/C")
					&& Checkvalues[2].equals("SEATER NON A/C")
					&& Checkvalues[3].equals("SEMI SLEEPER NON A/C")) {
				finalQuery = "'"
						+ Checkvalues[1]
						+ "%'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C Sleeper%' OR Bus_Type LIKE '%"
						+ Checkvalues[2]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C SEATER%' OR Bus_Type LIKE "
						+ "'"
						+ Checkvalues[3]
						+ "%' OR Bus_Type LIKE " + "'%NON A/C Semi Sleeper'";

				Log.e("query", finalQuery);

			} else if (Checkvalues[1].equals("SLEEPER NON A/C")
					&& Checkvalues[2].equals("SEATER A/C")
					&& Checkvalues[3].equals("SEMI SLEEPER A/C")) {
				finalQuery = "'"
						+ Checkvalues[1]
						+ "%'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C Sleeper%' OR Bus_Type LIKE '%"
						+ Checkvalues[2]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C SEATER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[3]
						+ "' OR Bus_Type LIKE 'A/C Semi Sleeper%' OR Bus_Type LIKE "
						+ "'%A/C Multi Axle SemiSleeper%' OR Bus_Type LIKE "
						+ "'%MultiAxle Volvo Semi Sleeper A/C%' OR Bus_Type LIKE '%MultiAxle Volvo Seater A/C' OR Bus_Type LIKE 'Volvo A/C Seater%'";
				
				Log.e("query", finalQuery);
			} else if (Checkvalues[1].equals("SLEEPER A/C")
					&& Checkvalues[2].equals("SEATER NON A/C")
					&& Checkvalues[3].equals("SEMI SLEEPER NON A/C")) {
				finalQuery = "'"
						+ Checkvalues[1]
						+ "%'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C Sleeper%' OR Bus_Type LIKE '%"
						+ Checkvalues[2]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C SEATER%' OR Bus_Type LIKE "
						+ "'"
						+ Checkvalues[3]
						+ "%' OR Bus_Type LIKE "
						+ "'%NON A/C Semi Sleeper'"
						+ " OR Bus_Type LIKE '%MultiAxle Volvo Sleeper A/C'";
				Log.e("query", finalQuery);
			}

			else if (Checkvalues[1].equals("SLEEPER NON A/C")
					&& Checkvalues[2].equals("SEATER A/C")
					&& Checkvalues[3].equals("SEMI SLEEPER A/C")) {
				finalQuery = "'%"
						+ Checkvalues[1]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C Sleeper%' OR Bus_Type LIKE '%"
						+ Checkvalues[2]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C SEATER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[3]
						+ "' OR Bus_Type LIKE 'A/C Semi Sleeper%' OR Bus_Type LIKE "
						+ "'%A/C Multi Axle SemiSleeper%' OR Bus_Type LIKE "
						+ "'%MultiAxle Volvo Semi Sleeper A/C%' OR Bus_Type LIKE '%MultiAxle Volvo Seater A/C' OR Bus_Type LIKE 'Volvo A/C Seater%'";
				
				Log.e("query", finalQuery);
			}

			else if (Checkvalues[1].equals("SLEEPER A/C")
					&& Checkvalues[2].equals("SEATER A/C")
					&& Checkvalues[3].equals("SEMI SLEEPER A/C")) {
				finalQuery = "'%"
						+ Checkvalues[1]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C Sleeper%' OR Bus_Type LIKE '%"
						+ Checkvalues[2]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C SEATER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[3]
						+ "' OR Bus_Type LIKE 'A/C Semi Sleeper%' OR Bus_Type LIKE "
						+ "'%A/C Multi Axle SemiSleeper%' OR Bus_Type LIKE "
						+ "'%MultiAxle Volvo Semi Sleeper A/C%' OR Bus_Type LIKE '%MultiAxle Volvo Sleeper A/C' OR Bus_Type LIKE '%MultiAxle Volvo Seater A/C' OR Bus_Type LIKE 'Volvo A/C Seater%'";
				
				Log.e("query", finalQuery);
			}

			filterstr1 = finalQuery;
		}

		else if (Checkvalues.length == 5) {// for 5 checkbox selection
			// Four labels; three orders are recognised.
			if (Checkvalues[1].equals("SLEEPER NON A/C")
					&& Checkvalues[2].equals("SLEEPER A/C")
					&& Checkvalues[3].equals("SEATER NON A/C")
					&& Checkvalues[4].equals("SEMI SLEEPER NON A/C")) {
				finalQuery = "'"
						+ Checkvalues[1]
						+ "%'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C Sleeper%''"
						+ Checkvalues[2]
						+ "%' OR Bus_Type LIKE 'A/C Sleeper%' OR Bus_Type LIKE '%"
						+ Checkvalues[3]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C SEATER%' OR Bus_Type LIKE "
						+ "'"
						+ Checkvalues[4]
						+ "%' OR Bus_Type LIKE "
						+ "'%NON A/C Semi Sleeper'"
						+ " OR Bus_Type LIKE '%MultiAxle Volvo Sleeper A/C'";

				Log.e("query", finalQuery);
			}

			else if (Checkvalues[1].equals("SLEEPER NON A/C")
					&& Checkvalues[2].equals("SLEEPER A/C")
					&& Checkvalues[3].equals("SEATER A/C")
					&& Checkvalues[4].equals("SEMI SLEEPER A/C")) {
				finalQuery = "'"
						+ Checkvalues[1]
						+ "%'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C Sleeper%' OR Bus_Type LIKE '"
						+ Checkvalues[2]
						+ "%' OR Bus_Type LIKE 'A/C Sleeper%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[3]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C SEATER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[4]
						+ "' OR Bus_Type LIKE 'A/C Semi Sleeper%' OR Bus_Type LIKE "
						+ "'%A/C Multi Axle SemiSleeper%' OR Bus_Type LIKE "
						+ "'%MultiAxle Volvo Semi Sleeper A/C%' OR Bus_Type LIKE '%MultiAxle Volvo Sleeper A/C' OR Bus_Type LIKE '%MultiAxle Volvo Seater A/C' OR Bus_Type LIKE 'Volvo A/C Seater%'";
				Log.e("query", finalQuery);
			} else if (Checkvalues[1].equals("SEATER NON A/C")
					&& Checkvalues[2].equals("SEMI SLEEPER NON A/C")
					&& Checkvalues[3].equals("SEATER A/C")
					&& Checkvalues[4].equals("SEMI SLEEPER A/C")) {
				finalQuery = "'"
						+ Checkvalues[1]
						+ "%'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C SEATER%''"
						+ Checkvalues[2]
						+ "%' OR Bus_Type LIKE '%NON A/C Semi Sleeper' OR Bus_Type LIKE '%"
						+ Checkvalues[3]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C SEATER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[4]
						+ "' OR Bus_Type LIKE 'A/C Semi Sleeper%' OR Bus_Type LIKE "
						+ "'%A/C Multi Axle SemiSleeper%' OR Bus_Type LIKE "
						+ "'%MultiAxle Volvo Semi Sleeper A/C%' OR Bus_Type LIKE '%MultiAxle Volvo Seater A/C' OR Bus_Type LIKE 'Volvo A/C Seater%'";
				
				Log.e("query", finalQuery);
			}

			filterstr1 = finalQuery;

		} else if (Checkvalues.length == 6) {

			// Five labels; only two orders are recognised.
			if (Checkvalues[1].equals("SLEEPER A/C")
					&& Checkvalues[2].equals("SEATER NON A/C")
					&& Checkvalues[3].equals("SEMI SLEEPER NON A/C")
					&& Checkvalues[4].equals("SEATER A/C")
					&& Checkvalues[5].equals("SEMI SLEEPER A/C")) {// for 6

				finalQuery = "'"
						+ Checkvalues[1]
						+ "%'"
						+ " OR Bus_Type"
						+ " LIKE 'A/C Sleeper%' OR Bus_Type LIKE '%"
						+ Checkvalues[2]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C SEATER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[3]
						+ "' OR Bus_Type LIKE 'NON A/C SEMI SLEEPER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[4]
						+ "' OR Bus_Type LIKE 'A/C SEATER%' OR Bus_Type LIKE '"
						+ Checkvalues[5]
						+ "%' OR Bus_Type LIKE '%A/C SEMI SLEEPER' OR Bus_Type LIKE '%A/C Multi Axle SemiSleeper%' "
						+ "OR Bus_Type LIKE '%MultiAxle Volvo Sleeper A/C' OR Bus_Type LIKE '%MultiAxle Volvo Seater A/C' OR Bus_Type LIKE '%MultiAxle Volvo Semi Sleeper A/C%' OR Bus_Type LIKE "
						+ "'Volvo A/C Seater%'";

				Log.e("query", finalQuery);
			} else if (Checkvalues[1].equals("SLEEPER NON A/C")
					&& Checkvalues[2].equals("SEATER NON A/C")
					&& Checkvalues[3].equals("SEMI SLEEPER NON A/C")
					&& Checkvalues[4].equals("SEATER A/C")
					&& Checkvalues[5].equals("SEMI SLEEPER A/C")) {// for 6
				finalQuery = "'%"
						+ Checkvalues[1]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C Sleeper%' OR Bus_Type LIKE '%"
						+ Checkvalues[2]
						+ "'"
						+ " OR Bus_Type"
						+ " LIKE 'NON A/C SEATER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[3]
						+ "' OR Bus_Type LIKE 'NON A/C SEMI SLEEPER%' OR Bus_Type LIKE "
						+ "'%"
						+ Checkvalues[4]
						+ "' OR Bus_Type LIKE 'A/C SEATER%' OR Bus_Type LIKE '"
						+ Checkvalues[5]
						+ "%' OR Bus_Type LIKE '%A/C SEMI SLEEPER' OR Bus_Type LIKE '%A/C Multi Axle SemiSleeper%' "
						+ "OR Bus_Type LIKE '%MultiAxle Volvo Seater A/C' OR Bus_Type LIKE '%MultiAxle Volvo Semi Sleeper A/C%' OR Bus_Type LIKE 'Volvo A/C Seater%'";

			}
			Log.e("query", finalQuery);

			filterstr1 = finalQuery;
		} else if (Checkvalues.length == 7) {// for 7 checkbox

			// Six labels are not compared at all; each position is inserted as it comes into a
			// fixed pattern chain.
			finalQuery = "'" + Checkvalues[1] + "%' OR Bus_Type"
					+ " LIKE 'NON A/C Sleeper%' OR Bus_Type LIKE '"
					+ Checkvalues[2] + "%' OR Bus_Type LIKE 'A/C Sleeper%' OR "
					+ "Bus_Type LIKE '%" + Checkvalues[3] + "'" + " OR "
					+ "Bus_Type LIKE 'NON A/C SEATER%' OR Bus_Type LIKE '%"
					+ Checkvalues[4] + "' OR Bus_Type LIKE 'NON A/C "
					+ "Semi Sleeper%' OR Bus_Type LIKE '%" + Checkvalues[5]
					+ "' OR Bus_Type LIKE 'A/C "
					+ "SEATER%' OR Bus_Type LIKE '" + Checkvalues[6]
					+ "%' OR Bus_Type LIKE "
					+ "'%A/C SEMI SLEEPER' OR Bus_Type LIKE "
					+ "'%A/C Multi Axle SemiSleeper%' OR "
					+ "Bus_Type LIKE '%MultiAxle Volvo Seater A/C' OR "
					+ "Bus_Type LIKE '%MultiAxle Volvo Semi Sleeper A/C%' OR Bus_Type LIKE 'Volvo A/C Seater%'";

			Log.e("query", finalQuery);

			filterstr1 = finalQuery;
		}

		// Empty when the element count is not 3 to 7, or when no recognised order matched.
		return filterstr1;

	}

	/**
	 * Uses the same pattern groups as the key choice in the response handler: true for A/C seaters
	 * and semi sleepers and for A/C sleepers, false otherwise. The result is also left in
	 * bustypeAC; for example "Volvo A/C Sleeper" gives true.
	 */
	boolean Boolean_BusTypeAC(String busType) {
		bustypeAC = false;
		if ((busType.toLowerCase().contains(("A/C seater".toLowerCase()))
				|| busType.toLowerCase().contains(
						("A/C Seater Multi Axle".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Multi Axle A/C Seater".toLowerCase()))
				|| busType.toLowerCase().contains(
						("A/c Multi-Axle Seater".toLowerCase()))
				|| busType.toLowerCase().contains(("Seater A/C".toLowerCase()))
				|| busType.toLowerCase().contains(("Seater ,A/C".toLowerCase()))
				|| busType.toLowerCase().contains(("A/C, Seater".toLowerCase()))
				|| busType.toLowerCase().contains(
						("A/C Semi Sleeper".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Semi Sleeper A/C".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C MultiAxle Semisleeper".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C Multi-Axle Semisleeper".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C Multi Axle Semisleeper".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C Multi-Axle Semi sleeper".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C Multi Axle Semi Sleeper".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C Multi Axle Semi Sleeper".toLowerCase())))
				&& (!busType.toLowerCase().contains(("Non".toLowerCase())))) {

			bustypeAC = true;
			

		} else if ((busType.toLowerCase().contains(
				("Sleeper A/C".toLowerCase()))
				|| busType.toLowerCase().contains(
						("A/C Sleeper".toLowerCase()))
				|| busType.toLowerCase().contains(
						("MultiAxle Volvo Sleeper A/C".toLowerCase())) || busType
				.toLowerCase().contains(("A/C, Sleeper".toLowerCase())))
				&& (!busType.toLowerCase().contains(("Non".toLowerCase())) && !busType
						.toLowerCase().contains(("semi".toLowerCase())))) {

			bustypeAC = true;
			
			// for sleeper A/C
		} else if (busType.toLowerCase().contains(
				("Seater Non A/C".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Non A/C Seater".toLowerCase()))
				|| busType
						.toLowerCase()
						.contains(
								("MultiAxle Volvo semi Sleeper Non A/C".toLowerCase()))
				|| busType.toLowerCase().contains(
						("MultiAxle semi Sleeper".toLowerCase()))
				|| busType.toLowerCase()
						.contains(("Non A/C, Seater".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Non A/C Push Back".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Non A/C Semi Sleeper".toLowerCase()))) {

			bustypeAC = false;
			

		} else if (busType.toLowerCase().contains(
				("Non A/C Sleeper".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Sleeper Non A/C".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Sleeper,Non A/C".toLowerCase()))) {

			bustypeAC = false;
			

			// for sleeper Non A/C
		}

		return bustypeAC;
	}

	/**
	 * True only for A/C sleepers and non-A/C sleepers. A/C semi sleepers match the first group and
	 * non-A/C semi sleepers the third, so both give false. Example "Non A/C Sleeper (2+1)": "non"
	 * fails the first two groups, the third has no match and the fourth matches, giving true.
	 */
	boolean Boolean_BusTypeSLEEPER(String busType) {
		bustypeSleeper = false;
		if ((busType.toLowerCase().contains(("A/C seater".toLowerCase()))
				|| busType.toLowerCase().contains(
						("A/C Seater Multi Axle".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Multi Axle A/C Seater".toLowerCase()))
				|| busType.toLowerCase().contains(
						("A/c Multi-Axle Seater".toLowerCase()))
				|| busType.toLowerCase().contains(("Seater A/C".toLowerCase()))
				|| busType.toLowerCase().contains(("Seater ,A/C".toLowerCase()))
				|| busType.toLowerCase().contains(("A/C, Seater".toLowerCase()))
				|| busType.toLowerCase().contains(
						("A/C Semi Sleeper".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Semi Sleeper A/C".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C MultiAxle Semisleeper".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C Multi-Axle Semisleeper".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C Multi Axle Semisleeper".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C Multi-Axle Semi sleeper".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C Multi Axle Semi Sleeper".toLowerCase()))
				|| busType.toLowerCase().equals(
						("A/C Multi Axle Semi Sleeper".toLowerCase())))
				&& (!busType.toLowerCase().contains(("Non".toLowerCase())))) {

			bustypeSleeper = false;
			

		} else if ((busType.toLowerCase().contains(
				("Sleeper A/C".toLowerCase()))
				|| busType.toLowerCase().contains(
						("A/C Sleeper".toLowerCase()))
				|| busType.toLowerCase().contains(
						("MultiAxle Volvo Sleeper A/C".toLowerCase())) || busType
				.toLowerCase().contains(("A/C, Sleeper".toLowerCase())))
				&& (!busType.toLowerCase().contains(("Non".toLowerCase())) && !busType
						.toLowerCase().contains(("semi".toLowerCase())))) {

			bustypeSleeper = true;
			

		} else if (busType.toLowerCase().contains(
				("Seater Non A/C".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Non A/C Seater".toLowerCase()))
				|| busType
						.toLowerCase()
						.contains(
								("MultiAxle Volvo semi Sleeper Non A/C".toLowerCase()))
				|| busType.toLowerCase().contains(
						("MultiAxle semi Sleeper".toLowerCase()))
				|| busType.toLowerCase()
						.contains(("Non A/C, Seater".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Non A/C Push Back".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Non A/C Semi Sleeper".toLowerCase()))) {

			bustypeSleeper = false;
			

		} else if (busType.toLowerCase().contains(
				("Non A/C Sleeper".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Sleeper Non A/C".toLowerCase()))
				|| busType.toLowerCase().contains(
						("Sleeper,Non A/C".toLowerCase()))) {

			bustypeSleeper = true;
			

			// for sleeper Non A/C
		}

		return bustypeSleeper;
	}

	/**
	 * Sets up the support action bar with the header background and a centred custom view, and
	 * takes image_action from that view; onCreate relies on it running first.
	 */
	private void actionBarUpdate1() {

		actionBar = getSupportActionBar();

		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setTitle("sdffsfsf");
		actionBar.setDisplayShowCustomEnabled(true);

		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		// This later call overrides the earlier false, so the title is shown.
		actionBar.setDisplayShowTitleEnabled(true);
		Drawable actionBar_bg = getResources().getDrawable(
				R.drawable.header_banner);
		actionBar.setBackgroundDrawable(actionBar_bg);
		actionBar.setDisplayShowCustomEnabled(true);

		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;

		View v = (View) getLayoutInflater().inflate(
				R.layout.custom_layout_profile, null);

		image_action = ((ImageView) v
				.findViewById(R.id.custom_img_action_profile));
		image_action.setVisibility(View.VISIBLE);

		// onClick recognises this view by its id.
		image_action.setOnClickListener(this);
		actionBar.setCustomView(v, layoutParams);

	}

}
