/*
 * Collects a phone number, amount and operator for an airtime purchase and, after checks, passes a
 * JSON summary to ConfirmPaymentFragment. loadSpinnerData splits the "serviceName" argument on ";"
 * into entries and on "$" into fields, filling static maps keyed by operator name and the spinner
 * list. Picking an operator copies that entry's values into svcid, svc_charges, minvalue and
 * maxvalue and shows or hides the radio group. payNow validates the inputs against those values,
 * and viewFragment swaps in the confirmation screen.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KenyaPurchaseAirtimeFragment extends BaseFragment {

	private RadioGroup rgp;
	private RadioButton rb1 = null;
	private RadioButton rb2 = null;
	private ArrayAdapter<String> listAdapter;
	private ListView lv;
	String svc_charges;
	Spinner _operatorSpinner;
	EditText _customerNumber, _customerAmount;
	ImageView mobileIcon;
	Button _payBt;
	/**
	 * These maps are static and recreated on each loadSpinnerData call, so every instance reads
	 * the operator data parsed last: ht1 gives svcid, ht2 the charges, ht3 the recharge type, ht4
	 * the radio labels or "DEFAULT", ht5 and ht6 the amount bounds.
	 */
	public static HashMap<String, String> ht1;
	public static HashMap<String, String> ht2;
	public static HashMap<String, String> ht3;
	public static HashMap<String, String> ht4;
	public static HashMap<String, String> ht5;
	public static HashMap<String, String> ht6;
	private String svcid;
	TextView mobileTV, browse_plantxt;
	Bundle  bundle=null;
	private CoordinatorLayout coordinatorLayout;
	KenyaMainActivity activity;
	Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// loadSpinnerData reads the arguments again and needs a "serviceName" string in them.
		bundle = this.getArguments();
		View inflatedView = inflater.inflate(R.layout.fragment_mobilerecharge, container, false);
		initialzeComponent(inflatedView);
		return inflatedView;
	}

	public KenyaPurchaseAirtimeFragment(KenyaMainActivity activity, Context context) { 
		System.out.println("Inside MerchantMobileRechargeFragment");
		this.activity=activity;
		this.context=context;
	}

	public void initialzeComponent(View inflatedView) {

		if (inflatedView != null) {
			coordinatorLayout = (CoordinatorLayout) inflatedView.findViewById(R.id.coordinateLayoutmbile);
			mobileIcon = (ImageView) inflatedView.findViewById(R.id.mobile_service);
			mobileTV = (TextView) inflatedView.findViewById(R.id.mobile_recharge_tv);
			browse_plantxt = (TextView) inflatedView.findViewById(R.id.browse_plantxt);
			browse_plantxt.setVisibility(View.GONE);
			mobileIcon.setImageResource(R.drawable.purchase_airtime_gray_icon);
			mobileTV.setText("Purchase Airtime Details");
			_customerNumber = (EditText) inflatedView.findViewById(R.id.customer_number_id);
			_customerAmount = (EditText) inflatedView.findViewById(R.id.amount_id);
			_operatorSpinner = (Spinner) inflatedView.findViewById(R.id.operatorlist_spinner_id);
			loadSpinnerData();
			_operatorSpinner.setOnItemSelectedListener(onItemLsitener);
			rgp = (RadioGroup) inflatedView.findViewById(R.id.rechargeType_id);
			rb1 = (RadioButton) inflatedView.findViewById(R.id.topup_id);
			rb2 = (RadioButton) inflatedView.findViewById(R.id.special_id);
			_payBt = (Button) inflatedView.findViewById(R.id.pay_now_button);
			// set length of the entered text
			int maxLengthofEditText = 9;
			_customerNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLengthofEditText) });
			_customerNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kenya_code1, 0, 0, 0);	
			// Exceptions from payNow, such as a non-integer amount, are printed and reported to
			// the user with a snackbar.
			_payBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						payNow(v);
					} catch (Exception e) {
						e.printStackTrace();
						SnackbarAlert(context,coordinatorLayout,"Please enter valid amount",4000);
					}
				}
			});
		}
	}

	/**
	 * Static and set only by onItemSelected; payNow uses it both as the "serviceName" value and as
	 * the key for the recharge type.
	 */
	private static String operatorItem;

	AdapterView.OnItemSelectedListener onItemLsitener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			operatorItem = parent.getItemAtPosition(position).toString();
			System.out.println("operatorItem== " + operatorItem);
			// For entries without "$", ht1 maps the name to itself and ht2 holds nothing, so svcid
			// becomes the name, svc_charges is null and the radio handling below is skipped.
			svcid = ht1.get(operatorItem);
			svc_charges = ht2.get(operatorItem);

			// Bounds come from the entry; without them min and max are 0. Parsed as double then
			// truncated, so "100.75" becomes 100.
			minvalue = 0;
			maxvalue = 0;
			if (ht5.get(operatorItem) != null && !ht5.get(operatorItem).equals("")) {
				minvalue = (int) Double.parseDouble(ht5.get(operatorItem));
			}
			if (ht6.get(operatorItem) != null && !ht6.get(operatorItem).equals("")) {
				maxvalue = (int) Double.parseDouble(ht6.get(operatorItem));
			}

			Log.e("minvalue== ", "" + minvalue + " " + maxvalue);

			if (svc_charges != null) {
				String extraparams = ht4.get(operatorItem);
				System.out.println("========extraparams = " + extraparams + "=====================");
				System.out.println("call enter txn details activity........");

				// "DEFAULT" hides the radio group; any other value is split on "@" and its first
				// two parts label the buttons, so "Topup@Special" gives "Topup" and "Special".
				if (extraparams.equals("DEFAULT") || extraparams == "DEFAULT") {
					System.out.println("inside default");
					rgp.setVisibility(View.GONE);
					rb1.setVisibility(View.GONE);
					rb2.setVisibility(View.GONE);

				} else {
					rgp.setVisibility(View.VISIBLE);
					rb1.setVisibility(View.VISIBLE);
					rb2.setVisibility(View.VISIBLE);
					System.out.println("else");
					String str[] = extraparams.split("\\@");
					System.out.println("str[0]== " + str[0]);
					System.out.println("str[1]== " + str[1]);
					rb1.setText(str[0]);
					rb2.setText(str[1]);

				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	/**
	 * Set again on every selection; with both at 0 an amount of 0 passes the range check but fails
	 * the nonzero check, and an amount of 5 fails the range check and shows the min/max message.
	 */
	int minvalue = 0;
	int maxvalue = 0;


	/**
	 * Checks run in this order: chkStatus, both fields non-empty via Utility.isNotNull, number
	 * length exactly 9, then an integer amount inside [minvalue, maxvalue] and not zero. With
	 * bounds 10 and 1000, "50" goes on to confirmation, "5" shows the range message, and "10.5"
	 * makes parseInt throw, which the button's handler catches.
	 */
	public void payNow(View view) throws JSONException {
		if (NetworkAvailablity.chkStatus(context)) {
		String customerNumber = _customerNumber.getText().toString();
		String customerAmount = _customerAmount.getText().toString();
		// An operator with no ht3 entry, such as one parsed without "$", is treated as "DEFAULT".
		String rechargeType = ht3.get(operatorItem);
		if (rechargeType == null) {
			rechargeType = "DEFAULT";
		}
		System.out.println("rechargeType== " + rechargeType);
		Bundle bundle = new Bundle();
		JSONObject jsonObject = new JSONObject();
		if(Utility.isNotNull(customerNumber)&& Utility.isNotNull(customerAmount)){

			if (customerNumber.length()==9) {
				if (rechargeType.equals("DEFAULT") || rechargeType == "DEFAULT") {
					int amount = Integer.parseInt(customerAmount);
					if (amount >= minvalue && amount <= maxvalue) {
						if (amount != 0) {
							jsonObject.put("serviceName", operatorItem);
							jsonObject.put("serviceId", svcid);
							jsonObject.put("msisdn", customerNumber);
							// The amount goes in as the typed text, not the parsed int, so an
							// entry of "050" is sent as "050".
							jsonObject.put("amount", customerAmount);
							jsonObject.put("flag", "0");
							jsonObject.put("category", "Purchase Airtime");
							jsonObject.put("country_code", "UP_KE");
							jsonObject.put("userIdentNum", customerNumber);
							jsonObject.put("svc_charges", svc_charges);
							System.out.println("jsonObject== " + jsonObject);
							// The JSON is carried as a string under "confirm_details", which
							// viewFragment attaches to the new fragment as its arguments.
							bundle.putString("confirm_details", jsonObject.toString());
							viewFragment(1, bundle);
						} else {
							SnackbarAlert(context,coordinatorLayout,"Please enter valid amount",4000);
						}

					} else {
						SnackbarAlert(context,coordinatorLayout,"Please enter valid (min amount " + minvalue + " ) and (max amount" + maxvalue + ")!",4000);
					}
				} else {
					// Both branches build the same payload; the checked radio button id is only
					// printed here.
					int selectedId = rgp.getCheckedRadioButtonId();
					System.out.println("selectedId= " + selectedId);

					int amount = Integer.parseInt(customerAmount);
					if (amount >= minvalue && amount <= maxvalue) {
						if (amount != 0) {
							jsonObject.put("serviceName", operatorItem);
							jsonObject.put("serviceId", svcid);
							jsonObject.put("msisdn", customerNumber);
							jsonObject.put("amount", customerAmount);
							jsonObject.put("flag", "0");
							jsonObject.put("category", "Purchase Airtime");
							jsonObject.put("country_code", "UP_KE");
							jsonObject.put("userIdentNum", customerNumber);
							jsonObject.put("svc_charges", svc_charges);
							System.out.println("jsonObject== " + jsonObject);
							bundle.putString("confirm_details", jsonObject.toString());
							viewFragment(1, bundle);
						} else {
							SnackbarAlert(context,coordinatorLayout,"Please enter valid amount",4000);
						}
					} else {
						SnackbarAlert(context,coordinatorLayout,"Please enter valid (min amount " + minvalue + " ) and (max amount" + maxvalue + ")!",4000);
					}
				}
			}else {
				SnackbarAlert(context,coordinatorLayout,"Enter Valid Mobile Number !",4000);
			}
		}else{
			SnackbarAlert(context,coordinatorLayout,"Enter Fields !",4000);
		}
		  } else {
              showAlertDialogky("Network Alert !", "Please check your internet connection", getContext(), true);
             }

	}

	protected void GetnewService_Charge() {

	}

	/**
	 * Only id 1 does anything: it replaces content_frame with ConfirmPaymentFragment under the tag
	 * "confirmpurchas" and adds the change to the back stack, so Back returns to this form. If
	 * chkStatus fails, the alert is shown and control falls through to default, which only breaks.
	 */
	public void viewFragment(int fragmentId, Bundle bundle) {
		Fragment fragment = null;
		FragmentManager fragmentManager = null;
		switch (fragmentId) {
		case 1:
			if (NetworkAvailablity.chkStatus(getContext())) {
				fragment = new ConfirmPaymentFragment(activity, context);
				if (bundle != null) {
					fragment.setArguments(bundle);
				}
				fragmentManager = getFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.content_frame, fragment, "confirmpurchas");
				transaction.addToBackStack(null);
				transaction.commit();
				break;
            } else {
                showAlertDialogky("Network Alert !", "Please check your internet connection", getContext(), true);
            }
		default:
			break;
		}
	}

	/**
	 * Entries with exactly five "$" fields fill ht1 to ht4, with the fifth field going to ht4, and
	 * never set ht5 or ht6, so their bounds stay 0. Other entries fill ht1 to ht3, set ht4 to
	 * "DEFAULT", and store optional fifth and sixth fields in ht5 and ht6. For example,
	 * "OpA$11$2.5$DEFAULT$10$500" gives svcid "11", charges "2.5", type "DEFAULT" and bounds 10 to
	 * 500.
	 */
	public void loadSpinnerData() {
		try {
			ArrayList<String> list = new ArrayList<String>();
			ht1 = new HashMap<String, String>();
			ht2 = new HashMap<String, String>();
			ht3 = new HashMap<String, String>();
			ht4 = new HashMap<String, String>();
			ht5 = new HashMap<String, String>();
			ht6 = new HashMap<String, String>();
			// Without a "serviceName" argument getData is null, so the first contains call throws;
			// the catch only prints it and the spinner gets no adapter.
			bundle = getArguments();
			String getData = getArguments().getString("serviceName");
			// The "$" test looks at the whole string, so once any entry has "$", every entry is
			// split on "$" and must have at least four fields.
			if (getData.contains(";")) {
				System.out.println("getdata contains ;");
				if (getData.contains("$")) {
					System.out.println("if block ===== ");
					String split_string[] = getData.split("\\;");
					int split_string_index = split_string.length;
					System.out.println("split_string_index ====== " + split_string_index);
					String key1 = "";
					for (int i = 0; i < split_string.length; i++) {
						String data = split_string[i];
						System.out.println("data ====== " + data);
						String[] data1 = data.split("\\$");
						// An entry with fewer than four fields throws
						// ArrayIndexOutOfBoundsException; the catch below only logs it, and the
						// spinner gets no adapter.
						if (data1.length == 5) {
							key1 = data1[0];
							System.out.println(key1);
							String key2 = data1[1];
							System.out.println(key2);
							String key3 = data1[2];
							System.out.println(key3);
							String key4 = data1[3];
							System.out.println(key4);
							String key5 = data1[4];
							System.out.println(key5);
							ht1.put(key1, key2);
							System.out.println("extra Parameter h1= " + ht1.get(key1));
							ht2.put(key1, key3);
							System.out.println("extra Parameter ht2=   " + ht2.get(key1));
							ht3.put(key1, key4);
							System.out.println("extra Parameter ht3= " + ht3.get(key1));
							ht4.put(key1, key5);
							System.out.println("extra Parameter ht4= " + ht4.get(key1));
						} else {
							key1 = data1[0];
							System.out.println(key1);
							String key2 = data1[1];
							System.out.println(key2);
							String key3 = data1[2];
							System.out.println(key3);
							String key4 = data1[3];
							System.out.println(key4);
							String key5 = data1.length > 4 ? data1[4] : "";
							String key6 = data1.length > 5 ? data1[5] : "";
							Log.e("key6", "" + key6);
							ht1.put(key1, key2);
							System.out.println(ht1.get(key1));
							ht2.put(key1, key3);
							System.out.println(ht2.get(key1));
							ht3.put(key1, key4);
							System.out.println(ht3.get(key1));
							ht4.put(key1, "DEFAULT");
							ht5.put(key1, key5);
							ht6.put(key1, key6);
							Log.e("default", "" + ht4.get(key1));
						}
						// A repeated operator name adds a second spinner row, but the map puts
						// overwrite, so both rows use the later entry's values.
						list.add(key1);
					}
				} else {
					// Without "$", each name maps to itself in ht1 and gets no charges, type or
					// bounds.
					System.out.println("else block ===== ");
					String split_string[] = getData.split("\\;");
					int split_string_index = split_string.length;
					System.out.println("split_string_index 1 ====== " + split_string_index);
					String key1 = "";
					for (int i = 0; i < split_string.length; i++) {
						key1 = split_string[i];
						ht1.put(key1, key1);
						System.out.println(ht1.get(key1));
						list.add(key1);
					}
				}
			} else {
				System.out.println("getdata not contains");
				if (getData.contains("$")) {
					String[] data2 = getData.split("\\$");
					if (data2.length == 5) {
						String key1 = data2[0];
						System.out.println(key1);
						String key2 = data2[1];
						System.out.println(key2);
						String key3 = data2[2];
						System.out.println(key3);
						String key4 = data2[3];
						System.out.println(key4);
						String key5 = data2[4];
						System.out.println(key5);
						ht1.put(key1, key2);
						System.out.println(ht1.get(key1));
						ht2.put(key1, key3);
						System.out.println(ht2.get(key1));
						ht3.put(key1, key4);
						System.out.println(ht3.get(key1));
						ht4.put(key1, key5);
						System.out.println(ht4.get(key1));
						list.add(key1);
					} else {
						String key1 = data2[0];
						System.out.println(key1);
						String key2 = data2[1];
						System.out.println(key2);
						String key3 = data2[2];
						System.out.println(key3);
						String key4 = data2[3];
						System.out.println(key4);
						String key5 = data2.length > 4 ? data2[4] : "";
						String key6 = data2.length > 5 ? data2[5] : "";
						ht1.put(key1, key2);
						System.out.println(ht1.get(key1));
						ht2.put(key1, key3);
						System.out.println(ht2.get(key1));
						ht3.put(key1, key4);
						System.out.println(ht3.get(key1));
						ht4.put(key1, "DEFAULT");
						ht5.put(key1, key5);
						ht6.put(key1, key6);
						System.out.println(ht4.get(key1));
						list.add(key1);
					}
				} else {
					System.out.println("else block 1 ===== ");
					String key1 = getData;
					ht1.put(key1, key1);
					System.out.println(ht1.get(key1));
					list.add(key1);
				}
			}
			// The adapter is set only when parsing finishes without an exception.
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					getActivity().getApplicationContext(), R.layout.spinneritem1,
					list);
			_operatorSpinner.setAdapter(arrayAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
