/*
 * Shows the result of one transaction, passed in as a JSON string extra, and can print it as a
 * receipt on a Bluetooth printer. onCreate parses the JSON into fields and shows or hides layout
 * rows by status, operator, token and charges. Printing is a chain of callbacks: the print button
 * opens a device picker, onActivityResult starts a connection, and mHandler reacts to the
 * connected state by calling collect_receipt_data. That method builds an ordered key/value map and
 * hands it to printReceipt, which streams command bytes through sendDataByte2BT. The parsed JSON
 * object and string fields set in onCreate are read again at print time.
 */
package com.norlato.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlato.merchant.util.BluetoothService;
import com.norlato.merchant.util.DeviceListActivity;
import com.norlato.merchant.util.PreferenceConnector;

import gems.com.command.sdk.Command;
import gems.com.command.sdk.Font;
import gems.com.command.sdk.PrintPicture;
import gems.com.command.sdk.PrinterCommand;
import gems.com.command.sdk.TextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import zj.com.customize.sdk.Other;

public class KenyaTransactionStatusActivity extends Activity {

    /**
     * Filled from the JSON keys txnStatus, txnId, txnAmount, txnDate, txnOperator and txnMob in
     * onCreate. collect_receipt_data reads them again, so they must be set before any print can
     * succeed.
     */
    String _status, _refId,_operatorName,_dateTim,_amount, mobileNumber;
    /**
     * Kept after onCreate so that collect_receipt_data can read the optional charge, customer and
     * meter keys when the printer connects.
     */
    JSONObject obj;
    /**
     * Trimmed token text. The values "", "0" and "1" mean there is no token, both on screen and on
     * the receipt.
     */
    String tokenno;

    /**
     * Currency formatter for the Kenyan English locale. It formats the on-screen amount and the
     * printed total; the printed main amount uses the raw text instead.
     */
    NumberFormat format1=NumberFormat.getCurrencyInstance(new Locale("en", "KE"));

    TextView till_name,_statusMessage,_customerNumber,_customerAmount,_transactionId,_dateTime,_payment_fail_id,_error,_symbol,token_id_tv,service_charge_1_tv,vat_1_tv,total_amount_tv;
    Button _serviceButton,print_slip;
    ImageView _statusImage,_operatorImage,image_bg;
    LinearLayout opert_numberlayout,token_layout,service_layout,vat_layout,totalamount_layout,layouttransa_id;

    private LinearLayout mpesa_Customnamelayout,mpesa_Customidlayout,mpesa_Transacidlayout;
    private TextView mpesacustom_nametxt,mpesacustom_idtxt,mpesatxn_idtxt;

    String category;
    private String tillFName, tillLName;

    /**
     * mHandler compares msg.what with these codes. It acts on DEVICE_NAME, STATE_CHANGE and
     * UNABLE_CONNECT and deliberately does nothing for CONNECTION_LOST.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;

    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    /**
     * onActivityResult handles only REQUEST_CONNECT_DEVICE. After the system enable-Bluetooth
     * prompt returns, nothing continues automatically, so the print button must be tapped again.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * DEBUG gates the whole switch in onActivityResult. If it were false, a chosen printer would
     * never be connected and nothing would print.
     */
    private static final boolean DEBUG = true;

    private static final int REQUEST_CHOSE_BMP = 3;
    private static final int REQUEST_CAMER = 4;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothService mService = null;


    /**
     * Built with the no-argument constructor during activity construction, so messages run on the
     * main thread and may touch views. This handler is where printing actually starts.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_DEVICE_NAME:

                    Toast.makeText(getApplicationContext(), "Connected to device", Toast.LENGTH_SHORT).show();
                    break;

                case MESSAGE_STATE_CHANGE:

                    switch (msg.arg1) {
                        // Every arrival of the connected state prints one full receipt. A
                        // reconnect therefore prints another copy.
                        case BluetoothService.STATE_CONNECTED:
                            Toast.makeText(KenyaTransactionStatusActivity.this, "Connect to printer.....", Toast.LENGTH_LONG).show();
                            collect_receipt_data();
                            break;
                    }
                    break;

                case MESSAGE_CONNECTION_LOST:
                    break;

                case MESSAGE_UNABLE_CONNECT:
                    Toast.makeText(getApplicationContext(), "Unable to connect device", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_status);

        // getDefaultAdapter returns null on hardware without Bluetooth. The screen still loads;
        // the print listener checks for null again and only shows a toast.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
        }

        print_slip=(Button)findViewById(R.id.print_slip);
        till_name=(TextView)findViewById(R.id.till_name_id);

        _statusMessage = (TextView) findViewById(R.id.payment_status_id);

        mpesa_Customnamelayout = (LinearLayout) findViewById(R.id.mpesa_customnamelayout);
        mpesa_Customidlayout = (LinearLayout) findViewById(R.id.mpesa_customidlayout);
        mpesa_Transacidlayout = (LinearLayout) findViewById(R.id.mpesa_transacidlayout);
        mpesacustom_nametxt = (TextView) findViewById(R.id.mpesacustom_name);
        mpesacustom_idtxt = (TextView) findViewById(R.id.mpesacustom_id);
        mpesatxn_idtxt = (TextView) findViewById(R.id.mpesatxn_id);
        
        opert_numberlayout=(LinearLayout)findViewById(R.id.opert_numberlayout);
        _customerNumber = (TextView) findViewById(R.id.operator_number_id);
        _customerAmount = (TextView) findViewById(R.id.order_amount2_id);

        image_bg=(ImageView)findViewById(R.id.image_bg);
        _operatorImage = (ImageView) findViewById(R.id.operator_name_id);
        layouttransa_id=(LinearLayout)findViewById(R.id.transacid_layout);
        _transactionId = (TextView) findViewById(R.id.order_number2_id);
        _dateTime = (TextView) findViewById(R.id.date_time_1_tv);
        _serviceButton= (Button) findViewById(R.id.do_another_recharge_id);
        _statusImage = (ImageView) findViewById(R.id.status_image_id);
        _payment_fail_id = (TextView) findViewById(R.id.payment_fail_id);
        _error=(TextView)findViewById(R.id.transaction_failed_reason_tv);
        _symbol = (TextView) findViewById(R.id.symbol6);
        token_layout= (LinearLayout) findViewById(R.id.token_layout);
        token_id_tv=(TextView)findViewById(R.id.token_id_tv);

        service_layout= (LinearLayout) findViewById(R.id.service_layout);
        service_charge_1_tv=(TextView)findViewById(R.id.service_charge_1_tv);

        vat_layout= (LinearLayout) findViewById(R.id.vat_layout);
        vat_1_tv=(TextView)findViewById(R.id.vat_1_tv);

        totalamount_layout= (LinearLayout) findViewById(R.id.totalamount_layout);
        total_amount_tv=(TextView)findViewById(R.id.total_amount_tv);

        // The service gets mHandler, so its state messages reach the handler above. It must exist
        // before either button listener or onDestroy uses it.
        mService = new BluetoothService(KenyaTransactionStatusActivity.this, mHandler);

        // The logo is stored in image_bg. printReceipt later takes it back out of this view's
        // drawable rather than reloading the asset.
        Bitmap bm_for_BP = getImageFromAssetsFile("up_logo_white_bg.bmp");
        if(bm_for_BP!=null)
        {
            image_bg.setImageBitmap(bm_for_BP);
        }

        Intent i = getIntent();
        String jsonString = i.getStringExtra("transactionStatus");
        try {
            // getString throws JSONException for any missing key. Parsing and UI setup stop at the
            // first missing key and jump to the catch below.
            obj = new JSONObject(jsonString);


            _status = obj.getString("txnStatus");
            _refId = obj.getString("txnId");
            _amount = obj.getString("txnAmount");
            _dateTim = obj.getString("txnDate");
            _operatorName = obj.getString("txnOperator");
            mobileNumber = obj.getString("txnMob");
            category = obj.getString("category");


            // Hidden first and shown again further down only when the token is a real value.
            token_layout.setVisibility(View.GONE);
            Log.e("kenya stransaction service charge",""+obj.getString("service_charge"));

            // getString throws rather than returning null, so the length tests decide. All three
            // charge rows appear only when both service_charge and vat are non-empty, for example
            // "50" and "8".
            if((obj.getString("service_charge")!=null && obj.getString("vat")!=null) && ( obj.getString("service_charge").length()!=0 && obj.getString("vat").length()!=0)){
                service_layout.setVisibility(View.VISIBLE);
                vat_layout.setVisibility(View.VISIBLE);
                totalamount_layout.setVisibility(View.VISIBLE);
                service_charge_1_tv.setText(obj.getString("service_charge"));
                vat_1_tv.setText(obj.getString("vat"));
                // The total is shown as raw text with a "Ksh " prefix, unlike the main amount,
                // which goes through format1.
                total_amount_tv.setText("Ksh "+obj.getString("total_amount"));
            } else {
                service_layout.setVisibility(View.GONE);
                vat_layout.setVisibility(View.GONE);
                totalamount_layout.setVisibility(View.GONE);
            }

            tokenno=obj.getString("txn_tokenno").trim();

            Log.e("token no in transaction",""+tokenno);

            // For example, "" or "0" or "1" hides the row, while "1234 5678" shows it.
            // collect_receipt_data applies the same three exclusions.
            if (tokenno.equals("")){
                token_layout.setVisibility(View.GONE);
            }else if (tokenno.equals("1")){
                token_layout.setVisibility(View.GONE);
            }else if (tokenno.equals("0")){
                token_layout.setVisibility(View.GONE);
            }else{
                token_layout.setVisibility(View.VISIBLE);
                token_id_tv.setText(tokenno);
            }

            // Mode 0 is MODE_PRIVATE. Both names default to "", so a till with no stored names
            // shows a single space.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("merchant", 0);

            tillFName = pref.getString("merchant_firstName", "");
            tillLName = pref.getString("merchant_lastname", "");

            till_name.setText(tillFName+" "+tillLName);


            // txnFailReason is read only for a failed status. _failReason stays null otherwise; it
            // is dereferenced only in the matching failed branch below.
            if (_status.equals("Transaction Failed") || _status=="Transaction Failed"){
                _failReason = obj.getString("txnFailReason");
            } else if(_status.equals("Transaction Success") && (_operatorName.equals("M-Pesa Deposit") || _operatorName.equals("M-Pesa Withdraw"))) {


                // Only a successful transaction on one of the two deposit/withdraw operator names
                // shows the customer name, customer id and provider reference rows. They are
                // filled from txn_username, txn_customerid and the provider id key.
                mpesa_Customnamelayout.setVisibility(View.VISIBLE);
                mpesa_Customidlayout.setVisibility(View.VISIBLE);
                mpesa_Transacidlayout.setVisibility(View.VISIBLE);
                mpesacustom_nametxt.setVisibility(View.VISIBLE);
                mpesacustom_idtxt.setVisibility(View.VISIBLE);
                mpesatxn_idtxt.setVisibility(View.VISIBLE);
                mpesacustom_nametxt.setText(obj.getString("txn_username"));
                mpesacustom_idtxt.setText(obj.getString("txn_customerid"));
                mpesatxn_idtxt.setText(obj.getString("txn_mpesaid"));

            }

            System.out.println("_status= "+_status);
            System.out.println("_refId== "+_refId);
            System.out.println("_amount= "+_amount);
            System.out.println("_dateTim= "+_dateTim);
            System.out.println("_operatorName= "+_operatorName);
            System.out.println("mobileNumber= "+mobileNumber);

            _statusMessage.setText(_status);
            // An empty number hides the whole row instead of showing a blank value.
            if(mobileNumber.length()==0){
                opert_numberlayout.setVisibility(View.GONE);
            }
            else{
                _customerNumber.setText(mobileNumber);
            }

            // _amount must parse as a double, for example "1500" or "1500.50". The formatted text
            // goes on screen, while the receipt prints the unformatted string after "KSH ".
            _customerAmount.setText(format1.format(Double.parseDouble(_amount)));
            // An empty reference hides the row here. printReceipt still encodes _refId into the
            // barcode.
            if(_refId.equals("")){
                layouttransa_id.setVisibility(View.GONE);
            }else{
                _transactionId.setText(_refId);
            }

            _dateTime.setText(_dateTim);
            // The match is exact and case-sensitive. Several names share one drawable, and an
            // unlisted name leaves whatever image the layout defines.
            switch (_operatorName) {
                case "Vodafone":
                    _operatorImage.setImageResource(R.drawable.vodafone);
                    break;
                case "Star Times":
                    _operatorImage.setImageResource(R.drawable.startimes);
                    break;
                case "ORANGE":
                    _operatorImage.setImageResource(R.drawable.orange);
                    break;
                case "Tata Photon Plus":
                    _operatorImage.setImageResource(R.drawable.taat_photon_plus);
                    break;
                case "Tata Photon Whiz":
                    _operatorImage.setImageResource(R.drawable.taat_photon_whiz);
                    break;
                case "SUN TV":
                    _operatorImage.setImageResource(R.drawable.suntv);
                    break;
                case "Reliance GSM Postpaid":
                    _operatorImage.setImageResource(R.drawable.reliance);
                    break;
                case "UNINOR":
                    _operatorImage.setImageResource(R.drawable.uninor);
                    break;
                case "ZUKUTRIPLEPLAY":
                    _operatorImage.setImageResource(R.drawable.zuku);
                    break;
                case "M-Pesa Deposit":
                    _operatorImage.setImageResource(R.drawable.m_pesa_logo);
                    break;
                case "ZUKUPHONE":
                    _operatorImage.setImageResource(R.drawable.zuku);
                    break;
                case "Airtel Deposit":
                    _operatorImage.setImageResource(R.drawable.airtel_money_logo);
                    break;
                case "Dish TV":
                    _operatorImage.setImageResource(R.drawable.dishtv);
                    break;
                case "TATA SKY DTH":
                    _operatorImage.setImageResource(R.drawable.tatasky);
                    break;
                case "TATA CDMA":
                    _operatorImage.setImageResource(R.drawable.tatacdma);
                    break;
                case "Videocon DTH":
                    _operatorImage.setImageResource(R.drawable.videocondth);
                    break;
                case "Reliance GSM":
                    _operatorImage.setImageResource(R.drawable.reliance);
                    break;
                case "Reliance-GSM":
                    _operatorImage.setImageResource(R.drawable.reliance);
                    break;
                case "IDEA Postpaid":
                    _operatorImage.setImageResource(R.drawable.idea);
                    break;
                case "MTS MBlaze":
                    _operatorImage.setImageResource(R.drawable.mts);
                    break;
                case "TATA DOCOMO":
                    _operatorImage.setImageResource(R.drawable.tatadocomo);

                    break;
                case "YU":
                    _operatorImage.setImageResource(R.drawable.yu);
                    break;
                case "MTS":
                    _operatorImage.setImageResource(R.drawable.mts);
                    break;
                case "BSNL":
                    _operatorImage.setImageResource(R.drawable.bsnl);
                    break;
                case "DSTV":
                    _operatorImage.setImageResource(R.drawable.dstv);
                    break;
                case "GOTV":
                    _operatorImage.setImageResource(R.drawable.gotv);
                    break;
                case "IDEA":
                    _operatorImage.setImageResource(R.drawable.idea);
                    break;
                case "MTNL":
                    _operatorImage.setImageResource(R.drawable.mtnl);
                    break;
                case "Tata Docomo GSM 3G":
                    _operatorImage.setImageResource(R.drawable.tatadocomo);
                    break;
                case "M-Pesa Withdraw":
                    _operatorImage.setImageResource(R.drawable.m_pesa_logo);
                    break;
                case "KPLC Postpaid":
                    _operatorImage.setImageResource(R.drawable.kplc);
                    break;
                case "Reliance Netconnect":
                    _operatorImage.setImageResource(R.drawable.reliance_netconnect);
                    break;
                case "Reliance CDMA Postpaid":
                    _operatorImage.setImageResource(R.drawable.reliance);
                    break;
                case "Videocon":
                    _operatorImage.setImageResource(R.drawable.videocon);
                    break;
                case "Airtel Withdraw":
                    _operatorImage.setImageResource(R.drawable.airtel_money_logo);
                    break;
                case "SAFARICOM":
                    _operatorImage.setImageResource(R.drawable.safaricom);
                    break;
                case "MTS MBrowse":
                    _operatorImage.setImageResource(R.drawable.mts_mbrowse);
                    break;
                case "Reliance CDMA":
                    _operatorImage.setImageResource(R.drawable.reliance);
                    break;
                case "KPLC Prepaid":
                    _operatorImage.setImageResource(R.drawable.kplc);
                    break;
                case "ZUKUSATELLITE":
                    _operatorImage.setImageResource(R.drawable.zuku);
                    break;
                case "Nairobi Water":
                    _operatorImage.setImageResource(R.drawable.small_nairobi_water);
                    break;
                case "(UR)M-Pesa Withdraw":
                    _operatorImage.setImageResource(R.drawable.m_pesa_logo);
                    break;
                case "Reliance BIG TV":
                    _operatorImage.setImageResource(R.drawable.reliancebig);
                    break;
                case "AIRTEL":
                    _operatorImage.setImageResource(R.drawable.small_airtel);
                    break;
                default:
                    break;
            }
            // The status chooses the icon and whether the red reason row is shown. Only the failed
            // and "wait 10 minute" statuses show a reason; any unrecognised status gets the fail
            // icon with no reason.
            if (_status.equals("Transaction Failed")) {

                _statusImage.setImageResource(R.drawable.fail_icon);
                // Every "@" is stripped from the server-supplied reason before display.
                String failReason = _failReason.replace("@", "");
                _payment_fail_id.setVisibility(View.VISIBLE);
                _symbol.setVisibility(View.VISIBLE);
                _error.setVisibility(View.VISIBLE);
                _payment_fail_id.setText(failReason);
                _payment_fail_id.setTextColor(getResources().getColor(R.color.red));
            } else if (_status.equals("Transaction Pending")) {
                _statusImage.setImageResource(R.drawable.pending_icon);
                _payment_fail_id.setVisibility(View.GONE);
                _symbol.setVisibility(View.GONE);
                _error.setVisibility(View.GONE);
            } else if (_status.equals("wait 10 minute")) {
                _statusImage.setImageResource(R.drawable.fail_icon);
                String failReason ="Duplicate request try after 10 minutes.";
                _payment_fail_id.setVisibility(View.VISIBLE);
                _symbol.setVisibility(View.VISIBLE);
                _error.setVisibility(View.VISIBLE);
                _payment_fail_id.setText(failReason);
                _payment_fail_id.setTextColor(getResources().getColor(R.color.red));

            } else if (_status.equals("Transaction Success")) {
                _statusImage.setImageResource(R.drawable.done_icon_bill);
                _payment_fail_id.setVisibility(View.GONE);
                _symbol.setVisibility(View.GONE);
                _error.setVisibility(View.GONE);
            } else {
                _statusImage.setImageResource(R.drawable.fail_icon);
                _payment_fail_id.setVisibility(View.GONE);
                _symbol.setVisibility(View.GONE);
                _error.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Attached after the try/catch, so both buttons still work when JSON parsing stopped
        // early.
        _serviceButton.setOnClickListener(anotherClick);

        print_slip.setOnClickListener(print_slip1);

    }

    /**
     * First step of printing. It checks that the adapter exists and is enabled, then launches the
     * device picker; the rest continues in onActivityResult and mHandler.
     */
    View.OnClickListener print_slip1 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (mBluetoothAdapter == null) {
                Toast.makeText(KenyaTransactionStatusActivity.this,
                        "Bluetooth is not available", Toast.LENGTH_LONG).show();
                return;
            }
            if (!mBluetoothAdapter.isEnabled()) {

                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                // Tears down any current printer link before the picker opens. The connect started
                // in onActivityResult then produces the connected state that triggers a print.
                mService.stop();
                mService.connectionLost();
                Intent serverIntent = new Intent(KenyaTransactionStatusActivity.this,
                        DeviceListActivity.class);
                startActivityForResult(serverIntent,
                        REQUEST_CONNECT_DEVICE);


            }

        }

    };

    /**
     * Set only when the status is "Transaction Failed". It is read only inside the same status
     * branch.
     */
    String _failReason;

    /**
     * Stops the printer link, then returns to KenyaMainActivity. CLEAR_TOP removes activities
     * above an existing instance of that activity, and finish drops this screen.
     */
    View.OnClickListener anotherClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mService.stop();
            mService.connectionLost();
            Intent i = new Intent(
                    KenyaTransactionStatusActivity.this,
                    KenyaMainActivity.class);i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.isEnabled();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mService != null) {
            mService.stop();
        }
    }

    public void Dialog_print() {

        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.till_password_dailog);
        myDialog.setCancelable(true);
        myDialog.setTitle("Enter Till Password");


        EditText till_id = (EditText) myDialog.findViewById(R.id.till_id);

        Button confirm_button = (Button) myDialog
                .findViewById(R.id.till_button_id);
        TextView error_text = (TextView) myDialog.findViewById(R.id.error_text);

        confirm_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DEBUG)
            switch (requestCode) {
                case REQUEST_CONNECT_DEVICE:

                    if (resultCode == Activity.RESULT_OK) {

                        // With RESULT_OK, the picker is expected to return the address under
                        // DeviceListActivity.EXTRA_DEVICE_ADDRESS.
                        String address = data.getExtras().getString(
                                DeviceListActivity.EXTRA_DEVICE_ADDRESS);

                        if (BluetoothAdapter.checkBluetoothAddress(address)) {
                            BluetoothDevice device = mBluetoothAdapter
                                    .getRemoteDevice(address);
                            mService.connect(device);
                        }
                    }
                    break;
            }
    }

    /**
     * Builds the receipt rows and prints them. It returns 0, or -1 when an exception escapes the
     * outer try. LinkedHashMap keeps insertion order, which becomes print order. Keys are
     * case-sensitive, so "vat" and "VAT" are separate rows, and printReceipt upper-cases both
     * labels to "VAT".
     */
    int collect_receipt_data() {

        int return_status = 0;

        try {
            LinkedHashMap<String, String> rcptData = new LinkedHashMap<String, String>();
            rcptData.put("txn id", _refId);
            rcptData.put("date & time", _dateTim);
            rcptData.put("txn status", _status);
            rcptData.put("operator", _operatorName);
            rcptData.put("msisdn", mobileNumber);


            // Uses the same rule as the screen: "1", "0" and "" add no token row.
            String tok = tokenno.trim();

            if ((tok.equals("1"))  || (tok.equals("0"))  || (tok.equals(""))) {

            }else {
                Log.e("TOKEN nO", "========" + tok);
                rcptData.put("token no", tokenno);
            }

            // Raw amount text, for example "1500" becomes "KSH 1500", not the locale-formatted
            // value.
            rcptData.put("amount", "KSH "+_amount);


            // Uses OR, whereas the screen requires both values. For example, service_charge "50"
            // with vat "" prints both rows here, the VAT one blank, while the screen hides them.
            if ((obj.getString("service_charge")!=null && obj.getString("service_charge").length()!=0 && !obj.getString("service_charge").equals("")) || (obj.getString("vat")!=null && obj.getString("vat").length()!=0 && !obj.getString("vat").equals(""))){

                rcptData.put("vat", obj.getString("vat"));
                rcptData.put("service charge", obj.getString("service_charge"));
                // The final OR clause makes any non-empty total qualify, including "0". A
                // non-numeric total throws NumberFormatException before the inner try, so the
                // outer catch returns -1 and nothing is printed.
                if((obj.getString("total_amount")!=null &&obj.getString("total_amount").length()!=0 &&  !obj.getString("total_amount").equals("") && !obj.getString("total_amount").equals("0")) || obj.getString("total_amount").length()!=0){

                    rcptData.put("total Amount", format1.format(Double.parseDouble(obj.getString("total_amount"))));
                }
            }

            // Same condition and fields as the customer rows shown in onCreate.
            if ((_status.equals("Transaction Success")) && (_operatorName.equals("M-Pesa Deposit") || _operatorName.equals("M-Pesa Withdraw"))) {


                rcptData.put("Mpesa customername", obj.getString("txn_username"));
                rcptData.put("Mpesa customerid", obj.getString("txn_customerid"));
                rcptData.put("Mpesa Id", obj.getString("txn_mpesaid"));
            }

            // Has its own try so that a missing key only truncates this block. For example, if
            // forex_charg is absent, the first four of these rows are kept and the finally still
            // prints.
            try{
                if (_operatorName.equals("KPLC Prepaid")) {

                    rcptData.put("a/c of", obj.getString("ac_of"));
                    rcptData.put("VAT", obj.getString("Vat"));
                    rcptData.put("Fuel Index Charge", obj.getString("FIC"));
                    rcptData.put("Inflation Adjustment", obj.getString("Infl_adjust"));
                    rcptData.put("Forex Charge", obj.getString("forex_charg"));
                    rcptData.put("REP Charge", obj.getString("rep_charg"));
                    rcptData.put("Receipt Number", obj.getString("recpt_no"));
                    rcptData.put("Units", obj.getString("units"));

                }

            }catch(Exception e){
                e.printStackTrace();
            }
            finally{

                String outledID= PreferenceConnector.readString(KenyaTransactionStatusActivity.this, "OutletTillcode", "");

                // In a finally, so the receipt prints even when the optional block above failed
                // part-way.
                this.printReceipt(category, rcptData, _refId);

                Log.e("rcp","===" + rcptData.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return_status = -1;
        }

        return return_status;

    }

    /**
     * Writes the receipt in order: init plus logo, category header, separator, outlet and agent
     * lines, the fixed-width table, tax line, barcode of trxnRefId, thank-you line and three line
     * feeds. Each piece is a separate sendDataByte2BT call, so pieces sent while disconnected are
     * silently dropped.
     */
    void printReceipt(String catName, LinkedHashMap<String, String> rcptData, String trxnRefId) {
        Boolean is80mm = true;
        // Passed to POS_PrintBMP as the bitmap print width, together with is80mm for the text
        // calls.
        int nPrintWidth = 576;

        String finalData = "";

        Font setfont = new Font();
        Font setBIGfont = new Font();

        // Small left-aligned font for body lines; setBIGfont below is the larger centred style for
        // headers and separators.
        setfont.setSize(25);
        setfont.setAlign("ALIGN_LEFT");
        setfont.setStrokeWidth(15);
        setfont.settByte(1);
        setfont.setHeader(0.2f);
        setfont.setFoot(0.2f);
        setfont.setLine(0.2f);

        setBIGfont.setSize(35);
        setBIGfont.setAlign("ALIGN_CENTER");
        setBIGfont.setStrokeWidth(20);
        setBIGfont.settByte(1);
        setBIGfont.setHeader(0.2f);
        setBIGfont.setFoot(0.2f);
        setBIGfont.setLine(0.2f);

        Typeface mStrikeThruTextTypeface = Typeface.create(
                Typeface.SANS_SERIF, Typeface.NORMAL);

        Typeface mStrikeThruTextTypeface1 = Typeface.create(
                Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);

        setfont.setTyepface(mStrikeThruTextTypeface);
        setBIGfont.setTyepface(mStrikeThruTextTypeface1);

        byte[] cmd = PrinterCommand.POS_Set_PrtInit();

        byte[] cmd7;
        byte[] txt0 = null;
        int mode = 0;

        // Assumes image_bg holds a BitmapDrawable, which onCreate set from the asset logo.
        Bitmap mBitmap = ((BitmapDrawable)image_bg.getDrawable()).getBitmap();

        if (null != mBitmap) {

            cmd7 = PrintPicture.POS_PrintBMP(mBitmap, nPrintWidth, mode);
            // The init command goes out only together with the logo. With no bitmap, neither is
            // sent.
            sendDataByte2BT(cmd);
            sendDataByte2BT(cmd7);
        }


        TextUtil tu = new TextUtil();

        txt0 = tu.printXtext(setBIGfont, catName + "\n",is80mm);
        sendDataByte2BT(txt0);

        txt0 = tu.printXtext(setBIGfont, "------------------------------",is80mm);
        sendDataByte2BT(txt0);

        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "merchant", 0);

        String tillFName = pref.getString("merchant_firstName", "");
        String tillLName = pref.getString("merchant_lastname", "");
        // The outlet id comes from PreferenceConnector, while the agent names come from the
        // "merchant" preferences file used in onCreate.
        String outledID= PreferenceConnector.readString(KenyaTransactionStatusActivity.this, "OutletTillcode", "");
        String outletID = "OUTLET ID     : "+outledID;
        txt0 = tu.printXtext(setfont, outletID,is80mm);
        sendDataByte2BT(txt0);
        String agentName = "AGENT NAME  : "+tillFName+" "+tillLName;

        txt0 = tu.printXtext(setfont, agentName,is80mm);
        sendDataByte2BT(txt0);

        txt0 = tu.printXtext(setBIGfont, "------------------------------",is80mm);
        sendDataByte2BT(txt0);

        // Each line: 16-char key column, ": ", 25-char value column, newline
        Set<String> keys = rcptData.keySet();
        // For example, key "txn id" and value "abc123" become "TXN ID" padded to 16 columns, then
        // ": ", then "ABC123" padded to 25, then a newline: 44 chars. Longer text is cut, so
        // "inflation adjustment" prints as "INFLATION ADJUST".
        for (String key : keys) {
            char[] dataForPrint = new char[44];

            // Locale.ENGLISH keeps upper-casing independent of the device locale, which matters
            // for letters such as i in a Turkish locale.
            String value = rcptData.get(key).toUpperCase(Locale.ENGLISH);

            char[] valueArr = value.toCharArray();
            char[] keyArr = key.toUpperCase(Locale.ENGLISH).toCharArray();

            for (int j = 0; j <= 15; j++) {
                if (keyArr.length > j)
                    dataForPrint[j] = keyArr[j];
                else
                    dataForPrint[j] = 0x20;
            }

            dataForPrint[16] = ':';
            dataForPrint[17] = 0x20;

            for (int j = 0; j < 25; j++) {
                if (valueArr.length > j)
                    dataForPrint[j + 18] = (char) valueArr[j];
                else
                    dataForPrint[j + 18] = 0x20;
            }

            dataForPrint[43] = '\n';


            String finalData1 = new String(dataForPrint);
            Log.e("data Printed = ", "==========" + finalData1 + "====");
            finalData = finalData + finalData1;
        }

        byte[][] allbuf = null;
        try {
            // The whole table is encoded in GBK and sent as one write, rather than one write per
            // row.
            allbuf = new byte[][]{finalData.getBytes("GBK")};
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        txt0 = Other.byteArraysToBytes(allbuf);
        sendDataByte2BT(txt0);

        txt0 = tu.printXtext(setBIGfont, "------------------------------",is80mm);
        sendDataByte2BT(txt0);

        txt0 = tu.printXtext(setfont, "I-Tax Number   : P000000000A",is80mm);
        sendDataByte2BT(txt0);

        // The barcode encodes the transaction reference, so an empty _refId still reaches this
        // call; the numeric arguments are passed through to the printer SDK.
        cmd7 = PrinterCommand.getCodeBarCommand(trxnRefId, 72, 3, 65, 0, 2);
        sendDataByte2BT(cmd7);
        sendDataByte2BT(Command.LF);

        txt0 = tu.printXtext(setBIGfont, "Thank You. Keep this receipt.",is80mm);
        sendDataByte2BT(txt0);

        sendDataByte2BT(Command.LF);
        sendDataByte2BT(Command.LF);
        sendDataByte2BT(Command.LF);
    }

    /**
     * The single gate for all printer output. Bytes are written only while the service reports
     * state 3; otherwise they are discarded with no error or retry.
     */
    public void sendDataByte2BT(byte[] byteArray) {
        // 3 = connected
        if (mService.getState() == 3) {
            mService.write(byteArray);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. The rest stops the printer link and
        // restarts the main screen.
        super.onBackPressed();
        mService.stop();
        mService.connectionLost();

        Intent i = new Intent(
                KenyaTransactionStatusActivity.this,
                KenyaMainActivity.class);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This second setFlags replaces the flags set just above, so the effective flags are
        // NEW_TASK | CLEAR_TASK, which starts the main screen in a cleared task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();



    }

    private ProgressDialog dialog;
    public void showProgressBar(){
        dialog = ProgressDialog.show(KenyaTransactionStatusActivity.this, "", "");
        dialog.setContentView(R.layout.progrss);
        dialog.setCancelable(false);
        if ((dialog != null) && !dialog.isShowing()) {
            dialog.show();
        }
    }


    private  Handler handler = new Handler();
    /**
     * Loads an asset as a Bitmap. It returns null when the file cannot be opened or BitmapFactory
     * cannot decode it, and onCreate only applies a non-null result.
     */
    private Bitmap getImageFromAssetsFile(String fileName)
    {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }

}
