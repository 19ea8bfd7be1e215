/*
 * Serves as the base activity for the merchant screens. It provides a progress dialog, a top
 * Snackbar, a custom action bar showing the till float from the "merchant" preferences, fragment
 * replacement into content_frame, message dialogs and a connectivity check. onActivityResult also
 * completes two flows. The first picks, photographs or crops a bank receipt image; static request
 * flags in BuyFloatFragment steer it, and the result is kept in the static imgPath and fileName.
 * The second is a PayU card payment: its JSON result becomes a status record saved under
 * Float_StatusResponse. reportPayuResult then sends it through Webservice_AfterPayu, which opens
 * FloatDebitcardTransaction whether the post succeeds or fails.
 */
package com.norlato.merchant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.payu.sdk.PayU;
import com.norlato.merchant.busticket.BusSearchFragment;
import com.norlato.merchant.busticket.DatabaseControllerBus;
import com.norlato.merchant.fragment.BuyFloatFragment;
import com.norlato.merchant.util.Constant;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.UrlPatternSetting;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class BaseFragmentActivity extends ActionBarActivity {
	/**
	 * Only the dialog from the latest showProgressBar call is kept, so dismissProgressBar closes
	 * that one alone.
	 */
	public  ProgressDialog dialog ;

	ActionBar actionBar;
	public int lastPosition = 0;
	private Handler handler = new Handler();
	/**
	 * Static path and bare file name of the last receipt image set in onActivityResult; both are
	 * reset to empty when reading a gallery pick fails.
	 */
	public static String imgPath = "";
	public static String fileName = "";
	Context applicationContext = null;
	/**
	 * Set in onCreate; actionBarUpdate opens preferences and starts MainActivity through it, so
	 * that method must run after onCreate.
	 */
	BaseFragmentActivity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.applicationContext = this.getApplicationContext();
		this.activity = this;
	}

	public void showProgressBar() {
		// show already displays the dialog. setContentView then swaps in the progrss layout, and
		// the posted runnable shows the dialog again only if it is not showing.
		dialog = ProgressDialog.show(BaseFragmentActivity.this, "", "");
		dialog.setContentView(R.layout.progrss);
		dialog.setCancelable(false);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		}, 0);
	}

	protected void SnackbarAlert1(Context ctx, CoordinatorLayout cordinate, String msg, int timelimit) {
		Snackbar snackbar = Snackbar.make(cordinate, msg, timelimit);
		View sbView = snackbar.getView();
		// The cast holds only while the Snackbar's view sits in a CoordinatorLayout; gravity TOP
		// then moves the bar from the bottom to the top of that layout.
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
		params.gravity = Gravity.TOP;
		sbView.setLayoutParams(params);
		sbView.setBackgroundColor(Color.parseColor("#203090"));
		TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		snackbar.show();


	}

	public void dismissProgressBar() {
		// Posted to the UI thread so it can be called from any thread, and it does nothing when no
		// dialog is showing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	protected void actionBarUpdate() {

		actionBar= getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setTitle("sdffsfsf");
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar. setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		Drawable actionBar_bg = getResources().getDrawable(R.drawable.header_banner);
		actionBar.setBackgroundDrawable(actionBar_bg);

		actionBar.setDisplayShowCustomEnabled(true);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		View v = getLayoutInflater().inflate(R.layout.custom_layout_profile, null);
		ImageView home_btn_action=(ImageView)v.findViewById(R.id.home_btn);// home btn click

		SharedPreferences pref = activity.getSharedPreferences("merchant", Context.MODE_PRIVATE); 
		// With the empty default the label reads "Float" and "Rs " with no amount until till_float
		// is stored.
		String tillAmoumt =  pref.getString("till_float", ""); 
		TextView  till_amount = (TextView)v.findViewById(R.id.till_amount);

		home_btn_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					Intent intent=new Intent(activity,MainActivity.class);
					// CLEAR_TOP reuses a MainActivity already in the stack and removes the
					// activities above it; finish also closes this one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();

			}
		});

		till_amount.setText("Float\nRs "+tillAmoumt);
		till_amount.setTypeface(Typeface.DEFAULT_BOLD);
		till_amount.setTextColor(Color.parseColor("#ffffff"));
		actionBar.setCustomView(v, layoutParams);
	}

	public void doFragementTransaction(Fragment fragment){
		// A null fragment is ignored; addToBackStack lets Back bring back the fragment being
		// replaced.
		if(fragment != null){
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.content_frame, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}
	}
	public   void showAlertDialogBus(final Context ctx) {

		// Built on the UI thread, so callers on other threads can use it; any exception while
		// building the dialog is only printed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					Dialog dialog = new Dialog(ctx);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.alert_dialog);
					dialog.setCancelable(false);
					dialog.show();

					TextView cancelbtn =(TextView)dialog.findViewById(R.id.cancel_btn);
					TextView message_txt = (TextView)dialog.findViewById(R.id.message_txt);
					message_txt.setText("Something went wrong at operater end, Please select another bus");
					TextView title_txt = (TextView)dialog.findViewById(R.id.title_txt);
					title_txt.setText("Opps !");
					final TextView view = (TextView)dialog.findViewById(R.id.cancel_btn);
					cancelbtn.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// Cancel deletes all stored bus data, starts BusSearchFragment with
							// serviceName "cancle" and closes this activity.
							DatabaseControllerBus db = new DatabaseControllerBus(ctx);
							db.deleteAllData();
							Intent intent=new Intent(ctx,BusSearchFragment.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("serviceName", "cancle");
							startActivity(intent);
							finish();
						}
					});

				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	public  void ShowAlertDynamicMsg(Context ctx,String message) {
		// Unlike showAlertDialogBus, this builds the dialog on the calling thread, so it must be
		// called on the UI thread; its only button dismisses it.
		final Dialog dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertdailog_umoja);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setCancelable(false);
		dialog.show();
		TextView message_txt = (TextView)dialog.findViewById(R.id.message_txt);
		message_txt.setText(message);
		TextView title_txt = (TextView)dialog.findViewById(R.id.title_txt);
		title_txt.setText("Message");
		TextView cancelbtn =(TextView)dialog.findViewById(R.id.cancel_btn);cancelbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; no active network
		// gives null and so false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	protected void onResume() {
		System.out.println("In Base Frame Activity");
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Branches are chosen by static flags in BuyFloatFragment rather than by requestCode,
		// except for the PayU branch. The order matters: while RESULT_LOAD_IMG is 1, every result,
		// a PayU one included, goes to the gallery branch.
		if(BuyFloatFragment.RESULT_LOAD_IMG == 1){

			if (data != null) {
				// Get the Image from data

				try{

					// The file path comes from the MediaStore DATA column of the picked Uri;
					// fileName is the last path segment, so /sdcard/DCIM/receipt.jpg gives
					// receipt.jpg.
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					//Cursor
					Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
					try {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					imgPath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}

					BuyFloatFragment.bankReceiptIV.setImageBitmap(BitmapFactory.decodeFile(imgPath));
					String[] pathName = imgPath.split("/");
					fileName = pathName[pathName.length-1];

				}catch(Exception e){
					// Any failure here, such as a Uri without that column, clears both values so
					// no earlier image is kept.
					e.printStackTrace();
					imgPath = "";
					fileName = "";
				}
			}
		}else if(BuyFloatFragment.CAMERA_REQUEST == 2){

			// Looks for the camera's output file by name in the root of external storage. If it is
			// missing, f stays the directory, isFile is false and the flag is reset without
			// cropping.
			java.io.File f = new java.io.File(android.os.Environment.getExternalStorageDirectory().toString());
			java.io.File[] files = f.listFiles();
			for (java.io.File temp : files != null ? files : new java.io.File[0]) {
				if (temp.getName().equals("Umoja_reciept_IN.jpg")) {
					f = temp;
					break;
				}
			}
			if (f.isFile()) {
				Uri picUri = (Uri.fromFile(f));
				// cropCapturedImage sets CAMERA_REQUESTfinal to 3, so the crop's result reaches
				// the next branch.
				cropCapturedImage(picUri);
			} else {
				BuyFloatFragment.CAMERA_REQUEST = 0;
			}
		}else if(BuyFloatFragment.CAMERA_REQUESTfinal == 3){
			// Reset first so a later result is not routed to this branch again.
			BuyFloatFragment.CAMERA_REQUESTfinal = 0;
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop intent asked for return-data, so the cropped bitmap arrives in the
					// data extra; imgPath and fileName are then set to the camera file in the
					// external storage root.
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						try{
							ByteArrayOutputStream bao = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 100, bao);
							bao.toByteArray();
							BuyFloatFragment.bankReceiptIV.setImageBitmap(photo);
							imgPath =Environment.getExternalStorageDirectory()+"/Umoja_reciept_IN.jpg";
							fileName = "Umoja_reciept_IN.jpg";
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}

		}else if((requestCode & 0xffff) == 100){

			// Masking to the low 16 bits matches code 100 even when a support-library fragment
			// started the payment, because those codes carry the fragment index in the upper bits.
			// A null result makes the JSONObject constructor throw, which leads to the fail record
			// in the catch.
			String result = data != null ? data.getStringExtra("result") : null;
			Log.e("result", ""+result);
			String message= "";
			String txn_status = null;
			String payuId = "";
			String bankRefNum="";
			try {
				JSONObject response_json = new JSONObject(result);
				String errorMsg = response_json.optString("error_Message");
				// "No Error" becomes "Transaction Succesfull"; an empty message is replaced by
				// field6, or by field9 when field6 is empty; any other message is kept.
				if(errorMsg.equals("No Error")){
					errorMsg = "Transaction Succesfull";
				}else if(errorMsg.equals("")){
					message = response_json.getString("field6");
					if(message.equals("")){
						message = response_json.getString("field9");
					}
					errorMsg = message;
				}else{
					errorMsg = response_json.optString("error_Message");
				}
				String bankcode =response_json.optString("bankcode");
				Log.e("Card Type", ""+bankcode);
				String payu_errorMsg = errorMsg;
				// Sent as issueRefNo: a bankcode of DC gives "Card Type DC", and no bankcode gives
				// an empty string.
				if(!bankcode.equals("")){
					payu_errorMsg = "Card Type "+bankcode;
				}else{
					payu_errorMsg = "";
				}

				// When the payment was not cancelled, the same message rules run again, and
				// getString requires error_Message, mihpayid and bank_ref_num; a missing one
				// throws into the catch. A cancelled result sets FAIL but still requires mihpayid
				// and bank_ref_num.
				if (resultCode != RESULT_CANCELED && result != null) {
					JSONObject response_json_last = new JSONObject(result);
					message = response_json_last.getString("error_Message");
					 payuId = response_json_last.getString("mihpayid");
					 bankRefNum  = response_json_last.getString("bank_ref_num");

					if(response_json_last.optString("error_Message").equals("No Error")){
						errorMsg = "Transaction Succesfull";
					}else if(response_json_last.optString("error_Message").equals("")){
						message = response_json_last.getString("field6");
						if(message.equals("")){
							message = response_json_last.getString("field9");
						}
						errorMsg = message;
					}else{
						errorMsg = response_json_last.optString("error_Message");
					}
				}else{
					txn_status = "FAIL";
					 payuId = response_json.getString("mihpayid");
					 bankRefNum  = response_json.getString("bank_ref_num");
				}

				// -1 is RESULT_OK. It saves a SUCCESS record with the amount from
				// User_Amount_Show, the minute-precision current time, the till code and
				// Constant.txRef.
				if (resultCode == -1) {
					Log.e("payu response:OK", "RESULT_OK");

					Log.e("payu response:CANCELED", "RESULT_CANCELED");

					JSONObject json =new JSONObject();


					String amount = PreferenceConnector.readString(BaseFragmentActivity.this, "User_Amount_Show", "");
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
					String formatteddate = df.format(c.getTime());
					SharedPreferences pref = getSharedPreferences("merchant", Context.MODE_PRIVATE); 
					String till_code = pref.getString("till_code", "0");


					json.put("rAmount", amount);
					json.put("operatorName", "Debit Card");
					json.put("status", "SUCCESS");
					json.put("consumerNo", till_code);
					json.put("tillAvalBal", "");
					json.put("status_date", formatteddate);
					json.put("cTrnxnRefId",Constant.txRef);
					json.put("serviceName","Online Float");
					json.put("Message",errorMsg);
					PreferenceConnector.writeString(BaseFragmentActivity.this, "Float_StatusResponse", ""+json);
					PayU.issuingBankDownBin = null;
					txn_status = "SUCCESS";
				}
				// 0 is RESULT_CANCELED. It saves a FAIL record but reads the amount from
				// TXN_Amount. Any other result code writes no record and leaves txn_status as set
				// above, which is null when the payment was not cancelled.
				if (resultCode == 0) {
					Log.e("payu response:CANCELED", "RESULT_CANCELED");

					JSONObject json =new JSONObject();



					String amount = PreferenceConnector.readString(BaseFragmentActivity.this, "TXN_Amount", "0");
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
					String formatteddate = df.format(c.getTime());
					SharedPreferences pref = getSharedPreferences("merchant", Context.MODE_PRIVATE); 
					String till_code = pref.getString("till_code", "0");




					json.put("rAmount", amount);
					json.put("operatorName", "Debit Card");
					json.put("status", "FAIL");
					json.put("consumerNo", till_code);
					json.put("tillAvalBal", "");
					json.put("status_date", formatteddate);
					json.put("cTrnxnRefId",Constant.txRef);
					json.put("serviceName","Online Float");
					json.put("Message",errorMsg);

					PreferenceConnector.writeString(BaseFragmentActivity.this, "Float_StatusResponse", ""+json);
					txn_status = "FAIL";
					PayU.issuingBankDownBin = null;

				}
				// Cleared on every path that reaches here, after which the outcome is reported to
				// the server.
				PayU.issuingBankDownBin = null;
				reportPayuResult(payuId, bankRefNum, txn_status, errorMsg, payu_errorMsg);
			} catch (Exception e) {
				// Any parse or missing-field failure saves a FAIL record with "Transaction
				// Failed". It reports that record with whatever payuId and bankRefNum were read
				// before the error, or empty strings; exceptions in this fallback are ignored.
				Log.e("payu response:CANCELED", "RESULT_CANCELED");
				try {
					JSONObject json =new JSONObject();



					String amount = PreferenceConnector.readString(BaseFragmentActivity.this, "TXN_Amount", "0");
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
					String formatteddate = df.format(c.getTime());
					SharedPreferences pref = getSharedPreferences("merchant", Context.MODE_PRIVATE); 
					String till_code = pref.getString("till_code", "0");




					json.put("rAmount", amount);
					json.put("operatorName", "Debit Card");
					json.put("status", "FAIL");
					json.put("consumerNo", till_code);
					json.put("tillAvalBal", "");
					json.put("status_date", formatteddate);
					json.put("cTrnxnRefId",Constant.txRef);
					json.put("serviceName","Online Float");
					json.put("Message","Transaction Failed");

					PreferenceConnector.writeString(BaseFragmentActivity.this, "Float_StatusResponse", ""+json);
					PayU.issuingBankDownBin = null;

					reportPayuResult(payuId, bankRefNum, "FAIL", "Transaction Failed", "");

				} catch (Exception e2) {
				}

			}

			
		}
	}

	/** Tells the server how the card payment of the online float ended. */
	private void reportPayuResult(String payuId, String bankRefNum, String status, String message, String issueRefNo) {
		// Missing preferences are sent as "0". mobileNumber carries the till code, and
		// Constant.crTxId goes out as both coreTrnsId and trnxId.
		SharedPreferences pref = getSharedPreferences("merchant", Context.MODE_PRIVATE); 
		String till_code = pref.getString("till_code", "0");
		String email = pref.getString("merchant_email", "0");
		String merchant_firstName = pref.getString("merchant_firstName", "0");
		String amount = PreferenceConnector.readString(BaseFragmentActivity.this, "TXN_Amount", "0");
		RequestParams params = new RequestParams();
		params.add("coreTrnsId", Constant.crTxId);
		params.add("pcId", Constant.pcChannelId);
		params.add("pcTrnsRefId",payuId);
		params.add("pgTxNo", bankRefNum);
		params.add("pcTransStatus", status);
		params.add("pcTransMsg", message);
		params.add("issueRefNo", issueRefNo);
		params.add("authIdCode", "");
		params.add("authIdCode", "");
		params.add("coreTrnxRefId", Constant.txRef);
		params.add("trnxId", Constant.crTxId);
		params.add("mobileNumber", till_code);
		params.add("rAmount", amount);
		params.add("optName", "Debit Card");
		// Read when the report is sent; it falls back to an empty string if it was never stored.
		String service_name = PreferenceConnector.readString(BaseFragmentActivity.this, "OFloat_ServiceName", "");
		params.add("serviceName", service_name);
		params.add("countryCode", "UP_IN");
		params.add("custEmail", email);
		params.add("custName", merchant_firstName);
		Webservice_AfterPayu(params);
	}

	/**
	 * Starts the system crop activity on the captured photo with request code 3. The 200x200
	 * output with return-data makes the cropper hand the bitmap back in the data extra, which the
	 * crop branch of onActivityResult reads.
	 */
	public void cropCapturedImage(Uri picUri){
		//call the standard crop action intent (the user device may not support it)
		Intent cropIntent = new Intent("com.android.camera.action.CROP"); 
		//indicate image type and Uri
		cropIntent.setDataAndType(picUri, "image/*");
		//set crop properties
		cropIntent.putExtra("crop", "true");
		//indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 0);
		cropIntent.putExtra("aspectY", 0);
		//indicate output X and Y
		cropIntent.putExtra("outputX", 200);
		cropIntent.putExtra("outputY", 200);
		//retrieve data on return
		cropIntent.putExtra("return-data", true);
		// Clearing the other two flags matters because onActivityResult tests RESULT_LOAD_IMG and
		// CAMERA_REQUEST before CAMERA_REQUESTfinal.
		BuyFloatFragment.RESULT_LOAD_IMG = 0;
		BuyFloatFragment.CAMERA_REQUEST = 0;
		BuyFloatFragment.CAMERA_REQUESTfinal = 3;
		//start the activity - we handle returning in onActivityResult
		startActivityForResult(cropIntent, BuyFloatFragment.CAMERA_REQUESTfinal);
	}

	/**
	 * Posts the payment outcome with an 80-second timeout behind a progress dialog. Both callbacks
	 * dismiss the dialog and open FloatDebitcardTransaction with NEW_TASK and CLEAR_TASK, which
	 * clears the task it starts in.
	 */
	void Webservice_AfterPayu(RequestParams params){
		showProgressBar();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(80000);
		client.post(UrlPatternSetting.at("https://www.merchantservice.example/service/paymentChannelTrns/onlineFloatPaymentDetails"), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.e("response after pay u", ""+content);
				dismissProgressBar();
				Intent intentMain = new Intent(BaseFragmentActivity.this,FloatDebitcardTransaction.class);
				intentMain.addCategory(Intent.CATEGORY_HOME);
				intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intentMain);
				finish();

			}

			// Unlike onSuccess, this path does not call finish itself; NEW_TASK with CLEAR_TASK
			// still clears the task that the new screen starts in.
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content);
				dismissProgressBar();
				Log.e("content", ""+content);

				Intent intentMain = new Intent(BaseFragmentActivity.this,FloatDebitcardTransaction.class);
				intentMain.addCategory(Intent.CATEGORY_HOME);
				intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intentMain);


			}

		});
	}
}
