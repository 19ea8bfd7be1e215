/*
 * Lets the user pick a station name for the bus search, filtered by a typed prefix. A background
 * task reads the citylist.txt asset as JSON, takes stationName from each stationList element, and
 * fills city_arraylist. Typing rebuilds city_array_final from matching names, and a tap stores the
 * chosen name under source_name or dest_name before opening BusSearchFragment. city_array_final
 * must always be the list shown by the adapter, because tap positions index into it.
 */
package com.norlato.merchant.busticket;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user pick a source or destination city from the bundled station
 * list and returns to the bus search screen.
 */
public class GetCityListFragment extends BaseFragmentActivity {
	private ActionBar actionBar;
	private EditText city_edit;
	private ListView city_listwg;
	private CitylistAdapter adapter;
	private ArrayList<CitylistModel> city_arraylist;
	private ArrayList<CitylistModel> city_array_final;
	private CitylistModel citylist_mdl;
	/**
	 * Copied from the "check_key" extra; it must be present, and any value other than "fromSource"
	 * stores the choice as dest_name.
	 */
	private String checkkey = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist_layout);
		actionBarUpdate();
		city_edit = (EditText) findViewById(R.id.city_edit);
		city_listwg = (ListView) findViewById(R.id.city_list);
		city_listwg.setVisibility(View.INVISIBLE);
		
		checkkey = getIntent().getStringExtra("check_key");
		
		city_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String search_value = s + "";

				// Matching is a case-insensitive prefix test, so typing "Pu" keeps "Pune" but not
				// "Surat". Clearing the text leaves the list and its last results as they were.
				if (search_value.length() > 0) {
					city_listwg.setVisibility(View.VISIBLE);
				
					search_value = search_value.toString().toLowerCase();
					city_array_final = new ArrayList<CitylistModel>();
					for (int i = 0; i < city_arraylist.size(); i++) {
						if (city_arraylist.get(i).getCity_name().toLowerCase().startsWith(search_value)) {
							city_array_final.add(city_arraylist.get(i));
						}
					}
					adapter = new CitylistAdapter(GetCityListFragment.this, city_array_final);
					city_listwg.setAdapter(adapter);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		city_listwg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3) {
				
				// Reads from city_array_final because it is the list the current adapter shows, so
				// the tapped position maps to the same entry.
				String item_value = city_array_final.get(position).getCity_name();
				if (checkkey.equals("fromSource")) {
					PreferenceConnector.writeString(GetCityListFragment.this, "source_name", item_value);
				} else {
					PreferenceConnector.writeString(GetCityListFragment.this, "dest_name", item_value);
				}
			
				finish();
				
				Intent in = new Intent(GetCityListFragment.this, BusSearchFragment.class);
				// BusSearchFragment receives serviceName "cancle" after a pick and the empty
				// string after back is pressed.
				in.putExtra("serviceName", "cancle");
				startActivity(in);
				finish();
			}
		});
		
		// Loading starts last, after both listeners are attached.
		new Parse_CityList().execute();
	
	}

	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent in=new Intent(this,BusSearchFragment.class);
		in.putExtra("serviceName","");
		startActivity(in);
		finish();
		
	}
	class Parse_CityList extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar();
		}

		@Override
		protected String doInBackground(String... params) {
			StringBuilder stringBuilder = null;
			BufferedReader bufferedReader = null;
			try {

				// Lines are joined with newline characters; any read error is swallowed and leaves
				// the builder incomplete or null.
				bufferedReader = new BufferedReader(new InputStreamReader(getAssets().open("citylist.txt")));
				
				stringBuilder = new StringBuilder();
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line);
					stringBuilder.append("\n");
				}
				
				
			} catch (Exception e) {

			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (Exception e) {
					}
				}
			}
			try {
				// city_arraylist is assigned only after the text parses as JSON, so a read or
				// parse failure leaves it as it was. A station without stationName gets the empty
				// string from optString.
				JSONObject data_array = new JSONObject(stringBuilder + "");
				city_arraylist = new ArrayList<CitylistModel>();

				JSONArray city_list_array = data_array.getJSONArray("stationList");
				for (int i = 0; i < city_list_array.length(); i++) {
					CitylistModel mdl = new CitylistModel();
					String stationList = city_list_array.getJSONObject(i).optString("stationName");
					mdl.setCity_name(stationList);
					
					city_arraylist.add(mdl);
				}
				

			} catch (Exception e) {

			}
			// The result is unused; the data passes back through the city_arraylist field.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressBar();
			city_array_final = new ArrayList<CitylistModel>();
			// Points city_array_final at the full list, so before any typing, tap positions index
			// the unfiltered list.
			city_array_final = city_arraylist;
			adapter = new CitylistAdapter(GetCityListFragment.this, city_arraylist);
			city_listwg.setAdapter(adapter);
		}

	}
}
