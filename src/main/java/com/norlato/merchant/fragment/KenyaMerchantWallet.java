/*
 * Collects a wallet payment from a form and passes it on as JSON to a confirmation screen.
 * loadSpinnerData parses the "serviceName" argument into the operator spinner and into static
 * lookup maps keyed by service name. Selecting a spinner item reads those maps into svcid,
 * svc_charges and the amount bounds. The pay button then has payNow check the fields against those
 * bounds and build the request, which viewFragment hands on. The maps and the selected service are
 * static, so every instance shares them and each load of the spinner replaces them.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KenyaMerchantWallet extends BaseFragment {

    Spinner _operatorSpinner;
    Button _payBt;
    EditText _customerWalletNumber, _customerAmount, _idNumber;

    /**
     * All maps are keyed by service name. ht1 holds an entry's second field, or the name itself
     * when the entry has no "$". ht2 holds the third field, and ht3 the fourth field or "DEFAULT".
     * ht5 and ht6 hold the fifth and sixth fields, which are read as the minimum and maximum
     * amount.
     */
    public static HashMap<String, String> ht1;
    public static HashMap<String, String> ht2;
    public static HashMap<String, String> ht3;
    public static HashMap<String, String> ht5;
    public static HashMap<String, String> ht6;

    String svc_charges;

    Bundle bundle = null;

    Context context;
    KenyaMainActivity activity;

    private RadioGroup accountTypeRG, identityTypeRG;
    private RadioButton merchantRB, customerRB, passportRB, nationId_RB;

    /**
     * These are the amount bounds of the selected service, set in onItemSelected and checked in
     * payNow. Both stay 0 until a service that has bounds is selected.
     */
    int minvalue = 0;
    int maxvalue = 0;

    /**
     * These are static, so payNow sends the last selection made in any instance.
     */
    private static String operatorItem;
    private static String svcid;
    private CoordinatorLayout coordinatorLayout;

    private ArrayAdapter<String> listAdapter;
    private ListView lv;

    /**
     * The activity and context are passed on to the confirmation fragment, and the context is also
     * used for snackbars.
     */
    public KenyaMerchantWallet(KenyaMainActivity activity1, Context context1) {
        activity = activity1;
        context = context1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.kenya_wallet_service, container, false);
        initialzeComponent(inflatedView);
        return inflatedView;
    }

    public void initialzeComponent(View inflatedView) {

        coordinatorLayout = (CoordinatorLayout) inflatedView.findViewById(R.id.coordinateWallet);
        _customerWalletNumber = (EditText) inflatedView.findViewById(R.id.customer_number_id);
        _customerAmount = (EditText) inflatedView.findViewById(R.id.amount_id);
        _idNumber = (EditText) inflatedView.findViewById(R.id.identification_number_id);

        accountTypeRG = (RadioGroup) inflatedView.findViewById(R.id.accountType_id);
        merchantRB = (RadioButton) inflatedView.findViewById(R.id.wallet_merchant_id);
        customerRB = (RadioButton) inflatedView.findViewById(R.id.wallet_customer_id);

        identityTypeRG = (RadioGroup) inflatedView.findViewById(R.id.idType_id);
        passportRB = (RadioButton) inflatedView.findViewById(R.id.passport_id);
        nationId_RB = (RadioButton) inflatedView.findViewById(R.id.national_id);

        // Six characters cap the amount at 999999, which keeps Integer.parseInt in payNow within
        // int range.
        int maxLengthofEditText1 = 6;

        _customerAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthofEditText1)});

        _operatorSpinner = (Spinner) inflatedView.findViewById(R.id.operatorlist_spinner_id);

        // Fills the spinner, along with the static maps that the item listener attached below
        // reads from.
        loadSpinnerData();

        _operatorSpinner.setOnItemSelectedListener(onItemLsitener);

        _payBt = (Button) inflatedView.findViewById(R.id.pay_now_button);
        _payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The network is checked here and again in viewFragment. Any exception from
                    // payNow, such as a NumberFormatException for a non-numeric amount or a
                    // JSONException, is printed and the tap has no further effect.
                    if (NetworkAvailablity.chkStatus(getContext())) {
                        payNow(v);
                    } else {
                        showAlertDialogky("Network Alert !",
                                "Please check your internet connection",
                                getContext(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Parses "serviceName" as entries separated by ";", each with fields separated by "$", and
     * lists each entry's first field in the spinner. A four-field entry fills ht1, ht2 and ht3.
     * Any other field count reads fields 0, 1, 2, 4 and 5 and stores "DEFAULT" in ht3. For
     * example, "A$7$0$X;B$8$2$Y$10$500" lists A and B, maps A to "X" in ht3, and gives B "DEFAULT"
     * in ht3, a minimum of 10 and a maximum of 500.
     */
    public void loadSpinnerData() {

        try {
            ArrayList<String> list = new ArrayList<String>();
            // New maps replace the static ones on every load, so services from any earlier load
            // are dropped.
            ht1 = new HashMap<String, String>();
            ht2 = new HashMap<String, String>();
            ht3 = new HashMap<String, String>();
            ht5 = new HashMap<String, String>();
            ht6 = new HashMap<String, String>();
            String getData = "", key1 = "", key5 = "", key6 = "";
            String key2 = "", key3 = "", key4 = "";

            bundle = getArguments();

            // A missing argument bundle or a missing key makes the next check throw, and the catch
            // at the end then shows the "Unable to load services" snackbar.
            getData = getArguments().getString("serviceName");

            System.out.println("getData ==== " + getData);

            // Four cases are handled: several entries with fields, several plain names, one entry
            // with fields, and one plain name.
            if (getData.contains(";")) {
                System.out.println("getdata contains ;");
                // Whether "$" appears anywhere in the argument decides how every entry is parsed,
                // so in this branch each entry is split into fields.
                if (getData.contains("$")) {

                    System.out.println("if block ===== ");

                    String[] split_string = getData.split("\\;");
                    int split_string_index = split_string.length;
                    System.out.println("split_string_index ====== " + split_string_index);
                    for (int i = 0; i < split_string.length; i++) {
                        String data = split_string[i];
                        System.out.println("data ====== " + data);
                        String[] data1 = data.split("\\$");
                        // Exactly four fields means the entry has no amount bounds. Any other
                        // count is read as the six-field form with bounds at indexes 4 and 5, and
                        // index 3 is not stored.
                        if (data1.length == 4) {
                            key1 = data1[0];
                            System.out.println(key1);
                            key2 = data1[1];
                            System.out.println(key2);
                            key3 = data1[2];
                            System.out.println(key3);
                            key4 = data1[3];
                            System.out.println(key4);

                            ht1.put(key1, key2);
                            System.out.println("extra Parameter h1= " + ht1.get(key1));
                            ht2.put(key1, key3);
                            System.out.println("extra Parameter ht2=   " + ht2.get(key1));
                            ht3.put(key1, key4);
                            System.out.println("extra Parameter ht3= " + ht3.get(key1));
                        } else {
                            key1 = data1[0];
                            System.out.println(key1);
                            key2 = data1[1];
                            System.out.println(key2);
                            key3 = data1[2];
                            System.out.println(key3);

                            key5 = data1[4];
                            key6 = data1[5];
                            ht5.put(key1, key5);
                            ht6.put(key1, key6);

                            Log.e("key5",key5);
                            Log.e("key6",key6);

                            ht1.put(key1, key2);
                            System.out.println(ht1.get(key1));
                            ht2.put(key1, key3);
                            System.out.println(ht2.get(key1));
                            ht3.put(key1, "DEFAULT");
                            System.out.println(ht3.get(key1));
                            Log.e("", "==========aa==========");
                        }
                        // Names appear in the spinner in argument order. A repeated name is listed
                        // twice, but its map values come from the later entry.
                        list.add(key1);

                    }
                } else {
                    System.out.println("else block ===== ");
                    String[] split_string = getData.split("\\;");

                    int split_string_index = split_string.length;
                    System.out.println("split_string_index 1 ====== " + split_string_index);

                    for (int i = 0; i < split_string.length; i++) {

                        key1 = split_string[i];
                        // Plain names act as their own service id and get no charge or bounds, so
                        // ht2, ht5 and ht6 lookups for them return null.
                        ht1.put(key1, key1);
                        System.out.println(ht1.get(key1));
                        list.add(key1);

                    }

                    System.out.println("==========b==========");
                }
            } else {
                System.out.println("getdata not contains");
                // The field-count rules of the multi-entry branch apply here to the single entry.
                if (getData.contains("$")) {
                    System.out.println("if block 1 ===== ");
                    String[] data2 = getData.split("\\$");
                    System.out.println("data2 ===== " + data2);
                    if (data2.length == 4) {
                        key1 = data2[0];
                        System.out.println(key1);
                        key2 = data2[1];
                        System.out.println(key2);
                        key3 = data2[2];
                        System.out.println(key3);
                        key4 = data2[3];
                        System.out.println(key4);

                        ht1.put(key1, key2);
                        System.out.println(ht1.get(key1));
                        ht2.put(key1, key3);
                        System.out.println(ht2.get(key1));
                        ht3.put(key1, key4);
                        System.out.println(ht3.get(key1));
                    } else {
                        key1 = data2[0];
                        System.out.println(key1);
                        key2 = data2[1];
                        System.out.println(key2);
                        key3 = data2[2];
                        System.out.println(key3);
                        key5 = data2[4];
                        key6 = data2[5];
                        ht5.put(key1, key5);
                        ht6.put(key1, key6);

                        Log.e("key6",key5);

                        ht1.put(key1, key2);
                        System.out.println(ht1.get(key1));
                        ht2.put(key1, key3);
                        System.out.println(ht2.get(key1));
                        ht3.put(key1, "DEFAULT");
                        System.out.println(ht3.get(key1));
                    }
                    list.add(key1);
                } else {
                    System.out.println("else block 1 ===== ");
                    // The whole argument is treated as a single plain name.
                    key1 = getData;
                    ht1.put(key1, key1);
                    System.out.println(ht1.get(key1));
                    list.add(key1);
                    System.out.println("==========bb==========");
                }
            }
            // Creating adapter for spinner
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    getActivity().getApplicationContext(), R.layout.spinneritem1, list);

            // attaching data adapter to spinner
            _operatorSpinner.setAdapter(arrayAdapter);
        } catch (Exception e) {
            // On any failure the spinner gets no new adapter.
            e.printStackTrace();
            SnackbarAlert(context, coordinatorLayout, "Unable to load services !", 4000);
        }
    }

    /**
     * Copies the selected service's id, charges and bounds out of the static maps into the fields
     * that payNow sends and checks.
     */
    AdapterView.OnItemSelectedListener onItemLsitener = new AdapterView.OnItemSelectedListener() {
        // Performing action onItemSelected and onNothing selected
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            operatorItem = parent.getItemAtPosition(position).toString();

            System.out.println("operatorItem== " + operatorItem);

            svcid = ht1.get(operatorItem);
            svc_charges = ht2.get(operatorItem);

            System.out.println("svcid== " + svcid);
            System.out.println("svc_charges== " + svc_charges);

            // Empty or missing bounds reset the minimum and maximum to 0.
            // Parsing as a double and then casting truncates, so "12.9" becomes 12.
            minvalue = 0;
            maxvalue = 0;
            if (ht5.get(operatorItem) != null && !ht5.get(operatorItem).equals("")) {
                int val = (int) Double.parseDouble(ht5.get(operatorItem));
                minvalue = val;
            }
            if (ht6.get(operatorItem) != null && !ht6.get(operatorItem).equals("")) {
                int val = (int) Double.parseDouble(ht6.get(operatorItem));
                maxvalue = val;
            }

            if (svc_charges != null) {

                String extra_param = ht3.get(operatorItem);

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    /**
     * Checks the form in three steps: every field is non-empty, the amount lies within minvalue to
     * maxvalue inclusive, and the amount is not zero. The first step that fails shows a snackbar.
     * With bounds 10 and 500, "250" passes and "5" shows the min/max message. When all steps pass,
     * the fields are packed into JSON under "confirm_details" and handed to the confirmation
     * fragment.
     */
    public void payNow(View view) throws JSONException {
        // Customer number
        String customerNumber = _customerWalletNumber.getText().toString();
        String customerAmount = _customerAmount.getText().toString();
        String _identityNumber = _idNumber.getText().toString();

        String _accountType, identityType;
        int selectedAccountID, selectedIdentityID;

        // This local Bundle is separate from the bundle field that loadSpinnerData sets.
        Bundle bundle = new Bundle();

        if (Utility.isNotNull(customerNumber) && Utility.isNotNull(customerAmount) && Utility.isNotNull(_identityNumber)) {
            // Text that is not a number throws NumberFormatException here, and the click handler
            // catches it.
            int amount = Integer.parseInt(customerAmount);
            if (amount >= minvalue && amount <= maxvalue) {
                if (amount != 0) {

                    // When no button is checked the id is -1, which matches neither button, so the
                    // defaults "Customer" and "NATIONAL ID" are sent.
                    selectedAccountID = accountTypeRG.getCheckedRadioButtonId();
                    selectedIdentityID = identityTypeRG.getCheckedRadioButtonId();
                    if (selectedAccountID == merchantRB.getId()) {
                        _accountType = "Merchant";
                    } else {
                        _accountType = "Customer";
                    }

                    if (selectedIdentityID == passportRB.getId()) {
                        identityType = "PASSPORT";
                    } else {
                        identityType = "NATIONAL ID";
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("serviceName", operatorItem);
                    jsonObject.put("serviceId", svcid);
                    jsonObject.put("msisdn", customerNumber);
                    // The amount is sent as the typed string rather than the parsed int, so any
                    // leading zeros are kept.
                    jsonObject.put("amount", customerAmount);
                    jsonObject.put("category", "Wallet");
                    jsonObject.put("country_code", "UP_KE");
                    jsonObject.put("userIdentNum", "");
                    jsonObject.put("svc_charges", svc_charges);
                    jsonObject.put("accountType", _accountType);
                    jsonObject.put("_identityType", identityType);
                    jsonObject.put("_identNumber", _identityNumber);
                    jsonObject.put("flag", "0");
                    bundle.putString("confirm_details", jsonObject.toString());
                    viewFragment(1, bundle);
                } else {
                    SnackbarAlert(context, coordinatorLayout, "Please enter valid amount", 4000);
                }
            } else {
                SnackbarAlert(context, coordinatorLayout, "Please enter valid (min amount " + minvalue + " ) and (max amount" + maxvalue + ") !", 4000);
            }
        } else {
            SnackbarAlert(context, coordinatorLayout, "Enter Fields !", 4000);
        }
    }

    /**
     * Only fragmentNum 1 has a case, and any other value returns without changing the screen. It
     * checks the network again, then swaps the confirmation fragment into content_frame under the
     * tag "confirmwallet".
     */
    public void viewFragment(int fragmentNum, Bundle bundle) {
        Fragment fragment = null;
        switch (fragmentNum) {
            case 1:
                if (NetworkAvailablity.chkStatus(getContext())) {
                    fragment = new WalletConfirmPaymentFragment(activity, context);
                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }
                    // Get the fragment manager and start a transaction.
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Replace the contents of the container with the new fragment
                    transaction.replace(R.id.content_frame, fragment, "confirmwallet");
                    // Adding the transaction to the back stack lets the Back button return to this
                    // form.
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    showAlertDialogky("Network Alert !",
                            "Please check your internet connection",
                            getContext(), true);
                }
                break;
        }
    }

}
