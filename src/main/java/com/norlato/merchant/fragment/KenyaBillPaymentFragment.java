/*
 * Runs a Kenyan bill payment screen that fills an operator spinner and a service spinner from a
 * cached offline response held in preferences. It keeps five parallel lists of service name, id,
 * charge, minimum and maximum amount, indexed by service position. Choosing an operator or a
 * service changes the account field's input type and length and decides whether Pay or Get Bill
 * Details is shown. Get Bill Details writes a key-shifted getCustomerInfo request to a private
 * file and uploads it in ConfirmPaymentTask, which reverses the shift on the reply and shows
 * either an invalid-number dialog or a confirmation dialog. Confirming sets the static flag to 1
 * and runs paynow, which checks the amount and field lengths and then opens ConfirmPaymentFragment
 * with a JSON "confirm_details" bundle.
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
import android.text.InputType;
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
import com.norlato.merchant.model.SubCateg_BillPay_Model;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Offline_parse;
import com.norlato.merchant.util.PreferenceConnector;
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

public class KenyaBillPaymentFragment extends BaseFragment {
    /**
     * Operator name from the operator spinner, set by onItemLsitener. paynow branches on it first,
     * for the "Moblile Bill Pay" and "Water Bill" cases. It is static, so its value is shared by
     * every instance of this fragment.
     */
    private static String operatorItem;
    /**
     * Id of the selected service, shared statically. loadSpinnerData and the operator listener set
     * it from index 0 of svcid_list, and the service listener sets it from the chosen position.
     */
    private static String svc_id;
    /**
     * Service name taken from the service spinner, set only by listner. It is sent as serviceName
     * in both the lookup request and the payment JSON, and paynow matches it against the two KPLC
     * names.
     */
    private static String _operatorBill;
    private CoordinatorLayout coordinatorLayout;
    private ListView lv;
    private ArrayAdapter<String> listAdapter;
    /**
     * Passed on to ConfirmPaymentFragment, together with context, when the confirmation screen
     * opens.
     */
    KenyaMainActivity activity;
    /**
     * Context used for preference reads, network checks and snackbars; the constructor sets it.
     */
    Context context;
    EditText _customerNumber;
    EditText _customerAmount;
    EditText _userIdentNum;
    Button _payBt;
    Button _getBillDetails;

    Bundle bundle = null;


    public static HashMap<String, String> ht1;
    public static HashMap<String, String> ht2;
    public static HashMap<String, String> ht3;
    public static HashMap<String, String> ht4;
    /**
     * Parallel to the other svc*_list fields: index i in each list describes the same subcategory.
     * All five are rebuilt together, so one position chosen on the service spinner can index every
     * list.
     */
    private ArrayList<String> svcname_list;
    private ArrayList<String> svcid_list;
    private ArrayList<String> svccharge_list;
    /**
     * Charge of the selected service, copied into the payment JSON as svc_charges.
     */
    String svc_charges;
    private ArrayList<String> svcminamount_list;
    private ArrayList<String> svcmaxamount_list;
    /**
     * Service name copied from the lookup request in getKenyaCustomerInfo. ConfirmPaymentTask
     * reads it to decide whether to show the bill amount.
     */
    String kplcserviceName = null;
    /**
     * Bill amount from the lookup reply, stored only for KPLC Postpaid and Nairobi Water.
     */
    String custAmt = null;
    /**
     * Customer name from the lookup reply (cust_name). It goes into the payment JSON for the Water
     * Bill and KPLC branches and stays null until a lookup succeeds.
     */
    String customerName;
    String userMobileNumber;
    /**
     * Inclusive amount limits of the selected service. They are truncated from the parsed double,
     * so "50.75" gives 50, and both are 0 until a service is selected.
     */
    int minamount_value=0;
    int maxamount_value=0;
    /**
     * Static gate for the Water Bill and KPLC branches of paynow: they open the confirmation
     * screen only when it is 1. It starts at 0, and the OK button of the lookup dialog sets it to
     * 1. The shown code never sets it back to 0.
     */
    static int flag=0;
    /**
     * Reused by every paynow call. Each successful branch overwrites its "confirm_details" string.
     */
    Bundle bundle1 = new Bundle();

    Spinner _operatorSpinner, _svcSpinner;


    /**
     * Keeps the host activity and context that the rest of the fragment uses. No view work happens
     * here; that waits for onCreateView.
     */
    public KenyaBillPaymentFragment(KenyaMainActivity activity, Context context) {
        System.out.println("Inside MerchantBillPayFragment");
        System.out.println("flag in constructor== " + flag);
        this.activity = activity;
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the bill-pay layout and wires it up before returning it.
        View inflatedView = inflater.inflate(R.layout.fragment_bill_pay, container, false);
        initialzeComponent(inflatedView);
        return inflatedView;
    }

    /**
     * Looks up the views, sets fixed input limits, fills the spinners and attaches the listeners.
     * The views must be looked up first, because loadSpinnerData and every listener write to them.
     */
    public void initialzeComponent(View inflatedView) {


        if (inflatedView != null) {

            coordinatorLayout = inflatedView.findViewById(R.id.coordinateLayoutbill);
            _customerNumber = inflatedView.findViewById(R.id.customer_number_id);
            _customerNumber.setHint("Enter Account Number");
            _customerAmount = inflatedView.findViewById(R.id.amount_id);
            _operatorSpinner = inflatedView.findViewById(R.id.operatorlist_spinner_id);

            _userIdentNum = inflatedView.findViewById(R.id.user_ident_number_id);
            _userIdentNum.setVisibility(View.GONE);
            _getBillDetails = inflatedView.findViewById(R.id.get_bill_details);
            // The amount field is capped at 7 characters, so the largest value is 9999999, which
            // Integer.parseInt in paynow can hold.
            int maxLengthofEditText1 = 7;
            _customerAmount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLengthofEditText1) });
            // Puts the country-code drawable at the left edge of the mobile number field.
            _userIdentNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kenya_code1, 0, 0, 0);
            // The mobile number field is capped at 9 characters, the same length that every paynow
            // branch requires.
            int maxLengthofEditText = 9;
            _userIdentNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLengthofEditText) });
            _svcSpinner = inflatedView.findViewById(R.id.sub_operatorlist_spinner_id);
            // Fills both spinners before the operator listener is attached, using the first
            // operator's services as defaults.
            loadSpinnerData();
            _operatorSpinner.setOnItemSelectedListener(onItemLsitener);

            _payBt = inflatedView.findViewById(R.id.pay_now_button);
            _payBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Checks the network before validating. Any exception from paynow is
                        // caught and printed, including a NumberFormatException from a non-numeric
                        // amount.
                        if (NetworkAvailablity.chkStatus(getContext())) {
                            paynow(v);

                        } else {
                            showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        // Service spinner changes update svc_id, the charge, the limits and the KPLC field layout.
        _svcSpinner.setOnItemSelectedListener(listner);


        _getBillDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lookup also needs the network; without it the same alert as the Pay button
                // is shown.
                if (NetworkAvailablity.chkStatus(context)) {

                    String _custmorenmbr = _customerNumber.getText().toString();

                    try {

                        JSONObject jsonObject = new JSONObject();
                        // getKenyaCustomerInfo reads back these three keys (serviceName,
                        // serviceId, msisdn) to build its request.
                        jsonObject.put("serviceName", _operatorBill);
                        jsonObject.put("serviceId", svc_id);
                        jsonObject.put("msisdn", _custmorenmbr);
                        getKenyaCustomerInfo(jsonObject);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
                }


            }
        });


    }


    /**
     * Loads the spinner data from the offline response stored in preferences.
     */
    void loadSpinnerData() {
        try {

            // Reads the cached offline response stored under "OFFLINEKenya_Response", with "" as
            // the default when nothing is stored.
            String xmlresponse = PreferenceConnector.readString(context, "OFFLINEKenya_Response", "");
            Offline_parse ofln_1 = new Offline_parse();
            // Parses the "Bill Payment" categories at position 0, which matches the operator
            // spinner's first item. The same parser instance holds the subcategory list read next,
            // so both calls must use one Offline_parse object.
            ArrayList<String> category = ofln_1.UP_Newsub_categoriesMobile(xmlresponse, 0, "Bill Payment");
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinneritem1, category);
            _operatorSpinner.setAdapter(arrayAdapter);

            //fetching Bill Payment subcategory list in Offline mode;

           ArrayList<SubCateg_BillPay_Model> Subcategory_list = ofln_1.GetmobileSubcategorylist();


            // Fresh lists are built here so that index i stays aligned across all five.
            svcname_list = new ArrayList<String>();
            svcid_list = new ArrayList<String>();
            svccharge_list = new ArrayList<String>();
            svcminamount_list = new ArrayList<String>();
            svcmaxamount_list = new ArrayList<String>();
            for (int i = 0; i < Subcategory_list.size(); i++) {
                svcname_list.add(Subcategory_list.get(i).getBillpay_svcname());
                svcid_list.add(Subcategory_list.get(i).getBillpay_svcid());
                svccharge_list.add(Subcategory_list.get(i).getBillpay_svc_charge());
                svcminamount_list.add(Subcategory_list.get(i).getBillpay_minServAmount());
                svcmaxamount_list.add(Subcategory_list.get(i).getBillpay_maxServAmount());
            }


            // Defaults to the first service. If the list is empty, get(0) throws, the catch below
            // prints it, and the service spinner gets no adapter.
            svc_id = svcid_list.get(0);
            svc_charges = svccharge_list.get(0);
            ArrayAdapter<String> arrayAdaptersub = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinneritem1, svcname_list);
            _svcSpinner.setAdapter(arrayAdaptersub);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Service spinner handler. Because svcname_list, the adapter's source, is rebuilt at the same
     * time as the other lists, position is a valid index into all of them.
     */
    AdapterView.OnItemSelectedListener listner = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            {

                // The selected service's display name becomes _operatorBill.
                _operatorBill = parent.getItemAtPosition(position).toString();
                System.out.println("_operatorBill== " + _operatorBill);

                svc_id = svcid_list.get(position);
                svc_charges = svccharge_list.get(position);
                Log.e("svcid== ", "" + svc_id);
                // Limits are parsed as double and then truncated: "100.0" becomes 100 and "99.9"
                // becomes 99. A non-numeric limit throws out of this handler.
                minamount_value = (int) Double.parseDouble(svcminamount_list.get(position));
                maxamount_value =(int) Double.parseDouble(svcmaxamount_list.get(position));
                Log.e("minvalue",""+minamount_value);


                // KPLC Prepaid takes an 11-digit numeric meter number, which is the same length
                // paynow checks. It hides Pay, amount and mobile fields, so the bill lookup has to
                // come first. Any other service name leaves the layout set by the operator
                // listener.
                if (_operatorBill == "KPLC Prepaid" || _operatorBill.equals("KPLC Prepaid")) {
                    System.out.println("KPLC Prepaid service");
                    _customerNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                    int maxLengthofEditText = 11;
                    _customerNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLengthofEditText) });
                    _customerNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    _getBillDetails.setVisibility(View.VISIBLE);
                    _payBt.setVisibility(View.GONE);
                    _customerAmount.setVisibility(View.GONE);
                    _userIdentNum.setVisibility(View.GONE);



                } else if (_operatorBill == "KPLC Postpaid" || _operatorBill.equals("KPLC Postpaid")) {
                    // KPLC Postpaid accepts text up to 10 characters and also goes through the
                    // bill lookup first.
                    System.out.println("KPLC Postpaid service");
                    _customerNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                    int maxLengthofEditText = 10;
                    _customerNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLengthofEditText) });
                    _customerNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    _getBillDetails.setVisibility(View.VISIBLE);
                    _payBt.setVisibility(View.GONE);
                    _customerAmount.setVisibility(View.GONE);
                    _userIdentNum.setVisibility(View.GONE);


                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Operator spinner handler. It first sets up the input fields for the chosen operator, then
     * rebuilds the service lists and the service spinner from the operator's position.
     */
    AdapterView.OnItemSelectedListener onItemLsitener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stored statically, because paynow branches on this value.
            operatorItem = parent.getItemAtPosition(position).toString();
            System.out.println("operatorItem== " + operatorItem);

            // Mobile bill pay needs no lookup: a numeric number of up to 12 digits, with the
            // mobile, amount and Pay controls shown straight away.
            if (operatorItem == "Moblile Bill Pay" || operatorItem.equals("Moblile Bill Pay")) {
                System.out.println("mobile bill pay");
                _customerNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                int maxLengthofEditText = 12;
                _customerNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLengthofEditText) });
                _customerNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                _userIdentNum.setVisibility(View.VISIBLE);
                _payBt.setVisibility(View.VISIBLE);
                _customerAmount.setVisibility(View.VISIBLE);
                _getBillDetails.setVisibility(View.GONE);




            } else if (operatorItem == "Water Bill" || operatorItem.equals("Water Bill")) {
                // Water Bill takes a 7-digit numeric account (paynow requires exactly 7) and shows
                // only Get Bill Details until a lookup is confirmed.
                System.out.println("mobile bill pay");
                _customerNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                int maxLengthofEditText = 7;
                _customerNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLengthofEditText) });
                _customerNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                _userIdentNum.setVisibility(View.GONE);
                _payBt.setVisibility(View.GONE);
                _customerAmount.setVisibility(View.GONE);
                _getBillDetails.setVisibility(View.VISIBLE);



            } else {
                // Any other operator takes text up to 11 characters and pays directly without a
                // lookup.
                _customerNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                int maxLengthofEditText = 11;
                _customerNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLengthofEditText) });
                _userIdentNum.setVisibility(View.VISIBLE);
                _customerNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                _payBt.setVisibility(View.VISIBLE);
                _customerAmount.setVisibility(View.VISIBLE);
                _getBillDetails.setVisibility(View.GONE);
            }


            // Reparses the cached response for the chosen operator position, so the service list
            // follows the operator.
            if (operatorItem != null) {


                String xmlresponse = PreferenceConnector.readString(context, "OFFLINEKenya_Response", "");
                Offline_parse ofln_1 = new Offline_parse();

                // The return value is not read here; the call fills the parser's subcategory list,
                // which the next line fetches.
                ofln_1.UP_Newsub_categoriesMobile(xmlresponse, position, "Bill Payment");
                ArrayList<SubCateg_BillPay_Model> Subcategory_list = ofln_1.GetmobileSubcategorylist();

                // All five lists are replaced together to keep their indexes aligned.
                svcname_list = new ArrayList<String>();
                svcid_list = new ArrayList<String>();
                svccharge_list = new ArrayList<String>();

                svcminamount_list = new ArrayList<String>();
                svcmaxamount_list = new ArrayList<String>();


                for (int i = 0; i < Subcategory_list.size(); i++) {
                    svcname_list.add(Subcategory_list.get(i).getBillpay_svcname());
                    svcid_list.add(Subcategory_list.get(i).getBillpay_svcid());
                    svccharge_list.add(Subcategory_list.get(i).getBillpay_svc_charge());
                    svcminamount_list.add(Subcategory_list.get(i).getBillpay_minServAmount());
                    svcmaxamount_list.add(Subcategory_list.get(i).getBillpay_maxServAmount());
                }

                // The first service is used, matching the service spinner's initial selection.
                svc_id = svcid_list.get(0);
                svc_charges = svccharge_list.get(0);
                // Limits also come from the first service, so paynow has usable bounds even before
                // the service spinner reports a selection.
                minamount_value = (int) Double.parseDouble(svcminamount_list.get(0));
                maxamount_value = (int) Double.parseDouble(svcmaxamount_list.get(0));
                Log.e("svcid== ", "" + svc_id);
                // Replaces the service spinner's items with this operator's services.
                ArrayAdapter<String> arrayAdaptersub = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinneritem1, svcname_list);
                _svcSpinner.setAdapter(arrayAdaptersub);
            }


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    /**
     * Validates the form and, when it passes, puts the payment JSON into bundle1 and opens the
     * confirmation screen. Mobile bill pay proceeds directly. Water Bill and the KPLC services
     * proceed only when flag is 1. A branch is picked by operatorItem first and by _operatorBill
     * after that; if none matches, nothing happens.
     */
    public void paynow(View view) throws JSONException {

        String _custmorenmbr = _customerNumber.getText().toString();
        String _custmoreamnt = _customerAmount.getText().toString();
        System.out.println("paynow== " + operatorItem );
        // Shows the Pay, amount and mobile controls, which the lookup layouts hide. After the
        // confirmation dialog calls this method, the user can then fill in the amount and tap Pay,
        // which calls paynow again with flag already 1.
        _userIdentNum.setVisibility(View.VISIBLE);
        _payBt.setVisibility(View.VISIBLE);
        _customerAmount.setVisibility(View.VISIBLE);
        _getBillDetails.setVisibility(View.GONE);

        // Both the amount and the account number must be present, as judged by Utility.isNotNull;
        // otherwise the final else shows "Enter Valid Amount !".
        if (Utility.isNotNull(_custmoreamnt) && Utility.isNotNull(_custmorenmbr)) {
            //checking amount limit entered or not
            int amount = Integer.parseInt(_custmoreamnt);
            //condition for mobilebill pay
            if(operatorItem.equals("Moblile Bill Pay")){

                // Mobile number for this payment; it must be exactly 9 characters.
                userMobileNumber =  _userIdentNum.getText().toString();

                // The range is inclusive. With min 10 and max 1000, an amount of 10 or 1000 passes
                // and 1001 gets the limits snackbar.
                if (amount >= minamount_value && amount <= maxamount_value) {
                    //condition to check Mobile number Length
                    if(userMobileNumber.length()== 9){

                        // The JSON's "flag" entry is the constant string "0", separate from the
                        // static flag field.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("serviceName", _operatorBill);
                        jsonObject.put("serviceId", svc_id);
                        jsonObject.put("msisdn", _custmorenmbr);
                        jsonObject.put("amount", _custmoreamnt);
                        jsonObject.put("flag", "0");
                        jsonObject.put("category", "Bill Payment");
                        jsonObject.put("country_code", "UP_KE");
                        jsonObject.put("userIdentNum", userMobileNumber);

                        jsonObject.put("svc_charges", svc_charges);

                        // ConfirmPaymentFragment receives the payment details under
                        // "confirm_details".
                        bundle1.putString("confirm_details", jsonObject.toString());

                        viewFragment(1, bundle1);
                    } else{
                        SnackbarAlert(context, coordinatorLayout, "Enter Valid Mobile Number !", 4000);
                    }
                } else {
                    // Shows the current limits, such as "(min amount 10 ) and (max amount 1000)".
                    SnackbarAlert(context, coordinatorLayout, "Please enter valid (min amount " + minamount_value + " ) and (max amount " +maxamount_value+ ")!", 4000);

                }



            } else if(operatorItem.equals("Water Bill")){
                // Water Bill checks, in this order: range, non-zero amount, 7-character account,
                // 9-character mobile number.
                userMobileNumber =  _userIdentNum.getText().toString();
                if (amount >= minamount_value && amount <= maxamount_value) {
                    //condition to check Amount field does not contains zero value
                    if(amount != 0){
                        //condition to check ulility bill number Length
                        if(_custmorenmbr.length()== 7){
                            //condition to check mobile number Length

                            if(userMobileNumber.length() == 9){

                                System.out.println("flag== " + flag);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("serviceName", _operatorBill);
                                jsonObject.put("serviceId", svc_id);
                                jsonObject.put("msisdn", _custmorenmbr);
                                jsonObject.put("amount", _custmoreamnt);
                                jsonObject.put("flag", "0");
                                jsonObject.put("category", "Bill Payment");
                                jsonObject.put("country_code", "UP_KE");
                                jsonObject.put("userIdentNum", userMobileNumber);
                                jsonObject.put("svc_charges", svc_charges);
                                // customerName comes from the last successful lookup in
                                // ConfirmPaymentTask.
                                jsonObject.put("customerName", customerName);

                                bundle1.putString("confirm_details", jsonObject.toString());
                                System.out.println("jsonObject== " + jsonObject);
                                // The screen opens only after the lookup dialog's OK has set flag
                                // to 1; otherwise the JSON is built but nothing is shown.
                                if(flag==1){
                                    viewFragment(1, bundle1);
                                }
                            }else{
                                SnackbarAlert(context, coordinatorLayout, "Enter Valid Mobile Number !", 4000);
                            }

                        } else{

                            SnackbarAlert(context, coordinatorLayout, "Enter Valid Water Bill Number !", 4000);
                        }
                    }else{

                        SnackbarAlert(context, coordinatorLayout, "Please Enter Valid Amount !", 4000);
                    }

                } else {
                    SnackbarAlert(context, coordinatorLayout, "Please enter valid (min amount " + minamount_value + " ) and (max amount " +maxamount_value+ ")!", 4000);

                }



            } else if(_operatorBill.equals("KPLC Prepaid")){
                // KPLC Prepaid needs an 11-character meter number, the same as the field's length
                // filter, plus a 9-character mobile number.
                userMobileNumber =  _userIdentNum.getText().toString();
                if (amount >= minamount_value && amount <= maxamount_value) {
                    //condition to check KPLC_Prepaid bill number Length
                    if(_custmorenmbr.length()== 11){
                        //condition to check mobile number Length

                        if(userMobileNumber.length() == 9){

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("serviceName", _operatorBill);
                            jsonObject.put("serviceId", svc_id);
                            jsonObject.put("msisdn", _custmorenmbr);
                            jsonObject.put("amount", _custmoreamnt);
                            jsonObject.put("flag", "0");
                            jsonObject.put("category", "Bill Payment");
                            jsonObject.put("country_code", "UP_KE");
                            jsonObject.put("userIdentNum", userMobileNumber);
                            jsonObject.put("svc_charges", svc_charges);
                            jsonObject.put("customerName", customerName);
                            bundle1.putString("confirm_details", jsonObject.toString());
                            System.out.println("jsonObject== " + jsonObject);
                            // Same flag gate as Water Bill: no screen until the customer lookup is
                            // confirmed.
                            if(flag==1){
                                viewFragment(1, bundle1);
                            }
                        }else{
                            SnackbarAlert(context, coordinatorLayout, "Enter Valid Mobile Number !", 4000);

                        }

                    }else{
                        SnackbarAlert(context, coordinatorLayout, "Enter Valid KPLC Prepaid Number !", 4000);


                    }

                } else {
                    SnackbarAlert(context, coordinatorLayout, "Please enter valid (min amount " + minamount_value + " ) and (max amount " +maxamount_value+ ")!", 4000);

                }



            } else if(_operatorBill.equals("KPLC Postpaid")){
                // KPLC Postpaid checks only the range and the mobile number length. The account
                // length is limited only by the field's 10-character filter.
                userMobileNumber =  _userIdentNum.getText().toString();
                if (amount >= minamount_value && amount <= maxamount_value) {
                    //condition to check mobile number Length

                    if(userMobileNumber.length() == 9){

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("serviceName", _operatorBill);
                        jsonObject.put("serviceId", svc_id);
                        jsonObject.put("msisdn", _custmorenmbr);
                        jsonObject.put("amount", _custmoreamnt);
                        jsonObject.put("flag", "0");
                        jsonObject.put("category", "Bill Payment");
                        jsonObject.put("country_code", "UP_KE");
                        jsonObject.put("userIdentNum", userMobileNumber);
                        jsonObject.put("svc_charges", svc_charges);
                        jsonObject.put("customerName", customerName);
                        bundle1.putString("confirm_details", jsonObject.toString());
                        System.out.println("jsonObject== " + jsonObject);
                        // Same flag gate: the confirmation screen opens only once flag is 1.
                        if(flag==1){
                            viewFragment(1, bundle1);
                        }

                    }

                    else{
                        SnackbarAlert(context, coordinatorLayout, "Enter Valid Mobile Number !", 4000);

                    }

                } else {
                    SnackbarAlert(context, coordinatorLayout, "Please enter valid (min amount " + minamount_value + " ) and (max amount " +maxamount_value+ ")!", 4000);

                }



            }

        } else {
            // Reached when the amount or the account number is missing.
            SnackbarAlert(context, coordinatorLayout, "Enter Valid Amount !", 4000);
        }


    }

    /**
     * Opens a screen by id; only id 1 (the payment confirmation) is handled, and other ids do
     * nothing.
     */
    public void viewFragment(int fragmentId, Bundle bundle) {
        switch (fragmentId) {
            case 1:
                // Rechecks the network, because paynow can be reached from the lookup dialog
                // without the Pay button's own check.
                if (NetworkAvailablity.chkStatus(getContext())) {
                    Fragment fragment = new ConfirmPaymentFragment(activity, context);
                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Replaces content_frame under the tag "confirmBill" and adds the change to
                    // the back stack, so Back returns to this form.
                    transaction.replace(R.id.content_frame, fragment, "confirmBill");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
                }


                break;



        }
    }


    /**
     * Builds a getCustomerInfo request from the JSON, turns it into XML with CommonFile, and
     * shifts each character by a repeating key. The shifted text is written to the private file
     * MyFile_b.txt, which ConfirmPaymentTask then uploads. The task reverses the shift on the
     * reply with the same key.
     */
    public void getKenyaCustomerInfo(JSONObject jsonObj) {
        String returnXml;
        String fileName = "MyFile_b.txt";
        String serviceID = null;
        String msisdn = null;

        try {

            // If a key is missing, the JSONException is printed and the remaining values stay
            // null, so null values go into the request map.
            kplcserviceName = jsonObj.getString("serviceName");
            serviceID = jsonObj.getString("serviceId");
            msisdn = jsonObj.getString("msisdn");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodName", "getCustomerInfo");
        // The database country is fixed at "UP_KE", the same code used in the payment JSON.
        params.put("dbCountry", "UP_KE");
        params.put("serviceName", kplcserviceName);
        params.put("serviceId", serviceID);
        params.put("msisdn", msisdn);

        CommonFile xmlFile = new CommonFile();
        returnXml = xmlFile.makingofXML(params);
        System.out.println("returnXml====== " + returnXml);


        try {

            // The key characters are used in a cycle through i % key.length(), and
            // ConfirmPaymentTask must hold the same key to undo the shift.
            final String key = "YOUR_CIPHER_KEY";
            char[] finalstrarr = returnXml.toCharArray();
            StringWriter outputstringWriter = new StringWriter();
            System.out.print("a.........");

            // shift each character by the key and write the result to the upload file
            OutputStream outputStream = getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
            // Each output code is the request character's code plus the key character's code at i
            // mod key length. For codes 60 and 70 the result is 130. OutputStream.write(int) keeps
            // only the low 8 bits, so a sum of 300 would be stored as 44.
            for (int i = 0; i < returnXml.length(); i++) {
                finalstrarr[i] = (char) (returnXml.charAt(i) + key.charAt(i % key.length()));

                int xvalue = returnXml.charAt(i) + key.charAt(i % key.length());
                outputstringWriter.append((char) xvalue);
                outputStream.write(xvalue);
            }
            String outStringdata = outputstringWriter.toString();
            System.out.println("encrypt ho gai hai maje karo ==== " + outStringdata);
            // The file is closed before the task starts, so the upload reads the complete payload.
            outputStream.close();

            new ConfirmPaymentTask().execute(outStringdata);


        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Uploads the request file in the background, reverses the key shift on the reply and parses
     * it into fields. Dialogs and snackbars are posted back with runOnUiThread, and the progress
     * bar is dismissed on both the success and the error paths.
     */
    class ConfirmPaymentTask extends AsyncTask<String, String, String> {
        String xmlresponse = "";
        /**
         * The upload endpoint is resolved through UrlPatternSetting.at.
         */
        String url = UrlPatternSetting.at("https://payments.example/pos/uploadPos");
        /**
         * Has the same name as the file written in getKenyaCustomerInfo; that file is the request
         * body.
         */
        File file = new File(getActivity().getFilesDir(), "MyFile_b.txt");
        String strResponse = null;
        int xvalue;
        /**
         * Must match the key in getKenyaCustomerInfo, because the reply is decoded by subtracting
         * the same cycle of key characters.
         */
        final String key = "YOUR_CIPHER_KEY";

        TextView _walletErrorTV;
        Button _walletErrorOkButton;
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the upload starts; the background paths dismiss the
            // progress bar.
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                System.out.println("2.............");
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(url);


                try {
                    //the files to upload
                    System.out.println("3..............");
                    // The file is sent as the multipart part "fileUpload" with the content type
                    // "application/text".
                    MultipartEntity entity = new MultipartEntity();
                    ContentBody cbFile = new FileBody(file, "application/text");

                    entity.addPart("fileUpload", cbFile);


                    httppost.setEntity(entity);


                    //making a call
                    HttpResponse response = httpclient.execute(httppost);
                    //get response


                    StatusLine statusLine = response.getStatusLine();
                    System.out.println(statusLine.getStatusCode());
                    BasicResponseHandler responseHandler = new BasicResponseHandler();
                    System.out.println("response== " + response);
                    if (response != null) {
                        dismissProgressBar();
                        System.out.println("4..............");
                        try {
                            System.out.println("5..............");
                            // BasicResponseHandler returns the body for status codes below 300 and
                            // throws HttpResponseException otherwise. In that case strResponse
                            // stays null and the failure branch below runs.
                            strResponse = responseHandler.handleResponse(response);

                        } catch (HttpResponseException exception) {
                            dismissProgressBar();
                            System.out.println("6..............");
                            exception.printStackTrace();
                        } catch (IOException exception) {
                            dismissProgressBar();
                            System.out.println("7..............");
                            exception.printStackTrace();
                        }

                    }

                    Log.e("WCFTEST", "WCFTEST ********** Response" + strResponse);
                } catch (Exception exception) {
                    dismissProgressBar();
                    System.out.println("8..............");
                    exception.printStackTrace();

                }

                // With no reply body, a retry snackbar is posted on the UI thread and the task
                // returns "FAILED" before any parsing.
                if (strResponse == null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SnackbarAlert(context, coordinatorLayout, "Unable to fetch customer details, please try again !", 4000);
                        }
                    });
                    return "FAILED";
                }


                // undo the key shift applied by the server
                char[] finalstrarr = strResponse.toCharArray();
                StringWriter outputstringWriter = new StringWriter();

                // This reverses the request shift: a received code of 130 with key code 70 gives
                // 60.
                for (int i = 0; i < strResponse.length(); i++) {
                    finalstrarr[i] = (char) (strResponse.charAt(i) - key.charAt(i % key.length()));
                    xvalue = strResponse.charAt(i) - key.charAt(i % key.length());
                    outputstringWriter.append((char) xvalue);
                }
                xmlresponse = outputstringWriter.toString();
                System.out.println("decrypted ==== " + xmlresponse);

                CommonFile parseXml = new CommonFile();
                // The decoded XML becomes a table of field names to values; number_validity,
                // status, cust_name and bill_amount are read from it.
                Hashtable<String, String> parsedXml = parseXml.parsingXml(xmlresponse);

                JSONObject jsonObject = new JSONObject();

                System.out.println("parsedXml== " + parsedXml);



                // If number_validity is missing, get returns null and equals throws; the outer
                // catch then dismisses the progress bar and prints the error.
                if (parsedXml.get("number_validity").equals("Invalid")) {

                    // The server's status text is shown in the invalid-number dialog.
                    String status = parsedXml.get("status");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Dialog myDialog = new Dialog(getActivity());
                            myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
                            myDialog.setCancelable(false);
                            myDialog.setTitle("Invalid");
                            _walletErrorTV = (TextView) myDialog.findViewById(R.id.error_wallet_msg_id);
                            _walletErrorOkButton = (Button) myDialog.findViewById(R.id.wallet_ok_button_id);
                            _walletErrorTV.setText(status);
                            _walletErrorOkButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The OK button of the invalid dialog restarts
                                    // KenyaMainActivity with NEW_TASK and CLEAR_TASK, which clears
                                    // the current task along with this form. The dialog cannot be
                                    // cancelled, so this is the only way to leave it.
                                    Intent intent = new Intent(context, KenyaMainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                            myDialog.show();
                        }
                    });
                    return "SUCCESS";
                }
                String custName = (String) parsedXml.get("cust_name");
                // Saved in a field so that the later paynow call can add it to the payment JSON.
                customerName = custName;

                // Only KPLC Postpaid and Nairobi Water replies are read for a bill amount; for
                // other services custAmt keeps its earlier value.
                if (kplcserviceName.equals("KPLC Postpaid") || kplcserviceName.equals("Nairobi Water")) {
                    custAmt = (String) parsedXml.get("bill_amount");

                }


                // The confirmation dialog is built on the UI thread, and custName is captured from
                // the local variable above.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        final Dialog myDialog = new Dialog(getActivity());
                        myDialog.setContentView(R.layout.kplc_customer_confirmation);
                        myDialog.setCancelable(false);
                        myDialog.setTitle("Confirm Details");

                        TextView customerNameTV = (TextView) myDialog.findViewById(R.id.customer_name_id_1);
                        TextView customerAmountTV = (TextView) myDialog.findViewById(R.id.customer_amount_id);
                        TextView symbolTV = (TextView) myDialog.findViewById(R.id.symbol2);
                        TextView customerAmountTV1 = (TextView) myDialog.findViewById(R.id.customer_amount_id_1);
                        LinearLayout linearLayout = (LinearLayout) myDialog.findViewById(R.id.linear_layout_id1);
                        Button okBT = (Button) myDialog.findViewById(R.id.ok_button_id);
                        Button cancelBT = (Button) myDialog.findViewById(R.id.cancel_button_id);




                        // The amount row is shown only for the two services that have a bill
                        // amount, using the same test as above.
                        if (kplcserviceName.equals("KPLC Postpaid") || kplcserviceName.equals("Nairobi Water")) {
                            customerNameTV.setText(custName);
                            customerAmountTV1.setText(custAmt);
                            linearLayout.setVisibility(View.VISIBLE);

                        } else {
                            customerNameTV.setText(custName);
                            linearLayout.setVisibility(View.GONE);

                        }

                        okBT.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    //here 1 is flag value for paynow method
                                    flag=1;
                                    // paynow now passes the flag gate, and it also reveals the
                                    // amount and mobile fields that the lookup layout hid.
                                    paynow(v);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The dialog is dismissed after paynow, whether or not paynow
                                // opened the confirmation screen.
                                myDialog.dismiss();


                            }
                        });

                        cancelBT.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel just closes the dialog, leaving flag and the form
                                // unchanged.
                                myDialog.dismiss();

                            }
                        });


                        myDialog.show();


                    }
                });

                // Reached after the confirmation dialog has been posted; the progress bar is
                // dismissed here.
                dismissProgressBar();
                System.out.println("NO ANY TRANSACTIOn.............");

            } catch (Exception e) {
                dismissProgressBar();
                e.printStackTrace();
            }
            return "SUCCESS";
        }

        /**
         * Dismisses the progress bar; it takes no result parameter.
         */
        protected void onPostExecute() {
            dismissProgressBar();
        }
    }


}
