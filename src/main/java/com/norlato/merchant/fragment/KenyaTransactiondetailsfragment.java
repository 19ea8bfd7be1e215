/*
 * Shows one transaction, passed in as a JSON string under the argument "transaction_details", and
 * turns it into a PDF file or a Bluetooth-printed receipt. initialzeComponent parses the JSON into
 * fields, fills the text views, and shows the optional rows (token, charges, mobile-money details)
 * only when their values pass the checks. It also starts two chained HTTP calls: the outlet list
 * first, then a status lookup whose key/value reply fills jsondatakplc for later receipt lines.
 * Printing goes through the print button, DeviceListActivity and onActivityResult to
 * mService.connect. mHandler then calls collect_receipt_data and printReceipt once the service
 * reports a connection, and sendDataByte2BT streams each byte chunk. The download button instead
 * runs createPDF, which writes the file and then calls notifyUser.
 */
package com.norlato.merchant.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.util.BluetoothService;
import com.norlato.merchant.util.DeviceListActivity;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.PreferenceConnector;

import gems.com.command.sdk.Command;
import gems.com.command.sdk.Font;
import gems.com.command.sdk.PrintPicture;
import gems.com.command.sdk.PrinterCommand;
import gems.com.command.sdk.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zj.com.customize.sdk.Other;

/**
 * Detail screen for a single transaction. The activity and context given to the constructor are
 * kept for preferences, toasts and notifications, while the transaction itself comes from the
 * fragment arguments read in initialzeComponent.
 */
public class KenyaTransactiondetailsfragment extends BaseFragment {
	KenyaMainActivity activity;
	Context context;
	private TextView _trxnRefId;
	private TextView _category;
	private TextView _serviceName;
	private TextView _number;
	private TextView _amount;
	private TextView _status;
	private TextView _dateTime;
	private TextView _download;
	private TextView _tillCommission;

	private TextView txt_till_MPcode;
	private TextView txt_token_no;
	private TextView txt_MPcust_name;
	private TextView txt_MPcust_id;
	private TextView txt_MPtrans_id;
	private TextView txt_service_charge;
	private TextView txt_vat;
	private TextView txt_total_amount;
	private TextView print_receipt;
	/**
	 * Fixed tax number printed on both the Bluetooth receipt and the PDF table, unchanged for
	 * every transaction.
	 */
	final String iTaxNumber = "P000000000A";
	
	/**
	 * Optional table rows; this class only ever sets them VISIBLE, and only when the conditions in
	 * initialzeComponent hold.
	 */
	TableRow Mpesa_custnamelay,Mpesa_tranid_lay,Mpesa_custnamelayout,Mpesa_code_lay,Mpesa_custIDlayout;
	TableRow service_chargelay,vat_lay,total_amountlayout,token_layout;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult reacts only to
	 * REQUEST_CONNECT_DEVICE.
	 */
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_CAMER = 4;
	private ImageView image_bg;

	private static final int REQUEST_CHOSE_BMP = 3;
	/**
	 * Parallel label/value lists for the PDF table: index i of list1 labels index i of list2.
	 * createPDF clears and refills both on every run.
	 */
	List<String> list1 = new ArrayList<String>();
	List<String> list2 = new ArrayList<String>();
	/**
	 * Copied from the argument JSON in initialzeComponent; any that come after a failing key stay
	 * null, because the whole parse shares one try block.
	 */
	String date,amount,category,status,number,tillCommission,serviceName,trxnRefId;
	/**
	 * Device id from TelephonyManager, sent as posSerialNo in the status lookup.
	 */
	String UID;
	String jsonString = null;
	JSONObject jsonObj;

	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the Bluetooth service
	public BluetoothService mService = null;
	public ProgressDialog dialog;
	private static final boolean DEBUG = true;

	// Message types sent from the BluetoothService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_CONNECTION_LOST = 6;
	public static final int MESSAGE_UNABLE_CONNECT = 7;

	// Key names received from the BluetoothService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	/**
	 * Kenyan-locale currency formatter used for total_amount, so a value such as "1500" is shown
	 * with that locale's currency sign, grouping and two decimals.
	 */
	NumberFormat format1=NumberFormat.getCurrencyInstance(new Locale("en","KE"));
	
	/**
	 * Stores the host activity and a context; context is used later for shared preferences, toasts
	 * and the notification in notifyUser.
	 */
	public KenyaTransactiondetailsfragment(KenyaMainActivity activity, Context context) {
		System.out.println("*****  inside MerhantTransactionFragmentDemo *******");
		this.activity = activity;
		this.context = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The adapter and mService must exist before initialzeComponent runs, because it tests
		// mBluetoothAdapter and its print listener calls mService. mHandler is a field
		// initializer, so it is already set when it is passed to the service.
		View inflatedView = inflater.inflate(R.layout.activity_transaction_details, container, false);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mService = new BluetoothService(getActivity(), mHandler);
		initialzeComponent(inflatedView);

		return inflatedView;
	}

	/**
	 * Posts the merchant parameters and expects a JSON array back. For each element whose
	 * reponseStatus is "1" it reads outlet_Code, the device id and the saved till code, and chains
	 * to invokeWebServicTrnx_Details, so two matching elements give two status lookups. Any other
	 * element only shows a toast.
	 */
	public void invokeWebServices(RequestParams params,final String trxnRefId) {
		showProgressBar();
		AsyncHttpClient client = new AsyncHttpClient();
		 client.post(UrlPatternSetting.at("https://www.kestrel.example/service/merchantOutlet/getOutletList"),params ,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) { 
				dismissProgressBar();
				try {
					JSONArray jsonArray=new JSONArray(response);
					for(int i=0;i<jsonArray.length();i++){
						String responseStatus=jsonArray.getJSONObject(i).getString("reponseStatus");
						Log.e("WEBSERVICE CALL ", "==========");
						Log.e("RESPONSE STATUS ", responseStatus );
						if(responseStatus.equals("1")) {
							String _outletCode=jsonArray.getJSONObject(i).getString("outlet_Code");
							TelephonyManager tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
							UID = tManager.getDeviceId();
							SharedPreferences prefs = context.getSharedPreferences("merchant", Context.MODE_PRIVATE);
							// A missing till_code preference yields "", which is still sent as an
							// empty tillCode value.
							String tillCode = prefs.getString("till_code", "");
							invokeWebServicTrnx_Details(trxnRefId,UID,tillCode,_outletCode);
						}
						else
							Toast.makeText(getActivity().getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();

					}
				} catch (JSONException e) {
					// A malformed response is only logged; no toast is shown and no status lookup
					// is made.
					dismissProgressBar();
					e.printStackTrace();
				}

			}
			@Override
			  public void onFailure(int statusCode, Throwable error,String content) {
				dismissProgressBar();
				// The request can finish after the fragment has been detached; getActivity() is
				// then null, and the toasts below would throw.
				if (getActivity() == null) {
					return;
				}
			// Only 404 and 500 get their own messages; every other status code, including network
			// failures, falls through to the generic text.
			if(statusCode == 404){
					Toast.makeText(getActivity().getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
				}else if(statusCode == 500){
					Toast.makeText(getActivity().getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	
	 /**
	  * Builds a GET query whose inputStr is a comma-separated list of name:value pairs, with the
	  * transaction id, device id, till code and outlet code put in. The timeout of 80000 ms is 80
	  * seconds.
	  */
	 public void invokeWebServicTrnx_Details(String trx_id, String deviceid,String tillcode, String _outletCode) {
		 
		 showProgressBar();	
	        AsyncHttpClient client = new AsyncHttpClient();
	        client.setTimeout(80000);
	        client.get(UrlPatternSetting.at("https://www.kestrel.example/pos/simplePOSRequest?inputStr=methodName:checkTxnStatus,dbCountry:UP_KE,txn_ID:" + trx_id + ",posSerialNo:"+deviceid+",tillCode:"+tillcode +","+ "outletCode:"+_outletCode),new AsyncHttpResponseHandler() {

	            @Override
	            public void onSuccess(String response) {	     	            	
					dismissProgressBar();
			    	Hashtable<String, String> inputParam = new Hashtable<String, String>();
					 try{
						 Log.e("response NEW", ""+response);
						 // The response is "key@value" pairs separated by '|'
						 String outerArray[] = response.split("\\|");
						    for (int i = 0; i < outerArray.length; i++) {
						        String innerArray[] = outerArray[i].split("\\@");
					            if(innerArray.length == 2)
					            	 inputParam.put(innerArray[0],innerArray[1]);
					            else
					            	inputParam.put(innerArray[0], "");
						    }

						    // Keys and values are copied into two lists through separate
						    // iterators. The loop below pairs keydata.get(i) with
						    // Valuedata.get(i), so it relies on both views listing the entries in
						    // the same order.
						    Set<String> setkey = inputParam.keySet();
						    Collection<String> vals = inputParam.values();

						    Iterator<String> itearator = setkey.iterator();

						    while (itearator.hasNext()) {  
						    	String key = (String)itearator.next();
						    	Log.e("Key", ""+key);
						    	keydata.add(key);
						    }
						    Iterator<String> value_itearator = vals.iterator();
						    while (value_itearator.hasNext()) {  
						    	String val = (String)value_itearator.next();
						    	Log.e("Value", ""+val);
						    	Valuedata.add(val);
						    }
						  // jsondatakplc is read later by collect_receipt_data for the extra
						  // charge lines. Because this reply arrives asynchronously, those lines
						  // appear only if it came back before printing.
						  for(int i=0;i<keydata.size();i++){
							  jsondatakplc.put(keydata.get(i), Valuedata.get(i));
						  }
					 }catch(Exception e){
							dismissProgressBar();
						 e.printStackTrace();
					 }
	            }

	           @Override
	            public void onFailure(int statusCode, Throwable error,
	                                  String content) {
	                super.onFailure(statusCode, error, content);
		        	 dismissProgressBar();
		        	 Log.e("error", ""+content);
	            }

	            
	        });
	    }
	
	
	/**
	 * Results of the status lookup. They are instance fields, so they keep their contents between
	 * calls while the fragment lives.
	 */
	ArrayList<String> keydata=new ArrayList<String>();
	ArrayList<String> Valuedata=new ArrayList<String>();
	JSONObject jsondatakplc=new JSONObject();
	
	/**
	 * Reads merchant_id as a long, defaulting to 0 (sent as "0"), and posts it with country code
	 * UP_KE to start the outlet-then-status chain for trxnRefId.
	 */
	private void getDataListWebServices(final String trxnRefId){
		SharedPreferences prefs= getActivity().getApplicationContext().getSharedPreferences("merchant", Context.MODE_PRIVATE);
		long merch_id = prefs.getLong("merchant_id", 0);
		String _merch_id = String.valueOf(merch_id);
		LogClass.i("Merchant Id in Merchant outlet list frag= ",_merch_id);
		RequestParams  params = new RequestParams();
		params.put("merchantId", _merch_id);
		params.put("country_code", "UP_KE");
		invokeWebServices(params, trxnRefId);
		
	}


	/**
	 * Must run after mBluetoothAdapter and mService are set. It parses the arguments, finds every
	 * view, starts the web chain, then applies the visibility rules before filling the fixed text
	 * views and wiring the two buttons.
	 */
	void initialzeComponent(View view) {
		try {
			// getArguments() must hold "transaction_details". A JSONException stops at the first
			// missing key, leaving that field and all later ones null.
			jsonString = getArguments().getString("transaction_details");
			jsonObj = new JSONObject(jsonString);
			 date = jsonObj.getString("date_time");
			 category = jsonObj.getString("category");
			
			serviceName = jsonObj.getString("service_name");
			Log.e("", category+" "+serviceName );
			 amount = jsonObj.getString("amount");
			 trxnRefId = jsonObj.getString("transaction_ref_id");
			 status = jsonObj.getString("status");
			 number = jsonObj.getString("number");
			 tillCommission = jsonObj.getString("commission");
			

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Only a warning; the print listener repeats this check and returns early when there is no
		// adapter.
		if (mBluetoothAdapter == null) {
			Toast.makeText(getActivity(), "Bluetooth is not available", Toast.LENGTH_LONG).show();
			
		}
		
		token_layout=(TableRow)view.findViewById(R.id.ttoken_loyt);
		Mpesa_code_lay=(TableRow)view.findViewById(R.id.Mpesa_code_lay);
		Mpesa_tranid_lay=(TableRow)view.findViewById(R.id.Mpesa_tranid_lay);
		Mpesa_custnamelay=(TableRow)view.findViewById(R.id.Mpesa_custnamelayout);
		Mpesa_custIDlayout=(TableRow)view.findViewById(R.id.Mpesa_custIDlayout);
		service_chargelay=(TableRow)view.findViewById(R.id.service_chargelay);
		vat_lay=(TableRow)view.findViewById(R.id.vat_lay);
		total_amountlayout=(TableRow)view.findViewById(R.id.total_amountlayout);
		
		
		txt_till_MPcode = (TextView) view.findViewById(R.id.till_MPcode);
		txt_token_no= (TextView) view.findViewById(R.id.till_token_no);
		txt_MPcust_name =(TextView) view.findViewById(R.id.till_MPcust_name);
		txt_MPcust_id= (TextView) view.findViewById(R.id.till_MPcust_id);
		txt_MPtrans_id= (TextView) view.findViewById(R.id.till_MPtrans_id);
		txt_service_charge= (TextView) view.findViewById(R.id.till_service_charge);
		txt_vat= (TextView) view.findViewById(R.id.till_vat);
		txt_total_amount= (TextView) view.findViewById(R.id.till_total_amount);
		print_receipt= (TextView) view.findViewById(R.id.print_reeipt);
		image_bg=(ImageView) view.findViewById(R.id.image_bg);
		_trxnRefId = (TextView) view.findViewById(R.id.trxn_ref_id_1);
		_category = (TextView) view.findViewById(R.id.category_id_1);
		_serviceName = (TextView) view.findViewById(R.id.service_id_1);
		_number = (TextView) view.findViewById(R.id.transaction_number_id_1);
		_amount = (TextView) view.findViewById(R.id.transaction_amount_id_1);
		_status = (TextView) view.findViewById(R.id.transaction_status_id_1);
		_dateTime = (TextView) view.findViewById(R.id.transaction_date_id_1);
		_download = (Button) view.findViewById(R.id.download_bt);
		_tillCommission = (TextView) view.findViewById(R.id.till_commssion_id_1);
		// Starts the asynchronous outlet/status chain with the reference id parsed above; the
		// screen is filled without waiting for it.
		getDataListWebServices(trxnRefId);
		
		// The asset logo is placed in image_bg; printReceipt later reads the bitmap back from that
		// view to print it, so this view is also the source of the printed logo.
		Bitmap bm_for_BP = getImageFromAssetsFile("up_logo_white_bg.bmp");

		if(bm_for_BP != null){
			image_bg.setImageBitmap(bm_for_BP);
		}
		try{
		// The token row shows unless the trimmed token_no is "1", "0" or empty. For example, " 0 "
		// stays hidden and "4471" is shown. collect_receipt_data and createPDF use the same test.
		if((!(jsonObj.getString("token_no").trim().equals("1") || jsonObj.getString("token_no").trim().equals("0") || jsonObj.getString("token_no").trim().equals("")))){
			token_layout.setVisibility(View.VISIBLE);
			txt_token_no.setText(jsonObj.getString("token_no"));}
		}catch(JSONException e1){
			e1.printStackTrace();
		}
		
		// for Vat ,service charge total amount
			try {
				// The three charge rows show only when service_charge and VAT are both non-empty
				// and neither is exactly "0.00". If total_amount is missing or not numeric, the
				// rows are already visible when the parse throws, and the total is left blank.
				if(jsonObj.getString("service_charge")!=null && jsonObj.getString("VAT")!=null) { 
				if(jsonObj.getString("service_charge").length()!=0 && jsonObj.getString("VAT").length()!=0 &&
						(!jsonObj.getString("service_charge").equals("0.00")) && !jsonObj.getString("VAT").equals("0.00")){
					  service_chargelay.setVisibility(View.VISIBLE);
					  vat_lay.setVisibility(View.VISIBLE);
					  total_amountlayout.setVisibility(View.VISIBLE);
					  	txt_vat.setText(jsonObj.getString("VAT"));
					  	txt_service_charge.setText(jsonObj.getString("service_charge"));
					  	txt_total_amount.setText(format1.format(Double.parseDouble(jsonObj.getString("total_amount"))));
			     }
				}
			}catch (Exception e1) {
			e1.printStackTrace();
		}
		
			//for mpesa
		try{
		// The comparisons are exact and case-sensitive. A null status throws here and is caught,
		// so the four mobile-money rows stay unset.
		if(status.equals("Success") && (serviceName.equals("M-Pesa Deposit") || serviceName.equals("M-Pesa Withdraw"))){
			Mpesa_custnamelay.setVisibility(View.VISIBLE);
			Mpesa_code_lay.setVisibility(View.VISIBLE);
			Mpesa_tranid_lay.setVisibility(View.VISIBLE);
			Mpesa_custIDlayout.setVisibility(View.VISIBLE);
			txt_MPcust_name.setText(jsonObj.getString("Mpesa_customername"));
			txt_MPcust_id.setText(jsonObj.getString("Mpes_customerid"));
			txt_MPtrans_id.setText(jsonObj.getString("Mpes_transactid"));
			txt_till_MPcode.setText(jsonObj.getString("Mpesa_Code"));
		}
		} catch (Exception e1) {
		e1.printStackTrace();
		}
		
		_trxnRefId.setText(trxnRefId);
		_category.setText(category);
		_serviceName.setText(serviceName);
		_amount.setText(amount);
		_number.setText(number);
		_status.setText(status);
		_dateTime.setText(date);
		_tillCommission.setText(tillCommission);
		// Each tap rebuilds and overwrites the PDF through createPDF; the catches only log.
		_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Toast.makeText(context, "start", 1000).show();
					createPDF();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		// When Bluetooth is on, any current connection is stopped and the device picker opens; the
		// result comes back through onActivityResult. When it is off, only the enable request
		// starts; onActivityResult has no case for it, so the user taps again after enabling.
		print_receipt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBluetoothAdapter == null) {
					Toast.makeText(getActivity(), "Bluetooth is not available", Toast.LENGTH_LONG).show();
					return;
				}
				if (mBluetoothAdapter.isEnabled()) {
					{
						mService.stop();
						mService.connectionLost();
						Intent serverIntent = new Intent(getActivity(), DeviceListActivity.class);
						startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
					}
				} else {
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				}
			}
		});
	}

	/**
	 * Stops the Bluetooth service when the fragment leaves its activity; any failure is only
	 * logged.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			mService.stop();
			mService.connectionLost();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mBluetoothAdapter != null) mBluetoothAdapter.isEnabled();
	}

	/**
	 * The Handler that gets information back from the BluetoothService
	 */
	private final Handler mHandler = new Handler() {
		// Runs on the thread that owns the handler. Each STATE_CONNECTED report triggers one full
		// receipt print, so reconnecting prints again.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				switch (msg.arg1) {
				case BluetoothService.STATE_CONNECTED:
					// connected: print the receipt
					Toast.makeText(getActivity(), "bluetooth connect.....", Toast.LENGTH_LONG).show();
					collect_receipt_data();
					break;
				}
				break;
			case MESSAGE_DEVICE_NAME:
				Toast.makeText(getActivity(), "Connected to device", Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_UNABLE_CONNECT:
				Toast.makeText(getActivity(), "Unable to connect device", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// The address from the picker is checked with checkBluetoothAddress first, because
		// getRemoteDevice throws on a malformed address. A cancelled picker (result not OK) does
		// nothing.
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// Get the BLuetoothDevice object
				if (BluetoothAdapter.checkBluetoothAddress(address)) {
					BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
					// Attempt to connect to the device
					mService.connect(device);
				}
			}
			break;

		}
	}

/**
 * Builds the receipt lines in a LinkedHashMap, so insertion order is print order. Keys differing
 * only in case, such as "vat"/"VAT" or "total amount"/"total Amount", are separate lines. Returns
 * 0 after printing, or -1 if a step outside the extra-charge block throws, in which case nothing
 * is printed.
 */
int collect_receipt_data() {
        
        try{
        	LinkedHashMap<String, String> rcptData=new LinkedHashMap<String, String>();
        	rcptData.put("txn id", trxnRefId);
            rcptData.put("date & time", date);
            rcptData.put("txn status", status);
            rcptData.put("operator", serviceName);
            rcptData.put("msisdn", number);
            rcptData.put("total amount", "KSH "+amount);
            if((!(jsonObj.getString("token_no").trim().equals("1") || jsonObj.getString("token_no").trim().equals("0") || jsonObj.getString("token_no").trim().equals(""))))
            {
             	Log.e("TOKEN nO", "========"+jsonObj.getString("token_no"));
             	rcptData.put("token no", jsonObj.getString("token_no"));
            }
            // Because && binds tighter than ||, the vat and service charge lines are added when
            // either value is non-empty, and both keys must exist or getString throws.
            if(jsonObj.getString("service_charge")!=null && jsonObj.getString("service_charge").length()!=0&& !jsonObj.getString("service_charge").equals("") ||
            		jsonObj.getString("VAT")!=null && jsonObj.getString("VAT").length()!=0&& !jsonObj.getString("VAT").equals("")){
            	
            	 rcptData.put("vat", jsonObj.getString("VAT"));
            	 rcptData.put("service charge", jsonObj.getString("service_charge"));
            	 // The test reduces to total_amount being non-empty. A non-numeric value makes
            	 // parseDouble throw, which reaches the outer catch and returns -1 before
            	 // printReceipt is called.
            	 if(!jsonObj.getString("total_amount").equals("") && !jsonObj.getString("total_amount").equals("0")||jsonObj.getString("total_amount").length()!=0){
            	 rcptData.put("total Amount", format1.format(Double.parseDouble(jsonObj.getString("total_amount"))));
            	 }
            }
    		if(status.equals("Success") && (serviceName.equals("M-Pesa Deposit") || serviceName.equals("M-Pesa Withdraw"))){
        		rcptData.put("Mpesa customername", jsonObj.getString("Mpesa_customername"));
        		rcptData.put("Mpesa code", jsonObj.getString("Mpesa_Code"));
        		rcptData.put("Mpesa customerid", jsonObj.getString("Mpes_customerid"));
        		rcptData.put("Mpesa Id", jsonObj.getString("Mpes_transactid"));
        	}
    		
        try{
        	// For the two named bill services, extra lines come from jsondatakplc. getString
        	// throws on a missing key, so the first absent key skips all the lines after it, and
        	// the finally block still prints.
        	if(serviceName.equalsIgnoreCase("KPLC Prepaid") || serviceName.equalsIgnoreCase("KPLC Postpaid")){
        		if(jsondatakplc.getString("Vat")!=null){
        			rcptData.put("VAT", jsondatakplc.getString("Vat"));
        		}
        		if(jsondatakplc.getString("Fuel Index Charge")!=null){
        			rcptData.put("Fuel Index Charge", jsondatakplc.getString("Fuel Index Charge"));
        		}
        		if(jsondatakplc.getString("Inflation Adjustment")!=null){
        			rcptData.put("Inflation Adjustment", jsondatakplc.getString("Inflation Adjustment"));
        		}
        		if(jsondatakplc.getString("Forex Charge")!=null){
        			rcptData.put("Forex Charge", jsondatakplc.getString("Forex Charge"));
        		}
        		if(jsondatakplc.getString("REP Charge")!=null){
        			rcptData.put("REP Charge", jsondatakplc.getString("REP Charge"));
        		}
        		if(jsondatakplc.getString("Receipt Number")!=null){
        			rcptData.put("Receipt Number", jsondatakplc.getString("Receipt Number"));
        		}
        		if(jsondatakplc.getString("Units")!=null){
        			rcptData.put("Units", jsondatakplc.getString("Units"));
        		}
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	printReceipt(category, rcptData,trxnRefId);
        }
        }catch(Exception e){
        	e.printStackTrace();
        	return -1;
        }
        return 0;
    }

/**
 * Streams one receipt in a fixed order: printer init and logo, category heading, outlet and agent
 * lines, the padded key/value block, the tax number, a barcode of trxnRefId, a thank-you line and
 * three line feeds. Every chunk passes through sendDataByte2BT, so nothing is sent unless the
 * service is connected.
 */
void printReceipt(String catName,LinkedHashMap<String, String> rcptData,String trxnRefId){
	
	Boolean is80mm=true;
	String finalData="";
	// Two Font settings for TextUtil.printXtext: the small left-aligned one for detail lines and
	// the big centred one for headings and separators.
	Font smallFont = new Font();
	smallFont.setSize(25);
	smallFont.setAlign("ALIGN_LEFT");
	smallFont.setStrokeWidth(15);
	smallFont.settByte((byte) 1);
	smallFont.setHeader((float) 0.2);
	smallFont.setFoot((float) .2);
	smallFont.setLine((float) 0.2);
	Font bigFont = new Font();
	bigFont.setSize(35);
	bigFont.setAlign("ALIGN_CENTER");
	bigFont.setStrokeWidth(20);
	bigFont.settByte((byte) 1);
	bigFont.setHeader((float) 0.2);
	bigFont.setFoot((float) .2);
	bigFont.setLine((float) 0.2);
	Typeface typeface_for_smallFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
	Typeface typeface_for_bigFont = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
	smallFont.setTyepface(typeface_for_smallFont);
	bigFont.setTyepface(typeface_for_bigFont);

	byte[] buffer = PrinterCommand.POS_Set_PrtInit();
	
	// Reads back the logo that initialzeComponent placed in image_bg; the init command and the
	// image go out only when that bitmap is non-null.
	Bitmap mBitmap =((BitmapDrawable)image_bg.getDrawable()).getBitmap();			
	byte[] data1 = null;
	int nPaperWidth=576;
	int nMode    =0;

	if (mBitmap != null) {
		data1 = PrintPicture.POS_PrintBMP(mBitmap, nPaperWidth, nMode);
		
		sendDataByte2BT(buffer);
		sendDataByte2BT(data1);
	}

	
	TextUtil tu = new TextUtil();
	byte[] line = tu.printXtext(bigFont, catName+"\n", is80mm);
	sendDataByte2BT(line);
	line = tu.printXtext(bigFont, "------------------------------", is80mm);
	sendDataByte2BT(line);
	
	//--------------------- for tittle display ----------------------
	SharedPreferences pref= getActivity().getSharedPreferences("merchant", context.MODE_PRIVATE);
	String tillFName = pref.getString("merchant_firstName","");
	String tillLName = pref.getString("merchant_lastname","");
	// The outlet id comes from PreferenceConnector and the agent name from the merchant
	// preferences; missing values print as empty text after the labels.
	String outledID = PreferenceConnector.readString(getActivity(), "OutletTillcode", "");
	String outletID = "OUTLET ID     : "+outledID;
	line = tu.printXtext(smallFont, outletID, is80mm);
	sendDataByte2BT(line);
	String agentName="AGENT NAME  : "+tillFName+" "+tillLName;
	line = tu.printXtext(smallFont, agentName, is80mm);
	sendDataByte2BT(line);
	line = tu.printXtext(bigFont, "------------------------------", is80mm);
	sendDataByte2BT(line);
	//----------------------for receipt data display ------------------
	// each line: key padded to 16 chars, ": ", value cut/padded to 25 chars, newline
	Set<String> keys=rcptData.keySet();
	for(String key:keys){
		char[] dataForPrint=new char[44];
		String value=rcptData.get(key);
		value=value.toUpperCase(Locale.ENGLISH);
		char[] valueArr=value.toCharArray();
		char[] keyArr=key.toUpperCase(Locale.ENGLISH).toCharArray();
		// Example: key "txn id" becomes "TXN ID" followed by ten spaces in slots 0–15, with ':' at
		// 16 and a space at 17. Value "KSH 1500" fills 18–25, spaces run to 42, and '\n' sits at
		// 43. "Mpesa customername" has 18 characters, so it is cut to "MPESA CUSTOMERNA", and
		// values beyond 25 characters are cut the same way.
		for (int j=0;j<=13+2;j++){
			if(keyArr.length>j) dataForPrint[j]=keyArr[j];
			else dataForPrint[j]=' ';
		}
		dataForPrint[14+2]=':';
		dataForPrint[15+2]=' ';
		for(int j=0;j<25;j++){
			if(valueArr.length>j) dataForPrint[j+16+2]=valueArr[j];
			else dataForPrint[j+16+2]=' ';
		}
		dataForPrint[43]='\n';
		String formattedData=new String(dataForPrint);
		Log.e("data Printed = ", "=========="+formattedData+"====");
		finalData=finalData.concat(formattedData);
	}
		byte[][] allbuf = null;
		try {
			// All lines are sent as one GBK-encoded chunk rather than one write per line.
			allbuf = new byte[][] { finalData.getBytes("GBK") };
		} catch (UnsupportedEncodingException e1) {
		
			e1.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		line = Other.byteArraysToBytes(allbuf);
		sendDataByte2BT(line);
		//----------------------receipt data end --------------------------
		line = tu.printXtext(bigFont, "------------------------------", is80mm);
		sendDataByte2BT(line);
		line = tu.printXtext(smallFont, "I-Tax Number   : "+iTaxNumber, is80mm);
		sendDataByte2BT(line);
		//---------------------------barcode creation -------------------------
	line = PrinterCommand.getCodeBarCommand(trxnRefId, 72, 3, 65, 0, 2);
	sendDataByte2BT(line);
	sendDataByte2BT(Command.LF);
	line = tu.printXtext(bigFont, "Thank You. Keep this receipt.", is80mm);
	sendDataByte2BT(line);
	sendDataByte2BT(Command.LF);
	sendDataByte2BT(Command.LF);
	sendDataByte2BT(Command.LF);
}
/**
 * Writes only when mService.getState() equals 3; otherwise the bytes are dropped without notice,
 * so a print started while disconnected loses its data.
 */
public void sendDataByte2BT(byte[] data) {

	if (mService.getState() == 3) {
		mService.write(data);
	}
}

// pdf printing code starts here --------------------------------------------------------

		// Saves the receipt as a PDF on external storage
		public void createPDF() throws NumberFormatException, ParseException {

			// Rebuilds the parallel lists from the parsed fields: six fixed rows first, then the
			// token, charge and mobile-money rows when their conditions hold, so labels and values
			// stay at matching indexes.
			list1.clear();
			list2.clear();
			list1.add("I-Tax Number : ");
			list1.add("Category : ");
			list1.add("Service : ");
			list1.add("Number : ");
			list1.add("Amount : ");
			list1.add("Status : ");

			list2.add(iTaxNumber);
			list2.add(category);
			list2.add(serviceName);
			list2.add(number);
			list2.add(amount);
			// Status is upper-cased for the PDF only when present; a null value later appears as
			// the text "null", through the string concatenation in setTable.
			list2.add(status == null ? null : status.toUpperCase());
			try{
			if((!(jsonObj.getString("token_no").trim().equals("1") || jsonObj.getString("token_no").trim().equals("0") || jsonObj.getString("token_no").trim().equals(""))))
            {
             	Log.e("TOKEN nO", "========"+jsonObj.getString("token_no"));
             	list1.add("Token Number : ");
             	list2.add(jsonObj.getString("token_no"));
        }
        }catch(JSONException e){
        	e.printStackTrace();
        }
		try{
			// Unlike the on-screen rule, only service_charge must differ from "0.00", so a VAT of
			// "0.00" still adds the rows. The total is copied as raw text without currency
			// formatting.
			if(jsonObj.getString("service_charge")!=null && jsonObj.getString("VAT")!=null) { 
			if(jsonObj.getString("service_charge").length()!=0 && jsonObj.getString("VAT").length()!=0 &&
					(!jsonObj.getString("service_charge").equals("0.00"))){
		  list1.add("Service Charge : ");
		  list2.add(jsonObj.getString("service_charge"));
		  list1.add("Vat(16%) : ");
		  list2.add(jsonObj.getString("VAT"));
		  list1.add("Total Amount : ");
		  list2.add(jsonObj.getString("total_amount"));
             }
			}
		}catch (JSONException e1) {
		e1.printStackTrace();
         		}
		 //For Mpesa withdraw and Deposit
		try{
			if(status.equals("Success") && (serviceName.equals("M-Pesa Deposit") || serviceName.equals("M-Pesa Withdraw"))){
				list1.add("Mpesa Customer Name : ");
	    		list2.add(jsonObj.getString("Mpesa_customername"));
	    		list1.add("Mpesa Code : ");
	    		list2.add(jsonObj.getString("Mpesa_Code"));
	    		list1.add("Mpesa Customer Id : ");
	    		list2.add(jsonObj.getString("Mpes_customerid"));
	    		list1.add("Mpesa Id : ");
	    		list2.add(jsonObj.getString("Mpes_transactid"));
			}
			} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		com.itextpdf.text.Font trfont = new com.itextpdf.text.Font(
				com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 12,
				com.itextpdf.text.Font.BOLDITALIC,
				new BaseColor(130, 130, 140));
		com.itextpdf.text.Font otherfont = new com.itextpdf.text.Font(
				com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 12,
				com.itextpdf.text.Font.NORMAL,
				new BaseColor(160, 160, 160));
		com.itextpdf.text.Font datefont = new com.itextpdf.text.Font(
				com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 12,
				com.itextpdf.text.Font.BOLD,
				new BaseColor(130, 130, 140));
		com.itextpdf.text.Font thanksFont = new com.itextpdf.text.Font(
				com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 14,
				com.itextpdf.text.Font.BOLDITALIC,
				new BaseColor(130, 130, 140));
		
		
		// Created with a 792×612 rectangle, but setPageSize(A4) is called before open(), so the
		// pages come out A4.
		Document doc = new Document(new Rectangle(792,612));
		try {
			// The file name is serviceName + "_receipt.pdf" inside the receipts folder, so each
			// new PDF for the same service overwrites the previous one.
			String pathUrl=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Kestrel Receipts";
			File dir = new File(pathUrl);
			if (!dir.exists())
			dir.mkdirs();
			Log.d("PDFCreator", "PDF Path: " + pathUrl);
			
			String serviceName1=serviceName+"_receipt.pdf";
			File file = new File(dir, serviceName1);
			FileOutputStream fOut = new FileOutputStream(file);

			// The writer must be bound to the document before open(); it is kept for its
			// direct-content layer used for the background below.
			PdfWriter docPdfWriter = PdfWriter.getInstance(doc, fOut);

			Paragraph  fromTotoDate = new Paragraph("Date : "+date, datefont);
	        fromTotoDate.setAlignment(Paragraph.ALIGN_RIGHT);
	        fromTotoDate.setIndentationRight(5);
			doc.addAuthor("ReceiptWriter");
			doc.addCreationDate();
			doc.addProducer();
			doc.addCreator("www.kestrel.example");
			doc.setPageSize(PageSize.A4);
			doc.open();
			
			PdfPTable table = setTable(list1,list2);
			Paragraph trId = new Paragraph("Transaction Id : "+trxnRefId, trfont);
	        trId .setAlignment(Paragraph.ALIGN_RIGHT);
	        trId .setIndentationRight(65);
		    Paragraph p = new Paragraph("\n\n\n\n");
			Paragraph nextline=new Paragraph("\n");
					
			doc.add(fromTotoDate);
			doc.add(p);
			doc.add(trId);

			Bitmap bmp=BitmapFactory.decodeResource(getActivity().getResources(),R.drawable.trreceipt);   
			ByteArrayOutputStream streamTrReceipt = new ByteArrayOutputStream();   
			bmp.compress(Bitmap.CompressFormat.PNG, 100, streamTrReceipt);   
			Image trDetails_Icon = Image.getInstance(streamTrReceipt.toByteArray());
			// The header image is scaled to 445×238 points and pinned at x=76, y=516, independent
			// of the text flow.
			trDetails_Icon.scaleAbsolute(445f,238f);   
			trDetails_Icon.setAbsolutePosition(76f, 516f); 
			doc.add(trDetails_Icon);
			doc.add(nextline);
			doc.add(table);
			
			
			
			Paragraph thanktouMessage = new Paragraph("Thanks for Being with Kestrel ! ", thanksFont);
	        thanktouMessage.setAlignment(Paragraph.ALIGN_CENTER);
	        doc.add(nextline);
	        doc.add(thanktouMessage);
	        com.itextpdf.text.Font contFont = new com.itextpdf.text.Font(
    				com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 10,
    				com.itextpdf.text.Font.NORMAL,
    				new BaseColor(130, 130, 140));
	        doc.add(nextline);
	        Paragraph cont = new Paragraph("For more info contact us on www.kestrel.example ", contFont);
	        cont.setAlignment(Paragraph.ALIGN_RIGHT);
	        cont.setIndentationRight(20);
	        doc.add(cont);
		
					System.out.println("list2.get(1) = "+list2.get(1));
					// for background image
			Bitmap bmp1=BitmapFactory.decodeResource(getActivity().getResources(),R.drawable.trans);   
			ByteArrayOutputStream streamTrReceipt1 = new ByteArrayOutputStream();   
			bmp1.compress(Bitmap.CompressFormat.PNG, 100, streamTrReceipt1);   
			System.out.println("list2.get(1) = "+list2.get(1)+"ELSE");
			
			// With A4 at 595×842 points, the background is 555 wide and 396 high. addImage's
			// matrix places it at x=20, y=430, so it spans up to y=826. getDirectContentUnder
			// draws it beneath the text and table.
			float width=PageSize.A4.getWidth()-40;
			float height=PageSize.A4.getHeight()/2-25;
			Image background = Image.getInstance(streamTrReceipt1.toByteArray());
			PdfContentByte canvas = docPdfWriter.getDirectContentUnder();
			canvas.addImage(background, width, 0, 0, height, 20, 430);
			try{
				// Any failure while opening the viewer or posting the notification is ignored, so
				// the PDF is still finished by the finally block.
				notifyUser(serviceName1);
			}catch(Exception e){
				
			}
		} catch (DocumentException de) {
			Log.e("PDFCreator", "DocumentException:" + de);
		} catch (IOException e) {
			Log.e("PDFCreator", "ioException:" + e);
		}

		finally {
			// Closing in finally flushes the PDF and also runs after a DocumentException or
			// IOException, which are only logged.
			doc.close();
		}
	}

	/**
	 * Makes a two-column table at 80% of the page width. setHeaderRows(1) makes the first
	 * label/value pair the header row repeated on each page. Each index adds a label cell then a
	 * value cell, so list1 and list2 must be the same length. Any exception is logged and the
	 * table may come back null.
	 */
	public PdfPTable setTable(List<String> list1,
							  List<String> list2)
			throws NumberFormatException, UnsupportedEncodingException, ParseException {
		System.out.println("Inside setTable ");
		PdfPTable table = null;
		try {
			com.itextpdf.text.Font otherfont = new com.itextpdf.text.Font(
					com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 12,
					com.itextpdf.text.Font.BOLD,
					new BaseColor(130, 130, 140));
			com.itextpdf.text.Font headerfont = new com.itextpdf.text.Font(
					com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 12,
					com.itextpdf.text.Font.NORMAL,
					new BaseColor(130, 130, 140));
			com.itextpdf.text.Font valuefont = new com.itextpdf.text.Font(
					com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 12,
					com.itextpdf.text.Font.BOLD,
					new BaseColor(120, 120, 130));
			table = new PdfPTable(2);
			table.setHeaderRows(1);
			table.setWidthPercentage(80);
			

			for (int i = 0; i < list1.size(); i = i + 1) {
				setValues(table,""+list1.get(i),Element.ALIGN_LEFT,otherfont);
				setValues(table,""+list2.get(i),Element.ALIGN_LEFT,headerfont);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);

		}
		return table;
	}
	
	/**
	 * Adds one cell holding the trimmed text, with a minimum height of 25 points and a 0.5-point
	 * grey border.
	 */
	private void setValues(PdfPTable table, String text, int alignment,com.itextpdf.text.Font font) {
		PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
		cell.setHorizontalAlignment(alignment);
		cell.setMinimumHeight(25.0f);
		cell.setBorderColor(new BaseColor(160, 160, 160));
		cell.setBorderWidth(0.5f);
		table.addCell(cell);

	}

	/**
	 * Opens the saved PDF in a viewer at once with FLAG_ACTIVITY_NO_HISTORY, then posts
	 * notification id 1, which opens the same file when tapped. Because the id is fixed, each new
	 * PDF's notification replaces the last one.
	 */
	public void notifyUser(String serviceName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Kestrel Receipts/" + serviceName);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder b = new NotificationCompat.Builder(context);
		// The later setDefaults call replaces DEFAULT_ALL, so the notification uses only sound and
		// lights, plus the explicit vibration pattern.
		b.setAutoCancel(true)   
				.setDefaults(Notification.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("Pdf generated")
				.setContentTitle("PDF has been saved into SD card in folder Kestrel Receipts")
				.setContentText("")
		        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
				.setContentIntent(contentIntent)
				.setContentInfo("Info");


		// Waits 500 ms, then vibrates for 1000 ms.
		b.setVibrate(new long [] {500,1000});

		Notification note=b.build();
		note.defaults |= Notification.DEFAULT_SOUND;
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1, b.build());
	}

	// For pdf printing code end here

	
	
	private Bitmap getImageFromAssetsFile(String fileName)
	{
	    // Returns null if the asset cannot be opened or decoded; initialzeComponent checks for
	    // null before using the result.
	    Bitmap image = null;
	    AssetManager am = getResources().getAssets();
	    try
	    {
	        InputStream is = am.open(fileName);
	        image = BitmapFactory.decodeStream(is);
	        is.close();
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }
	    
	    return image;
	}
}
