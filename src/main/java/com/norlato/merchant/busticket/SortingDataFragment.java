/*
 * Lets the user pick bus-search filters (operator, bus type, boarding point, dropping point and a
 * departure window) and passes them to the bus list screen through PreferenceConnector keys. On
 * start it opens a local bus database and, unless a stored flag says it is filled, downloads the
 * route's buses and stores their boarding points. A category tap loads its values on a background
 * task, removes duplicates and opens a checkbox popup whose ticks sit in static Constant lists,
 * indexed like sort_itemlist_operator. Each popup's done button stores the selection, a badge
 * count and a 0/1 category flag. Apply sums the flags, joins the active labels and opens
 * ServiceProviderBusList_Fragment.
 */
package com.norlato.merchant.busticket;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The instance fields mirror values read from and written to PreferenceConnector keys while the
 * screen is open; the stored keys, not the fields, carry selections between the popups, the apply
 * buttons and later visits to this screen.
 */
public class SortingDataFragment extends BaseFragmentActivity implements View.OnClickListener {

	private TextView sort_travel_txt;
	private TextView sortbustype_txt,sort;
	private TextView sortboarding_point_txt, sortdroping_point_txt,sortprice_txt,sortboarding_txt,sortdroping_txt;
	private TextView apply_sort,Sortapply_time_txt,first_timetxt,second_timetxt;
	private TextView badge_ON_txt,badge_Ot_txt,badge_Bp_txt,badge_Dp_txt;
	/**
	 * Read from the intent and handed on unchanged to the bus list screen when filters are
	 * applied.
	 */
	private BlockTicketParcelable block_data;
	
	private String journey_date,Sourcecity,Destinationcity;

	Dialog dialoglist;
	private DatabaseControllerBus db;
	private ProgressDialog dialog;
	/**
	 * Base endpoint; ServiceProviderListParse appends the source city, destination city and
	 * journey date as query parameters.
	 */
	String url = UrlPatternSetting.at("https://agent.etravelsmart.com/etsAPI/api/getAvailableBuses?");
	/**
	 * Values shown in the popup that is open, after duplicates are removed; the done-button
	 * handlers read it by the same positions as the Constant tick lists, so the two must stay
	 * aligned.
	 */
	private ArrayList<String> sort_itemlist_operator;
	/**
	 * Raw values from the database or the fixed bus-type list, before duplicate removal in
	 * SortdataParseList.onPostExecute.
	 */
	private ArrayList<String> temp_itemlist_operator;
	private CoordinatorLayout coordinatorLayout;
	private ArrayList<ServiceProviderList_Model> provider_list;
	private Set hashsetList;
	/**
	 * One flag per category, each 0 or 1, plus the departure window; Filtercounts is their sum, so
	 * it ranges from 0 to 5 and is stored as "filtersCOUNT".
	 */
	private int filtercount_Bt=0,filtercount_op = 0,filtercount_Bp = 0,filtercount_Dp = 0,filtercount_Depart = 0,Filtercounts;
	
	/**
	 * Comma-joined labels of the active categories, built when apply is pressed; it stays empty
	 * when no branch matches.
	 */
	private String Combo_filter="";
	
	private ArrayList<String> Com_filt = new ArrayList<String>();
	
	/**
	 * One label per category, empty when that category is off; apply tests which are empty to
	 * decide what to join.
	 */
	private String filter_busname="",filter_bustype="",filter_busB_point="",filter_busD_point="",filter_by_Departur="";
	/**
	 * Guards so each Constant tick list gets its false entries only on the first open of that
	 * popup in this instance.
	 */
	private boolean travel_list = false, bustype_list = false, boardingtype_list = false, dropingtype_list = false,
			firsttime_list = false, secondtime_list = false;

	/**
	 * Reads route, date and booking parcel from the intent, restores badges and chosen times from
	 * stored values, wires the click listeners, then starts the database task; category popups
	 * query db, so they depend on that task having run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_layout);
		actionBarUpdate();
		block_data = getIntent().getParcelableExtra("block_data");
		Sourcecity = getIntent().getStringExtra("Sourcecity");
		Destinationcity = getIntent().getStringExtra("Destinationcity");
		journey_date = getIntent().getStringExtra("journey_date");
		coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinateLayoutbill);
		sort_travel_txt = (TextView) findViewById(R.id.travel);
		sortbustype_txt = (TextView) findViewById(R.id.bus_type);
		sortboarding_point_txt = (TextView) findViewById(R.id.boarding_point);
		sortdroping_point_txt = (TextView) findViewById(R.id.droping_point);
		Sortapply_time_txt = (TextView) findViewById(R.id.apply_Time);
		apply_sort = (TextView) findViewById(R.id.apply_sort);
		second_timetxt = (TextView) findViewById(R.id.second_time);
		badge_ON_txt = (TextView) findViewById(R.id.badge_ON);
		badge_Ot_txt = (TextView) findViewById(R.id.badge_Type);
		badge_Bp_txt = (TextView) findViewById(R.id.badge_Bp);
		badge_Dp_txt = (TextView) findViewById(R.id.badge_Dp);
      
		// ******************Filter_Bus_NAME_COUNT**************
		if( PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_busName", 0)==0){
			// A stored tick count of zero hides the badge; otherwise the badge shows the count
			// from an earlier visit and blinks. The same pattern follows for bus type, boarding
			// point and dropping point.
			badge_ON_txt.setVisibility(View.GONE);
		}else{
			badge_ON_txt.setText(""+ PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_busName", 0));               
			Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
			badge_ON_txt.startAnimation(startAnimation);
		}
		// ******************Filter_Bus_TYpe_COUNT**************
		if( PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_bustype", 0)==0){
			badge_Ot_txt.setVisibility(View.GONE);
		}else{
			badge_Ot_txt.setText(""+ PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_bustype", 0));               
			Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
			badge_Ot_txt.startAnimation(startAnimation);
		}
		// ******************Filter_BoardingPoint_NAME_COUNT**************
		if( PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_board_point", 0)==0){
			badge_Bp_txt.setVisibility(View.GONE);
		}else{
			badge_Bp_txt.setText(""+ PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_board_point", 0));               
			Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
			badge_Bp_txt.startAnimation(startAnimation);
		}
		// ******************Filter_Droping Point_COUNT**************
		if( PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_droping_point", 0)==0){
			badge_Dp_txt.setVisibility(View.GONE);
		}else{
			badge_Dp_txt.setText(""+ PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_droping_point", 0));               
			Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
			badge_Dp_txt.startAnimation(startAnimation);
		}
		
		
		
		
		// Both times default to "00:00", which the apply-time button treats as not chosen.
		second_timetxt.setText(PreferenceConnector.readString(SortingDataFragment.this, "Booleancheck_Value_secondtime", "00:00"));
		first_timetxt = (TextView) findViewById(R.id.first_time);
		
		first_timetxt.setText(PreferenceConnector.readString(SortingDataFragment.this, "Booleancheck_Value_firsttime", "00:00"));
		
		
		first_timetxt.setOnClickListener(this);
		second_timetxt.setOnClickListener(this);
		Sortapply_time_txt.setOnClickListener(this);
		apply_sort.setOnClickListener(this);
		sortbustype_txt.setOnClickListener(this);
		sort_travel_txt.setOnClickListener(this);
		sortboarding_point_txt.setOnClickListener(this);
		sortdroping_point_txt.setOnClickListener(this);
		
		// Creates db off the UI thread, then downloads bus data if it has not been stored yet.
		new Database_Initialization().execute();
	}

	@Override
	public void onClick(View v) {
		// Each category tap starts a task that loads values and then opens the checkbox popup; an
		// exception while starting shows the error dialog that leads back to search.
		switch (v.getId()) {
		case R.id.travel:
			try {
				new SortdataParseList("OPERATOR_NAME").execute();
			} catch (Exception e) {
				e.printStackTrace();
				showAlertDialogky();
			}
			break;

		case R.id.bus_type:
			try {
				new SortdataParseList("BUSTYPE").execute();
			} catch (Exception e) {
				e.printStackTrace();
				showAlertDialogky();
			}
			break;
		case R.id.boarding_point:
			try {
				new SortdataParseList("BOARDING_POINT").execute();
			} catch (Exception e) {
				e.printStackTrace();
				showAlertDialogky();
			}
			break;

		case R.id.droping_point:
			try {
				new SortdataParseList("DROPING_POINT").execute();
			} catch (Exception e) {
				e.printStackTrace();
				showAlertDialogky();
			}
			break;
		// Both time labels use the same 24-value list; the argument is passed to
		// DeparturetimeAdapter as its type.
		case R.id.first_time:
			try {
				new TimeArrayList("firsttime").execute();
			} catch (Exception e) {
				e.printStackTrace();
				showAlertDialogky();
			}
			break;
		case R.id.second_time:
			try {
				new TimeArrayList("secondtime").execute();
			} catch (Exception e) {
				e.printStackTrace();
				showAlertDialogky();
			}
			break;
		// The apply-time button toggles on its own text: while it reads "Apply Time" it tries to
		// apply the window, otherwise it acts as a clear.
		case R.id.apply_Time:
			
			 String start_time = PreferenceConnector.readString(SortingDataFragment.this, "Booleancheck_Value_firsttime", "");
			 String second_time = PreferenceConnector.readString(SortingDataFragment.this, "Booleancheck_Value_secondtime", "");
			 // *****************Get Filter counts************
			 filtercount_Bt= PreferenceConnector.readInteger(SortingDataFragment.this, "filtercount_bustype", 0);
			 // The category flags are re-read from storage because the popup handlers store them
			 // there, so the sums below include selections made since the screen opened.
			 filtercount_op = PreferenceConnector.readInteger(SortingDataFragment.this, "filtercount_busName", 0);
			 filtercount_Bp = PreferenceConnector.readInteger(SortingDataFragment.this, "filtercount_board_point", 0);
			 filtercount_Dp = PreferenceConnector.readInteger(SortingDataFragment.this, "filtercount_droping_point", 0);
			 if(Sortapply_time_txt.getText().toString().trim().equals("Apply Time")){
			 // A bound that is empty or still "00:00" counts as incomplete, so the departure flag
			 // and label are reset and the user is asked to choose again.
			 if(start_time.equals("") || second_time.equals("") || second_time.equals("00:00") ||start_time.equals("00:00")){
				 Sortapply_time_txt.setText("Apply Time");
				 filtercount_Depart = 0;
				 filter_by_Departur = "";
				 PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_departure", filtercount_Depart);
				 PreferenceConnector.writeString(SortingDataFragment.this, "filtersDEPARTURE_TIME", filter_by_Departur);
				Toast.makeText(this, "Please select time properly",3000).show();
				 Filtercounts = filtercount_Bt + filtercount_op + filtercount_Bp + filtercount_Dp + filtercount_Depart;
				 PreferenceConnector.writeString(SortingDataFragment.this, "filterTYPE","");
			 }
			 else{
				 // Both bounds are set, so departure becomes the fifth flag; for example operator
				 // and bus type already on gives 1 + 1 + 0 + 0 + 1 = 3 stored as "filtersCOUNT",
				 // and the button now reads CLEAR.
				 Sortapply_time_txt.setText("CLEAR");
				 filtercount_Depart = 1;
				 filter_by_Departur = "departure_time";
				 PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_departure", filtercount_Depart);
				 PreferenceConnector.writeString(SortingDataFragment.this, "filtersDEPARTURE_TIME", filter_by_Departur);
				 // **********combo Filter Count
				 Filtercounts = filtercount_Bt + filtercount_op + filtercount_Bp + filtercount_Dp + filtercount_Depart;
				 // **********combo Filter property work Data
				 PreferenceConnector.writeString(SortingDataFragment.this, "SORTED_DATASHOW", "true");
				 PreferenceConnector.writeString(SortingDataFragment.this, "filterTYPE", "FILTER_DEPARTURETIME");
				 PreferenceConnector.writeInteger(SortingDataFragment.this, "filtersCOUNT", Filtercounts);
			 }
			 }else{
				 // Clearing drops the departure flag and picks "filterTYPE" as the first category
				 // still flagged, checked in the order bus type, operator, boarding, dropping,
				 // else empty; both stored times and labels go back to "00:00".
				 Sortapply_time_txt.setText("Apply Time");
				 filtercount_Depart = 0;
				 filter_by_Departur = "";
				 PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_departure", filtercount_Depart);
				 PreferenceConnector.writeString(SortingDataFragment.this, "filtersDEPARTURE_TIME", filter_by_Departur);
				 Filtercounts = filtercount_Bt + filtercount_op + filtercount_Bp + filtercount_Dp + filtercount_Depart;
				 PreferenceConnector.writeInteger(SortingDataFragment.this, "filtersCOUNT", Filtercounts);
				 PreferenceConnector.writeString(SortingDataFragment.this, "filterTYPE", filtercount_Bt == 1 ? "BUSTYPE" : filtercount_op == 1 ? "OPERATOR_NAME" : filtercount_Bp == 1 ? "BOARDING_POINT" : filtercount_Dp == 1 ? "DROPING_POINT" : "");
				 PreferenceConnector.writeString(SortingDataFragment.this, "Booleancheck_Value_firsttime", "00:00");
				 PreferenceConnector.writeString(SortingDataFragment.this, "Booleancheck_Value_secondtime", "00:00");
				 first_timetxt.setText("00:00");
				 second_timetxt.setText("00:00");
			 }
			break;
			
		case R.id.apply_sort:
			// **********combo Filter Data
			int filtervalue = PreferenceConnector.readInteger(SortingDataFragment.this, "filtersCOUNT", 0);
			// A zero total means no filter is active, so only a snackbar is shown and the screen
			// stays open.
			if(filtervalue!=0){
			  PreferenceConnector.readString(SortingDataFragment.this, "Booleancheck_Value_BusType", "");
			  filter_busname = PreferenceConnector.readString(SortingDataFragment.this, "filtersBUSNAME", "");
			  filter_bustype = PreferenceConnector.readString(SortingDataFragment.this, "filtersBUSTYPE", "");
			  filter_busB_point = PreferenceConnector.readString(SortingDataFragment.this, "filtersBORDING_P", "");
			  filter_busD_point = PreferenceConnector.readString(SortingDataFragment.this, "filtersDROPING_P", "");
			  filter_by_Departur = PreferenceConnector.readString(SortingDataFragment.this, "filtersDEPARTURE_TIME", "");
			  // With two active, three of the five labels are empty, and the branch whose three
			  // empty tests match joins the other two; for example operator plus boarding point
			  // leaves bus type, dropping and departure empty, matching the fifth test and giving
			  // "Bus_Name,Boarding_Point".
			  if(filtervalue==2){
				  if(filter_busname.equals("") && filter_bustype.equals("") && filter_by_Departur.equals("")){
					   Combo_filter = filter_busB_point+","+filter_busD_point;
				  }else if(filter_busB_point.equals("") && filter_busD_point.equals("") && filter_by_Departur.equals("")){
					   Combo_filter = filter_busname+","+filter_bustype;
				  }else if(filter_busname.equals("") && filter_busB_point.equals("") && filter_by_Departur.equals("")){
					   Combo_filter = filter_bustype+","+filter_busD_point;
				  }else if(filter_busname.equals("") && filter_busD_point.equals("") && filter_by_Departur.equals("")){
					   Combo_filter = filter_bustype+","+filter_busB_point;
				  }else if(filter_bustype.equals("") && filter_busD_point.equals("") && filter_by_Departur.equals("")){
					   Combo_filter = filter_busname+","+filter_busB_point;
				  }else if(filter_bustype.equals("") && filter_busB_point.equals("") && filter_by_Departur.equals("")){
					   Combo_filter = filter_busname+","+filter_busD_point;
				  }else if(filter_bustype.equals("") && filter_busB_point.equals("") && filter_busname.equals("")){
					   Combo_filter = filter_busD_point+","+filter_by_Departur;
				  }else if(filter_bustype.equals("") && filter_busD_point.equals("") && filter_busname.equals("")){
					   Combo_filter = filter_busB_point+","+filter_by_Departur;
				  }else if(filter_bustype.equals("") && filter_busB_point.equals("") && filter_busD_point.equals("")){
					   Combo_filter = filter_busname+","+filter_by_Departur;
				  }else if(filter_busname.equals("") && filter_busB_point.equals("") && filter_busD_point.equals("")){
					   Combo_filter = filter_bustype+","+filter_by_Departur;
			    }
			  }else if(filtervalue==3){
				  // With three active, the branch whose two empty tests match joins the remaining
				  // three in the fixed order operator, bus type, boarding, dropping, departure.
				  if(filter_busname.equals("") && filter_by_Departur.equals("")){
					   Combo_filter = filter_bustype+","+filter_busB_point+","+filter_busD_point;
				  }else if(filter_bustype.equals("") && filter_by_Departur.equals("")){
					   Combo_filter = filter_busname+","+filter_busB_point+","+filter_busD_point;
				  }else if(filter_busB_point.equals("") && filter_by_Departur.equals("")){
					   Combo_filter = filter_busname+","+filter_bustype+","+filter_busD_point;
				  }else if(filter_busD_point.equals("") && filter_by_Departur.equals("")){
					   Combo_filter = filter_busname+","+filter_bustype+","+filter_busB_point;
				  }else  if(filter_busname.equals("") && filter_busD_point.equals("")){
					   Combo_filter = filter_bustype+","+filter_busB_point+","+filter_by_Departur;
				  }else  if(filter_busname.equals("") && filter_busB_point.equals("")){
					   Combo_filter = filter_bustype+","+filter_busD_point+","+filter_by_Departur;
				  }else  if(filter_busB_point.equals("") && filter_busD_point.equals("")){
					   Combo_filter = filter_busname+","+filter_bustype+","+filter_by_Departur;
				  }else  if(filter_bustype.equals("") && filter_busD_point.equals("")){
					   Combo_filter = filter_busname+","+filter_busB_point+","+filter_by_Departur;
				  }else  if(filter_bustype.equals("") && filter_busname.equals("")){
					   Combo_filter = filter_busB_point+","+filter_busD_point+","+filter_by_Departur;
				  }else  if(filter_bustype.equals("") && filter_busB_point.equals("")){
					   Combo_filter = filter_busname+","+filter_busD_point+","+filter_by_Departur;
				  }
			  }else if(filtervalue==4){
				  // With four active, the single empty label is left out and the other four are
				  // joined in the same fixed order.
				  if(filter_by_Departur.equals("")){
					  Combo_filter = filter_busname+","+filter_bustype+","+filter_busB_point+","+filter_busD_point;
				  }else  if(filter_busname.equals("")){
					  Combo_filter = filter_bustype+","+filter_busB_point+","+filter_busD_point+","+filter_by_Departur;
				  }else  if(filter_bustype.equals("")){
					  Combo_filter = filter_busname+","+filter_busB_point+","+filter_busD_point+","+filter_by_Departur;
				  }else  if(filter_busB_point.equals("")){
					  Combo_filter = filter_busname+","+filter_bustype+","+filter_busD_point+","+filter_by_Departur;
				  }else  if(filter_busD_point.equals("")){
					  Combo_filter = filter_busname+","+filter_bustype+","+filter_busB_point+","+filter_by_Departur;
				  }
			  }else if(filtervalue==5){
				  // All five categories active, so every label is joined.
				  Combo_filter = filter_busname+","+filter_bustype+","+filter_busB_point+","+filter_busD_point+","+filter_by_Departur;
			  }
			  Log.e("Combo_filter", ""+Combo_filter);
			  // A total of 1 matches none of the branches, so Combo_filter keeps its empty
			  // starting value when stored.
			  PreferenceConnector.writeString(SortingDataFragment.this, "Filter_Combo", Combo_filter);
			Intent intent=new Intent(this,ServiceProviderBusList_Fragment.class);
		    // CLEAR_TOP brings back an existing list screen in the task and removes those above
		    // it; finish also removes this screen.
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("block_data", block_data);
			startActivity(intent);
			finish();
			}else{
				SnackbarAlert1(SortingDataFragment.this,coordinatorLayout,"Please select any filter !",3000);
			}
			break;
		}
	}

	/**
	 * Downloads the buses for the route and date and stores each bus's boarding points in db. It
	 * runs only while "DATABASE_ACTIVE" is "false", and each outcome dismisses the progress dialog
	 * opened by Database_Initialization.
	 */
	void ServiceProviderListParse() {

		AsyncHttpClient client = new AsyncHttpClient();

		// Requests carry HTTP basic authentication and give up after 10000 ms.
		client.setBasicAuth("YOUR_API_USERNAME", "YOUR_API_PASSWORD");
		client.setTimeout(10000);

		RequestParams params = new RequestParams();
		// The query string is built by concatenation; params stays empty and adds nothing.
		String URL = url + "sourceCity=" + Sourcecity + "&destinationCity="
				+ Destinationcity + "&doj=" + journey_date;
		Log.e("url", URL.trim());
		client.get(URL.trim(), params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
										super.onSuccess(content);
					try {
						// The reply counts as good only when apiStatus.success is the text "true";
						// otherwise the error dialog shows and "DATABASE_ACTIVE" stays "false", so
						// the next open retries the download.
						JSONObject json = new JSONObject(content);
						JSONObject jsonstattus = json.getJSONObject("apiStatus");
						String Success = jsonstattus.optString("success");
						provider_list = new ArrayList<ServiceProviderList_Model>();
						if (Success.equals("true")) {
							JSONArray available_busarray = json.getJSONArray("apiAvailableBuses");
							for (int i = 0; i < available_busarray.length(); i++) {
								JSONObject jsondata = available_busarray.getJSONObject(i);
								ServiceProviderList_Model model = new ServiceProviderList_Model();
								JSONArray Boarding_point_array = new JSONArray();
								//******************
								// to get Boarding point
								//******************
								if (!jsondata.optString("boardingPoints").equals("null")) {
									// A JSON null for boardingPoints reads as the text "null"
									// through optString, so such buses are skipped.
									Boarding_point_array = jsondata.getJSONArray("boardingPoints");
									for (int j = 0; j < Boarding_point_array.length(); j++) {
										JSONObject json_boardingdata = Boarding_point_array.optJSONObject(j);
									    String boardingpoint_location = null;
									    // Commas are removed because selected names are later
									    // joined with commas and split on them; a location "A, B"
									    // is stored as "A B".
									    if(json_boardingdata.optString("location").trim().contains(",")){
									    	boardingpoint_location = json_boardingdata.optString("location").trim().replace(",","");
									    }else{
									    	boardingpoint_location = json_boardingdata.optString("location").trim();
									    }
									    String id= json_boardingdata.optString("id");
									    String time = json_boardingdata.optString("time");
									    db.ADDBUS_SORTINGBOARDING(id, time, boardingpoint_location);
									    // The mapping key uses the 1-based bus index, so the third
									    // bus in the array gives "BP3".
									    db.ADDBUS_BUSMAPPINGBOARDING("BP"+(i+1), id, boardingpoint_location);
									}
								}
							}
							dialog.dismiss();
							// "True" differs from "false", so later opens skip the download and
							// just close the progress dialog.
							PreferenceConnector.writeString(SortingDataFragment.this, "DATABASE_ACTIVE", "True");

						} else {
							showAlertDialogky();
							PreferenceConnector.writeString(SortingDataFragment.this, "DATABASE_ACTIVE", "false");
							dialog.dismiss();
						}
					} catch (Exception e) {
						// Any parse error marks the data as not loaded, so the download runs again
						// on the next open.
						e.printStackTrace();
						PreferenceConnector.writeString(SortingDataFragment.this, "DATABASE_ACTIVE", "false");
						dialog.dismiss();
					}

				}

				// On network failure or timeout the error dialog is shown; "DATABASE_ACTIVE" is
				// left as it was.
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					super.onFailure(statusCode, error, content);
					dialog.dismiss();
					showAlertDialogky();
					Log.e("response", "failure");
				}
			});

	}

	/**
	 * Shows the checkbox popup for one category over sort_itemlist_operator. The matching Constant
	 * tick list must already hold an entry for each item, which SortdataParseList ensures before
	 * calling this.
	 */
	void PoPUpListView(final String filtertype) {

		dialoglist = new Dialog(SortingDataFragment.this);
		dialoglist.setContentView(R.layout.sortingpopup_list);
		dialoglist.show();
		TextView bt1 = (TextView) dialoglist.findViewById(R.id.button1);
		final ListView sortlist_forPopup = (ListView) dialoglist.findViewById(R.id.listView1);
		SortPopListAdapter adapter = new SortPopListAdapter(sort_itemlist_operator, SortingDataFragment.this, filtertype);
		sortlist_forPopup.setAdapter(adapter);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For operators, each ticked name is appended after a comma, and c counts the
				// ticks and is stored as the badge count.
				if (filtertype.equals("OPERATOR_NAME")) {
					// Clearing the key first makes the read below start from the empty string, so
					// the result reflects only the current ticks.
					PreferenceConnector.writeString(SortingDataFragment.this,"Booleancheck_Value_Travels", "");
					String oldvalue = PreferenceConnector.readString(SortingDataFragment.this, "Booleancheck_Value_Travels","");
					String value;
					int c = 0;
					for (int i = 0; i < Constant.boolevalueccheckbusname.size(); i++) {
						if (Constant.boolevalueccheckbusname.get(i).booleanValue()) {
							value = sort_itemlist_operator.get(i);
							c=1+c;
							oldvalue = oldvalue + "," + value;
							PreferenceConnector.writeInteger(SortingDataFragment.this, "filterSelected_busName", c);
						}
					}
					
					if(PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_busName", 0)==0){
					}else{
						badge_ON_txt.setVisibility(View.VISIBLE);
						badge_ON_txt.setText(""+ PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_busName", 0));               
						Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
						badge_ON_txt.startAnimation(startAnimation);
					}
					PreferenceConnector.writeString(SortingDataFragment.this, "Booleancheck_Value_Travels", oldvalue);
					Log.e("value", oldvalue);
					// ********filter property work Data
					 PreferenceConnector.writeString(SortingDataFragment.this, "SORTED_DATASHOW", "true");
					 PreferenceConnector.writeString(SortingDataFragment.this, "filterTYPE", "OPERATOR_NAME");
					//***********Get Count of Filter
					String[] Checkvalues = oldvalue.split(",");
					// Counting works on the comma split: nothing ticked leaves "" which splits
					// into one part, so count1 is 0 and the flag is 0; one tick gives ",Name" with
					// two parts, so the flag is 1. Any number of ticks still sets the flag to 1.
					int count1 = 0;
					if (Checkvalues.length > 1){
						for (int i = 0; i < Checkvalues.length; i++){
							++count1;
						}
					}
					// The label "Bus_Name" is what apply joins into "Filter_Combo" for this
					// category.
					if(count1>0){
						filtercount_op = 1;
						filter_busname = "Bus_Name";
						PreferenceConnector.writeString(SortingDataFragment.this, "filtersBUSNAME", filter_busname);
						PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_busName", filtercount_op);
					}else{
						filtercount_op = 0;
						filter_busname = "";
						PreferenceConnector.writeString(SortingDataFragment.this, "filtersBUSNAME", filter_busname);
						PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_busName", filtercount_op);
					}
					dialoglist.dismiss();
				} else if (filtertype.equals("BUSTYPE")) {
					// Bus type follows the same steps but stores a code string per label instead
					// of the label text.
					PreferenceConnector.writeString(SortingDataFragment.this,"Booleancheck_Value_BusType", "");
					String oldvalue = PreferenceConnector.readString(SortingDataFragment.this, "Booleancheck_Value_BusType",
							"");
					String value, keyvalue = "";
					int c = 0;
					for (int i = 0; i < Constant.boolevalueccheckbustype.size(); i++) {
						if (Constant.boolevalueccheckbustype.get(i)) {
							c=1+c;
							value = sort_itemlist_operator.get(i);
							// The four labels match the fixed list from SortdataParseList, so each
							// ticked item maps to one of these code strings.
							if (value.equals("SLEEPER A/C")) {
								keyvalue = "2";
							} else if (value.equals("SLEEPER NON A/C")) {
								keyvalue = "4";
							} else if (value.equals("SEATER A/C or SEMI SLEEPER A/C")) {
								keyvalue = "1";
							} else if (value.equals("SEATER NON A/C or SEMI SLEEPER NON A/C")) {
								keyvalue = "3";
							}
							oldvalue = oldvalue + "," + keyvalue;
							PreferenceConnector.writeInteger(SortingDataFragment.this, "filterSelected_bustype", c);
						}
					}
					Log.e("oldvalue", ""+oldvalue);
					if(PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_bustype", 0)==0){
					}else{
						badge_Ot_txt.setVisibility(View.VISIBLE);
						badge_Ot_txt.setText(""+ PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_bustype", 0));               
						Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
						badge_Ot_txt.startAnimation(startAnimation);
					}
					// ********filter property work Data
					 PreferenceConnector.writeString(SortingDataFragment.this, "filterTYPE", "BUSTYPE");
					 PreferenceConnector.writeString(SortingDataFragment.this, "Booleancheck_Value_BusType",oldvalue);
					//***********Get Count of Filter
					String[] Checkvalues = oldvalue.split(",");
					int count1 = 0;
					if (Checkvalues.length > 1){
						for (int i = 0; i < Checkvalues.length; i++){
							++count1;
						}
					}
					// Stores "Bus_Type" as the apply label and 1 as the category flag whenever at
					// least one type is ticked.
					if(count1>0){
						filtercount_Bt = 1;
						filter_bustype = "Bus_Type";
						PreferenceConnector.writeString(SortingDataFragment.this, "filtersBUSTYPE", filter_bustype);
						PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_bustype", filtercount_Bt);
					}else{
						filtercount_Bt = 0;
						filter_bustype = "";
						PreferenceConnector.writeString(SortingDataFragment.this, "filtersBUSTYPE", filter_bustype);
						PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_bustype", filtercount_Bt);
					}
					 PreferenceConnector.writeString(SortingDataFragment.this, "SORTED_DATASHOW", "true");
					dialoglist.dismiss();
				} else if (filtertype.equals("BOARDING_POINT")) {
					// Boarding points follow the operator steps, storing the ticked names
					// comma-joined and the tick count as the badge.
					PreferenceConnector.writeString(SortingDataFragment.this,"Booleancheck_Value_BoardingType", "");
					String oldvalue = PreferenceConnector.readString(SortingDataFragment.this, "Booleancheck_Value_BoardingType","");
					String value;
					int c = 0;
					for (int i = 0; i < Constant.boolevalueccheckboarding.size(); i++) {
						if (Constant.boolevalueccheckboarding.get(i)) {
							value = sort_itemlist_operator.get(i);
							oldvalue = oldvalue + "," + value;
							c=1+c;PreferenceConnector.writeInteger(SortingDataFragment.this, "filterSelected_board_point", c);
						}
					}
					if(PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_board_point", 0)==0){
					}else{
						badge_Bp_txt.setVisibility(View.VISIBLE);
						badge_Bp_txt.setText(""+ PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_board_point", 0));               
						Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
						badge_Bp_txt.startAnimation(startAnimation);
					}
					PreferenceConnector.writeString(SortingDataFragment.this, "Booleancheck_Value_BoardingType", oldvalue);
					String[] Checkvalues = oldvalue.split(",");
					int count1 = 0;
					if (Checkvalues.length > 1){
						for (int i = 0; i < Checkvalues.length; i++){
							++count1;
						}
					}
					
					// ********filter property work Data
					 PreferenceConnector.writeString(SortingDataFragment.this, "filterTYPE", "BOARDING_POINT");
					// The apply label for this category is "Boarding_Point".
					if(count1>0){
						filtercount_Bp = 1;
						filter_busB_point = "Boarding_Point";
						PreferenceConnector.writeString(SortingDataFragment.this, "filtersBORDING_P", filter_busB_point);
						PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_board_point", filtercount_Bp);
					}else{
						filtercount_Bp = 0;
						filter_busB_point = "";
						PreferenceConnector.writeString(SortingDataFragment.this, "filtersBORDING_P", filter_busB_point);
						PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_board_point", filtercount_Bp);
					}
					 PreferenceConnector.writeString(SortingDataFragment.this, "SORTED_DATASHOW", "true");
					dialoglist.dismiss();
				} else if (filtertype.equals("DROPING_POINT")) {
					// Dropping points follow the same steps with their own keys, badge and
					// Constant list.
					PreferenceConnector.writeString(SortingDataFragment.this,"Booleancheck_Value_DropingType", "");
					String oldvalue = PreferenceConnector.readString(SortingDataFragment.this,"Booleancheck_Value_DropingType", "");
					String value;
					int c = 0;
					for (int i = 0; i < Constant.boolevalueccheckdroping.size(); i++) {
						if (Constant.boolevalueccheckdroping.get(i)) {
							value = sort_itemlist_operator.get(i);
							oldvalue = oldvalue + "," + value;
							c=1+ c;PreferenceConnector.writeInteger(SortingDataFragment.this, "filterSelected_droping_point", c);
						}
					}
					PreferenceConnector.writeString(SortingDataFragment.this, "Booleancheck_Value_DropingType",oldvalue);
					if(PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_droping_point", 0)==0){
					}else{
						badge_Dp_txt.setVisibility(View.VISIBLE);
						badge_Dp_txt.setText(""+ PreferenceConnector.readInteger(SortingDataFragment.this, "filterSelected_droping_point", 0));               
						Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
						badge_Dp_txt.startAnimation(startAnimation);  
					}
				
					String[] Checkvalues = oldvalue.split(",");
					int count1 = 0;
					if (Checkvalues.length > 1){
						for (int i = 0; i < Checkvalues.length; i++){			
							++count1;
						}
					}
					
					// ********filter property work Data
					 PreferenceConnector.writeString(SortingDataFragment.this, "filterTYPE", "DROPING_POINT");
					if(count1>0){
						filtercount_Dp = 1;
						filter_busD_point = "DROPING_POINT";
						PreferenceConnector.writeString(SortingDataFragment.this, "filtersDROPING_P",filter_busD_point);
						PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_droping_point", filtercount_Dp);
					}else{
						filtercount_Dp = 0;
						filter_busD_point = "";
						PreferenceConnector.writeString(SortingDataFragment.this, "filtersDROPING_P",filter_busD_point);
						PreferenceConnector.writeInteger(SortingDataFragment.this, "filtercount_droping_point", filtercount_Dp);
					}
					 PreferenceConnector.writeString(SortingDataFragment.this, "SORTED_DATASHOW", "true");
					dialoglist.dismiss();
				}
				
				 // Whatever category was handled, all five flags are re-read and summed so
				 // "filtersCOUNT" matches the stored flags; for example bus type, boarding and
				 // departure on give 1 + 0 + 1 + 0 + 1 = 3.
				 filtercount_Bt = PreferenceConnector.readInteger(SortingDataFragment.this, "filtercount_bustype", 0);
				 filtercount_op = PreferenceConnector.readInteger(SortingDataFragment.this, "filtercount_busName", 0);
				 filtercount_Bp = PreferenceConnector.readInteger(SortingDataFragment.this, "filtercount_board_point", 0);
				 filtercount_Dp = PreferenceConnector.readInteger(SortingDataFragment.this, "filtercount_droping_point", 0);
				 filtercount_Depart = PreferenceConnector.readInteger(SortingDataFragment.this, "filtercount_departure", 0);
				 Filtercounts = filtercount_Bt+filtercount_op + filtercount_Bp + filtercount_Dp+filtercount_Depart;
				PreferenceConnector.writeInteger(SortingDataFragment.this, "filtersCOUNT", Filtercounts);
			}
		});
	}

	/**
	 * Shows the 24 hour values for one end of the departure window through DeparturetimeAdapter.
	 * The list parameter shadows the field of the same name; the done button copies the stored
	 * bounds into the two labels, using "00:00" where none is stored.
	 */
	void POPUPWindow_time(final ArrayList<String> sort_itemlist_operator,
			final String type) {

		dialoglist = new Dialog(SortingDataFragment.this);
		dialoglist.setContentView(R.layout.sortingpopup_list);
		dialoglist.show();
		TextView bt1 = (TextView) dialoglist.findViewById(R.id.button1);
		final ListView sortlist_forPopup = (ListView) dialoglist
				.findViewById(R.id.listView1);
		DeparturetimeAdapter adapter = new DeparturetimeAdapter(sort_itemlist_operator,SortingDataFragment.this, type);
		sortlist_forPopup.setAdapter(adapter);
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				first_timetxt.setText(PreferenceConnector.readString(SortingDataFragment.this,"Booleancheck_Value_firsttime", "00:00"));
				second_timetxt.setText(PreferenceConnector.readString(
						SortingDataFragment.this, "Booleancheck_Value_secondtime",
						"00:00"));
				dialoglist.dismiss();
			}
		});
	}

	// ****************ALERT DIALOG
	public void showAlertDialogky() {
		// Posts to the UI thread so it can be called from any thread. The dialog cannot be
		// cancelled, and its button deletes all db data and returns to BusSearchFragment, clearing
		// screens above it.
		runOnUiThread(new Runnable() {
			public void run() {
				Dialog dialog = new Dialog(SortingDataFragment.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.alert_dialog);
				dialog.setCancelable(false);
				dialog.show();
				TextView cancelbtn = (TextView) dialog.findViewById(R.id.cancel_btn);
				TextView message_txt = (TextView) dialog.findViewById(R.id.message_txt);
				message_txt.setText("Something went wronng at operater end, Please select another bus");
				TextView title_txt = (TextView) dialog.findViewById(R.id.title_txt);
				title_txt.setText("Opps !");
				TextView okbutton = (TextView) dialog.findViewById(R.id.cancel_btn);
				// Only this button has a listener.
				cancelbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						db.deleteAllData();
						Intent intent=new Intent(SortingDataFragment.this,BusSearchFragment.class);
					    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});

			}
		});
	}

	
	@Override
	public void onBackPressed() {
		// The static tick lists are cleared so the next instance of this screen refills them,
		// since its guard fields start false.
		super.onBackPressed();
		finish();
		Constant.boolevalueccheckbusname.clear();
		Constant.boolevalueccheckbustype.clear();
		Constant.boolevalueccheckboarding.clear();
		Constant.boolevalueccheckdroping.clear();
	}

	// *************ASYNcTask TO open the database and load data into it
	class Database_Initialization extends AsyncTask<String, Void, String> {

		/**
		 * The progress dialog opened here stays up until onPostExecute or the download closes it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(SortingDataFragment.this);
			dialog.setMessage("Please Wait...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// db is created here; SortdataParseList and the error dialog use it, so they need this
			// step done first.
			db = new DatabaseControllerBus(SortingDataFragment.this);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A missing key reads as "false", so the first run downloads the data.
			if (PreferenceConnector.readString(SortingDataFragment.this, "DATABASE_ACTIVE", "false").equals("false")) {
				ServiceProviderListParse();
			} else {
				dialog.dismiss();
			}

		}
	}

	/**
	 * Loads the values for one category in the background, then removes duplicates and opens the
	 * popup on the UI thread.
	 */
	class SortdataParseList extends AsyncTask<String, Void, String> {
		String filtertype = "";

		public SortdataParseList(String filter_type) {
			this.filtertype = filter_type;
		}

		@Override
		protected String doInBackground(String... params) {

			// Operator names come from db, bus types from a fixed list of four labels, and
			// boarding and dropping names from the stored models.
			if (filtertype.equals("OPERATOR_NAME")) {
				temp_itemlist_operator = db.Get_OPERATORLIST_Name();
			} else if (filtertype.equals("BUSTYPE")) {
				temp_itemlist_operator = new ArrayList<String>();
				temp_itemlist_operator.add("SLEEPER A/C");
				temp_itemlist_operator.add("SLEEPER NON A/C");
				temp_itemlist_operator.add("SEATER A/C or SEMI SLEEPER A/C");
				temp_itemlist_operator.add("SEATER NON A/C or SEMI SLEEPER NON A/C");
			} else if (filtertype.equals("BOARDING_POINT")) {
				ArrayList<ServiceProviderList_Model> value = db.Get_BUSBoarding_Name();
				temp_itemlist_operator = new ArrayList<String>();
				for (int i = 0; i < value.size(); i++) {
					temp_itemlist_operator.add(value.get(i).getBoarding_name());
				}
			} else if (filtertype.equals("DROPING_POINT")) {
				ArrayList<ServiceProviderList_Model> value = db.Get_BUSDroping_Name();
				temp_itemlist_operator = new ArrayList<String>();
				for (int i = 0; i < value.size(); i++) {
					temp_itemlist_operator.add(value.get(i).getDroping_name());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The HashSet removes duplicate names, and its iteration order sets the order of
			// sort_itemlist_operator and so which tick index belongs to which name.
			hashsetList = new HashSet(temp_itemlist_operator);
			sort_itemlist_operator = new ArrayList<String>(hashsetList);

			if (filtertype.equals("OPERATOR_NAME")) {
				// On the first open of a category, one false is added per item; the guard is set
				// inside the loop, so an empty list leaves it false and the next open tries again.
				if (!travel_list) {
					for (int i = 0; i < sort_itemlist_operator.size(); i++) {
						travel_list = true;
						Constant.boolevalueccheckbusname.add(false);
					}
				}
			} else if (filtertype.equals("BUSTYPE")) {
				if (!bustype_list) {
					for (int i = 0; i < sort_itemlist_operator.size(); i++) {
						bustype_list = true;
						Constant.boolevalueccheckbustype.add(false);
					}
				}
			} else if (filtertype.equals("BOARDING_POINT")) {
				if (!boardingtype_list) {
					for (int i = 0; i < sort_itemlist_operator.size(); i++) {
						boardingtype_list = true;
						Constant.boolevalueccheckboarding.add(false);
					}
				}
			} else if (filtertype.equals("DROPING_POINT")) {
				if (!dropingtype_list) {
					for (int i = 0; i < sort_itemlist_operator.size(); i++) {
						dropingtype_list = true;
						Constant.boolevalueccheckdroping.add(false);
					}
				}
			}
			PoPUpListView(filtertype);
		}

	}

	/**
	 * Builds the fixed list of whole hours for the time popup in the background, then shows it.
	 */
	class TimeArrayList extends AsyncTask<String, Void, String> {
		String filter_type;

		public TimeArrayList(String filter) {
			this.filter_type=filter;
		}

			@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			sort_itemlist_operator = new ArrayList<String>();
			// Hours run from 1 to 24, and counting the digits pads single-digit hours: 5 gives
			// "05:00", 12 gives "12:00" and 24 gives "24:00".
			for (int i = 1; i < 25; i++) {
				// count the digits of the hour to zero-pad single digits
				int j = Math.abs(i);
				int l = 0;
				while (j > 0) {
					j = j / 10;
					++l;
				}
				if (l == 1) {
					sort_itemlist_operator.add("0" + i + ":" + "00");
				} else {
					sort_itemlist_operator.add(i + ":" + "00");
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			POPUPWindow_time(sort_itemlist_operator,filter_type);
		}
	}

	// ******************Travels Adapter

	class SortPopListAdapter extends BaseAdapter {
		/**
		 * Shows one checkbox row per value and keeps tick state in the Constant list chosen by
		 * filtertype, at the same position as the row.
		 */
		ArrayList<String> value;
		Context ctx;
		String filtertype;

		public SortPopListAdapter(ArrayList<String> sort_itemlist_operator,
				SortingDataFragment sortingDataFragment, String filtertype) {
			this.value = sort_itemlist_operator;
			this.ctx = sortingDataFragment;
			this.filtertype = filtertype;

		}

		@Override
		public int getCount() {
			return value.size();
		}

		@Override
		public Object getItem(int position) {
			return value.get(position);
		}

		@Override
		public long getItemId(int position) {
			return value.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call without reusing convertView, so each holder
			// serves only its own row.
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.sortpoplist_item, parent,
					false);
			final ViewHolder holder = new ViewHolder();
			holder.place_name = (TextView) view.findViewById(R.id.textView1);
			holder.ck1 = (CheckBox) view.findViewById(R.id.checkBox1);
			holder.place_name.setText(value.get(position));
			view.setTag(holder);
			// The checkbox is restored from the tick list at this position, so that list needs at
			// least as many entries as getCount returns.
			if (filtertype.equals("OPERATOR_NAME")) {

				if (Constant.boolevalueccheckbusname.get(position)) {
					holder.ck1.setChecked(true);
				} else {
					holder.ck1.setChecked(false);

				}
				notifyDataSetChanged();

			} else if (filtertype.equals("BUSTYPE")) {

				if (Constant.boolevalueccheckbustype.get(position)) {
					holder.ck1.setChecked(true);
				} else {
					holder.ck1.setChecked(false);

				}

			} else if (filtertype.equals("BOARDING_POINT")) {

				if (Constant.boolevalueccheckboarding.get(position)) {
					holder.ck1.setChecked(true);
				} else {
					holder.ck1.setChecked(false);
				}

			} else if (filtertype.equals("DROPING_POINT")) {

				if (Constant.boolevalueccheckdroping.get(position)) {
					holder.ck1.setChecked(true);
				} else {
					holder.ck1.setChecked(false);
				}

			}

			// A click replaces the tick at this position with the box's new state; removing then
			// adding at the same index keeps the list's size and order.
			holder.ck1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (filtertype.equals("OPERATOR_NAME")) {

						if (holder.ck1.isChecked()) {
							Constant.boolevalueccheckbusname.remove(position);
							Constant.boolevalueccheckbusname.add(position, true);
						} else {
							Constant.boolevalueccheckbusname.remove(position);
							Constant.boolevalueccheckbusname.add(position, false);
						}
					} else if (filtertype.equals("BUSTYPE")) {

						if (holder.ck1.isChecked()) {
							Constant.boolevalueccheckbustype.remove(position);
							Constant.boolevalueccheckbustype.add(position, true);
						} else {
							Constant.boolevalueccheckbustype.remove(position);
							Constant.boolevalueccheckbustype.add(position, false);
						}
					} else if (filtertype.equals("BOARDING_POINT")) {

						if (holder.ck1.isChecked()) {
							Constant.boolevalueccheckboarding.remove(position);
							Constant.boolevalueccheckboarding.add(position,true);
						} else {
							Constant.boolevalueccheckboarding.remove(position);
							Constant.boolevalueccheckboarding.add(position,false);
						}
					} else if (filtertype.equals("DROPING_POINT")) {

						if (holder.ck1.isChecked()) {
							Constant.boolevalueccheckdroping.remove(position);
							Constant.boolevalueccheckdroping.add(position, true);
						} else {
							Constant.boolevalueccheckdroping.remove(position);
							Constant.boolevalueccheckdroping.add(position,false);
						}
					}
				}
			});
			return view;
		}

		/**
		 * Holds the row's views; it is set as the row tag, and the click listener reads the
		 * checkbox through it.
		 */
		private class ViewHolder {
			public TextView place_name;
			public CheckBox ck1;
		}
	}

}
