/*
 * Shows the boarding points of the chosen bus as a list and passes the picked one on to
 * ContinueBookingScreen. onCreate reads the booking object from the Intent and wires the list and
 * a hidden search field. It then starts Parse_CityList, which loads the stored boarding points
 * from DatabaseControllerBus on a background thread behind a non-cancellable progress dialog.
 * Three parallel lists hold each point's short name, id and time at the same index. They are
 * sorted together by name before the list is shown, and a tapped position indexes all three.
 */
package com.norlato.merchant.busticket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BoardingPointListFragment extends BaseFragmentActivity {

    private BlockTicketParcelable block_data;
    private DatabaseControllerBus db;
    private ArrayList<ServiceProviderList_Model> value;

    private String Sourcecity, Destinationcity, journey_date;

    private ProgressDialog dialog;
    EditText city_edit;

    private ListView lv_Boarding;
    /**
     * Parallel lists filled in doInBackground and reordered in onPostExecute; index i in each
     * refers to the same boarding point, and they stay null until loading finishes.
     */
    private ArrayList<String> sort_itemlist_id_temp,sort_itemlist_name_temp;
    private ArrayList<String> sort_itemlist_time_temp,city_array_final;

    private Boardingpoint_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.citylist_layout);

        actionBarUpdate();

        // The booking object must be present in the Intent; the log call below dereferences it and
        // would throw NullPointerException if it were missing.
        block_data = getIntent().getParcelableExtra("block_data");

        Log.e("block data"," "+block_data.getCust_amount()+" getcust name: "+block_data.getCustomername()+" custm phone no:"+block_data.getCustumer_phoneno()
                +" journ date: "+block_data.getDate_journey()+" destcity: "+block_data.getDestCity()+" inventrid: "+block_data.getInventry_Type()+" route id: "+block_data.getRouteId()
                +" seat amount: "+block_data.getSeat_amount()+" bording point loc: "+block_data.getSelected_Boardingloc()+" city: "+block_data.getSourceCity());

        Sourcecity  = getIntent().getStringExtra("Sourcecity");
        Destinationcity = getIntent().getStringExtra("Destinationcity");
        journey_date = getIntent().getStringExtra("journey_date");

        city_edit = (EditText) findViewById(R.id.city_edit);

        city_edit.setHint("Search Boarding city");
        // The search field is hidden, so its text listener only runs if the field is made visible
        // elsewhere.
        city_edit.setVisibility(View.GONE);
        lv_Boarding = (ListView) findViewById(R.id.city_list);

        city_edit.addTextChangedListener( new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search_value=s+"";
                String searchvalue=search_value.toString().toLowerCase();

                // Keeps names whose lowercase form starts with the lowercase query; e.g. query
                // "ma" keeps "Majestic" but not "Old Majestic".
                city_array_final = new ArrayList<String>();

                for (int i = 0; i < sort_itemlist_name_temp.size(); i++) {
                    {
                        if (sort_itemlist_name_temp.get(i).toLowerCase().startsWith(searchvalue))
                        {
                            city_array_final.add(sort_itemlist_name_temp.get(i));
                        }
                    }
                }
                // The adapter is rebuilt from sort_itemlist_name_temp, the full sorted name list.
                adapter = new Boardingpoint_Adapter(BoardingPointListFragment.this,sort_itemlist_name_temp);
                lv_Boarding.setAdapter(adapter);
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        });

                lv_Boarding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the name, id and time lists alike, which holds because
                // onPostExecute reorders the three together. The updated booking object travels
                // with the chosen id, name and time.
                block_data.setSelected_Boardingloc(sort_itemlist_name_temp.get(position));
                Intent in = new Intent(BoardingPointListFragment.this,ContinueBookingScreen.class);
                in.putExtra("block_data",block_data);
                in.putExtra("id",sort_itemlist_id_temp.get(position));
                in.putExtra("location",sort_itemlist_name_temp.get(position));
                in.putExtra("time",sort_itemlist_time_temp.get(position));
                startActivity(in);
            }
        });
        // Loading runs asynchronously, so onCreate returns before any list is filled.
        new Parse_CityList().execute();

    }

    class Parse_CityList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(BoardingPointListFragment.this);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {

            // Runs off the UI thread, so the database read does not block the screen.
            db = new DatabaseControllerBus(BoardingPointListFragment.this);
            value = db.Get_SELECTEDBUSBoarding_Name();
            sort_itemlist_name_temp = new ArrayList<String>();
            sort_itemlist_id_temp = new ArrayList<String>();
            sort_itemlist_time_temp = new ArrayList<String>();

            for (int i = 0; i < value.size(); i++){
                String getboarding_name = value.get(i).getBoarding_name()+"";
                // Keeps only the text before the first comma as the display name; e.g. "Majestic,
                // Platform 4" becomes "Majestic", and a name without a comma is kept whole. A null
                // name has already become the text "null" through the string concatenation.
                String[] split_name = getboarding_name.split(",");
                sort_itemlist_name_temp.add(split_name[0]);
                sort_itemlist_id_temp.add(value.get(i).getBoarding_id());
                sort_itemlist_time_temp.add(value.get(i).getBoarding_time());
            }
            Log.e("sort_itemlist_name",""+sort_itemlist_name_temp.size());
            Log.e("sort_itemlist_id",""+sort_itemlist_id_temp.size());
            Log.e("sort_itemlist_time",""+sort_itemlist_time_temp.size());

            // The result is not used; onPostExecute reads the fields set here.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the UI thread after doInBackground, so it can touch the dialog and the
            // ListView.
            dialog.dismiss();

            // sort by name, keeping the id and time lists aligned with the names
            final ArrayList<String> names = sort_itemlist_name_temp;
            // Sorts a list of indexes instead of the names themselves, so the same permutation can
            // be applied to ids and times. E.g. names [Kengeri, attibele, Majestic] give order [1,
            // 0, 2], since the comparison ignores case. Collections.sort is stable, so equal names
            // keep their database order.
            ArrayList<Integer> order = new ArrayList<Integer>();
            for (int i = 0; i < names.size(); i++) {
                order.add(i);
            }
            Collections.sort(order, new Comparator<Integer>() {
                public int compare(Integer aa, Integer aa2) {
                    return names.get(aa).compareToIgnoreCase(names.get(aa2));
                }
            });
            // Holds the unsorted id and time lists before the fields are replaced with fresh lists
            // below.
            ArrayList<String> ids = sort_itemlist_id_temp, times = sort_itemlist_time_temp;
            sort_itemlist_name_temp = new ArrayList<String>();
            sort_itemlist_id_temp = new ArrayList<String>();
            sort_itemlist_time_temp = new ArrayList<String>();
            for (int i : order) {
                sort_itemlist_name_temp.add(names.get(i));
                sort_itemlist_id_temp.add(ids.get(i));
                sort_itemlist_time_temp.add(times.get(i));
            }

            // The adapter is bound only now, so taps on list rows can only happen once the lists
            // are filled and aligned.
            adapter = new Boardingpoint_Adapter(BoardingPointListFragment.this,sort_itemlist_name_temp);
            lv_Boarding.setAdapter(adapter);
        }
    }
}
