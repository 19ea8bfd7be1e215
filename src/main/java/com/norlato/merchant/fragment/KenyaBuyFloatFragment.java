/*
 * Collects a till's float purchase request and sends it, with a bank receipt image, to a remote
 * service. The till's stored identity is read from shared preferences into one shared
 * RequestParams object. The user picks a bank and a payment mode from spinners, types an amount
 * and a bank reference, and attaches a receipt from the gallery or the camera; camera shots pass
 * through a crop activity. Submitting checks the network and the inputs, then asks for the till
 * password and compares it with the stored one. After a match the request goes out only when an
 * image path is set: the image is Base64-encoded in the background, all accumulated params are
 * posted, and the JSON status decides between a confirmation dialog and a snackbar.
 */
package com.norlato.merchant.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click handlers, the activity-result callback and the upload tasks share state through
 * fields. The params object gathers request fields over the whole life of this instance, so keys
 * put earlier (till data, filename) stay in it until the same key is put again.
 */
@SuppressLint("NewApi")
public class KenyaBuyFloatFragment extends BaseFragment implements View.OnClickListener{

    TextView _tillCodeTV,_tillNameTV,_showDetails,errorMsg;
    String _tillCode;
    Bundle bundle = null;
    String tillFName,tillLName;
    EditText _floatET,_bankRefNoET;
    /**
     * The till password saved in preferences, which the password dialog compares against what the
     * user types.
     */
    String _tillId,_tillPassword;
    EditText confirmTillPassword;
    Button btn1,confirmTillPasswordButton;
    /**
     * Read from the amount field on each submit click, then reused in the success dialog text once
     * the upload returns.
     */
    String _requestFloat = null;
    String bankRefNumber = null;
    KenyaMainActivity activity;
    Context context;
    /**
     * Written by the background encoding task and read in its onPostExecute, which puts it under
     * the "image" key.
     */
    String encodedString;
    /**
     * Built once per fragment. Keys are added in onCreateView, in onActivityResult and on password
     * confirmation. Putting an existing key replaces its value, so a second submit overwrites the
     * earlier amount and reference.
     */
    RequestParams params = new RequestParams();
    /**
     * An empty value means no receipt has been chosen yet. The gallery result and the crop result
     * set it, and the non-empty check on it is what allows encoding and upload to start.
     */
    String imgPath ="";
    /**
     * Request codes that onActivityResult uses to tell the gallery pick (1) from the camera
     * capture (2); the crop step uses the literal 3.
     */
    private static int RESULT_LOAD_IMG = 1;
    private static int CAMERA_REQUEST = 2;
    String fileName;
    Bitmap bitmap;
    ImageView uploadImageBT,bankReceiptIV;
    private Spinner spinner_bankname,spinner_payment_type;
	/**
	 * Holds the photo-source chooser so that onClick can dismiss it after either option is tapped.
	 */
	private Dialog popup;

    /**
     * The one progress dialog shared by the show and dismiss methods; each showProgressBar call
     * replaces the reference.
     */
    private ProgressDialog dialog;
    private Handler handler = new Handler();

    private ImageView buy_float_image;
    private CoordinatorLayout coordinatorLayout;
    private  Spinner payment_type;
    /**
     * Keeps the host activity and a context; the context is the one handed to every snackbar on
     * this screen.
     */
    public KenyaBuyFloatFragment(KenyaMainActivity activity, Context c) {
        this.activity = activity;
        this.context = c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.buy_float_fragment, container, false);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordfloat_offline);
        buy_float_image =(ImageView)view.findViewById(R.id.buy_float_image_id);
        buy_float_image.setImageResource(R.drawable.buy_float_kemoney);

        _tillCodeTV = (TextView)view.findViewById(R.id.till_code_id_1);
        _tillNameTV = (TextView)view.findViewById(R.id.till_name_id_1);
        _showDetails =(TextView)view.findViewById(R.id.bank_details_id_1);
        _floatET=(EditText)view.findViewById(R.id.float_id);
        _bankRefNoET = (EditText)view.findViewById(R.id.refrence_id);
        uploadImageBT=(ImageView)view.findViewById(R.id.image_view_button);
        bankReceiptIV = (ImageView)view.findViewById(R.id.imgView);
        btn1 = (Button)view.findViewById(R.id.submit_request_btn);
        spinner_bankname = (Spinner)view.findViewById(R.id.bank_name);
        spinner_payment_type =(Spinner)view.findViewById(R.id.payment_type);
        // Both spinners are filled before preferences are read; their selection listeners write
        // bankname and paymode, which start as empty strings.
        LoadBankNamelist();
        PaymenttypeLoadData();
        // Adds underlining to the existing paint flags so the bank-details text reads like a link;
        // tapping it opens the bank details dialog.
        _showDetails.setPaintFlags(_showDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        _showDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_here(view);

            }
        });

        // Mode 0 is private mode; any missing key comes back as an empty string, so the till views
        // and params may hold empty text.
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("merchant", 0); // 0 - for private mode
        _tillId = pref.getString("merchant_till_id", "");
        _tillCode = pref.getString("till_code", "");
        tillFName = pref.getString("merchant_firstName", "");
        tillLName = pref.getString("merchant_lastname", "");
        _tillPassword =pref.getString("till_password","");

        _tillCodeTV.setText(_tillCode);
        _tillNameTV.setText(tillFName + " " + tillLName);

        String tillEmail = pref.getString("merchant_email", "");
        String tillCity = pref.getString("merchant_city","");
        // Till identity goes into params here, once, so it is sent with every upload made from
        // this screen.
        params.put("tillId",_tillId);
        params.put("tillCode", _tillCode );
        params.put("tillName",tillFName+" "+tillLName);
        params.put("tillEmail",tillEmail);
        params.put("country_code","UP_KE");
        params.put("tillCity", tillCity);

        // Let the user take a photo or pick one from the gallery
        uploadImageBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				editImageWindow();

            }
        });



        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in this order: network, then a non-empty amount, then a bank
                // reference or a chosen image. For example, amount "500" with an empty reference
                // and no image ends in the snackbar under the else branch, and no password dialog
                // opens.
                if( NetworkAvailablity.chkStatus(getContext()))
                {
                    bankRefNumber =_bankRefNoET.getText().toString();
                    _requestFloat = _floatET.getText().toString();
                    if (Utility.isNotNull(_requestFloat)) {

                        // Either a reference or an image is enough to open the password dialog,
                        // but the upload further down still starts only when an image path is set.
                        if(Utility.isNotNull(bankRefNumber)||( imgPath != null && !imgPath.isEmpty())){
                            //Dialog starts here

                            final Dialog myDialog = new Dialog(getActivity());
                            myDialog.setContentView(R.layout.till_password_dailog);
                            myDialog.setCancelable(true);
                            myDialog.setTitle("Enter Till Password");

                            // The dialog's views are stored in fields, which are replaced each
                            // time the submit button opens a new dialog.
                            confirmTillPassword = (EditText)myDialog.findViewById(R.id.till_id);
                            confirmTillPasswordButton = (Button)myDialog.findViewById(R.id.till_button_id);
                            errorMsg = (TextView)myDialog.findViewById(R.id.error_text);
                            myDialog.show();
                            //Dailog end here

                            confirmTillPasswordButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String tillPwd = confirmTillPassword.getText().toString();

                                    if(Utility.isNotNull(tillPwd)){
                                        // Plain string comparison with the stored password, run
                                        // only when the typed value passed the Utility.isNotNull
                                        // check.
                                        if(tillPwd.equals(_tillPassword)){
                                            // Request fields are put only after the password
                                            // matches, so a mistyped password leaves params as
                                            // they were.
                                            params.put("bankRefNumber", bankRefNumber);
                                            params.put("requestFloat",_requestFloat);
                                            params.put("bank_name",bankname);
                                            params.put("pay_mode",paymode);

                                            // A bank reference without an image lands in the else
                                            // branch: the dialog closes with a snackbar and no
                                            // HTTP call is made.
                                            if( imgPath != null && !imgPath.isEmpty())
                                            {
                                                myDialog.dismiss();
                                                encodeImagetoString();
                                            }
                                            else{
                                                myDialog.dismiss();
                                                SnackbarAlert( context, coordinatorLayout, "You must select image from gallery or take photo from camera before you try to upload", 4000);
                                            }



                                        }
                                        else{
                                            // On a wrong password the dialog stays open with an
                                            // error line, so the user can try again.
                                            errorMsg.setText("Invalid Till Password");
                                        }
                                    }
                                    else{
                                        SnackbarAlert( context, coordinatorLayout, "Enter Till Password", 4000);
                                    }
                                }
                            });

                        }
                        else{
                            SnackbarAlert( context, coordinatorLayout, "Enter either bank refrence number or upload bank transaction receipt", 4000);
                        }
                    }else{
                        // A missing amount gets the same message as a missing reference and image.
                        SnackbarAlert( context, coordinatorLayout, "Enter either bank refrence number or upload bank transaction receipt", 4000);
                    }

                }else{
                    // Without a network nothing is read from the form; only an alert is shown.
                    showAlertDialog("Network Alert !", "Please check your internet connection",getContext(), true);
                }

            }
        });

        return view;
    }


    /**
     * Selected bank and payment mode, updated by the spinner listeners and put into params after
     * the password matches.
     */
    private String bankname = "";
    private String paymode = "";


    /**
     * Fixed list of two banks, shown through MyAdapter; selection is reported to
     * selectLstener_bankname.
     */
    void  LoadBankNamelist(){
        //dynamic array
        ArrayList<String> bank_namelist = new ArrayList<String>();

        //adding values
        bank_namelist.add("DTB");
        bank_namelist.add("Co-operative Bank");

        MyAdapter adapter1 = new MyAdapter(getActivity(),R.layout.spinneritem1, bank_namelist);
        spinner_bankname.setAdapter(adapter1);
        spinner_bankname.setOnItemSelectedListener(selectLstener_bankname);

    }

    /**
     * Fixed list of three payment modes; selection is reported to selectLstener_paymode.
     */
    void  PaymenttypeLoadData(){
        //dynamic array
        ArrayList<String> payment_typearray = new ArrayList<String>();

        //adding values
        payment_typearray.add("Cash");
        payment_typearray.add("Cheque");
        payment_typearray.add("Bank Transfer");

        MyAdapter adapter = new MyAdapter(getActivity(),R.layout.spinneritem1, payment_typearray);
        spinner_payment_type.setAdapter(adapter);
        spinner_payment_type.setOnItemSelectedListener(selectLstener_paymode);
    }


    /**
     * Stores the selected row's text; when nothing is selected the previous value is kept.
     */
    AdapterView.OnItemSelectedListener selectLstener_bankname = new  AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            bankname= parent.getItemAtPosition(position).toString();
            System.out.println("bankname= "+bankname);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    };



    /**
     * Same pattern as the bank listener, writing the payment mode string that is sent as pay_mode.
     */
    AdapterView.OnItemSelectedListener selectLstener_paymode = new  AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            paymode= parent.getItemAtPosition(position).toString();
            System.out.println("paymode= "+paymode);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    };


    /**
     * ArrayAdapter whose count and items come from its own list reference. Both the closed spinner
     * view and the dropdown rows inflate spinner_layout anew on every call, without reusing the
     * passed view.
     */
    public class MyAdapter extends ArrayAdapter<String>{

        Context ctxt;
        LayoutInflater mInflater;
        ArrayList<String> payment_arry;
        public MyAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this.ctxt = context;
            payment_arry         = objects;

        }
        @Override
        public int getCount() {
            return payment_arry.size();

        }
        @Override
        public String getItem(int position) {
            return payment_arry.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to the selection listeners does not tell
            // rows apart; the listeners read the item text instead.
            return 0;
        }
        @Override
        public View getView(int position,
                            View view,
                            ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) ctxt
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent, so a fresh row view is built for each position on each
            // call.
            View rowView = inflater.inflate(R.layout.spinner_layout, null);

            TextView txtTitle = (TextView) rowView.findViewById(R.id.text_drpdown);

            txtTitle.setText(""+payment_arry.get(position));

            return rowView;
        }
        @Override
        public View getDropDownView(int position,
                                    View view,
                                    ViewGroup parent) {

            // The dropdown inflater comes from the fragment's context field, while getView uses
            // the context passed to the adapter.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView = inflater.inflate(R.layout.spinner_layout, null);

            TextView txtTitle = (TextView) rowView.findViewById(R.id.text_drpdown);

            txtTitle.setText(payment_arry.get(position));

            return rowView;
        }
    }

    /**
     * Opens a picker over external images; the chosen image comes back in onActivityResult under
     * RESULT_LOAD_IMG.
     */
    public void loadImagefromGallery(View view) {

        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }

    /**
     * Sorts results by request code. A gallery pick (code 1, OK, with data) resolves a file path.
     * Code 2, the camera, locates the saved shot and starts cropping. Code 3, the crop, takes the
     * returned bitmap. Anything else, including a cancelled gallery pick, shows the "haven't
     * picked" snackbar, and any exception inside shows a generic one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            System.out.println("onActivityResult BuyFloatFragment");
            if (requestCode == RESULT_LOAD_IMG && resultCode == getActivity().RESULT_OK
                && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                try {
                // The path comes from the first row's DATA column; the finally block closes the
                // cursor even if reading fails.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imgPath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }

                bankReceiptIV.setImageBitmap(BitmapFactory.decodeFile(imgPath));

                Log.e("image pathin gallery", "" + imgPath);
                // The file name is the last path segment: "/storage/emulated/0/DCIM/r.jpg" splits
                // to give "r.jpg", which is sent as "filename".
                String[] imgParts = imgPath.split("/");
                fileName = imgParts[imgParts.length - 1];
                Log.e("AFTER image pathin gallery", "" + fileName);
                params.put("filename", fileName);
            }
            else if (requestCode == CAMERA_REQUEST) {
                // f starts as the storage directory and is replaced only when a file with the
                // camera's fixed name is found. With no match it stays a directory, isFile is
                // false and cropping is skipped.
                File f = new File(android.os.Environment
                        .getExternalStorageDirectory().toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("Umoja_reciept_KY.jpg")) {
                        f = temp;
                        break;
                    }
                }

                if (f.isFile()) {
                    Uri pmyUri = Uri.fromFile(f);

                    cropCapturedImage(pmyUri);
                }
            }

            else if (requestCode == 3) {
                // Because the crop intent asked for return-data, the cropped bitmap arrives in the
                // "data" extra rather than as a file.
                Bitmap photo = (Bitmap) data.getExtras().getParcelable("data");
                try {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                    // Only the preview uses the cropped bitmap. imgPath points at the camera's
                    // full file, so the later encoding step decodes that file.
                    bao.toByteArray();
                    bankReceiptIV.setImageBitmap(photo);
                    imgPath =   Environment.getExternalStorageDirectory()+"/Umoja_reciept_KY.jpg";
                    fileName = "Umoja_reciept_KY.jpg";
                    params.put("filename", fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else{
                SnackbarAlert( context, coordinatorLayout, "You haven't picked Image", 4000);
            }
        } catch (Exception e) {
            SnackbarAlert( context, coordinatorLayout, "Something went wrong", 4000);
        }
    }


    /**
     * Asks the crop activity for a 200 by 200 output returned inline; its result comes back to
     * onActivityResult under code 3.
     */
    public void cropCapturedImage(Uri picUri) {
        // call the standard crop action intent (the user device may not
        // support it)
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // indicate image type and Uri
        cropIntent.setDataAndType(picUri, "image/*");
        // set crop properties
        cropIntent.putExtra("crop", "true");
        // indicate aspect of desired crop
        cropIntent.putExtra("aspectX", 0);
        cropIntent.putExtra("aspectY", 0);
        // indicate output X and Y
        cropIntent.putExtra("outputX", 200);
        cropIntent.putExtra("outputY", 200);
        // retrieve data on return
        cropIntent.putExtra("return-data", true);
        // start the activity - we handle returning in onActivityResult
        startActivityForResult(cropIntent, 3);
    }


    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Saves the bitmap into the media store under the title "Title", stores the returned
        // location string in imgPath, and parses that same string into the Uri it returns.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        imgPath=path;
        return Uri.parse(path);
    }




    /**
     * Queries the whole row for the Uri and reads the DATA column of its first row as the file
     * path.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }
    /**
     * Puts the amount and reference straight into params with no password step, then applies the
     * same image-path gate as the submit flow.
     */
    public void uploadImage(View v) {
        bankRefNumber =_bankRefNoET.getText().toString();
        _requestFloat = _floatET.getText().toString();
        params.put("bankRefNumber", bankRefNumber);
        params.put("requestFloat",_requestFloat);

        if( imgPath != null && !imgPath.isEmpty()){
            encodeImagetoString();
        }
        else{
            SnackbarAlert( context, coordinatorLayout, "You must select image from gallery before you try to upload", 4000);
        }
    }

    /**
     * The progress dialog shows on the UI thread, decoding and encoding run in the background, and
     * the result string picks the next step. Sample size 3 shrinks each side to about a third: a
     * 3000 by 2100 photo decodes to roughly 1000 by 700, about a ninth of the pixels.
     */
    public void encodeImagetoString() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                showProgressBar();
            };

            @Override
            protected String doInBackground(Void... params) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 3;


                String imgPath =  KenyaBuyFloatFragment.this.imgPath;
                bitmap = BitmapFactory.decodeFile(KenyaBuyFloatFragment.this.imgPath,
                        options);
                // a file that is gone or is no image gives no bitmap
                if (bitmap == null) {
                    // A null result tells onPostExecute that decoding failed; the empty string
                    // returned below means success.
                    return null;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 50 is ignored and the whole decoded bitmap
                // is written.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
                byte[] byte_arr = stream.toByteArray();
                // Flag 0 is Base64.DEFAULT, which inserts line breaks every 76 characters of
                // output.
                encodedString = Base64.encodeToString(byte_arr, 0);
                return "";
            }

            @Override
            protected void onPostExecute(String msg) {
                if (msg == null) {
                    dismissProgressBar();
                    SnackbarAlert( context, coordinatorLayout, "You must select image from gallery before you try to upload", 4000);
                    return;
                }
                // The image is put into params before the call so that the post carries it with
                // every other accumulated field.
                params.put("image", encodedString);
                dismissProgressBar();
                // The progress dialog is dismissed here and shown again by makeHTTPCall, so the
                // user sees one spinner for encoding and another for the upload.
                triggerImageUpload();
            }
        }.execute(null, null, null);
    }



    public void triggerImageUpload() {
        makeHTTPCall();
    }

    /**
     * A new client is built per call, and its 80000 ms timeout gives the upload 80 seconds. The
     * full params object is posted, and the response handler runs on the thread that made the
     * call.
     */
    public void makeHTTPCall() {
        showProgressBar();

        AsyncHttpClient client = new AsyncHttpClient();

        client.setTimeout(80000);
        client.post(UrlPatternSetting.at("https://www.merchant-pay.example/service/uploadImage/bankReceipt"),
                params, new AsyncHttpResponseHandler() {

                    // When the response returned by REST has Http

                    // response code '200'
                    @Override
                    public void onSuccess(String response) {
                        // the screen may have gone while the upload ran
                        if (getActivity() == null) return;
                        dismissProgressBar();
                        try {
                            // JSON Object
                            JSONObject obj = new JSONObject(response);
                            // When the JSON response has status boolean value
                            // assigned with true
                            Log.e("obj", "" + obj);

                            // getBoolean throws JSONException when "status" is missing or not a
                            // boolean; the catch below only prints it, so the user sees no message
                            // in that case.
                            if (obj.getBoolean("status")) {

                                final Dialog myDialog = new Dialog(getActivity());
                                myDialog .setContentView(R.layout.buy_float_confirmation_dialog);
                                myDialog.setCancelable(true);
                                myDialog.setTitle("Float Request");
                                TextView status_tv=(TextView)myDialog.findViewById(R.id.buy_float_tv);
                                Button button_ok =(Button)myDialog.findViewById(R.id.buy_float_bt);
                                // The amount appears exactly as typed, for example "Float request
                                // of KSH 500 has been placed successfully...".
                                status_tv.setText("Float request of KSH "+_requestFloat + " has been placed successfully.You will receive the confirmation email on approval of the same.");
                                myDialog.show();

                                button_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        // CLEAR_TOP brings the main activity forward and removes
                                        // any activities above it in the task, if it is already
                                        // running.
                                        Intent intent = new Intent(getActivity().getApplicationContext(), KenyaMainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                // Shows the server's "message" field, or a default text when the
                                // field is absent.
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
                        // If the fragment is no longer attached, the failure is ignored, because
                        // dismissing and showing a snackbar both need the activity.
                        if (getActivity() == null) return;
                        // Hide Progress Dialog

                        dismissProgressBar();
                        // When Http response code is '404'
                        if (statusCode == 404) {
                            // Each branch dismisses again; this does nothing once the dialog is
                            // gone, because dismissProgressBar checks isShowing first.
                            dismissProgressBar();
                            SnackbarAlert( context, coordinatorLayout, "Requested resource not found", 4000);
                        }
                        // When Http response code is '500'
                        else if (statusCode == 500) {
                            dismissProgressBar();
                            SnackbarAlert( context, coordinatorLayout, "Something went wrong at server end", 4000);
                        }
                        // When Http response code other than 404, 500
                        else {
                            dismissProgressBar();
                            SnackbarAlert( context, coordinatorLayout, "Error Occured n Most Common Error: n1. Device not "
                                    + "connected to Internetn2. Web App is not deployed in App "
                                    + "servern3. App server is not runningn HTTP Status code : ", 4000);

                        }
                    }
                });
    }
    /**
     * Chooser without a title bar; both options are routed to this fragment's onClick, which tells
     * them apart by view id.
     */
    private void editImageWindow() {
        popup = new Dialog(getActivity());
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.edit_image_popup);
        popup.setCancelable(true);
        popup.show();

        TextView takePhotoTV ;

        takePhotoTV = (TextView) popup.findViewById(R.id.takePhotoTV);
        takePhotoTV.setOnClickListener(this);

        TextView galleryTV = (TextView)popup.findViewById(R.id.galleryTV);
        galleryTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {

            case R.id.takePhotoTV:
                popup.dismiss();
                // Any earlier shot with the fixed name is deleted first, so the file search in
                // onActivityResult finds only the new capture.
                final File file = new File(Environment
                        .getExternalStorageDirectory(), "Umoja_reciept_KY.jpg");
                if (file.exists() )file.delete();
                Intent cameraIntent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT tells the camera app to write the full image to that file instead
                // of returning a thumbnail.
                cameraIntent
                        .putExtra(
                                android.provider.MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(),
                                        "Umoja_reciept_KY.jpg")));
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                break;
            case R.id.galleryTV:
                popup.dismiss();
                loadImagefromGallery(v);
                break;
        }
    }

    /**
     * Shows a cancelable dialog with the static bank details layout; nothing is read from it.
     */
    public void click_here(View v){
        Dialog myDialog = new Dialog(getActivity());
        myDialog .setContentView(R.layout.show_bank_details_dialogkenya);
        myDialog.setCancelable(true);
        myDialog.setTitle("Bank Details");

        myDialog.show();

    }



    /**
     * ProgressDialog.show displays at once; the custom layout then replaces its content, and
     * cancelable false stops back-press dismissal while encoding or uploading. The zero-delay post
     * shows the dialog again if it is not showing by the time the handler runs.
     */
    @Override
    protected void showProgressBar() {

        System.out.println("showProgressBar");
        dialog = ProgressDialog.show(getActivity(), "", "");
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

    @Override
    protected void dismissProgressBar() {
        // The dismissal is posted to the activity's UI thread, so it can be called from callbacks;
        // it needs the fragment to still be attached, since getActivity is called first.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {

                    LogClass.i("dismissProgressBar", "dismissProgressBar");
                    dialog.dismiss();
                }
            }
        });
    }

}
