/*
 * Shows a confirmation screen for one wallet service (transfer, load or withdraw money) and runs
 * the server exchange that carries it out. The screen fields come from a JSON string passed in the
 * arguments. Confirming asks for the till password and sends a "WalletInfo" request. That request
 * is built as XML by CommonFile, shifted character by character with a fixed key, written to a
 * private file, and uploaded by ConfirmPaymentTask. Depending on the decoded status and the
 * service name, the reply leads to an error dialog, an OTP dialog, the transfer-money fragment, or
 * a second "WalletPayment" request sent by confirmWalletPayment and ConfirmWalletPaymentTask. The
 * second request overwrites the same file, and its reply updates the stored till float and opens a
 * status or failure screen.
 */
package com.norlato.merchant.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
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
import com.norlato.merchant.KenyaWalletTransactionStatus;
import com.norlato.merchant.R;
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

public class WalletConfirmPaymentFragment extends BaseFragment {
    /**
     * Name of the private app file that holds the encoded request; both tasks build their upload
     * File from the same literal, so the three must stay equal.
     */
    public static String fileName = "MyFile_b.txt";
    /**
     * Holds the most recently decoded server reply from either task; it is static, so every
     * instance of this fragment shares and overwrites it.
     */
    public static String xmlresponse="";

    /**
     * Arguments captured in onCreateView, before initialzeComponent reads "confirm_details" from
     * them.
     */
    Bundle bundle = null;
    private CoordinatorLayout coordinatorLayout;
    Button confirmPay;
    ImageView operatorImage;
    TextView customerNumber;
    TextView customerAmount;
    /**
     * Phone or account number from the "msisdn" key; it is shown on screen and sent as "myWallet"
     * in both requests.
     */
    String customerNum;
    /**
     * Amount kept as the raw string from the arguments; it is parsed with Double.parseDouble in
     * several places, so it must be numeric.
     */
    String customerAmt;
    String customerIdenNumber;
    EditText confirmTillPassword;
    TextView errorMsg;
    Button confirmTillPasswordButton;
    /**
     * "1" when the arguments carry an "optionalVal" entry to be sent as "optional1"; any other
     * value skips that entry.
     */
    String flag;
    String _serviceId;
    String _optionalValue;
    String _category;
    TextView _serviceChargeTV;
    TextView _symbol1;
    TextView _serviceChargeAmount;
    TextView _totalAmountTV;
    TextView _symbol2;
    TextView _totalAmount;
    String _myWallet;
    String _optrName = null;
    String _benWallet;
    String _accType;
    String _identType;
    String _identNumber;


    /**
     * Service charge as received; the exact text "0.0" hides the charge and total rows, and any
     * other text shows them.
     */
    String _serviceCharge;
    /**
     * Country code from the arguments; "UP_KE" switches the amounts to currency formatting, and
     * the value is sent as "dbCountry".
     */
    String countryCode;

    /**
     * OTP string read from the WalletInfo reply; the OTP dialog compares the typed text against
     * it.
     */
    String _otp;
    EditText _otpET;
    TextView _otpErrorTV;
    TextView _walletErrorTV;
    Button _walletErrorOkButton;
    /**
     * Context given to the constructor; it is used for the snackbar, for the intents in the error
     * dialogs and for the preferences read by ConfirmWalletPaymentTask.
     */
    Context context;


    /**
     * Currency formatter for the en-KE locale, applied to the amount, the charge and the total
     * when the country code is "UP_KE".
     */
    NumberFormat format1 = NumberFormat.getCurrencyInstance(new Locale("en", "KE"));

    KenyaMainActivity kenyaActivity;

    /**
     * Keeps the host activity, which is passed on to the transfer-money fragment in viewFragment,
     * and the context used outside the fragment's own getActivity calls.
     */
    public WalletConfirmPaymentFragment(KenyaMainActivity mainActivity, Context context1) {
        System.out.println("Inside ConfirmPaymentFragment Kenya");
        kenyaActivity = mainActivity;
        context=context1;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be read before initialzeComponent, because that method fills every
        // transaction field from this bundle.
        bundle = getArguments();
        // Inflate the layout for this fragment
        View inflatedView = inflater.inflate(R.layout.fragment_mobile_confirmation, container, false);
        initialzeComponent(inflatedView);
        return inflatedView;
    }

    /**
     * Binds the layout views, fills the transaction fields from the "confirm_details" JSON, and
     * shows the amount, the charge and the total. All six charge and total views start hidden and
     * are shown later only when the charge is not "0.0".
     */
    public void initialzeComponent(View inflatedView) {
        if (inflatedView != null) {
            coordinatorLayout = (CoordinatorLayout) inflatedView.findViewById(R.id.coordinateconfirmdth);
            customerNumber = (TextView) inflatedView.findViewById(R.id.mobile_number_id);
            customerAmount = (TextView) inflatedView.findViewById(R.id.rech_amount_id);
            operatorImage = (ImageView) inflatedView.findViewById(R.id.operator_img_id);
            confirmPay = (Button) inflatedView.findViewById(R.id.confirm_pay);

            _serviceChargeTV= (TextView) inflatedView.findViewById(R.id.service_charge_1_id);
            _symbol1= (TextView) inflatedView.findViewById(R.id.symbol6);
            _serviceChargeAmount= (TextView) inflatedView.findViewById(R.id.service_charge_amount_id);
            _totalAmountTV= (TextView) inflatedView.findViewById(R.id.total_amount_1_id);
            _symbol2= (TextView) inflatedView.findViewById(R.id.symbol7);
            _totalAmount= (TextView) inflatedView.findViewById(R.id.total_amount_id);

            _serviceChargeTV.setVisibility(View.GONE);
            _symbol1.setVisibility(View.GONE);
            _serviceChargeAmount.setVisibility(View.GONE);
            _totalAmountTV.setVisibility(View.GONE);
            _symbol2.setVisibility(View.GONE);
            _totalAmount.setVisibility(View.GONE);


            // With no arguments every field stays null, and the later _serviceCharge.equals call
            // requires "svc_charges" to have been parsed.
            if (bundle != null) {
                String jsonString = bundle.getString("confirm_details");
                System.out.println("jsonString== " + jsonString);
                JSONObject obj;

                try {
                    // JSONObject.getString throws when a key is absent, so one missing key aborts
                    // the rest of this block and leaves the later fields null.
                    obj = new JSONObject(jsonString);
                    _optrName = obj.getString("serviceName");

                    customerNum = obj.getString("msisdn");
                    customerAmt = obj.getString("amount");
                    _serviceId = obj.getString("serviceId");
                    flag = obj.getString("flag");
                    _category = obj.getString("category");
                    countryCode = obj.getString("country_code");
                    _serviceCharge = obj.getString("svc_charges");
                    _accType = obj.getString("accountType");
                    _identNumber = obj.getString("_identNumber");
                    _identType = obj.getString("_identityType");

                    System.out.println("category== " + _category);
                    customerIdenNumber = obj.getString("userIdentNum");

                    System.out.println("customerIdenNumber== " + customerIdenNumber);

                    System.out.println("flag== " + flag);
                    // "optionalVal" is read only in this case, so arguments with flag "1" must
                    // contain it or the parse stops here.
                    if (flag == "1" || flag.equals("1")) {
                        System.out.println("inside flag optional value");
                        _optionalValue = obj.getString("optionalVal");
                    }
                    customerNumber.setText(customerNum);
                    // For "UP_KE" the compound drawable is cleared and the amount is shown as a
                    // currency string, e.g. "250" becomes the locale's shilling format with two
                    // decimals; other codes show the raw text.
                    if(countryCode.equals("UP_KE")){
                        customerAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        customerAmount.setText(format1.format(Double.parseDouble(customerAmt)));
                    }else{
                        customerAmount.setText(customerAmt);
                    }

                    // Chooses the icon by exact service name; a name that matches none of the
                    // three cases leaves the layout's default image.
                    switch (_optrName) {
                        case "Transfer Money":
                            operatorImage.setImageResource(R.drawable.transfer_money_icon);
                            break;
                        case "Load Money":
                            operatorImage.setImageResource(R.drawable.load_money_icon);
                            break;
                        case "Withdraw Money":
                            operatorImage.setImageResource(R.drawable.withdraw_money_icon);
                            break;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // The click handler checks connectivity first, so the password dialog appears only
            // when NetworkAvailablity reports a connection.
            confirmPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkAvailablity.chkStatus(getContext())) {
                        confirmPay(v);
                    } else {
                        showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
                    }


                }
            });
            // This is a plain string match, so a charge of "0" or "0.00" is not equal to "0.0"; it
            // takes the else branch and shows a zero charge.
            if(_serviceCharge.equals("0.0")){
                _serviceChargeTV.setVisibility(View.GONE);
                _symbol1.setVisibility(View.GONE);
                _serviceChargeAmount.setVisibility(View.GONE);
                _totalAmountTV.setVisibility(View.GONE);
                _symbol2.setVisibility(View.GONE);
                _totalAmount.setVisibility(View.GONE);
            }else {
                _serviceChargeTV.setVisibility(View.VISIBLE);
                _symbol1.setVisibility(View.VISIBLE);
                _serviceChargeAmount.setVisibility(View.VISIBLE);
                _totalAmountTV.setVisibility(View.VISIBLE);
                _symbol2.setVisibility(View.VISIBLE);
                _totalAmount.setVisibility(View.VISIBLE);

                if(countryCode.equals("UP_KE")){
                    _serviceChargeAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    _serviceChargeAmount.setText(format1.format(Double.parseDouble(_serviceCharge)));
                }else {
                    _serviceChargeAmount.setText(_serviceCharge);
                }

                // The total is the sum of the two parsed strings, e.g. amount "100" and charge
                // "5.5" give 105.5. That total is turned into the string "105.5" and then
                // formatted or shown as is.
                double amount=Double.parseDouble(customerAmt);
                double serviceCharge=Double.parseDouble(_serviceCharge);
                double totalAmount=amount+serviceCharge;
                String totAmt=String.valueOf(totalAmount);
                if(countryCode.equals("UP_KE")){
                    _totalAmount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    _totalAmount.setText(format1.format(Double.parseDouble(totAmt)));
                }else {
                    _totalAmount.setText(totAmt);
                }

            }

        }
    }

    /**
     * Opens the till password dialog. A matching password builds the "WalletInfo" request, writes
     * it encoded to the upload file, and starts ConfirmPaymentTask. The dialog's views are stored
     * in fields, so confirmWalletPayment can later read the password box of the most recent
     * dialog.
     */
    public void confirmPay(View view) {
        System.out.println("inside confirm pay");
        // Reading from SharedPreferences
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("merchant", 0); // 0 - for private mode
        String tillAmoumt = pref.getString("till_float", "");
        System.out.println("tillAmoumt== "+tillAmoumt);
        // "till_float" must hold a number, because the empty default makes parseDouble throw
        // before the dialog is built.
        double _tillAmt = Double.parseDouble(tillAmoumt);
        double _rechAmt = Double.parseDouble(customerAmt);

        // Float remaining after this amount, e.g. till 1000 and amount 250 give 750; here it is
        // only logged.
        _tillAmt = _tillAmt - _rechAmt;
        System.out.println("_tillAmt= " + _tillAmt);
        // A new dialog is built on every click, and the fields below are repointed to its views
        // each time.
        final Dialog myDialog = new Dialog(getActivity());
        myDialog.setContentView(R.layout.till_password_dailog);
        myDialog.setCancelable(true);
        myDialog.setTitle("Enter Till Password");
        confirmTillPassword = (EditText) myDialog.findViewById(R.id.till_id);
        confirmTillPasswordButton = (Button) myDialog.findViewById(R.id.till_button_id);
        errorMsg = (TextView) myDialog.findViewById(R.id.error_text);

        myDialog.show();
        // The password check rereads preferences on each press, so it compares against the current
        // stored "till_code" and "till_password".
        confirmTillPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("merchant", 0); // 0 - for private mode
                String _tilCode = pref.getString("till_code", "");
                String _tillPwd = pref.getString("till_password", "");
                String tillPwd = confirmTillPassword.getText().toString();
                // Text that fails Utility.isNotNull gets a snackbar; text that passes but differs
                // from the stored password shows "Invalid Till Password" inside the dialog, which
                // stays open.
                if(Utility.isNotNull(tillPwd)){
                    if (tillPwd == _tillPwd || tillPwd.equals(_tillPwd)) {
                        myDialog.dismiss();
                        System.out.println("_optrName in dialog==  " + _optrName);
                        System.out.println("customerNum in dialog== " + customerNum);
                        // The keys in this map are the request fields handed to
                        // CommonFile.makingofXML; "myWallet" carries the msisdn and "txnSource"
                        // marks the request as coming from the app.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("methodName", "WalletInfo");
                        params.put("dbCountry", countryCode);
                        params.put("serviceName", _optrName);
                        params.put("tillCode", _tilCode);
                        params.put("serviceId", _serviceId);
                        params.put("amount", customerAmt);
                        params.put("serviceCharge", _serviceCharge);
                        params.put("accType", _accType);
                        params.put("myWallet", customerNum);
                        params.put("identNumber", _identNumber);
                        params.put("userIdentNumber", customerIdenNumber);
                        params.put("txnSource", "Mobile App");
                        System.out.println("flag1=== " + flag);
                        // "optional1" is added only under the same flag test used when parsing, so
                        // it is present exactly when _optionalValue was read.
                        if (flag == "1" || flag.equals("1")) {
                            System.out.println("inside flag 1");
                            params.put("optional1", _optionalValue);
                        }
                        System.out.println("params== " + params);
                        CommonFile xmlFile = new CommonFile();
                        String returnXml = xmlFile.makingofXML(params);
                        System.out.println("returnXml====== " + returnXml);
                        try {
                            // The same key, indexed by position, is used by both tasks to decode
                            // the reply, so the encoding here and the decoding there have to stay
                            // in step.
                            String key = "YOUR_CIPHER_KEY";
                            char[] finalstrarr = returnXml.toCharArray();
                            int xvalue;
                            StringWriter outputstringWriter = new StringWriter();
                            System.out.print("a.........");
                            // MODE_PRIVATE replaces any earlier contents, so each request
                            // overwrites the file left by the previous one.
                            OutputStream outputStream = getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);

                            // shift every character by the key and write the encoded request to the upload file
                            for (int i = 0; i < returnXml.length(); i++) {
                                // Each output value is the character's code plus the key character
                                // at index i modulo the key length, so the key repeats. For
                                // example, with a key of length 4, index 5 uses key index 1.
                                finalstrarr[i] = (char) (returnXml.charAt(i) + key.charAt(i % key.length()));
                                xvalue = (returnXml.charAt(i) + key.charAt(i % key.length()));
                                outputstringWriter.append((char) xvalue);
                                // OutputStream.write(int) keeps only the low eight bits, so the
                                // file gets each sum modulo 256, while outStringdata keeps the
                                // full sum.
                                outputStream.write(xvalue);
                            }
                            String outStringdata = outputstringWriter.toString();
                            System.out.println("encrypt ho gai hai maje karo ==== " + outStringdata);

                            // The stream must be closed before the task starts, because the task
                            // uploads the file from disk rather than from memory.
                            outputStream.close();

                            // Connectivity is checked again here, because time may have passed
                            // since the first check while the dialog was open.
                            if (NetworkAvailablity.chkStatus(getContext())) {
                                new ConfirmPaymentTask().execute(outStringdata);
                            } else {
                                showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
                            }
                        } catch (Exception io) {
                            io.printStackTrace();
                        }
                    } else {
                        errorMsg.setText("Invalid Till Password");
                    }
                }else {
                    SnackbarAlert(context, coordinatorLayout, "Enter Password !", 4000);//Error snackbar
                }
            }
        });
    }

    /**
     * Sends the "WalletPayment" request after ConfirmPaymentTask accepts the WalletInfo step. It
     * reads confirmTillPassword, so confirmPay's dialog must have been created first. It writes to
     * the same file and starts ConfirmWalletPaymentTask without a network check.
     */
    public void confirmWalletPayment(View view) {
        System.out.println("inside confirmWalletPayment");
        // Reading from SharedPreferences
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("merchant", 0); // 0 - for private mode
        String tillAmoumt = pref.getString("till_float", "");
        System.out.println("tillAmoumt== " + tillAmoumt);
        // Like confirmPay, this needs a numeric "till_float" in preferences, or parseDouble throws
        // before any request is built.
        double _tillAmt = Double.parseDouble(tillAmoumt);
        double _rechAmt = Double.parseDouble(customerAmt);

            _tillAmt = _tillAmt - _rechAmt;
            System.out.println("_tillAmt= " + _tillAmt);

            String _tilCode = pref.getString("till_code", "");
            String _tillPwd = pref.getString("till_password", "");
            String tillPwd = confirmTillPassword.getText().toString();

                System.out.println("_optrName in dialog==  " + _optrName);
                System.out.println("customerNum in dialog== " + customerNum);
                HashMap<String, String> params = new HashMap<String, String>();
                // Unlike the WalletInfo request, this one adds "userIdentType" and leaves out
                // "txnSource" and "optional1".
                params.put("methodName", "WalletPayment");
                params.put("dbCountry", countryCode);
                params.put("serviceName", _optrName);
                params.put("tillCode", _tilCode);
                params.put("serviceId", _serviceId);
                params.put("amount", customerAmt);
                params.put("serviceCharge", _serviceCharge);
                params.put("userIdentNumber", customerIdenNumber);
                params.put("accType", _accType);
                params.put("myWallet", customerNum);
                params.put("identNumber", _identNumber);
                params.put("userIdentType", _identType);


                System.out.println("params== " + params);
                CommonFile xmlFile = new CommonFile();
                String returnXml = xmlFile.makingofXML(params);
                System.out.println("returnXml====== " + returnXml);
                try {
                    // The encoding matches confirmPay: key character at i modulo the key length is
                    // added to each character, and each sum is written as one byte.
                    String key = "YOUR_CIPHER_KEY";
                    char[] finalstrarr = returnXml.toCharArray();
                    int xvalue;
                    StringWriter outputstringWriter = new StringWriter();
                    System.out.print("a.........");
                    // Overwrites the WalletInfo request left in the same file, which
                    // ConfirmPaymentTask has already uploaded by the time this runs.
                    OutputStream outputStream = getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);

                    // shift every character by the key and write the encoded request to the upload file
                    for (int i = 0; i < returnXml.length(); i++) {
                        finalstrarr[i] = (char) (returnXml.charAt(i) + key.charAt(i % key.length()));
                        xvalue = (returnXml.charAt(i) + key.charAt(i % key.length()));
                        outputstringWriter.append((char) xvalue);
                        outputStream.write(xvalue);
                    }
                    String outStringdata = outputstringWriter.toString();
                    System.out.println("encrypt ho gai hai maje karo ==== " + outStringdata);

                    outputStream.close();
                    // The file is closed just above, so the task reads the complete request.
                    new ConfirmWalletPaymentTask().execute(outStringdata);
                } catch (Exception io) {
                    io.printStackTrace();
                }

    }

    /**
     * Packs the service name, number and amount into JSON and opens KenyaTransactionFailActivity
     * in a cleared task. The tasks call it from doInBackground, so it runs off the main thread. If
     * a put fails, the exception is printed and the screen still opens with whatever was added.
     */
    public void transactionFailed() {
        System.out.println("inside transaction failed method");
        System.out.println("_optrName== " + _optrName);
        JSONObject jFinal = new JSONObject();
        try {
            jFinal.put("txnOperator", _optrName);
            jFinal.put("txnMob", customerNum);
            jFinal.put("txnAmount", customerAmt);
        } catch (JSONException jsonE) {
            jsonE.printStackTrace();
        }
        Intent i = new Intent(getActivity(),
                KenyaTransactionFailActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the failure screen as the only activity in a
        // fresh task.
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("transactionStatus", jFinal.toString());
        startActivity(i);
    }

    /**
     * Uploads the WalletInfo request file and decodes the reply by reversing the key shift. Its
     * "status" and the service name then pick the next step, which is an error dialog, an OTP
     * dialog, or a direct call to confirmWalletPayment. Dialogs are posted with runOnUiThread,
     * because doInBackground runs on a worker thread.
     */
    class ConfirmPaymentTask extends AsyncTask<String, String, String> {

        int xvalue;
        String url = UrlPatternSetting.at("https://pos.example/pos/uploadPos");
        /**
         * Resolved against getFilesDir, so it points to the file openFileOutput wrote under the
         * same name.
         */
        File file = new File(getActivity().getFilesDir(), "MyFile_b.txt");
        String strResponse = null;
        /**
         * Decoding gives the original text only when the reply was shifted with this same key at
         * the same positions.
         */
        String key = "YOUR_CIPHER_KEY";

        //before calling doInBackground
        @Override
        protected void onPreExecute() {
            //AsyncTask you can update the UI here
            showProgressBar();
        }

        // uploads the encoded request file, decodes the response and shows the matching dialog
        @Override
        protected String doInBackground(String... params) {
            // The outer try catches anything thrown while decoding, parsing or posting dialogs,
            // and sends the user to the failure screen.
            try {
                //creating a new Http client
                System.out.println("2.............");


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);

                try {
                    System.out.println("3..............");
                    MultipartEntity entity = new MultipartEntity();
                    // The request file is sent as a single multipart part named "fileUpload" with
                    // content type "application/text".
                    ContentBody cbFile = new FileBody(file, "application/text");
                    entity.addPart("fileUpload", cbFile);

                    httppost.setEntity(entity);
                    // Making server call
                    HttpResponse response = httpclient.execute(httppost);

                    // The status code is only logged; success or failure is decided by
                    // BasicResponseHandler below.
                    StatusLine status = response.getStatusLine();
                    System.out.println(status.getStatusCode());
                    BasicResponseHandler responseHandler = new BasicResponseHandler();
                    System.out.println("response== "+response);

                    if (response != null) {
                        System.out.println("4..............");
                        try {
                            System.out.println("5..............");

                            // BasicResponseHandler returns the body as a string for status codes
                            // below 300 and throws HttpResponseException otherwise, which the next
                            // catch turns into the failure screen.
                            strResponse = responseHandler.handleResponse(response);
                        } catch (HttpResponseException e) {
                            dismissProgressBar();
                            System.out.println("6..............");
                            e.printStackTrace();
                            transactionFailed();
                        } catch (IOException e) {
                            dismissProgressBar();
                            System.out.println("7..............");
                            e.printStackTrace();
                            transactionFailed();
                        }
                    }
                } catch (Exception ex) {
                    dismissProgressBar();
                    System.out.println("8..............");
                    ex.printStackTrace();
                    transactionFailed();
                } finally {
                    // The connection manager is shut down on every path, including after a
                    // failure, before the reply is used.
                    httpclient.getConnectionManager().shutdown();
                }
                // A failed request has already opened the failure screen, so returning here stops
                // the flow from decoding a null reply.
                if (strResponse == null) {
                    return "FAILED";
                }


                char[] finalstrarr = strResponse.toCharArray();


                // shift every character back by the key to decode the response
                StringWriter outputstringWriter = new StringWriter();
                // This reverses the upload encoding: the key character at i modulo the key length
                // is subtracted from each received character.
                for (int i = 0; i < strResponse.length(); i++) {
                    finalstrarr[i] = (char) (strResponse.charAt(i) - key.charAt(i % key.length()));
                    xvalue = (strResponse.charAt(i) - key.charAt(i % key.length()));
                    outputstringWriter.append((char) xvalue);
                }

                xmlresponse = outputstringWriter.toString();


                CommonFile parseXml = new CommonFile();
                // Everything below depends on the reply having a "status" entry; if it has none,
                // get returns null, the equals call throws, and the outer catch opens the failure
                // screen.
                Hashtable<String, String> parsedXml = parseXml.parsingXml(xmlresponse);


                // Four statuses that block the transaction each show a non-cancelable dialog whose
                // OK button starts KenyaMainActivity; any other status counts as acceptance.
                if (parsedXml.get("status").equals("Invalid A/c Number")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The "Invalid A/c Number" dialog does not set its message, so it
                            // shows the layout's own text in error_wallet_msg_id.
                            final Dialog myDialog = new Dialog(getActivity());
                            myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
                            myDialog.setCancelable(false);
                            myDialog.setTitle("Invalid A/C Number");
                            _walletErrorTV = (TextView) myDialog.findViewById(R.id.error_wallet_msg_id);
                            _walletErrorOkButton = (Button) myDialog.findViewById(R.id.wallet_ok_button_id);
                            _walletErrorOkButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, KenyaMainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                            myDialog.show();
                        }
                    });
                    // Returning right after posting the Runnable means onPostExecute may hide the
                    // progress bar before the dialog appears.
                    return "SUCCESS";

                } else if(parsedXml.get("status").equals("Invalid Id Number")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Dialog myDialog = new Dialog(getActivity());
                            myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
                            myDialog.setCancelable(false);
                            myDialog.setTitle("Invalid ID Number");
                            _walletErrorTV = (TextView) myDialog.findViewById(R.id.error_wallet_msg_id);
                            _walletErrorOkButton = (Button) myDialog.findViewById(R.id.wallet_ok_button_id);
                            // Reuses the same dialog layout as the invalid-account case, and only
                            // the title and message text differ.
                            _walletErrorTV.setText("ID number is not valid. Please enter valid ID number.");
                            _walletErrorOkButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, KenyaMainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                            myDialog.show();
                        }
                    });
                    return "SUCCESS";

                }else if (parsedXml.get("status").equals("Wallet Not Active")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Dialog myDialog = new Dialog(getActivity());
                            myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
                            myDialog.setCancelable(false);
                            myDialog.setTitle("Wallet is not active");
                            _walletErrorTV = (TextView) myDialog.findViewById(R.id.error_wallet_msg_id);
                            _walletErrorOkButton = (Button) myDialog.findViewById(R.id.wallet_ok_button_id);
                            // A wallet reported as inactive gets the KYC message; the OK button
                            // goes back to the main screen the same way as the other errors.
                            _walletErrorTV.setText("Wallet is not active. Please verify KYC to activate wallet.");
                            _walletErrorOkButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, KenyaMainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                            myDialog.show();

                        }
                    });
                    return "SUCCESS";

                } else if(parsedXml.get("status").equals("Not Enough Till Bal")){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Dialog myDialog = new Dialog(getActivity());
                            myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
                            myDialog.setCancelable(false);
                            // The server's "Not Enough Till Bal" status is shown as insufficient
                            // float; the stored "till_float" is left unchanged here.
                            myDialog.setTitle("Insufficient Float Amount");
                            _walletErrorTV = (TextView) myDialog.findViewById(R.id.error_wallet_msg_id);
                            _walletErrorOkButton = (Button) myDialog.findViewById(R.id.wallet_ok_button_id);
                            _walletErrorTV.setText("Insufficient Float Amount. Please recharge your account.");
                            _walletErrorOkButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, KenyaMainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                            myDialog.show();

                        }
                    });
                    return "SUCCESS";

                }else {
                    // This null view is what confirmWalletPayment receives in the Load Money
                    // branch.
                    View v = null;
                    // Transfer Money asks for the OTP and then opens the transfer-money fragment
                    // instead of sending WalletPayment from here.
                    if(_optrName.equals("Transfer Money")){
                        // The OTP comes from the decoded reply and is compared on the device
                        // against the typed text; a missing "otp" entry leaves _otp null, so no
                        // typed text can match.
                        _otp=parsedXml.get("otp");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Dialog myDialog = new Dialog(getActivity());
                                myDialog.setContentView(R.layout.dialog_otp_window);
                                myDialog.setCancelable(false);
                                myDialog.setTitle("Enter OTP");
                                // These OTP views are stored in fields, so the OK handler reads
                                // the box and error label of the dialog that is currently showing.
                                _otpET= (EditText) myDialog.findViewById(R.id.enter_otp_id);
                                _otpErrorTV = (TextView) myDialog.findViewById(R.id.error_otp_text);
                                Button otpOk = (Button) myDialog.findViewById(R.id.otp_button_id);
                                Button otpCancel = (Button) myDialog.findViewById(R.id.cancel_otp_button_id);
                                otpCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel leaves the flow by restarting KenyaMainActivity;
                                        // the dialog itself is not cancelable by back press.
                                        Intent intent = new Intent(context, KenyaMainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                });
                                otpOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String otpEt = _otpET.getText().toString();
                                        // String.equals is exact, so leading or trailing spaces in
                                        // the typed OTP make it fail and show the error text.
                                        if (otpEt.equals(_otp)) {
                                            myDialog.dismiss();
                                            /*
                                            * open the transfer money fragment with the confirmed details
                                            * */

                                            Bundle bundle = new Bundle();
                                            // Builds the "confirm_transfer_details" payload for
                                            // the transfer fragment with the keys it was opened
                                            // with, plus "myWallet". "category" and "country_code"
                                            // are fixed to "Wallet" and "UP_KE" whatever the
                                            // original values were.
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("serviceName", _optrName);
                                                jsonObject.put("serviceId", _serviceId);
                                                jsonObject.put("msisdn", customerNum);
                                                jsonObject.put("amount", customerAmt);
                                                jsonObject.put("category", "Wallet");
                                                jsonObject.put("country_code", "UP_KE");
                                                jsonObject.put("userIdentNum", customerIdenNumber);
                                                jsonObject.put("svc_charges", _serviceCharge);
                                                jsonObject.put("accountType", _accType);
                                                jsonObject.put("_identityType", _identType);
                                                jsonObject.put("_identNumber", _identNumber);
                                                jsonObject.put("myWallet", customerNum);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            bundle.putString("confirm_transfer_details", jsonObject.toString());
                                            // Position 1 in viewFragment is the transfer-money
                                            // fragment, which receives this bundle as its
                                            // arguments.
                                            viewFragment(1, bundle);
                                        } else {
                                            _otpErrorTV.setText("Please Enter Valid OTP");
                                        }
                                    }
                                });
                                myDialog.show();

                            }
                        });
                        return "SUCCESS";

                    }else if(_optrName.equals("Load Money")){
                        // Load Money skips the OTP and sends WalletPayment straight away, still on
                        // this worker thread, then falls through to the final return.
                        confirmWalletPayment(v);
                    }else {
                        // Every other service, such as Withdraw Money, gets the same OTP dialog,
                        // but a correct OTP sends WalletPayment instead of opening a fragment.
                        _otp=parsedXml.get("otp");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Dialog myDialog = new Dialog(getActivity());
                                myDialog.setContentView(R.layout.dialog_otp_window);
                                myDialog.setCancelable(false);
                                myDialog.setTitle("Enter OTP");
                                _otpET= (EditText) myDialog.findViewById(R.id.enter_otp_id);
                                _otpErrorTV = (TextView) myDialog.findViewById(R.id.error_otp_text);
                                Button otpOk = (Button) myDialog.findViewById(R.id.otp_button_id);
                                Button otpCancel = (Button) myDialog.findViewById(R.id.cancel_otp_button_id);
                                otpCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, KenyaMainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                });
                                otpOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String otpEt = _otpET.getText().toString();
                                        if (otpEt.equals(_otp)) {
                                            myDialog.dismiss();

                                            // The v passed here is the OTP OK button;
                                            // confirmWalletPayment does not read its view
                                            // argument.
                                            confirmWalletPayment(v);
                                        } else {
                                            _otpErrorTV.setText("Please Enter Valid OTP");
                                        }
                                    }
                                });
                                myDialog.show();
                            }
                        });
                        return "SUCCESS";
                    }
                }

            } catch (Exception i) {
                // Any exception after the network step, such as a reply with no "status", lands
                // here and opens the failure screen.
                dismissProgressBar();
                i.printStackTrace();
                transactionFailed();
            }
            // Reached after the Load Money branch or after an exception; onPostExecute does the
            // same thing for every result string.
            return "SUCCESS";
        }

        //after completion
        @Override
        protected void onPostExecute(String result) {
            // Hides the progress bar whatever the result; dialogs posted from doInBackground are
            // not affected.
            dismissProgressBar();
        }
    }

    /**
     * Uploads the WalletPayment request, decodes the reply the same way as ConfirmPaymentTask, and
     * handles it by status. For "Transaction Success", "Transaction Failed" and "Transaction
     * Pending" it stores the new till balance and opens KenyaWalletTransactionStatus. Any other
     * status opens the failure screen.
     */
    class ConfirmWalletPaymentTask extends AsyncTask<String, String, String> {

        int xvalue;
        String url = UrlPatternSetting.at("https://pos.example/pos/uploadPos");
        /**
         * Same file as the one confirmWalletPayment just wrote, resolved under getFilesDir.
         */
        File file = new File(getActivity().getFilesDir(), "MyFile_b.txt");
        String strResponse = null;
        String key = "YOUR_CIPHER_KEY";

        //before calling doInBackground
        @Override
        protected void onPreExecute() {
        }

        // uploads the encoded payment request, decodes the response and opens the transaction status screen
        @Override
        protected String doInBackground(String... params) {
            // As in ConfirmPaymentTask, the outer try makes any decoding or parsing exception open
            // the failure screen.
            try {
                //creating a new Http client
                System.out.println("2.............");


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);

                try {
                    System.out.println("3..............");
                    MultipartEntity entity = new MultipartEntity();
                    ContentBody cbFile = new FileBody(file, "application/text");
                    entity.addPart("fileUpload", cbFile);

                    httppost.setEntity(entity);
                    // Making server call
                    HttpResponse response = httpclient.execute(httppost);

                    StatusLine status = response.getStatusLine();
                    System.out.println(status.getStatusCode());
                    BasicResponseHandler responseHandler = new BasicResponseHandler();
                    System.out.println("response== "+response);

                    if (response != null) {
                        // The progress bar is hidden as soon as a response object exists, before
                        // the body is read.
                        dismissProgressBar();
                        System.out.println("4..............");
                        try {
                            System.out.println("5..............");

                            strResponse = responseHandler.handleResponse(response);
                        } catch (HttpResponseException e) {
                            dismissProgressBar();
                            System.out.println("6..............");
                            e.printStackTrace();
                            transactionFailed();
                        } catch (IOException e) {
                            dismissProgressBar();
                            System.out.println("7..............");
                            e.printStackTrace();
                            transactionFailed();
                        }
                    }
                    // Logs the raw encoded body, or null when reading it failed.
                    Log.e("WCFTEST", "WCFTEST ********** Response" + strResponse);
                } catch (Exception ex) {
                    dismissProgressBar();
                    System.out.println("8..............");
                    ex.printStackTrace();
                    transactionFailed();
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
                // The failure screen has already been opened in the catches above, so no decoding
                // is tried on a null reply.
                if (strResponse == null) {
                    return "FAILED";
                }


                char[] finalstrarr = strResponse.toCharArray();


                // shift every character back by the key to decode the response
                StringWriter outputstringWriter = new StringWriter();
                // Same decoding as in ConfirmPaymentTask: subtract the key character at i modulo
                // the key length.
                for (int i = 0; i < strResponse.length(); i++) {
                    finalstrarr[i] = (char) (strResponse.charAt(i) - key.charAt(i % key.length()));
                    xvalue = (strResponse.charAt(i) - key.charAt(i % key.length()));
                    outputstringWriter.append((char) xvalue);
                }

                // Overwrites the shared static reply left by the WalletInfo step.
                xmlresponse = outputstringWriter.toString();


                System.out.println("decrypted ==== " + xmlresponse);
                CommonFile parseXml = new CommonFile();
                Hashtable<String, String> parsedXml = parseXml.parsingXml(xmlresponse);


                System.out.println("parsedXml wallet make payment== " + parsedXml);

              // The three accepted statuses run identical code, and the status string itself is
              // passed on as "txnStatus" so the status screen can tell them apart.
              if (parsedXml.get("status").equals("Transaction Success")) {
                  JSONObject jFinal=new JSONObject();
                  // The server's "tillAvalBalance" replaces the stored "till_float", which the
                  // next confirmPay parses; a missing entry gives null, and putString with null
                  // removes the key.
                  String txn_till_amount=parsedXml.get("tillAvalBalance");
                  SharedPreferences pref = context.getSharedPreferences("merchant", 0); // 0 - for private mode
                  String tillAmoumt = pref.getString("till_float", "");

                  SharedPreferences.Editor editor = pref.edit();
                    editor.putString("till_float", txn_till_amount);
                    // apply writes the preference asynchronously, and the in-memory value is
                    // updated at once, so a later read in this process sees the new float.
                    editor.apply();

                    String txn_status=parsedXml.get("status");
                    // The reply keys contain spaces and slashes, as in "txn ref id" and "a/c no",
                    // and must match the names CommonFile.parsingXml produces.
                    String txn_id=parsedXml.get("txn ref id");
                    String txn_date=parsedXml.get("date");
                    String totalBalance=parsedXml.get("total balance");
                    String wallet_no=parsedXml.get("a/c no");
                    String txn_amount=parsedXml.get("amount");
                    String holderName=parsedXml.get("a/c of");
                    String service=parsedXml.get("service name");
                    // Android's JSONObject.put removes the name when the value is null, so entries
                    // missing from the reply are left out of "transactionStatus".
                    jFinal.put("txnStatus", txn_status);
                    jFinal.put("txnId", txn_id);
                    jFinal.put("txnDate", txn_date);
                    jFinal.put("totalBalance", totalBalance);
                    jFinal.put("wallet_no", wallet_no);
                    jFinal.put("txnAmount", txn_amount);
                    jFinal.put("holderName", holderName);
                    jFinal.put("service", service);

                    // The status screen opens in a new, cleared task and receives every field as
                    // one JSON string under "transactionStatus".
                    Intent i = new Intent(getActivity(), KenyaWalletTransactionStatus.class);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("transactionStatus", jFinal.toString());
                    startActivity(i);

                    return "SUCCESS";
                }else  if (parsedXml.get("status").equals("Transaction Failed")) {


                    // A failed transaction still updates the till float from the reply and goes to
                    // the same status screen, not to transactionFailed.
                    JSONObject jFinal=new JSONObject();

                    // Same rule as the success case: a missing "tillAvalBalance" clears the stored
                    // "till_float".
                    String txn_till_amount=parsedXml.get("tillAvalBalance");
                    SharedPreferences pref = context.getSharedPreferences("merchant", 0); // 0 - for private mode
                    String tillAmoumt = pref.getString("till_float", "");

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("till_float", txn_till_amount);
                    editor.apply();

                    String txn_status=parsedXml.get("status");
                    String txn_id=parsedXml.get("txn ref id");
                    String txn_date=parsedXml.get("date");
                    String totalBalance=parsedXml.get("total balance");
                    String wallet_no=parsedXml.get("a/c no");
                    String txn_amount=parsedXml.get("amount");
                    String holderName=parsedXml.get("a/c of");
                    String service=parsedXml.get("service name");
                    jFinal.put("txnStatus", txn_status);
                    jFinal.put("txnId", txn_id);
                    jFinal.put("txnDate", txn_date);
                    jFinal.put("totalBalance", totalBalance);
                    jFinal.put("wallet_no", wallet_no);
                    jFinal.put("txnAmount", txn_amount);
                    jFinal.put("holderName", holderName);
                    jFinal.put("service", service);

                    Intent i = new Intent(getActivity(), KenyaWalletTransactionStatus.class);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("transactionStatus", jFinal.toString());
                    startActivity(i);
                    return "SUCCESS";

                }else  if (parsedXml.get("status").equals("Transaction Pending")) {

                    // A pending transaction is handled exactly like the other two, with its
                    // "status" text passed through unchanged.
                    JSONObject jFinal=new JSONObject();
                    String txn_till_amount=parsedXml.get("tillAvalBalance");
                    SharedPreferences pref = context.getSharedPreferences("merchant", 0); // 0 - for private mode
                    String tillAmoumt = pref.getString("till_float", "");

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("till_float", txn_till_amount);
                    editor.apply();

                    String txn_status=parsedXml.get("status");
                    String txn_id=parsedXml.get("txn ref id");
                    String txn_date=parsedXml.get("date");
                    String totalBalance=parsedXml.get("total balance");
                    String wallet_no=parsedXml.get("a/c no");
                    String txn_amount=parsedXml.get("amount");
                    String holderName=parsedXml.get("a/c of");
                    String service=parsedXml.get("service name");
                    jFinal.put("txnStatus", txn_status);
                    jFinal.put("txnId", txn_id);
                    jFinal.put("txnDate", txn_date);
                    jFinal.put("totalBalance", totalBalance);
                    jFinal.put("wallet_no", wallet_no);
                    jFinal.put("txnAmount", txn_amount);
                    jFinal.put("holderName", holderName);
                    jFinal.put("service", service);

                    Intent i = new Intent(getActivity(), KenyaWalletTransactionStatus.class);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("transactionStatus", jFinal.toString());
                    startActivity(i);
                    return "SUCCESS";

                } else {
                    // A status outside the three known ones is treated as a failure and opens
                    // KenyaTransactionFailActivity with the local amount and number.
                    dismissProgressBar();
                    System.out.println("NO ANY TRANSACTIOn.............");
                    transactionFailed();
                }

            } catch (Exception i) {
                // Reached when the reply has no "status", among other errors, since get then
                // returns null.
                dismissProgressBar();
                i.printStackTrace();
                transactionFailed();
            }
            // Returned after the unknown-status and exception paths; onPostExecute ignores the
            // value.
            return "SUCCESS";
        }

        //after completion
        @Override
        protected void onPostExecute(String result) {
            // Hides the progress bar on every path; it was usually already hidden when the
            // response arrived.
            dismissProgressBar();
        }
    }

    /**
     * Maps a position to a fragment and hands it to doFragementTransaction. Only position 1, the
     * transfer-money fragment, is defined, and it gets the bundle as its arguments.
     */
    public void viewFragment(int position, Bundle bundle) {
        Fragment fragment = null;
        switch (position) {
            case 1:
                // The new fragment gets the same host activity and context that this fragment was
                // built with.
                fragment = new KenyaTransferMoneyFragment(kenyaActivity, context);
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                break;

            default:
                break;
        }
        // For any position other than 1, fragment is still null when it is passed here.
        doFragementTransaction(fragment);

    }
}
