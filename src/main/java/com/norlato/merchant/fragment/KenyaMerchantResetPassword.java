/*
 * Offers two buttons that each replace the current screen with a reset form, one for the till
 * password and one for the login password. Each click calls viewFragment with id 1 or 2.
 * viewFragment creates the matching fragment with this fragment's activity and context and passes
 * it to doFragementTransaction. The activity's lastPosition is then set to -1.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;

public class KenyaMerchantResetPassword extends BaseFragment{
    /**
     * Passed unchanged to whichever reset fragment viewFragment creates.
     */
    KenyaMainActivity activity;
    Context context;

    public KenyaMerchantResetPassword(KenyaMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    Button _tillPwd;
    Button _loginPwd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.reset_password_option_fragmnet, container, false);

        initialzeComponent(inflatedView);
        return inflatedView;
    }



    public void initialzeComponent(View inflatedView){
        _tillPwd = (Button)inflatedView.findViewById(R.id.till_merchant_button);
        _tillPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTillPwd();
            }
        });
        _loginPwd = (Button)inflatedView.findViewById(R.id.login_merchant_button);
        _loginPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetLoginPwd();
            }
        });
    }


    public void resetLoginPwd(){
        // The fragment transaction is started first, and lastPosition is set to -1 only
        // afterwards.
        viewFragment(2);
        activity.lastPosition=-1;
    }

    public void resetTillPwd(){
        viewFragment(1);
        activity.lastPosition=-1;
    }


    /************************************* Start Fragment *************************/
    public void viewFragment(int fragmentId) {
        // Only ids 1 and 2 map to a fragment; any other id would leave fragment null when it
        // reaches doFragementTransaction.
        Fragment fragment = null;
        switch (fragmentId) {
            case 1:
                fragment = new KenyaResetTillPassword(activity, context);
                break;

            case 2:
                fragment = new KenyaResetLoginPassword(activity, context);
                break;
        }

        doFragementTransaction(fragment);
    }
}
