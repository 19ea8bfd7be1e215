/*
 * Lets a till owner request a float top-up, backed by a bank reference number, a receipt photo, or
 * both. On creation it reads the till's identity from the "merchant" shared preferences into the
 * shared `params` and fills two spinners from fixed lists; their listeners keep the chosen bank
 * and payment mode in fields. Submitting checks the network, the amount and that a reference or an
 * image path in `BaseFragmentActivity.imgPath` exists, then asks for the till password. On a match
 * it adds the request fields and posts directly, or first Base64-encodes the image in the
 * background. The server's `status` flag then chooses between a confirmation dialog that returns
 * to `MainActivity` and a snackbar.
 */
package com.norlato.merchant.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.list.BankingListAdapter;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Utility;
import com.norlato.merchant.util.UrlPatternSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyFloatFragment extends BaseFragment implements OnClickListener {

    BaseFragmentActivity activity;
    Context context;
    /**
     * Request code for the gallery pick; it is set to 1 just before that intent is started.
     */
    public static int RESULT_LOAD_IMG = 0;
    /**
     * Request code for the camera capture; it is set to 2 just before that intent is started.
     */
    public static int CAMERA_REQUEST = 0;
    public static int CAMERA_REQUESTfinal = 0;
    Bundle bundle = null;
    private Handler handler = new Handler();
    EditText _floatET,_bankRefNoET,confirmTillPassword;
    TextView _showDetails;
    TextView _tillCodeTV,_tillNameTV;
    Button btn1,confirmTillPasswordButton;
    Context applicationContext = null;
    /**
     * `_tillPassword` holds the stored till password that the dialog entry must equal exactly; the
     * other till fields are read from preferences in onCreateView.
     */
    String _tillId,_tillCode,_requestFloat = null,_tillPassword,tillLName,tillFName;
    String bankRefNumber= null;

    /**
     * Static, so the receipt preview can be reached without a reference to this fragment instance.
     */
    public static   ImageView bankReceiptIV;
    ImageView uploadImageBT;
    /**
     * Filled by the background encoder and read in onPostExecute, so the image string travels
     * through this field and not through the task's return value.
     */
    String encodedString;
    /**
     * A single parameter set for every POST from this screen. The till fields go in once at view
     * creation, and the request fields are added only after the password matches.
     */
    RequestParams params = new RequestParams();
    /**
     * Start empty and change only when a spinner reports a selection; they are sent as `bank_name`
     * and `pay_mode`.
     */
    String bankname="",paymode="";
    Bitmap bitmap;
    private BankingListAdapter adapterbank_name;
    private Spinner spinner_bankname;
    private Spinner spinner_payment_type;
    TextView errorMsg;
    private ArrayList<String> payment_typearray;
    private CoordinatorLayout coordinatorLayout;
    private ProgressDialog dialog;
    private Dialog popup;

    /**
     * The stored context is used for every snackbar; the activity reference is kept but not read
     * in this class.
     */
    public BuyFloatFragment(BaseFragmentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Copies the chosen bank's text into `bankname`, which the password step later puts into the
     * request.
     */
    AdapterView.OnItemSelectedListener selectLstener_bankname=new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            final String bname=parent.getItemAtPosition(position).toString();
            bankname=bname;
            System.out.println("bankname= "+ bankname);


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Copies the chosen payment mode's text into `paymode`, which the password step later puts
     * into the request.
     */
    AdapterView.OnItemSelectedListener selectLstener_paymode=new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            final String paymode1=parent.getItemAtPosition(position).toString();
            paymode=paymode1;
            System.out.println("paymode= "+ paymode);


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.norlato.merchant.R.layout.buy_float_fragment,container,false);
        coordinatorLayout = (CoordinatorLayout) v.findViewById(R.id.coordfloat_offline);
        _tillCodeTV = (TextView)v.findViewById(R.id.till_code_id_1);
        _tillNameTV =  (TextView)v.findViewById(R.id.till_name_id_1);
        _showDetails = (TextView) v.findViewById(R.id.bank_details_id_1);
        // Both spinners must be looked up before the two loaders below run, because the loaders
        // call setAdapter on these fields.
        spinner_bankname=(Spinner)v.findViewById(R.id.bank_name);
        spinner_payment_type = (Spinner)v.findViewById(com.norlato.merchant.R.id.payment_type);
        PaymenttypeLoadData();
        LoadBankNamelist();
        _floatET = (EditText)v.findViewById(com.norlato.merchant.R.id.float_id);
        _bankRefNoET = (EditText)v.findViewById(com.norlato.merchant.R.id.refrence_id);
        uploadImageBT = (ImageView) v.findViewById(R.id.image_view_button);
        bankReceiptIV = (ImageView)v.findViewById(com.norlato.merchant.R.id.imgView);
        btn1=	(Button)v.findViewById(com.norlato.merchant.R.id.submit_request_btn);
        // ORs the underline flag into the existing paint flags, so flags already set on the text
        // stay on.
        _showDetails.setPaintFlags(_showDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        _showDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { click_here(view);
            }
        });

        // Mode 0 is private mode; every value read below falls back to an empty string when it is
        // missing.
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("merchant", 0); // 0 - for private mode
        _tillId= pref.getString("merchant_till_id", "");
        _tillCode=pref.getString("till_code", "");
        tillFName= pref.getString("merchant_firstName", "");
        tillLName = pref.getString("merchant_lastname", "");
        _tillPassword  = pref.getString("till_password", "");
        _tillCodeTV.setText(_tillCode);
        _tillNameTV.setText(tillFName +" "+tillLName);
        String tillEmail = pref.getString("merchant_email", "");
        String tillCity  = pref.getString("merchant_city", "");
        // Till identity goes in once here, so it rides along with every later POST, whatever path
        // reaches makeHTTPCall.
        params.put("tillId",_tillId);
        params.put("tillCode",_tillCode);
        params.put("tillName",tillFName +" "+tillLName);
        params.put("tillEmail",tillEmail);
        params.put("country_code","UP_IN");
        params.put("tillCity",tillCity);
        uploadImageBT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                editImageWindow();
            }
        });

        btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Connectivity is checked first; with no network only the alert shows and no field
                // is read.
                if(NetworkAvailablity. chkStatus(getContext())) {
                    bankRefNumber = _bankRefNoET.getText().toString();
                    _requestFloat = _floatET.getText().toString();
                    // The amount is mandatory, and then at least one proof is needed. For example,
                    // amount "500" with an empty reference and no image path ends in the snackbar,
                    // while amount "500" with reference "R1" opens the password dialog.
                    if(Utility.isNotNull(_requestFloat)){
                        if(!Utility.isNotNull(bankRefNumber) && (BaseFragmentActivity.imgPath == null || BaseFragmentActivity.imgPath.isEmpty() )){
                            SnackbarAlert(context, coordinatorLayout, "Enter either bank refrence number or upload bank transaction receipt !", 4000);
                        }else {
                            // A new password dialog is built on each submit, and its views replace
                            // the `confirmTillPassword`, `confirmTillPasswordButton` and
                            // `errorMsg` fields.
                            final Dialog myDialog = new Dialog(getActivity());
                            myDialog.setContentView(R.layout.till_password_dailog);
                            myDialog.setCancelable(true);
                            myDialog.setTitle("Enter Till Password");
                            confirmTillPassword = (EditText) myDialog.findViewById(R.id.till_id);
                            confirmTillPasswordButton = (Button) myDialog.findViewById(R.id.till_button_id);
                            errorMsg = (TextView) myDialog.findViewById(R.id.error_text);
                            myDialog.show();

                            confirmTillPasswordButton.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    final String tillPwd = confirmTillPassword.getText().toString();
                                    if (Utility.isNotNull(tillPwd)) {
                                        // A wrong password only sets the error text and leaves the
                                        // dialog open for another try.
                                        if (tillPwd.equals(_tillPassword)) {
                                            // The request fields are taken from values read at
                                            // submit time, so edits made while the dialog is open
                                            // are not picked up.
                                            params.put("bankRefNumber", bankRefNumber);
                                            params.put("requestFloat", _requestFloat);
                                            params.put("bank_name", bankname);
                                            params.put("pay_mode", paymode);
                                            params.put("filename", BaseFragmentActivity.fileName);
                                            Log.e("params out =====", "=====" + params);
                                            // With an image, the dialog closes and
                                            // encodeImagetoString posts once encoding finishes;
                                            // without one, the POST starts at once.
                                            if (BaseFragmentActivity.imgPath != null && !BaseFragmentActivity.imgPath.isEmpty()) {
                                                myDialog.dismiss();
                                                encodeImagetoString();
                                                return;
                                            } else {
                                                myDialog.dismiss();
                                                Log.e("params IN =====", "=====" + params);
                                                makeHTTPCall();
                                            }

                                        } else {
                                            errorMsg.setText("Invalid Till Password");
                                        }
                                    } else {
                                       // An empty entry is reported on the fragment's layout
                                       // behind the dialog, and the dialog stays open.
                                       SnackbarAlert(context,coordinatorLayout,"Enter Till Password",4000);
                                    }
                                }

                            });

                        }
                    }
                    else {
                        SnackbarAlert(context,coordinatorLayout,"Please Enter Float",4000);
                    }

                }
                else{
                    showAlertDialog("Network Alert !","Please check your internet connection", getContext(), true);

                }
            }
        });

        return v;
    }


    // Method to load images from Gallery

    public void loadImagefromGallery(View view) {
        RESULT_LOAD_IMG=1;
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(galleryIntent, RESULT_LOAD_IMG);

    }

    private void editImageWindow() {
        // The popup is kept in a field so onClick can dismiss it. Both options use this fragment
        // as their listener, and onClick tells them apart by view id.
        popup = new Dialog(getActivity());
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.edit_image_popup);
        popup.setCancelable(true);
        popup.show();

        TextView takePhotoTV = (TextView) popup.findViewById(R.id.takePhotoTV);
        takePhotoTV.setOnClickListener(this);

        TextView galleryTV = (TextView) popup.findViewById(R.id.galleryTV);
        galleryTV.setOnClickListener(this);

    }


    public void uploadImage(View v){
        // Puts only the reference and the amount, with no password check and no bank or mode, then
        // encodes and posts only when an image path is set.
        bankRefNumber = _bankRefNoET.getText().toString();
        _requestFloat = _floatET.getText().toString();
        params.put("bankRefNumber",bankRefNumber);
        params.put("requestFloat", _requestFloat);

        // When Image is selected from Gallery
        if(BaseFragmentActivity.imgPath != null && !BaseFragmentActivity.imgPath.isEmpty()){
            encodeImagetoString();
        }
        // When Image is not selected from Gallery
        else{
            SnackbarAlert(this.context,coordinatorLayout,
                    "You must select image from gallery before you try to upload",4000
            );
        }

    }

    // AsyncTask - To convert Image to String

    public void encodeImagetoString() {
        // onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it, so
        // the progress dialog is shown before the file is decoded.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {

                showProgressBar();

            };

            @Override
            protected String doInBackground(Void... params) {
                BitmapFactory.Options options = null;
                options = new BitmapFactory.Options();
                // A sample size of 3 makes the decoder produce a much smaller bitmap than the
                // file's full resolution, which keeps memory and upload size down.
                options.inSampleSize = 3;

                String path = BaseFragmentActivity.imgPath;

                bitmap = BitmapFactory.decodeFile(BaseFragmentActivity.imgPath, options);
                // a file that is gone or is no image gives no bitmap
                if (bitmap == null) {
                    return null;
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect. The Base64 flag 0
                // is the default mode, which breaks the output into lines.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                // Encode Image to String
                encodedString = Base64.encodeToString(byte_arr, 0);
                // An empty string marks success and null marks a failed decode; onPostExecute
                // tells the two cases apart only by this value.
                return "";
            }

            @Override
            protected void onPostExecute(String msg) {
                // When decoding fails, the progress dialog is closed and nothing is posted.
                if (msg == null) {
                    dismissProgressBar();
                    SnackbarAlert(context, coordinatorLayout,
                            "You must select image from gallery before you try to upload", 4000);
                    return;
                }
                // Put converted Image string into Async Http Post param

                params.put("image", encodedString);

                // Trigger Image upload

                dismissProgressBar();
                // By this point `image` has been added to `params`, so the POST carries the
                // encoded receipt.
                triggerImageUpload();

            }
        }.execute(null, null, null);
    }

    /**
     * Only delegates to makeHTTPCall; the image must already be in `params` for it to be uploaded.
     */
    public void triggerImageUpload() {
        makeHTTPCall();
    }

    public void makeHTTPCall() {
        showProgressBar();

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 80000 ms, which is 80 seconds, to allow for a large Base64 image body.
        client.setTimeout(80000);
        client.post(UrlPatternSetting.at("https://api.merchant.example/service/uploadImage/bankReceipt"),
                params, new AsyncHttpResponseHandler() {
                    // When the response returned by REST has Http
                    // response code '200'
                    @Override
                    public void onSuccess(String response) {
                        // the screen may have gone while the upload ran
                        if (getActivity() == null) return;
                        dismissProgressBar();

                        try {
                            // getBoolean throws if `status` is missing or not a boolean. The catch
                            // only prints the trace, so the progress dialog closes and the user
                            // sees no message.
                            JSONObject obj = new JSONObject(response);
                            Log.e("obj",""+obj);
                            if(obj.getBoolean("status")) {
                                final Dialog myDialog = new Dialog(getActivity());
                                myDialog.setContentView(R.layout.buy_float_confirmation_dialog);
                                myDialog.setCancelable(true);
                                myDialog.setTitle("Float Request");
                                TextView statusText = (TextView) myDialog.findViewById(R.id.buy_float_tv);
                                Button statusButton = (Button) myDialog.findViewById(R.id.buy_float_bt);
                                // The amount shown comes from `_requestFloat` as captured at
                                // submit, not from the edit field's current text.
                                statusText.setText("Float request of INR "+ _requestFloat + " has been placed successfully.You will receive the confirmation email on approval of the same.");
                                myDialog.show();
                                statusButton.setOnClickListener(new  OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        Intent homeIntent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
                                        // CLEAR_TOP finishes any activities above an existing
                                        // `MainActivity` in the task, so the user lands back on
                                        // it.
                                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(homeIntent);
                                    }
                                });

                            } else {
                                // Shows the server's `message` when it has one, otherwise a fixed
                                // failure text.
                                SnackbarAlert(context, coordinatorLayout, obj.optString("message", "Float request failed"), 4000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // When the response returned by REST has Http
                    // response code other than '200' such as '404',
                    // '500' or '403' etc

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        // The callback can arrive after the fragment has left its activity, and
                        // dismissProgressBar needs getActivity, so it returns early in that case.
                        if (getActivity() == null) return;
                        dismissProgressBar();
                        // Hide Progress Dialog

                        // When Http response code is '404'
                        if (statusCode == 404) {
                            dismissProgressBar();

                            SnackbarAlert(context, coordinatorLayout, "Requested resource not found", 4000);
                        }


                        else if (statusCode == 500) {
                            // When Http response code is '500'
                            dismissProgressBar();

                            SnackbarAlert(context, coordinatorLayout, "Something went wrong at server end", 4000);
                        }
                        // When Http response code other than 404, 500
                        else {
                            dismissProgressBar();

                            SnackbarAlert(context, coordinatorLayout, "Error Occured n Most Common Error: n1. Device not connected to Internetn2. Web App is not deployed in App servern3. App server is not runningn HTTP Status code : ", 4000);
                        }
                    }
                });
    }

    /**
     * Shows a fixed bank-details layout; nothing from the form is read.
     */
    public void click_here(View v) {
        final Dialog myDialog = new Dialog(getActivity());
        myDialog.setContentView(R.layout.show_bank_details_dialog);
        myDialog.setCancelable(true);
        myDialog.setTitle("Bank Details");
        myDialog.show();
    }


    @Override
    protected void showProgressBar() {

        System.out.println("showProgressBar");
        // The standard progress dialog is created and then its content is replaced with a custom
        // layout. It cannot be cancelled, so it stays up until dismissProgressBar runs.
        dialog = ProgressDialog
                .show(getActivity(), "", "");
        dialog.setContentView(com.norlato.merchant.R.layout.progrss);
        dialog.setCancelable(false);

        // Posting with a delay of 0 runs the check on a later pass of the handler's thread, and it
        // shows the dialog again only if it is not already showing.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();

                    }
                }
            }
        }, 0);

    }

    @Override
    protected void dismissProgressBar() {
        // Runs on the UI thread through the activity, so the network callbacks can call it, but
        // getActivity must not be null at that point.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        LogClass.i("dismissProgressBar", "dismissProgressBar");
                        dialog.dismiss();
                    }
                }
            }
        });
    }



    /**
     * A spinner adapter over a string list that uses `spinner_layout` for both the closed view and
     * the drop-down rows.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        Context ctxt;
        ArrayList<String> payment_arry;
        LayoutInflater mInflater;

        public MyAdapter(Context context, int textViewResourceId,
                         ArrayList<String> payment_arry) {
            super(context, textViewResourceId, payment_arry);
            ctxt = context;
            this.payment_arry = payment_arry;
        }

        public int getCount() {
            return payment_arry.size();
        }

        public String getItem(int i) {
            return payment_arry.get(i);
        }

        public long getItemId(int i) {
            // Returns 0 for every position.
            return (long) 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater1 = (LayoutInflater) ctxt
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; `convertView` is ignored and no parent is
            // passed.
            View view = mInflater1.inflate(R.layout.spinner_layout, null);
            TextView txtTitle = (TextView) view.findViewById(R.id.text_drpdown);
            txtTitle.setText("" + payment_arry.get(position));

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // Inflating the layout for the custom Spinner

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.spinner_layout, null);

            // Declaring and Typecasting the textview in the inflated layout

            TextView txtTitle = (TextView) view.findViewById(R.id.text_drpdown);

            // Setting the text using the array

            txtTitle.setText(payment_arry.get(position));

            return view;
        }

    }

    /**
     * Three fixed payment modes; the entry the user picks becomes `pay_mode` in the request.
     */
    void PaymenttypeLoadData() {

        payment_typearray = new ArrayList<String>();
        payment_typearray.add("Internet banking");
        payment_typearray.add("Cheque");
        payment_typearray.add("Cash");

        MyAdapter adapter = new MyAdapter(getActivity(),
                R.layout.spinneritem1, payment_typearray);

        spinner_payment_type.setAdapter(adapter);
        spinner_payment_type.setOnItemSelectedListener(selectLstener_paymode);
    }

    /**
     * A fixed list of three bank names; the entry the user picks becomes `bank_name` in the
     * request.
     */
    void LoadBankNamelist() {

         final ArrayList<String> bank_namelist = new ArrayList<String>();

                bank_namelist.add("State Bank of India");
                bank_namelist.add("Kotak Mahindra");
                bank_namelist.add("Bank of India");

        MyAdapter adapter1 = new MyAdapter(getActivity(),
                R.layout.spinneritem1, bank_namelist);

        spinner_bankname.setAdapter(adapter1);
        spinner_bankname.setOnItemSelectedListener(selectLstener_bankname);
    }

    /**
     * Handles the two options of the image popup; each closes the popup before starting its
     * intent.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.takePhotoTV:
                popup.dismiss();

                CAMERA_REQUEST = 2;
                // Any earlier photo at this fixed path in the external storage root is deleted
                // first, and the same path is passed as the capture output, so the camera writes a
                // new file there.
                File file = new File(Environment.getExternalStorageDirectory(), "Umoja_reciept_IN.jpg");
                if (file.exists()){
                    file.delete();
                }
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Umoja_reciept_IN.jpg")));

                // Started on the fragment, so the result comes back through the fragment with
                // request code 2, unlike the gallery pick, which is started on the activity.
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);

                break;


            case R.id.galleryTV:
                popup.dismiss();

                loadImagefromGallery(v);
                break;
        }

    }
}
