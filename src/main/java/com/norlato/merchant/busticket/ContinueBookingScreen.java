/*
 * Collects passenger details for one to four seats already chosen, asks the server to block those
 * seats, and on success opens the booking screen. onCreate reads the seat list saved in
 * preferences and splits it on commas. It then binds one passenger form per seat, and the
 * radio-group listeners keep each passenger's chosen sex in string fields. Tapping continue checks
 * every shown form in turn and fills one JSON object per passenger. OtherDetails wraps those
 * objects with trip, customer and boarding data, and Service_Call posts the result. A back press
 * cancels any pending request and offers to abandon the whole booking.
 */
package com.norlato.merchant.busticket;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.Utility;
import com.norlato.merchant.util.UrlPatternSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and only the continue control is registered with it, so
 * onClick handles a single view id.
 */
public class ContinueBookingScreen extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Trip data passed in by the caller. onClick reads the AC and sleeper flags from it,
     * OtherDetails reads the cities, date and inventory type, and it is forwarded to the next
     * screen after a successful block.
     */
    private BlockTicketParcelable block_data;
    /**
     * Passenger 1's fields and the shared contact fields are always looked up. The fields for
     * passengers 2 to 4 are looked up only when that many seats exist, so they stay null otherwise
     * and are read only in the matching branch of onClick.
     */
    private EditText edit_Fname1P, edit_Lname1P, edit_age1P, edit_addresP, edit_EmailP, edit_PhoneP,
            edit_Fname2P, edit_Lname2P, edit_age2P, edit_Fname3P, edit_Lname3P, edit_age3P,
            edit_Fname4P, edit_Lname4P, edit_age4P;
    private CoordinatorLayout coordinatorLayout;
    private TextView continue_book;
    private RadioButton radio_male1, radio_fmale1, radio_male2, radio_fmale2, radio_male3, radio_fmale3,
            radio_male4, radio_fmale4;
    private RadioGroup radioGroup1, radioGroup2, radioGroup3, radioGroup4;
    /**
     * Each sex_str holds "M", "F" or "" and is written only by its radio-group listener; an empty
     * value stops submission in onClick. The boarding id, location and time come from the
     * launching intent and are null if those extras are missing.
     */
    private String sex_str1 = "", sex_str2 = "", sex_str3 = "", sex_str4 = "",  boarding_id="",location="", time="";
    /**
     * The per-passenger objects are created once in onCreate and reused on every tap, so each put
     * overwrites the earlier value of the same key rather than adding a new one.
     * jsonmainBlockticket is rebuilt in OtherDetails on each submission.
     */
    private JSONObject json_paxdetail1, jsonmainBlockticket, json_paxdetail2, json_paxdetail3, json_paxdetail4;

    /**
     * Ordered list of passenger objects sent as blockSeatPaxDetails. It is replaced with an empty
     * array at the start of each tap.
     */
    private JSONArray paxdetal_array;
    private LinearLayout passa_Layout1;
    private CardView passa_Layout2,passa_Layout3, passa_Layout4;
    private TextView txt_seat_name1, txt_seat_name2, txt_seat_name3, txt_seat_name4;
    /**
     * seatno is the comma-separated seat list saved under "SEATNO". seatprice is saved under
     * "SeatPrice" and is sent unchanged as totalFareWithTaxes for every passenger.
     */
    String seatno, seatprice;
    /**
     * Seat numbers in saved order. The array's length decides how many passenger forms are shown
     * and checked, and index i is the seat of passenger i+1.
     */
    String[] Seatspilt;
    ProgressDialog dialog;
    /**
     * Created for each request in Service_Call and kept so that onBackPressed can cancel requests.
     * It is null until the first submission.
     */
    AsyncHttpClient client;
    /**
     * The layout must be set before any findViewById call, and the seat list must be split before
     * the visibility branch below reads its length.
     */
    @Override
    protected void onCreate(Bundle savedinstance) {
        super.onCreate(savedinstance);
        setContentView(R.layout.continue_booking);
        actionBarUpdate();
        // On SDK versions above 8 the thread policy is replaced with one built by permitAll, so no
        // StrictMode checks apply to this thread from here on.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The caller must supply block_data, because onClick and OtherDetails read it without a
        // null check.
        block_data = (BlockTicketParcelable) getIntent().getParcelableExtra("block_data");
        boarding_id=getIntent().getStringExtra("id");
        location=getIntent().getStringExtra("location");
        time=getIntent().getStringExtra("time");


        // Both values are read once, here. A seat change saved elsewhere after this screen opens
        // is not seen unless the activity is created again.
        seatno= PreferenceConnector.readString(this,"SEATNO","");
        seatprice=PreferenceConnector.readString(this,"SeatPrice","");
        // String.split drops trailing empty strings but keeps a lone empty one. An unset "SEATNO"
        // therefore gives an array of length 1 holding "", which shows one passenger form with a
        // blank seat label. For example, "12,13" gives ["12","13"] and two forms.
        Seatspilt=seatno.split(",");
        Log.e("seatno length",""+Seatspilt.length);
        Log.e("seatno",seatno);

        paxdetal_array=new JSONArray();

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayoutbill);

        edit_EmailP = (EditText) findViewById(R.id.email_idP);
        edit_PhoneP = (EditText) findViewById(R.id.phone_numberP);
        edit_addresP = (EditText) findViewById(R.id.cust_AddressP);

        //manage visibility of passanger
        passa_Layout1 = (LinearLayout) findViewById(R.id.passa_Layout1);
        passa_Layout2 = (CardView) findViewById(R.id.passa_Layout2);
        passa_Layout3 = (CardView) findViewById(R.id.passa_Layout3);
        passa_Layout4 = (CardView) findViewById(R.id.passa_Layout4);


        radioGroup1 = (RadioGroup) findViewById(R.id.myRadioGroup1);
        radio_male1 = (RadioButton) findViewById(R.id.male1);
        radio_fmale1 = (RadioButton) findViewById(R.id.fmale1);

        radioGroup2 = (RadioGroup) findViewById(R.id.myRadioGroup2);
        radio_male2 = (RadioButton) findViewById(R.id.male2);
        radio_fmale2 = (RadioButton) findViewById(R.id.fmale2);

        radioGroup3 = (RadioGroup) findViewById(R.id.myRadioGroup3);
        radio_male3 = (RadioButton) findViewById(R.id.male3);
        radio_fmale3 = (RadioButton) findViewById(R.id.fmale3);

        radioGroup4 = (RadioGroup) findViewById(R.id.myRadioGroup4);
        radio_male4 = (RadioButton) findViewById(R.id.male4);
        radio_fmale4 = (RadioButton) findViewById(R.id.fmale4);


        json_paxdetail1 = new JSONObject();
        json_paxdetail2 = new JSONObject();
        json_paxdetail3 = new JSONObject();
        json_paxdetail4 = new JSONObject();


        // Each branch shows the first n passenger cards, hides the rest, labels each visible card
        // with its seat number and binds that card's name and age fields. A split length above
        // four matches no branch, so no visibility changes and no passenger fields are bound.
        if (Seatspilt.length == 1) {

            passa_Layout1.setVisibility(View.VISIBLE);
            passa_Layout2.setVisibility(View.GONE);
            passa_Layout3.setVisibility(View.GONE);
            passa_Layout4.setVisibility(View.GONE);
            txt_seat_name1 = (TextView) findViewById(R.id.seat_name1);
            txt_seat_name1.setText(Seatspilt[0]);

            edit_Fname1P = (EditText) findViewById(R.id.Fname1);
            edit_Lname1P = (EditText) findViewById(R.id.Lname1);
            edit_age1P = (EditText) findViewById(R.id.age1);


        } else if (Seatspilt.length == 2) {
            passa_Layout1.setVisibility(View.VISIBLE);
            passa_Layout2.setVisibility(View.VISIBLE);
            passa_Layout3.setVisibility(View.GONE);
            passa_Layout4.setVisibility(View.GONE);

            txt_seat_name1 = (TextView) findViewById(R.id.seat_name1);
            txt_seat_name1.setText(Seatspilt[0]);

            edit_Fname1P = (EditText) findViewById(R.id.Fname1);
            edit_Lname1P = (EditText) findViewById(R.id.Lname1);
            edit_age1P = (EditText) findViewById(R.id.age1);

            txt_seat_name2 = (TextView) findViewById(R.id.seat_name2);
            txt_seat_name2.setText(Seatspilt[1]);
            edit_Fname2P = (EditText) findViewById(R.id.fname2);
            edit_Lname2P = (EditText) findViewById(R.id.Lname2);
            edit_age2P = (EditText) findViewById(R.id.age2);

        } else if (Seatspilt.length == 3) {
            passa_Layout1.setVisibility(View.VISIBLE);
            passa_Layout2.setVisibility(View.VISIBLE);
            passa_Layout3.setVisibility(View.VISIBLE);
            passa_Layout4.setVisibility(View.GONE);

            txt_seat_name1 = (TextView) findViewById(R.id.seat_name1);
            txt_seat_name1.setText(Seatspilt[0]);

            edit_Fname1P = (EditText) findViewById(R.id.Fname1);
            edit_Lname1P = (EditText) findViewById(R.id.Lname1);
            edit_age1P = (EditText) findViewById(R.id.age1);

            txt_seat_name2 = (TextView) findViewById(R.id.seat_name2);
            txt_seat_name2.setText(Seatspilt[1]);
            edit_Fname2P = (EditText) findViewById(R.id.fname2);
            edit_Lname2P = (EditText) findViewById(R.id.Lname2);
            edit_age2P = (EditText) findViewById(R.id.age2);

            txt_seat_name3 = (TextView) findViewById(R.id.seat_name3);
            txt_seat_name3.setText(Seatspilt[2]);
            edit_Fname3P = (EditText) findViewById(R.id.fname3);
            edit_Lname3P = (EditText) findViewById(R.id.Lname3);
            edit_age3P = (EditText) findViewById(R.id.age3);


        } else if  (Seatspilt.length == 4) {

            passa_Layout1.setVisibility(View.VISIBLE);
            passa_Layout2.setVisibility(View.VISIBLE);
            passa_Layout3.setVisibility(View.VISIBLE);
            passa_Layout4.setVisibility(View.VISIBLE);

            txt_seat_name1 = (TextView) findViewById(R.id.seat_name1);
            txt_seat_name1.setText(Seatspilt[0]);

            edit_Fname1P = (EditText) findViewById(R.id.Fname1);
            edit_Lname1P = (EditText) findViewById(R.id.Lname1);
            edit_age1P = (EditText) findViewById(R.id.age1);

            txt_seat_name2 = (TextView) findViewById(R.id.seat_name2);
            txt_seat_name2.setText(Seatspilt[1]);
            edit_Fname2P = (EditText) findViewById(R.id.fname2);
            edit_Lname2P = (EditText) findViewById(R.id.Lname2);
            edit_age2P = (EditText) findViewById(R.id.age2);

            txt_seat_name3 = (TextView) findViewById(R.id.seat_name3);
            txt_seat_name3.setText(Seatspilt[2]);
            edit_Fname3P = (EditText) findViewById(R.id.fname3);
            edit_Lname3P = (EditText) findViewById(R.id.Lname3);
            edit_age3P = (EditText) findViewById(R.id.age3);

            txt_seat_name4 = (TextView) findViewById(R.id.seat_name4);
            txt_seat_name4.setText(Seatspilt[3]);

            edit_Fname4P = (EditText) findViewById(R.id.fname4);
            edit_Lname4P = (EditText) findViewById(R.id.Lname4);
            edit_age4P = (EditText) findViewById(R.id.age4);

        }
        // continue_book is the only view wired to onClick, which switches on its id.
        continue_book = (TextView) findViewById(R.id.continue_book);
        continue_book.setOnClickListener(this);

        // Group 1 maps male1 to "M" and fmale1 to "F". Any other id, such as -1 when the check is
        // cleared, resets it to "".
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male1) {
                    sex_str1 = "M";
                } else if (checkedId == R.id.fmale1) {
                    sex_str1 = "F";

                } else {
                    sex_str1 = "";

                }
            }
        });

        // Groups 2 to 4 assign only on a matching id, so a cleared group keeps its last "M" or
        // "F".
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male2) {
                    sex_str2 = "M";

                } else if (checkedId == R.id.fmale2) {
                    sex_str2 = "F";

                }
            }
        });

        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male3) {
                    sex_str3 = "M";

                } else if (checkedId == R.id.fmale3) {
                    sex_str3 = "F";

                }
            }
        });

        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male4) {
                    sex_str4 = "M";

                } else if (checkedId == R.id.fmale4) {
                    sex_str4 = "F";

                }
            }
        });

    }

    /**
     * One tap checks the visible forms field by field and stops at the first empty one with a
     * snackbar. Only when every check passes are the passenger objects filled and OtherDetails
     * called, and OtherDetails in turn starts the network request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.continue_book:

                // Both flags come from the trip data and are copied into every passenger entry, so
                // all seats of one booking share the same AC and sleeper values.
                boolean SleeperType = block_data.isBustypeSleeper();
                boolean AcType = block_data.isBustypeAC();
                // Resetting here means a tap after a validation message or a server rejection
                // starts from an empty list instead of adding the same passengers twice.
                paxdetal_array = new JSONArray();


                // The checks use trim, so a field holding only spaces counts as empty, but the
                // values stored below are the untrimmed text. Name, last name, age and sex are
                // checked for each passenger before moving on to the next one.
                if (Seatspilt.length==1) {
                    //for one passanger

                    if (edit_Fname1P.getText().toString().trim().equals("")) {
                        // Because the checks run in a fixed order, the user sees one message per
                        // tap, for the first empty field.
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your name !", 4000);
                    }
                    else if (edit_Lname1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your last name !", 4000);
                    }
                    else if (edit_age1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your age !", 4000);
                    }
                    else if (sex_str1.trim().equalsIgnoreCase("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please select you are male or female !", 4000);
                    }
                    else {
                        try {
                            json_paxdetail1.put("ac",AcType);
                            json_paxdetail1.put("age",edit_age1P.getText().toString());
                            // The fare is taken by passenger position from Utility.busfare_array,
                            // so index 0 belongs to the first seat. That list needs at least as
                            // many entries as there are seats.
                            json_paxdetail1.put("fare",Utility.busfare_array.get(0));
                            json_paxdetail1.put("ladiesSeat", false);
                            json_paxdetail1.put("lastName",edit_Lname1P.getText().toString());
                            json_paxdetail1.put("name",edit_Fname1P.getText().toString());
                            // Only passenger 1 is marked primary, and the others are sent with
                            // primary false. The customer name in OtherDetails is also passenger
                            // 1's.
                            json_paxdetail1.put("primary",true);
                            json_paxdetail1.put("seatNbr",Seatspilt[0]);
                            json_paxdetail1.put("sex",sex_str1);
                            json_paxdetail1.put("sleeper",SleeperType);
                            // Every passenger gets the same seatprice string here, while fare
                            // varies by index.
                            json_paxdetail1.put("totalFareWithTaxes",seatprice);

                            // Entries are appended to paxdetal_array, which is replaced at the
                            // start of each tap before any entry is added.
                            paxdetal_array.put(json_paxdetail1);

                            OtherDetails();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if (Seatspilt.length==2) {
                    //for two passanger

                    if (edit_Fname1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your name !", 4000);
                    }
                    else if (edit_Lname1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your last name !", 4000);
                    }
                    else if (edit_age1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your age !", 4000);
                    }
                    else if (sex_str1.trim().equalsIgnoreCase("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please select you are male or female !", 4000);
                    }
                    else if (edit_Fname2P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill  secondry passanger name !", 4000);
                    }
                    else if (edit_Lname2P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger last name !", 4000);
                    }
                    else if (edit_age2P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger age !", 4000);
                    }
                    else if (sex_str2.trim().equalsIgnoreCase("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please select secondry passanger are male or female !", 4000);
                    }
                    else {
                        // For two seats, the first and second passengers are added in seat order,
                        // each in its own try block. A JSONException in the first block is
                        // printed, and the second passenger is still added and the request still
                        // sent.
                        try {
                            json_paxdetail1.put("ac",AcType);
                            json_paxdetail1.put("age",edit_age1P.getText().toString());
                            json_paxdetail1.put("fare",Utility.busfare_array.get(0));
                            json_paxdetail1.put("ladiesSeat", false);
                            json_paxdetail1.put("lastName",edit_Lname1P.getText().toString());
                            json_paxdetail1.put("name",edit_Fname1P.getText().toString());
                            json_paxdetail1.put("primary",true);
                            json_paxdetail1.put("seatNbr",Seatspilt[0]);
                            json_paxdetail1.put("sex",sex_str1);
                            json_paxdetail1.put("sleeper",SleeperType);
                            json_paxdetail1.put("totalFareWithTaxes",seatprice);

                            paxdetal_array.put(json_paxdetail1);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {

                            json_paxdetail2.put("ac",AcType);
                            json_paxdetail2.put("age",edit_age2P.getText().toString());
                            json_paxdetail2.put("fare",Utility.busfare_array.get(1));
                            json_paxdetail2.put("ladiesSeat", false);
                            json_paxdetail2.put("lastName",edit_Lname2P.getText().toString());
                            json_paxdetail2.put("name",edit_Fname2P.getText().toString());
                            json_paxdetail2.put("primary",false);
                            json_paxdetail2.put("seatNbr",Seatspilt[1]);
                            json_paxdetail2.put("sex",sex_str2);
                            json_paxdetail2.put("sleeper",SleeperType);
                            json_paxdetail2.put("totalFareWithTaxes",seatprice);

                            paxdetal_array.put(json_paxdetail2);
                            // OtherDetails is called only from the last block, so a JSONException
                            // before this point in that block skips the request.
                            OtherDetails();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                else if (Seatspilt.length==3) {
                    //for three passanger

                    if (edit_Fname1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your name !", 4000);
                    }
                    else if (edit_Lname1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your last name !", 4000);
                    }
                    else if (edit_age1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your age !", 4000);
                    }
                    else if (sex_str1.trim().equalsIgnoreCase("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please select you are male or female !", 4000);
                    }
                    else if (edit_Fname2P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill  secondry passanger name !", 4000);
                    }
                    else if (edit_Lname2P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger last name !", 4000);
                    }
                    else if (edit_age2P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger age !", 4000);
                    }
                    else if (sex_str2.trim().equalsIgnoreCase("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please select secondry passanger are male or female !", 4000);
                    }
                    else if (edit_Fname3P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill  secondry passanger name !", 4000);
                    }
                    else if (edit_Lname3P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger last name !", 4000);
                    }
                    else if (edit_age3P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger age !", 4000);
                    }
                    else if (sex_str3.trim().equalsIgnoreCase("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please select secondry passanger are male or female !", 4000);
                    }
                    else {
                        // For three seats the second passenger is added before the first, so the
                        // array order is passenger 2, passenger 1, passenger 3. Each entry still
                        // carries its own seatNbr.
                        try {
                            json_paxdetail2.put("ac",AcType);
                            json_paxdetail2.put("age",edit_age2P.getText().toString());
                            json_paxdetail2.put("fare",Utility.busfare_array.get(1));
                            json_paxdetail2.put("ladiesSeat", false);
                            json_paxdetail2.put("lastName",edit_Lname2P.getText().toString());
                            json_paxdetail2.put("name",edit_Fname2P.getText().toString());
                            json_paxdetail2.put("primary",false);
                            json_paxdetail2.put("seatNbr",Seatspilt[1]);
                            json_paxdetail2.put("sex",sex_str2);
                            json_paxdetail2.put("sleeper",SleeperType);
                            json_paxdetail2.put("totalFareWithTaxes",seatprice);

                            paxdetal_array.put(json_paxdetail2);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            json_paxdetail1.put("ac",AcType);
                            json_paxdetail1.put("age",edit_age1P.getText().toString());
                            json_paxdetail1.put("fare",Utility.busfare_array.get(0));
                            json_paxdetail1.put("ladiesSeat", false);
                            json_paxdetail1.put("lastName",edit_Lname1P.getText().toString());
                            json_paxdetail1.put("name",edit_Fname1P.getText().toString());
                            json_paxdetail1.put("primary",true);
                            json_paxdetail1.put("seatNbr",Seatspilt[0]);
                            json_paxdetail1.put("sex",sex_str1);
                            json_paxdetail1.put("sleeper",SleeperType);
                            json_paxdetail1.put("totalFareWithTaxes",seatprice);
                            paxdetal_array.put(json_paxdetail1);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            json_paxdetail3.put("ac",AcType);
                            json_paxdetail3.put("age",edit_age3P.getText().toString());
                            json_paxdetail3.put("fare",Utility.busfare_array.get(2));
                            json_paxdetail3.put("ladiesSeat", false);
                            json_paxdetail3.put("lastName",edit_Lname3P.getText().toString());
                            json_paxdetail3.put("name",edit_Fname3P.getText().toString());
                            json_paxdetail3.put("primary",false);
                            json_paxdetail3.put("seatNbr",Seatspilt[2]);
                            json_paxdetail3.put("sex",sex_str3);
                            json_paxdetail3.put("sleeper",SleeperType);
                            json_paxdetail3.put("totalFareWithTaxes",seatprice);
                            paxdetal_array.put(json_paxdetail3);

                            // OtherDetails runs only after the third entry is added. A
                            // JSONException in one of the earlier blocks is printed, and the
                            // request is still sent with fewer entries.
                            OtherDetails();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                else if (Seatspilt.length==4) {
                    //for four passanger

                    if (edit_Fname1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your name !", 4000);
                    }
                    else if (edit_Lname1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your last name !", 4000);
                    }
                    else if (edit_age1P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill your age !", 4000);
                    }
                    else if (sex_str1.trim().equalsIgnoreCase("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please select you are male or female !", 4000);
                    }
                    else if (edit_Fname2P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill  secondry passanger name !", 4000);
                    }
                    else if (edit_Lname2P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger last name !", 4000);
                    }
                    else if (edit_age2P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger age !", 4000);
                    }
                    else if (sex_str2.trim().equalsIgnoreCase("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please select secondry passanger are male or female !", 4000);
                    }
                    else if (edit_Fname3P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill  secondry passanger name !", 4000);
                    }
                    else if (edit_Lname3P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger last name !", 4000);
                    }
                    else if (edit_age3P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger age !", 4000);
                    }
                    else if (sex_str3.trim().equalsIgnoreCase("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please select secondry passanger are male or female !", 4000);
                    }
                    else if (edit_Fname4P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill  secondry passanger name !", 4000);
                    }
                    else if (edit_Lname4P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger last name !", 4000);
                    }
                    else if (edit_age4P.getText().toString().trim().equals("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please fill secondry passanger age !", 4000);
                    }
                    else if (sex_str4.trim().equalsIgnoreCase("")) {
                        SnackbarAlert1(this, coordinatorLayout, "Please select secondry passanger are male or female !", 4000);
                    }
                    else {
                        // For four seats, entries are added in seat order 1 to 4, each from its
                        // own form and radio group.
                        try {

                            json_paxdetail1.put("ac",AcType);
                            json_paxdetail1.put("age",edit_age1P.getText().toString());
                            json_paxdetail1.put("fare",Utility.busfare_array.get(0));
                            json_paxdetail1.put("ladiesSeat", false);
                            json_paxdetail1.put("lastName",edit_Lname1P.getText().toString());
                            json_paxdetail1.put("name",edit_Fname1P.getText().toString());
                            json_paxdetail1.put("primary",true);
                            json_paxdetail1.put("seatNbr",Seatspilt[0]);
                            json_paxdetail1.put("sex",sex_str1);
                            json_paxdetail1.put("sleeper",SleeperType);
                            json_paxdetail1.put("totalFareWithTaxes",seatprice);
                            paxdetal_array.put(json_paxdetail1);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            json_paxdetail2.put("ac",AcType);
                            json_paxdetail2.put("age",edit_age2P.getText().toString());
                            json_paxdetail2.put("fare",Utility.busfare_array.get(1));
                            json_paxdetail2.put("ladiesSeat", false);
                            json_paxdetail2.put("lastName",edit_Lname2P.getText().toString());
                            json_paxdetail2.put("name",edit_Fname2P.getText().toString());
                            json_paxdetail2.put("primary",false);
                            json_paxdetail2.put("seatNbr",Seatspilt[1]);
                            json_paxdetail2.put("sex",sex_str2);
                            json_paxdetail2.put("sleeper",SleeperType);
                            json_paxdetail2.put("totalFareWithTaxes",seatprice);
                            paxdetal_array.put(json_paxdetail2);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            json_paxdetail3.put("ac",AcType);
                            json_paxdetail3.put("age",edit_age3P.getText().toString());
                            json_paxdetail3.put("fare",Utility.busfare_array.get(2));
                            json_paxdetail3.put("ladiesSeat", false);
                            json_paxdetail3.put("lastName",edit_Lname3P.getText().toString());
                            json_paxdetail3.put("name",edit_Fname3P.getText().toString());
                            json_paxdetail3.put("primary",false);
                            json_paxdetail3.put("seatNbr",Seatspilt[2]);
                            json_paxdetail3.put("sex",sex_str3);
                            json_paxdetail3.put("sleeper",SleeperType);
                            json_paxdetail3.put("totalFareWithTaxes",seatprice);
                            paxdetal_array.put(json_paxdetail3);

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            json_paxdetail4.put("ac",AcType);
                            json_paxdetail4.put("age",edit_age4P.getText().toString());
                            json_paxdetail4.put("fare",Utility.busfare_array.get(3));
                            json_paxdetail4.put("ladiesSeat", false);
                            json_paxdetail4.put("lastName",edit_Lname4P.getText().toString());
                            json_paxdetail4.put("name",edit_Fname4P.getText().toString());
                            json_paxdetail4.put("primary",false);
                            json_paxdetail4.put("seatNbr",Seatspilt[3]);
                            json_paxdetail4.put("sex",sex_str4);
                            json_paxdetail4.put("sleeper",SleeperType);
                            json_paxdetail4.put("totalFareWithTaxes",seatprice);
                            paxdetal_array.put(json_paxdetail4);

                            OtherDetails();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                      // Logs the request body that OtherDetails built during this tap.
                      Log.e("main json",jsonmainBlockticket.toString());
                    }
                }

                break;
        }
    }

    /**
     * Wraps the passenger array with trip, customer and boarding data into a new
     * jsonmainBlockticket, then calls Service_Call. It must run after onClick has filled
     * paxdetal_array, because it reads that field instead of taking it as an argument.
     */
    void OtherDetails()
    {
        final String source_city = block_data.getSourceCity();
        final String destCity = block_data.getDestCity();
        block_data.getCustomername();
        final String date_journey = block_data.getDate_journey();
        final String inventry_Type = block_data.getInventry_Type();
        // The route schedule id is read from preferences under "Routeid", and an unset key is sent
        // as "".
        final String routeId = PreferenceConnector.readString(this, "Routeid", "");

        jsonmainBlockticket = new JSONObject();

        try {
            jsonmainBlockticket.put("sourceCity", source_city);
            jsonmainBlockticket.put("destinationCity", destCity);
            jsonmainBlockticket.put("doj", date_journey);
            // The customer name and last name are passenger 1's, trimmed, whereas the passenger
            // entries keep the raw text. Address, phone and email come from the contact fields and
            // can be empty, since onClick does not check them.
            jsonmainBlockticket.put("customerName", edit_Fname1P.getText().toString().trim());
            jsonmainBlockticket.put("customerLastName",edit_Lname1P .getText().toString().trim());
            jsonmainBlockticket.put("customerAddress", edit_addresP.getText().toString().trim());
            jsonmainBlockticket.put("customerPhone", edit_PhoneP.getText().toString().trim());
            jsonmainBlockticket.put("customerEmail", edit_EmailP.getText().toString().trim());
            jsonmainBlockticket.put("inventoryType", inventry_Type);
            jsonmainBlockticket.put("routeScheduleId", routeId);

            // The boarding point is a nested object built from the three intent extras.
            // JSONObject.put with a null value removes the key, so this object can lack id,
            // location or time.
            JSONObject boarding_json = new JSONObject();
            try {
                boarding_json.put("id", boarding_id);
                boarding_json.put("location", location);
                boarding_json.put("time", time);

            } catch (Exception e) {
            }

            jsonmainBlockticket.put("boardingPoint", boarding_json);
            // The array is stored by reference, so the body sent is the array as it stands when
            // Service_Call turns it into a string.
            jsonmainBlockticket.put("blockSeatPaxDetails", paxdetal_array);

            Log.e("final json","" +jsonmainBlockticket.toString());

            Service_Call();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //============================================
    //===========Seat_Block service response====
    //==========================================
    void Service_Call()
    {
        // Shows the progress bar, then posts the block request as form parameters. Each call
        // creates a new client, so onBackPressed can only reach the latest one.
        showProgressBar();
        client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The whole request body travels as a single string parameter, blockTicketJson, alongside
        // the till code.
        params.put("blockTicketJson", jsonmainBlockticket.toString());

        // The till code is read from the "merchant" preferences file opened with mode 0, and a
        // missing code is sent as "".
        SharedPreferences settings = getSharedPreferences("merchant", 0);
        String tillCode = settings.getString("till_code", "");
        params.put("tillCode", tillCode);

        // The timeout is in milliseconds, so 10000 gives ten seconds.
        client.setTimeout(10000);
        client.post(UrlPatternSetting.at("https://www.merchant-pay.example/service/busBooking/blockTicket"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissProgressBar();
                Log.e("response block", ""+content);
                // An empty reply can arrive as null or as the literal text "null". Both show the
                // same server-error snackbar without parsing.
                if(content ==null || content.equals("null")) {
                    SnackbarAlert1(ContinueBookingScreen.this, coordinatorLayout, "Something went wrong at server end please try again later !", 3000);

                }
                else  {
                    JSONObject json = null;
                    try {
                        // A body that isn't JSON, or one without apiStatus, throws JSONException.
                        // That is printed and the user gets a snackbar.
                        json = new JSONObject(content);

                        // getJSONObject throws if apiStatus is missing or is not an object, which
                        // ends in the catch below.
                        JSONObject jsonapi_status = json.getJSONObject("apiStatus");
                        // optString turns a boolean true into "true", so success sent either as a
                        // JSON boolean or as the string "true" passes. A missing key gives "" and
                        // takes the rejection branch.
                        if(jsonapi_status.optString("success").equals("true")) {

                            json.optString("blockTicketKey");
                            // The phone number is stored trimmed in the trip data before that data
                            // is passed on.
                            block_data.setCustumer_phoneno(edit_PhoneP.getText().toString().trim());


                            // The next screen receives the updated trip data, now holding the
                            // customer phone, and the exact request body that was sent.
                            Intent in = new Intent(ContinueBookingScreen.this, BookingScreen.class);
                            in.putExtra("block_data", block_data);
                            in.putExtra("block_jsondata", jsonmainBlockticket.toString());
                            startActivity(in);
                        }
                        else  {
                            // On rejection the server's message is shown, and the request object,
                            // third passenger object and passenger array are reset. The next
                            // successful tap rebuilds the array and request object, because
                            // onClick replaces the array and OtherDetails makes a new request
                            // object.
                            String message=jsonapi_status.optString("message");

                            jsonmainBlockticket = new JSONObject();
                            jsonmainBlockticket = null;
                            json_paxdetail3 = new JSONObject();
                            paxdetal_array = new JSONArray();

                            ShowAlertDynamicMsg(ContinueBookingScreen.this, message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        SnackbarAlert1(ContinueBookingScreen.this, coordinatorLayout, "Something went wrong at server end please try again later !", 3000);
                    }
                }
            }

            // A timeout or HTTP error only hides the progress bar and logs the status, error and
            // body. The form stays filled, so the user can tap again.
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                super.onFailure(statusCode, error, content);
                dismissProgressBar();

                Log.e("response block",""+statusCode);
                Log.e("response error",""+error);
                Log.e("response content",""+content);
            }
        });
    }

    /**
     * Back never closes the screen directly. It cancels requests on the current client, passing
     * true to interrupt running ones, then asks for confirmation, and only the dialog's OK button
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        // The client is created only in Service_Call, so before the first submission there is
        // nothing to cancel.
        if(client!=null) {
            client.cancelRequests(this, true);
        }
        DialogMerchant_cancelTransaction();
    }
    void DialogMerchant_cancelTransaction()
    {
        final Dialog dialog=new Dialog(ContinueBookingScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popuppayment_transaction);
        // Because the dialog is cancelable, back simply closes it and leaves the booking screen in
        // place.
        dialog.setCancelable(true);
        dialog.show();

        TextView alert_canceltxn=(TextView)dialog.findViewById(R.id.alert_canceltxn);
        alert_canceltxn.setText("You want to cancel the transaction process !");

        // The popup layout must contain both alert_canceltxn and details_okbtn, since both are
        // used without a null check.
        Button ok_btn = (Button) dialog.findViewById(R.id.details_okbtn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming deletes all data through DatabaseControllerBus, returns to the search
                // screen with serviceName set to "cancle", and finishes this activity.
                dialog.dismiss();
                DatabaseControllerBus db = new DatabaseControllerBus(ContinueBookingScreen.this);
                db.deleteAllData();
                Intent a = new Intent(ContinueBookingScreen.this, BusSearchFragment.class);
                a.putExtra("serviceName", "cancle");
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of the
                // target from the back stack, so intermediate booking screens are dropped as well.
                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();

            }
        });

    }


}
