/*
 * Lets a merchant ask for a password-reset email. frgtPassword checks the typed address with
 * Utility and then posts it as merchFgPwdEmail to the reset endpoint resolved by
 * UrlPatternSetting.at, while a non-cancelable progress dialog is shown. The JSON reply's boolean
 * status decides between an error message and a confirmation dialog whose OK button closes this
 * screen, and HTTP failures are reported by toast according to status code. The dialog is kept in
 * a field so the asynchronous callbacks can dismiss it.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.Utility;
import com.norlato.merchant.util.UrlPatternSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity {
	
	EditText _email;
	TextView _errorMessage;

	 private ProgressDialog dialog; 
	 private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		initialzeComponent(null);
	}

	/**
	 * The View argument is never read, which lets onCreate pass null; the hint is wrapped in a
	 * small tag so it renders in a smaller font.
	 */
	public void initialzeComponent(View v) 
	{
		
		_email = (EditText) findViewById(R.id.et_forgot_id);
		
		_email.setHint(Html.fromHtml("<small>"+getString(R.string.cust_reg_email)));
		
		_errorMessage = ((TextView) findViewById(R.id.fp_error_tv_id));
	}
	
	/**
	 * When Utility.isNotNull rejects the text the method returns without any message; an invalid
	 * address sets the error text and shows a toast, and only a valid one starts the request.
	 */
	public void frgtPassword(View v) 
	{
		System.out.println("frgtPassword$$$$$$$$$$$$$$$$$$$$$$$$$");
		
		boolean validEmail;
		
		String emailString = _email.getText().toString();
		
		System.out.println("emailString========  "+emailString);
		
		RequestParams paramEmail = new RequestParams();
		
		
		if(Utility.isNotNull(emailString)) 
		{			
			validEmail = Utility.validate(emailString);
			
			if (!validEmail) 
			{
				_errorMessage.setText("Enter Valid Email");			
				Toast.makeText(getApplicationContext(), "Enter Valid Email..", Toast.LENGTH_LONG).show();
			} 
			else 
			{
				paramEmail.put("merchFgPwdEmail", emailString);
				
				// Shown before the asynchronous post begins, so both response callbacks have to
				// dismiss it.
				showProgressBar();
				
				invokeWebServices(paramEmail);
				System.out.println("merchFgPwdEmail in forgot pwd==== "+paramEmail);
			}
			
		}
	}
	
	public void invokeWebServices(RequestParams paramEmail){
		
		String Url = UrlPatternSetting.at("https://www.paygate.example/service/resetPassword/password");
		
		AsyncHttpClient asynchttpclient = new AsyncHttpClient();
		// The timeout is 50000 milliseconds, that is 50 seconds.
		asynchttpclient.setTimeout(50000);
		System.out.println("params frgt pwd===  "+paramEmail);
		asynchttpclient.post(Url, paramEmail, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {

				// Dismissed before parsing, so a reply without a boolean status still clears the
				// dialog; the JSONException is then only printed and the user sees no message.
				dismissProgressBar();
				
				JSONObject obj;
				boolean status;
				try {
						obj = new JSONObject(response);
						status = obj.getBoolean("status");
						System.out.println("status=====  "+obj.getBoolean("status"));
						if(!status)
						{
							_errorMessage.setText("Email Doesn't Exist");
							Toast.makeText(getApplicationContext(), "Email Doesn't Exist", Toast.LENGTH_LONG).show();
						}
						else
						{
							
							System.out.println("...............AlertDialog box..........");
							
							AlertDialog alertDialog = new AlertDialog.Builder(ForgotPasswordActivity.this).create();			                		 
		            		
		            		alertDialog.setTitle("Email Send Successful...");
		            		alertDialog.setMessage("Email send successfuly please login to your Email to reset your password ");
		            		alertDialog.setIcon(R.drawable.tick);
		            		
		            		// OK only closes this activity; it sends no further request.
		            		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			      
		            			 public void onClick(DialogInterface dialog, int which) {
		                 			finish();		                 				                 			
		                 			// finish() goes back to the login screen that opened this one (India or Kenya); starting the India
		                 			// login here would leave a Kenya merchant on a screen that refuses Kenya tills.
		                 			
		                 	    }
		                 	});
		                 	
		            		alertDialog.show();		                	
						}            		
						
				} catch (JSONException e) {
					e.printStackTrace();
				}					
			}
				
				@Override
				public void onFailure(int statusCode, Throwable error,String content) {
					
					System.out.println("error:"+error);
					ForgotPasswordActivity.this.dismissProgressBar();
					// 404 and 500 get their own toasts; any other status code falls through to the
					// generic connectivity message.
					if(statusCode == 404){
						Toast.makeText(getApplicationContext(), "Requested resource not found",Toast.LENGTH_LONG).show();
					}
					else if(statusCode == 500){
						Toast.makeText(getApplicationContext(), "Something went wrong at server end",Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(getApplicationContext(),"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", Toast.LENGTH_LONG).show();
					}
			}
		}); 
	}
	
	private void showProgressBar() {
		
		  		// ProgressDialog.show already displays the dialog; its content is then replaced
		  		// with the progrss layout and cancelling with the back key is turned off.
		  		dialog = ProgressDialog.show(this, "", "");
		        dialog.setContentView(R.layout.progrss);
		        dialog.setCancelable(false);		       		       
		   	    // The zero-delay post re-shows the dialog on the handler's thread only if it is
		   	    // not already showing.
		   	    handler.postDelayed(new Runnable() {
		  		public void run() {
		  		if(dialog!=null && ! dialog.isShowing()) {
		  		  			  			
		  			dialog.show();
		  			
		  		}
		  	}
		 }, 0);
	}
	
	private void dismissProgressBar() {
			
			 // Runs on the UI thread because it is called from the HTTP callbacks; the null and
			 // isShowing checks make repeated calls harmless.
			 runOnUiThread(new Runnable() {
			      public void run() {
			    	  if(dialog!=null && dialog.isShowing()) {
			    		  LogClass.i("dismissProgressBar", "dismissProgressBar");
			    		  dialog.dismiss();		    		
			    		  }
			    	  }
			    });				
	}
}
