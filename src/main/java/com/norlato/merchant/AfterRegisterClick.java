/*
 * Takes the merchant's phone, email, name, state and city from the launching intent, sends them as
 * a registration request and logs whether registration succeeded. onCreate copies the extras into
 * static fields and then calls makeRegisterXml. makeRegisterXml builds XML from those fields
 * through CommonFile, writes a character-shifted copy to a private file, has CommonFile post that
 * file and parses the reply's status. The static fields are the only link between the two methods,
 * so they must be set before makeRegisterXml runs.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.io.OutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Hashtable;

public class AfterRegisterClick extends Activity {
	
	/**
	 * Static, so the fields keep the last registration's values across instances; onCreate
	 * overwrites all five from the intent before makeRegisterXml reads them.
	 */
	public static String mob = "";
	public static String email ="";
	public static String state ="";
	public static String city ="";
	public static String name = "";
	
	/**
	 * PostRequest is given this same name to read the shifted request back from the app's files
	 * directory.
	 */
	public static String fileName = "MyFile_b.txt",xmlresponse ="";
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_register_click);
		
		mob = getIntent().getStringExtra("MerchNum");
		email = getIntent().getStringExtra("MerchEmail");
		name = getIntent().getStringExtra("MerchName");
		state = getIntent().getStringExtra("MerchState");
		city = getIntent().getStringExtra("MerchCity");
		// Returns 0 only for a "Register Success" reply; an empty field, any other status or any
		// exception gives 1.
		int result = makeRegisterXml();
		if(result == 0){
			  System.out.println("XML and TRX DONE");
		}else{
		 System.out.println("Sorry na HO payGA");
		 
	  }
		
	}
		
	public int makeRegisterXml(){
		
		String 	returnString = "";
		CommonFile comfile_obj;
		
			if(!mob.equals("") && !email.equals("") && !state.equals("") && !name.equals("") && !city.equals("")){
		
			System.out.println("----phone----"+mob);
			System.out.println("----email----"+email);
			System.out.println("----state----"+state);
			System.out.println("----name----"+name);
			System.out.println("----city----"+city);
			
				HashMap<String, String> postDataParams = new HashMap<String, String>();
				postDataParams.put("methodName", "merchantRegReq");
				postDataParams.put("db_country", "UP_IN");
				postDataParams.put("merchantEmail", email);
				postDataParams.put("merchantState", state);
				postDataParams.put("merchantPhone", mob);
				postDataParams.put("merchantCity", city);
				postDataParams.put("merchantName", name);
				
				comfile_obj = new CommonFile();
				returnString = comfile_obj.makingofXML(postDataParams); 
				
				System.out.println("return make XML "+returnString);
				}else{ return 1; }
				
		try{
				// Each character is shifted by adding the key character at i modulo the key
				// length; with this seven-character key, index 7 reuses key index 0 and index 8
				// reuses key index 1.
				String key= "LOLIPOP";  
				char[] LastStr = returnString.toCharArray(); //xmlstring input
				StringWriter outputstringWriter = new StringWriter();
				// Mode 0 is Context.MODE_PRIVATE, which replaces any earlier contents of the file.
				OutputStream outputStream = openFileOutput(fileName, 0);
		
				for(int i=0;i<returnString.length();i++){
					  LastStr[i] = (char)(returnString.charAt(i)+key.charAt(i%key.length()));
					  int k_value = (returnString.charAt(i)+key.charAt(i%key.length()));
					  outputstringWriter.append((char) k_value);
					  // OutputStream.write(int) keeps only the low eight bits of each sum, while
					  // the StringWriter keeps the full char; a sum of 300 is logged as char 300
					  // but stored as byte 44.
					  outputStream.write(k_value);
				}
		
				String output = outputstringWriter.toString();
				System.out.println("encrypted outstring "+output);
				// The stream is closed before PostRequest reads the file, so every byte is written
				// when it is sent.
				outputStream.close();
				comfile_obj = new CommonFile();
				returnString = comfile_obj.PostRequest(getFilesDir(),fileName);  // return string of post request
		
				System.out.println("return string of post request"+returnString);
			
				comfile_obj = new CommonFile();
		 
				Hashtable<String, String> hashtable = comfile_obj.parsingXml(returnString);
				// A reply with no status entry makes get return null and equals throw, which the
				// catch turns into a return of 1.
				if(hashtable.get("status").equals("Register Success")){
					String txn_status = hashtable.get("status"); 	
					System.out.println("txn_status "+txn_status);
					String txn_date = hashtable.get("date");
					System.out.println("txn_date "+txn_date);
					return 0;
					
				}else if(hashtable.get("status").equals("Register Failed")){
					String txn_status = hashtable.get("status"); 	
					System.out.println("txn_status "+txn_status);
					String txn_date = hashtable.get("date");
					System.out.println("txn_date "+txn_date);
				}
				// A "Register Failed" status only logs its date; it and any other status end here
				// with 1.
				return 1;
				}catch(Exception e){
				e.printStackTrace();
			}
			
			return 1;

	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.after_register_click, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action; other items get the default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
