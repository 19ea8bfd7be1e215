/*
 * Runs a two-step wallet money transfer from a fragment: a lookup request checks the receiving
 * wallet, and only if the server raises none of three known problems is a payment request sent.
 * Each step builds an XML request through CommonFile, shifts every character by a repeating key,
 * writes the result to a private app file, and starts a background task that uploads that file and
 * shifts the reply back before parsing it. The transfer details come in as JSON in the fragment
 * arguments and are kept in string fields that both requests read. Either task ends on a dialog, a
 * status screen, or the failure screen built by transactionFailed.
 */
package com.norlato.merchant.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norlato.merchant.CommonFile;
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.KenyaTransactionFailActivity;
import com.norlato.merchant.KenyaWalletTransferMoneyStatus;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class KenyaTransferMoneyFragment extends BaseFragment {
	
	/**
	 * Holds the last decoded server reply from either task; it is static, so every instance of
	 * this fragment shares and overwrites it.
	 */
	public static String xmlresponse = "";
	/**
	 * Name of the private request file: payNow and confirmWalletPayment write it, and both tasks
	 * upload it, so each new request replaces the previous one.
	 */
	public static String fileName = "MyFile_b.txt";
	
	EditText _customerWalletNumber, _otpET;
	Button _payBt, _walletErrorOkButton;
	private RadioGroup accountTypeRG;
	private RadioButton merchantRB, customerRB;
	
	/**
	 * Transfer details parsed from the argument JSON, plus _accountType, which is recomputed from
	 * the radio group before each request.
	 */
	String _accountType, _serviceName, _serviceId,  _amount, _categoryName, _customerNumber, 
			_myWalletNo, _serviceCharge, _senderAcctype, _identType, _identNum, _countryCode, _otp;
	
	KenyaMainActivity activity;
	
	TextView _otpErrorTV, _walletErrorTV;
	
	Bundle bundle = null;
	
	Context context;

	
	/**
	 * The given context is used later by the reply handlers, both to open the "merchant"
	 * preferences and to build the restart intents.
	 */
	public KenyaTransferMoneyFragment(KenyaMainActivity activity, Context context) {
		System.out.println("Inside KenyaTransferMoneyFragment");
		this.activity = activity;
		this.context = context;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read here so that initialzeComponent, called next, can parse the transfer details from
		// it.
		bundle = this.getArguments();	
		View v = inflater.inflate(R.layout.kenya_transfer_money_fragment, container, false);
		initialzeComponent(v);
		return v;
	}

	public void initialzeComponent(View v) {
		_customerWalletNumber = (EditText) v.findViewById(R.id.customer_number_id);
		accountTypeRG = (RadioGroup) v.findViewById(R.id.accountType_id);
		merchantRB = (RadioButton) v.findViewById(R.id.wallet_merchant_id);
		customerRB = (RadioButton) v.findViewById(R.id.wallet_customer_id);
		_payBt = (Button)v.findViewById(R.id.pay_now_button);
		
		// With no arguments, every transfer field stays null, and a null value goes into each
		// request map.
		if(bundle != null) {
			
			String jsonString = bundle.getString("confirm_transfer_details");
			System.out.println("jsonString== "+jsonString );
			try {
				// getString throws on the first missing key, so the fields after it stay null; for
				// example, if "svc_charges" is absent, _countryCode and _senderAcctype are never
				// set.
				JSONObject obj = new JSONObject(jsonString);
				_serviceName = obj.getString("serviceName");
				_serviceId = obj.getString("serviceId");
				_amount = obj.getString("amount");
				_categoryName = obj.getString("category");
				_customerNumber = obj.getString("userIdentNum");
				_myWalletNo = obj.getString("myWallet");
				_identType = obj.getString("_identityType");
				_identNum = obj.getString("_identNumber");
				_serviceCharge = obj.getString("svc_charges");
				_countryCode = obj.getString("country_code");
				_senderAcctype = obj.getString("accountType");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		_payBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception that escapes payNow is only logged, so a bad click never ends the
				// activity.
				try {
					payNow(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
		
	/**
	 * Starts step one, a WalletInfo lookup for the wallet typed by the user; the reply handler
	 * decides whether step two runs.
	 */
	public void payNow(View v) {
		
		int selectedAccountID = accountTypeRG.getCheckedRadioButtonId();
		String recieverWalletNumber = _customerWalletNumber.getText().toString();
		
		// Any state other than the merchant button being checked, including no selection at all,
		// sends "Customer".
		if(selectedAccountID == merchantRB.getId()){
			_accountType = "Merchant";
		} else{
			_accountType = "Customer";
		}
				
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("methodName", "WalletInfo");
		params.put("dbCountry", _countryCode);
		params.put("serviceName", _serviceName);	
		params.put("accType", _accountType);
		params.put("benWallet", recieverWalletNumber);
		params.put("userIdentNumber", _customerNumber);
		
		CommonFile xmlFile = new CommonFile();
        String returnXml = xmlFile.makingofXML(params);
        System.out.println("returnXml====== "+returnXml);
        
        try {  	
         	
        	String key="YOUR_CIPHER_KEY";
        	
        	// The same key shift is applied again in confirmWalletPayment, and the tasks undo it
        	// character by character, so all three loops must use the same key and the same
        	// indexing.
        	char[] finalstrarr = returnXml.toCharArray();
        	int i,x;

			StringWriter outputstringWriter = new StringWriter();	

			System.out.print("a.........");
			
			// MODE_PRIVATE truncates the file, so a file left from an earlier request never leaks
			// into this one.
			OutputStream outputStream =	getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
			
			// Shift each character by the key before writing the request file
			for(i=0;i<returnXml.length();i++){
			    	
			    	// The key repeats: with a four-character key, position 5 uses key character 1,
			    	// and a character code of 60 plus a key code of 50 is stored as 110.
			    	finalstrarr[i]=(char) (returnXml.charAt(i) + key.charAt(i % (key.length())) );
			    	
			    	x = returnXml.charAt(i) + key.charAt(i % (key.length()));	  
			    
					outputstringWriter.append((char)x);
					// OutputStream.write(int) keeps only the low eight bits of each shifted code,
					// so the file holds one byte per character.
					outputStream.write((int)x);
								
			    }   
			
			String outStringdata = outputstringWriter.toString();
			System.out.println("encrypt ho gai hai maje karo ==== "+outStringdata);
			// The file must be closed before the task starts, because the task uploads the file
			// rather than the string it is given.
			outputStream.close();
        	
        	new ConfirmPaymentTask().execute(outStringdata);	
         	
		} catch (Exception e) {
			e.printStackTrace();
		}     
	}
	
	/**
	 * Uploads the WalletInfo request and turns the reply into either an error dialog or the
	 * payment step.
	 */
	class ConfirmPaymentTask extends AsyncTask<String, String, String>{
		
		int xvalue;
		/**
		 * Both tasks post to this same endpoint; the server reads the method name inside the XML
		 * to tell the requests apart.
		 */
		String url = UrlPatternSetting.at("https://payments.example/pos/uploadPos");
		/**
		 * Resolves to the file that payNow writes through openFileOutput, since both refer to the
		 * app's private files directory and the same name.
		 */
		File file = new File(getActivity().getFilesDir(), "MyFile_b.txt");
		String strResponse = null;
		String key="YOUR_CIPHER_KEY";
		
		@Override
		protected void onPreExecute() {
			showProgressBar();
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			try {
				System.out.println("2.............");
				// Create a new HttpClient and Post Header
		        HttpClient httpclient = new DefaultHttpClient();
		        HttpPost httppost = new HttpPost (url);			        
		       
		        try {
		        	
		           System.out.println("3..............");	 
		            MultipartEntity entity = new MultipartEntity();
					 
		            // The whole request file is sent as one multipart part named "fileUpload".
		            ContentBody cbFile = new FileBody(file, "application/text");		        	
		           
		        	entity.addPart("fileUpload", cbFile);
		           
		            httppost.setEntity(entity);
		            
		            HttpResponse response = httpclient.execute(httppost);
		            
		            StatusLine line = response.getStatusLine();
		            System.out.println(line.getStatusCode());
		            BasicResponseHandler responseHandler = new BasicResponseHandler();
		            System.out.println("response== "+response);
		            if(response != null){
		              try {
		            	  System.out.println("4..............");
		            	
		            	  System.out.println("5..............");
		            	  // BasicResponseHandler returns the body as a string and throws
		            	  // HttpResponseException when the status is 300 or above, which leads to
		            	  // the failure screen.
		            	  strResponse = responseHandler.handleResponse(response);
		            	  
		              } catch (HttpResponseException e) {
		            	  dismissProgressBar();
		            	  System.out.println("6..............");
		            	  e.printStackTrace();
		            	  transactionFailed();
		            	  return "FAILED";
		              } catch (IOException e) {
		            	  dismissProgressBar();
		            	  System.out.println("7..............");
		            	  e.printStackTrace();
		            	  transactionFailed();
		            	  return "FAILED";
		              }
		            }		            
		            Log.e("WCFTEST", "WCFTEST ********** Response"+strResponse);
		            
		        } catch (Exception e) {
		        	dismissProgressBar();
		        	System.out.println("8..............");
		      	    e.printStackTrace();
		      	    transactionFailed();
		      	    return "FAILED";
		        }
		        
		        
				// If strResponse is still null, toCharArray throws, and the outer catch sends the
				// user to the failure screen.
				char[] finalstrarr = strResponse.toCharArray();
				int i;
				
	    		StringWriter outputstringWriter = new StringWriter();	
	    	
				// Undo the key shift applied to the response
				for(i=0;i<strResponse.length();i++)
				    {	
					    // This reverses the shift made in payNow: 110 minus the same key code 50
					    // gives back 60 at the same index.
					    finalstrarr[i]=(char) (strResponse.charAt(i) - key.charAt(i % (key.length())) );
				    	xvalue = strResponse.charAt(i) - key.charAt(i % (key.length()));	  
				    	outputstringWriter.append((char)xvalue);	
				    }
				xmlresponse = outputstringWriter.toString();
				
				System.out.println("decrypted ==== "+xmlresponse);
		        	        		        
		        CommonFile parseXml = new CommonFile();
		        // A reply without a "status" entry makes the get below return null and throw; the
		        // outer catch then runs transactionFailed.
		        Hashtable<String, String> parsedXml = parseXml.parsingXml(xmlresponse);
		        
		        JSONObject jFinal = new JSONObject();
		        
		        System.out.println("parsedXml== "+parsedXml);
		       
		      	if(parsedXml.get("status").equals("Invalid A/c Number")){
		      					      		
		      		// Dialogs must be built on the UI thread, while this method runs on a
		      		// background thread.
		      		getActivity().runOnUiThread(new Runnable() {
	    				
			      		public void run(){

	    					final Dialog myDialog = new Dialog(getActivity());
							myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
							
							// The dialog cannot be cancelled, so its OK button is the only way
							// out; that button restarts KenyaMainActivity in a cleared task.
							myDialog.setCancelable(false);
							myDialog.setTitle("Invalid A/C Number");
							_walletErrorTV = (TextView)myDialog.findViewById(R.id.error_wallet_msg_id);
							_walletErrorOkButton = (Button)myDialog.findViewById(R.id.wallet_ok_button_id);
						
							
							_walletErrorOkButton.setOnClickListener(new View.OnClickListener() 
				        	{
				            	public void onClick(View v) 
				            	{			
				            		Intent intent = new Intent(context, KenyaMainActivity.class);
		     		               	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     		               	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		     		               	startActivity(intent);
				            	}
				        	});		     								    		        				      		      		        				
		      			
							myDialog.show();	      					     		      	
			      		}
		      		});
		       	
		       		// "SUCCESS" here means the dialog was shown, and onPostExecute then hides the
		       		// progress bar while the dialog stays open.
		       		return "SUCCESS";
		      		
		       	}else if(parsedXml.get("status").equals("Wallet Not Active")){
			      		
			      	getActivity().runOnUiThread(new Runnable() {
	    				
			      		public void run(){

	    					final Dialog myDialog = new Dialog(getActivity());
							myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
							
							myDialog.setCancelable(false);
							myDialog.setTitle("Wallet is not active");
							_walletErrorTV = (TextView)myDialog.findViewById(R.id.error_wallet_msg_id);
							_walletErrorOkButton = (Button)myDialog.findViewById(R.id.wallet_ok_button_id);
						
							// Unlike the "Invalid A/c Number" branch, this branch and the next one
							// replace the layout's message text.
							_walletErrorTV.setText("Wallet is not active. Please verify KYC to activate wallet.");
							
							_walletErrorOkButton.setOnClickListener(new View.OnClickListener() 
				        	{
				            	public void onClick(View v) 
				            	{			
				            		Intent intent = new Intent(context, KenyaMainActivity.class);
		     		               	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     		               	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		     		               	startActivity(intent);
				            	}
				        	});		     								    		        				      		      		        				
		      			
							myDialog.show();	      					     		      	
			      		}
		      		});
		       	
		       		return "SUCCESS";
		      		
		       	}else if(parsedXml.get("status").equals("Not Enough Till Bal")){
			      		
			      	getActivity().runOnUiThread(new Runnable() {
	    				
			      		public void run(){

	    					final Dialog myDialog = new Dialog(getActivity());
							myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
							
							myDialog.setCancelable(false);
							myDialog.setTitle("Insufficient Float Amount");
							_walletErrorTV = (TextView)myDialog.findViewById(R.id.error_wallet_msg_id);
							_walletErrorOkButton = (Button)myDialog.findViewById(R.id.wallet_ok_button_id);
						
							_walletErrorTV.setText("Insufficient Float Amount. Please recharge your account.");
							_walletErrorOkButton.setOnClickListener(new View.OnClickListener() 
				        	{
				            	public void onClick(View v) 
				            	{			
				            		Intent intent = new Intent(context, KenyaMainActivity.class);
		     		               	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     		               	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		     		               	startActivity(intent);
				            	}
				        	});		     								    		        				      		      		        				
		      			
							myDialog.show();	      					     		      	
			      		}
		      		});
		       	
		       		return "SUCCESS";
		      		
		       	}else{			      					      						
								      						
					View v = null;			
					// Calls step two directly from this background thread, with a null view;
					// confirmWalletPayment does not use its argument.
					confirmWalletPayment(v);
				
					// "PAYING" keeps the progress bar on screen while the payment task runs.
					return "PAYING";
				
		      	}				        
        
			} catch (Exception e) {
				dismissProgressBar();
				e.printStackTrace();
				transactionFailed();
			}	
			
			// Reached only after the outer catch has already opened the failure screen.
			return "SUCCESS";
		}

		@Override
		protected void onPostExecute(String result) {
			// After "PAYING" the payment task goes on and dismisses the progress bar itself.
			if (!result.equals("PAYING")) {
				dismissProgressBar();
			}
		}
	}
				
	/**
	 * Step two builds the WalletPayment request from the stored transfer fields and the current
	 * inputs, writes it to the shared request file, and starts ConfirmWalletPaymentTask.
	 */
	public void confirmWalletPayment(View view) {

		System.out.println("inside confirmWalletPayment");
		
		String recieverWalletNumber = _customerWalletNumber.getText().toString();
						
		SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("merchant",Context.MODE_PRIVATE);
		
		String tillAmoumt = pref.getString("till_float", "");
		
		System.out.println("tillAmoumt== "+tillAmoumt);
		
		// A missing or non-numeric till_float makes parseDouble throw outside this method's try
		// block, and the exception reaches the caller's outer catch, which runs transactionFailed.
		double _tillAmt = Double.parseDouble(tillAmoumt);
		
		int selectedAccountID = accountTypeRG.getCheckedRadioButtonId();
		
		if(selectedAccountID == merchantRB.getId()){
			_accountType = "Merchant";
		} else{
			_accountType = "Customer";
		}
		
		System.out.println("_tillAmt= "+_tillAmt);
				
		// The till code is read from the same "merchant" preferences that the payment task later
		// updates.
		String _tilCode = pref.getString("till_code", "");
	
		String _tillPass = pref.getString("till_password", "");

		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("methodName", "WalletPayment");
		params.put("dbCountry", _countryCode);
		params.put("serviceName", _serviceName);	
		params.put("tillCode", _tilCode);
		params.put("serviceId", _serviceId);
		params.put("amount", _amount);	
		params.put("serviceCharge", _serviceCharge);
		params.put("userIdentNumber", _customerNumber);
		// accType carries the sender's account type from the arguments, while OthAccType below
		// carries the receiver type chosen in the radio group.
		params.put("accType", _senderAcctype);
		params.put("myWallet", _myWalletNo);	
		params.put("identNumber", _identNum);
		params.put("userIdentType", _identType);
		params.put("benWallet", recieverWalletNumber);
		params.put("OthAccType", _accountType);
		
		System.out.println("params== "+params);
		
		CommonFile xmlFile = new CommonFile();
        String returnXml = xmlFile.makingofXML(params);
        System.out.println("returnXml====== "+returnXml);
        try {  	
         	
        	String key="YOUR_CIPHER_KEY";
        	
        	char[] finalstrarr = returnXml.toCharArray();
        	int i,x;

			StringWriter outputstringWriter = new StringWriter();	

			System.out.print("a.........");
			
			OutputStream outputStream =	getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
			
			// Shift each character by the key before writing the request file
			for(i=0;i<returnXml.length();i++){
			    	
			    	finalstrarr[i]=(char) (returnXml.charAt(i) + key.charAt(i % (key.length())) );
			    	
			    	x = returnXml.charAt(i) + key.charAt(i % (key.length()));	  
			    
					outputstringWriter.append((char)x);
					outputStream.write((int)x);
								
			    }   
			
			String outStringdata = outputstringWriter.toString();
			System.out.println("encrypt ho gai hai maje karo ==== "+outStringdata);
			outputStream.close();
        	
        	// As in payNow, the file is closed before the task starts, because the task uploads
        	// that file.
        	new ConfirmWalletPaymentTask().execute(outStringdata);	
         	
		} catch (Exception e) {
			e.printStackTrace();
		}     

	}
	
	/**
	 * Uploads the WalletPayment request, stores the new till balance, and opens the status screen
	 * for the success, failed and pending outcomes.
	 */
	class ConfirmWalletPaymentTask extends AsyncTask<String, String, String>{
		int xvalue;

		String url = UrlPatternSetting.at("https://payments.example/pos/uploadPos");
		File file = new File(getActivity().getFilesDir(), "MyFile_b.txt");
		String strResponse = null;
		String key="YOUR_CIPHER_KEY";

		/**
		 * Nothing is shown here, because the progress bar from ConfirmPaymentTask is still visible
		 * after its "PAYING" result.
		 */
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			try {
				System.out.println("2.............");
				// Create a new HttpClient and Post Header
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost (url);			        

				try {

					System.out.println("3..............");	 
					MultipartEntity entity = new MultipartEntity();

					ContentBody cbFile = new FileBody(file, "application/text");		        	

					entity.addPart("fileUpload", cbFile);

					httppost.setEntity(entity);

					HttpResponse response = httpclient.execute(httppost);

					StatusLine line = response.getStatusLine();
					System.out.println(line.getStatusCode());
					BasicResponseHandler responseHandler = new BasicResponseHandler();
					System.out.println("response== "+response);
					if(response != null){
						// Once any response has arrived, the bar is hidden before the body is
						// read; the catch blocks below hide it again.
						dismissProgressBar();
						try {
							System.out.println("4..............");
																		
							System.out.println("5..............");
							strResponse = responseHandler.handleResponse(response);

						} catch (HttpResponseException e) {
							dismissProgressBar();
							System.out.println("6..............");
							e.printStackTrace();
							transactionFailed();
							return "FAILED";
						} catch (IOException e) {
							dismissProgressBar();
							System.out.println("7..............");
							e.printStackTrace();
							transactionFailed();
							return "FAILED";
						}
					}		            
					Log.e("WCFTEST", "WCFTEST ********** Response"+strResponse);

				} catch (Exception e) {
					dismissProgressBar();
					System.out.println("8..............");
					e.printStackTrace();
					transactionFailed();
					return "FAILED";
				}


				// As in the first task, a null body throws here and the outer catch shows the
				// failure screen.
				char[] finalstrarr = strResponse.toCharArray();
				int i;

				StringWriter outputstringWriter = new StringWriter();	

				// Undo the key shift applied to the response
				for(i=0;i<strResponse.length();i++)
				{	
					finalstrarr[i]=(char) (strResponse.charAt(i) - key.charAt(i % (key.length())) );
					xvalue = strResponse.charAt(i) - key.charAt(i % (key.length()));	  
					outputstringWriter.append((char)xvalue);	
				}
				// Overwrites the shared static field that still holds the WalletInfo reply.
				xmlresponse = outputstringWriter.toString();

				System.out.println("decrypted ==== "+xmlresponse);

				CommonFile parseXml = new CommonFile();
				Hashtable<String, String> parsedXml = parseXml.parsingXml(xmlresponse);

				JSONObject jFinal = new JSONObject();
				
				System.out.println("parsedXml wallet make payment== "+parsedXml);			
				
				// Success, failure and pending are handled the same way; only the status text
				// passed on to the status screen differs.
				if(parsedXml.get("status").equals("Transaction Success")){
									
					// The reply's available till balance replaces the stored till_float; a reply
					// without that entry has get return null, so the stored value is replaced with
					// null.
					String txn_till_amount = parsedXml.get("tillAvalBalance");
					
					SharedPreferences pref = context.getSharedPreferences("merchant",Context.MODE_PRIVATE);
					
					String tillAmoumt = pref.getString("till_float", "");
																	
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("till_float", txn_till_amount);  
					// apply writes the change in the background, so the new value can be read
					// right away from this same SharedPreferences object.
					editor.apply();
										
					String txn_amount = parsedXml.get("amount");
					String txn_status = parsedXml.get("status");
					String txn_id = parsedXml.get("txn ref id");
					String txn_date = parsedXml.get("date");				
					String holderName = parsedXml.get("a/c of");
					String sender = parsedXml.get("a/c from");
					String reciever = parsedXml.get("a/c to");
					String totalBalance = parsedXml.get("total balance");
					String serviceName = parsedXml.get("service name");
					
					jFinal.put("txnStatus", txn_status);
					jFinal.put("txnId", txn_id);
					jFinal.put("txnDate", txn_date);
					jFinal.put("txnAmount", txn_amount);
					jFinal.put("holderName", holderName);
					jFinal.put("sender", sender);
					jFinal.put("reciever", reciever);
					jFinal.put("totalBalance", totalBalance);
					jFinal.put("serviceName", serviceName);
					
					Intent intent = new Intent(getActivity(), KenyaWalletTransferMoneyStatus.class);
					intent.addCategory(Intent.CATEGORY_HOME);
					// NEW_TASK together with CLEAR_TASK removes the current back stack, so the
					// user cannot return to this fragment with Back.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// The status screen receives the reply fields as one JSON string under
					// "transactionStatus"; entries that are missing from the reply are left out of
					// it, because JSONObject.put with a null value removes the key.
					intent.putExtra("transactionStatus", jFinal.toString());
					startActivity(intent);
												
					return "SUCCESS";
					
				}else if(parsedXml.get("status").equals("Transaction Failed")){
					
					String txn_till_amount = parsedXml.get("tillAvalBalance");
					
					SharedPreferences pref = context.getSharedPreferences("merchant",Context.MODE_PRIVATE);
					
					String tillAmoumt = pref.getString("till_float", "");
																	
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("till_float", txn_till_amount);  
					editor.apply();
										
					String txn_amount = parsedXml.get("amount");
					String txn_status = parsedXml.get("status");
					String txn_id = parsedXml.get("txn ref id");
					String txn_date = parsedXml.get("date");				
					String holderName = parsedXml.get("a/c of");
					String sender = parsedXml.get("a/c from");
					String reciever = parsedXml.get("a/c to");
					String totalBalance = parsedXml.get("total balance");
					String serviceName = parsedXml.get("service name");
					
					jFinal.put("txnStatus", txn_status);
					jFinal.put("txnId", txn_id);
					jFinal.put("txnDate", txn_date);
					jFinal.put("txnAmount", txn_amount);
					jFinal.put("holderName", holderName);
					jFinal.put("sender", sender);
					jFinal.put("reciever", reciever);
					jFinal.put("totalBalance", totalBalance);
					jFinal.put("serviceName", serviceName);
					
					Intent intent = new Intent(getActivity(), KenyaWalletTransferMoneyStatus.class);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("transactionStatus", jFinal.toString());
					startActivity(intent);
										
					return "SUCCESS";
					
				}else if(parsedXml.get("status").equals("Transaction Pending")){
									
					String txn_till_amount = parsedXml.get("tillAvalBalance");
					
					SharedPreferences pref = context.getSharedPreferences("merchant",Context.MODE_PRIVATE);
					
					String tillAmoumt = pref.getString("till_float", "");
																	
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("till_float", txn_till_amount);  
					editor.apply();
										
					String txn_amount = parsedXml.get("amount");
					String txn_status = parsedXml.get("status");
					String txn_id = parsedXml.get("txn ref id");
					String txn_date = parsedXml.get("date");				
					String holderName = parsedXml.get("a/c of");
					String sender = parsedXml.get("a/c from");
					String reciever = parsedXml.get("a/c to");
					String totalBalance = parsedXml.get("total balance");
					String serviceName = parsedXml.get("service name");
					
					jFinal.put("txnStatus", txn_status);
					jFinal.put("txnId", txn_id);
					jFinal.put("txnDate", txn_date);
					jFinal.put("txnAmount", txn_amount);
					jFinal.put("holderName", holderName);
					jFinal.put("sender", sender);
					jFinal.put("reciever", reciever);
					jFinal.put("totalBalance", totalBalance);
					jFinal.put("serviceName", serviceName);
					
					Intent intent = new Intent(getActivity(), KenyaWalletTransferMoneyStatus.class);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("transactionStatus", jFinal.toString());
					startActivity(intent);
										
					return "SUCCESS";
					
				}
				else{
					
					// Any other status text, including a new one from the server, is treated as a
					// failed transaction.
					dismissProgressBar();
					System.out.println("NO ANY TRANSACTIOn.............");
					transactionFailed();
										
				}				        

			} catch (Exception e) {
				dismissProgressBar();
				e.printStackTrace();
				transactionFailed();
			}	
			
			// Reached after the unknown-status branch or after the outer catch, both of which have
			// already opened the failure screen.
			return "SUCCESS";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs for every result, because this task has no follow-up step to keep the bar on
			// screen.
			dismissProgressBar();		
		}
	}

	/**
	 * Both tasks call this from their background threads after an error; it passes the operator,
	 * the receiving wallet and the amount to KenyaTransactionFailActivity.
	 */
	public void transactionFailed()	{
		
		System.out.println("inside transaction failed method");
		
		System.out.println("_optrName== "+_serviceName);
		
		String recieverWalletNumber = _customerWalletNumber.getText().toString();
			
		// If put throws, the error is only logged and the screen still opens with the keys added
		// so far.
		JSONObject jFinal = new JSONObject();
		try {
			jFinal.put("txnOperator", _serviceName);
			jFinal.put("txnMob", recieverWalletNumber);
			jFinal.put("txnAmount", _amount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Intent i = new Intent(getActivity(), KenyaTransactionFailActivity.class);
		i.addCategory(Intent.CATEGORY_HOME);
		// Clears the task, as the status screen does, so the failed transfer cannot be reached
		// again with Back.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("transactionStatus", jFinal.toString());
		startActivity(i);	
	}	
}
