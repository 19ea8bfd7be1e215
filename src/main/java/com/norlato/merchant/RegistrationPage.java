/*
 * Android screen that collects a merchant's registration details and posts them to a web service.
 * onCreate binds the views and starts the agent-name request (request id 2), which fills
 * spinnerse_name. It then seeds the country, state and city spinners with "Select" defaults and
 * attaches listeners that keep the static countrySel, stateSel, citySel and agentName up to date;
 * the state listener swaps the city list through setStateByIndia. Tapping register copies the form
 * into the static merch* fields, runs the checks in a fixed order and, if they all pass, sends
 * request id 1; a "success" status leads through a dialog to the login screen. Both requests share
 * one progress dialog that invokeWebService shows and each callback dismisses.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.util.GPSTracker;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.Utility;
import com.norlato.merchant.util.UrlPatternSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationPage extends Activity {
	
	private EditText lastname, mobnumber, bsname, address, postalcode, name;
	private EditText email;

	/**
	 * Used by showProgressBar to post a re-show of the progress dialog onto this thread's message
	 * queue.
	 */
	private Handler handler = new Handler();

	private RadioGroup radio;
	private RadioButton female, male;
	private RadioButton shop, kiosk;
	private TextView gender, outlet, geo_pos;

	private EditText latitude;
	private EditText longitude;
	/**
	 * A new tracker is built on every tap of the location button; the field keeps only the latest
	 * one.
	 */
	GPSTracker gps;
	/**
	 * _latitude and _longitude hold the last fix copied into the latitude and longitude text
	 * fields. register reads the text fields, not these doubles, so hand-typed coordinates are
	 * sent as well.
	 */
	double _latitude;
	double _longitude;
	/**
	 * These fields are static, so their values are shared by every instance of this screen and
	 * persist after it finishes.
	 */
	static String merchMobile = "", merchEmail = "", merchName = "",
			merchlname = "", merchState = "", merchCity = "",
			merchpassword = "", merchbsname = "", merchaddress = "",merchpostalcode = "",
			merchlatitude = "", merchlongtitude = "", merchgender = "",
			merchoutlet = "", merchtermscondition = "";
	/**
	 * Checkbox state at the last register attempt; the request is only built while it is true.
	 */
	static boolean merchcheck;
	private EditText password;

	private EditText state;
	private EditText city;
	private RadioGroup radio1;
	private Button btnShowLocation, registerButton;
	private TextView termscondition;
	Spinner spinnerCountry, spinnerState, spinnerCity, spinnerse_name;

	/**
	 * Holds only the most recently created progress dialog; dismissProgressBar closes whichever
	 * dialog this points to when it runs.
	 */
	private ProgressDialog dialog;
	private CheckBox check;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_page);
		
		name = (EditText) findViewById(R.id.Name);
		lastname = (EditText) findViewById(R.id.lname);
		mobnumber = (EditText) findViewById(R.id.mobile);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		bsname = (EditText) findViewById(R.id.bsname);
		address = (EditText) findViewById(R.id.address);
		postalcode = (EditText) findViewById(R.id.postalcode);
		outlet = (TextView) findViewById(R.id.outlet);
		gender = (TextView) findViewById(R.id.gender);
		radio = (RadioGroup) findViewById(R.id.radio);
		female = (RadioButton) findViewById(R.id.female);
		male = (RadioButton) findViewById(R.id.male);
		radio1 = (RadioGroup) findViewById(R.id.radio1);
		shop = (RadioButton) findViewById(R.id.shop);
		kiosk = (RadioButton) findViewById(R.id.kiosk);
		geo_pos = (TextView) findViewById(R.id.geo_pos);
		latitude = (EditText) findViewById(R.id.latitude);
		longitude = (EditText) findViewById(R.id.longitude);
		btnShowLocation = (Button) findViewById(R.id.btnShowLocation);
		registerButton = (Button) findViewById(R.id.registerMerc);

		spinnerCountry = (Spinner) findViewById(R.id.edit_country_id);
		spinnerState = (Spinner) findViewById(R.id.edit_state_id);
		spinnerCity = (Spinner) findViewById(R.id.edit_city_id);
		spinnerse_name=(Spinner)findViewById(R.id.agent_nme);
		// Starts the agent-name request during onCreate. Its response is delivered later on this
		// thread, after onCreate returns, so by then the agent spinner's listener attached at the
		// end of onCreate is in place.
		loadSpinnerData();
		termscondition = (TextView) findViewById(R.id.terms_condition);
		String udata = "I agree The Terms and Conditions..";
		SpannableString content = new SpannableString(udata);
		content.setSpan(new UnderlineSpan(), 12, udata.length(), 8);
		termscondition.setText(content);

		// Opening the terms page does not tick the checkbox; register reads the checkbox
		// separately.
		termscondition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				termscondition(v);
			}

			public void termscondition(View v) {
				Intent i = new Intent(getApplicationContext(),
						TermsConditionPage.class);
				// With CLEAR_TOP, if a terms page is already in the task, the activities above it
				// are closed rather than a second copy being stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

		});

		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				register(v);
			}
		});

		btnShowLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When canGetLocation is false, the settings prompt is shown and both coordinate
				// fields keep whatever they held, so register's blank check still catches empty
				// coordinates.
				gps = new GPSTracker(RegistrationPage.this);
				if (gps.canGetLocation()) {
					_latitude = gps.getLatitude();
					_longitude = gps.getLongitude();
					latitude.setText(String.valueOf(_latitude));
					// String.valueOf on a double gives its decimal form, e.g. 23.0225 becomes
					// "23.0225", which is the text later sent as latitude or longitude.
					longitude.setText(String.valueOf(_longitude));
				} else {
					gps.showSettingsAlert();
				}
			}
		});

//****************************Adapter For Country,State*********************************		

		ArrayAdapter<CharSequence> cntry = ArrayAdapter.createFromResource(
				getApplicationContext(), R.array.country_array,
				R.layout.spinneritem1);
		cntry.setDropDownViewResource(R.layout.spinneritem1);
		spinnerCountry.setAdapter(cntry);
		// The second argument false selects "India" without animating; getPosition looks up its
		// index in R.array.country_array.
		spinnerCountry.setSelection(cntry.getPosition("India"), false);
		// Set directly so countrySel has a value before any country listener runs.
		countrySel = "India";

		getApplicationContext().getSharedPreferences("merchant", 0);

		 // These locals shadow the state and city EditText fields inside onCreate.
		 String state = "Select";
		 System.out.println("state &&&:"+state);
		// Seeding stateSel and citySel with "Select" makes register reject the form until the user
		// picks a real state and city.
		stateSel = state;

		 String city = "Select";
		 System.out.println("city &&&:"+city);
		citySel = city;
		if (!state.equals("Select")) {
			if (countrySel.equals("India")) {
				ArrayAdapter<CharSequence> st = ArrayAdapter
						.createFromResource(getApplicationContext(),
								R.array.state_india, R.layout.spinneritem1);
				spinnerState.setAdapter(st);
				spinnerState.setSelection(st.getPosition(state), false);

				int i = checkArray(state);

				ArrayAdapter<CharSequence> cty = ArrayAdapter
						.createFromResource(getApplicationContext(), i,
								R.layout.spinneritem1);

				spinnerCity.setAdapter(cty);
				spinnerCity.setSelection(cty.getPosition(city), false);

			}

		} else {
			// The state spinner gets the full state_india list positioned on "Select", while the
			// city spinner gets the R.array.Select list until a state is chosen.
			ArrayAdapter<CharSequence> st = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.state_india,
					R.layout.spinneritem1);
			spinnerState.setAdapter(st);
			spinnerState.setSelection(st.getPosition("Select"), false);

			ArrayAdapter<CharSequence> cty = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Select,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(cty);
			spinnerCity.setSelection(cty.getPosition("Select"), false);
		}

		// Listeners are attached only after the adapters and initial selections are in place.
		spinnerCountry.setOnItemSelectedListener(onItemLsitenerCountry);

		spinnerState.setOnItemSelectedListener(onItemLsitenerState);

		spinnerCity.setOnItemSelectedListener(onItemLsitenerCity);
		
		spinnerse_name.setOnItemSelectedListener(onItemListeneragentName);
	}
	/** Spinner country onItemSelected listener **/
	AdapterView.OnItemSelectedListener onItemLsitenerCountry = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
				long id) {
			parent.getItemAtPosition(pos);
			
			Log.e("i m inside onitem Country  listner", "");
			// countrySel follows the spinner, but register always sends the fixed country "India".
			countrySel = parent.getItemAtPosition(pos).toString();
			LogClass.i("countrySel: ", countrySel);
			// Only position 1 reloads the state spinner with state_india; any other position
			// leaves the state list as it is.
			switch (pos) {
			case 1:
				LogClass.i("country selected", "india");
				ArrayAdapter<CharSequence> adapter = ArrayAdapter
						.createFromResource(getApplicationContext(),
								R.array.state_india, R.layout.spinneritem1);
				spinnerState.setAdapter(adapter);
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/** Spinner state onItemSelected listener **/
	AdapterView.OnItemSelectedListener onItemLsitenerState = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
				long id) {
			parent.getId();
			
			// stateSel takes the displayed text, which register compares against "Select". The
			// city list, however, is chosen by position in setStateByIndia, so the order of
			// R.array.state_india must match that method's case numbers.
			stateSel = parent.getItemAtPosition(pos).toString();

			LogClass.i("i m inside onitem State  listner", "listner: "
					+ countrySel);
			// The state name returned by setStateByIndia is ignored here; only its side effect on
			// the city spinner is used.
			setStateByIndia(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	
	/** Spinner city onItemSelected listener **/
	AdapterView.OnItemSelectedListener onItemLsitenerCity = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
				long id) {
			// register refuses to submit while this is still "Select".
			citySel = parent.getItemAtPosition(pos).toString();
			LogClass.i("i m inside onitem City  listner", "city");

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	
	
	AdapterView.OnItemSelectedListener onItemListeneragentName=new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View arg1,
				int position, long arg3) {
			// agentName stays null until the agent list has loaded and the spinner reports a
			// selection; register checks for both null and "Select".
			agentName=parent.getItemAtPosition(position).toString();
			System.out.println("agentName=="+agentName);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
		
	};
	/**
	 * These are static, like the merch* fields, and survive this screen. countrySel, stateSel and
	 * citySel get their first values in onCreate.
	 */
	static String countrySel ,stateSel,citySel,merchagentname,agentName;

	/**
	 * Reads every input into the static merch* fields, then validates. The first failing check
	 * shows a toast and stops the method; only a fully valid form reaches invokeWebService with id
	 * 1.
	 */
	public void register(View view) {
		System.out.println("inside register");
		merchMobile = mobnumber.getText().toString();
		merchEmail = email.getText().toString();
		merchName = name.getText().toString();
		merchlname = lastname.getText().toString();
		merchbsname = bsname.getText().toString();
		merchpassword = password.getText().toString();
		merchaddress = address.getText().toString();
		merchpostalcode = postalcode.getText().toString();
		merchlatitude = latitude.getText().toString();
		merchlongtitude = longitude.getText().toString();
		merchtermscondition=termscondition.getText().toString(); 
		// The checkbox is looked up by id on each call rather than through a stored field.
		merchcheck = ((CheckBox) findViewById(R.id.check)).isChecked();
		
		// getCheckedRadioButtonId returns -1 when nothing is checked. Both branches are then
		// skipped and merchgender stays empty.
		merchgender = "";
		merchoutlet = "";
		int selectedId = radio.getCheckedRadioButtonId();
		System.out.println("selectedId= "+selectedId);
		// Because the two buttons have distinct ids, each test reduces to an equality with one id.
		// The button's own label text becomes the value sent as gender.
		if (selectedId == female.getId() && selectedId != male.getId()) {
			System.out.println(" female== "+female.getText().toString());
			merchgender = female.getText().toString();

		} else if (selectedId != female.getId() && selectedId == male.getId()) {
			System.out.println(" male== "+male.getText().toString());
			merchgender = male.getText().toString();
		}
		

		// Outlet type follows the same rule, using the shop and kiosk labels. Neither gender nor
		// outlet is part of the blank-field check below, so either may be sent as an empty string.
		int selectedId1 = radio1.getCheckedRadioButtonId();
		System.out.println("selectedId1= "+selectedId1);
		if (selectedId1 == shop.getId() && selectedId1 != kiosk.getId()) {
			System.out.println(" shop== "+shop.getText().toString());
			merchoutlet = shop.getText().toString();

		} else if (selectedId1 != shop.getId() && selectedId1 == kiosk.getId()) {
			System.out.println(" kiosk== "+kiosk.getText().toString());
			merchoutlet = kiosk.getText().toString();
		}
		
		
		
		

		// Checks run in this order: ten text fields non-blank via Utility.isNotNull, terms
		// checkbox, Utility.validate on the email, mobile length, state, city, agent name.
		if (Utility.isNotNull(merchMobile) && Utility.isNotNull(merchEmail)
				&& Utility.isNotNull(merchName) && Utility.isNotNull(merchlname)
				&& Utility.isNotNull(merchbsname)
				&& Utility.isNotNull(merchpassword)
				&& Utility.isNotNull(merchaddress)
				&& Utility.isNotNull(merchpostalcode)
				&& Utility.isNotNull(merchlatitude)
				&& Utility.isNotNull(merchlongtitude)) {
			if (merchcheck == true) {

				if (Utility.validate(merchEmail)) {
					// Only length is tested: "987654321" (9 characters) is rejected, while any
					// 10-character string passes, digits or not.
					if(merchMobile.length() <= 9){
						Toast.makeText(
								getApplicationContext(),
								"Enter Valid Mobile Number",
								Toast.LENGTH_SHORT).show();
					} else  if(stateSel.equals("Select")){
						Toast.makeText(
								getApplicationContext(),
								"Select State",
								Toast.LENGTH_SHORT).show();
					}
					else  if(citySel.equals("Select")){
						Toast.makeText(
								getApplicationContext(),
								"Select City",
								Toast.LENGTH_SHORT).show();
					}else  if(agentName == null || agentName.equals("Select")){
						Toast.makeText(
								getApplicationContext(),
								"Select Agent Name",
								Toast.LENGTH_SHORT).show();
					}else {
						System.out.println("citysel =="+citySel);
					// The parameter names are the keys the service reads; state and city are sent
					// as the spinner display text.
					RequestParams params = new RequestParams();
					params.put("phone", merchMobile.toString());
					params.put("email", merchEmail.toString());
					params.put("fname", merchName.toString());
					params.put("lname", merchlname.toString());
					params.put("state", stateSel.toString());
					params.put("city", citySel.toString());
					// agentName is non-null here because the preceding branch rejected null.
					params.put("SEName", agentName);
					params.put("bName", merchbsname.toString());
					params.put("merchantPassword", merchpassword.toString());
					params.put("merchantAddress1", merchaddress.toString());
					params.put("zipCode", merchpostalcode.toString());
					params.put("latitude", merchlatitude.toString());
					params.put("longitude", merchlongtitude.toString());
					params.put("gender", merchgender.toString());
					params.put("outletType",merchoutlet.toString());
					// This branch is reached only when the box is checked, so this is always
					// "true".
					params.put("check",String.valueOf(merchcheck));
					params.put("termscondition", merchtermscondition.toString());
					params.put("country", "India");
					invokeWebService(params, 1);
				}
				}
					 else {
					Toast.makeText(getApplicationContext(), "Enter Valid Email",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						getApplicationContext(),
						"You must agree to Terms & Condition of ExampleWallet.",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"Fields should not be blank", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shows the progress dialog, then posts according to id. Id 1 sends the registration params.
	 * Id 2 sends null params and fills the agent spinner from the reply. Every callback dismisses
	 * the dialog.
	 */
	public void invokeWebService(RequestParams params, int id) {
		showProgressBar();

		AsyncHttpClient client = new AsyncHttpClient();

		// The timeout is in milliseconds, so 80000 allows 80 seconds.
		client.setTimeout(80000);

		switch (id) {
		case 1:

			client.post(UrlPatternSetting.at("https://www.merchant-portal.example/service/CreateMerchantByAdmin/addMerchantByMobile"), params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							// On failure the dialog is closed and a message shown; the form stays
							// filled in for another attempt.
							dismissProgressBar();
							Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.",
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(String response) {
							// Dismissed before parsing, so the dialog also closes when the reply
							// cannot be parsed.
							dismissProgressBar();

							try {
								JSONObject obj = new JSONObject(response);
								// A missing "status" key throws JSONException, which leads to the
								// parse-error toast; any status other than "success" gets the
								// generic retry toast and leaves the form filled in.
								if (obj.getString("status").equals("success")) {

									AlertDialog alertDialog = new AlertDialog.Builder(RegistrationPage.this)
											.create();

									alertDialog.setTitle("Business Registeration Query");

									alertDialog.setMessage("Thank You for Business Registration. You will get the Confirmation Email & SMS upon approval of your application.");

									alertDialog.setIcon(R.drawable.tick);

									// OK finishes this screen and opens the login screen, clearing
									// activities above any existing login screen in the task.
									alertDialog.setButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													finish();
													Intent loginIntent = new Intent(
															getApplicationContext(),
															LoginMerchantActivity.class);
													loginIntent
															.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(loginIntent);

												}
											});
									alertDialog.show();

								} else {
									Toast.makeText(
											getApplicationContext(),
											"Something went wrong. Please try again.",
											Toast.LENGTH_LONG).show();
								}

							} catch (JSONException e) {
								Toast.makeText(
										getApplicationContext(),
												"Error Occured [Server's JSON response might be invalid]!",
												Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}
						}

					});
			break;
			
		case 2:
			client.post(UrlPatternSetting.at("https://www.merchant-portal.example/service/merchantRegReq/seName"), null,
					new AsyncHttpResponseHandler() {
						

						@Override
						public void onSuccess(String response) {
							// Agent names are copied in the order they appear in the "agentName"
							// array. If the key is missing or not an array, the JSONException path
							// runs and the spinner keeps its previous adapter.
							ArrayList<String> dataList = new ArrayList<String>();
							dismissProgressBar();
							
							try {
								JSONObject obj = new JSONObject(response);
								System.out.println("obj== "+obj);

								JSONArray jArray = obj
										.getJSONArray("agentName");
								System.out.println("jArray== "+jArray);
								for (int i = 0; i < jArray.length(); i++) {
									dataList.add(jArray.getString(i));
								}
								

								ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
										getApplicationContext(),R.layout.spinneritem1, dataList);
								
								 
								// Setting the adapter lets the spinner report its first entry,
								// which is how agentName receives its first value.
								spinnerse_name.setAdapter(arrayAdapter);

							} catch (JSONException e) {
								Toast.makeText(
										getApplicationContext(),
										"Error Occured [Server's JSON response might be invalid]!",
										Toast.LENGTH_LONG).show();
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							dismissProgressBar();
							Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.",
									Toast.LENGTH_LONG).show();
						}

					});
			break;

		}
	}

	/**
	 * ProgressDialog.show creates and displays a dialog with an empty title and message. Its
	 * content is then replaced with the custom progress layout, and setCancelable(false) stops the
	 * back key from closing it while a request runs.
	 */
	private void showProgressBar() {
		dialog = ProgressDialog.show(this, "", "");
		dialog.setContentView(R.layout.progrss);
		dialog.setCancelable(false);
		// With a 0 delay the runnable runs on the next pass of the message loop and shows the
		// dialog again only if it is not already showing.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}

		}, 0);

	}

	/**
	 * Wrapped in runOnUiThread so that callers on any thread close the dialog on the UI thread.
	 * The null and isShowing checks make extra calls, or calls before any request, do nothing.
	 */
	private void dismissProgressBar() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					LogClass.i("dismissProgressBar", "dismissProgressBar");
					dialog.dismiss();
					
				}
				
			}
		});
		

	}

	@Override
	protected void onDestroy() {
		// the progress dialog's window goes with the screen
		dismissProgressBar();
		// onDestroy runs on the UI thread, so runOnUiThread inside dismissProgressBar executes
		// immediately and the dialog is closed before the activity is torn down.
		super.onDestroy();
	}

	/**
	 * Maps a state's display name to the resource id of its city array, for use with
	 * createFromResource. A name with no matching case returns 0.
	 */
	private int checkArray(String objectStr) {
		int re = 0;
		switch (objectStr) {
		case "Gujarat":
			re = R.array.Gujarat;
			break;
		case "Rajasthan":
			re = R.array.Rajasthan;
			break;
		case "Nagaland":
			re = R.array.Nagaland;
			break;
		case "Arunachal Pradesh":
			re = R.array.Arunachal_Pradesh;
			break;
		case "Maharashtra":
			re = R.array.Maharashtra;
			break;
		case "Tripura":
			re = R.array.Tripura;
			break;
		case "Pondicherry":
			re = R.array.Pondicherry;
			break;
		case "Karnataka":
			re = R.array.Karnataka;
			break;
		case "Uttar Pradesh":
			re = R.array.Uttar_Pradesh;
			break;
		case "Delhi":
			re = R.array.Delhi;
			break;
		case "Bihar":
			re = R.array.city_Bihar;
			break;
		case "Assam":
			re = R.array.Assam;
			break;
		case "Goa":
			re = R.array.Goa;
			break;
		case "Tamil Nadu":
			re = R.array.Tamil_Nadu;
			break;
		case "Chandigarh":
			re = R.array.Chandigarh;
			break;
		case "Andaman & Nicobar":
			re = R.array.Andaman_Nicobar;
			break;
		case "Uttaranchal":
			re = R.array.Uttaranchal;
			break;
		case "Jharkhand":
			re = R.array.Jharkhand;
			break;
		case "Madhya Pradesh":
			re = R.array.Madhya_Pradesh;
			break;
		case "West Bengal":
			re = R.array.West_Bengal;
			break;
		case "Himachal Pradesh":
			re = R.array.Himachal_Pradesh;
			break;
		case "Chhattisgarh":
			re = R.array.Chhattisgarh;
			break;
		case "Jammu and Kashmir":
			re = R.array.Jammu_and_Kashmir;
			break;
		case "Mizoram":
			re = R.array.Mizoram;
			break;
		case "Telangana":
			re = R.array.Tamil_Nadu;
			break;
		case "Andhra Pradesh":
			re = R.array.Andhra_Pradesh;
			break;
		case "Manipur":
			re = R.array.Manipur;
			break;
		case "Meghalaya":
			re = R.array.Meghalaya;
			break;
		case "Sikkim":
			re = R.array.Sikkim;
			break;
		case "Lakshadweep":
			re = R.array.Lakshadweep;
			break;
		case "Punjab":
			re = R.array.Punjab;
			break;
		case "Orissa":
			re = R.array.Orissa;
			break;
		case "Haryana":
			re = R.array.Haryana;
			break;
		case "Kerala":
			re = R.array.Kerala;
			break;

		}

		return re;

	}

	/**
	 * Chooses the city list by the state spinner position (0 to 34) and installs it on
	 * spinnerCity. It returns a state name in underscore form, e.g. position 10 gives "Gujarat"
	 * and position 13 gives "Jammu_and_Kashmir". Position 0 loads R.array.Select, the same
	 * placeholder list onCreate starts with. A position outside 0 to 34 leaves the city adapter
	 * unchanged and returns "Select".
	 */
	public String setStateByIndia(int pos) {
		String setState = "Select";
		switch (pos) {
		case 0:
			setState = "Andaman_Nicobar";
			ArrayAdapter<CharSequence> adaS = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Select,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(adaS);
			break;
		case 1:
			setState = "Andaman_Nicobar";
			ArrayAdapter<CharSequence> ada0 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Andaman_Nicobar,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ada0);
			break;
		case 2:
			setState = "Andhra_Pradesh";
			ArrayAdapter<CharSequence> ad1 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Andhra_Pradesh,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad1);
			break;
		case 3:
			setState = "Arunachal_Pradesh";
			ArrayAdapter<CharSequence> ad2 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Arunachal_Pradesh,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad2);
			break;
		case 4:
			setState = "Assam";
			ArrayAdapter<CharSequence> ad4 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Assam,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad4);
			break;
		case 5:
			setState = "city_Bihar";
			ArrayAdapter<CharSequence> ad8 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.city_Bihar,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad8);
			break;
		case 6:
			setState = "Chandigarh";
			ArrayAdapter<CharSequence> ad6 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Chandigarh,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad6);
			break;
		case 7:
			setState = "Chhattisgarh";
			ArrayAdapter<CharSequence> ad7 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Chhattisgarh,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad7);
			break;
		case 8:
			setState = "Delhi";
			ArrayAdapter<CharSequence> ad10 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Delhi,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad10);
			break;
		case 9:
			setState = "Goa";
			ArrayAdapter<CharSequence> ad12 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Goa, R.layout.spinneritem1);
			spinnerCity.setAdapter(ad12);
			break;
		case 10:
			setState = "Gujarat";
			ArrayAdapter<CharSequence> ad13 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Gujarat,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad13);
			break;

		case 11:
			setState = "Haryana";
			ArrayAdapter<CharSequence> ad14 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Haryana,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad14);
			break;
		case 12:
			setState = "Himachal_Pradesh";
			ArrayAdapter<CharSequence> ad15 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Himachal_Pradesh,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad15);
			break;
		case 13:
			setState = "Jammu_and_Kashmir";
			ArrayAdapter<CharSequence> ad16 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Jammu_and_Kashmir,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad16);
			break;
		case 14:
			setState = "Jharkhand";
			ArrayAdapter<CharSequence> ad17 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Jharkhand,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad17);
			break;
		case 15:
			setState = "Karnataka";
			ArrayAdapter<CharSequence> ad18 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Karnataka,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad18);
			break;

		case 16:
			setState = "Kerala";
			ArrayAdapter<CharSequence> ad19 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Kerala,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad19);
			break;
		case 17:
			setState = "Lakshadweep";
			ArrayAdapter<CharSequence> ad20 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Lakshadweep,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad20);
			break;
		case 18:
			setState = "Madhya_Pradesh";

			ArrayAdapter<CharSequence> ad21 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Madhya_Pradesh,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad21);

			break;
		case 19:
			setState = "Maharashtra";
			ArrayAdapter<CharSequence> ad22 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Maharashtra,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad22);
			break;
		case 20:
			setState = "Manipur";
			ArrayAdapter<CharSequence> ad23 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Manipur,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad23);
			break;

		case 21:
			setState = "Meghalaya";
			ArrayAdapter<CharSequence> ad24 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Meghalaya,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad24);
			break;
		case 22:
			setState = "Mizoram";
			ArrayAdapter<CharSequence> ad25 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Mizoram,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad25);
			break;
		case 23:
			setState = "Nagaland";
			ArrayAdapter<CharSequence> ad26 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Nagaland,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad26);
			break;

		case 24:
			setState = "Orissa";
			ArrayAdapter<CharSequence> ad27 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Orissa,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad27);
			break;
		case 25:
			setState = "Pondicherry";
			ArrayAdapter<CharSequence> ad28 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Pondicherry,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad28);
			break;

		case 26:
			setState = "Punjab";
			ArrayAdapter<CharSequence> ad29 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Punjab,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad29);
			break;

		case 27:
			setState = "Rajasthan";
			ArrayAdapter<CharSequence> ad30 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Rajasthan,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad30);
			break;

		case 28:
			setState = "Sikkim";
			ArrayAdapter<CharSequence> ad31 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Sikkim,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad31);
			break;

		case 29:
			setState = "Tamil_Nadu";
			ArrayAdapter<CharSequence> ad32 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Tamil_Nadu,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad32);
			break;

		case 30:
			setState = "Telangana";
			ArrayAdapter<CharSequence> ad33 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Telangana,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad33);
			break;

		case 31:
			setState = "Tripura";
			ArrayAdapter<CharSequence> ad34 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Tripura,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad34);
			break;

		case 32:
			setState = "Uttar_Pradesh";
			ArrayAdapter<CharSequence> ad35 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Uttar_Pradesh,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad35);
			break;
			
		case 33:
			setState = "Uttaranchal";
			ArrayAdapter<CharSequence> ad36 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.Uttaranchal,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad36);
			break;

		case 34:
			setState = "West_Bengal";
			ArrayAdapter<CharSequence> ad37 = ArrayAdapter.createFromResource(
					getApplicationContext(), R.array.West_Bengal,
					R.layout.spinneritem1);
			spinnerCity.setAdapter(ad37);
			break;

		}

		return setState;
	}
	/**
	 * Called once from onCreate. The progress dialog it causes stays up until the agent-list
	 * request succeeds or fails.
	 */
	public void loadSpinnerData() {
		//now call the web service method(2 for fetching se_name list).  
		invokeWebService(null, 2);

	}

}
