/*
 * Builds a Kenya mobile money payment form from a server response cached in preferences under
 * "OFFLINEKenya_Response", and passes a validated request on to a confirmation screen.
 * loadSpinnerData fills the operator spinner, and fills the service spinner for the first
 * operator. Touching the operator spinner arms a listener that reloads the services for the chosen
 * operator. The service listener copies the selected service's id, charge and amount limits into
 * fields and shows only the inputs that service needs. On pay, paynow reads those fields, checks
 * the visible inputs and packs them as JSON under "confirm_details" for ConfirmPaymentFragment.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.model.SubCateg_BillPay_Model;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Offline_parse;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment form whose views are wired in initialzeComponent, called from onCreateView; the fields
 * below hold the state that the two spinner listeners write and paynow reads.
 */
public class KenyaMobileMoneyFragment extends BaseFragment
{
    public static HashMap<String, String> ht1;
    public static HashMap<String, String> ht2;
    public static HashMap<String, String> ht3;
    public static HashMap<String, String> ht4;
    Button _payBt;
    Spinner _svcSpinner;
    Spinner _operatorSpinner;
    EditText _customerNumber;
    EditText authCode;
    EditText pinCode;
    /**
     * Holds the fragment's arguments once loadSpinnerData has run; paynow builds its own local
     * Bundle instead of using this one.
     */
    Bundle bundle=null;
    private EditText _customerAmount;
    private CoordinatorLayout coordinatorLayout;
    private ListView lv;
    private ArrayAdapter<String> listAdapter;
    /**
     * These are static, so their values are shared by every instance of this fragment and outlive
     * a single form. _operatorBill is written only by the service spinner listener, and it decides
     * both which fields are visible and which branch paynow takes.
     */
    private static String svcid;
    private static String svc_id;
    private static String _operatorBill;
    private static String operatorItem;
    /**
     * The five service lists are index-aligned with the service spinner: entry i of each describes
     * the service shown at position i. This is how the service listener maps a selected position
     * to its id, charge and limits. loadSpinnerData and the operator listener both rebuild all
     * five together from one parsed sub-category list.
     */
    private ArrayList<String>svcid_list;
    private ArrayList<String>svccharge_list;
    private ArrayList<String> svcname_list;
    ImageView mobileMoneyIcon;
    TextView mobileMoneyTV;
    private ArrayList<String>svcmaxamount_list;
    /**
     * Inclusive amount limits for the selected service, truncated to int; paynow rejects amounts
     * outside them.
     */
    private int maxamount_value;
    private ArrayList<String>svcminamount_list;
    private int minamount_value;
    private EditText Ed_customer_id;
    private EditText auth_code_id12;
    String svc_charges;
    /**
     * Kept from the constructor; context is used for preference reads and snackbars, and activity
     * is passed on to ConfirmPaymentFragment.
     */
    KenyaMainActivity activity;
    Context context;

    public KenyaMobileMoneyFragment(KenyaMainActivity activity, Context context) {
        System.out.println("Inside MerchantBillPayFragment");
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Reuses the fragment_bill_pay layout; initialzeComponent relabels it for mobile money
        // before the view is returned.
        View inflatedView= inflater.inflate(R.layout.fragment_bill_pay, container, false);
        initialzeComponent(inflatedView);
        return inflatedView;
    }

    /**
     * Looks up the form views, sets their initial visibility and input limits, loads the spinner
     * data, and only then attaches the listeners. Because the operator spinner gets its adapter
     * before any item listener exists, filling it does not trigger a reload of the services.
     */
    public void initialzeComponent(View inflatedView)
    {
        if (inflatedView != null)
        {
            coordinatorLayout=(CoordinatorLayout)inflatedView.findViewById(R.id.coordinateLayoutbill);
            mobileMoneyIcon=(ImageView)inflatedView.findViewById(R.id.mobile_money_icon);
            mobileMoneyTV=(TextView)inflatedView.findViewById(R.id.mobile_recharge_tv);
            // The shared layout gets the mobile money icon and heading. The customer ID field,
            // which every payment branch requires, is made visible.
            mobileMoneyIcon.setImageResource(R.drawable.mobile_money_gray_icon);
            mobileMoneyTV.setText("Mobile Money Details");
            Ed_customer_id=(EditText)inflatedView.findViewById(R.id.cust_num_id);
            Ed_customer_id.setVisibility(View.VISIBLE);
            _customerNumber =(EditText)inflatedView.findViewById(R.id.customer_number_id);
            _customerAmount=(EditText)inflatedView.findViewById(R.id.amount_id);
            _svcSpinner=(Spinner)inflatedView.findViewById(R.id.sub_operatorlist_spinner_id);
            _operatorSpinner=(Spinner)inflatedView.findViewById(R.id.operatorlist_spinner_id);
            authCode=(EditText)inflatedView.findViewById(R.id.auth_code_id);
            auth_code_id12=(EditText)inflatedView.findViewById(R.id.auth_code_id12);
            pinCode=(EditText)inflatedView.findViewById(R.id.pin_id);
            // Both auth code fields and the PIN start hidden; the service listener reveals
            // whichever ones the selected service needs.
            auth_code_id12.setVisibility(View.GONE);
            authCode.setVisibility(View.GONE);
            pinCode.setVisibility(View.GONE);
            _customerNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kenya_code1, 0, 0, 0);
            // The amount is capped at 5 characters and the mobile number at 9. Since paynow
            // requires exactly 9 characters for the number, only a shorter entry can fail that
            // check.
            int maxLengthofEditText1=5;
            _customerAmount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLengthofEditText1)});
            int maxLengthofEditText=9;
            _customerNumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLengthofEditText)});
            // Runs before the listeners below are attached, so filling the spinners here does not
            // go through onItemLsitener.
            loadSpinnerData();
            // The operator listener is attached only once the user touches the spinner
            _operatorSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each touch registers the same listener again, and returning false lets the
                    // spinner still handle the touch and open its list. Selections made before the
                    // first touch do not reach onItemLsitener.
                    _operatorSpinner.setOnItemSelectedListener(onItemLsitener);
                    return false;
                }

            });
            _payBt=(Button)inflatedView.findViewById(R.id.pay_now_button);
            // Pay runs only when NetworkAvailablity.chkStatus reports a connection; otherwise an
            // alert is shown and nothing is checked.
            _payBt.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any exception from paynow is printed and reported to the user with a
                            // short message.
                            try {
                                if(NetworkAvailablity.chkStatus(
                                        getContext())){
                                    paynow(v);
                                }else{
                                    showAlertDialogky("Network Alert !","Please check your internet connection", getContext(), true);
                                }
                            }
                            catch (NumberFormatException e){
                                e.printStackTrace();
                                SnackbarAlert(context,coordinatorLayout, "Please Enter Valid Amount !",4000);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                SnackbarAlert(context,coordinatorLayout, "Enter Fields !",4000);
                            }

                        }
                    }
            );
        }
       // Attached after loadSpinnerData has filled the parallel lists that this listener reads by
       // position.
       _svcSpinner.setOnItemSelectedListener(listner);
    }

    /**
     * Runs when a service is chosen. It records the service name, copies the id, charge and limits
     * from the parallel lists at the same position, and then picks which inputs are visible.
     * "Airtel Withdraw" shows amount, authCode and PIN. "(UR)M-Pesa Withdraw" (any case) shows
     * only authCode. "M-Pesa Withdraw" shows only auth_code_id12. Every other service, "M-Pesa
     * Deposit" included, shows only the amount.
     */
    AdapterView.OnItemSelectedListener listner=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _operatorBill=parent.getItemAtPosition(position).toString();
                System.out.println("_operatorBill== " + _operatorBill);
                svc_id=svcid_list.get(position);
                svc_charges=svccharge_list.get(position);
                // Limits arrive as decimal strings and are truncated toward zero. For example,
                // "50.0" becomes 50 and "70000.5" becomes 70000, so paynow compares whole-number
                // amounts against whole-number limits.
                minamount_value=(int)Double.parseDouble(svcminamount_list.get(position));
                maxamount_value=(int)Double.parseDouble(svcmaxamount_list.get(position));
                Log.e("maxamount_value",""+maxamount_value);
                // These name tests must match paynow's tests on the same names; otherwise a
                // service could show one set of inputs but be checked against another.
                if(_operatorBill.equals("Airtel Withdraw"))
                {
                    _customerAmount.setVisibility(View.VISIBLE);
                    auth_code_id12.setVisibility(View.GONE);
                    authCode.setVisibility(View.VISIBLE);
                    pinCode.setVisibility(View.VISIBLE);
                }
            else if(_operatorBill.equalsIgnoreCase("(UR)M-Pesa Withdraw"))
                {
                    _customerAmount.setVisibility(View.GONE);
                    auth_code_id12.setVisibility(View.GONE);
                    authCode.setVisibility(View.VISIBLE);
                    pinCode.setVisibility(View.GONE);
                }
            else if(_operatorBill.equals("M-Pesa Withdraw"))
                {
                    _customerAmount.setVisibility(View.GONE);
                    authCode.setVisibility(View.GONE);
                    auth_code_id12.setVisibility(View.VISIBLE);
                    pinCode.setVisibility(View.GONE);
                }
            else if(_operatorBill.equalsIgnoreCase("M-Pesa Deposit"))
                {
                    _customerAmount.setVisibility(View.VISIBLE);
                    authCode.setVisibility(View.GONE);
                    auth_code_id12.setVisibility(View.GONE);
                    pinCode.setVisibility(View.GONE);
                }
                else
                {
                    _customerAmount.setVisibility(View.VISIBLE);
                    auth_code_id12.setVisibility(View.GONE);
                    authCode.setVisibility(View.GONE);
                    pinCode.setVisibility(View.GONE);
                }
            }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Reloads the service spinner whenever an operator is chosen. The cached response is parsed
     * again for the operator at the selected position, the five parallel lists are rebuilt, and
     * the first service becomes the default.
     */
    AdapterView.OnItemSelectedListener onItemLsitener=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            operatorItem=parent.getItemAtPosition(position).toString();
            System.out.println("operatorItem== "+operatorItem);
            if (operatorItem != null)
            {
                // An empty string is read when no response has been cached.
                String xmlresponse= PreferenceConnector.readString(context, "OFFLINEKenya_Response", "");
                Offline_parse ofln_1 = new Offline_parse();

                // The return value of this call, which loadSpinnerData uses as the operator names,
                // is ignored here; the services for the given position are read back from the same
                // parser object on the next line.
                ofln_1.UP_Newsub_categoriesMobile(xmlresponse,position,"Mobile Money");
                ArrayList<SubCateg_BillPay_Model> Subcategory_list = ofln_1.GetmobileSubcategorylist();
                svcname_list=new ArrayList<String>();
                svcid_list=new ArrayList<String>();
                svccharge_list=new ArrayList<String>();
                svcminamount_list=new ArrayList<String>();
                svcmaxamount_list=new ArrayList<String>();

                for (int i = 0; i < Subcategory_list.size(); i++) {
                    svcname_list.add(Subcategory_list.get(i).getBillpay_svcname());
                    svcid_list.add(Subcategory_list.get(i).getBillpay_svcid());
                    svccharge_list.add(Subcategory_list.get(i).getBillpay_svc_charge());
                    svcminamount_list.add(Subcategory_list.get(i).getBillpay_minServAmount());
                    svcmaxamount_list.add(Subcategory_list.get(i).getBillpay_maxServAmount());
                }
                // The first service is used, matching the service spinner's initial selection.
                // These values hold until the service spinner's listener overwrites them with the
                // selected entry.
                svc_id=svcid_list.get(0);
                svc_charges=svccharge_list.get(0);
                minamount_value=(int)Double.parseDouble(svcminamount_list.get(0));
                maxamount_value=(int)Double.parseDouble(svcmaxamount_list.get(0));

                // The new adapter holds svcname_list, so spinner positions stay aligned with the
                // lists just rebuilt above.
                ArrayAdapter<String> arrayAdaptersub = new ArrayAdapter<String>(
                        getActivity().getApplicationContext(), R.layout.spinneritem1, svcname_list );
                _svcSpinner.setAdapter(arrayAdaptersub);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Fills both spinners from the cached response. Parsing with position 0 yields the operator
     * names and leaves the first operator's services in the parser. The first service's id and
     * charge are preset, but minamount_value and maxamount_value are not, so they keep their
     * earlier values (0 on a new instance) until the service listener runs. Any exception, such as
     * from missing arguments or an empty service list, is printed; any spinner not yet reached is
     * left without an adapter.
     */
    public void loadSpinnerData()
    {
        try {
            ht1=new HashMap<String, String>();

            // The "serviceName" argument is read and printed, but the form's contents come only
            // from the cached response.
            bundle=getArguments();
            String getData=getArguments().getString("serviceName");

            System.out.println("getData ==== " + getData);

            String xmlresponse= PreferenceConnector.readString(context, "OFFLINEKenya_Response", "");
            Offline_parse ofln_1 = new Offline_parse();

            ArrayList<String> category = ofln_1.UP_Newsub_categoriesMobile(xmlresponse,0,"Mobile Money");
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity()
                    .getApplicationContext(), R.layout.spinneritem1, category);
            _operatorSpinner.setAdapter(arrayAdapter);

            ArrayList<SubCateg_BillPay_Model> Subcategory_list = ofln_1.GetmobileSubcategorylist();
            svcname_list=new ArrayList<String>();
            svcid_list=new ArrayList<String>();
            svccharge_list=new ArrayList<String>();
            svcminamount_list=new ArrayList<String>();
            svcmaxamount_list=new ArrayList<String>();
            for (int i = 0; i < Subcategory_list.size(); i++) {
                svcname_list.add(Subcategory_list.get(i).getBillpay_svcname());
                svcid_list.add(Subcategory_list.get(i).getBillpay_svcid());
                svccharge_list.add(Subcategory_list.get(i).getBillpay_svc_charge());
                svcminamount_list.add(Subcategory_list.get(i).getBillpay_minServAmount());
                svcmaxamount_list.add(Subcategory_list.get(i).getBillpay_maxServAmount());
            }
            // If the service list is empty, get(0) throws and the catch below takes over; by then
            // the operator spinner already has its adapter.
            svc_id=svcid_list.get(0);
            svc_charges=svccharge_list.get(0);
            ArrayAdapter<String> arrayAdaptersub = new ArrayAdapter<String>(
                    getActivity().getApplicationContext(), R.layout.spinneritem1, svcname_list);
            _svcSpinner.setAdapter(arrayAdaptersub);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Checks the form for the selected service and, on success, opens the confirmation screen with
     * a JSON request. Every branch requires a non-empty customer ID and a mobile number of exactly
     * 9 characters. Branches that take an amount also require it to be non-zero and within
     * minamount_value..maxamount_value. The two M-Pesa withdraw branches require an auth code of a
     * minimum length. Each failed check shows a snackbar and stops.
     */
    public void paynow(View view)  throws JSONException {

        String _custmorenmbr = _customerNumber.getText().toString();
        String _custmoreamnt = _customerAmount.getText().toString();
        Bundle bundle=new Bundle();
            // _operatorBill comes from the service listener. If no service has been selected it is
            // null, and the NullPointerException here reaches the pay button, which shows "Enter
            // Fields !".
            if (_operatorBill.equals("Airtel Withdraw")) {
                String _authCode = authCode.getText().toString();
                String _pinCode = pinCode.getText().toString();
                String customer_id = Ed_customer_id.getText().toString();
                // All five inputs shown for Airtel Withdraw must be non-empty before any parsing,
                // so an empty amount gives the fields message rather than a parse error.
                if (Utility.isNotNull(_custmoreamnt) && Utility.isNotNull(_custmorenmbr) && Utility.isNotNull(_pinCode) && Utility.isNotNull(_authCode) && Utility.isNotNull(customer_id)) {
                    // The amount field holds at most 5 characters, so any digits-only value fits
                    // in an int (at most 99999). Input such as "12.5" throws
                    // NumberFormatException, which the pay button's catch reports as an invalid
                    // amount.
                    int amount=Integer.parseInt(_custmoreamnt);
                    // Checks run in this order: range, then zero, then number length. With limits
                    // 10..70000, "5" fails the range. With a minimum of 0, "0" passes the range
                    // but is then rejected as an invalid amount.
                    if (amount>=minamount_value && amount<=maxamount_value)
                    {
                        if (amount != 0) {
                            if(_custmorenmbr.length()==9)
                            {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id_number", customer_id);
                                jsonObject.put("serviceName", _operatorBill);
                                jsonObject.put("serviceId", svc_id);
                                jsonObject.put("msisdn", _custmorenmbr);
                                // The amount is sent as typed, not as the parsed int, so "0500" is
                                // checked as 500 but sent as "0500".
                                jsonObject.put("amount", _custmoreamnt);
                                jsonObject.put("flag", "0");
                                jsonObject.put("category", "Mobile Money");
                                jsonObject.put("userIdentNum", _custmorenmbr);
                                jsonObject.put("country_code", "UP_KE");
                                jsonObject.put("svc_charges", svc_charges);
                                jsonObject.put("authcode", _authCode);
                                jsonObject.put("pincode", _pinCode);
                                bundle.putString("confirm_details", jsonObject.toString());
                                viewFragment(1, bundle);
                            }else {
                                SnackbarAlert(context,coordinatorLayout, "Enter Valid Mobile Number",4000);
                            }

                        } else {
                            SnackbarAlert(context,coordinatorLayout, "Please Enter Valid Amount",4000);
                        }
                    }else {
                        SnackbarAlert(context,coordinatorLayout, "Please enter valid (min amount " + minamount_value + " ) and (max amount"+ maxamount_value +") !",4000);
                    }
                } else {
                    SnackbarAlert(context,coordinatorLayout, "Enter Fields !",4000);
                }
            }
            else if (_operatorBill.equalsIgnoreCase("(UR)M-Pesa Withdraw")) {
                // Matched case-insensitively, as in the service listener. This service has no
                // amount field, so amount and pincode are sent as "0" and the amount limits are
                // not checked.
                String customer_id = Ed_customer_id.getText().toString();
                String authocode = authCode.getText().toString();
                if (Utility.isNotNull(_custmorenmbr) && Utility.isNotNull(authocode) && Utility.isNotNull(customer_id)) {

                    if(_custmorenmbr.length()==9)
                    {
                        // The authorization code needs at least 4 characters: "123" is rejected
                        // and "1234" passes.
                        if (authocode.length()>3) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id_number", customer_id);
                            jsonObject.put("serviceName", _operatorBill);
                            jsonObject.put("serviceId", svc_id);
                            jsonObject.put("msisdn", _custmorenmbr);
                            jsonObject.put("amount", "0");
                            jsonObject.put("flag", "0");
                            jsonObject.put("category", "Mobile Money");
                            jsonObject.put("userIdentNum", _custmorenmbr);
                            jsonObject.put("country_code", "UP_KE");
                            jsonObject.put("svc_charges", svc_charges);
                            jsonObject.put("authcode", authocode);
                            jsonObject.put("pincode", "0");
                            bundle.putString("confirm_details", jsonObject.toString());
                            viewFragment(1, bundle);
                        }else{
                            SnackbarAlert(context, coordinatorLayout, "Please enter valid authorization code", 5000);
                        }
                    }else{
                        SnackbarAlert(context, coordinatorLayout, "Enter Valid Mobile Number !",4000);
                    }

                }else {
                    SnackbarAlert(context,coordinatorLayout, "Enter Fields !",4000);
                }
            }
            else if (_operatorBill.equals("M-Pesa Withdraw")) {
                String customer_id= Ed_customer_id.getText().toString();
                // Reads auth_code_id12, the field the service listener shows for this service; the
                // code must have at least 10 characters, so 10 passes and 9 fails.
                String authocode = auth_code_id12.getText().toString();
                if (Utility.isNotNull(_custmorenmbr)&& Utility.isNotNull(authocode) && Utility.isNotNull(customer_id)) {
                    if(_custmorenmbr.length()==9)
                    {
                        if (authocode.length()>9 ) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id_number", customer_id);
                            jsonObject.put("serviceName", _operatorBill);
                            jsonObject.put("serviceId", svc_id);
                            jsonObject.put("msisdn", _custmorenmbr);
                            jsonObject.put("amount", "0");
                            jsonObject.put("flag", "0");
                            jsonObject.put("category", "Mobile Money");
                            jsonObject.put("userIdentNum", _custmorenmbr);
                            jsonObject.put("country_code", "UP_KE");
                            jsonObject.put("svc_charges", svc_charges);
                            jsonObject.put("authcode", authocode);
                            jsonObject.put("pincode", "0");
                            bundle.putString("confirm_details", jsonObject.toString());
                            viewFragment(1, bundle);
                        }else {
                            SnackbarAlert(context,coordinatorLayout, "Please enter valid authorization code",5000);
                        }
                    }else{
                        SnackbarAlert(context,coordinatorLayout, "Enter Valid Mobile Number !",4000);
                    }

                }else{
                    SnackbarAlert(context,coordinatorLayout, "Enter Fields !",4000);
                }
            }
            else
            {
                // This branch covers "M-Pesa Deposit" and any other service name. It checks the
                // amount like the Airtel branch but has no auth code or PIN, so the JSON carries
                // no authcode or pincode keys.
                String customer_id= Ed_customer_id.getText().toString();
                if (Utility.isNotNull(_custmoreamnt) && Utility.isNotNull(_custmorenmbr)&& Utility.isNotNull(customer_id))
                {
                    int amount=Integer.parseInt(_custmoreamnt);
                    if (amount>= minamount_value && amount<=maxamount_value)
                    {
                        if (amount != 0) {
                            if (_custmorenmbr.length() == 9) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id_number", customer_id);
                                jsonObject.put("serviceName", _operatorBill);
                                jsonObject.put("serviceId", svc_id);
                                jsonObject.put("msisdn", _custmorenmbr);
                                jsonObject.put("amount", _custmoreamnt);
                                jsonObject.put("flag", "0");
                                jsonObject.put("category", "Mobile Money");
                                jsonObject.put("userIdentNum", _custmorenmbr);
                                jsonObject.put("country_code", "UP_KE");
                                jsonObject.put("svc_charges", svc_charges);
                                bundle.putString("confirm_details", jsonObject.toString());
                                Log.e("jsonObject==  ", "" + jsonObject);
                                System.out.println("jsonObject==  " + jsonObject);
                                viewFragment(1, bundle);
                            } else {
                                SnackbarAlert(context, coordinatorLayout, "Enter Valid Mobile Number !", 4000);
                            }
                        } else {
                            SnackbarAlert(context, coordinatorLayout, "Please Enter Valid Amount !", 4000);
                        }
                    }else
                    {
                        SnackbarAlert(context,coordinatorLayout, "Please enter valid (min amount " + minamount_value + " ) and (max amount"+ maxamount_value +") !",4000);
                    }
                }
                else
                    {
                    SnackbarAlert(context, coordinatorLayout, "Enter Fields !", 4000);
                }
            }
    }

    /**
     * Only id 1 does anything: it checks the network again, then swaps ConfirmPaymentFragment into
     * R.id.content_frame with the given bundle as its arguments. Any other id falls to the default
     * and is ignored.
     */
    public void viewFragment(int id, Bundle bundle) {
        switch (id) {
            case 1:
                if(NetworkAvailablity.chkStatus(
                        getContext())) {

                // A null bundle leaves the new fragment without arguments; paynow always passes a
                // non-null one.
                Fragment fragment = new ConfirmPaymentFragment(activity, context);
                if (null != bundle) {
                    fragment.setArguments(bundle);
                }
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The fragment is tagged "confirmmobilem" and added to the back stack, so pressing
                // back returns to this form.
                transaction.replace(R.id.content_frame, fragment, "confirmmobilem");
                transaction.addToBackStack(null);
                transaction.commit();
                }else{
                    showAlertDialogky("Network Alert !","Please check your internet connection", getContext(), true);
                }
                break;

            default:
                break;
        }
    }



}
