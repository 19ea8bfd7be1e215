/*
 * Shows the outcome of one recharge or bill payment, passed as JSON in the "transactionStatus"
 * extra, and can print it as a receipt on a Bluetooth printer. onCreate parses the JSON into
 * string fields, fills the views and picks the operator and status icons. Printing runs through
 * callbacks in order: the print button requests Bluetooth or opens DeviceListActivity,
 * onActivityResult connects mService to the chosen address, and mHandler, on the connected state,
 * calls collect_receipt_data, which builds rows for printReceipt. Every printed chunk passes
 * through sendDataByte2BT, which writes only while the service is connected.
 */
package com.norlato.merchant;

import android.app.Activity;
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

public class TransactionStatusActivity extends Activity {
	String _status;
	String _refId;
	String _dateTim;
	String _amount;
	String _operatorName;
	String mobileNumber;
	String category;
	TextView till_name;
	TextView _statusMessage;
	TextView _customerNumber;
	TextView _customerAmount;
	ImageView _operatorImage;
	TextView _transactionId;
	TextView _dateTime;
	Button _serviceButton;
	ImageView _statusImage;
	TextView _payment_fail_id;
	TextView token_id_tv;
	TextView _error;
	LinearLayout token_layout;
	String _failReason;
	TextView _symbol;
	String tokenno;
	private static final int REQUEST_CHOSE_BMP = 3;
	private static final int REQUEST_CAMER = 4;
	ImageView image_bg;
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	// Message types sent from the BluetoothService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_CONNECTION_LOST = 6;
	public static final int MESSAGE_UNABLE_CONNECT = 7;

	// Key names received from the BluetoothService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	private static final boolean DEBUG = true;
	private ProgressDialog dialog;
	private BluetoothAdapter mBluetoothAdapter = null;
	Button print_slip;
	/**
	 * Member object for the services
	 */
	private BluetoothService mService = null;

	NumberFormat format1 = NumberFormat.getCurrencyInstance(new Locale("en",
			"in"));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_status);
		// getDefaultAdapter returns null on devices without Bluetooth. mBluetoothAdapter then
		// stays null, and the print button checks it again before any Bluetooth call.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();
		}
		print_slip = (Button) findViewById(R.id.print_slip);
		till_name = (TextView) findViewById(R.id.till_name_id);
		_statusMessage = (TextView) findViewById(R.id.payment_status_id);
		_customerNumber = (TextView) findViewById(R.id.operator_number_id);
		_customerAmount = (TextView) findViewById(R.id.order_amount2_id);
		_operatorImage = (ImageView) findViewById(R.id.operator_name_id);
		_transactionId = (TextView) findViewById(R.id.order_number2_id);
		_dateTime = (TextView) findViewById(R.id.date_time_1_tv);
		_serviceButton = (Button) findViewById(R.id.do_another_recharge_id);
		_statusImage = (ImageView) findViewById(R.id.status_image_id);
		_payment_fail_id = (TextView) findViewById(R.id.payment_fail_id);
		_error = (TextView) findViewById(R.id.transaction_failed_reason_tv);
		_symbol = (TextView) findViewById(R.id.symbol6);
		token_layout = (LinearLayout) findViewById(R.id.token_layout);
		token_layout.setVisibility(View.GONE);
		token_id_tv = (TextView) findViewById(R.id.token_id_tv);

		// mHandler is handed to the service so its events reach handleMessage on the main thread.
		// The service is created even when no adapter exists.
		mService = new BluetoothService(this, mHandler);

		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("merchant", 0); // 0 - for private
		till_name.setText(pref.getString("merchant_firstName", "") + " "
				+ pref.getString("merchant_lastname", ""));

		String jsonString = getIntent().getStringExtra("transactionStatus");

		image_bg = (ImageView) findViewById(R.id.image_bg);

		// The logo is decoded from assets and shown in image_bg. printReceipt later reads the
		// bitmap back from this view, so the printed logo depends on this load succeeding.
		Bitmap bm_for_BP = getImageFromAssetsFile("up_logo_white_bg.bmp");
		if (bm_for_BP != null) {
			image_bg.setImageBitmap(bm_for_BP);
		}

		try {
			// Each getString throws JSONException when its key is missing, which skips every later
			// step in this block, including the status icon. The click listeners are still
			// attached after the catch.
			JSONObject obj = new JSONObject(jsonString);
			_status = obj.getString("txnStatus");
			_refId = obj.getString("txnId");
			_amount = obj.getString("txnAmount");
			_dateTim = obj.getString("txnDate");
			_operatorName = obj.getString("txnOperator");
			mobileNumber = obj.getString("txnMob");
			category = obj.getString("category");

			// A duplicate request reports "wait 10 minute" and is handled like a failure below, so
			// both statuses need txnFailReason to be present.
			if (_status.equals("Transaction Failed") || _status.equals("wait 10 minute")) {
				// The fail reason is read only for failed and duplicate requests, and only the failed branch
				// below uses it.
				_failReason = obj.getString("txnFailReason");
			}

			System.out.println("_status= " + _status);
			System.out.println("_refId== " + _refId);
			System.out.println("_amount= " + _amount);
			System.out.println("_dateTim= " + _dateTim);
			System.out.println("_operatorName= " + _operatorName);
			System.out.println("mobileNumber= " + mobileNumber);

			_statusMessage.setText(_status);
			_customerNumber.setText(mobileNumber);
			_customerAmount .setText(_amount);
			_transactionId.setText(_refId);
			_dateTime.setText(_dateTim);

			// Names are matched exactly and case-sensitively. Several operator names share one
			// drawable, and an unknown name leaves the ImageView as the layout set it.
			switch (_operatorName) {
			case ("Airtel Postpaid"):
				_operatorImage.setImageResource(R.drawable.airtel);
				break;
			case ("BSNL"):
				_operatorImage.setImageResource(R.drawable.bsnl);
				break;
			case ("Dish TV"):
				_operatorImage.setImageResource(R.drawable.dishtv);
				break;
			case ("MTNL"):
				_operatorImage.setImageResource(R.drawable.mtnl);
				break;
			case ("MTS"):
				_operatorImage.setImageResource(R.drawable.mts);
				break;
			case ("Reliance-GSM"):
				_operatorImage.setImageResource(R.drawable.reliance);
				break;
			case ("SUN TV"):
				_operatorImage.setImageResource(R.drawable.suntv);
				break;
			case ("TATA DOCOMO"):
				_operatorImage.setImageResource(R.drawable.tatadocomo);
				break;
			case ("Tata Docomo GSM 3G"):
				_operatorImage.setImageResource(R.drawable.tatadocomo);
				break;
			case ("TATA SKY DTH"):
				_operatorImage.setImageResource(R.drawable.tatasky);
				break;
			case ("UNINOR"):
				_operatorImage.setImageResource(R.drawable.uninor);
				break;
			case ("Vodafone"):
				_operatorImage.setImageResource(R.drawable.vodafone);
				break;
			case ("Vodafone Postpaid"):
				_operatorImage.setImageResource(R.drawable.vodafone);
				break;
			case ("Videocon DTH"):
				_operatorImage.setImageResource(R.drawable.videocondth);
				break;
			case ("IDEA Postpaid"):
				_operatorImage.setImageResource(R.drawable.idea);
				break;
			case ("IDEA"):
				_operatorImage.setImageResource(R.drawable.idea);
				break;
			case ("Reliance BIG TV"):
				_operatorImage.setImageResource(R.drawable.reliancebig);
				break;
			case ("Videocon"):
				_operatorImage.setImageResource(R.drawable.videocon);
				break;
			case ("Reliance CDMA"):
				_operatorImage.setImageResource(R.drawable.reliance);
				break;
			case ("Reliance CDMA Postpaid"):
				_operatorImage.setImageResource(R.drawable.reliance);
				break;
			case ("Reliance GSM"):
				_operatorImage.setImageResource(R.drawable.reliance);
				break;
			case ("Reliance Netconnect"):
				_operatorImage.setImageResource(R.drawable.reliance_netconnect);
				break;
			case ("Reliance GSM Postpaid"):
				_operatorImage.setImageResource(R.drawable.reliance);
				break;
			case ("Tata Photon Plus"):
				_operatorImage.setImageResource(R.drawable.taat_photon_plus);
				break;
			case ("TATA CDMA"):
				_operatorImage.setImageResource(R.drawable.tatacdma);
				break;
			case ("Tata Photon Whiz"):
				_operatorImage.setImageResource(R.drawable.taat_photon_whiz);
				break;
			case ("MTS MBrowse"):
				_operatorImage.setImageResource(R.drawable.mts_mbrowse);
				break;
			case ("MTS MBlaze"):
				_operatorImage.setImageResource(R.drawable.mts);
				break;
			case ("Bus Ticket"):
				_operatorImage.setImageResource(R.drawable.bus_icon);
				break;
			default:
				break;
			}

			// Any status other than failed, a duplicate ("wait 10 minute") or pending is shown as done.
			if (_status.equals("Transaction Failed") || _status.equals("wait 10 minute")) {
				_statusImage.setImageResource(R.drawable.fail_icon);
				// Every "@" is removed before display; for example, "Low@balance" is shown as
				// "Lowbalance".
				String failReason=_failReason.replace("@", "");
				_payment_fail_id.setVisibility(View.VISIBLE);
				_symbol.setVisibility(View.VISIBLE);
				_error.setVisibility(View.VISIBLE);
				_payment_fail_id.setText(failReason);
			} else if (_status.equals("Transaction Pending")) {
				_statusImage.setImageResource(R.drawable.pending_icon);
				_payment_fail_id.setVisibility(View.GONE);
				_symbol.setVisibility(View.GONE);
				_error.setVisibility(View.GONE);

			} else {
				_statusImage.setImageResource(R.drawable.done_icon_bill);
				_payment_fail_id.setVisibility(View.GONE);
				_symbol.setVisibility(View.GONE);
				_error.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		_serviceButton.setOnClickListener(anotherClick);
		print_slip.setOnClickListener(print_slip1);
	}

	View.OnClickListener print_slip1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mBluetoothAdapter == null) {
				Toast.makeText(TransactionStatusActivity.this,
						"Bluetooth is not available", Toast.LENGTH_LONG).show();
				return;
			}
			// When Bluetooth is off, the system enable dialog is shown. onActivityResult does
			// nothing for REQUEST_ENABLE_BT, so the merchant must tap print again once Bluetooth
			// is on.
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

			} else {
				// Any existing printer session is stopped before a device is picked, so each print
				// goes through a new connect from onActivityResult.
				mService.stop();
				mService.connectionLost();

				Intent serverIntent = new Intent(TransactionStatusActivity.this,
						DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
			}
		}
	};

	View.OnClickListener anotherClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The Bluetooth session is shut down before returning to MainActivity, which is
			// brought to the top of a new task while this screen finishes.
			mService.stop();
			mService.connectionLost();
			Intent intent = new Intent(TransactionStatusActivity.this,
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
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

	// The Handler that gets information back from the BluetoothService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				switch (msg.arg1) {
				// Each time the service reports the connected state, the whole receipt is built
				// and printed. Other state values are ignored.
				case BluetoothService.STATE_CONNECTED:
					Toast.makeText(TransactionStatusActivity.this,
							"Connect to printer.....", Toast.LENGTH_LONG)
							.show();

					collect_receipt_data();

					break;

				default:
					break;
				}
				break;
			case MESSAGE_WRITE:

				break;
			case MESSAGE_READ:

				break;
			case MESSAGE_DEVICE_NAME:
				Toast.makeText(getApplicationContext(), "Connected to device",
						Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(),
						msg.getData().getString(TOAST), Toast.LENGTH_LONG)
						.show();
				break;
			case MESSAGE_CONNECTION_LOST: // bluetooth connection lost
				Toast.makeText(getApplicationContext(),
						"Device connection was lost", Toast.LENGTH_LONG).show();
				break;
			case MESSAGE_UNABLE_CONNECT: // unable to connect
				Toast.makeText(getApplicationContext(),
						"Unable to connect device", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// Get the BLuetoothDevice object
				if (BluetoothAdapter.checkBluetoothAddress(address)) {
					// checkBluetoothAddress rejects malformed addresses, which are then skipped
					// without a message. A cancelled picker also does nothing. The connect result
					// arrives later in mHandler.
					BluetoothDevice device = mBluetoothAdapter
							.getRemoteDevice(address);
					// Attempt to connect to the device
					mService.connect(device);

				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service is stopped here even when no print was attempted.
		if (mService != null) {
			mService.stop();
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(TransactionStatusActivity.this,
				MainActivity.class);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setFlags overwrites rather than adds, so only this call's NEW_TASK | CLEAR_TASK takes
		// effect and the task is cleared before MainActivity starts.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	int collect_receipt_data() {
		// Returns 0 once printReceipt returns. It returns -1 if any exception is thrown while
		// building or printing, for example a null field left by a failed JSON parse reaching
		// toUpperCase.
		int status = -1;

		try {
			// LinkedHashMap keeps insertion order, so rows print in the order they are put here.
			// The amount gets an "RS " prefix, so "150" prints as "RS 150".
			LinkedHashMap<String, String> rcptData = new LinkedHashMap<String, String>();
			rcptData.put("txn id", _refId);
			rcptData.put("date & time", _dateTim);
			rcptData.put("txn status", _status);
			rcptData.put("operator", _operatorName);
			rcptData.put("msisdn", mobileNumber);
			rcptData.put("amount", "RS " + _amount);
			Log.e("rcp", "===" + rcptData.toString());
			PreferenceConnector.readString(
					TransactionStatusActivity.this, "OutletTillcode", "");
			Log.e("ID", "========" + category);
			printReceipt(category, rcptData, _refId);

			status = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Sends the receipt as a sequence of printer byte chunks: optional logo, category title,
	 * outlet and agent lines from preferences, the fixed-width key/value rows, a barcode of
	 * trxnRefId, and a closing message followed by line feeds. Each chunk goes through
	 * sendDataByte2BT, so chunks sent while not connected are dropped.
	 */
	void printReceipt(String catName,
			LinkedHashMap<String, String> rcptData, String trxnRefId) {
		Boolean is80mm = true;
		byte[] line;
		// smallFont is left-aligned for the outlet and agent lines, and bigFont is centred for the
		// title, separators and closing message. Both are passed to printXtext together with
		// is80mm.
		Font smallFont = new Font();
		smallFont.setSize(25);
		smallFont.setAlign("ALIGN_LEFT");
		smallFont.setStrokeWidth(15);
		smallFont.settByte(1);
		smallFont.setHeader(0.2f);
		smallFont.setFoot(0.2f);
		smallFont.setLine(0.2f);

		Font bigFont = new Font();
		bigFont.setSize(35);
		bigFont.setAlign("ALIGN_CENTER");
		bigFont.setStrokeWidth(20);
		bigFont.settByte(1);
		bigFont.setHeader(0.2f);
		bigFont.setFoot(0.2f);
		bigFont.setLine(0.2f);
		Typeface typeface_for_smallFont = Typeface.create(Typeface.SANS_SERIF,
				Typeface.NORMAL);
		Typeface typeface_for_bigFont = Typeface.create(Typeface.DEFAULT_BOLD,
				Typeface.BOLD_ITALIC);
		smallFont.setTyepface(typeface_for_smallFont);
		bigFont.setTyepface(typeface_for_bigFont);

		byte[] buffer = PrinterCommand.POS_Set_PrtInit();
		int nMode = 0;
		int nPaperWidth = 576;
		Bitmap mBitmap = ((BitmapDrawable) image_bg.getDrawable()).getBitmap();

		// The init command is sent only together with the logo. When the view has no bitmap, the
		// text is sent without it.
		if (mBitmap != null) {
			byte[] data = PrintPicture.POS_PrintBMP(mBitmap, nPaperWidth,
					nMode);
			sendDataByte2BT(buffer);
			sendDataByte2BT(data);

		}
		TextUtil tu = new TextUtil();
		line = tu.printXtext(bigFont, catName + "\n", is80mm);
		sendDataByte2BT(line);
		line = tu.printXtext(bigFont, "------------------------------", is80mm);
		sendDataByte2BT(line);

		SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("merchant", 0); // 0 - for private
		String mFName = pref.getString("merchant_firstName", "");
		String mLName = pref.getString("merchant_lastname", "");

		String oitlet_Id = "OUTLET ID     : "
				+ PreferenceConnector.readString(
						TransactionStatusActivity.this, "OutletTillcode", "");
		line = tu.printXtext(smallFont, oitlet_Id, is80mm);
		sendDataByte2BT(line);
		String agentName = "AGENT NAME  : " + mFName + " " + mLName;
		line = tu.printXtext(smallFont, agentName, is80mm);
		sendDataByte2BT(line);

		line = tu.printXtext(bigFont, "------------------------------", is80mm);
		sendDataByte2BT(line);

		// print data here: each row is a 16-char key, ": " and a 25-char value
		Set<String> keys = rcptData.keySet();
		String finalData = "";
		for (String key : keys) {
			// For key "txn id" and value "RS 150": val[0..15] holds "TXN ID" plus ten spaces,
			// val[16..17] holds ": ", val[18..42] holds "RS 150" plus nineteen spaces, and val[43]
			// holds the newline. Keys longer than 16 characters and values longer than 25 are cut
			// off.
			char[] val = new char[44];
			String data = rcptData.get(key).toUpperCase(Locale.ENGLISH);
			char[] datatoPrint = data.toCharArray();
			char[] thiskey = key.toUpperCase(Locale.ENGLISH).toCharArray();

			for (int i = 0; i <= 15; i++) {
				if (thiskey.length > i) {
					val[i] = thiskey[i];
				} else {
					val[i] = ' ';
				}
			}

			val[16] = ':';
			val[17] = ' ';
			for (int i = 0; i < 25; i++) {
				if (datatoPrint.length > i) {
					val[18 + i] = datatoPrint[i];
				} else {
					val[18 + i] = ' ';
				}
			}
			val[43] = '\n';

			String opString = new String(val);
			Log.e("data Printed = ", "==========" + opString
					+ "====");
			// All rows are joined into one string so they are encoded and sent in a single write.
			finalData = finalData.concat(opString);
		}

		byte[][] allbuf = null;
		try {
			// Unlike the title lines, the rows are not passed through printXtext with a Font. They
			// are sent as plain GBK-encoded text.
			allbuf = new byte[][] { finalData.getBytes("GBK") };

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		line = Other.byteArraysToBytes(allbuf);
		sendDataByte2BT(line);

		line = tu.printXtext(bigFont, "------------------------------", is80mm);
		sendDataByte2BT(line);

		// trxnRefId is the same _refId shown on screen and printed in the txn id row, so the
		// barcode matches that value.
		byte[] codebar = PrinterCommand.getCodeBarCommand(trxnRefId, 72, 3, 65,
				0, 2);
		sendDataByte2BT(codebar);
		byte[] LF = Command.LF;
		sendDataByte2BT(LF);

		line = tu.printXtext(bigFont, "Thank You" + ". "
				+ "Keep this receipt.", is80mm);
		sendDataByte2BT(line);
		LF = Command.LF;
		// Extra line feeds are sent after the closing message so the paper advances past it.
		sendDataByte2BT(LF);
		sendDataByte2BT(LF);
		sendDataByte2BT(LF);
	}

	/********************************* Send data functions *******************************/
	public void sendDataByte2BT(final byte[] data) {

		// state 3: connected
		if (mService.getState() == 3) {
			// Bytes are written only while the service reports connected. In any other state they
			// are dropped with no error and no retry.
			mService.write(data);
		}

	}

	/*************************** progress bar *************************************/
	private Handler handler = new Handler();

	@SuppressWarnings("deprecation")
	public void showProgressBar() {
		// The dialog starts with an empty title and message, is then given the progrss layout, and
		// cannot be cancelled with back.
		dialog = ProgressDialog.show(TransactionStatusActivity.this, "", "");
		dialog.setContentView(R.layout.progrss);
		dialog.setCancelable(false);
		Runnable r = new Runnable() {

			@Override
			public void run() {
				if (dialog != null) {
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}

			}
		};
		// With zero delay, the runnable runs on the next pass of the main loop and shows the
		// dialog only if it is not already visible.
		handler.postDelayed(r, 0);
	}

	/**
	 * Returns null when the asset cannot be opened or decoded. The caller checks for null before
	 * setting the image.
	 */
	private Bitmap getImageFromAssetsFile(String FileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(FileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}
}
