/*
 * Builds the mobile recharge form and passes a validated request to the confirmation screen.
 * loadSpinnerData parses the "serviceName" argument into four maps keyed by operator label and
 * fills the operator spinner. The spinner listener reads those maps to set the service id, charge,
 * two-letter operator code and recharge-type radio buttons. The pay button runs payNow, which
 * checks the number and amount, builds a JSON object and opens ConfirmPaymentFragment; browse plan
 * opens SelectStateFragment instead. The maps must be filled before a selection is handled, which
 * is why initialzeComponent calls loadSpinnerData before attaching the listener.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.TextView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantMobileRechargeFragment extends BaseFragment {

    EditText _customerNumber, _customerAmount;
    Button _payBt;
    Spinner _operatorSpinner;
    private ArrayAdapter<String> listAdapter;
    Context context;
    MainActivity activity;
    /**
     * Two-letter code for the selected operator, set by the spinner listener. It stays empty for
     * unknown labels, and browse plan refuses to open while it is empty.
     */
    private String Op_code = "";
    /**
     * Holds the "amount" argument at start-up, then the text typed in the amount field once payNow
     * runs.
     */
    private String customerAmount = "";
    private CoordinatorLayout coordinatorLayout;

    /**
     * Service charge of the selected operator, read from ht2 or from the "svc_charge" argument;
     * null when the label has no entry in ht2.
     */
    String svc_charges;
    private RadioButton rb1, rb2;
    private RadioGroup rgp;
    /**
     * Text of the checked radio button, or "DEFAULT" when neither is checked; only read in
     * payNow's non-default branch.
     */
    private String optionalValue;
    private ListView lv;
    private TextView browse_plantxt, operatorlist_txt_id;

    /**
     * Static, so the selected label and service id are shared by every instance of this fragment
     * and outlive any one view.
     */
    private static String operatorItem;
    private static String svcid;

    /**
     * This constructor leaves activity and context null, and the methods below pass those fields
     * to SnackbarAlert, PreferenceConnector and the next fragments.
     */
    public MerchantMobileRechargeFragment() {


    }

    /**
     * Keeps the hosting activity and context so later fragments can be built with the same pair.
     */
    public MerchantMobileRechargeFragment(MainActivity activity, Context context) {

        System.out.println("Inside MerchantMobileRechargeFragment");
        this.activity = activity;
        this.context = context;
    }

    Bundle bundle = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are required: initialzeComponent and loadSpinnerData read "amount" and
        // "serviceName" from them.
        bundle = this.getArguments();
        View view = inflater.inflate(R.layout.fragment_mobilerecharge, container, false);

        initialzeComponent(view);

        return view;

    }

    /**
     * Binds the views, loads operator data and chooses between two modes by the "amount" argument:
     * an empty amount starts a fresh entry with the spinner, and a non-empty one shows the
     * operator passed in the arguments as plain text.
     */
    public void initialzeComponent(View v) {


        if (v != null) {

            // The "amount" argument must be present, since the equals check below is called on
            // this value.
            customerAmount = getArguments().getString("amount");
            Log.e("amount", customerAmount + "");
            coordinatorLayout = (CoordinatorLayout) v
                    .findViewById(R.id.coordinateLayoutmbile);
            _customerNumber = (EditText) v.findViewById(R.id.customer_number_id);
            _customerAmount = (EditText) v.findViewById(R.id.amount_id);
            _customerAmount.setText(customerAmount);
            operatorlist_txt_id = (TextView) v.findViewById(R.id.operatorlist_txt_id);
            operatorlist_txt_id.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle_down, 0);
            browse_plantxt = (TextView) v.findViewById(R.id.browse_plantxt);
            _operatorSpinner = (Spinner) v.findViewById(R.id.operatorlist_spinner_id);
            // Must run before the selection listener is attached so ht1, ht2 and ht4 are filled
            // when the first selection is handled.
            loadSpinnerData();

            // Fresh entry: clears the stored operator name, charge and id so no earlier choice is
            // reused, and offers the spinner.
            if (customerAmount.equals("")) {
                PreferenceConnector.writeString(context, "operator_name", "");
                PreferenceConnector.writeString(context, "svc_charge", "");
                PreferenceConnector.writeString(context, "svc_id", "");
                operatorlist_txt_id.setVisibility(View.GONE);
                _operatorSpinner.setVisibility(View.VISIBLE);
            } else {
                // Returning with a preset amount: the operator, service id and charge come from
                // the arguments rather than from a spinner pick.
                _operatorSpinner.setVisibility(View.GONE);
                operatorlist_txt_id.setVisibility(View.VISIBLE);
                String operator = getArguments().getString("operator_name");
                String svc_id = getArguments().getString("svc_id");
                String svc_charge = getArguments().getString("svc_charge");
                operatorItem = operator;
                svcid = svc_id;
                svc_charges = svc_charge;
                operatorlist_txt_id.setText(operator);

            }
            // Tapping the shown operator name swaps it for the spinner so the user can pick a
            // different operator.
            operatorlist_txt_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operatorlist_txt_id.setVisibility(View.GONE);
                    _operatorSpinner.setVisibility(View.VISIBLE);

                }
            });

            _operatorSpinner.setOnItemSelectedListener(onItemLsitener);

            // The radio group and buttons are bound here but shown or hidden only by the spinner
            // listener, according to the operator's extra parameters.
            rgp = (RadioGroup) v.findViewById(R.id.rechargeType_id);
            rb1 = (RadioButton) v.findViewById(R.id.topup_id);
            rb2 = (RadioButton) v.findViewById(R.id.special_id);
            _payBt = (Button) v.findViewById(R.id.pay_now_button);
            _payBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Exceptions from payNow, including JSON and number parsing, are printed and
                    // reported to the user with a snackbar.
                    try {
                        payNow(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SnackbarAlert(context, coordinatorLayout, "Enter Valid Amount !", 4000);
                    }

                }
            });


        }

        // This listener is attached even when the view is null, so browse_plantxt must have been
        // bound above.
        browse_plantxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Browse plan needs a known operator code; an unmapped or missing selection leaves
                // Op_code empty and shows a message instead.
                if (Op_code != null && !Op_code.equals("")) {
                    // Passes the code, label, charge and service id forward so the plan screen can
                    // carry the same operator.
                    Bundle data = new Bundle();
                    Fragment frag = new SelectStateFragment(
                            activity, context);
                    data.putString("op_code", Op_code);
                    data.putString("operator", operatorItem);
                    data.putString("svccharge", svc_charges);
                    data.putString("svc_id", svcid);
                    Log.e("svcid", "=====" + svcid);
                    Log.e("svc_charges", "=====" + svc_charges);
                    FragmentManager fragmentManager = getFragmentManager();
                    frag.setArguments(data);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, frag, "");
                    // Added to the back stack so Back returns to this form.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    SnackbarAlert(context, coordinatorLayout, "Please select operator first !", 4000);
                }
            }
        });

    }

    /**
     * Handles each spinner pick: it stores the label, maps it to an operator code, looks up its
     * service id and charge, and sets the recharge-type radio buttons from its extra parameters.
     */
    AdapterView.OnItemSelectedListener onItemLsitener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            operatorItem = parent.getItemAtPosition(position).toString();
            System.out.println("operatorItem== " + operatorItem);
            Log.e("operatorItem in spinner", operatorItem + "");
            // Matching ignores case, so a label "airtel" also gives "AT"; any label not listed
            // gives an empty code.
            if (operatorItem.equalsIgnoreCase("AIRTEL")) {
                Op_code = "AT";
            } else if (operatorItem.equalsIgnoreCase("Aircel")) {
                Op_code = "AC";
            } else if (operatorItem.equalsIgnoreCase("BSNL")) {
                Op_code = "CG";
            } else if (operatorItem.equalsIgnoreCase("MTNL")) {
                Op_code = "DP";
            } else if (operatorItem.equalsIgnoreCase("IDEA")) {
                Op_code = "ID";
            } else if (operatorItem.equalsIgnoreCase("MTS")) {
                Op_code = "MT";
            } else if (operatorItem.equalsIgnoreCase("Reliance CDMA")) {
                Op_code = "RC";
            } else if (operatorItem.equalsIgnoreCase("Reliance GSM")) {
                Op_code = "RG";
            } else if (operatorItem.equalsIgnoreCase("TATA DOCOMO")) {
                Op_code = "TD";
            } else if (operatorItem.equalsIgnoreCase("Uninor")) {
                Op_code = "UN";
            } else if (operatorItem.equalsIgnoreCase("Vodafone")) {
                Op_code = "VF";
            } else if (operatorItem.equalsIgnoreCase("Videocon")) {
                Op_code = "VD";
            } else {
                Op_code = "";
            }
            // Both lookups give null when the label was loaded from a list without "$" fields,
            // because that branch fills only ht1.
            svcid = ht1.get(operatorItem);
            svc_charges = ht2.get(operatorItem);
            Log.e("svc_charges== ", svc_charges + "");
            // With no charge the radio group is left as it was; when ht2 has the label, ht4 has it
            // too, since loadSpinnerData fills them together.
            if (svc_charges != null) {
                String extraparams = ht4.get(operatorItem);
                System.out.println("========extraparams = " + extraparams + "=====================");
                System.out.println("call enter txn details activity........");
                // "DEFAULT" is what loadSpinnerData stores for four-field entries, meaning the
                // operator has no recharge types to choose from.
                if (extraparams.equals("DEFAULT") || extraparams == "DEFAULT") {
                    System.out.println("inside default");
                    rgp.setVisibility(View.GONE);
                    rb1.setVisibility(View.GONE);
                    rb2.setVisibility(View.GONE);
                } else {
                    rgp.setVisibility(View.VISIBLE);
                    rb1.setVisibility(View.VISIBLE);
                    rb2.setVisibility(View.VISIBLE);
                    System.out.println("else");


                    // extra parameters are "@"-separated labels for the two recharge type options
                    String[] radioQuest = extraparams.split("\\@");
                    // Extra parameters with no "@" give one part, so there is no pair to offer and
                    // the group is hidden again; for "Topup@Special" rb1 shows "Topup" and rb2
                    // "Special", and any parts past the second are ignored.
                    if (radioQuest.length == 1) {

                        rgp.setVisibility(View.GONE);
                        rb1.setVisibility(View.GONE);
                        rb2.setVisibility(View.GONE);
                    } else {
                        rb1.setText(radioQuest[0]);
                        rb2.setText(radioQuest[1]);
                    }

                }
            }

        }


        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    /**
     * Lookup maps keyed by operator label, rebuilt on each loadSpinnerData call: ht1 gives the
     * service id, ht2 the service charge, ht3 the fourth field, and ht4 the extra parameters or
     * "DEFAULT". They are static, so every instance shares the last list loaded.
     */
    public static HashMap<String, String> ht1, ht2, ht3, ht4;

    /**
     * Parses "serviceName" and fills the spinner. For
     * "AIRTEL$101$2.5$X$Topup@Special;BSNL$102$1$Y" the list splits on ";" into two entries. The
     * first has five fields, so it maps AIRTEL to 101, 2.5, X and Topup@Special. The second has
     * four, so its ht4 value is "DEFAULT". The spinner then shows AIRTEL and BSNL in input order.
     */
    public void loadSpinnerData() {

        try {

            ArrayList<String> lables = new ArrayList<String>();
            String data2[];

            ht1 = new HashMap<String, String>();
            ht2 = new HashMap<String, String>();
            ht3 = new HashMap<String, String>();
            ht4 = new HashMap<String, String>();

            bundle = this.getArguments();
            String getData = getArguments().getString("serviceName");


            // services are ";"-separated, each entry's fields "$"-separated
            if (getData.contains(";")) {
                System.out.println("getdata contains ;");
                if (getData.contains("$")) {

                    System.out.println("if block ===== ");
                    String data1[];
                    String split_string[] = getData.split("\\;");
                    int split_string_index = split_string.length;
                    System.out.println("split_string_index ====== " + split_string_index);
                    for (int i = 0; i < split_string.length; i++) {

                        String data = split_string[i];
                        System.out.println("data ====== " + data);
                        data1 = data.split("\\$");
                        // Entries with any field count other than five take the four-field branch;
                        // one with fewer than four fields throws there, and the catch below then
                        // skips setting the adapter, which leaves the spinner empty.
                        if (data1.length == 5) {
                            String key1 = data1[0];
                            System.out.println(key1);

                            String key2 = data1[1];
                            System.out.println(key2);

                            String key3 = data1[2];
                            System.out.println(key3);

                            String key4 = data1[3];
                            System.out.println(key4);

                            String key5 = data1[4];
                            System.out.println(key5);
                            Log.e("key3", key3 + "");

                            // A repeated label overwrites its earlier map values but is still
                            // added to the labels list again.
                            ht1.put(key1, key2);
                            System.out.println("extra Parameter h1= " + ht1.get(key1));
                            ht2.put(key1, key3);
                            System.out.println("extra Parameter ht2=   " + ht2.get(key1));
                            ht3.put(key1, key4);
                            System.out.println("extra Parameter ht3= " + ht3.get(key1));
                            ht4.put(key1, key5);
                            System.out.println("extra Parameter ht4= " + ht4.get(key1));

                            lables.add(key1);
                            System.out.println("==========a==========");
                        } else {

                            String key1 = data1[0];
                            System.out.println(key1);

                            String key2 = data1[1];
                            System.out.println(key2);

                            String key3 = data1[2];
                            System.out.println(key3);
                            Log.e("key2", key2 + "");

                            String key4 = data1[3];
                            System.out.println(key4);

                            ht1.put(key1, key2);
                            System.out.println(ht1.get(key1));
                            ht2.put(key1, key3);
                            System.out.println(ht2.get(key1));
                            ht3.put(key1, key4);
                            System.out.println(ht3.get(key1));
                            ht4.put(key1, "DEFAULT");
                            System.out.println(ht4.get(key1));


                            lables.add(key1);

                            System.out.println("==========a==========");
                        }

                    }

                } else {
                    System.out.println("else block ===== ");
                    // Plain labels with no "$" fields map to themselves in ht1 only, so no charge
                    // or extra parameters are found for them later.
                    String split_string[] = getData.split("\\;");
                    int split_string_index = split_string.length;
                    System.out.println("split_string_index 1 ====== " + split_string_index);
                    String key1 = "";
                    for (int i = 0; i < split_string.length; i++) {

                        key1 = split_string[i];
                        ht1.put(key1, key1);
                        System.out.println(ht1.get(key1));
                        lables.add(key1);

                    }

                    System.out.println("==========b==========");
                }

            } else {

                System.out.println("getdata not contains");
                // A single entry with no ";" is parsed by the same rules as one list item.
                if (getData.contains("$")) {

                    System.out.println("if block 1 ===== ");

                    data2 = getData.split("\\$");
                    System.out.println("data2 ===== " + data2);
                    if (data2.length == 5) {
                        String key1 = data2[0];
                        System.out.println(key1);

                        String key2 = data2[1];
                        System.out.println(key2);

                        String key3 = data2[2];
                        System.out.println(key3);

                        String key4 = data2[3];
                        System.out.println(key4);

                        String key5 = data2[4];
                        System.out.println(key5);


                        ht1.put(key1, key2);
                        System.out.println(ht1.get(key1));
                        ht2.put(key1, key3);
                        System.out.println(ht2.get(key1));
                        ht3.put(key1, key4);
                        System.out.println(ht3.get(key1));
                        ht4.put(key1, key5);
                        System.out.println(ht4.get(key1));


                        lables.add(key1);
                        System.out.println("==========aa==========");
                    } else {

                        String key1 = data2[0];
                        System.out.println(key1);

                        String key2 = data2[1];
                        System.out.println(key2);

                        String key3 = data2[2];
                        System.out.println(key3);

                        String key4 = data2[3];
                        System.out.println(key4);

                        ht1.put(key1, key2);
                        System.out.println(ht1.get(key1));
                        ht2.put(key1, key3);
                        System.out.println(ht2.get(key1));
                        ht3.put(key1, key4);
                        System.out.println(ht3.get(key1));
                        ht4.put(key1, "DEFAULT");
                        System.out.println(ht4.get(key1));


                        lables.add(key1);
                        System.out.println("==========aa==========");
                    }

                } else {
                    System.out.println("else block 1 ===== ");
                    // One bare label such as "AIRTEL" becomes the spinner's only item and maps to
                    // itself in ht1.
                    String key1 = getData;
                    ht1.put(key1, key1);
                    System.out.println(ht1.get(key1));

                    lables.add(key1);
                    System.out.println("==========bb==========");
                }

            }

            // The adapter is set last, so a parse failure above leaves the spinner without items.
            ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinneritem1, lables);
            _operatorSpinner.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Validates the form and sends the request on to confirmation. A missing field, a number
     * shorter than ten characters or an amount not above zero each show a message and stop.
     * Otherwise the JSON object goes to viewFragment under "confirm_details", with flag "0" for
     * default operators and flag "1" plus the chosen option for operators with recharge types.
     */
    public void payNow(View v) throws JSONException {
        String strMobileNumber = _customerNumber.getText().toString();
        customerAmount = _customerAmount.getText().toString();
        // Operators absent from ht4, such as those from a plain label list, are handled as
        // "DEFAULT".
        String recharge_type = ht4.get(operatorItem);
        if (recharge_type == null) {
            recharge_type = "DEFAULT";
        }
        Log.e("svcid", "=====" + svcid);
        Log.e("svc_charges", "=====" + svc_charges);

        Bundle data = new Bundle();
        JSONObject postDataParams = new JSONObject();

        if (Utility.isNotNull(strMobileNumber) && Utility.isNotNull(customerAmount)) {
            // Only the length is checked here: "98765" is rejected and "9876543210" passes.
            if (strMobileNumber.length() > 9) {

                if (recharge_type.equals("DEFAULT") || recharge_type == "DEFAULT") {
                    // The amount must be an integer string. For "10.5", parseInt throws and the
                    // exception reaches the pay button listener, which prints it and shows a message.
                    int amountEnterd = Integer.parseInt(customerAmount);
                    // "0" and "-5" parse but fail this check; the original amount string, not the
                    // parsed int, goes into the request.
                    if (amountEnterd > 0) {
                        postDataParams.put("serviceName", operatorItem);
                        postDataParams.put("serviceId", svcid);
                        postDataParams.put("msisdn", strMobileNumber);
                        postDataParams.put("amount", customerAmount);
                        postDataParams.put("flag", "0");
                        postDataParams.put("category", "Mobile Recharge");
                        postDataParams.put("country_code", "UP_IN");
                        postDataParams.put("svc_charges", svc_charges);
                        System.out.println("jsonObject== " + postDataParams);
                        data.putString("confirm_details", postDataParams.toString());
                        viewFragment(1, data);
                    } else {
                        SnackbarAlert(context, coordinatorLayout, "Enter Valid Amount !", 4000);
                    }

                } else {
                    // getCheckedRadioButtonId returns -1 when nothing is checked, which matches
                    // neither id and falls through to "DEFAULT".
                    int selectedItemId = rgp.getCheckedRadioButtonId();
                    System.out.println("selectedId= " + selectedItemId);
                    if (selectedItemId == rb1.getId() && selectedItemId != rb2.getId()) {
                        System.out.println(" rb1.getText().toString()== " + rb1.getText().toString());
                        optionalValue = rb1.getText().toString();
                    } else if (selectedItemId != rb1.getId() && selectedItemId == rb2.getId()) {
                        System.out.println(" rb2.getText().toString()== " + rb2.getText().toString());
                        optionalValue = rb2.getText().toString();
                    } else {

                        System.out.println("111111111111111111111111111111111111111111");
                        optionalValue = "DEFAULT";
                    }

                    String radiovalue = optionalValue;

                    // The same integer rule as the default branch applies here.
                    int amountEnterd = Integer.parseInt(customerAmount);
                    if (amountEnterd > 0) {

                        System.out.println("optionalValue== " + optionalValue);
                        postDataParams.put("serviceName", operatorItem);
                        postDataParams.put("serviceId", svcid);
                        postDataParams.put("msisdn", strMobileNumber);
                        postDataParams.put("amount", customerAmount);
                        postDataParams.put("optionalVal", optionalValue);
                        postDataParams.put("flag", "1");
                        postDataParams.put("category", "Mobile Recharge");
                        postDataParams.put("country_code", "UP_IN");
                        postDataParams.put("svc_charges", svc_charges);
                        System.out.println("jsonObject== " + postDataParams);
                        data.putString("confirm_details", postDataParams.toString());
                        viewFragment(1, data);
                    } else {
                        SnackbarAlert(context, coordinatorLayout, "Enter Valid Amount !", 4000);
                    }
                }


            } else {
                SnackbarAlert(context, coordinatorLayout, "Enter Valid Mobile Number !", 4000);
            }

        } else {
            SnackbarAlert(context, coordinatorLayout, "Enter Fields !", 4000);
        }
    }

    /**
     * Only position 1 does anything: it replaces the content frame with ConfirmPaymentFragment
     * under the tag "confirmpay". Other positions do nothing.
     */
    public void viewFragment(int position, Bundle data) {

        Fragment fragment = null;

        switch (position) {

            case 1:
                fragment = new ConfirmPaymentFragment(activity, context);
                // A null bundle leaves the new fragment without arguments.
                if (data != null) {
                    fragment.setArguments(data);
                }
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment, "confirmpay");
                // Added to the back stack so Back from confirmation returns to this filled-in
                // form.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            default:
                break;
        }

    }

}
