/*
 * Collects a merchant's registration details on one screen, checks them, and posts them as form
 * parameters to a web service. onCreate wires the views, a location button that fills latitude and
 * longitude from GPSTracker, and three linked spinners. The spinner listeners record the chosen
 * country, state and city in static fields and reload the next spinner's list. register() copies
 * the inputs into static fields, validates them in a fixed order and, if all checks pass, hands a
 * RequestParams to invokeWebService, which shows a modal progress dialog around the asynchronous
 * POST. A successful reply shows a confirmation dialog whose OK button closes this screen and
 * opens the login activity.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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

import org.json.JSONException;
import org.json.JSONObject;

public class KenyaRegistration extends Activity {

	/**
	 * Static, so these values are shared by every instance of this activity and outlive it;
	 * register() overwrites them on each call before validating.
	 */
	static String merchMobile = "", merchEmail = "", merchName = "",
			merchlname = "", merchState = "", merchCity = "",
			merchpassword = "", merchbsname = "", merchaddress = "",
			merchpostalcode = "", merchlatitude = "", merchlongtitude = "",
			merchgender = "", merchoutlet = "",merchtermscondition="";
	/**
	 * Set from the terms checkbox in register(); registration goes on only when it is true.
	 */
	static boolean merchcheck;
	private EditText mobnumber, email, state, city, password, bsname, address,
			postalcode, latitude, name, lastname, longitude;
	private RadioButton female, male, shop, kiosk;
	private CheckBox check;
	private Button registerButton;

	private TextView gender, outlet, termscondition,geo_pos;

	private RadioGroup radio, radio1;
	/**
	 * Created while the activity is built on the main thread, so runnables posted by
	 * showProgressBar run on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Current progress dialog; showProgressBar replaces it on each call and dismissProgressBar
	 * closes it.
	 */
	private ProgressDialog dialog;

	Spinner spinnerCountry;
	Spinner spinnerState;
	Spinner spinnerCity;

	/**
	 * Last coordinates read from GPSTracker; they are also written into the latitude and longitude
	 * fields as text, and that text is what register() sends.
	 */
	double _latitude;
	double _longitude;

	
	//To find the current location used for marchant while registering form
	GPSTracker gps;
	// Btn for getting the current location
	private Button btnShowLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kenya_registration);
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
		//gender selection==
		female = (RadioButton) findViewById(R.id.female);
		male = (RadioButton) findViewById(R.id.male);
		
		//outlet Type selection==
		radio1 = (RadioGroup) findViewById(R.id.radio1);
		shop = (RadioButton) findViewById(R.id.shop);
		kiosk = (RadioButton) findViewById(R.id.kiosk);
		
		geo_pos = (TextView) findViewById(R.id.geo_pos);
		latitude = (EditText) findViewById(R.id.latitude);
		longitude = (EditText) findViewById(R.id.longitude);
		
		btnShowLocation = (Button) findViewById(R.id.btnShowLocation);
		

		termscondition = (TextView) findViewById(R.id.kenya_terms_condition);
		// terms & condition==

		String udata = "I agree The Terms and Conditions..";

		SpannableString content = new SpannableString(udata);
		content.setSpan(new UnderlineSpan(), 12, udata.length(), 8);

		termscondition.setText(content);
		// Tapping the label opens the terms page; FLAG_ACTIVITY_CLEAR_TOP clears anything above an
		// existing instance of that page in the task instead of stacking another one.
		termscondition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				termscondition(v);

			}

			public void termscondition(View v) {

				Intent i = new Intent(getApplicationContext(),
						KenyaTermsConditionPage.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				KenyaRegistration.this.startActivity(i);

			}

		});

		// button click event
		//getting current location==
		//logic of getting current location==
		btnShowLocation.setOnClickListener(new View.OnClickListener() {
             
            @Override
            public void onClick(View arg0) {
                // create class object
                gps = new GPSTracker(KenyaRegistration.this);
 
                // check if GPS enabled    
                if(gps.canGetLocation()){
                     
                    // String.valueOf turns, for example, -1.2921 into "-1.2921"; the text fields,
                    // not these doubles, are read by register().
                    _latitude = gps.getLatitude();
                    _longitude = gps.getLongitude(); 
                    latitude.setText(String.valueOf(_latitude));
                    longitude.setText(String.valueOf(_longitude));
                }else{
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                }
                 
            }
        });
		
		
		
		// Caps typing at 9 characters; together with register()'s length > 8 check, only exactly 9
		// characters pass.
		int maxLengthofEditText=9;
		mobnumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLengthofEditText)});
		// Draws the kenya_code1 image at the field's left edge; whatever it shows is not part of
		// the text that is sent.
		mobnumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kenya_code1, 0, 0, 0);
		
		
		registerButton = (Button) findViewById(R.id.registerMerc);
		// country state
		// city
		spinnerCountry = (Spinner) findViewById(R.id.edit_country_id);

		spinnerState = (Spinner) findViewById(R.id.edit_state_id);

		spinnerCity = (Spinner) findViewById(R.id.edit_city_id);

		ArrayAdapter<CharSequence> cntry = ArrayAdapter.createFromResource(
				this.getApplicationContext(), R.array.country_array,
				R.layout.spinneritem1);
		cntry.setDropDownViewResource(R.layout.spinneritem1);
		spinnerCountry.setAdapter(cntry);
		// Preselects the entry equal to "Kenya"; false skips the selection animation. getPosition
		// gives -1 if no entry matches.
		spinnerCountry.setSelection(cntry.getPosition("Kenya"), false);

		// Selection state starts at country Kenya and "Select" for state and city, which
		// register() treats as not chosen until the user picks a real entry.
		countrySel = "Kenya";
		this.getApplicationContext()
				.getSharedPreferences("merchant", MODE_PRIVATE);
		String state = "Select";
		System.out.println("state &&&:" + state);

		stateSel = state;
		String city = "Select";
		System.out.println("city &&&:" + city);

		citySel = city;

		ArrayAdapter<CharSequence> st = ArrayAdapter.createFromResource(this
				.getApplicationContext(), R.array.state_kenya,
				R.layout.spinneritem1);
		spinnerState.setAdapter(st);
		spinnerState.setSelection(st.getPosition("Select"), false);

		// The city spinner starts with the R.array.Select list; setSateByKenya swaps it once a
		// state is picked.
		ArrayAdapter<CharSequence> cty = ArrayAdapter.createFromResource(this
				.getApplicationContext(), R.array.Select,
				R.layout.spinneritem1);
		spinnerCity.setAdapter(cty);
		spinnerCity.setSelection(cty.getPosition("Select"), false);

		// A Spinner holds one OnItemSelectedListener, so each call here replaces the listener set
		// earlier for the same spinner.
		spinnerCountry.setOnItemSelectedListener(onItemLsitenerKenyaCountry);
		spinnerState.setOnItemSelectedListener(onItemLsitenerKenyaState);
		spinnerCity.setOnItemSelectedListener(onItemLsitenerKenyaCity);
		spinnerCountry.setOnItemSelectedListener(onItemLsitenerCountry);
		spinnerState.setOnItemSelectedListener(onItemLsitenerState);
		spinnerCity.setOnItemSelectedListener(onItemLsitenerCity);

	}

	/**
	 * Current spinner choices, written by the item listeners and read by register() for validation
	 * and for the request parameters.
	 */
	static String countrySel;
	static String stateSel;
	static String citySel;

	/**
	 * Records the chosen country text. Position 1 loads state_kenya into the state spinner,
	 * replacing its adapter and current selection; every other position leaves the state list as
	 * it is.
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerKenyaCountry = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			parent.getItemAtPosition(position);
			LogClass.i("i m inside onitem Country  listner", "");
			countrySel = parent.getItemAtPosition(position).toString();
			LogClass.i("countrySel: ", countrySel);

			switch (position) {
			case 0:

				break;
			case 1:
				LogClass.i("state selected", "kenya");
				ArrayAdapter<CharSequence> adKi = ArrayAdapter
						.createFromResource(getApplicationContext(),
								R.array.state_kenya, R.layout.spinneritem1);

				spinnerState.setAdapter(adKi);
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Records the chosen state text and reloads the city list for that position via
	 * setSateByKenya, ignoring its return value.
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerKenyaState = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			parent.getId();
			stateSel = parent.getItemAtPosition(position).toString();
			LogClass.i("i m inside onitem State  listner", "listner: "
					+ countrySel);
			setSateByKenya(position);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Only records the city text, because no other spinner depends on the city.
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerKenyaCity = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			citySel = parent.getItemAtPosition(position).toString();
			LogClass.i("i m inside onitem City  listner", "city");

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Same steps as onItemLsitenerKenyaCountry: store the country text and reload the state list
	 * on position 1.
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerCountry = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			parent.getItemAtPosition(position);
			LogClass.i("i m inside onitem Country  listner", "");
			countrySel = parent.getItemAtPosition(position).toString();
			LogClass.i("countrySel: ", countrySel);

			switch (position) {
			case 0:

				break;
			case 1:
				LogClass.i("country selected", "kenya");
				ArrayAdapter<CharSequence> adapter = ArrayAdapter
						.createFromResource(getApplicationContext(),
								R.array.state_kenya, R.layout.spinneritem1);

				spinnerState.setAdapter(adapter);
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Same steps as onItemLsitenerKenyaState: store the state text and refresh the city list by
	 * position.
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerState = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			parent.getId();
			stateSel = parent.getItemAtPosition(position).toString();
			LogClass.i("i m inside onitem State  listner", "listner: "
					+ countrySel);
			setSateByKenya(position);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Stores the city text only, like onItemLsitenerKenyaCity.
	 */
	AdapterView.OnItemSelectedListener onItemLsitenerCity = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			citySel = parent.getItemAtPosition(position).toString();
			LogClass.i("i m inside onitem City  listner", "city");

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Maps a state spinner position to that region's city list, installs it in the city spinner
	 * and returns the region key. For example, position 4 loads R.array.Nairobi_Area and returns
	 * "Nairobi_Area". Positions 0 and above 8 return "Select"; position 0 also resets the city
	 * list, while the default case keeps the current city adapter. The mapping depends on the
	 * order of entries in R.array.state_kenya matching these cases.
	 */
	public String setSateByKenya(int position) {

		String s = null;
		switch (position) {
		case 0:

			ArrayAdapter<CharSequence> adS = ArrayAdapter
					.createFromResource(this.getApplicationContext(),
							R.array.Select, R.layout.spinneritem1);
			spinnerCity.setAdapter(adS);
			s = "Select";
			break;

		case 1:
			ArrayAdapter<CharSequence> ad0 = ArrayAdapter
					.createFromResource(this.getApplicationContext(),
							R.array.Central, R.layout.spinneritem1);
			spinnerCity.setAdapter(ad0);
			s = "Central";
			break;

		case 2:
			ArrayAdapter<CharSequence> ad1 = ArrayAdapter
					.createFromResource(this.getApplicationContext(),
							R.array.Coast, R.layout.spinneritem1);
			spinnerCity.setAdapter(ad1);
			s = "Coast";
			break;

		case 3:
			ArrayAdapter<CharSequence> ad2 = ArrayAdapter
					.createFromResource(this.getApplicationContext(),
							R.array.Eastern, R.layout.spinneritem1);
			spinnerCity.setAdapter(ad2);
			s = "Eastern";
			break;

		case 4:
			ArrayAdapter<CharSequence> ad3 = ArrayAdapter
					.createFromResource(this.getApplicationContext(),
							R.array.Nairobi_Area, R.layout.spinneritem1);
			spinnerCity.setAdapter(ad3);
			s = "Nairobi_Area";
			break;

		case 5:
			ArrayAdapter<CharSequence> ad4 = ArrayAdapter
					.createFromResource(this.getApplicationContext(),
							R.array.North_Eastern, R.layout.spinneritem1);
			spinnerCity.setAdapter(ad4);
			s = "North_Eastern";
			break;

		case 6:
			ArrayAdapter<CharSequence> ad5 = ArrayAdapter
					.createFromResource(this.getApplicationContext(),
							R.array.Nyanza, R.layout.spinneritem1);
			spinnerCity.setAdapter(ad5);
			s = "Nyanza";
			break;

		case 7:
			ArrayAdapter<CharSequence> ad6 = ArrayAdapter
					.createFromResource(this.getApplicationContext(),
							R.array.Rift_Valley, R.layout.spinneritem1);
			spinnerCity.setAdapter(ad6);
			s = "Rift_Valley";
			break;

		case 8:
			ArrayAdapter<CharSequence> ad7 = ArrayAdapter
					.createFromResource(this.getApplicationContext(),
							R.array.Western, R.layout.spinneritem1);
			spinnerCity.setAdapter(ad7);
			s = "Western";
			break;

		default:
			s = "Select";
			break;

		}
		return s;

	}

	/**
	 * Reads every input into the static fields, then validates in this order: text fields pass
	 * Utility.isNotNull, terms box checked, email accepted by Utility.validate, mobile longer than
	 * 8 characters, state chosen, city chosen. The first failing check shows its Toast and stops;
	 * the web service is called only when all of them pass.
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

		merchcheck = ((CheckBox) findViewById(R.id.check)).isChecked();

		// for gender
		merchgender = "";
		merchoutlet = "";
		// getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither
		// button, so gender stays empty. Gender and outlet type are not among the required fields
		// and may be sent as empty strings.
		int selectedId = radio.getCheckedRadioButtonId();
		System.out.println("selectedId= " + selectedId);
		if (selectedId == female.getId() && selectedId != male.getId()) {
			System.out.println(" female== " + female.getText().toString());
			merchgender = female.getText().toString();
		} else if (selectedId != female.getId() && selectedId == male.getId()) {
			System.out.println(" male== " + male.getText().toString());
			merchgender = male.getText().toString();
		}
		// for outlet type
		int selectedId1 = radio1.getCheckedRadioButtonId();
		System.out.println("selectedId1= " + selectedId1);
		// Same selection logic for the outlet type; it stays empty when neither shop nor kiosk is
		// checked.
		if (selectedId1 == shop.getId() && selectedId1 != kiosk.getId()) {
			System.out.println(" shop== " + shop.getText().toString());
			merchoutlet = shop.getText().toString();
		} else if (selectedId1 != shop.getId() && selectedId1 == kiosk.getId()) {
			System.out.println(" kiosk== " + kiosk.getText().toString());
			merchoutlet = kiosk.getText().toString();
		}

		if (Utility.isNotNull(merchMobile) && Utility.isNotNull(merchEmail)
				&& Utility.isNotNull(merchName)
				&& Utility.isNotNull(merchlname)
				
				&& Utility.isNotNull(merchbsname)
				&& Utility.isNotNull(merchaddress)
				&& Utility.isNotNull(merchpassword)
				&& Utility.isNotNull(merchpostalcode)
				&& Utility.isNotNull(merchlatitude)
				&& Utility.isNotNull(merchlongtitude)) {
					
			if (merchcheck) {

				if (Utility.validate(merchEmail)) {

					// With the 9-character input limit, only length 9 gets through: "71234567" (8
					// characters) is rejected and "712345678" (9) passes.
					if (!(merchMobile.length() > 8)) {


						Toast.makeText(getApplicationContext(),
								"Enter Valid Mobile Number", Toast.LENGTH_SHORT)
								.show();
					}
					
										
					else if (stateSel.equals("Select")) {
						// stateSel and citySel still hold "Select" from onCreate until the user
						// picks a spinner entry, so these two checks catch an untouched spinner.
						Toast.makeText(getApplicationContext(),
								"Select State", Toast.LENGTH_SHORT).show();

					} else if (citySel.equals("Select")) {
						Toast.makeText(getApplicationContext(), "Select City",
								Toast.LENGTH_SHORT).show();

					} else {

						// Keys are the field names the service receives. country is always sent as
						// "Kenya" whatever countrySel holds, and check is always "true" here
						// because an unchecked box stops earlier.
						RequestParams params = new RequestParams();
						params.put("phone", merchMobile);
						params.put("email", merchEmail);// merhcant email
						params.put("fname", merchName);// first name
						params.put("lname", merchlname);// lastname
						params.put("state", stateSel);
						params.put("city", citySel);
						params.put("bName", merchbsname);
						params.put("merchantPassword", merchpassword);
						params.put("merchantAddress1", merchaddress);
						params.put("zipCode", merchpostalcode);
						params.put("latitude", merchlatitude);
						params.put("longitude", merchlongtitude);
						params.put("gender",merchgender);
                        params.put("outletType",merchoutlet);
						params.put("country", "Kenya");
						params.put("check", String.valueOf(merchcheck));

						invokeWebService(params);

					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Enter Valid Email", Toast.LENGTH_SHORT).show();

				}
			}

			else {
				Toast.makeText(getApplicationContext(),
						"You must agree to Terms & Condition of ExamplePay.",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"Fields should not be blank", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Shows the blocking progress dialog, then posts params asynchronously; both response
	 * callbacks dismiss the dialog first, so it closes whatever the outcome.
	 */
	public void invokeWebService(RequestParams params) {

		showProgressBar();
		AsyncHttpClient client = new AsyncHttpClient();
		// AsyncHttpClient takes milliseconds, so this sets an 80-second timeout for the request.
		client.setTimeout(80000);

		// The service address passes through UrlPatternSetting.at before the POST uses it.
		client.post(
				UrlPatternSetting.at("https://www.examplepay.example/service/CreateMerchantByAdmin/addMerchantByMobile"),
				params, new AsyncHttpResponseHandler() {

					

					// When the response returned by REST has Http response
					// code
					// '200'
					@Override
					public void onSuccess(String response) {
						dismissProgressBar();
						
						try {

							// The reply must be a JSON object with a "status" key; a non-JSON body
							// or a missing key throws JSONException, which the catch below turns
							// into a Toast.
							JSONObject obj = new JSONObject(response);
							String status = obj.getString("status");

							// Only the exact string "success" counts; any other status gets the
							// generic retry Toast.
							if (status.equals("success")) {
								AlertDialog alertDialog = new AlertDialog.Builder(
										KenyaRegistration.this).create();
								// Setting Dialog Title
								alertDialog
										.setTitle("Business Registeration Query");
								// Setting Dialog Message
								alertDialog
										.setMessage("Thank You for Business Registration. You will get the Confirmation Email & SMS "
												+ "upon approval of your application.");
								// Setting Icon to Dialog
								alertDialog.setIcon(R.drawable.tick);

								// Setting OK Button
								alertDialog.setButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												// finish() removes this form before the login screen
												// starts, so Back from login does not return to it;
												// CLEAR_TOP also clears activities above an existing
												// login instance.
												finish();
												Intent loginIntent = new Intent(
														getApplicationContext(),
														KenyaLoginMerchantAcitivity.class);
												loginIntent
														.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												KenyaRegistration.this
														.startActivity(loginIntent);

											}
										});

								// Showing Alert Message
								alertDialog.show();

							}

							else {
								Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.",
									    Toast.LENGTH_LONG).show();
							}

						}

						catch (JSONException e) {
							Toast.makeText(getApplicationContext(),
									"Error Occured [Server's JSON response might be invalid]!",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();

						}

					}

					// When the response returned by REST has Http response code
					// other than '200' such as '404', '500' or '403' etc
					@Override
					public void onFailure(int statusCode, Throwable error, String content) {

						// Runs for responses outside the 2xx range and for transport errors such
						// as the timeout; the user only sees the generic message.
						dismissProgressBar();
						Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.",
							    Toast.LENGTH_LONG).show();
					}

				});

	}

	/**
	 * ProgressDialog.show creates and displays the dialog, then setContentView swaps in the
	 * progrss layout; setCancelable(false) stops Back from closing it while the request runs.
	 */
	private void showProgressBar() {

		dialog = ProgressDialog.show(KenyaRegistration.this, "", "");
		dialog.setContentView(R.layout.progrss);
		dialog.setCancelable(false);

		// Posted with zero delay to the main thread, this shows the dialog again only if it is not
		// already showing at that moment.
		handler.postDelayed(new Runnable() {

			public void run() {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		}, 0);

	}

	/**
	 * Runs on the UI thread because dialogs must be changed there. The null and isShowing checks
	 * make a repeat call, or a call before any dialog exists, do nothing.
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
}
