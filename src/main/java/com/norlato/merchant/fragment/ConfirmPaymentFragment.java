/*
 * Shows a till operator a payment confirmation screen and sends the payment to the gateway.
 * onCreateView passes the fragment arguments to initialzeComponent, which parses the
 * confirm_details JSON into fields and fills the views. If the request holds the lookup marker, it
 * first asks the server for the service charge through Webservice_GetNew_ServiceCharge and
 * AsyncGetService. The Confirm button opens a till-password dialog. A correct password turns the
 * fields into a makepayment request, which is shifted character by character into a private file
 * that ConfirmPaymentTask uploads. The task decodes the reply, refreshes the stored till float and
 * opens a result screen chosen by countryCode.
 */
package com.norlato.merchant.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlato.merchant.CommonFile;
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.KenyaTransactionFailActivity;
import com.norlato.merchant.KenyaTransactionStatusActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TransactionFailActivity;
import com.norlato.merchant.TransactionStatusActivity;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.util.Utility;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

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
 * The fragment keeps the parsed request in instance fields that the UI thread, both background
 * tasks and the dialog listeners all read and write. A value set in one step is therefore read in
 * a later one. countryCode in particular selects the amount formatting and every result activity
 * that gets started.
 */
public class ConfirmPaymentFragment extends BaseFragment {

    /**
     * Views of the confirmation layout. The six service-charge and total views start hidden and
     * become visible only once a charge other than "0.0" is known. errorMsg and the two wallet
     * views belong to dialogs, not to the fragment layout, and each dialog that is built assigns
     * them again.
     */
    TextView merchantname, customerNumber, customerAmount, errorMsg, _walletErrorTV,
            _serviceChargeTV, _symbol1, _serviceChargeAmount, _totalAmountTV, _symbol2, _totalAmount,
            _dstvName;

    ImageView operatorImage;
    Button confirmPay, confirmTillPasswordButton, _walletErrorOkButton;

    /**
     * The merchant first and last names come from the merchant preferences. id_number comes from
     * the request JSON, and only the deposit and withdraw service names read it.
     */
    private String tillFName, tillLName, id_number;
    /**
     * Request values copied from confirm_details. The makepayment parameters are built from them
     * again, so they must be set before the till password is accepted. _serviceCharge is also
     * overwritten by AsyncGetService with the value the server returns, and that value is what the
     * payment then sends.
     */
    String customerNum, device_id, customerAmt, flag, customerIdenNumber, _optionalValue,
            _serviceId, _customerName, _category, _authCode, _pinCode, _serviceCharge;
    EditText confirmTillPassword;
    /**
     * Copied from country_code. The code tests it against UP_KE for currency formatting and
     * against UP_IN for the choice of result activity. Any other value takes the non-UP_IN path in
     * every branch.
     */
    String countryCode;
    private CoordinatorLayout coordinatorLayout;

    Context context;
    /**
     * Name of the private file that each request is written to before upload. Both tasks open the
     * same name under getFilesDir, so a new request replaces the previous one, and it must be
     * fully written before its task starts.
     */
    public static String fileName = "MyFile_b.txt";
    /**
     * Holds the last decoded server reply. Because the field is static, every instance of this
     * fragment shares it, and whichever task finishes last overwrites it.
     */
    public static String xmlresponse = "";
    /**
     * Set in onCreateView. It is null when no arguments were given, and initialzeComponent then
     * skips all request handling and only shows the merchant name.
     */
    Bundle bundle = null;
    /**
     * Service name from the request. It decides which optional request fields are read and sent,
     * and which operator logo is shown.
     */
    String _optrName = null;
    /**
     * Currency formatter for the en-KE locale. It is applied only when countryCode is UP_KE; other
     * countries show the number text as received.
     */
    NumberFormat format1 = NumberFormat.getCurrencyInstance(new Locale("en", "KE"));
    /**
     * Only one of these two is set, depending on which constructor created the fragment; the other
     * stays null.
     */
    KenyaMainActivity kenyaActivity;
    MainActivity activity;

    /**
     * Constructor for use from KenyaMainActivity. The stored context is later used by the tasks
     * for preference access, snackbars and navigation intents.
     */
    public ConfirmPaymentFragment(KenyaMainActivity activity, Context context) {
        System.out.println("Inside ConfirmPaymentFragment Kenya");
        kenyaActivity = activity;
        this.context = context;
    }

    /**
     * Constructor for use from MainActivity. It stores the context in the same way as the other
     * constructor, so the rest of the fragment does not depend on which one was used.
     */
    public ConfirmPaymentFragment(MainActivity activity, Context context) {
        System.out.println("Inside ConfirmPaymentFragment india");
        this.activity = activity;
        this.context = context;
    }

    //This is called to create a view for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initialzeComponent, which reads the confirm_details entry from this
        // field.
        bundle = this.getArguments();
        //Inflater the layout for this fragment
        View inflatedView = inflater.inflate(R.layout.fragment_mobile_confirmation, container, false);
        initialzeComponent(inflatedView);
        return inflatedView;
    }


    /**
     * Binds the views, reads the device id and merchant name, and turns the confirm_details JSON
     * into fields and displayed values. A missing JSON key makes getString throw JSONException.
     * That stops parsing at that key, leaves the later fields unset and skips the charge display.
     * The click listener is still attached, because it sits outside the try block.
     */
    public void initialzeComponent(View inflatedView) {

        if (inflatedView != null) {
            coordinatorLayout = (CoordinatorLayout) inflatedView.findViewById(R.id.coordinateLayoutdth);
            // The telephony device id becomes posSerialNo in the service-charge lookup.
            // getDeviceId requires the phone-state permission on the device.
            TelephonyManager tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            device_id = tManager.getDeviceId();

            merchantname = (TextView) inflatedView.findViewById(R.id.merchant_name);
            customerNumber = (TextView) inflatedView.findViewById(R.id.mobile_number_id);
            customerAmount = (TextView) inflatedView.findViewById(R.id.rech_amount_id);
            operatorImage = (ImageView) inflatedView.findViewById(R.id.operator_img_id);
            confirmPay = (Button) inflatedView.findViewById(R.id.confirm_pay);
            _serviceChargeTV = (TextView) inflatedView.findViewById(R.id.service_charge_1_id);
            _symbol1 = (TextView) inflatedView.findViewById(R.id.symbol6);
            _serviceChargeAmount = (TextView) inflatedView.findViewById(R.id.service_charge_amount_id);
            _totalAmountTV = (TextView) inflatedView.findViewById(R.id.total_amount_1_id);
            _symbol2 = (TextView) inflatedView.findViewById(R.id.symbol7);
            _totalAmount = (TextView) inflatedView.findViewById(R.id.total_amount_id);
            _dstvName = (TextView) inflatedView.findViewById(R.id.mob_num_1_id);

            // Charge and total rows start hidden. Only the charge block further down, or
            // AsyncGetService.onPostExecute, can make them visible.
            _serviceChargeTV.setVisibility(View.GONE);
            _symbol1.setVisibility(View.GONE);
            _serviceChargeAmount.setVisibility(View.GONE);
            _totalAmountTV.setVisibility(View.GONE);
            _symbol2.setVisibility(View.GONE);
            _totalAmount.setVisibility(View.GONE);

            // The preferences file named merchant, opened in private mode (0), holds the till
            // names, code, password and float that this fragment reads.
            SharedPreferences pref = getActivity().getApplicationContext()
                    .getSharedPreferences("merchant", 0);

            tillFName = pref.getString("merchant_firstName", "");
            tillLName = pref.getString("merchant_lastname", "");

            // With no stored names, both reads fall back to empty strings and the label shows a
            // single space.
            merchantname.setText(tillFName + " " + tillLName);
            if (bundle != null) {
                String jsonstr = bundle.getString("confirm_details");
                System.out.println("jsonString== " + jsonstr);
                try {
                    // serviceName, msisdn, amount, serviceId, flag, category, country_code and
                    // svc_charges are required. getString throws for any absent key, and the catch
                    // below then ends the parsing.
                    JSONObject obj = new JSONObject(jsonstr);
                    _optrName = obj.getString("serviceName");
                    customerNum = obj.getString("msisdn");
                    customerAmt = obj.getString("amount");
                    _serviceId = obj.getString("serviceId");
                    flag = obj.getString("flag");
                    _category = obj.getString("category");
                    countryCode = obj.getString("country_code");
                    _serviceCharge = obj.getString("svc_charges");
                    // Till code sent as tillCode in the service-charge lookup. The payment request
                    // reads it again from the same preference.
                    String _tilCode1 = getActivity().getApplicationContext()
                            .getSharedPreferences("merchant", 0).getString("till_code", "");
                    // When svc_charges holds exactly the text "0.1", the fragment fetches the real
                    // charge from the server. The service-specific fields are then read later by
                    // AsyncGetService.onPostExecute from this same JSON object, once the reply
                    // arrives. Any other text is taken as the charge itself, and parsing continues
                    // in the else branch.
                    if (_serviceCharge.equals("0.1")) {
                        Webservice_GetNew_ServiceCharge(obj, _tilCode1, _serviceId, device_id, customerAmt, countryCode);

                    } else {
                        // The three service names tested here carry a customerName. confirmPay
                        // sends it as custName under the same condition.
                        if (_optrName.equals("KPLC Prepaid") || _optrName.equals("KPLC Postpaid")
                                || _optrName.equals("Nairobi Water")) {
                            _customerName = obj.getString("customerName");
                            System.out.println("_customerName== " + _customerName);
                        }
                        System.out.println("category== " + _category);
                        // Deposit services need only the customer id number. The withdraw services
                        // below also need authcode and pincode, and confirmPay sends these values
                        // back under matching conditions.
                        if (_optrName.equals("M-Pesa Deposit") || _optrName.equals("Airtel Deposit"))
                        {
                            id_number = obj.getString("id_number");
                        }
                        if (_optrName.equals("Airtel Withdraw") || _optrName.equals("M-Pesa Withdraw")) {
                            id_number = obj.getString("id_number");
                            _authCode = obj.getString("authcode");
                            _pinCode = obj.getString("pincode");
                        }
                        // This service name needs the same three values as the withdraw pair
                        // above. It is tested separately but fills the same fields.
                        if (_optrName.equals("(UR)M-Pesa Withdraw")) {
                            _authCode = obj.getString("authcode");
                            _pinCode = obj.getString("pincode");
                            id_number = obj.getString("id_number");
                        }

                        // userIdentNum is required for bill payments, DTH recharges and every
                        // UP_KE request. confirmPay sends it as userIdentNumber under the
                        // identical condition, so the two conditions must change together.
                        if (_category.equals("Bill Payment") || (_category.equals("DTH Recharge")) || (countryCode.equals("UP_KE"))) {
                            customerIdenNumber = obj.getString("userIdentNum");

                        }

                        // For UP_KE, the drawable next to the amount is removed and the amount
                        // goes through format1. customerAmt must parse as a number here, because
                        // this try only catches JSONException.
                        if (countryCode.equals("UP_KE")) {
                            customerAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            customerAmount.setText(format1.format(Double.parseDouble(customerAmt)));
                        } else {
                            customerAmount.setText(customerAmt);
                        }

                        System.out.println("customerIdenNumber== " + customerIdenNumber);
                        //check optional value
                        System.out.println("flag== " + flag);
                        // With flag "1", the request carries an extra optionalVal, which
                        // confirmPay sends as optional1. For any other flag the value stays unset
                        // and is never sent.
                        if (flag == "1" || flag.equals("1")) {
                            System.out.println("inside flag optional value");
                            _optionalValue = obj.getString("optionalVal");
                        }
                        // Relabels the number row as an account number for satellite TV, and for
                        // bill payments under UP_KE. Every other case keeps the label from the
                        // layout.
                        if (_category.equals("Satellite TV")) {
                            _dstvName.setText("Account Number");
                        }
                        if (_category.equals("Bill Payment")) {
                            if (countryCode.equals("UP_KE")) {
                                _dstvName.setText("Account Number");
                            }
                        }

                        // msisdn is shown as given, with no formatting.
                        customerNumber.setText(customerNum);

                        // Maps the service name to an operator logo. Names must match exactly,
                        // including case and punctuation. An unlisted name hits the default case
                        // and leaves the image from the layout.
                        switch (_optrName) {
                            case "KPLC Prepaid":
                                operatorImage.setImageResource(R.drawable.kplc);
                                break;
                            case "KPLC Postpaid":
                                operatorImage.setImageResource(R.drawable.kplc);
                                break;
                            case "Nairobi Water":
                                operatorImage.setImageResource(R.drawable.small_nairobi_water);
                                break;
                            case "SAFARICOM":
                                operatorImage.setImageResource(R.drawable.safaricom);
                                break;
                            case "AIRTEL":
                                operatorImage.setImageResource(R.drawable.small_airtel);
                                break;
                            case "Airtel Deposit":
                                operatorImage.setImageResource(R.drawable.airtel_money_logo);
                                break;
                            case "Airtel Withdraw":
                                operatorImage.setImageResource(R.drawable.airtel_money_logo);
                                break;
                            case "M-Pesa Deposit":
                                operatorImage.setImageResource(R.drawable.m_pesa_logo);
                                break;
                            case "(UR)M-Pesa Withdraw":
                                operatorImage.setImageResource(R.drawable.m_pesa_logo);
                                break;
                            case "M-Pesa Withdraw":
                                operatorImage.setImageResource(R.drawable.m_pesa_logo);
                                break;
                            case "Airtel Postpaid":
                                operatorImage.setImageResource(R.drawable.airtel);
                                break;
                            case "ORANGE":
                                operatorImage.setImageResource(R.drawable.orange);
                                break;
                            case "Vodafone":
                                operatorImage.setImageResource(R.drawable.vodafone);
                                break;
                            case "Vodafone Postpaid":
                                operatorImage.setImageResource(R.drawable.vodafone);
                                break;
                            case "DSTV":
                                operatorImage.setImageResource(R.drawable.dstv);
                                break;
                            case "Tata Photon Plus":
                                operatorImage.setImageResource(R.drawable.taat_photon_plus);
                                break;
                            case "Tata Photon Whiz":
                                operatorImage.setImageResource(R.drawable.taat_photon_whiz);
                                break;
                            case "BSNL":
                                operatorImage.setImageResource(R.drawable.bsnl);
                                break;
                            case "GOTV":
                                operatorImage.setImageResource(R.drawable.gotv);
                                break;
                            case "IDEA":
                                operatorImage.setImageResource(R.drawable.idea);
                                break;
                            case "IDEA Postpaid":
                                operatorImage.setImageResource(R.drawable.idea);
                                break;
                            case "MTNL":
                                operatorImage.setImageResource(R.drawable.mtnl);
                                break;
                            case "MTS":
                                operatorImage.setImageResource(R.drawable.mts);
                                break;
                            case "MTS MBlaze":
                                operatorImage.setImageResource(R.drawable.mts);
                                break;
                            case "MTS MBrowse":
                                operatorImage.setImageResource(R.drawable.mts_mbrowse);
                                break;

                            case "Reliance CDMA Postpaid":
                                operatorImage.setImageResource(R.drawable.reliance);
                                break;
                            case "Reliance CDMA":
                                operatorImage.setImageResource(R.drawable.reliance);
                                break;

                            case "Reliance Netconnect":
                                operatorImage.setImageResource(R.drawable.reliance_netconnect);
                                break;


                            case "Reliance GSM Postpaid":
                                operatorImage.setImageResource(R.drawable.reliance);
                                break;
                            case "Reliance GSM":
                                operatorImage.setImageResource(R.drawable.reliance);
                                break;
                            case "Reliance-GSM":
                                operatorImage.setImageResource(R.drawable.reliance);
                                break;
                            case "Tata Docomo GSM 3G":
                                operatorImage.setImageResource(R.drawable.tatadocomo);
                                break;
                            case "TATA SKY DTH":
                                operatorImage.setImageResource(R.drawable.tatasky);
                                break;
                            case "TATA CDMA":
                                operatorImage.setImageResource(R.drawable.tatacdma);
                                break;
                           /*For DTH*/
                            case "Videocon DTH":
                                operatorImage.setImageResource(R.drawable.videocondth);
                                break;
                            case "ZUKUTRIPLEPLAY":
                                operatorImage.setImageResource(R.drawable.zuku);
                                break;
                            case "ZUKUPHONE":
                                operatorImage.setImageResource(R.drawable.zuku);
                                break;
                            case "ZUKUSATELLITE":
                                operatorImage.setImageResource(R.drawable.zuku);
                                break;
                            case "Star Times":
                                operatorImage.setImageResource(R.drawable.startimes);
                                break;
                            case "Videocon":
                                operatorImage.setImageResource(R.drawable.videocon);
                                break;

                            case "Reliance BIG TV":
                                operatorImage.setImageResource(R.drawable.reliancebig);
                                break;
                            case "Dish TV":
                                operatorImage.setImageResource(R.drawable.dishtv);
                                break;
                            case "SUN TV":
                                operatorImage.setImageResource(R.drawable.suntv);
                                break;

                            case "TATA DOCOMO":
                                operatorImage.setImageResource(R.drawable.tatadocomo);
                                break;
                            case "YU":
                                operatorImage.setImageResource(R.drawable.yu);
                                break;
                            case "UNINOR":
                                operatorImage.setImageResource(R.drawable.uninor);
                                break;

                            default:
                                break;

                        }
                    }

                    // Runs after either branch above, including the lookup branch. Only the exact
                    // text "0.0" hides the charge and total rows. Any other text shows them,
                    // including "0", "0.00" or the "0.1" lookup marker; in the lookup case,
                    // AsyncGetService.onPostExecute redraws them with the fetched value.
                    if (_serviceCharge.equals("0.0")) {
                        _serviceChargeTV.setVisibility(View.GONE);
                        _symbol1.setVisibility(View.GONE);
                        _serviceChargeAmount.setVisibility(View.GONE);
                        _totalAmountTV.setVisibility(View.GONE);
                        _symbol2.setVisibility(View.GONE);
                        _totalAmount.setVisibility(View.GONE);
                    } else {
                        _serviceChargeTV.setVisibility(View.VISIBLE);
                        _symbol1.setVisibility(View.VISIBLE);
                        _serviceChargeAmount.setVisibility(View.VISIBLE);
                        _totalAmountTV.setVisibility(View.VISIBLE);
                        _symbol2.setVisibility(View.VISIBLE);
                        _totalAmount.setVisibility(View.VISIBLE);
                        // For UP_KE, the charge goes through format1 without its drawable, so it
                        // must parse as a number. Elsewhere it is shown as the raw text.
                        if (countryCode.equals("UP_KE")) {
                            _serviceChargeAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            _serviceChargeAmount.setText(format1.format(Double.parseDouble(_serviceCharge)));
                        } else {
                            _serviceChargeAmount.setText(_serviceCharge);
                        }
                        // The total is a plain double sum. For example, amount "100" with charge
                        // "30" gives 130.0, shown as "130.0" outside UP_KE and through format1 for
                        // UP_KE. With the lookup marker, the same amount briefly shows 100.1 until
                        // the fetched charge replaces it.
                        double amount = Double.parseDouble(customerAmt);
                        double serviceCharge = Double.parseDouble(_serviceCharge);
                        double totalAmount = amount + serviceCharge;
                        String totAmt = String.valueOf(totalAmount);
                        if (countryCode.equals("UP_KE")) {
                            _totalAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            _totalAmount.setText(format1.format(Double.parseDouble(totAmt)));
                        } else {
                            _totalAmount.setText(totAmt);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Attached whether or not the arguments were present or parsing finished, so pressing
            // Confirm uses whatever fields were set at that point.
            confirmPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Inside on click");
                    confirmPay(v);
                }
            });
        }
    }


    /**
     * Asks the server for the service charge of this till, device, service, amount and country.
     * CommonFile.makingofXML turns the parameters into XML, and each character is shifted by
     * adding the matching key character. The result is written to the private file that
     * AsyncGetService uploads. obj goes to the task so that it can finish reading the request once
     * the charge is known.
     */
    private void Webservice_GetNew_ServiceCharge(JSONObject obj, String _tilCode1, String _serviceId, String device_id, String customerAmt, String countryCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        // methodName selects the server operation. confirmPay writes a makepayment request to the
        // same file format, and both are posted to the same endpoint.
        params.put("methodName", "getServiceCharge");
        params.put("tillCode", _tilCode1);
        params.put("posSerialNo", device_id);
        params.put("serviceId", _serviceId);
        params.put("amount", customerAmt);
        params.put("dbCountry", countryCode);

        CommonFile xmlFile = new CommonFile();
        String returnXml = xmlFile.makingofXML(params);
        Log.e("return serivce xml", "======" + returnXml);
        try {
            // Both tasks subtract this same key when they decode the reply, so the request and
            // reply side must always use identical keys.
            String key = "LOLIPOP"; //Any chars will work, even better use your own password chars
            char[] finalstrarr = returnXml.toCharArray();
            StringWriter outputstringWriter = new StringWriter();
            System.out.print("a.........");
            // MODE_PRIVATE replaces any earlier content of the file, so only the newest request is
            // uploaded.
            OutputStream outputStream = getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);

            // Position i adds the key character at i mod key length. With this seven-character
            // key, index 9 uses key index 2, and the key repeats every seven characters.
            // OutputStream.write keeps only the low eight bits of each shifted value, while the
            // StringWriter keeps the full char.
            for (int i = 0; i < returnXml.length(); i++) {
                finalstrarr[i] = (char) (returnXml.charAt(i) + key.charAt(i % key.length()));
                int xvalue = (int) (returnXml.charAt(i) + key.charAt(i % key.length()));
                outputstringWriter.append((char) xvalue);
                outputStream.write(xvalue);
            }

            String outStringdata = outputstringWriter.toString();
            System.out.println("encrypt ho gai hai maje karo ==== " + outStringdata);
            // The file must be closed before the task starts, because the task reads it from disk
            // during the upload.
            outputStream.close();

            // execute runs onPreExecute on this thread first, so the progress bar appears before
            // the upload starts. If anything before this line throws, the catch only prints the
            // error, and no lookup happens.
            new AsyncGetService(obj).execute(outStringdata);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Onclick of Confirm Payment Button
    public void confirmPay(View view) {
        System.out.println("inside confirm pay");
        String tillAmoumt = getActivity().getApplicationContext()
                .getSharedPreferences("merchant", 0).getString("till_float", "");
        // The device id sent as posSerialNo with the payment. It is obtained through
        // Utility.GetdeviceId, separately from the TelephonyManager id used in the charge lookup.
        String deviceid = Utility.GetdeviceId(getActivity());
        Log.e("deviceid", "" + deviceid);
        System.out.println("tillAmoumt== " + tillAmoumt);
        double _tillAmt = Double.parseDouble(tillAmoumt);
        double _rechAmt = Double.parseDouble(customerAmt);
        _tillAmt = _tillAmt - _rechAmt;
        System.out.println("_tillAmt= " + _tillAmt);

        //Added new dailog to ask for the till password
        final Dialog myDialog = new Dialog(getActivity());
        myDialog.setContentView(R.layout.till_password_dailog);
        // Back or an outside tap closes the dialog without sending anything.
        myDialog.setCancelable(true);
        myDialog.setTitle("Enter Till Password");
        confirmTillPassword = (EditText) myDialog.findViewById(R.id.till_id);
        confirmTillPasswordButton = (Button) myDialog.findViewById(R.id.till_button_id);
        errorMsg = (TextView) myDialog.findViewById(R.id.error_text);
        myDialog.show();

        // Checks run in order: network available, password entered, password equal to the stored
        // till_password. A failure shows a network alert, a snackbar, or an error text inside the
        // dialog, which stays open so the user can try again.
        confirmTillPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Checking the network availability
                if (NetworkAvailablity.chkStatus(getContext())) {
                    SharedPreferences pref = getActivity().getApplicationContext()
                            .getSharedPreferences("merchant", 0);
                    String _tilCode = pref.getString("till_code", "");
                    String _tillPwd = pref.getString("till_password", "");
                    String tillPwd = confirmTillPassword.getText().toString();
                    if (Utility.isNotNull(tillPwd)) {
                        // The entered text is matched against the till_password preference. Only
                        // on a match is the dialog dismissed and the request built.
                        if (tillPwd == _tillPwd || tillPwd.equals(_tillPwd)) {

                            //Once we verify the till pass dismiss the password window
                            myDialog.dismiss();
                            System.out.println("_optrName in dialog==  " + _optrName);
                            System.out.println("customerNum in dialog== " + customerNum);

                            // Parameters sent with every payment. serviceCharge carries either the
                            // value from the request JSON or the one fetched by AsyncGetService,
                            // and txnSource marks the request as coming from the app.
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("methodName", "makepayment");
                            params.put("dbCountry", countryCode);
                            params.put("serviceName", _optrName);
                            params.put("tillCode", _tilCode);
                            params.put("serviceId", _serviceId);
                            params.put("msisdn", customerNum);
                            params.put("amount", customerAmt);
                            params.put("serviceCharge", _serviceCharge);
                            params.put("posSerialNo", deviceid);
                            params.put("txnSource", "Mobile App");

                            // Each conditional key below is added under the same condition that
                            // read its value in initialzeComponent or
                            // AsyncGetService.onPostExecute, so no key is sent with a value that
                            // was never read.
                            if (_category.equals("Bill Payment") || _category.equals("DTH Recharge") || (countryCode.equals("UP_KE"))) {
                                params.put("userIdentNumber", customerIdenNumber);
                            }
                            if (_optrName.equals("Airtel Withdraw") || _optrName.equals("M-Pesa Withdraw")) {
                                params.put("authcode", _authCode);
                                params.put("pincode", _pinCode);
                                params.put("id_number", id_number);
                            }
                            if (_optrName.equals("(UR)M-Pesa Withdraw")) {
                                params.put("authcode", _authCode);
                                params.put("pincode", _pinCode);
                                params.put("id_number", id_number);
                            }
                            if (_optrName.equals("M-Pesa Deposit") || _optrName.equals("Airtel Deposit"))
                            {
                                params.put("id_number", id_number);
                            }

                            // custName is sent only for the three service names whose request
                            // carried customerName.
                            if (_optrName.equals("KPLC Prepaid") || _optrName.equals("KPLC Postpaid")
                                    || _optrName.equals("Nairobi Water")) {
                                params.put("custName", _customerName);
                            }

                            //check optional value
                            System.out.println("flag1=== " + flag);
                            // optional1 is added only for flag "1", matching the read of
                            // optionalVal.
                            if (flag == "1" || flag.equals("1")) {
                                System.out.println("inside flag 1");
                                params.put("optional1", _optionalValue);
                            }
                            CommonFile xmlFile = new CommonFile();

                            //Now use params obj to create xml
                            String returnXml = xmlFile.makingofXML(params);
                            try {

                       /* For encrypt Antique string technique Start here........................ */
                                String key = "LOLIPOP"; //Any chars will work, even better use your own password chars
                                char[] finalstrarr = returnXml.toCharArray();
                                StringWriter outputstringWriter = new StringWriter();
                                System.out.print("a.........");
                                // Replaces the file left by the lookup. ConfirmPaymentTask uploads
                                // whatever this write produced, so the write must finish and the
                                // stream must close first.
                                OutputStream outputStream = getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
                                for (int i = 0; i < returnXml.length(); i++) {
                                    finalstrarr[i] = (char) (returnXml.charAt(i) + key.charAt(i % key.length()));
                                    int xvalue = (int) (returnXml.charAt(i) + key.charAt(i % key.length()));
                                    outputstringWriter.append((char) xvalue);
                                    outputStream.write(xvalue);
                                }
                                String outStringdata = outputstringWriter.toString();
                                outputStream.close();

                                /* For encrypt Antique string technique End here........................ */
                                ConfirmPaymentTask confirmTask = new ConfirmPaymentTask();
                                confirmTask.execute(outStringdata);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Wrong password: the message appears inside the dialog, which stays
                            // open.
                            errorMsg.setText("Invalid Till Password");
                        }
                    } else {
                        // Empty password: a snackbar appears on the fragment's coordinator layout,
                        // and the dialog stays open.
                        SnackbarAlert(context, coordinatorLayout, "Enter Password !", 4000);
                    }
                } else {
                    // No network: an alert is shown, and neither the password nor the preferences
                    // are read.
                    showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
                }
            }

        });

    }

    //When Transaction Fail
    public void transactionFailed(String date) {

        System.out.println("inside transaction failed method");
        System.out.println("_optrName== " + _optrName);
        JSONObject jFinal = new JSONObject();
        try {
            String txn_status, txn_id, txn_date, txn_operator, txn_mob, txn_amount;
            String txn_fail_reason;
            // Only non-UP_IN results carry txn_tokenno, set to "0" here as in the server-reported
            // failure branch.
            if (countryCode.equals("UP_IN")) {

            } else {
                jFinal.put("txn_tokenno", "0");
            }
            txn_status = "wait 10 minute";
            txn_id = "";
            txn_date = date;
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

            // These puts replace the empty operator, number and amount set just above, so the
            // failure screen shows this request's service, number and amount.
            jFinal.put("txnOperator", _optrName);
            jFinal.put("txnMob", customerNum);
            jFinal.put("txnAmount", customerAmt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both targets start in a new task that clears the existing one, so back navigation does
        // not return to this fragment.
        if (countryCode.equals("UP_IN")) {

            Intent i = new Intent(getActivity(), TransactionFailActivity.class);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("transactionStatus", jFinal.toString());
            startActivity(i);
        } else {
            Intent i = new Intent(getActivity(), KenyaTransactionFailActivity.class);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("transactionStatus", jFinal.toString());
            startActivity(i);
        }

    }

    /**
     * Uploads the payment request file, decodes the reply and routes to a result screen. The whole
     * flow runs in doInBackground, including the preference update and the activity starts. The
     * low-balance dialog is the only step posted back to the UI thread.
     */
    class ConfirmPaymentTask extends AsyncTask<String, String, String> {

        /**
         * Upload endpoint, resolved through UrlPatternSetting.at when the task object is created.
         * Both tasks post to it; only the methodName inside the uploaded file differs.
         */
        String url = UrlPatternSetting.at("https://pos.paygateway.example/pos/uploadPos");
        /**
         * Same name as fileName, so it points at the request written just before execute. Creating
         * the task calls getActivity, so the fragment must be attached at that moment.
         */
        File file = new File(getActivity().getFilesDir(), "MyFile_b.txt");

        String strResponse = null;
        /**
         * Must equal the key used to write the request, because decoding subtracts the same key
         * character at each position.
         */
        String key = "LOLIPOP";
        int xvalue;

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                System.out.println("2.............");
                // A new client per request; the finally block below shuts its connection manager
                // down.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost;
                httppost = new HttpPost(url);

                try {
                    System.out.println("3..............");
                    // The whole request file is sent as one multipart part named fileUpload with
                    // content type application/text.
                    MultipartEntity entity = new MultipartEntity();
                    ContentBody cbFile = new FileBody(file, "application/text");
                    entity.addPart("fileUpload", cbFile);
                    httppost.setEntity(entity);
                    HttpResponse response = httpclient.execute(httppost);
                    StatusLine statusLine = response.getStatusLine();
                    System.out.println(statusLine.getStatusCode());
                    // BasicResponseHandler returns the body as a string for status codes below
                    // 300, and throws HttpResponseException for 300 and above. That case is
                    // treated as a failed transaction.
                    BasicResponseHandler responseHandler = new BasicResponseHandler();
                    Log.e("Response in confirmm payment== ", response + "");
                    // The progress bar is dismissed as soon as a response object exists, before
                    // the body is read or decoded.
                    if (response != null) {
                        dismissProgressBar();
                        System.out.println("4..............");
                        try {
                            System.out.println("5..............");
                            strResponse = responseHandler.handleResponse(response);
                        } catch (HttpResponseException e) {
                            dismissProgressBar();
                            System.out.println("6..............");
                            e.printStackTrace();
                            transactionFailed("");
                            return "";
                        } catch (IOException e) {
                            dismissProgressBar();
                            System.out.println("7..............");
                            e.printStackTrace();
                            transactionFailed("");
                            return "";
                        }
                    }
                    Log.e("WCFTEST", "WCFTEST ********** Response" + strResponse);
                } catch (Exception ex) {
                    dismissProgressBar();
                    System.out.println("8..............");
                    ex.printStackTrace();
                    transactionFailed("");
                    return "";
                } finally {
                    // Runs on every exit from the try, including the early returns above, so the
                    // connection is released before decoding begins.
                    httpclient.getConnectionManager().shutdown();
                }
                // Decoding reverses the request shift by subtracting the key character at i mod
                // key length. For example, the character at index 9 loses key character 2. If
                // strResponse is still null, toCharArray throws, and the outer catch opens the
                // failure screen with an empty date.
                char[] finalstrarr = strResponse.toCharArray();
                StringWriter outputstringWriter = new StringWriter();

                for (int i = 0; i < strResponse.length(); i++) {
                    finalstrarr[i] = (char) (strResponse.charAt(i) - key.charAt(i % key.length()));
                    xvalue = (int) (strResponse.charAt(i) - key.charAt(i % key.length()));
                    outputstringWriter.append((char) xvalue);
                }

                xmlresponse = outputstringWriter.toString();
                System.out.println("decrypted ==== " + xmlresponse);

                CommonFile parseXml = new CommonFile();
                //Parsing complte xml into hash map
                Hashtable<String, String> parsedXml;
                String txn_status, txn_id, txn_date, txn_operator, txn_mob, txn_amount;
                String txn_fail_reason, txn_till_amount;
                // CommonFile.parsingXml flattens the reply into a Hashtable from names to text.
                // The keys tested below, such as status, date, tillAvalBalance and txn ref id,
                // must match its output exactly, since get returns null for an absent name.
                parsedXml = parseXml.parsingXml(xmlresponse);
                JSONObject jFinal = new JSONObject();
                Log.e("parsedXml== ", parsedXml + "");

                // Read before branching, so that the unmatched-status path can pass the reply's
                // date to transactionFailed.
                String txn_date1 = parsedXml.get("date");

                // Status is tested in order: the exact success, failed and pending texts, then the
                // low-balance text, then any status containing the duplicate-request text.
                // Anything else goes to transactionFailed. If the status key is missing, get
                // returns null, and this equals call throws into the outer catch.
                if (parsedXml.get("status").equals("Transaction Success")) {
                    // The server's remaining till balance replaces the stored till_float, which
                    // confirmPay reads before the next payment. apply writes in the background.
                    // The failed, pending and duplicate branches repeat this update; the
                    // low-balance branch does not.
                    txn_till_amount = parsedXml.get("tillAvalBalance");
                    SharedPreferences pref = context.getSharedPreferences("merchant", 0);
                    String tillFloatempty = pref.getString("till_float", "");
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("till_float", txn_till_amount);
                    editor.apply();

                    txn_status = parsedXml.get("status");
                    txn_id = parsedXml.get("txn ref id");
                    txn_date = parsedXml.get("date");
                    txn_operator = parsedXml.get("operator");
                    txn_mob = parsedXml.get("a/c no");
                    txn_amount = parsedXml.get("amount");
                    String serv_charge = "";
                    String vat = "";
                    String total_amount = "";
                    // Outside UP_IN, the charge, VAT and total are copied only when the reply has
                    // them; otherwise they stay empty strings. This way the Kenya status screen
                    // always receives all three keys.
                    if (!countryCode.equals("UP_IN")) {
                        if (parsedXml.get("serv charge") != null) {
                            serv_charge = parsedXml.get("serv charge");
                        }
                        if (parsedXml.get("Vat(16%)") != null) {
                            vat = parsedXml.get("Vat(16%)");
                        }
                        if (parsedXml.get("total amount") != null) {
                            total_amount = parsedXml.get("total amount");
                        }
                    }


                    // For the two operator names tested here, the reply's account holder, operator
                    // transaction id and id number are added to the result.
                    if (txn_operator.equals("M-Pesa Deposit") || txn_operator.equals("M-Pesa Withdraw")) {
                        String mpesa_username = parsedXml.get("a/c of");
                        String mpesa_transid = parsedXml.get("m-pesa txn id");
                        String mpesa_customid = parsedXml.get("id number");
                        jFinal.put("txn_username", mpesa_username);
                        jFinal.put("txn_mpesaid", mpesa_transid);
                        jFinal.put("txn_customerid", mpesa_customid);
                    }

                    Log.e("Success service charge", String.valueOf(serv_charge) + vat);
                    String recpt_no;
                    String Vat;
                    // The token number survives only for bill payments under the prepaid service
                    // name tested below. That branch also copies the VAT, the listed charges, the
                    // receipt number, the units and the account holder. Every other category and
                    // service sets the token to an empty string.
                    String txn_tokenno = parsedXml.get("token no");
                    String ac_of;
                    String FIC, Infl_adjust, forex_charg, rep_charg, units;
                    if (_category.equals("Bill Payment")) {
                        if (_optrName.equals("KPLC Postpaid")) {
                            txn_tokenno = "";
                        } else if (_optrName.equals("KPLC Prepaid")) {
                            txn_tokenno = parsedXml.get("token no");
                            Vat = parsedXml.get("Vat");
                            FIC = parsedXml.get("Fuel Index Charge");
                            Infl_adjust = parsedXml.get("Inflation Adjustment");
                            forex_charg = parsedXml.get("Forex Charge");
                            rep_charg = parsedXml.get("REP Charge");
                            recpt_no = parsedXml.get("Receipt Number");
                            units = parsedXml.get("Units");
                            ac_of = parsedXml.get("a/c of");
                            jFinal.put("ac_of", ac_of);
                            jFinal.put("Vat", Vat);
                            jFinal.put("FIC", FIC);
                            jFinal.put("Infl_adjust", Infl_adjust);
                            jFinal.put("forex_charg", forex_charg);
                            jFinal.put("rep_charg", rep_charg);
                            jFinal.put("recpt_no", recpt_no);
                            jFinal.put("units", units);
                        } else {
                            txn_tokenno = "";
                        }

                    } else if (_category.equals("Purchase Airtime")) {
                        txn_tokenno = "";
                    } else {
                        txn_tokenno = "";
                    }

                    // Fields common to every result screen. category comes from the request, not
                    // from the reply.
                    jFinal.put("txnStatus", txn_status);
                    jFinal.put("txnId", txn_id);
                    jFinal.put("txnDate", txn_date);
                    jFinal.put("txnOperator", txn_operator);
                    jFinal.put("txnMob", txn_mob);
                    jFinal.put("txnAmount", txn_amount);
                    jFinal.put("category", _category);

                    // UP_IN results go to TransactionStatusActivity without token or charge keys.
                    // Every other country gets those keys added and goes to
                    // KenyaTransactionStatusActivity.
                    if (countryCode.equals("UP_IN")) {


                        Intent i = new Intent(getActivity(), TransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);

                    } else {
                        jFinal.put("txn_tokenno", txn_tokenno);
                        jFinal.put("service_charge", serv_charge);
                        jFinal.put("vat", vat);
                        jFinal.put("total_amount", total_amount);
                        Intent i = new Intent(getActivity(), KenyaTransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);
                    }
                } else if (parsedXml.get("status").equals("Transaction Failed")) {
                    txn_till_amount = parsedXml.get("tillAvalBalance");
                    SharedPreferences pref = context.getSharedPreferences("merchant", 0);
                    String tillFloatempty = pref.getString("till_float", "");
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
                    String serv_charge = "";
                    String vat = "";
                    String total_amount = "";
                    if (!countryCode.equals("UP_IN")) {
                        if (parsedXml.get("serv charge") != null) {
                            serv_charge = parsedXml.get("serv charge");
                        }
                        if (parsedXml.get("Vat(16%)") != null) {
                            vat = parsedXml.get("Vat(16%)");
                        }
                        if (parsedXml.get("total amount") != null) {
                            total_amount = parsedXml.get("total amount");
                        }
                    }
                    Log.e("failed service charge", String.valueOf(serv_charge) + " " + vat);
                    System.out.println("txn_fail_reason== " + txn_fail_reason);
                    System.out.println("txn_till_amount== " + txn_till_amount);

                    jFinal.put("txnStatus", txn_status);
                    jFinal.put("txnId", txn_id);
                    jFinal.put("txnDate", txn_date);
                    jFinal.put("txnOperator", txn_operator);
                    jFinal.put("txnMob", txn_mob);
                    jFinal.put("txnAmount", txn_amount);
                    jFinal.put("txnFailReason", txn_fail_reason);
                    jFinal.put("category", _category);

                    if (countryCode.equals("UP_IN")) {


                        Intent i = new Intent(getActivity(), TransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);

                    } else {
                        jFinal.put("txn_tokenno", "0");
                        jFinal.put("service_charge", serv_charge);
                        jFinal.put("vat", vat);
                        jFinal.put("total_amount", total_amount);
                        Intent i = new Intent(getActivity(), KenyaTransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);
                    }
                } else if (parsedXml.get("status").equals("Transaction Pending")) {
                    txn_till_amount = parsedXml.get("tillAvalBalance");
                    SharedPreferences pref = context.getSharedPreferences("merchant", 0);
                    String tillFloatempty = pref.getString("till_float", "");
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
                    String serv_charge = "";
                    String vat = "";
                    String total_amount = "";
                    if (!countryCode.equals("UP_IN")) {
                        if (parsedXml.get("serv charge") != null) {
                            serv_charge = parsedXml.get("serv charge");
                        }
                        if (parsedXml.get("Vat(16%)") != null) {
                            vat = parsedXml.get("Vat(16%)");
                        }
                        if (parsedXml.get("total amount") != null) {
                            total_amount = parsedXml.get("total amount");
                        }
                    }
                    Log.e("Pending service charge", String.valueOf(serv_charge) + vat);
                    jFinal.put("txnStatus", txn_status);
                    jFinal.put("txnId", txn_id);
                    jFinal.put("txnDate", txn_date);
                    jFinal.put("txnOperator", txn_operator);
                    jFinal.put("txnMob", txn_mob);
                    jFinal.put("txnAmount", txn_amount);
                    jFinal.put("txnFailReason", txn_fail_reason);
                    jFinal.put("category", _category);

                    if (countryCode.equals("UP_IN")) {


                        Intent i = new Intent(getActivity(), TransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);

                    } else {
                        jFinal.put("service_charge", serv_charge);
                        jFinal.put("vat", vat);
                        jFinal.put("total_amount", total_amount);
                        jFinal.put("txn_tokenno", "1");
                        Intent i = new Intent(getActivity(), KenyaTransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);
                    }
                } else if (parsedXml.get("status").equals("Not enough Agent balance")) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Dialog myDialog = new Dialog(getActivity());
                            myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
                            myDialog.setCancelable(false);
                            myDialog.setTitle("Low Float Amount");
                            _walletErrorTV = (TextView) myDialog.findViewById(R.id.error_wallet_msg_id);
                            _walletErrorOkButton = (Button) myDialog.findViewById(R.id.wallet_ok_button_id);
                            _walletErrorTV.setText("You don't have enough float. Please refill your account");
                            _walletErrorOkButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    if (countryCode.equals("UP_IN")) {
                                        Intent intent = new Intent(context, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(context, KenyaMainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }

                            });
                            myDialog.show();
                        }
                    });

                } else if (parsedXml.get("status").contains("Duplicate request try after 10 minutes.")) {
                    txn_till_amount = parsedXml.get("tillAvalBalance");
                    SharedPreferences pref = context.getSharedPreferences("merchant", 0);
                    String tillFloatempty = pref.getString("till_float", "");
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("till_float", txn_till_amount);
                    editor.apply();

                    txn_status = "wait 10 minute";
                    txn_id = "";
                    txn_date = parsedXml.get("date");
                    txn_operator = "";
                    txn_mob = "";
                    txn_amount = "0";
                    String serv_charge = "";
                    String vat = "";
                    String total_amount = "";
                    txn_fail_reason = "Duplicate request try after 10 minutes.";
                    jFinal.put("txnStatus", txn_status);
                    jFinal.put("txnId", txn_id);
                    jFinal.put("txnDate", txn_date);
                    jFinal.put("txnOperator", txn_operator);
                    jFinal.put("txnMob", txn_mob);
                    jFinal.put("txnAmount", txn_amount);
                    jFinal.put("txnFailReason", txn_fail_reason);
                    jFinal.put("category", _category);

                    if (countryCode.equals("UP_IN")) {


                        Intent i = new Intent(getActivity(), TransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);

                    } else {
                        jFinal.put("service_charge", serv_charge);
                        jFinal.put("vat", vat);
                        jFinal.put("total_amount", total_amount);
                        jFinal.put("txn_tokenno", "1");
                        Intent i = new Intent(getActivity(), KenyaTransactionStatusActivity.class);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("transactionStatus", jFinal.toString());
                        startActivity(i);
                    }
                } else {
                    /*If transaction dosent goes sucess*/
                    dismissProgressBar();
                    System.out.println("NO ANY TRANSACTIOn.............");
                    transactionFailed(txn_date1);
                }
            } catch (Exception e) {
                dismissProgressBar();
                e.printStackTrace();
                transactionFailed("");
            }
            // Returned once a routing branch or the outer catch has run. Only the early failure
            // returns give an empty string.
            return "SUCCESS";
        }

        protected void onPostExecute() {
            dismissProgressBar();
        }
    }

    /**
     * Uploads the service-charge request and finishes the confirmation screen once the charge is
     * known. doInBackground stores the reply's svcChrge in _serviceCharge and records whether it
     * was present. onPostExecute, on the UI thread, then either disables Confirm or reads the rest
     * of the request JSON and fills the views that initialzeComponent left for it.
     */
    class AsyncGetService extends AsyncTask<String, String, String> {

        String url = UrlPatternSetting.at("https://pos.paygateway.example/pos/uploadPos");
        File file = new File(getActivity().getFilesDir(), "MyFile_b.txt");
        String strResponse = null;
        String key = "LOLIPOP";
        int xvalue;
        /**
         * The confirm_details JSON handed over by initialzeComponent. onPostExecute reads the
         * service-specific fields from it.
         */
        JSONObject obj;
        /**
         * Set only when the decoded reply contains svcChrge. A network, decoding or parsing
         * failure leaves it false.
         */
        boolean chargeLoaded = false;

        public AsyncGetService(JSONObject obj) {
            this.obj = obj;
        }

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }


        @Override
        protected String doInBackground(String... params) {

            // Unlike ConfirmPaymentTask, failures in this block are only printed. strResponse then
            // stays null, the decode step below throws into its own catch, and chargeLoaded stays
            // false.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost;
            httppost = new HttpPost(url);

            try {
                System.out.println("3..............");
                MultipartEntity entity = new MultipartEntity();
                ContentBody cbFile = new FileBody(file, "application/text");
                entity.addPart("fileUpload", cbFile);
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                System.out.println(statusLine.getStatusCode());
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                Log.e("Response in confirmm payment== ", response + "");
                if (response != null) {
                    dismissProgressBar();
                    System.out.println("4..............");
                    try {
                        System.out.println("5..............");
                        strResponse = responseHandler.handleResponse(response);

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
            } catch (Exception ex) {
                dismissProgressBar();
                System.out.println("8..............");
                ex.printStackTrace();
            }


            // Same reverse shift as the payment reply: the key character at i mod key length is
            // subtracted from each character.
            try {
                //decrypted string
                char[] finalstrarr = strResponse.toCharArray();
                StringWriter outputstringWriter = new StringWriter();

                for (int i = 0; i < strResponse.length(); i++) {
                    finalstrarr[i] = (char) (strResponse.charAt(i) - key.charAt(i % key.length()));
                    xvalue = (int) (strResponse.charAt(i) - key.charAt(i % key.length()));
                    outputstringWriter.append((char) xvalue);
                }
                xmlresponse = outputstringWriter.toString();
                Log.e("decrypted service response==== ", "" + xmlresponse);
                CommonFile parseXml = new CommonFile();
                Hashtable<String, String> parsedXml;
                parsedXml = parseXml.parsingXml(xmlresponse);

                // The fetched charge replaces the lookup marker in the shared field. Both the
                // display in onPostExecute and the serviceCharge parameter in confirmPay read it.
                // A reply without svcChrge stores null here.
                _serviceCharge = parsedXml.get("svcChrge");
                chargeLoaded = _serviceCharge != null;
                Log.e("decrypted service _serviceCharge==== ", "" + _serviceCharge);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Runs on the UI thread after doInBackground. Without a charge, a snackbar reports the
         * problem and Confirm is disabled, so no payment goes out with the marker value. In that
         * case the service-specific request fields are never read.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressBar();
            if (!chargeLoaded) {
                SnackbarAlert(context, coordinatorLayout, "Unable to get service charge", 4000);
                confirmPay.setEnabled(false);
                return;
            }
            // From here the steps match the non-lookup branch of initialzeComponent. Any
            // exception, including a missing key or a non-numeric amount, lands in the catch below
            // and stops the display at that point, with Confirm still enabled.
            try {

                if (_optrName.equals("KPLC Prepaid") || _optrName.equals("KPLC Postpaid")
                        || _optrName.equals("Nairobi Water")) {
                    _customerName = obj.getString("customerName");
                    System.out.println("_customerName== " + _customerName);
                }
                System.out.println("category== " + _category);
                if (_optrName.equals("M-Pesa Deposit") || _optrName.equals("Airtel Deposit"))
                {
                    id_number = obj.getString("id_number");
                }
                if (_optrName.equals("Airtel Withdraw") || _optrName.equals("M-Pesa Withdraw")) {
                    id_number = obj.getString("id_number");
                    _authCode = obj.getString("authcode");
                    _pinCode = obj.getString("pincode");
                }
                if (_optrName.equals("(UR)M-Pesa Withdraw")) {
                    _authCode = obj.getString("authcode");
                    _pinCode = obj.getString("pincode");
                    id_number = obj.getString("id_number");
                }

                // Keeps the same condition as the userIdentNumber parameter in confirmPay.
                if (_category.equals("Bill Payment") || (_category.equals("DTH Recharge")) || (countryCode.equals("UP_KE"))) {
                    customerIdenNumber = obj.getString("userIdentNum");

                }

                if (countryCode.equals("UP_KE")) {
                    customerAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    customerAmount.setText(format1.format(Double.parseDouble(customerAmt)));
                } else {
                    customerAmount.setText(customerAmt);
                }

                System.out.println("customerIdenNumber== " + customerIdenNumber);
                //check optional value
                System.out.println("flag== " + flag);
                // optionalVal is read only for flag "1", matching when optional1 is sent.
                if (flag == "1" || flag.equals("1")) {
                    System.out.println("inside flag optional value");
                    _optionalValue = obj.getString("optionalVal");
                }
                if (_category.equals("Satellite TV")) {
                    _dstvName.setText("Account Number");
                }
                if (_category.equals("Bill Payment")) {
                    if (countryCode.equals("UP_KE")) {
                        _dstvName.setText("Account Number");
                    }
                }

                customerNumber.setText(customerNum);

                // Same exact-match logo mapping as in initialzeComponent; an unlisted name keeps
                // the layout's default image.
                switch (_optrName) {
                    case "KPLC Prepaid":
                        operatorImage.setImageResource(R.drawable.kplc);
                        break;
                    case "KPLC Postpaid":
                        operatorImage.setImageResource(R.drawable.kplc);
                        break;
                    case "Nairobi Water":
                        operatorImage.setImageResource(R.drawable.small_nairobi_water);
                        break;
                    case "SAFARICOM":
                        operatorImage.setImageResource(R.drawable.safaricom);
                        break;
                    case "AIRTEL":
                        operatorImage.setImageResource(R.drawable.small_airtel);
                        break;
                    case "Airtel Deposit":
                        operatorImage.setImageResource(R.drawable.airtel_money_logo);
                        break;
                    case "Airtel Withdraw":
                        operatorImage.setImageResource(R.drawable.airtel_money_logo);
                        break;
                    case "M-Pesa Deposit":
                        operatorImage.setImageResource(R.drawable.m_pesa_logo);
                        break;
                    case "(UR)M-Pesa Withdraw":
                        operatorImage.setImageResource(R.drawable.m_pesa_logo);
                        break;
                    case "M-Pesa Withdraw":
                        operatorImage.setImageResource(R.drawable.m_pesa_logo);
                        break;
                    case "Airtel Postpaid":
                        operatorImage.setImageResource(R.drawable.airtel);
                        break;
                    case "ORANGE":
                        operatorImage.setImageResource(R.drawable.orange);
                        break;
                    case "Vodafone":
                        operatorImage.setImageResource(R.drawable.vodafone);
                        break;
                    case "Vodafone Postpaid":
                        operatorImage.setImageResource(R.drawable.vodafone);
                        break;
                    case "DSTV":
                        operatorImage.setImageResource(R.drawable.dstv);
                        break;
                    case "Tata Photon Plus":
                        operatorImage.setImageResource(R.drawable.taat_photon_plus);
                        break;
                    case "Tata Photon Whiz":
                        operatorImage.setImageResource(R.drawable.taat_photon_whiz);
                        break;
                    case "BSNL":
                        operatorImage.setImageResource(R.drawable.bsnl);
                        break;
                    case "GOTV":
                        operatorImage.setImageResource(R.drawable.gotv);
                        break;
                    case "IDEA":
                        operatorImage.setImageResource(R.drawable.idea);
                        break;
                    case "IDEA Postpaid":
                        operatorImage.setImageResource(R.drawable.idea);
                        break;
                    case "MTNL":
                        operatorImage.setImageResource(R.drawable.mtnl);
                        break;
                    case "MTS":
                        operatorImage.setImageResource(R.drawable.mts);
                        break;
                    case "MTS MBlaze":
                        operatorImage.setImageResource(R.drawable.mts);
                        break;
                    case "MTS MBrowse":
                        operatorImage.setImageResource(R.drawable.mts_mbrowse);
                        break;

                    case "Reliance CDMA Postpaid":
                        operatorImage.setImageResource(R.drawable.reliance);
                        break;
                    case "Reliance CDMA":
                        operatorImage.setImageResource(R.drawable.reliance);
                        break;

                    case "Reliance Netconnect":
                        operatorImage.setImageResource(R.drawable.reliance_netconnect);
                        break;


                    case "Reliance GSM Postpaid":
                        operatorImage.setImageResource(R.drawable.reliance);
                        break;
                    case "Reliance GSM":
                        operatorImage.setImageResource(R.drawable.reliance);
                        break;
                    case "Reliance-GSM":
                        operatorImage.setImageResource(R.drawable.reliance);
                        break;
                    case "Tata Docomo GSM 3G":
                        operatorImage.setImageResource(R.drawable.tatadocomo);
                        break;
                    case "TATA SKY DTH":
                        operatorImage.setImageResource(R.drawable.tatasky);
                        break;
                    case "TATA CDMA":
                        operatorImage.setImageResource(R.drawable.tatacdma);
                        break;
                    case "Videocon DTH":
                        operatorImage.setImageResource(R.drawable.videocondth);
                        break;
                    case "ZUKUTRIPLEPLAY":
                        operatorImage.setImageResource(R.drawable.zuku);
                        break;
                    case "ZUKUPHONE":
                        operatorImage.setImageResource(R.drawable.zuku);
                        break;
                    case "ZUKUSATELLITE":
                        operatorImage.setImageResource(R.drawable.zuku);
                        break;
                    case "Star Times":
                        operatorImage.setImageResource(R.drawable.startimes);
                        break;
                    case "Videocon":
                        operatorImage.setImageResource(R.drawable.videocon);
                        break;

                    case "Reliance BIG TV":
                        operatorImage.setImageResource(R.drawable.reliancebig);
                        break;
                    case "Dish TV":
                        operatorImage.setImageResource(R.drawable.dishtv);
                        break;
                    case "SUN TV":
                        operatorImage.setImageResource(R.drawable.suntv);
                        break;

                    case "TATA DOCOMO":
                        operatorImage.setImageResource(R.drawable.tatadocomo);
                        break;
                    case "YU":
                        operatorImage.setImageResource(R.drawable.yu);
                        break;
                    case "UNINOR":
                        operatorImage.setImageResource(R.drawable.uninor);
                        break;

                    default:
                        break;

                }


                // Here _serviceCharge holds the server's value. For example, "0.0" hides the rows,
                // while "30" with amount "100" shows 30 and a total of 130.0, formatted with
                // format1 for UP_KE.
                if (_serviceCharge.equals("0.0")) {
                    _serviceChargeTV.setVisibility(View.GONE);
                    _symbol1.setVisibility(View.GONE);
                    _serviceChargeAmount.setVisibility(View.GONE);
                    _totalAmountTV.setVisibility(View.GONE);
                    _symbol2.setVisibility(View.GONE);
                    _totalAmount.setVisibility(View.GONE);
                } else {
                    _serviceChargeTV.setVisibility(View.VISIBLE);
                    _symbol1.setVisibility(View.VISIBLE);
                    _serviceChargeAmount.setVisibility(View.VISIBLE);
                    _totalAmountTV.setVisibility(View.VISIBLE);
                    _symbol2.setVisibility(View.VISIBLE);
                    _totalAmount.setVisibility(View.VISIBLE);
                    if (countryCode.equals("UP_KE")) {
                        _serviceChargeAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        _serviceChargeAmount.setText(format1.format(Double.parseDouble(_serviceCharge)));
                    } else {
                        _serviceChargeAmount.setText(_serviceCharge);
                    }
                    // Both values must be numeric text. A non-numeric server charge throws
                    // NumberFormatException into the catch below, after the rows have already been
                    // made visible.
                    double amount = Double.parseDouble(customerAmt);
                    double serviceCharge = Double.parseDouble(_serviceCharge);
                    double totalAmount = amount + serviceCharge;
                    String totAmt = String.valueOf(totalAmount);
                    if (countryCode.equals("UP_KE")) {
                        _totalAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        _totalAmount.setText(format1.format(Double.parseDouble(totAmt)));
                    } else {
                        _totalAmount.setText(totAmt);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
