package com.norlato.merchant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

public class SharedPrefencesVariable {
	/**
	 * This is overwritten by every load and shared by all callers.
	 */
	static String prefName =null;
	public static String loadSavedPreferences(Context context,String key)
	{
		//Shared Preferences management class object 
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key yields "" rather than null.
		prefName = sharedPreferences.getString(key, "");
		System.out.println("prefName  :" +prefName);
		return prefName;

	}
	public static void savePreferences(Context con,String key,String value)
	{
		LogClass.i("save prefrence", key);
		LogClass.i("save prefrence", value);
		//Shared Preferences management class
		SharedPreferences sharedPreference=PreferenceManager.getDefaultSharedPreferences(con);
		//SharedPreferences editing management class
		SharedPreferences.Editor editor=sharedPreference.edit();
		editor.putString(key, value); 
		// commit() writes synchronously and blocks until the value is stored.
		editor.commit();

	}	


	public static void clearPrefrences(Context con,String key){
		// The key argument is not used. Every entry in the "merchant" file, the account, is removed.
		SharedPreferences prefs = con.getSharedPreferences("merchant", Context.MODE_PRIVATE);                           
		prefs.edit().clear().commit(); 
	}

	// Function to delete filename Shared Preferences......
	
	public static void clearSharedPreferences(Context ctx, String fileName)
	{
	  // Delete Purticular fileName ... 
	  
	  String Delete_File_NAME = ctx.getFilesDir().getParent() + "/" + "shared_prefs/"+ fileName;
	   // The path is the parent of the files directory plus "/shared_prefs/" plus fileName, so fileName must
	   // carry its extension. The delete() result is ignored, so a missing file goes unreported.
	   File  files_to_be_delete = new File(Delete_File_NAME);
	   files_to_be_delete.delete();
	}
}
