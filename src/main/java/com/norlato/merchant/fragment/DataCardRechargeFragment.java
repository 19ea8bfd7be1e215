/*
 * Drives a data card recharge form: the operator spinner is filled from a delimited serviceName
 * argument, and a valid submission becomes a JSON request handed to ConfirmPaymentFragment.
 * loadSpinnerData builds the spinner list and three name-keyed maps. The selection listener copies
 * the chosen operator's id and charges from those maps into fields. payNow checks the customer
 * number and amount and combines them with those fields, and only the number's length is
 * validated. Arguments have to be present before onCreateView, which starts the parsing.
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

public class DataCardRechargeFragment extends BaseFragment {
	
	Spinner _operatorSpinner;
	EditText _customerNumber,_customerAmount;
	Button _payBt;
	/**
	 * Keyed by operator name: ht1 gives the service id, ht2 the charges and ht3 the extra
	 * parameter; they are static and rebuilt by every loadSpinnerData call.
	 */
	public static HashMap<String, String> ht1,ht2,ht3;
	/**
	 * Written on each spinner selection and read by payNow; they are null before any selection
	 * arrives.
	 */
	private static String operatorItem,svcid;
	private ListView lv;
	
	private ArrayAdapter<String> listAdapter ;
	private CoordinatorLayout coordinatorLayout;

	MainActivity activity;
	Context context;
	/**
	 * Charges for the selected operator, or null for operators listed without '$' fields, since
	 * those are never put into ht2.
	 */
	String svc_charges;
	/**
	 * The context stored here is the one used for snackbars, while the network check in payNow
	 * asks getContext instead.
	 */
	public DataCardRechargeFragment(MainActivity activity,Context context){
		System.out.println("Inside DataCardRechargeFragment");
		this.activity=activity;
		this.context=context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_datacard, container, false);
		initialzeComponent(rootView);
		return rootView;
	}	
	
	/**
	 * Views are bound and the spinner filled before the listener is attached; the Spinner delivers
	 * its first selection after layout, so the first operator's values still reach the fields.
	 */
	public void initialzeComponent(View rootView){
		if(rootView !=null){
			coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinateLayoutdatac);
			_customerNumber = (EditText) rootView.findViewById(R.id.customer_number_id);
			_customerAmount = (EditText) rootView.findViewById(R.id.amount_id);
			_operatorSpinner = (Spinner) rootView.findViewById(R.id.operatorlist_spinner_id);
			loadSpinnerData();
			_operatorSpinner.setOnItemSelectedListener(onItemLsitener);
			_payBt = (Button) rootView.findViewById(R.id.pay_now_button);
			_payBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Exceptions from payNow, JSONException included, are printed and dropped so
					// the click handler never propagates them.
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
				// Reads the maps filled by loadSpinnerData; a name-only operator yields its own
				// name as svcid and a null svc_charges.
				operatorItem =  parent.getItemAtPosition(position).toString();
				
				System.out.println("operatorItem== "+operatorItem);
				svcid = ht1.get(operatorItem);
				svc_charges=ht2.get(operatorItem);
				Log.e("svc_charges",""+svc_charges);
				System.out.println("svcid== "+svcid);
				System.out.println("svc_charges== "+svc_charges);
				// Charges and the extra parameter are filled together, so ht3 is only consulted
				// when charges exist; its value is just logged.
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
	 * Splits serviceName into spinner items and map entries. Example: "NetA$201$3$P;NetB$202$1"
	 * gives two entries; NetA's four fields set ht1 201, ht2 3 and ht3 P, NetB's three set ht1
	 * 202, ht2 1 and ht3 DEFAULT, and the spinner lists NetA then NetB.
	 */
	public void loadSpinnerData() {
		try {
			String value_1,value_2,value_3,value_4;
		
			ArrayList<String> list = new ArrayList<>();
				// Recreated on each call so only the current argument's operators remain.
				ht1 = new HashMap<String, String>();
				ht2 = new HashMap<String, String>();
				ht3 = new HashMap<String, String>();
				
				bundle = getArguments();
				String getData = getArguments().getString("serviceName");
				Log.e("getData DATACARD====",""+getData);
			
				// entries are separated by ';', fields within an entry by '$'
				if(getData.contains(";"))
				{
					System.out.println("getdata contains ;");
					// A '$' anywhere switches the whole string to field parsing; otherwise each
					// ';' piece is taken as a bare operator name.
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
							// Four fields set all three maps; any other count takes the first
							// three as name, id and charges and stores DEFAULT as the extra
							// parameter.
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
							
							// Every entry is appended in order, so duplicate names show twice in
							// the spinner while the maps keep the later entry's values.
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
							// A bare name serves as its own id in ht1 and gets no charges or extra
							// parameter.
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
					// Without ';' the whole string is one entry, split into fields exactly like
					// one list item above.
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
						// With no separators at all the string is a single operator that is also
						// its own id.
						value_1 = getData;
						ht1.put(value_1, value_1);
						System.out.println(ht1.get(value_1));
						list.add(value_1);
						System.out.println("==========bb==========");
					}
				}
				// Reached only when parsing completed; any exception above skips to the catch, and
				// the spinner then gets no adapter.
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinneritem1, list);
				_operatorSpinner.setAdapter(arrayAdapter);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Validation order decides the message shown: network first, then both fields present, then
	 * amount above zero, then a customer number of at least ten characters. Example: "987654321"
	 * has nine characters and is rejected, while "98765432101" with eleven passes.
	 */
	public void payNow(View v) throws JSONException {
		if(NetworkAvailablity.chkStatus(getContext())){
		String _customerNumbeRStr = _customerNumber.getText().toString();
		String _customerAmounStr = _customerAmount.getText().toString();
		Bundle bundle = new Bundle();
		if(Utility.isNotNull(_customerNumbeRStr) && Utility.isNotNull(_customerAmounStr)){
			// Non-numeric or out-of-range input shows the invalid amount message. The typed
			// string, not this parsed value, is what gets sent.
			int minimum;
			try {
				minimum = Integer.parseInt(_customerAmounStr);
			} catch (NumberFormatException e) {
				minimum = 0;
			}
			if(minimum > 0){
				System.out.println("customerNumber length= "+_customerNumbeRStr.length());
				int length=_customerNumbeRStr.length();
				
				  // Nine or fewer characters are rejected, so any number ten or more characters
				  // long goes on to the request.
				  if(length <= 9){
					  SnackbarAlert(context, coordinatorLayout, "Enter Valid Mobile Number !", 4*1000);
				  }
				  else{
				  
				JSONObject jsonObj = new JSONObject();
				// Values come from the latest spinner selection; org.json drops a key whose value
				// is null, so missing ids or charges simply do not appear.
				jsonObj.put("serviceName", operatorItem);
				jsonObj.put("serviceId",svcid);
				jsonObj.put("msisdn", _customerNumbeRStr);
				jsonObj.put("amount", _customerAmounStr);
				// The category labels the request as a data card recharge; no userIdentNum is
				// added because this form has no separate mobile field.
				jsonObj.put("category", "Data Card");
				jsonObj.put("flag", "0");
				jsonObj.put("country_code", "UP_IN");
				jsonObj.put("svc_charges", svc_charges);
				bundle.putString("confirm_details", jsonObj.toString());
				
				viewFragment(1, bundle);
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
	 * Assigned the fragment's arguments by loadSpinnerData; the bundle parameter of viewFragment
	 * hides this field.
	 */
	Bundle bundle=null;
	/**
	 * Only pos 1 acts: ConfirmPaymentFragment replaces content_frame under the tag confirmpayData,
	 * and the transaction goes on the back stack so Back returns here.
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
			fragTransaction1.replace(R.id.content_frame, fragment,"confirmpayData");
			fragTransaction1.addToBackStack(null);
			fragTransaction1.commit();
			break;
		}
	}
}
