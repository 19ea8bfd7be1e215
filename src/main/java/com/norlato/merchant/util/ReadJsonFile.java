/*
 * Reads JSON files from the app's assets and builds a bank list for selection. readNetbankingFile
 * parses NetBanking_List.json through parseJSONData, keeps one bank per code, and returns an array
 * with a "Select" placeholder of code "-1" in slot 0, followed by the banks. getRechargeTypeLength
 * maps four operator names to small numbers.
 */
package com.norlato.merchant.util;

import android.app.Activity;

import com.norlato.merchant.model.BankingModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadJsonFile {
	public static BankingModel[] readNetbankingFile(Activity ctx) {
		// parseJSONData returns null on an IO or JSON error; the next use of obj then throws
		// inside the try, and the method returns null.
		JSONObject obj = parseJSONData(ctx, "NetBanking_List.json");
		JSONArray arr;
		BankingModel bankcode1[] = null;
		try {
			// Keyed by code with insertion order kept: the codes A, B, A give A then B, with A
			// holding the second name.
			LinkedHashMap<String,String> bankcode = new LinkedHashMap<String,String>();
			arr = obj.getJSONArray("bank");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject arrobj = arr.getJSONObject(i);
				String bankname = arrobj.getString("name");
				String bankcodess = arrobj.getString("code");
				bankcode.put(bankcodess, bankname);
			}
			int i = 0;

			
			Set set = bankcode.entrySet();      
			Iterator ha = set.iterator();
			// One extra slot holds the placeholder, so three distinct codes give length 4 with the
			// banks at indexes 1 to 3.
			bankcode1 = new BankingModel[bankcode.size() + 1];
			bankcode1[i] = new BankingModel();		
			bankcode1[i].setBank_code("-1");
			bankcode1[i].setBank_name("Select");
		while(ha.hasNext())
		{
			i++;
			
		    Map.Entry me = (Map.Entry)ha.next();
		    System.out.print(me.getKey() + ": ");
		    System.out.println(me.getValue());
		    String bankcodess = me.getKey() + "";
		    String bankname = me.getValue() + "";
		     
				bankcode1[i] = new BankingModel();
				bankcode1[i].setBank_code(bankcodess);
				bankcode1[i].setBank_name(bankname);
		}
			
		} catch (Exception e) {
			LogClass.i("insdie catch read readNetbankingFile file", "" + e.toString());
		}
		
		return bankcode1;
	}
	
	
	
	
	
	public static JSONObject parseJSONData(Activity ctx, String file_name) {
		JSONObject obj;
		try {
			InputStream is;
			is = ctx.getAssets().open(file_name);
			// The whole file is read in one call sized by available().
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "UTF-8");
			obj = new JSONObject(json);

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return obj;
	}

	public int getRechargeTypeLength(String type){
		// Matching is exact and case sensitive; " VIDEOCON " matches only with its surrounding
		// spaces. Any other name returns 0, and a null type throws.
		switch (type) {
			case "UNINOR":
				return 2;
			case " VIDEOCON ":
				return 2;
			case "MTNL":
				return 1;
			case "BSNL":
				return 1;
		}

		return 0;
	}
	
	
	
}
