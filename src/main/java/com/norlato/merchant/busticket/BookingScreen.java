/*
 * Runs the last step of a bus-ticket booking: it shows the customer and passengers of the blocked
 * seats, counts down a ten-minute window, and sends a payment request once the till password
 * matches. The customer JSON arrives as the block_jsondata intent extra and fills the labels and
 * passenger list, while route, date and seat price come from PreferenceConnector. Payment runs as
 * two chained tasks. AsyncConfirmPayment builds the request XML, shifts each character by a
 * repeating key and writes the result to a private file; ConfirmPaymentTask then uploads that
 * file, reverses the shift on the reply, parses it and opens a status or failure screen. The Timer
 * t is shared by the countdown, the password dialog, the cancel dialog and onDestroy, and each of
 * them cancels it.
 */
package com.norlato.merchant.busticket;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TransactionFailActivity;
import com.norlato.merchant.TransactionStatusActivity;
import com.norlato.merchant.util.Utility;
import com.norlato.merchant.util.UrlPatternSetting;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is used to display booking details of passenger just like primary
 * passenger and secondary passenger do booking fomalities
 **/
public class BookingScreen extends BaseFragmentActivity implements OnClickListener {
    /**
     * Filled from the customer JSON in AsyncGetDetailsOfPessanger and sent as the msisdn of the
     * payment request, so it stays empty if that parse failed before reaching customerPhone.
     */
    String customerPhone = "";
    private ListView passegerinfo_lv;
    /**
     * Seat numbers from the SEATNO preference split on commas; "A1,A2" gives two entries, while an
     * empty preference still gives one empty entry because split returns the whole string when no
     * comma is present.
     */
    String[] Seatspilt;
    public Boardingpoint_Adapter adapter;
    private AsyncHttpClient client;
    ProgressDialog dialog;

    private TextView book_btn, txtbooking_timer;

    /**
     * Set in AsyncConfirmPayment's background step and read by ConfirmPaymentTask when it reports
     * a failure, so they hold the customer number and amount of the payment being attempted.
     */
    private String mobileno = "";
    private String SeatAmount = "";

    private TextView txt_place, txt_date, txt_boarding;
    /**
     * Name of the private file that carries the shifted request between the two payment tasks;
     * openFileOutput places it in getFilesDir, which is where ConfirmPaymentTask builds its File
     * with the same name.
     */
    public static String fileName = "MyFile_b.txt";
    /**
     * Static, so it keeps the last decrypted server reply across instances of this screen until
     * the next payment overwrites it.
     */
    public static String xmlresponse = "";
    private TextView txt_customername, txt_customeremail, txt_customerphone,
            txt_amountpay;
    private BlockTicketParcelable block_data;
    private String seatno;

    /**
     * Starting the details task before the views are looked up works because onPostExecute is
     * posted to the main thread, which is busy running this method, so every findViewById below
     * finishes before any label or the list is touched.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_screen);
        actionBarUpdate();
        new AsyncGetDetailsOfPessanger().execute();
        passegerinfo_lv = (ListView) findViewById(R.id.passengerinfo);
        txtbooking_timer = (TextView) findViewById(R.id.booking_timer);
        TimerForBlock();
        txt_place = (TextView) findViewById(R.id.txt_place);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_boarding = (TextView) findViewById(R.id.txt_boarding);
        book_btn = (TextView) findViewById(R.id.book_btn);
        txt_customername = (TextView) findViewById(R.id.txt_customername);
        txt_customeremail = (TextView) findViewById(R.id.txt_customeremail);
        txt_customerphone = (TextView) findViewById(R.id.txt_customerphone);
        txt_amountpay = (TextView) findViewById(R.id.txt_amountpay);
        txt_amountpay.setText("Amount To Pay : Rs "
                + PreferenceConnector.readString(BookingScreen.this,
                "SeatPrice", ""));
        book_btn.setOnClickListener(this);
        txt_date.setText(PreferenceConnector.readString(BookingScreen.this, "OPERA_LIST_dest_date", ""));
        // The launching intent must carry block_data; it is dereferenced at once for the boarding
        // location and again in AsyncConfirmPayment for the customer phone number.
        block_data = getIntent().getParcelableExtra("block_data");
        txt_place.setText(PreferenceConnector.readString(getApplicationContext(), "OPERA_LIST_sorce_city", "") + " To " + PreferenceConnector.readString(getApplicationContext(), "OPERA_LIST__dest_city", ""));
        txt_boarding.setText("Your boarding location " + block_data.getSelected_Boardingloc());
        seatno = PreferenceConnector.readString(BookingScreen.this, "SEATNO", "");
        Seatspilt = seatno.split(",");
        Log.e("seatno length", "" + Seatspilt.length);
        Log.e("seatno", "" + seatno);
    }

    // Asyntask for get details of pessanger
    class AsyncGetDetailsOfPessanger extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... params) {

            // The background step only reads the intent extra, so the task mainly defers parsing
            // until onCreate has returned and brackets it with the progress bar.
            String jsonresponse = getIntent().getStringExtra("block_jsondata");
            return jsonresponse;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressBar();
            // Any failure lands in the empty catch: a missing extra or malformed JSON leaves every
            // customer label unset, while a missing blockSeatPaxDetails array leaves the labels
            // filled but puts no adapter on the list.
            try {
                ArrayList<String> passengerArraylist = new ArrayList<String>();
                JSONObject json = new JSONObject(result);
                String customername = json.optString("customerName");
                customerPhone = json.optString("customerPhone");
                String custo_email = json.optString("customerEmail");
                txt_customername.setText("Customer Name: " + customername);
                txt_customeremail.setText("Customer Email: " + custo_email);
                txt_customerphone.setText("Customer Phone: " + customerPhone);
                JSONArray pessa_details = json.getJSONArray("blockSeatPaxDetails");
                // Each passenger becomes "name lastName"; optString yields an empty string for a
                // missing field, so an entry lacking both shows as a single space.
                for (int i = 0; i < pessa_details.length(); i++) {
                    JSONObject jsondetail = pessa_details.getJSONObject(i);
                    String name = jsondetail.optString("name");
                    String lastname = jsondetail.optString("lastName");
                    passengerArraylist.add(name + " " + lastname);
                }
                adapter = new Boardingpoint_Adapter(BookingScreen.this,
                        passengerArraylist);
                passegerinfo_lv.setAdapter(adapter);
            } catch (Exception e) {
            }
        }
    }

    // Adapter for the passenger list
    public class Boardingpoint_Adapter extends BaseAdapter {

        /**
         * ctx is used to reach the layout inflater; value keeps the order of blockSeatPaxDetails,
         * so the first passenger in the JSON is the one shown as primary.
         */
        private Context ctx;
        private ArrayList<String> value;

        public Boardingpoint_Adapter(BookingScreen boardinFragment,
                                     ArrayList<String> sort_itemlist_operator) {
            this.ctx = boardinFragment;
            this.value = sort_itemlist_operator;
        }

        public int getCount() {
            return value.size();
        }

        public Object getItem(int position) {
            return value.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh citylist_item row for the position and fills city_nametxt; position 0
         * gets the primary label and every later position the secondary one, so three passengers
         * give one primary row and two secondary rows.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.citylist_item, parent, false);
            final TextView nametxt = (TextView) view
                    .findViewById(R.id.city_nametxt);
            if (position == 0) {
                nametxt.setText("Primary passenger :" + value.get(position));
            } else {
                nametxt.setText("Secondry passenger :" + value.get(position));
            }

            return view;
        }
    }

    // Asks for the till password before confirming the payment
    void DialogTillCodeConfirm_Payment() {
        // The dialog is cancelable, so back or an outside tap closes it without paying and leaves
        // the countdown running; the entry is compared with till_password from the "merchant"
        // preferences.
        final Dialog myDialog = new Dialog(BookingScreen.this);
        myDialog.setContentView(R.layout.till_password_dailog);
        myDialog.setCancelable(true);
        myDialog.setTitle("Enter Till Password");

        final EditText confirmTillPassword = (EditText) myDialog
                .findViewById(R.id.till_id);
        Button confirmTillPasswordButton = (Button) myDialog
                .findViewById(R.id.till_button_id);
        final TextView errorMsg = (TextView) myDialog
                .findViewById(R.id.error_text);
        confirmTillPasswordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getApplicationContext()
                        .getSharedPreferences("merchant", 0);
                pref.getString("till_code", "");
                String _tillPwd = pref.getString("till_password", "");

                String tillPwd = confirmTillPassword.getText().toString();
                // When Utility.isNotNull rejects the input a prompt appears, and a mismatch shows
                // an error while the dialog stays open for another try; only a match dismisses it,
                // stops the countdown so expiry cannot raise its dialog during payment, and starts
                // AsyncConfirmPayment.
                if (Utility.isNotNull(tillPwd)) {
                    if (tillPwd == _tillPwd || tillPwd.equals(_tillPwd)) {
                        myDialog.dismiss();
                        t.cancel();
                        new AsyncConfirmPayment().execute();
                    } else {
                        errorMsg.setText("Invalid Till Password");
                    }
                } else {
                    errorMsg.setText("Please Enter Password");
                }
            }
        });
        myDialog.show();
    }

    /**
     * Created in TimerForBlock and cancelled on password success, on expiry, on the cancel
     * dialog's OK and in onDestroy; seconds and minutes hold the remaining time and change only
     * inside the UI-thread runnable of the timer task.
     */
    Timer t;
    public int seconds = 60;
    public int minutes = 9;

    /**
     * Ticks once a second with no initial delay; the work is posted through runOnUiThread because
     * the TimerTask runs on the Timer's own thread, which may not touch the views.
     */
    void TimerForBlock() {
        t = new Timer();
        // Set the schedule function and rate
        t.scheduleAtFixedRate(new TimerTask() {
                                  @Override
                                  public void run() {
                                      runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              // Trace: the first tick shows 9:60 and drops seconds
                                              // to 59; when seconds reaches 0 the label shows m:0
                                              // and, unless minutes is already 0, seconds resets
                                              // to 60 and minutes drops by one, so ten blocks of
                                              // 60 ticks end at 0:0 after about 600 seconds.
                                              txtbooking_timer.setText("Complete your booking within next "
                                                      + String.valueOf(minutes)
                                                      + ":" + String.valueOf(seconds) + " min.");
                                              seconds--;
                                              if (seconds == 0) {
                                                  txtbooking_timer.setText("Complete your booking within next "
                                                          + String.valueOf(minutes)
                                                          + ":"
                                                          + String.valueOf(seconds)
                                                          + " min.");
                                                  // The rendered "minutes:seconds" text equals "0:0"
                                                  // only when both counters are zero, which is the
                                                  // moment the timer stops and the non-cancelable
                                                  // expiry dialog appears.
                                                  if ((String.valueOf(minutes) + ":" + String.valueOf(seconds))
                                                          .equals("0:0")) {
                                                      t.cancel();
                                                      DialogMerchant_cancelTransaction("Your booking time has expired. Please select your seat again and complete your booking in within 10 min.");
                                                  } else {
                                                      seconds = 60;
                                                      minutes--;
                                                  }
                                              }
                                          }
                                      });
                                  }
                              },
                //Set how long before to start calling the TimerTask (in milliseconds)
                0,
                //Set the amount of time between each execution (in milliseconds)
                1000);
    }

    // Asyntask to use to confirm payment
    class AsyncConfirmPayment extends
            AsyncTask<String, Void, String> {
        /**
         * The progress bar shown here stays up across both payment tasks and is dismissed by
         * ConfirmPaymentTask.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... param) {
            // The device ID fills posSerialNo and the till_code preference fills tillCode;
            // SvcIDBus and Svc_ChargeBus fall back to "0" when not stored, and the amount is the
            // same SeatPrice shown on screen.
            TelephonyManager tManager = (TelephonyManager) BookingScreen.this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tManager.getDeviceId();

            SharedPreferences pref = getApplicationContext()
                    .getSharedPreferences("merchant", 0);
            String _tilCode1 = pref.getString("till_code", "");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("methodName", "makepayment");
            params.put("dbCountry", "UP_IN");
            String seatprice = PreferenceConnector.readString(BookingScreen.this,
                    "SeatPrice", "");
            params.put("serviceName", "Bus Ticket");
            params.put("tillCode", _tilCode1);
            params.put("serviceId", PreferenceConnector.readString(BookingScreen.this,
                    "SvcIDBus", "0"));
            params.put("msisdn", customerPhone);
            params.put("amount", seatprice);
            params.put("serviceCharge", PreferenceConnector.readString(BookingScreen.this,
                    "Svc_ChargeBus", "0"));
            params.put("posSerialNo", device_id);
            params.put("txnSource", "Mobile App");
            // Captured here so the failure paths of ConfirmPaymentTask can report the customer
            // number and attempted amount; CommonFile.makingofXML then turns the parameter map
            // into the request string this step returns.
            mobileno = block_data.getCustumer_phoneno();
            SeatAmount = seatprice;
            com.norlato.merchant.CommonFile xmlFile = new com.norlato.merchant.CommonFile();
            String returnXml = xmlFile.makingofXML(params);
            return returnXml;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                final String key = "LOLIPOP";
                // Each character is shifted up by the key character at index i modulo the key
                // length, so the seven-letter key repeats every seven characters; for example 'A'
                // (65) at index 0 plus 'L' (76) becomes 141.
                char[] finalstrarr = result.toCharArray();
                int xvalue;
                final StringWriter outputstringWriter = new StringWriter();
                System.out.print("a.........");
                final OutputStream outputStream = openFileOutput(fileName,
                        Context.MODE_PRIVATE);
                for (int i = 0; i < result.length(); i++) {
                    finalstrarr[i] = (char) (result.charAt(i) + key.charAt(i
                            % key.length()));
                    xvalue = result.charAt(i) + (key.charAt(i % key.length()));
                    outputstringWriter.append((char) xvalue);
                    outputStream.write(xvalue);
                }
                String outStringdata = outputstringWriter.toString();
                Log.e("encrypt ho gai hai maje karo ==== ", "" + outStringdata);
                // The stream is closed before the upload task starts so the file holds the
                // complete shifted request when ConfirmPaymentTask reads it.
                outputStream.close();
                new ConfirmPaymentTask().execute(outStringdata);
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgressBar();
            }
        }
    }

    // AsyncCall to confirmpayment data
    class ConfirmPaymentTask extends AsyncTask<String, Void, String> {
        /**
         * file and key are set in onPreExecute to the same file name in getFilesDir and the same
         * key string that AsyncConfirmPayment used; strResponse holds the reply body and stays
         * empty until one is read.
         */
        File file;
        String key;
        int xvalue;
        String strResponse = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            file = new File(getFilesDir(), "MyFile_b.txt");
            key = "LOLIPOP";
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                System.out.println("2.............");
                HttpClient httpclient = new DefaultHttpClient();
                // The shifted request file is sent as a multipart part named fileUpload with
                // content type application/text.
                HttpPost httppost = new HttpPost(
                        UrlPatternSetting.at("https://api.example/pos/uploadPos"));
                try {
                    System.out.println("3..............");
                    MultipartEntity entity = new MultipartEntity();
                    ContentBody cbFile = new FileBody(file, "application/text");
                    entity.addPart("fileUpload", cbFile);
                    httppost.setEntity(entity);
                    HttpResponse response = httpclient.execute(httppost);
                    StatusLine statusLine = response.getStatusLine();
                    System.out.println(statusLine.getStatusCode());
                    // BasicResponseHandler returns the body as a string for status codes below 300
                    // and throws HttpResponseException otherwise, so an error status reaches the
                    // failure screen through the first catch below.
                    BasicResponseHandler responseHandler = new BasicResponseHandler();
                    Log.e("Response in confirmm payment== ", "" + response);
                    if (response != null) {
                        dismissProgressBar();
                        System.out.println("4..............");
                        try {
                            System.out.println("5..............");
                            strResponse = responseHandler
                                    .handleResponse(response);
                        } catch (HttpResponseException e1) {
                            dismissProgressBar();
                            System.out.println("6..............");
                            e1.printStackTrace();
                            transactionFailed("", mobileno, SeatAmount);
                            return "FAILED";
                        } catch (IOException e1) {
                            dismissProgressBar();
                            System.out.println("7..............");
                            e1.printStackTrace();
                            transactionFailed("", mobileno, SeatAmount);
                            return "FAILED";
                        }
                    }
                    Log.e("WCFTEST", "WCFTEST ********** Response" + strResponse);
                } catch (Exception ex) {
                    dismissProgressBar();
                    System.out.println("8..............");
                    ex.printStackTrace();
                    transactionFailed("", mobileno, SeatAmount);
                    return "FAILED";
                }
                //Decrypting data
                char[] finalstrarr = strResponse.toCharArray();

                final StringWriter outputstringWriter = new StringWriter();
                for (int i = 0; i < strResponse.length(); i++) {
                    finalstrarr[i] = (char) (strResponse.charAt(i) - (key
                            .charAt(i % key.length())));
                    xvalue = strResponse.charAt(i) - (key.charAt(i % key.length()));
                    outputstringWriter.append((char) xvalue);
                }
                xmlresponse = outputstringWriter.toString();
                System.out.println("decrypted ==== " + xmlresponse);
                com.norlato.merchant.CommonFile parseXml = new com.norlato.merchant.CommonFile();
                // CommonFile.parsingXml turns the decoded reply into a key-value table; the loop
                // below only prints each pair to standard output.
                Hashtable<String, String> parsedXml = parseXml.parsingXml(xmlresponse);
                Set<String> keys = parsedXml.keySet();
                Iterator<String> itr = keys.iterator();
                String str_key;
                String str_value;
                while (itr.hasNext()) {
                    str_key = (String) itr.next();
                    str_value = parsedXml.get(str_key);
                    System.out.println("Value of " + str_key + " is: "
                            + str_value);
                }
                /**
                 * to deliver data to next activity through intent
                 **/
                String txn_status;
                String txn_id;
                String txn_date;
                String txn_operator;
                String txn_mob;
                String txn_amount;
                String txn_fail_reason;
                String txn_till_amount;
                // Read before the status checks so that both the catch and the final else can
                // still pass the server date to transactionFailed.
                String txn_date1 = parsedXml.get("date");

                JSONObject jFinal;
                jFinal = new JSONObject();
                jFinal.put("category", "Bus Ticket");
                //updating the Till float amount to shared preferences
                try {
                    // A reply without a status field makes get return null, so equals throws
                    // NullPointerException and the catch below opens the failure screen with
                    // txn_date1. The success, failed and pending branches store tillAvalBalance as
                    // till_float, copy reply fields into jFinal and open TransactionStatusActivity
                    // in a cleared task; org.json drops a key whose value is null, so a missing
                    // reply field is simply absent.
                    if (parsedXml.get("status").equals(
                            "Transaction Success")) {
                        txn_till_amount = parsedXml.get("tillAvalBalance");
                        SharedPreferences pref = BookingScreen.this
                                .getSharedPreferences("merchant", 0);
                        pref.getString("till_float", "");
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("till_float", txn_till_amount);
                        editor.apply();
                        txn_status = parsedXml.get("status");
                        txn_id = parsedXml.get("txn ref id");
                        txn_date = parsedXml.get("date");
                        txn_operator = parsedXml.get("operator");
                        txn_mob = parsedXml.get("a/c no");
                        txn_amount = parsedXml.get("amount");
                        jFinal.put("txnStatus", txn_status);
                        jFinal.put("txnId", txn_id);
                        jFinal.put("txnDate", txn_date);
                        jFinal.put("txnOperator", txn_operator);
                        jFinal.put("txnMob", txn_mob);
                        jFinal.put("txnAmount", txn_amount);
                        Intent i = new Intent(BookingScreen.this, TransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);

                    } else if (parsedXml.get("status").equals(
                            "Transaction Failed")) {
                        // Matches the success branch except that the reason field is added as
                        // txnFailReason.
                        txn_till_amount = parsedXml.get("tillAvalBalance");
                        SharedPreferences pref = BookingScreen.this
                                .getSharedPreferences("merchant", 0);

                        pref.getString("till_float", "");
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("till_float", txn_till_amount);
                        editor.apply();

                        txn_status = parsedXml.get("status");
                        txn_id = parsedXml.get("txn ref id");
                        txn_date = parsedXml.get("date");
                        txn_operator = parsedXml.get("operator");
                        txn_mob = parsedXml.get("a/c no");
                        txn_amount = parsedXml.get("amount");
                        txn_fail_reason = parsedXml.get("reason");
                        jFinal.put("txnStatus", txn_status);
                        jFinal.put("txnId", txn_id);
                        jFinal.put("txnDate", txn_date);
                        jFinal.put("txnOperator", txn_operator);
                        jFinal.put("txnFailReason", txn_fail_reason);
                        jFinal.put("txnMob", txn_mob);
                        jFinal.put("txnAmount", txn_amount);
                        Intent i = new Intent(BookingScreen.this, TransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);

                    } else if (parsedXml.get("status").equals(
                            "Transaction Pending")) {
                        // Same fields as the failed branch, including the reason, and the same
                        // status screen.
                        txn_till_amount = parsedXml.get("tillAvalBalance");
                        SharedPreferences pref = BookingScreen.this
                                .getSharedPreferences("merchant", 0);
                        pref.getString("till_float", "");
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("till_float", txn_till_amount);
                        editor.apply();

                        txn_status = parsedXml.get("status");
                        txn_id = parsedXml.get("txn ref id");
                        txn_date = parsedXml.get("date");
                        txn_operator = parsedXml.get("operator");
                        txn_mob = parsedXml.get("a/c no");
                        txn_amount = parsedXml.get("amount");
                        txn_fail_reason = parsedXml.get("reason");
                        jFinal.put("txnStatus", txn_status);
                        jFinal.put("txnId", txn_id);
                        jFinal.put("txnDate", txn_date);
                        jFinal.put("txnOperator", txn_operator);
                        jFinal.put("txnMob", txn_mob);
                        jFinal.put("txnAmount", txn_amount);
                        jFinal.put("txnFailReason", txn_fail_reason);
                        Intent i = new Intent(BookingScreen.this, TransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);
                    } else if (parsedXml.get("status").equals(
                            "Not enough Agent balance")) {
                        // The dialog is built inside runOnUiThread because this code runs on the
                        // task's background thread; it is not cancelable, so the merchant has to
                        // tap OK, which opens MainActivity, and till_float is left as it was.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                /**
                                 * Shown when the server reports that the float balance is too low
                                 */
                                final Dialog myDialog = new Dialog(BookingScreen.this);
                                myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
                                myDialog.setCancelable(false);
                                myDialog.setTitle("Low Float Amount");
                                final TextView _walletErrorTV = (TextView) myDialog.findViewById(R.id.error_wallet_msg_id);
                                final TextView _walletErrorOkButton = (Button) myDialog.findViewById(R.id.wallet_ok_button_id);
                                _walletErrorTV.setText("You don't have enough float. Please refill your account");
                                _walletErrorOkButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(BookingScreen.this, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);

                                    }
                                });

                                myDialog.show();
                            }
                        });
                    } else if (parsedXml.get("status").contains("Duplicate request try after 10 minutes.")) {
                        // contains rather than equals lets a status that wraps this sentence in
                        // extra text still match; the record sent on carries fixed values with
                        // amount "0" and the reply's date, after till_float is updated.
                        txn_till_amount = parsedXml.get("tillAvalBalance");
                        SharedPreferences pref = BookingScreen.this
                                .getSharedPreferences("merchant", 0);
                        pref.getString(
                                "till_float", "");
                        SharedPreferences.Editor editor = pref
                                .edit();
                        editor.putString("till_float",
                                txn_till_amount);
                        editor.apply();
                        txn_status = "wait 10 minute";
                        txn_id = "";
                        txn_date = parsedXml.get("date");
                        txn_operator = "";
                        txn_mob = "";
                        txn_amount = "0";
                        txn_fail_reason = "Duplicate request try after 10 minutes.";
                        jFinal.put("txnStatus", txn_status);
                        jFinal.put("txnId", txn_id);
                        jFinal.put("txnDate", txn_date);
                        jFinal.put("txnOperator", txn_operator);
                        jFinal.put("txnMob", txn_mob);
                        jFinal.put("txnAmount", txn_amount);
                        jFinal.put("txnFailReason", txn_fail_reason);
                        Intent i = new Intent(BookingScreen.this, TransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra(
                                "transactionStatus",
                                jFinal.toString());
                        startActivity(i);
                    } else {
                        // Any other status text opens the failure screen with the reply date.
                        transactionFailed(txn_date1, mobileno, SeatAmount);
                    }
                } catch (Exception e) {
                    dismissProgressBar();
                    transactionFailed(txn_date1, mobileno, SeatAmount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgressBar();
                transactionFailed("", mobileno, SeatAmount);
            }
            // onPostExecute only dismisses the progress bar, whichever value comes back.
            return "SUCCESS";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressBar();
        }
    }

    /**
     * The later puts replace txnOperator, txnMob and txnAmount, so the record ends with "Bus
     * Ticket", an empty number and the amount argument; with amount "250" the screen gets "250",
     * not "0". The date may be empty when no reply was parsed, and the screen opens in a cleared
     * task; callers in ConfirmPaymentTask reach it from a background thread.
     */
    public void transactionFailed(String date, String mobileno,
                                  String amount) {
        System.out.println("inside transaction failed method");
        JSONObject jFinal;
        jFinal = new JSONObject();
        try {
            String txn_status = "wait 10 minute";
            String txn_id = "";
            String txn_date = date;
            String txn_operator = "";
            String txn_mob = "";
            String txn_amount = "0";
            String txn_fail_reason = "Duplicate request try after 10 minutes.";
            jFinal.put("txnStatus", txn_status);
            jFinal.put("txnId", txn_id);
            jFinal.put("txnDate", txn_date);
            jFinal.put("txnOperator", txn_operator);
            jFinal.put("txnMob", txn_mob);
            jFinal.put("txnAmount", txn_amount);
            jFinal.put("txnFailReason", txn_fail_reason);
            jFinal.put("txnOperator", "Bus Ticket");
            jFinal.put("txnMob", "");
            jFinal.put("txnAmount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent i = new Intent(BookingScreen.this,
                TransactionFailActivity.class);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("transactionStatus", jFinal.toString());
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // book_btn opens the till password dialog and cancel_btn starts CancelBooking; clicks from
        // any other view fall through the switch unhandled.
        switch (v.getId()) {
            case R.id.book_btn:
                DialogTillCodeConfirm_Payment();
                break;
            case R.id.cancel_btn:
                CancelBooking();
                break;
        }
    }

    // Cancel dailog
    void DialogMerchant_cancelTransaction(final String msg) {
        // Only the exact back-press message makes this dialog cancelable; the expiry message
        // forces the merchant to tap OK. OK stops the countdown, deletes all rows through
        // DatabaseControllerBus, returns to BusSearchFragment with serviceName "cancle" and
        // CLEAR_TOP, and finishes this screen.
        final Dialog dialog = new Dialog(BookingScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popuppayment_transaction);

        if (msg.equals("You want to cancel the transaction process !")) {
            dialog.setCancelable(true);
        } else {
            dialog.setCancelable(false);
        }
        dialog.show();
        TextView alert_txt = (TextView) dialog.findViewById(R.id.alert_canceltxn);
        alert_txt.setText(msg);
        Button ok_btn = (Button) dialog.findViewById(R.id.details_okbtn);
        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (msg.equals("You want to cancel the transaction process !")) {
                    t.cancel();
                } else {
                    t.cancel();
                }
                DatabaseControllerBus db = new DatabaseControllerBus(BookingScreen.this);
                db.deleteAllData();
                Intent a = new Intent(BookingScreen.this, BusSearchFragment.class);
                a.putExtra("serviceName", "cancle");
                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(a);
                finish();
            }
        });
    }

    /**
     * Sent as upBookingId by CancelBooking; the txn_id local in ConfirmPaymentTask's background
     * step shadows it.
     */
    String txn_id;

    /**
     * Replaces the shared dialog field with a new ProgressDialog and posts with a ten-second
     * timeout; both callbacks dismiss it, and a success only logs the body, leaving the timer and
     * this screen as they were.
     */
    void CancelBooking() {
        dialog = new ProgressDialog(BookingScreen.this);
        dialog.setMessage("Please Wait...");
        dialog.show();
        client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("upBookingId", txn_id);
        params.put("tillCode", "till000000");
        final String URL_CANCEL = UrlPatternSetting.at("https://api.example/service/busBooking/ConfirmCancel");
        client.setTimeout(10000);
        client.post(URL_CANCEL, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        dialog.dismiss();
                        Log.e("response", "" + content);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        super.onFailure(statusCode, error, content);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it shows the cancelable confirmation, whose OK
        // clears the booking data and returns to the search screen.
        DialogMerchant_cancelTransaction("You want to cancel the transaction process !");
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from posting label updates or the expiry dialog to a
        // destroyed activity; t is null only if onCreate stopped before TimerForBlock ran.
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }
}
