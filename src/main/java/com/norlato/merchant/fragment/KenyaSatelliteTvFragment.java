/*
 * Shows a payment form for satellite TV operators whose list comes from a delimited "serviceName"
 * argument; loadSpinnerData parses that argument into five static maps keyed by operator label.
 * Picking an operator copies its service id, charges and amount bounds into fields and switches
 * the form between bill lookup and direct payment. A bill lookup wraps the request into XML,
 * shifts each character by a repeating key, writes the result to a private file and uploads it in
 * ConfirmPaymentTask. The task reverses the shift on the reply and shows either an invalid-number
 * dialog or a confirmation dialog whose OK button runs payNow. payNow validates the form and hands
 * a JSON summary to ConfirmPaymentFragment.
 */
package com.norlato.merchant.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlato.merchant.CommonFile;
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.util.Utility;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form fragment whose listeners share the selected operator's values through the fields below, so
 * the spinner selection must happen before either button is used.
 */
public class KenyaSatelliteTvFragment extends BaseFragment {

    EditText _customerNumber;
    EditText _customerAmount;
    EditText  _customerMobileNumber;
    Spinner _operatorSpinner;
    Button _payBt;
    TextView satteliteTV;
    Button bill_details_button ;

    /**
     * Charges of the selected operator, taken from ht2 on each selection and copied into the
     * payment JSON; stays null for an operator listed without '$' fields.
     */
    String svc_charges;





    private CoordinatorLayout coordinatorLayout;
    private ListView lv;
    private ArrayAdapter<String> listAdapter;
    /**
     * svcid and operatorItem are static, so every instance of this fragment shares them; each
     * spinner selection overwrites them, and both the bill lookup and payNow read them.
     */
    private static String svcid;
    private static String operatorItem;
    Bundle bundle = null;
    KenyaMainActivity activity;
    Context context;
    /**
     * Inclusive amount bounds of the selected operator; reset to 0 on each selection and set only
     * when ht4 or ht5 holds a non-empty value.
     */
    private int  minvalue  = 0;
    private int  maxvalue = 0;
    int flag  = 0;
    /**
     * Label-keyed tables rebuilt by loadSpinnerData: ht1 holds the service id, ht2 the charges,
     * ht3 the extra parameters or "DEFAULT", ht4 the minimum and ht5 the maximum amount. Being
     * public static, they are shared by every instance.
     */
    public static HashMap<String, String> ht1;
    public static HashMap<String, String> ht2;
    public static HashMap<String, String> ht3;
    public static HashMap<String, String> ht4;
    public static HashMap<String, String> ht5;

    /**
     * Keeps the host activity and a context for alerts, snackbars and the confirmation fragment;
     * the arguments bundle with "serviceName" must be set before the view is created, because
     * loadSpinnerData reads it then.
     */
    public KenyaSatelliteTvFragment(KenyaMainActivity kenyaMainActivity, Context context) {
        System.out.println("Inside MerchantMobileRechargeFragment");
        this.activity = kenyaMainActivity;
        this.context = context;
    }

    /**
     * Inflates the recharge layout and wires every view; the spinner is filled here from the
     * arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView=inflater.inflate(R.layout.fragment_dth_recharge, container, false);
        initialzeComponent(inflatedView);
        return inflatedView;
    }

    public void initialzeComponent(View inflatedView) {
        if (inflatedView != null) {
            coordinatorLayout = (CoordinatorLayout) inflatedView.findViewById(R.id.coordinateLayoutdth);
            satteliteTV = (TextView)inflatedView.findViewById(R.id.mobile_recharge_tv);
            satteliteTV.setText("DSTV Recharge Details");
            _customerNumber = (EditText)inflatedView.findViewById(R.id.customer_number_id);
            _customerAmount = (EditText)inflatedView.findViewById(R.id.amount_id);
            _customerMobileNumber =  (EditText)inflatedView.findViewById(R.id.customer_mobile_number_id);

            bill_details_button = (Button)inflatedView.findViewById(R.id.bill_details_button);
            // Nine is also the exact length payNow requires for the mobile number, so the input
            // filter and the later check agree.
            int maxLengthofEditText = 9;
            _customerMobileNumber.setFilters( new InputFilter[] {
                    new InputFilter.LengthFilter (maxLengthofEditText)});
            _customerMobileNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kenya_code1,0,0,0);
            _operatorSpinner = (Spinner)inflatedView.findViewById(R.id.operatorlist_spinner_id);
            loadSpinnerData();
            // Each selection fills svcid, svc_charges and the bounds that the two buttons below
            // depend on.
            _operatorSpinner.setOnItemSelectedListener(onItemLsitener);

            _payBt = (Button)inflatedView.findViewById(R.id.pay_now_button);
            _payBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Connectivity is checked before validation; any exception from payNow,
                        // such as one from a non-numeric amount, is caught and only printed, so
                        // the user sees no message for it.
                        if(NetworkAvailablity.chkStatus(getContext())){
                            payNow(v);
                        }else {
                            showAlertDialogky("Network Alert !","Please check your internet connection",getContext(),true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            bill_details_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(NetworkAvailablity.chkStatus(context)){
                        // The lookup sends the customer number as msisdn together with the
                        // currently selected operator name and service id. JSONObject.put with a
                        // null value removes the key, so a missing selection reaches
                        // getKenyaCustomerInfo as an absent key.
                        String _custmorenmbr= _customerNumber.getText().toString();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("serviceName",operatorItem);
                            jsonObject.put("serviceId",svcid);
                            jsonObject.put("msisdn",_custmorenmbr);
                            getKenyaCustomerInfo(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else {
                        showAlertDialog("Network Alert !","Please check your internet connection",getContext(),true);
                    }

                }

            });
        }


    }

    /**
     * Builds the spinner labels and the five lookup maps from the "serviceName" argument. Entries
     * are separated by ';' and fields inside an entry by '$', the first field being the label.
     * Four shapes are handled: several entries with fields, several bare names, one entry with
     * fields, and one bare name. Any exception, for example from a missing argument or an entry
     * with fewer than three fields, is caught and printed before the adapter is set, so the
     * spinner stays empty.
     */
    public void loadSpinnerData(){
        try {

            ArrayList<String> lables = new ArrayList<String>();
            // New maps on each call, so reloading drops every operator from an earlier argument.
            ht1 = new HashMap<String,String>();
            ht2 = new HashMap<String,String>();
            ht3= new HashMap<String,String>();
            ht4= new HashMap<String,String>();
            ht5 = new HashMap<String,String>();
            bundle = getArguments();
            String getData = getArguments().getString("serviceName");
            System.out.println("getData ==== "+getData);
            if(getData.contains(";")){
                System.out.println("getdata contains ;");
                if(getData.contains("$")){
                    System.out.println("if block ===== ");
                    // Example: "A$1$2$P$50;B$3$4$Q$10$500" splits into two entries. A has five
                    // fields, so ht1 A=1, ht2 A=2, ht3 A=P, ht4 A=50 and ht5 A is empty. B has
                    // six, so ht1 B=3, ht2 B=4, ht3 B=DEFAULT, ht4 B=10 and ht5 B=500. The labels
                    // are A then B.
                    String[] split_string=getData.split("\\;");
                    int length=split_string.length;
                    for(String data : split_string){
                        String data1="";
                        System.out.println("data ====== "+data);
                        String s[]=data.split("\\$");
                        // A five-field entry keeps its fourth field as extra parameters and its
                        // fifth as the minimum; it carries no maximum, so ht5 gets an empty
                        // string.
                        if(s.length==5){
                            String s2=s[0];
                            System.out.println(s2);
                            String s3=s[1];
                            System.out.println(s3);
                            String s4=s[2];
                            System.out.println(s4);
                            String s5=s[3];
                            System.out.println(s5);
                            String s6=s[4];
                            String s7="";
                            ht1.put(s2, s3);
                            System.out.println("extra Parameter h1= "+ht1.get(s2));
                            ht2.put(s2, s4);
                            System.out.println("extra Parameter ht2=   "+ht2.get(s2));
                            ht3.put(s2, s5);
                            System.out.println("extra Parameter ht3= "+ht3.get(s2));
                            ht4.put(s2, s6);
                            ht5.put(s2, s7);
                            data1=s2;
                        }else{
                            // Any other field count skips the fourth field and stores "DEFAULT" as
                            // extra parameters; the fifth and sixth fields, when present, become
                            // the minimum and maximum, and absent ones become empty strings.
                            String s2=s[0];
                            System.out.println(s2);
                            String s3=s[1];
                            System.out.println(s3);
                            String s4=s[2];
                            System.out.println(s4);
                            String s6=s.length>4 ? s[4] : "";
                            String s7=s.length>5 ? s[5] : "";
                            ht1.put(s2, s3);
                            System.out.println(ht1.get(s2));
                            ht2.put(s2, s4);
                            System.out.println(ht2.get(s2));
                            ht3.put(s2, "DEFAULT");
                            System.out.println(ht3.get(s2));
                            ht4.put(s2, s6);
                            ht5.put(s2, s7);

                            data1=s2;


                        }
                        // A repeated label is added to the list again, while its map entries are
                        // overwritten by the later entry.
                        lables.add(data1);

                    }


                }else{

                    // Bare names separated by ';': each name maps to itself in ht1 only, so ht2 to
                    // ht5 return null for it, svc_charges becomes null on selection and both
                    // bounds stay 0.
                    String[] split_string=getData.split("\\;");
                    int length=split_string.length;
                    String s2="";

                    for( String data : split_string){
                        s2=data;

                        ht1.put(s2, s2);
                        System.out.println(ht1.get(s2));
                        lables.add(s2);

                    }


                }
            }else{
                System.out.println("getdata not contains");
                if( getData.contains("$")){
                    System.out.println("if block 1 ===== ");
                    String data="";
                    String s1[]=getData.split("\\$");
                    System.out.println("data2 ===== "+s1);
                    // A single entry with exactly four fields fills ht1 to ht3 and leaves both
                    // bounds empty.
                    if(s1.length==4){
                        String s2=s1[0];
                        System.out.println(s2);
                        String s3=s1[1];
                        System.out.println(s3);
                        String s4=s1[2];
                        System.out.println(s4);
                        String s5=s1[3];
                        System.out.println(s5);
                        String s6="";
                        String s7="";
                        ht1.put(s2, s3);
                        System.out.println(ht1.get(s2));
                        ht2.put(s2, s4);
                        System.out.println(ht2.get(s2));
                        ht3.put(s2, s5);
                        System.out.println(ht3.get(s2));
                        ht4.put(s2, s6);
                        ht5.put(s2, s7);
                        data=s2;
                    }else
                    {
                        // Any other count for a single entry stores "DEFAULT" as extra parameters
                        // and takes the fields at indexes 4 and 5 as minimum and maximum.
                        String s2=s1[0];
                        System.out.println(s2);
                        String s3=s1[1];
                        System.out.println(s3);
                        String s4=s1[2];
                        System.out.println(s4);
                        String s6=s1[4];
                        String s7=s1[5];
                        ht1.put(s2, s3);
                        System.out.println(ht1.get(s2));
                        ht2.put(s2, s4);
                        System.out.println(ht2.get(s2));
                        ht3.put(s2, "DEFAULT");
                        System.out.println(ht3.get(s2));
                        ht4.put(s2, s6);
                        ht5.put(s2, s7);
                        data=s2;
                    }
                    lables.add(data);

                }else{
                    System.out.println("else block 1 ===== ");
                    // A single bare name serves as both the label and the service id.
                    String s2=getData;
                    ht1.put(s2, s2);
                    System.out.println(ht1.get(s2));
                    lables.add(s2);


                }
            }



            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinneritem1, lables);

            // attaching data adapter to spinner
            _operatorSpinner.setAdapter(dataAdapter);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Runs on each spinner selection: switches the form between bill-lookup and direct-payment
     * mode and copies the chosen operator's values out of the maps into the shared fields.
     */
    AdapterView.OnItemSelectedListener onItemLsitener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            operatorItem = parent.getItemAtPosition(position).toString();
            Log.e("operatorItem== ",""+operatorItem);
            // The two named operators use the bill lookup, so the amount field, the mobile field
            // and the pay button are hidden; payNow shows them again when it runs from the
            // lookup's confirmation dialog.
            if(operatorItem.equals("DSTV")){
                _payBt.setVisibility(View.GONE);
                _customerMobileNumber.setVisibility(View.GONE);
                _customerAmount.setVisibility(View.GONE);
                bill_details_button.setVisibility(View.VISIBLE);

            }else if(operatorItem.equals("GOTV")){
                _payBt.setVisibility(View.GONE);
                _customerMobileNumber.setVisibility(View.GONE);
                _customerAmount.setVisibility(View.GONE);
                bill_details_button.setVisibility(View.VISIBLE);

            }
            else{
                // Every other operator is paid directly from the form fields.
                bill_details_button.setVisibility(View.GONE);
                _customerMobileNumber.setVisibility(View.VISIBLE);
                _customerAmount.setVisibility(View.VISIBLE);
                _payBt.setVisibility(View.VISIBLE);


            }
            // For a bare-name operator ht1 maps the name to itself, so the name doubles as the
            // service id, and ht2 has no entry, leaving svc_charges null.
            svcid = ht1.get(operatorItem);
            svc_charges = ht2.get(operatorItem);
            if(operatorItem.equals("Moblile Bill Pay")){

            }

            // Reset first so bounds from the previously selected operator never carry over to one
            // without bounds.
            minvalue = 0;
            maxvalue = 0;
            // Bounds are stored as text and may hold decimals; parsing as double and casting drops
            // the fraction, so "150.75" gives a minimum of 150.
            if(ht4.get(operatorItem) != null && !ht4.get(operatorItem).equals("")) {
                minvalue = (int) Double.parseDouble(ht4.get(operatorItem));

            }

            if(ht5.get(operatorItem) != null && !ht5.get(operatorItem).equals("")) {
                maxvalue = (int) Double.parseDouble(ht5.get(operatorItem));

            }

            if(svc_charges != null){
                String extraparams = ht3.get(operatorItem);
                System.out.println("========extraparams = "+extraparams+"=====================");
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Validates the form and, if every check passes, passes the payment details as a JSON string
     * to the confirmation screen. Checks run in order: all three fields filled, amount within
     * minvalue and maxvalue, amount not zero, mobile number exactly nine characters; the first
     * failing check shows its own snackbar for four seconds. Integer.parseInt throws for text such
     * as "10.5", and that exception goes to the caller. Example: with bounds 50 and 1000, an
     * amount of 20 shows the range message, while 500 with a nine-digit mobile number opens the
     * confirmation.
     */
    public void payNow(View view) throws JSONException {
        // Switches to direct-payment mode first, so when called from the lookup dialog the hidden
        // amount and mobile fields appear; if they are still empty, the first check shows "Enter
        // Fields !".
        bill_details_button.setVisibility(View.GONE);
        _payBt.setVisibility(View.VISIBLE);
        _customerAmount.setVisibility(View.VISIBLE);
        _customerMobileNumber.setVisibility(View.VISIBLE);
        String customerNumber = _customerNumber.getText().toString();
        String customerAmount = _customerAmount.getText().toString();
        String customerMobileNumb = _customerMobileNumber.getText().toString();
        Bundle bundle = new Bundle();
        if(Utility.isNotNull(customerNumber) && Utility.isNotNull(customerAmount) && Utility.isNotNull(customerMobileNumb)){
            int amount = Integer.parseInt(customerAmount);
            // Both bounds are inclusive. When the operator has no bounds both remain 0, so only an
            // amount of 0 passes here, and the next check then rejects it.
            if( amount >= minvalue && amount <= maxvalue) {
                if(amount != 0){
                    if(customerMobileNumb.length() == 9) {
                        // The JSON carries the selected operator and service id, the customer
                        // number as msisdn, the mobile number as userIdentNum, the charges, and
                        // fixed category, country code and flag values; it travels as a string
                        // under "confirm_details".
                        JSONObject object = new JSONObject();
                        object.put("serviceName", operatorItem);
                        object.put("serviceId", svcid);
                        object.put("msisdn", customerNumber);
                        object.put("amount", customerAmount);
                        object.put("category","Satellite TV");
                        object.put("country_code","UP_KE");
                        object.put("userIdentNum",customerMobileNumb);
                        object.put("svc_charges", svc_charges);
                        object.put("flag", "0");
                        Log.e("object", "" + object);
                        bundle.putString("confirm_details", object.toString());
                        viewFragment(1, bundle);
                    }else{

                        SnackbarAlert(context, coordinatorLayout, "Enter Valid Mobile Number !", 4000);
                    }
                }else{
                    SnackbarAlert(context, coordinatorLayout, "Enter Valid Amount !", 4000);
                }
            }
            else{
                SnackbarAlert(context, coordinatorLayout,"Please enter valid (min amount " +minvalue+" ) and (max amount"+maxvalue+") !", 4000);
            }
        }else{

            SnackbarAlert(context, coordinatorLayout, "Enter Fields !", 4000);
        }
    }




    // opens the payment confirmation screen
    public void viewFragment(int position, Bundle bundle) {

        // Only position 1 is handled; any other value does nothing. Connectivity is checked again
        // here, and without it the alert is shown and no screen opens.
        switch (position) {
            case 1:
                if (NetworkAvailablity.chkStatus(getContext())) {
                    Fragment fragmentConfirm = new ConfirmPaymentFragment(activity, context);
                    if (bundle != null) {
                        fragmentConfirm.setArguments(bundle);
                    }
                    FragmentManager fragmentManagerconfirmsatelite = this.getFragmentManager();
                    FragmentTransaction fragmentTransactionconfirmsatelite = fragmentManagerconfirmsatelite.beginTransaction();
                    // Replacing the content frame and adding to the back stack lets the back
                    // button return to this form.
                    fragmentTransactionconfirmsatelite.replace(R.id.content_frame, fragmentConfirm, "confirmsatelite");
                    fragmentTransactionconfirmsatelite.addToBackStack(null);
                    fragmentTransactionconfirmsatelite.commit();
                } else {
                    showAlertDialogky("Network Alert !", "Please check your internet connection", getContext(), true);
                }
                break;
        }

    }





    /**
     * Starts the customer lookup: reads the operator name, service id and customer number from
     * jsonObj, adds fixed method and country values, turns the map into XML, shifts each character
     * by a repeating key, writes the result to a private file and starts ConfirmPaymentTask to
     * upload it. The file name here must match the one the task opens.
     */
    public void getKenyaCustomerInfo(JSONObject jsonObj) {
	        /*
	         * file the encrypted request is written to
	         */
        String path = "MyFile_b.txt";

	        /*
	         * json object
	         */
        final JSONObject object1 = jsonObj;

	        /*
	         * serviceName for operatorName
	         */
        String servicename = "";

	        /*
	         * serviceID for operatoController id
	         */
        String serviceID = null;
        /*
         * number validity  or customer ID
         */
        String msisdn = null;
        // If a key is absent, getString throws, the error is printed and this value and the later
        // ones keep their defaults ("" for the name, null for the others), which are still put
        // into the request map.
        try {
            servicename = object1.getString("serviceName");
            serviceID = object1.getString("serviceId");
            msisdn = object1.getString("msisdn");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

	        /*
	         * HashMap for data appending
	         */
        final HashMap<String,String> params = new HashMap<String,String>();
        params.put("methodName", "getCustomerInfo");
        params.put("dbCountry", "UP_KE");
        params.put("serviceName", servicename);
        params.put("serviceId", serviceID);
        params.put("msisdn", msisdn);

	        /*
	         * making xml
	         */
        CommonFile xmlFile = new CommonFile();
        // CommonFile builds the request text from the map; the returned string is what gets
        // encoded below.
        String returnXml = xmlFile.makingofXML(params);
        System.out.println("returnXml====== "+returnXml);
        try {
            // Must equal the key in ConfirmPaymentTask, which subtracts the same characters to
            // decode the reply.
            String key="LOLIPOP";
            char[] finalstrarr= new char[returnXml.toCharArray().length];
            StringWriter outputstringWriter= new StringWriter();

				    /*
				     * converting converting data in string before data stored in memory for encrypting
				     */
            int xvalue;

            System.out.print("a.........");
            OutputStream outputStream = null;
            int i;
            // MODE_PRIVATE replaces any earlier contents of the file in the app's files directory,
            // the same directory ConfirmPaymentTask resolves the file against.
            outputStream=getActivity().openFileOutput(path, Context.MODE_PRIVATE);
				    /*
				     * loop for converting data in string format and encrypting data
				     */
            for (i = 0; i <returnXml.length(); i++) {
                // Each output character is the input character plus the key character at i modulo
                // the key length of 7, so index 9 uses key position 2; the shifted text goes both
                // to finalstrarr and to the string writer.
                finalstrarr[i] =(char)(returnXml.charAt(i) + key.charAt(i % key.length()));
                xvalue= (returnXml.charAt(i) + key.charAt(i % key.length()));
                outputstringWriter.append((char) xvalue);
                // OutputStream.write(int) keeps only the low eight bits, so the file holds one
                // byte per character; a shifted value above 255 loses its high bits in the file
                // but not in the string.
                outputStream.write(xvalue);
            }
            String outStringdata= outputstringWriter.toString();
            System.out.println("encrypt ho gai hai maje karo ==== "+outStringdata);
            // Closed before the task starts so the upload reads the complete file.
            outputStream.close();
            // The upload and the decoding of the reply run off the main thread; the request body
            // is the file written above.
            new ConfirmPaymentTask().execute(outStringdata);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the encoded request file as a multipart POST, decodes the reply with the same key
     * and shows a result dialog. Networking and decoding run in doInBackground, while dialogs are
     * built inside runOnUiThread because views must be created on the main thread. Every path
     * returns "SUCCESS", and onPostExecute only hides the progress bar.
     */
    class ConfirmPaymentTask extends AsyncTask<String,String,String>{
        String xmlresponse = "";
        String url = UrlPatternSetting.at("https://www.paymentgateway.example/pos/uploadPos");
        /**
         * Resolved when the task is constructed, so getActivity() must be non-null at that moment;
         * it names the file getKenyaCustomerInfo just wrote and closed.
         */
        File file = new File(getActivity().getFilesDir(),"MyFile_b.txt");

	        /*
	         * hold web method response
	         */
        String strResponse = null;
        /**
         * Bill amount read from the reply and shown in the confirmation dialog.
         */
        String custAmt = "";

	        /*
	         * key to decrypting data means encrypted data redirect to plain character
	         */
        String key="LOLIPOP";
        int xvalue;
        TextView _walletErrorTV;
        Button _walletErrorOkButton;


        @Override
        protected void onPreExecute() {
            // Shown before the upload; onPostExecute dismisses it whatever path doInBackground
            // took.
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                System.out.println("2.............");
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                try {
                    System.out.println("3..............");
				        	/*
				        	 * entity for passing file to web method
				        	 */
                    MultipartEntity entity = new MultipartEntity();
                    // The file is sent in the "fileUpload" part with a text content type; the
                    // reply body is then read as a single string.
                    ContentBody cbFile = new FileBody(file, "application/text");
                    entity.addPart("fileUpload", cbFile);
                    httppost.setEntity(entity);

                    HttpResponse response = httpclient.execute(httppost);
                    StatusLine statusLine = response.getStatusLine();
                    System.out.println(statusLine.getStatusCode());
                    BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
                    System.out.println("response== "+response);

                    if (response != null) {

                        dismissProgressBar();
                        System.out.println("4..............");

                        // BasicResponseHandler returns the body for status codes below 300 and
                        // throws HttpResponseException otherwise, which leaves strResponse null.
                        try {
                            System.out.println("5..............");
                            /*
                             * getting response
                             */
                            strResponse = basicResponseHandler.handleResponse(response);


                        } catch (HttpResponseException e) {
                            dismissProgressBar();
                            System.out.println("6..............");
                            e.printStackTrace();
                        } catch (IOException e) {
                            dismissProgressBar();
                            System.out.println("7..............");
                            e.printStackTrace();
                        }
                    }
                    Log.e("WCFTEST", "WCFTEST ********** Response" + strResponse);

                } catch (Exception  ex) {
                    dismissProgressBar();
                    System.out.println("8..............");
                    ex.printStackTrace();
                }
                // A null response means the request, the status check or the body read failed; the
                // alert is shown and decoding is skipped.
                if (strResponse == null) {
                    showAlertDialogky("Network Alert !", "Unable to get a response, please try again", getContext(), true);
                    return "SUCCESS";
                }

				    /*
				     * before decrypting encrypted data is stored in same character
				     */
                char[] finalstrarr= new char[strResponse.toCharArray().length];

				    /*
				     * append data
				     */
                StringWriter outputstringWriter= new StringWriter();
                // Decoding mirrors the encoding by subtracting the key character at i modulo 7, so
                // only a reply shifted with the same key at the same positions turns back into
                // readable XML.
                for (int i = 0; i < strResponse.length(); i++) {
                    finalstrarr[i] =(char)(strResponse.charAt(i) - key.charAt(i % key.length()));
                    xvalue= (strResponse.charAt(i) - key.charAt(i % key.length()));
                    outputstringWriter.append((char) xvalue);
                }

				    /*
				     * response decrypting
				     */
                xmlresponse= outputstringWriter.toString();
                System.out.println("decrypted ==== "+xmlresponse);

				    /*
				     * xml is parsed into a hashtable
				     */
                CommonFile parseXml= new CommonFile();
                // The decoded XML is parsed into a table from which number_validity, status,
                // cust_name and bill_amount are read.
                Hashtable<String, String> parsedXml= parseXml.parsingXml(xmlresponse);
                JSONObject object = new JSONObject();


                // A reply without number_validity makes the equals call below throw; the outer
                // catch prints it and the task returns "SUCCESS" with no dialog.
                System.out.println("parsedXml== "+parsedXml);
						/*
						 * if doing invalid wallet number this condition will executes and show dialog
						 */
                if(parsedXml.get("number_validity").equals("Invalid" )){
                    // For an invalid number, the reply's status text is shown in a dialog that
                    // cannot be cancelled, so OK is the only way out.
                    final String status = parsedXml.get("status");
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            final Dialog myDialog = new Dialog(getActivity());
                            myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
                            myDialog.setCancelable(false);
                            myDialog.setTitle("Invalid");

                            _walletErrorTV = (TextView)myDialog.findViewById(R.id.error_wallet_msg_id);
                            _walletErrorOkButton = (Button)myDialog.findViewById(R.id.wallet_ok_button_id);
                            _walletErrorTV.setText(status);
                            _walletErrorOkButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // NEW_TASK with CLEAR_TASK discards the existing task, so the
                                    // user lands on a fresh KenyaMainActivity instead of returning
                                    // to this form.
                                    Intent intent   =   new Intent(context,KenyaMainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                            myDialog.show();
                        }
                    });

                    return "SUCCESS";
                }else{


                    // For a valid number, the customer name and bill amount from the reply are
                    // shown for confirmation.
                    final String custName = parsedXml.get("cust_name");
                    custAmt = parsedXml.get("bill_amount");
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            final Dialog myDialog = new Dialog(getActivity());
                            myDialog.setContentView(R.layout.kplc_customer_confirmation);
                            myDialog.setCancelable(false);
                            myDialog.setTitle("Confirm Details");

                            TextView customerNameTV = (TextView) myDialog.findViewById(R.id.customer_name_id_1);
                            TextView customerAmountTV = (TextView) myDialog.findViewById(R.id.customer_amount_id);
                            TextView symbol  =  (TextView)myDialog.findViewById(R.id.symbol2);
                            TextView customerAmountTV1 = (TextView) myDialog.findViewById(R.id.customer_amount_id_1);
                            LinearLayout linearLayout1 = (LinearLayout)myDialog.findViewById(R.id.linear_layout_id1);
                            Button okBT = (Button) myDialog.findViewById(R.id.ok_button_id);
                            Button cancelBT = (Button) myDialog.findViewById(R.id.cancel_button_id);
                            customerNameTV.setText(custName);
                            customerAmountTV1.setText(custAmt);

                            okBT.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // OK runs payNow, which validates the form fields rather than
                                    // the bill amount shown in this dialog; any exception is
                                    // printed and the dialog closes either way.
                                    try {
                                        payNow(v);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    myDialog.dismiss();
                                }
                            });
                            cancelBT.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                            myDialog.show();
                        }
                    });

                    // The dialog has only been queued on the main thread at this point; the
                    // progress bar is hidden without waiting for it.
                    dismissProgressBar();
                    System.out.println("NO ANY TRANSACTIOn.............");
                    return "SUCCESS";
                }

            }

            catch (Exception e) {
                dismissProgressBar();
                e.printStackTrace();
            }

            return "SUCCESS";
        }

        @Override
        protected void onPostExecute(String result){
            // Final cleanup that runs after each path of doInBackground; the result string is not
            // inspected.
            dismissProgressBar();
        }

    }

}
