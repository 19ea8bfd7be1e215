/*
 * Shows the steps for paying a float amount by mobile money, collects the payer's mobile number
 * and confirmation code, and sends them as a charge request. onCreateView inflates the layout and
 * calls SetupUi. SetupUi reads the till code from preferences, the device ID and the "amount"
 * argument, and it builds the instruction text. onClick checks the two inputs and only then calls
 * CallWebserviceService_Charge. That method posts form fields built from the values SetupUi
 * stored, then reports the reply in a dialog. SetupUi must therefore have run before any click.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class Kenya_BuyfloatOnlineFragment extends BaseFragment implements View.OnClickListener
{

    private KenyaMainActivity activity;
    private EditText editmob_number;
    /**
     * Kept exactly as the "amount" argument gives it: it goes into the instruction text and is
     * sent unchanged as the charge amount, with no numeric check.
     */
    private String amount;

    private TextView payment_btn;

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;
    private TextView text11;
    private TextView text12;
    private EditText editcode_number;
    private CoordinatorLayout coordinatorLayout;
    private Context context;

    /**
     * Comes from the "till_code" key of the "merchant" preferences and is an empty string if that
     * key was never saved; the same value is shown in step 4 and sent as tillCode.
     */
    private String _tillCode;
    /**
     * Device ID from TelephonyManager, sent as the hardwareId field of the charge request.
     */
    private String uid;
    private View view;


    /**
     * The passed context, not getActivity(), is what the snackbars and dialogs below use.
     */
    public Kenya_BuyfloatOnlineFragment(KenyaMainActivity activity, Context context)
    {
    this.activity=activity;
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view field must be set before SetupUi, because every lookup there goes through
        // view.findViewById; attachToRoot is false so the fragment manager adds the view itself.
        view=inflater.inflate(R.layout.buy_floatonline_ky,container,false);
        SetupUi();

        return view;
    }

    void SetupUi()
    {
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinat_onlinky);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("merchant",0);
        _tillCode=pref.getString("till_code","");
        TelephonyManager tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        uid = tManager.getDeviceId();
        // The caller must have set an arguments bundle holding "amount"; without a bundle
        // getArguments() returns null and this line throws.
        amount = getArguments().getString("amount");
        editmob_number=(EditText)view.findViewById(R.id.enter_number);
        // The flag drawable goes at the start only; the three zeros leave the other sides empty.
        editmob_number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kenya_code1,0,0,0);
        editcode_number=(EditText)view.findViewById(R.id.enter_code);
        payment_btn=(TextView)view.findViewById(R.id.payment_btn);
        payment_btn.setOnClickListener(this);

        text1=(TextView)view.findViewById(R.id.text1);
        text2=(TextView)view.findViewById(R.id.text2);
        text3=(TextView)view.findViewById(R.id.text3);
        text4=(TextView)view.findViewById(R.id.text4);
        text5=(TextView)view.findViewById(R.id.text5);
        text6=(TextView)view.findViewById(R.id.text6);
        text7=(TextView)view.findViewById(R.id.text7);
        text8=(TextView)view.findViewById(R.id.text8);
        text9=(TextView)view.findViewById(R.id.text9);
        text10=(TextView)view.findViewById(R.id.text10);
        text11=(TextView)view.findViewById(R.id.text11);
        text12=(TextView)view.findViewById(R.id.text12);

        // Html.fromHtml turns the <b> tags into bold spans, and ".00" is appended as text, so an
        // amount of "500" reads "Ksh.500.00".
        String value1="<b>Send M-PESA Ksh.</b>"+
                "<b>"+amount+"</b>"+"<b>.00</b>"+" to Pay Bill Business number 151178. Submit the <b>Confirmation Code </b>below .";
        text1.setText(Html.fromHtml(value1));

        String value2="1.\tGo to <b>M-PESA </b>on your phone and select <b>Lipa Na M-PESA</b>";
        text2.setText(Html.fromHtml(value2));

        String value3="2.\tSelect <b>Pay Bill</b> option.";
        text3.setText(Html.fromHtml(value3));

        String value4="3.\tEnter Business no. <b>151178</b>";
        text4.setText(Html.fromHtml(value4));

        String value5="4.\tEnter your till code <b>"+_tillCode+"</b>";
        text5.setText(Html.fromHtml(value5));

        String value6="5.\tEnter the Amount <b>Ksh</b>"+
                "<b>"+amount+"</b><b>.00</b>";
        text6.setText(Html.fromHtml(value6));

        String value7="6.\tEnter your <b>M-PESA PIN </b>and Send";
        text7.setText(Html.fromHtml(value7));

        String value8="7.\tYou will get display that you are sending money to ExamplePay so click on <b>OK </b>or<b> BACK</b>";
        text8.setText(Html.fromHtml(value8));

        String value9="8.\tYou will receive a confirmation SMS from M-PESA with a Confirmation Code";
        text9.setText(Html.fromHtml(value9));

        String value10="9. After you receive the confirmation SMS.";
        text10.setText(Html.fromHtml(value10));

        String value11="10. Enter the<b> Confirmation Code </b>and your+<b> M-PESA mobile number</b> below here and";
        text11.setText(Html.fromHtml(value11));

        String value12="11. Click on <b>Make Payment</b>";
        text12.setText(Html.fromHtml(value12));


    }

    @Override
    public void onClick(View v)
    {
        // The click is dispatched by view id, and payment_btn is the only view this listener is
        // set on.
        switch (v.getId())
        {
            case R.id.payment_btn:
                {
                String phone_number =editmob_number.getText().toString();
                String code=editcode_number.getText().toString();
                // The checks run in order: empty number, empty code, number under 9 characters,
                // code under 10 characters. The first one that fails shows its snackbar for 3000
                // ms and sends nothing. For example, "71234567" (8 characters) gets the
                // valid-number message, and no check sets an upper length limit.
                if((phone_number.length()==0)||phone_number.equals(""))
                {
                    SnackbarAlert(context, coordinatorLayout, "Please fill fields !", 3000);

                }
               else if((code.length()==0)||code.equals(""))
                {
                    SnackbarAlert(context, coordinatorLayout, "Please fill fields !", 3000);

                }
                else if(phone_number.length()<9)
                {
                    SnackbarAlert(context, coordinatorLayout, "Please enter valid number !", 3000);

                }
                else  if (code.length()<10)
                {
                    SnackbarAlert(context, coordinatorLayout, "Please enter valid code number !", 3000);

                }
                else
                {

                    // Reached only after all four checks pass.
                    CallWebserviceService_Charge(phone_number,code);
                }

                break;
            }
            default:
                break;
        }

    }
    void CallWebserviceService_Charge(String phone_num,String code)
    {
        // Shown here and dismissed in both onSuccess and onFailure, so the bar closes whether or
        // not the request succeeds.
        showProgressBar();
        RequestParams params = new RequestParams();
        // hardwareId, tillCode and amount come from fields set in SetupUi; only msisdn and
        // mpesaCode come from this click.
        params.put("hardwareId",uid);
        params.put("tillCode", _tillCode);
        params.put("country", "UP_KE");
        params.put("paymentMode","Mobile Money");
        params.put("amount", amount);
        params.put("msisdn", phone_num);
        params.put("mpesaCode", code);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 80000 ms, i.e. 80 seconds, before onFailure is reached.
        client.setTimeout(80000);
        client.post(UrlPatternSetting.at("https://www.payments.example/service/paymentChannelTrns/onlineFloatUsingMpesa"),params , new AsyncHttpResponseHandler()
        {
           @Override
            public void onSuccess(String content)
        {
            super.onSuccess(content);
            // The bar is dismissed before parsing, so a body that is not JSON leaves no spinner up
            // and shows the failure dialog.
            dismissProgressBar();
            Log.e("content",""+content);

            try
            {
                JSONObject json=new JSONObject(content);
                // optString returns "" for a missing key, so only a literal "FAIL" takes this
                // branch; any other status, or none, is treated as success.
                if (json.optString("status").equals("FAIL"))
                {
                    showAlertDialogky("FAIL","Request cannot be proceed this time please try again later !  ",context,true);
                }
                else
                {


                    // optString gives "" when tillAvalBal is absent, so the dialog then shows a
                    // blank balance.
                    String availa_balance=json.optString("tillAvalBal");


                    showAlertDialogky("Success","Available Balance :"+availa_balance,context,true);

                }



            }
            catch (JSONException e)
            {
                e.printStackTrace();
                showAlertDialogky("FAIL","Request cannot be proceed this time please try again later !  ",context,true);
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error, String content)
        {
            // Reached on a network error, a non-success HTTP status or the timeout; it shows the
            // same message as a "FAIL" status.
            super.onFailure(statusCode, error, content);
            dismissProgressBar();
            Log.e("content",""+content);
            showAlertDialogky("FAIL","Request cannot be proceed this time please try again later !  ",context,true);
        }
    });

    }
}
