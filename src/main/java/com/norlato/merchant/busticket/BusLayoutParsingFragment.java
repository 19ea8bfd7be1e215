/*
 * Fetches the seat layout of the chosen bus service over HTTP, stores its boarding points, and
 * then moves on to SeatTypeHoriz_Vertseater. onCreate reads the date, route and inventory ids and
 * the booking object from the Intent. It then calls ServiceProviderListParse, which sends a GET
 * with basic authentication and a 20-second timeout. A response with a usable seats value is saved
 * whole in preferences under layout_data, and its boarding points are written through
 * DatabaseControllerBus. A null layout, malformed JSON or HTTP failure instead ends in
 * showAlertDialogky, whose only button returns to BusSearchFragment.
 */
package com.norlato.merchant.busticket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLayoutParsingFragment extends BaseFragmentActivity {

    private DatabaseControllerBus db;
    private String journey_date, Route_id, Inventory_id;
    private ActionBar actionBar;

    private BlockTicketParcelable block_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.buslayoutdata_parsing);

        actionBarUpdate();
        journey_date =  getIntent().getStringExtra("Journey_date");
        Route_id    =   getIntent().getStringExtra("Route_id");
        Inventory_id = getIntent().getStringExtra("Inventory_id");
        block_data = getIntent().getParcelableExtra("block_data");
        // block_data must be present in the Intent, since it is dereferenced here.
        Log.e("parce route id   >>>>>>>>>", block_data.getRouteId());
        Log.e("parce sorce city >>>>>>>>> ", block_data.getSourceCity());

        ServiceProviderListParse();
    }

    /*loading the bus layout and storing its boarding points*/
    void ServiceProviderListParse () {

        // The progress indicator is dismissed on every exit path of the response handler: success,
        // null layout, JSON error and HTTP failure.
        showProgressBar();
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth("YOUR_API_USERNAME", "YOUR_API_PASSWORD");

        // 20000 milliseconds, i.e. a 20-second limit before the request fails.
        client.setTimeout(20000);
        RequestParams params = new RequestParams();

        // Source and destination come from preferences, not from the Intent, with "" passed as the
        // default for an unset key.
        String Sourcecity         =   PreferenceConnector.readString(BusLayoutParsingFragment.this, "source_name", "");
        String Destinationcity    =   PreferenceConnector.readString(BusLayoutParsingFragment.this, "dest_name", "");

        // Values are appended to the query as they are, in the order source, destination, date,
        // inventory type, route schedule id.
        String  URL = UrlPatternSetting.at("https://agent.etravelsmart.com/etsAPI/api/getBusLayout?sourceCity=")+Sourcecity+"&destinationCity="+Destinationcity+"" +
                "&doj="+journey_date+"&inventoryType="+Inventory_id+"&routeScheduleId="+Route_id;

        Log.e("url",URL.trim());
        // params is empty; every argument travels in the URL.
        client.get(URL.trim(),params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);
                try
                {
                    db = new DatabaseControllerBus(BusLayoutParsingFragment.this);
                    JSONObject json  = new JSONObject(content);

                    // optString gives "null" for a JSON null and "" for a missing key. So only an
                    // explicit null seats value, or the text "null", takes the alert branch; a
                    // missing key passes.
                    if (!json.optString("seats").equals("null")){

                        // Saved before the boarding points are parsed, so a later JSONException
                        // still leaves this response in preferences.
                        PreferenceConnector.writeString(BusLayoutParsingFragment.this, "layout_data", content);

                        // getJSONArray throws JSONException if boardingPoints is missing or not an
                        // array, which leads to the alert in the catch block.
                        JSONArray boarding_point = json.getJSONArray("boardingPoints");

                        for (int i = 0 ; i < boarding_point.length() ; i++){

                            JSONObject jsondemo =  boarding_point.getJSONObject(i);

                            String id       =   jsondemo.optString("id");
                            String time     = jsondemo.optString("time");
                            String location = jsondemo.optString("location");

                            // optString returns "" for any missing field, so each point is stored
                            // even if it lacks an id, time or location.
                            db.ADDSELECTED_BUSBOARDING(id,time,location);
                        }

                        dismissProgressBar();
                        Intent in = new Intent(BusLayoutParsingFragment.this,SeatTypeHoriz_Vertseater.class);
                        in.putExtra("block_data",block_data);
                        startActivity(in);
                        // finish removes this loading screen, so Back from the seat screen skips
                        // it.
                        finish();
                    }else {
                        dismissProgressBar();
                        showAlertDialogky();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    dismissProgressBar();
                    showAlertDialogky();
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable error,String content){
                super.onFailure(statusCode, error, content);
                dismissProgressBar();
                Log.e("response","failure");
                showAlertDialogky();
            }
        });
    }

    /*alert dialog through java*/
    protected void showAlertDialogky() {
        // Posting to the UI thread lets this be called from any thread, since the Dialog must be
        // built there.
        BusLayoutParsingFragment.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                final Dialog dialog = new Dialog(BusLayoutParsingFragment.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_dialog);
                // Not cancellable, so the button below is the only way to close the dialog.
                dialog.setCancelable(false);
                dialog.show();
                TextView cancelbtn = (TextView) dialog.findViewById(R.id.cancel_btn);
                final TextView msg = (TextView) dialog.findViewById(R.id.message_txt);
                msg.setText("Something went wronng at operater end, Please select another bus");

                final TextView title = (TextView) dialog.findViewById(R.id.title_txt);
                title.setText("Opps !");

                final TextView continuebtn = (TextView) dialog.findViewById(R.id.cancel_btn);
                cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens BusSearchFragment in a new task, then dismisses the dialog before
                        // finish so it does not outlive this activity.
                        Intent homeIntent = new Intent(BusLayoutParsingFragment.this,BusSearchFragment.class);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeIntent);
                        dialog.dismiss();
                        finish();
                    }
                });

            }

        });
    }

}
