/*
 * Builds a DTH recharge form whose operator spinner is filled from a delimited "serviceName"
 * argument, and turns a valid submission into a JSON request for a confirmation screen.
 * loadSpinnerData parses the argument into the spinner's list and into three lookup maps keyed by
 * operator name. The selection listener copies the chosen operator's id and charges from those
 * maps into fields. payNow validates the typed values and packs them, with those fields, into
 * JSON, and viewFragment then swaps in ConfirmPaymentFragment with that JSON as its argument.
 * Arguments must be set before the view is created, because parsing runs from onCreateView.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DTHRechargeFragment extends BaseFragment {
	
	Spinner _operatorSpinner;
	EditText _customerNumber,_customerAmount,_customerMobileNumber;
	Button _payBt;
	private ListView lv;
	/**
	 * Maps from operator name: ht1 to the service id, ht2 to the service charges and ht3 to the
	 * extra parameter. They are static, and loadSpinnerData replaces all three each time it runs.
	 */
	public static HashMap<String, String> ht1,ht2,ht3;

	/**
	 * The selection listener writes these and payNow reads them, so both stay null until a spinner
	 * item has been selected.
	 */
	private static String operatorItem,svcid;
	private ArrayAdapter<String> listAdapter ;
	private CoordinatorLayout coordinatorLayout;
	MainActivity activity;
	Context context;
	/**
	 * Charges of the selected operator; null when the operator came from an entry without '$'
	 * fields, because those entries never enter ht2.
	 */
	String svc_charges;
	/**
	 * Keeps the activity and context passed in by the caller; payNow uses this context for the
	 * network check and the snackbars.
	 */
	public DTHRechargeFragment(MainActivity activity,Context context){
		System.out.println("Inside DTHRechargeFragment");
		this.activity=activity;
		this.context=context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dth_recharge, container, false);
		initialzeComponent(rootView);
		return rootView;
	}
	
	/**
	 * Binds the form views, fills the spinner and only then attaches the selection listener; the
	 * Spinner reports its initial selection after layout, so the listener attached here still
	 * receives the first item.
	 */
	public void initialzeComponent(View rootView){
		if(rootView !=null){
			coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinateLayoutdth);
			_customerNumber = (EditText) rootView.findViewById(R.id.customer_number_id);
			_customerAmount = (EditText) rootView.findViewById(R.id.amount_id);
			_customerMobileNumber = (EditText) rootView.findViewById(R.id.customer_mobile_number_id);
			_operatorSpinner = (Spinner) rootView.findViewById(R.id.operatorlist_spinner_id);
			loadSpinnerData();
			_operatorSpinner.setOnItemSelectedListener(onItemLsitener);
			_payBt = (Button) rootView.findViewById(R.id.pay_now_button);
			_payBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Any exception from payNow, including JSONException, is printed and
					// swallowed, so a failed click leaves the form in place.
					try {
						payNow(v);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	AdapterView.OnItemSelectedListener onItemLsitener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
				// Looks the chosen name up in the maps built by loadSpinnerData; for a name-only
				// entry svcid equals the name itself and svc_charges is null.
				operatorItem =  parent.getItemAtPosition(position).toString();
				System.out.println("operatorItem== "+operatorItem);
				svcid = ht1.get(operatorItem);
				svc_charges=ht2.get(operatorItem);
				System.out.println("svcid== "+svcid);
				System.out.println("svc_charges== "+svc_charges);
				Log.e("svc_charges",""+svc_charges);
				// ht3 is read only when charges exist, since name-only entries have no ht3 value
				// either; the value is only logged.
				if(svc_charges !=null)
				  {
					String extraparams = ht3.get(operatorItem);
                     System.out.println("========extraparams = "+extraparams+"=====================");
                     System.out.println("call enter txn details activity........");
				  }
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	/**
	 * Parses the serviceName argument into the maps and the spinner list. Example:
	 * "OpA$101$5;OpB$102$0$X" splits on ';' into two entries; OpA has three fields, giving ht1
	 * 101, ht2 5 and ht3 DEFAULT, while OpB has four, giving ht1 102, ht2 0 and ht3 X; the spinner
	 * shows OpA then OpB.
	 */
	public void loadSpinnerData() {
		try {
			String value_1,value_2,value_3,value_4;
		
			ArrayList<String> list = new ArrayList<>();
				// Fresh maps on every call, so entries from an earlier argument do not linger.
				ht1 = new HashMap<String, String>();
				ht2 = new HashMap<String, String>();
				ht3 = new HashMap<String, String>();
				
				bundle = getArguments();
				String getData = getArguments().getString("serviceName");
				Log.e("getData ==== ",""+getData);
			
				// entries are separated by ';', fields within an entry by '$'
				if(getData.contains(";"))
				{
					System.out.println("getdata contains ;");
					// Whether '$' appears anywhere decides for the whole string: with it every
					// entry is split into fields, without it every entry is a bare name.
					if(getData.contains("$"))
					{
						System.out.println("if block ===== ");
						String[] split_string = getData.split("\\;");
						int split_string_index = split_string.length;
						System.out.println("split_string_index ====== "+split_string_index);
						for(int i=0; i< split_string.length; i++)
						{
							String data = split_string[i];
							System.out.println("data ====== "+data);
							String[] data1 = data.split("\\$");
							// Exactly four fields fill all three maps; any other count is read as
							// name, id and charges, with the extra parameter set to DEFAULT.
							if(data1.length == 4)
							{
								value_1 = data1[0];
								System.out.println(value_1);
								value_2 = data1[1];
								System.out.println(value_2);
								value_3 = data1[2];
								System.out.println(value_3);
								value_4 = data1[3];
								System.out.println(value_4);
								ht1.put(value_1,value_2);
								System.out.println("extra Parameter h1= "+ht1.get(value_1));
								ht2.put(value_1, value_3);
								System.out.println("extra Parameter ht2=   "+ht2.get(value_1));
								ht3.put(value_1, value_4);
								System.out.println("extra Parameter ht3= "+ht3.get(value_1));
									
							}
							else
							{
								value_1 = data1[0];
								System.out.println(value_1);
								value_2 = data1[1];
								System.out.println(value_2);
								value_3 = data1[2];
								System.out.println(value_3);
								ht1.put(value_1,value_2);
								System.out.println(ht1.get(value_1));
								ht2.put(value_1, value_3);
								System.out.println(ht2.get(value_1));
								ht3.put(value_1, "DEFAULT");
								System.out.println(ht3.get(value_1));
							}
							
							// The list keeps every entry in order, so a repeated name appears
							// twice in the spinner while the maps hold only the last entry's
							// values.
							list.add(value_1);
							System.out.println("==========a==========");
						}
					}
					else
					{
						System.out.println("else block ===== ");
						String[] split_string = getData.split("\\;");
						int split_string_index = split_string.length;
						System.out.println("split_string_index 1 ====== "+split_string_index);
						value_1 = "";
						for(int i=0; i< split_string.length; i++)
						{
							// Name-only entries map to themselves in ht1 and are left out of ht2
							// and ht3.
							value_1 = split_string[i];
							ht1.put(value_1, value_1);
							System.out.println(ht1.get(value_1));
							list.add(value_1);
						}

						System.out.println("==========b==========");
					}
			
				}
				else
				{
			
					System.out.println("getdata not contains");
					// A single entry with no ';' is parsed the same way as one item of the list
					// case above.
					if(getData.contains("$"))
					{
						System.out.println("if block 1 ===== ");
						String[] data2 = getData.split("\\$");
						System.out.println("data2 ===== "+data2);
						
								if(data2.length == 4)
								{
									value_1 = data2[0];
									System.out.println(value_1);
									value_2 = data2[1];
									System.out.println(value_2);
									value_3 = data2[2];
									System.out.println(value_3);
									value_4 = data2[3];
									System.out.println(value_4);
									
									ht1.put(value_1, value_2);
									System.out.println(ht1.get(value_1));
									
									ht2.put(value_1, value_3);
									System.out.println(ht2.get(value_1));
									
									ht3.put(value_1, value_4);
									System.out.println(ht3.get(value_1));
								}
								else
								{
									value_1 = data2[0];
									System.out.println(value_1);
									value_2 = data2[1];
									System.out.println(value_2);
									value_3 = data2[2];
									System.out.println(value_3);
									
									ht1.put(value_1, value_2);
									System.out.println(ht1.get(value_1));
									
									ht2.put(value_1, value_3);
									System.out.println(ht2.get(value_1));
									
									ht3.put(value_1, "DEFAULT");
									System.out.println(ht3.get(value_1));
								}

								list.add(value_1);
								System.out.println("==========aa==========");
						
					}
					else
					{
						System.out.println("else block 1 ===== ");
						// A plain name with neither separator becomes the only spinner item and
						// its own service id.
						value_1 = getData;
						ht1.put(value_1, value_1);
						System.out.println(ht1.get(value_1));
						list.add(value_1);
						System.out.println("==========bb==========");
					}
				}
				// The adapter is set only when parsing finishes; an exception during parsing goes
				// to the catch below and leaves the spinner without an adapter.
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinneritem1, list);
				_operatorSpinner.setAdapter(arrayAdapter);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Checks run in order, and the first failure decides the message: network, then all three
	 * fields present, then an amount above zero, then a mobile number of exactly ten characters.
	 * Example: amount "-5" fails as an invalid amount even with every field filled, and mobile
	 * "98765" fails the length check.
	 */
	public void payNow(View v) throws JSONException {
		if(NetworkAvailablity.chkStatus(context)){
		String _customerNumbeRStr = _customerNumber.getText().toString();
		String _customerAmounStr = _customerAmount.getText().toString();
		String _customerMobileStr = _customerMobileNumber.getText().toString();
		
		Bundle bundle = new Bundle();
		
		if(Utility.isNotNull(_customerNumbeRStr) && Utility.isNotNull(_customerAmounStr) && Utility.isNotNull(_customerMobileStr)){
			// A non-numeric or out-of-int-range amount is reported as an invalid amount. The
			// amount is sent as typed, e.g. "050", not as the parsed number.
			int minimum;
			try {
				minimum = Integer.parseInt(_customerAmounStr);
			} catch (NumberFormatException e) {
				minimum = 0;
			}
			if(minimum > 0){
				if(_customerMobileStr.length() == 10){
					JSONObject jsonObj = new JSONObject();
					// operatorItem, svcid and svc_charges come from the last spinner selection;
					// org.json removes a key when put is given null, so a null svcid or
					// svc_charges is absent from the request.
					jsonObj.put("serviceName", operatorItem);
					jsonObj.put("serviceId",svcid);
					jsonObj.put("msisdn", _customerNumbeRStr);
					jsonObj.put("amount", _customerAmounStr);
					jsonObj.put("category", "DTH Recharge");
					jsonObj.put("userIdentNum", _customerMobileStr);
					jsonObj.put("flag", "0");
					jsonObj.put("country_code", "UP_IN");
					jsonObj.put("svc_charges", svc_charges);
					// The confirmation screen receives the whole request as one JSON string under
					// confirm_details.
					bundle.putString("confirm_details", jsonObj.toString());
					
					viewFragment(1, bundle);
				}else{
					SnackbarAlert(context, coordinatorLayout, "Enter Valid Mobile Number !", 4*1000);
				}
			}else{
				SnackbarAlert(context, coordinatorLayout, "Enter Valid Amount !", 4*1000);
			}
		}else{
			SnackbarAlert(context, coordinatorLayout, "Enter Fields !", 4*1000);
		}
		}else{
		showAlertDialog("Network Alert !","Please check your internet connection", getContext(), true);
		}
	}
	
	
	/**
	 * Holds this fragment's arguments once loadSpinnerData has run; viewFragment's parameter of
	 * the same name shadows it.
	 */
	Bundle bundle=null;
	/**
	 * Only pos 1 does anything: it replaces content_frame with ConfirmPaymentFragment, tagged
	 * confirmpayDTH, and adds the change to the back stack so Back returns to this form.
	 */
	public void viewFragment(int pos, Bundle bundle) {

		switch (pos) {
		case 1:
			Fragment fragment = new ConfirmPaymentFragment(activity,context);
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
			FragmentManager fragmentManager1 = getFragmentManager();
			FragmentTransaction fragTransaction1 = fragmentManager1.beginTransaction();
			fragTransaction1.replace(R.id.content_frame, fragment,"confirmpayDTH");
			fragTransaction1.addToBackStack(null);
			fragTransaction1.commit();
			break;
		}
	}
}
