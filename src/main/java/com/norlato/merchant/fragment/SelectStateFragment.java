/*
 * Shows a fixed list of regions and, when one is tapped, fetches recharge plans for that region
 * and the operator code from the fragment arguments. Each plan is classified, stored, and then the
 * plan pager opens. onCreateView reads the arguments and fills two parallel lists, one of display
 * names and one of zone codes. The click listener maps the tapped position to a code and calls
 * WebserviceFor_Plan, whose success handler clears the database, walks the response arrays with
 * operator-specific rules, stores each plan, writes operator details to preferences and swaps in
 * RechargePlanPagerFragment. A failure or a status other than 1 keeps the user on this screen.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.database.DatabaseController;
import com.norlato.merchant.model.RechargePlanModel;
import com.norlato.merchant.util.Constant;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.UrlPatternSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseFragment, whose showProgressBar and dismissProgressBar bracket each plan request
 * made here.
 */
public class SelectStateFragment extends BaseFragment {
	/**
	 * Kept from the constructor rather than from getActivity(); it is passed to DatabaseController
	 * and to the next fragment.
	 */
	private MainActivity activity;
	/**
	 * Used for the preference writes after a successful response and handed on to
	 * RechargePlanPagerFragment.
	 */
	private Context context;
	private ListView planlist_v;
	private ArrayAdapter listAdapter;
	private TextView textalert;
	/**
	 * statecode_list and state_list are parallel: index i of the shown names matches index i of
	 * the codes. Both must be edited together and keep the same length, 23 entries each.
	 */
	private ArrayList<String> statecode_list;
	private ArrayList<String> state_list;
	/**
	 * Recreated on every successful response, so it refers to the controller of the latest
	 * response handled.
	 */
	private DatabaseController db;
	/**
	 * opcode selects the classification rules in WebserviceFor_Plan; operator, svccharge and svcid
	 * are only passed on through preferences.
	 */
	private String opcode, operator, svccharge, svcid;

	/**
	 * Only stores the activity and context; the view, the lists and the argument values are set up
	 * in onCreateView.
	 */
	public SelectStateFragment(MainActivity mainactivity, Context context) {
		System.out.println("Inside MerchantMobileRechargeFragment");
		activity = mainactivity;
		this.context = context;
	}

	/**
	 * Builds the list screen. The fragment must have an arguments Bundle, because getArguments()
	 * is dereferenced directly for each of the four keys.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rechargesplan_layout, container,
				false);

		// A missing key yields null. opcode is later compared with equals in the response handler,
		// so it is expected to be present.
		opcode = getArguments().getString("op_code");
		operator = getArguments().getString("operator");
		svcid = getArguments().getString("svc_id");
		svccharge = getArguments().getString("svccharge");

		planlist_v = (ListView) v.findViewById(R.id.listdata);
		textalert = (TextView) v.findViewById(R.id.alert_text);
		LinearLayout notetxt = (LinearLayout) v.findViewById(R.id.notetxt);

		// The note row of this layout is hidden on this screen.
		notetxt.setVisibility(View.GONE);
		// Display labels only. Some carry a trailing space, which affects only what is shown,
		// because the request uses the code list.
		state_list = new ArrayList<String>();
		state_list.add("Andhra Pradesh");
		state_list.add("Assam");
		state_list.add("Bihar and Jharkhand");
		state_list.add("Chennai");
		state_list.add("Delhi Metro");
		state_list.add("Gujarat");
		state_list.add("Himachal Pradesh");
		state_list.add("Haryana");
		state_list.add("Jammu and Kashmir");
		state_list.add("Kerala");
		state_list.add("Karnataka");
		state_list.add("Kolkata");
		state_list.add("Maharashtra");
		state_list.add("Madhya Pradesh and Chhattisgarh");
		state_list.add("Mumbai");
		state_list.add("North East India");
		state_list.add("Odisha");
		state_list.add("Punjab ");
		state_list.add("Rajasthan");

		state_list.add("Tamil Nadu ");
		state_list.add("UP (East) ");
		state_list.add("UP (West) ");
		state_list.add("West Bengal ");

		// Same order as state_list. For example, position 1 shows Assam and sends AS, and position
		// 22 shows West Bengal and sends WB.
		statecode_list = new ArrayList<String>();
		statecode_list.add("AP");

		statecode_list.add("AS");
		statecode_list.add("BR");
		statecode_list.add("CH");
		statecode_list.add("DL");
		statecode_list.add("GJ");
		statecode_list.add("HP");
		statecode_list.add("HR");
		statecode_list.add("JK");
		statecode_list.add("KL");
		statecode_list.add("KA");
		statecode_list.add("KO");
		statecode_list.add("MH");
		statecode_list.add("MP");
		statecode_list.add("MU");
		statecode_list.add("NE");
		statecode_list.add("OR");
		statecode_list.add("PB");
		statecode_list.add("RJ");
		statecode_list.add("TN");
		statecode_list.add("UE");
		statecode_list.add("UW");
		statecode_list.add("WB");

		// The adapter shows each label through the test_list_item row layout, in list order.
		listAdapter = new ArrayAdapter(getActivity(),
				R.layout.test_list_item, state_list);
		planlist_v.setAdapter(listAdapter);
		planlist_v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position and indexes statecode_list directly, which relies
				// on the two lists staying aligned. Tapping Chennai, position 3, sends CH.
				String code = statecode_list.get(arg2);
				Log.e("code", code + "");
				// Passes the opcode field captured in onCreateView; the region code is the only
				// value that changes per tap.
				WebserviceFor_Plan(code, opcode);

			}
		});
		return v;
	}

	/**
	 * Queues an asynchronous GET and returns at once. Parsing, storage and navigation happen later
	 * in the handler callbacks.
	 */
	void WebserviceFor_Plan(String statecode, final String opcode) {
		// The bar is closed in onFailure, in the JSONException catch and in both status branches
		// of onSuccess.
		showProgressBar();

		// false keeps the library's default SSL socket factory; 80 and 443 are the HTTP and HTTPS
		// ports.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		// 80000 ms, that is 80 seconds, for the library's connection and response timeouts.
		client.setTimeout(80000);

		// The query is built by plain concatenation with no URL encoding. The zone codes are two
		// plain letters, so they need none.
		client.get(
				UrlPatternSetting.at("http://api.plansinfo.com/api.php?zone_code=" + statecode
						+ "&op_code=" + opcode + "&app_token="
						+ "YOUR_APP_TOKEN"), new AsyncHttpResponseHandler() {
					// The handler is created on the UI thread, so the library delivers its
					// callbacks there, which lets this method touch views and fragments.
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							// A new controller bound to the activity is made for each response.
							db = new DatabaseController(activity);
							// Runs before the body is parsed or the status is checked, so it
							// happens even when the status is not 1 or the body is not valid JSON.
							db.deleteAllData();
							// A body that is not a JSON object throws JSONException here, which is
							// handled by the catch at the end.
							JSONObject jsondata = new JSONObject(response);

							JSONArray amarray, valarray, desarray, tparray;
							JSONArray statusarray = jsondata
									.optJSONArray("status");
							String statusvalue = "";
							// Every pass reads element 0, so statusvalue ends as the first element
							// in string form. With an empty array the loop never runs and
							// statusvalue stays empty, which leads to the alert branch.
							for (int j = 0; j < statusarray.length(); j++) {
								statusvalue = "" + statusarray.get(0);
							}
							// Only the exact text 1 counts as success. A numeric 1.0 in the
							// response would become the text 1.0 through concatenation and would
							// not match.
							if (statusvalue.equals("1")) {
								// Each operator labels its plan types differently, so plans are categorised per operator code
								if (opcode.equals("ID")) {
									// The four arrays are read in parallel by index, and am sets
									// the count. If val, des or tp is shorter, JSONArray.get
									// throws JSONException at that index, ending the loop with
									// earlier rows already stored.
									amarray = jsondata
											.optJSONArray("am");

									valarray = jsondata.optJSONArray("val");

									desarray = jsondata
											.optJSONArray("des");
									tparray = jsondata
											.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										// Concatenation with an empty string turns each element
										// into text, so a number such as 199 becomes the text 199.
										String amount = amarray.get(i) + "";
										String validation = valarray.get(i)
												+ "";
										String description = desarray.get(i)
												+ "";
										String type_plan = tparray.get(i) + "";

										rechrge_plan
												.setRecharge_descrip(description);
										rechrge_plan.setRecharge_amount(amount);
										rechrge_plan
												.setRecharge_valid(validation);
										rechrge_plan.setRecharge_type(type_plan);

										// Tests run in order and the first match wins. contains is
										// case sensitive, which is why several spellings are
										// listed separately.
										if (type_plan.contains("Talktime")) {
											// The first word of the description is read as the
											// talktime value. Example: description 100 Talktime
											// with amount 100 gives 100 >= 100, so Full_talk; with
											// amount 110 it gives Top-up.
											String[] mainsplit = description
													.split(" ");
											// A description starting with a space gives an empty
											// first token. In that case, or when the token is not
											// numeric, the plan gets no check type but is still
											// stored.
											if (!mainsplit[0].equals("")
													&& Constant
															.isNumeric(mainsplit[0])) {
												Double talktime = Double
														.parseDouble(mainsplit[0]);
												Double amount_value = Double
														.parseDouble(amount);
												if (talktime >= amount_value) {
													rechrge_plan
															.setRecharge_checktype("Full_talk");
												} else {
													rechrge_plan
															.setRecharge_checktype("Top-up");
												}
											}
										} else if (type_plan.contains("2g data")
												|| type_plan.contains("2g")
												|| type_plan
														.contains("2G data")) {

											rechrge_plan
													.setRecharge_checktype("2G");

										} else if (type_plan.contains("3G Data")
												|| type_plan.contains("3g")
												|| type_plan
														.contains("3g Data")
												|| type_plan.contains("3G data")) {
											rechrge_plan
													.setRecharge_checktype("3G");
										} else if (type_plan
												.contains("roaming")
												|| type_plan
														.contains("Roaming")) {
											rechrge_plan
													.setRecharge_checktype("Roaming");
										} else if (type_plan.contains("stv")
												|| type_plan.contains("Stv")) {
											rechrge_plan
													.setRecharge_checktype("SP recharge");
										} else if (type_plan.contains("sms")
												|| type_plan
														.contains("combo vouchers")) {
											rechrge_plan
													.setRecharge_checktype("Other");
										}
										// Each plan is stored as soon as it is built, so rows
										// before a failing index remain in the table.
										db.ADD_RechargeDATA(rechrge_plan);
									}

								} else if (opcode.equals("CG")) {
									// For this code, data plans are split by the description
									// rather than the type. A description containing lower-case 3g
									// gives 3G; anything else, including upper-case 3G, gives 2G.
									amarray = jsondata.optJSONArray("am");
									valarray = jsondata.optJSONArray("val");
									desarray = jsondata.optJSONArray("des");
									tparray = jsondata.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										String amount = "" + amarray.get(i);
										String validation = ""
												+ valarray.get(i);
										String description = ""
												+ desarray.get(i);
										String type_plan = "" + tparray.get(i);

										rechrge_plan
												.setRecharge_descrip(description);
										rechrge_plan.setRecharge_amount(amount);
										rechrge_plan
												.setRecharge_valid(validation);
										rechrge_plan.setRecharge_type(type_plan);

										if (type_plan.contains("Talktime")) {
											String[] mainsplit = description
													.split(" ");
											if (!mainsplit[0].equals("")
													&& Constant
															.isNumeric(mainsplit[0])) {
												Double talktime = Double
														.parseDouble(mainsplit[0]);
												Double amount_value = Double
														.parseDouble(amount);
												if (talktime >= amount_value) {
													rechrge_plan
															.setRecharge_checktype("Full_talk");
												} else {
													rechrge_plan
															.setRecharge_checktype("Top-up");
												}
											}
										} else if (type_plan.contains("Data")) {
											if (description.contains("3g")) {
												rechrge_plan
														.setRecharge_checktype("3G");

											} else {
												rechrge_plan
														.setRecharge_checktype("2G");
											}
										} else if (type_plan.contains("tariff vouchers")) {
											// Tariff voucher types become Roaming when the
											// description mentions roaming in either
											// capitalisation, and SP recharge otherwise.
											if (description.contains("roaming")
													|| description
															.contains("Roaming")) {
												rechrge_plan
														.setRecharge_checktype("Roaming");
											} else {
												rechrge_plan
														.setRecharge_checktype("SP recharge");
											}
										} else if (type_plan.contains("isd packs") || type_plan.contains("SMS")) {
											rechrge_plan
													.setRecharge_checktype("Other");

										}
										db.ADD_RechargeDATA(rechrge_plan);
									}
								}

								else if (opcode.equals("AC")) {
									// Here any talktime or top-ups type is marked Top-up directly,
									// with no comparison against the amount.
									amarray = jsondata.optJSONArray("am");
									valarray = jsondata.optJSONArray("val");
									desarray = jsondata.optJSONArray("des");
									tparray = jsondata.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										String amount = "" + amarray.get(i);
										String validation = ""
												+ valarray.get(i);
										String description = ""
												+ desarray.get(i);
										String type_plan = "" + tparray.get(i);

										rechrge_plan
												.setRecharge_descrip(description);
										rechrge_plan.setRecharge_amount(amount);
										rechrge_plan
												.setRecharge_valid(validation);
										rechrge_plan.setRecharge_type(type_plan);

										if (type_plan.contains("Talktime")
												|| type_plan
														.contains("Talk time")
												|| type_plan
														.contains("talktime")
												|| type_plan
														.contains("top-ups")) {
											rechrge_plan
													.setRecharge_checktype("Top-up");
										} else if (type_plan.contains("2G")
												|| type_plan.contains("2g")) {
											rechrge_plan
													.setRecharge_checktype("2G");
										} else if (type_plan.contains("3G")
												|| type_plan.contains("3g")) {
											rechrge_plan
													.setRecharge_checktype("3G");
										} else if (type_plan
												.contains("rate cutters")
												|| type_plan
														.contains("special recharges")) {
											// Rate cutters and special recharges are split by the
											// description: roaming gives Roaming, anything else SP
											// recharge.
											if (description.contains("roaming")
													|| description
															.contains("Roaming")) {
												rechrge_plan
														.setRecharge_checktype("Roaming");
											} else {
												rechrge_plan
														.setRecharge_checktype("SP recharge");
											}

										} else if (type_plan.contains("SMS")
												|| type_plan
														.contains("isd packs")) {
											rechrge_plan
													.setRecharge_checktype("Other");

										}
										db.ADD_RechargeDATA(rechrge_plan);
									}
								} else if (opcode.equals("VD")) {
									// Types containing stv or plan vouchers are matched first and
									// become SP recharge. After the Data test, a description
									// containing SMS makes the plan Other.
									amarray = jsondata.optJSONArray("am");
									valarray = jsondata.optJSONArray("val");
									desarray = jsondata.optJSONArray("des");
									tparray = jsondata.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										String amount = "" + amarray.get(i);
										String validation = ""
												+ valarray.get(i);
										String description = ""
												+ desarray.get(i);
										String type_plan = "" + tparray.get(i);

										rechrge_plan
												.setRecharge_descrip(description);
										rechrge_plan.setRecharge_amount(amount);
										rechrge_plan
												.setRecharge_valid(validation);
										rechrge_plan.setRecharge_type(type_plan);

										if (type_plan.contains("stv")
												|| type_plan
														.contains("plan vouchers")) {

											rechrge_plan
													.setRecharge_checktype("SP recharge");
										} else if (type_plan.contains("Data")) {
											if (description.contains("3G")
													|| description
															.contains("3g")) {
												rechrge_plan
														.setRecharge_checktype("3G");
											} else {
												rechrge_plan
														.setRecharge_checktype("2G");
											}
										} else if (type_plan
												.contains("combo vouchers")
												|| description.contains("SMS")) {
											rechrge_plan
													.setRecharge_checktype("Other");
										} else if (type_plan
												.contains("plan vouchers")) {

											rechrge_plan
													.setRecharge_checktype("SP recharge");
										} else if (type_plan.contains("Tariff")) {
											// A Tariff type whose description does not mention
											// roaming gets no check type.
											if (description.contains("roaming")
													|| description
															.contains("Roaming")) {
												rechrge_plan
														.setRecharge_checktype("Roaming");
											}
										} else if (type_plan
												.contains("Talktime")
												|| type_plan
														.contains("Talk time")
												|| type_plan
														.contains("talktime")) {
											rechrge_plan
													.setRecharge_checktype("Top-up");
										}
										db.ADD_RechargeDATA(rechrge_plan);
									}
								} else if (opcode.equals("VF")) {
									// For data types, a description mentioning 4G, 4g, 3G or 3g is
									// filed as 3G; every other data plan is filed as 2G.
									amarray = jsondata.optJSONArray("am");
									valarray = jsondata.optJSONArray("val");
									desarray = jsondata.optJSONArray("des");
									tparray = jsondata.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										String amount = "" + amarray.get(i);
										String validation = ""
												+ valarray.get(i);
										String description = ""
												+ desarray.get(i);
										String type_plan = "" + tparray.get(i);

										rechrge_plan
												.setRecharge_descrip(description);
										rechrge_plan.setRecharge_amount(amount);
										rechrge_plan
												.setRecharge_valid(validation);
										rechrge_plan.setRecharge_type(type_plan);

										if (type_plan.contains("Data")) {
											if (description.contains("4G")
													|| description
															.contains("4g")
													|| description
															.contains("3G")
													|| description
															.contains("3g")
													|| description
															.contains("3g")) {
												rechrge_plan
														.setRecharge_checktype("3G");
											} else {
												rechrge_plan
														.setRecharge_checktype("2G");
											}
										} else if (type_plan
												.contains("Talktime")
												|| type_plan
														.contains("talktime")) {
											rechrge_plan
													.setRecharge_checktype("Top-up");
										} else if (type_plan
												.contains("roaming packs")) {
											rechrge_plan
													.setRecharge_checktype("Roaming");
										} else if (type_plan
												.contains("Tariff")
												|| type_plan.contains("stv")) {
											rechrge_plan
													.setRecharge_checktype("SP recharge");
										} else if (type_plan
												.contains("combo packs")
												|| type_plan
														.contains("isd packs")) {
											rechrge_plan
													.setRecharge_checktype("Other");
										}
										db.ADD_RechargeDATA(rechrge_plan);
									}
								} else if (opcode.equals("UN")) {
									// This branch looks for the 4G and 3G markers in the type, not
									// the description, and files them as 3G. A type with internet
									// but no such marker becomes 2G.
									amarray = jsondata.optJSONArray("am");
									valarray = jsondata.optJSONArray("val");
									desarray = jsondata.optJSONArray("des");
									tparray = jsondata.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										String amount = "" + amarray.get(i);
										String validation = ""
												+ valarray.get(i);
										String description = ""
												+ desarray.get(i);
										String type_plan = "" + tparray.get(i);

										rechrge_plan
												.setRecharge_descrip(description);
										rechrge_plan.setRecharge_amount(amount);
										rechrge_plan
												.setRecharge_valid(validation);
										rechrge_plan.setRecharge_type(type_plan);

										if (type_plan.contains("4G")
												|| type_plan.contains("4g")
												|| type_plan.contains("3G")
												|| type_plan.contains("3g")
												|| type_plan.contains("3g")) {

											rechrge_plan
													.setRecharge_checktype("3G");
										} else if (type_plan
												.contains("internet")) {
											rechrge_plan
													.setRecharge_checktype("2G");
										} else if (type_plan
												.contains("roaming")
												|| type_plan
														.contains("Roaming")) {
											rechrge_plan
													.setRecharge_checktype("Roaming");
										} else if (type_plan
												.contains("talktime")) {
											// The amount comparison runs only when the first word
											// is numeric and the description names talktime in one
											// of three spellings; otherwise the plan gets no check
											// type.
											if (Constant.isNumeric(description.split(" ")[0]) && (description.contains("Talktime")
													|| description
															.contains("Talk Time")
													|| description
															.contains("talktime"))) {
												Double talktime = Double
														.parseDouble(description
																.split(" ")[0]);
												Double amount_value = Double
														.parseDouble(amount);
												if (talktime >= amount_value) {
													rechrge_plan
															.setRecharge_checktype("Full_talk");
												} else {
													rechrge_plan
															.setRecharge_checktype("Top-up");
												}
											}
										} else if (type_plan
												.contains("combo vouchers")
												|| type_plan.contains("stv")
												|| type_plan
														.contains("value packs")) {

											rechrge_plan
													.setRecharge_checktype("SP recharge");
										} else if (type_plan.contains("sms")
												|| type_plan.contains("local")
												|| type_plan.contains("isd")) {
											rechrge_plan
													.setRecharge_checktype("Other");
										}
										db.ADD_RechargeDATA(rechrge_plan);
									}
								} else if (opcode.equals("TD")) {
									// Talktime plans follow the same first-word comparison as the
									// other branches; a failing guard leaves the check type unset.
									amarray = jsondata.optJSONArray("am");
									valarray = jsondata.optJSONArray("val");
									desarray = jsondata.optJSONArray("des");
									tparray = jsondata.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										String amount = "" + amarray.get(i);
										String validation = ""
												+ valarray.get(i);
										String description = ""
												+ desarray.get(i);
										String type_plan = "" + tparray.get(i);

										rechrge_plan
												.setRecharge_descrip(description);
										rechrge_plan.setRecharge_amount(amount);
										rechrge_plan
												.setRecharge_valid(validation);
										rechrge_plan.setRecharge_type(type_plan);

										if (type_plan.contains("Talktime")) {
											if (Constant.isNumeric(description.split(" ")[0]) && (description.contains("Talktime")
													|| description
															.contains("Talk Time")
													|| description
															.contains("talktime"))) {
												Double talktime = Double
														.parseDouble(description
																.split(" ")[0]);
												Double amount_value = Double
														.parseDouble(amount);
												if (talktime >= amount_value) {
													rechrge_plan
															.setRecharge_checktype("Full_talk");
												} else {
													rechrge_plan
															.setRecharge_checktype("Top-up");
												}
											}
										} else if (type_plan
												.contains("data plans")) {
											// Data plan descriptions with neither 2G nor 3G in
											// either case get no check type.
											if (description.contains("2G")
													|| description
															.contains("2g")) {
												rechrge_plan
														.setRecharge_checktype("2G");
											} else if (description
													.contains("3G")
													|| description
															.contains("3g")) {
												rechrge_plan
														.setRecharge_checktype("3G");
											}
										} else if (type_plan.contains("stv")
												|| type_plan
														.contains("special tariff recharge")) {
											if (description.contains("roaming")
													|| description
															.contains("Roaming")) {
												rechrge_plan
														.setRecharge_checktype("Roaming");
											} else {
												rechrge_plan
														.setRecharge_checktype("SP recharge");
											}

										} else if (type_plan
												.contains("combo vouchers")
												|| type_plan
														.contains("combo plan")) {
											rechrge_plan
													.setRecharge_checktype("Other");
										}
										db.ADD_RechargeDATA(rechrge_plan);
									}
								} else if (opcode.equals("RC")
										|| opcode.equals("RG")) {
									// Both codes share one rule set.
									amarray = jsondata.optJSONArray("am");
									valarray = jsondata.optJSONArray("val");
									desarray = jsondata.optJSONArray("des");
									tparray = jsondata.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										String amount = "" + amarray.get(i);
										String validation = ""
												+ valarray.get(i);
										String description = ""
												+ desarray.get(i);
										String type_plan = "" + tparray.get(i);

										rechrge_plan
												.setRecharge_descrip(description);
										rechrge_plan.setRecharge_amount(amount);
										rechrge_plan
												.setRecharge_valid(validation);
										rechrge_plan.setRecharge_type(type_plan);

										if (type_plan.contains("Talktime")) {
											if (Constant.isNumeric(description.split(" ")[0]) && (description.contains("Talktime")
													|| description
															.contains("Talk Time")
													|| description
															.contains("talktime"))) {
												Double talktime = Double
														.parseDouble(description
																.split(" ")[0]);
												Double amount_value = Double
														.parseDouble(amount);
												if (talktime >= amount_value) {
													rechrge_plan
															.setRecharge_checktype("Full_talk");
												} else {
													rechrge_plan
															.setRecharge_checktype("Top-up");
												}
											}
										} else if (type_plan
												.contains("extra talktime")
												|| type_plan
														.contains("fulltalktime")
												|| type_plan
														.contains("full talk time")) {

											rechrge_plan
													.setRecharge_checktype("Full_talk");
										} else if (type_plan
												.contains("special tariff recharge")
												|| type_plan.contains("stv")
												|| type_plan
														.contains("one india one rate")) {
											rechrge_plan
													.setRecharge_checktype("SP recharge");
										} else if ((type_plan.equals("gprs pack"))
												|| type_plan.contains("2g")) {
											rechrge_plan
													.setRecharge_checktype("2G");
										} else if (type_plan.contains("3g")) {
											rechrge_plan
													.setRecharge_checktype("3G");
										} else if ((type_plan.equals("sms pack***"))
												|| (type_plan
														.equals("sms pack"))
												|| (type_plan
														.equals("combo pack"))) {
											rechrge_plan
													.setRecharge_checktype("Other");
										} else if ((type_plan
												.equals("roaming pack"))) {
											rechrge_plan
													.setRecharge_checktype("Roaming");
										}
										db.ADD_RechargeDATA(rechrge_plan);
									}

								}
								// opcode holds one value, so at most one branch of this chain or
								// the chain above matches. An unknown code matches none and stores
								// nothing.
								if (opcode.equals("MT")) {
									amarray = jsondata.optJSONArray("am");
									valarray = jsondata.optJSONArray("val");
									desarray = jsondata.optJSONArray("des");
									tparray = jsondata.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										String amount = "" + amarray.get(i);
										String validation = ""
												+ valarray.get(i);
										String description = ""
												+ desarray.get(i);
										String type_plan = "" + tparray.get(i);

										rechrge_plan
												.setRecharge_descrip(description);
										rechrge_plan.setRecharge_amount(amount);
										rechrge_plan
												.setRecharge_valid(validation);
										rechrge_plan.setRecharge_type(type_plan);

										// Every data pack type is filed as 3G without looking at
										// the description.
										if (type_plan.contains("data packs")
												|| type_plan
														.contains("Data Packs")) {
											rechrge_plan
													.setRecharge_checktype("3G");
										} else if (type_plan
												.contains("combo vouchers")) {
											rechrge_plan
													.setRecharge_checktype("SP recharge");
										} else if (type_plan
												.contains("mblaze stv")) {
											rechrge_plan
													.setRecharge_checktype("2G");
										} else if (type_plan.contains("top-up")
												|| type_plan
														.contains("Talktime")) {
											// A top-up type without Talktime passes the outer test
											// but gets no check type here.
											if (type_plan.contains("Talktime")) {
												if (Constant.isNumeric(description.split(" ")[0]) && (description
														.contains("Talktime")
														|| description
																.contains("Talk Time")
														|| description
																.contains("talktime")
														|| description
																.contains("TalkTime"))) {
													Double talktime = Double
															.parseDouble(description
																	.split(" ")[0]);
													Double amount_value = Double
															.parseDouble(amount);
													if (talktime >= amount_value) {
														rechrge_plan
																.setRecharge_checktype("Full_talk");
													} else {
														rechrge_plan
																.setRecharge_checktype("Top-up");
													}
												}
											}
										} else if (type_plan.contains("SMS")) {
											rechrge_plan
													.setRecharge_checktype("Other");
										}
										db.ADD_RechargeDATA(rechrge_plan);
									}
								} else if (opcode.equals("DP")) {
									// The final else makes Other the fallback. Every plan for this
									// code gets a check type, except a Talktime plan whose
									// description does not start with a number and contain
									// Talktime.
									amarray = jsondata.optJSONArray("am");
									valarray = jsondata.optJSONArray("val");
									desarray = jsondata.optJSONArray("des");
									tparray = jsondata.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										String amount = "" + amarray.get(i);
										String validation = ""
												+ valarray.get(i);
										String description = ""
												+ desarray.get(i);
										String type_plan = "" + tparray.get(i);

										rechrge_plan
												.setRecharge_descrip(description);
										rechrge_plan.setRecharge_amount(amount);
										rechrge_plan
												.setRecharge_valid(validation);
										rechrge_plan.setRecharge_type(type_plan);

										if (type_plan.contains("DATA")
												|| type_plan.contains("Data")) {
											// A description with both 3g and 2g becomes 3G,
											// because the 3G test comes first; one with neither
											// becomes Other.
											if (description.contains("3g/4g")
													|| description
															.contains("3g")
													|| description
															.contains("4G")
													|| description
															.contains("3G")) {
												rechrge_plan
														.setRecharge_checktype("3G");
											} else if (description
													.contains("2g")
													|| description
															.contains("2G")) {
												rechrge_plan
														.setRecharge_checktype("2G");
											} else {
												rechrge_plan
														.setRecharge_checktype("Other");
											}
										} else if (type_plan.contains("top-up")
												|| type_plan
														.contains("Talktime")) {
											if (type_plan.contains("Talktime")) {
												if (Constant.isNumeric(description.split(" ")[0]) && description
														.contains("Talktime")) {
													Double talktime = Double
															.parseDouble(description
																	.split(" ")[0]);
													Double amount_value = Double
															.parseDouble(amount);
													if (talktime >= amount_value) {
														rechrge_plan
																.setRecharge_checktype("Full_talk");
													} else {
														rechrge_plan
																.setRecharge_checktype("Top-up");
													}
												}
											} else {

												// A top-up type without Talktime is Top-up with no
												// amount comparison.
												rechrge_plan
														.setRecharge_checktype("Top-up");

											}

										} else if (type_plan
												.contains("special recharge")
												|| type_plan
														.contains("combo vouchers")
												|| type_plan
														.contains("voucher recharge")
												|| type_plan.equals("stv")
												|| type_plan.equals("voucher")) {
											// stv and voucher must equal the whole type, while the
											// other labels in that test only need to appear in it.
											rechrge_plan
													.setRecharge_checktype("SP recharge");
										} else if (type_plan
												.contains("roaming recharge")
												|| type_plan
														.contains("national roaming")
												|| type_plan
														.contains("Roaming")
												|| type_plan
														.contains("roaming")) {
											rechrge_plan
													.setRecharge_checktype("Roaming");
										} else {
											rechrge_plan
													.setRecharge_checktype("Other");
										}

										db.ADD_RechargeDATA(rechrge_plan);
									}
								} else if (opcode.equals("AT")) {
									// The chain ends in Top-up or Other fallbacks, so every plan
									// stored for this code gets a check type.
									amarray = jsondata.optJSONArray("am");
									valarray = jsondata.optJSONArray("val");
									desarray = jsondata.optJSONArray("des");
									tparray = jsondata.optJSONArray("tp");

									for (int i = 0; i < amarray.length(); i++) {
										String amount, validation, description, type_plan;
										RechargePlanModel rechrge_plan = new RechargePlanModel();
										amount = amarray.get(i) + "";
										validation = valarray.get(i) + "";
										description = desarray.get(i) + "";
										type_plan = tparray.get(i) + "";

										// Only logs descriptions of voucher recharge plans; it
										// does not affect the stored data.
										if (type_plan
												.contains("voucher recharge")) {
											Log.e("description",
													description + "");
										}
										// Plans without a usable description are skipped
										if (!description.equals("")
												&& !description.equals("- -")) {
											rechrge_plan
													.setRecharge_descrip(description);
											rechrge_plan
													.setRecharge_amount(amount);
											rechrge_plan
													.setRecharge_valid(validation);
											rechrge_plan
													.setRecharge_type(type_plan);

											// 2g is tested before 3g/4g, so a type such as 2g/3g
											// is filed as 2G.
											if (type_plan.contains("2g")) {
												rechrge_plan
														.setRecharge_checktype("2G");
											} else if (type_plan
													.contains("3g/4g")
													|| type_plan
															.contains("3g")
													|| type_plan
															.contains("3G")
													|| type_plan
															.contains("4G")) {
												rechrge_plan
														.setRecharge_checktype("3G");
											} else if (type_plan
													.contains("full talk-time")
													|| type_plan
															.contains("talktime")) {
												rechrge_plan
														.setRecharge_checktype("Full_talk");
											} else if (type_plan
													.contains("roaming recharge")
													|| type_plan
															.contains("national roaming")
													|| type_plan
															.contains("Roaming")
													|| type_plan
															.contains("roaming")) {
												rechrge_plan
														.setRecharge_checktype("Roaming");
											} else if (type_plan
													.contains("special recharge")
													|| type_plan
															.contains("combo vouchers")
													|| type_plan
															.contains("voucher recharge")
													|| type_plan.equals("stv")) {
												rechrge_plan
														.setRecharge_checktype("SP recharge");
											} else {
												if (type_plan
														.contains("top-up")
														|| type_plan
																.contains("Talktime")) {
													if (type_plan
															.contains("Talktime")) {
														// Example: description 50 Talktime with amount 60
														// gives 50 < 60, so Top-up. A description not
														// starting with a number becomes Top-up through the
														// else.
														if (Constant.isNumeric(description.split(" ")[0]) && description
																.contains("Talktime")) {
															String[] mainsplit = description
																	.split(" ");
															Log.e("rs on talktime",
																	"=="
																			+ mainsplit[0]);
															Double talktime = Double
																	.parseDouble(mainsplit[0]);
															Double amount_value = Double
																	.parseDouble(amount);
															if (talktime >= amount_value) {
																rechrge_plan
																		.setRecharge_checktype("Full_talk");
															} else {
																rechrge_plan
																		.setRecharge_checktype("Top-up");
															}
														} else {
															rechrge_plan
																	.setRecharge_checktype("Top-up");
														}
													} else {
														rechrge_plan
																.setRecharge_checktype("Top-up");
													}
												} else {
													rechrge_plan
															.setRecharge_checktype("Other");
												}
											}
											// Inside the description check, so plans that were
											// skipped are never stored.
											db.ADD_RechargeDATA(rechrge_plan);
										}
									}
								}

								// Reached after any operator branch, including when opcode matched
								// none. In that case nothing was stored, yet the pager still
								// opens.
								dismissProgressBar();
								// IN is passed to the pager as a fixed argument; the activity and
								// context are the ones kept from the constructor.
								Fragment frag = new RechargePlanPagerFragment(
										activity, context, "IN");
								// Written before the isAdded check, so these values are saved even
								// when navigation is abandoned.
								PreferenceConnector.writeString(context,
										"operator_name", operator);
								PreferenceConnector.writeString(context,
										"svc_charge", svccharge);
								PreferenceConnector.writeString(context,
										"svc_id", svcid);

								// The response can arrive after this fragment has left its
								// activity. Without a host, getFragmentManager gives no usable
								// manager, so navigation stops here.
								if (!isAdded()) {
									return;
								}
								FragmentManager fragmentManager = getFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager
										.beginTransaction();
								// Replaces whatever occupies content_frame. The back stack entry
								// lets Back return to this region list.
								fragmentTransaction.replace(
										R.id.content_frame, frag, "");
								fragmentTransaction.addToBackStack(null);

								// Allows the commit even after the activity has saved its state,
								// accepting that the transaction may be lost if that state is
								// restored.
								fragmentTransaction.commitAllowingStateLoss();
							} else {
								dismissProgressBar();
								// Nothing in this code makes the list visible again, so after this
								// branch another region can only be chosen once the view is
								// recreated.
								planlist_v.setVisibility(View.GONE);
								textalert.setVisibility(View.VISIBLE);
							}

						} catch (JSONException e) {
							// Any JSONException, whether from the body or from a missing array
							// index, ends processing here. The bar is closed, but no alert or
							// navigation follows.
							e.printStackTrace();
							dismissProgressBar();
						}

					}

					// Network and HTTP failures only close the progress bar. The list stays
					// visible, so the user can tap a region again.
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						dismissProgressBar();

					}
				});

	}
}
