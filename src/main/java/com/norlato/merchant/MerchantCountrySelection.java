/*
 * Lets the merchant pick a country and starts the matching login, or goes straight to a home
 * screen when a session exists. On create, a STATUS preference of "loggedin" opens MainActivity
 * and "loggedin_ke" opens KenyaMainActivity; the picker layout is set in every case. indiaLogin
 * and kenyaLogin each write a country_code into the shared JSON object and start NorlaToMerchant
 * in a new task, passing that JSON as the "country" extra.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.SharedPrefencesVariable;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantCountrySelection extends Activity  {

	ImageButton india_tv;
	ImageButton kenya_tv;
	/**
	 * Reused across taps; put replaces country_code, so the extra carries only the last choice,
	 * for example {"country_code":"UP_KE"}.
	 */
	JSONObject jFinal=new JSONObject();
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Checked before the layout is set, so a saved session skips the picker; any other status
        // leaves it shown.
        if(SharedPrefencesVariable.loadSavedPreferences(getApplicationContext(), "STATUS").equals("loggedin"))
		{
        	LogClass.i("SharedPrefences!!!!!!!!!", "logged in");
			navigateToHome();
		}else if(SharedPrefencesVariable.loadSavedPreferences(getApplicationContext(), "STATUS").equals("loggedin_ke"))
		{
			LogClass.i("SharedPrefences!!!!!!!!!", "logged in");
			navigateToKenyaHome();
		}
		
        setContentView(R.layout.merchantcountryselection);
        
        india_tv =(ImageButton) findViewById(R.id.india_id);
        kenya_tv =(ImageButton) findViewById(R.id.kenya_id);
      
      
        }
    
    public void indiaLogin(View view) {
		 System.out.println("in india_login");
			String countrycode="UP_IN";		
			
			try {
				jFinal.put("country_code", countrycode);
				
				Intent loginIntent = new Intent(getApplicationContext(), NorlaToMerchant.class);
				 // CLEAR_TASK together with NEW_TASK clears the current task, so back from the
				 // login screen does not return here.
				 loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				 
				 loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);					 
				 loginIntent.putExtra("country", jFinal.toString());				
				 startActivity(loginIntent);
					
			} catch (JSONException e) {			
				e.printStackTrace();
			}
		 
	 }
    public void kenyaLogin(View view) {		
		 System.out.println("in kenya_login");
			String countrycode="UP_KE";		
			
			try {
				jFinal.put("country_code", countrycode);
				
				Intent loginIntent = new Intent(getApplicationContext(), NorlaToMerchant.class);
				 loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				 
				 loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);	
				 loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				 
				 loginIntent.putExtra("country", jFinal.toString());
				 
				 startActivity(loginIntent);
					
			} catch (JSONException e) {			
				e.printStackTrace();
			}		 
	 }
    
	 public void navigateToHome() {
     	Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
     	// CLEAR_TOP reuses an existing MainActivity in the task and removes the activities above
     	// it.
     	homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	startActivity(homeIntent);
 	 }
	 
	 public void navigateToKenyaHome() {
	     	Intent homeIntent = new Intent(getApplicationContext(), KenyaMainActivity.class);
	     	homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	     	startActivity(homeIntent);
	 	 }
  
    
}
