/*
 * Collects debit card details and a float amount for the till held in the "merchant" preferences.
 * It asks a server for the service charge on that amount, then registers a float purchase and
 * hands the card data to the PayU SDK's payment screen. Leaving the amount field requests the
 * charge only to fill the total field. The pay button validates the inputs and requests the charge
 * with servicecall "after", and only that path goes on to CallWebservice with the returned net
 * payment. On success, CallWebservice stores the server's reference ids in Constant and starts
 * ProcessPaymentActivity with request code 100. Expiry month and year arrive through spinner
 * listeners into the cMonth and cyear fields, which onClick reads.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.payu.sdk.Cards;
import com.payu.sdk.GetResponseTask;
import com.payu.sdk.Params;
import com.payu.sdk.PayU;
import com.payu.sdk.Payment;
import com.payu.sdk.PaymentListener;
import com.payu.sdk.ProcessPaymentActivity;
import com.payu.sdk.exceptions.HashException;
import com.payu.sdk.exceptions.MissingParameterException;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.CardType;
import com.norlato.merchant.util.Constant;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.Utility;
import com.norlato.merchant.util.UrlPatternSetting;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PaymentListener lets GetResponseTask report back through onGetResponse, and
 * OnClickListener routes the pay button's clicks to onClick.
 */
public class BuyFloatDebitCard_Fragment extends BaseFragment implements PaymentListener, OnClickListener {

    private View view;
    private Spinner monthSpinner, yearSpinner;
    private TextView till_id_txt, till_Name_txt;
    /**
     * Raw list holding the "YYYY" placeholder followed by Integer years. If the current year is Y,
     * it holds YYYY, Y, Y+1 … Y+30, which is 32 entries.
     */
    private List yrLst = null;
    /**
     * Both start empty and are replaced by the spinner listeners; onClick rejects empty values as
     * well as the "MM" and "YYYY" placeholders.
     */
    private String cMonth = "";
    private String cyear = "";
    private ImageView card_img;
    private Button pay_btn;
    private EditText Ed_float_cardno, Ed_float_amount, Ed_float_card_h_name, Ed_floatCvv_no, Ed_fltotal_amount;
    /**
     * Created once per fragment and reused, so each call to CallWebservice overwrites the values
     * set by the previous one.
     */
    private Payment.Builder builder = new Payment().new Builder();
    private Payment payment;
    /**
     * Static, so the card type last detected by the text watcher is shared by every instance of
     * this fragment.
     */
    private static String _cardType;
    /**
     * Filled from the service-charge response; totalpayment, which includes the charge, becomes
     * the amount sent to buy float.
     */
    private String totalpayment = "", servicecharge_amount = "";
    private BaseFragmentActivity activity;
    private Context context;
    /**
     * Last value read from the amount field when it loses focus.
     */
    private String amount = "";
    private ImageView _visa, _masterCard, _maestro, _rupay;
    private CoordinatorLayout coordinatorLayout;

    // Constructor
    public BuyFloatDebitCard_Fragment(BaseFragmentActivity activity, Context context) {
        // activity is used for the PayU SDK, the package manager and launching the payment intent;
        // context is used for adapters, snackbars and PreferenceConnector.
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.merchantfragment_debit, container, false);

        // Setup_UI looks everything up through the view field, so it must run after the inflate
        // above.
        Setup_UI();

        return view;
    }


    /**
     * Binds the widgets, shows the till code and name, wires the focus, text and spinner
     * listeners, and builds the expiry-year list.
     */
    void Setup_UI() {

        // The same "merchant" preferences file is read again in CallWebservice and onClick for the
        // till code and merchant names.
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("merchant", 0); // 0 - for private mode

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatefloatdc);


        // Only warns; setup continues, and onClick checks the connection again before sending
        // anything.
        if (!NetworkAvailablity.chkStatus(getContext())) {
            showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
        }

        // Missing entries default to empty, so with no names stored the name label shows a single
        // space.
        String _tillCode = pref.getString("till_code", "");
        String tillFName = pref.getString("merchant_firstName", "");
        String tillLName = pref.getString("merchant_lastname", "");


        till_id_txt = (TextView) view.findViewById(R.id.till_cod);
        till_Name_txt = (TextView) view.findViewById(R.id.till_name);
        card_img = (ImageView) view.findViewById(R.id.card_img);

        Ed_fltotal_amount = (EditText) view.findViewById(R.id.id_fltotal_amount);
        Ed_fltotal_amount.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        Ed_float_cardno = (EditText) view.findViewById(R.id.id_Fldebit_card_no);
        Ed_float_amount = (EditText) view.findViewById(R.id.id_flfloat_amount);
        Ed_float_card_h_name = (EditText) view.findViewById(R.id.id_fldebit_holder_name);
        Ed_floatCvv_no = (EditText) view.findViewById(R.id.id_fldebit_ccv);


        monthSpinner = (Spinner) view.findViewById(R.id.id_flmn_spinner);
        yearSpinner = (Spinner) view.findViewById(R.id.id_flyr_spinn);

        pay_btn = (Button) view.findViewById(R.id.id_fldebit_paybtn);
        // The fragment itself is the listener, so clicks arrive in onClick below.
        pay_btn.setOnClickListener(this);


        // Set Data
        till_id_txt.setText(_tillCode);
        till_Name_txt.setText(tillFName + " " + tillLName);

        // Checks the card number when the field loses focus. Spaces are removed first, so "4111
        // 1111" is tested as "41111111". A failure only marks the field with an error and does not
        // block the pay button.
        Ed_float_cardno.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                System.out.println("on focus change");
                if (!hasFocus) {
                    String _cardNumber = Ed_float_cardno.getText().toString().trim();
                    String cardNo = _cardNumber.replace(" ", "");
                    Boolean isValidate = Cards.validateCardNumber(cardNo);
                    Log.e("isValidate== ", isValidate + "");

                    if (!isValidate) {
                        Ed_float_cardno.setError("Enter valid card number");
                    }

                }

            }
        });

        // Leaving the amount field asks for a service-charge preview. servicecall is "" here, so
        // the success handler only updates the total field and never starts the buy-float request.
        Ed_float_amount.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    Log.e("value", "=========");

                    amount = Ed_float_amount.getText().toString().trim();

                    // An empty amount sends no request.
                    if (amount.length() > 0) {
                        CallWebserviceService_Charge(amount, "", "", "", "", "", "", "", "");
                    }

                }

            }
        });


        // Updates the card brand image on every keystroke.
        Ed_float_cardno.addTextChangedListener(watcher);


        // Get month
        ArrayAdapter<CharSequence> monthAdpater = ArrayAdapter.createFromResource(context, R.array.month_array, R.layout.spinneritem1);
        // Months come from the month_array resource; onClick treats an "MM" selection as not
        // chosen.
        monthAdpater.setDropDownViewResource(R.layout.spinneritem1);
        monthSpinner.setAdapter(monthAdpater);
        monthSpinner.setOnItemSelectedListener(selectListenerMonth);


        // SPINNER, DATE FORMAT
        Calendar calendar = Calendar.getInstance();
        // The year list starts with the "YYYY" placeholder, then the current year, and the loop
        // adds the next 30 years.
        int year = calendar.get(Calendar.YEAR);
        yrLst = new ArrayList();
        yrLst.add("YYYY");
        yrLst.add(year);
        for (int i = 0; i < 30; i++) {
            yrLst.add(++year);
        }

        // The adapter shows each entry through toString, so the Integer years appear as plain
        // digits.
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(context, R.layout.spinneritem1, yrLst);
        yearAdapter.setDropDownViewResource(R.layout.spinneritem1);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(selectListenerYear);


    }


    /**************************************************************************************************************************/
    // Call Web service for Service Charge
    void CallWebserviceService_Charge(final String amount, final String service_name, final String servicecall,
                                      final String cMonth, final String cyear, final String card_cvv, final String _cardNumber,
                                      final String cardholder_name, final String payment_mode) {
        // Sends only the amount, with a fixed service name and country code. The card fields and
        // service name are merely carried into the closure for the CallWebservice step when
        // servicecall is "after".
        showProgressBar();

        RequestParams params = new RequestParams();
        params.put("trxnAmount", amount);
        params.put("serviceName", "Online Float");
        params.put("countryCode", "UP_IN");

        AsyncHttpClient client = new AsyncHttpClient();
        // 80000 ms, so a slow server gets 80 seconds before onFailure is called.
        client.setTimeout(80000);
        client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/paymentChannelTrns/calculateServiceCharge"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // the screen may have gone while the charge was worked out
                if (getActivity() == null) return;
                dismissProgressBar();
                Log.e("response", "" + content);

                try {
                    JSONObject json = new JSONObject(content);

                    // optString yields "" for an absent key, so any non-empty errorMessage means
                    // the server refused, and the message is shown instead of using the amounts.
                    String errorMessage = json.optString("errorMessage");
                    if (!errorMessage.equals("")) {

                        SnackbarAlert(context, coordinatorLayout, errorMessage, 4000);

                    } else {
                        // netPayment is the amount plus the charge; it is kept in totalpayment for
                        // the later buy-float call.
                        totalpayment = json.optString("netPayment");
                        servicecharge_amount = json.optString("serviceCharge");
                        String txnAmount = json.optString("txnAmount");

                        // The base transaction amount from the response is kept in preferences
                        // under "User_Amount_Show".
                        PreferenceConnector.writeString(context, "User_Amount_Show", txnAmount);

                        // An empty netPayment leaves 0 and shows "0.0". Otherwise the text goes
                        // through double, so "150" is displayed as "150.0".
                        double value = 0;
                        if (!totalpayment.equals("")) {
                            value = Double.parseDouble(totalpayment);
                        }
                        Log.e("value convert double", value + "");
                        Ed_fltotal_amount.setText(value + "");

                        // Only onClick passes "after"; the focus-change preview passes "", so it
                        // ends here.
                        if (servicecall.equals("after")) {
                            // initiate buyFloat Webservice
                            SharedPreferences pref = getActivity().getSharedPreferences("merchant", 0);
                            // Falls back to "0" when no till code is stored.
                            String till_code = pref.getString("till_code", "0");

                            // Sends totalpayment, not the amount the user typed, so the float
                            // bought includes the service charge.
                            CallWebservice(totalpayment, cMonth, cyear, card_cvv, till_code, _cardNumber, cardholder_name,
                                    service_name, payment_mode);

                        }
                    }

                } catch (JSONException e1) {
                    // A malformed response is only logged; the progress bar was already dismissed
                    // above.
                    e1.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);

                dismissProgressBar();
                // 404 and 500 get specific messages; any other status shows the generic message.
                if (statusCode == 404) {
                    dismissProgressBar();
                    SnackbarAlert(context, coordinatorLayout, "Requested resource not found !", 4000);
                } else if (statusCode == 500) {
                    dismissProgressBar();
                    SnackbarAlert(context, coordinatorLayout, "Something went wrong at server end !", 4000);
                } else {
                    dismissProgressBar();
                    SnackbarAlert(context, coordinatorLayout,
                            "Error Occured n Most Common Error: n1. Device not connected to Internetn2. Web App is not deployed in App servern3. App server is not runningn HTTP Status code : ", 4000);
                }

            }
        });


    }


    /**************************************************************************************************************************/
    // Call buy float web service and start the PayU payment
    void CallWebservice(final String amount, final String cMonth, final String cyear, final String card_cvv, final String tillcode,
                        final String _cardNumber, final String cardholder_name, String service_name, String payment_mode) {

        TelephonyManager tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony device id is sent as hardwareId with the buy-float request.
        String uid = tManager.getDeviceId();


        RequestParams params = new RequestParams();
        params.put("amount", amount);
        params.put("trxnPaymenMode", payment_mode);
        params.put("serviceName", service_name);
        // The full card number is sent as the payment identifier for this transaction.
        params.put("trxnpaymentidentifier", _cardNumber);
        params.put("tillCode", tillcode);
        params.put("serviceId", "0");
        params.put("country_code", "UP_IN");
        params.put("hardwareId", uid);


        showProgressBar();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(80000);
        client.post(UrlPatternSetting.at("https://www.merchantpay.example/service/paymentDetails/buyFloatOnline"), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                dismissProgressBar();
                Log.e("customer response", "" + content);

                try {
                    // Reset to 0 on both success and failure of this request.
                    BuyFloatFragment.RESULT_LOAD_IMG = 0;

                    JSONObject json = new JSONObject(content);
                    // getJSONObject and getString throw when a key is absent, which jumps to the
                    // JSONException catch, so no payment is started.
                    JSONObject jsondetails = json.getJSONObject("details");

                    // Stored in static Constant fields, so they outlive this fragment and the last
                    // successful call wins.
                    Constant.txRef = jsondetails.getString("trxnRefId");
                    Constant.pcChannelId = jsondetails.getString("pcChannelID");
                    Constant.crTxId = jsondetails.getString("coreTxnId");

                    Log.e("refid", "" + Constant.txRef);
                    Log.e("pcchannel_id", "" + Constant.pcChannelId);
                    Log.e("crtxid", "" + Constant.crTxId);


                    if (Constant.txRef != null) {
                        // The VAS request and the payment launch both sit inside this check. When
                        // PayU.issuingBankDownBin is already set, success only stores the ids
                        // above.
                        if (PayU.issuingBankDownBin == null) {

                            // The three var values are all "default" for the vas_for_mobile_sdk
                            // command.
                            HashMap<String, String> fixedVarDict = new HashMap<String, String>();
                            fixedVarDict.put("var1", "default");
                            fixedVarDict.put("var2", "default");
                            fixedVarDict.put("var3", "default");

                            try {
                                // GetResponseTask runs the request with this fragment as listener,
                                // so its reply arrives in onGetResponse. A missing hash algorithm
                                // is logged, and the payment is still built.
                                List<NameValuePair> postParams = PayU.getInstance(activity).getParams("vas_for_mobile_sdk", fixedVarDict);
                                GetResponseTask getResponse = new GetResponseTask(BuyFloatDebitCard_Fragment.this);
                                getResponse.execute(postParams);
                            } catch (NoSuchAlgorithmException e) {
                                Log.e("DebitCardFragment:inside invoke services", "no such algorithm" + e.toString());
                                e.printStackTrace();
                            }


                            // These builder values are copied into requiredParams below through
                            // builder.get, so the payment and the post data carry the same amount,
                            // txnid and surl.
                            builder.set("productinfo", "product");
                            builder.set("amount", amount);
                            builder.set("txnid", Constant.txRef); // It is a unique transaction identifier.
                            SharedPreferences pref = getActivity().getSharedPreferences("merchant", 0);
                            String till_name = pref.getString("merchant_firstName", "0");
                            String till_lastname = pref.getString("merchant_lastname", "0");
                            // The till code is passed as the email field, both here and in
                            // requiredParams.
                            builder.set("email", tillcode);
                            builder.set("firstname", till_name + " " + till_lastname);
                            builder.set("surl", UrlPatternSetting.at("https://www.merchantpay.example/mobile_payU.jsp")); // Success URL
                            // The mode value is the string form of PayU.PaymentMode.CC.
                            builder.set("mode", String.valueOf((PayU.PaymentMode.CC)));// Select Payment Mode CC

                            // Card fields from the form go only into requiredParams; the builder
                            // holds the order details.
                            Params requiredParams = new Params();
                            requiredParams.put("ccnum", _cardNumber);
                            requiredParams.put("ccexpmon", cMonth);
                            requiredParams.put("ccexpyr", cyear);
                            requiredParams.put("ccname", cardholder_name);
                            requiredParams.put("ccvv", card_cvv);
                            requiredParams.put("firstname", till_name + " " + till_lastname);
                            requiredParams.put("email", tillcode);
                            requiredParams.put("amount", builder.get("amount"));

                            requiredParams.put("productinfo", builder.get("productinfo"));
                            requiredParams.put("txnid", builder.get("txnid"));
                            requiredParams.put("surl", builder.get("surl"));


                            try {
                                // The PayU key is read from the manifest meta-data entry
                                // "payu_merchant_id"; a missing package name leads to the
                                // NameNotFoundException catch.
                                ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                                Bundle bundle = ai.metaData;
                                requiredParams.put("key", bundle.getString("payu_merchant_id"));

                                payment = builder.create();
                                // createPayment turns the payment and params into the post string
                                // the SDK activity submits; it throws MissingParameterException or
                                // HashException when inputs are incomplete.
                                String postData = PayU.getInstance(activity).createPayment(payment, requiredParams);
                                Intent i = new Intent(activity, ProcessPaymentActivity.class);
                                i.putExtra("postData", postData);
                                // CLEAR_TOP and CLEAR_TASK are both set on the intent before
                                // launch.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The SDK activity's result comes back to this fragment with
                                // request code 100.
                                startActivityForResult(i, 100);

                            } catch (MissingParameterException e) {
                                Log.e("DebitCardFragment" + "inside invoke services", "MissingParameterException" + e.toString());
                                e.printStackTrace();

                            } catch (HashException e) {
                                Log.e("DebitCardFragment:inside invoke services", "HashException" + e.toString());
                                e.printStackTrace();
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("DebitCardFragment:inside invoke services", "NameNotFoundException" + e.toString());
                                e.printStackTrace();
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);

                dismissProgressBar();
                Log.e("failure response", "" + content);
                // Cleared here too, so a failed request leaves the flag the same as a successful
                // one.
                BuyFloatFragment.RESULT_LOAD_IMG = 0;
                if (statusCode == 404) {
                    dismissProgressBar();
                    SnackbarAlert(context, coordinatorLayout, "Requested resource not found !", 4000);
                } else if (statusCode == 500) {
                    dismissProgressBar();
                    SnackbarAlert(context, coordinatorLayout, "Something went wrong at server end !", 4000);
                } else {
                    dismissProgressBar();
                    SnackbarAlert(context, coordinatorLayout,
                            "Error Occured n Most Common Error: n1. Device not connected to Internetn2. Web App is not deployed in App servern3. App server is not runningn HTTP Status code : ", 4000);
                }

            }
        });


    }


    /**************************************************************************************************************************/

    // Spinner month
    OnItemSelectedListener selectListenerMonth = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Stores the item's text, which may be the "MM" placeholder.
            cMonth = parent.getItemAtPosition(pos).toString();
            System.out.println("cMonth= " + cMonth);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };

    // Spinner Year

    OnItemSelectedListener selectListenerYear = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Stores the year text or the "YYYY" placeholder; onClick rejects the latter.
            cyear = parent.getItemAtPosition(pos).toString();
            System.out.println("cMonth= " + cMonth);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };



    /*********************************************************************/

    // Shows the card brand image for the entered card number
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Spaces are removed so that "5123 45" is classified as "512345".
            String testString;
            if (s.toString().contains(" ")) {
                testString = s.toString().replace(" ", "");
            } else {
                testString = s.toString();
            }
            try {
                // Any exception from classification, such as on partial input, is swallowed and
                // leaves the current image unchanged.
                _cardType = CardType.typeOf(testString).toString();
                Log.e("card type", _cardType);

                // Four card types get their own image; any other type, including unknown, shows
                // the Visa image.
                if (_cardType.equals("VISA")) {
                    card_img.setImageResource(R.drawable.data_card_visa_card_light);
                } else if (_cardType.equals("MAESTRO")) {
                    card_img.setImageResource(R.drawable.maestro_card_light);
                } else if (_cardType.equals("MCRD")) {
                    card_img.setImageResource(R.drawable.data_card_master_card_light);
                } else if (_cardType.equals("RUPAY")) {
                    card_img.setImageResource(R.drawable.rupay_card_light);
                } else {
                    card_img.setImageResource(R.drawable.data_card_visa_card_light);
                }
            } catch (Exception e) {
            }
        }
    };


    @Override
    public void onPaymentOptionSelected(PayU.PaymentMode paymentMode) {

        // Only logs the mode; choosing a mode changes nothing in this fragment.
        Log.e("Through Payment option paymentMode", "" + paymentMode);
    }

    @Override
    public void onGetResponse(String responseMessage) {
        // Receives the vas_for_mobile_sdk reply started in CallWebservice; it is only logged.
        Log.e("Through Payment option method response", "" + responseMessage);
    }


    @Override
    public void onClick(View v) {
        // Only the pay button is handled; other ids fall through without action.
        switch (v.getId()) {

            case R.id.id_fldebit_paybtn:

                if (NetworkAvailablity.chkStatus(getContext())) {
                    String _cardNumber = Ed_float_cardno.getText().toString();
                    String amount = Ed_float_amount.getText().toString();
                    String total_amount = Ed_fltotal_amount.getText().toString();

                    // The typed amount and the service name are saved to preferences before
                    // validation, so they are written even when validation fails.
                    PreferenceConnector.writeString(context, "TXN_Amount", amount);

                    String cardholder_name = Ed_float_card_h_name.getText().toString();
                    String card_cvv = Ed_floatCvv_no.getText().toString();
                    String service_name = "Online Float";

                    PreferenceConnector.writeString(context, "OFloat_ServiceName", service_name);

                    String payment_mode = "Debit Card";


                    SharedPreferences pref = getActivity().getSharedPreferences("merchant", 0);
                    String till_code = pref.getString("till_code", "0");


                    // Checks run in order: card number and amount, a literal "0" amount, holder
                    // name, CVV, then month and year. The first failure shows its snackbar and
                    // stops. Only "0" exactly is rejected, so "0.0" passes.
                    if (_cardNumber.length() == 0 || _cardNumber.equals("") || _cardNumber == null || amount.length() == 0 || amount.equals("")
                            || amount == null) {
                        SnackbarAlert(context, coordinatorLayout, "Please enter all the fields.", 4000);
                    } else if (amount.equals("0")) {
                        SnackbarAlert(context, coordinatorLayout, "Please enter greater than zero amount.", 4000);
                    } else if (cardholder_name.length() == 0 || cardholder_name.equals("") || cardholder_name == null) {
                        SnackbarAlert(context, coordinatorLayout, "Please enter all the fields.", 4000);
                    } else if (card_cvv.length() == 0 || card_cvv.equals("") || card_cvv == null) {
                        SnackbarAlert(context, coordinatorLayout, "Please enter all the fields.", 4000);
                    } else if (!(Utility.isNotNull(cMonth)) || !(Utility.isNotNull(cyear)) || "MM".equals(cMonth) || "YYYY".equals(cyear)) {
                        SnackbarAlert(context, coordinatorLayout, "Please enter all the fields.", 4000);
                    } else {

                        // Call servicecharge webservice

                        CallWebserviceService_Charge(amount, service_name, "after", cMonth, cyear, card_cvv, _cardNumber, cardholder_name,
                                payment_mode);

                    }
                } else {

                    // With no connection, nothing is validated or saved.
                    showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
                }
                break;

        }
    }


}
