/*
 * Collects the amount for an online float purchase. It shows the till code and the merchant's full
 * name from the "merchant" preferences so the user can confirm the target till. On submit, if the
 * network is up and the amount passes a basic check, the amount is handed to
 * Kenya_BuyfloatOnlineFragment as the "amount" argument. That fragment replaces the content frame
 * and is added to the back stack, so Back returns here.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;

public class Kenya_BuyFloatOn_details extends BaseFragment implements View.OnClickListener {

    private TextView merchant_tillname, merchant_tillcode;
    private EditText merchant_amount;
    private Button submit_btn;
    private View view;
    private CoordinatorLayout coordinatorLayout;
    KenyaMainActivity activity;
    Context context;

    public Kenya_BuyFloatOn_details(KenyaMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.kenyabuyfloat_valuedetails, container, false);

        SetupUi();
        return view;
    }

    void SetupUi() {

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinat_buydetail);
        merchant_tillname = (TextView) view.findViewById(R.id.merchant_tillname);
        merchant_tillcode = (TextView) view.findViewById(R.id.merchant_tillcode);

        SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("merchant", Context.MODE_PRIVATE);

        String _tillcode = prefs.getString("till_code", "");

        // The name is first and last name joined by a space. If neither is stored, the label shows
        // a single space.
        String till_name = prefs.getString("merchant_firstName", "");
        till_name = till_name + " " + prefs.getString("merchant_lastname", "");
        merchant_tillcode.setText(_tillcode);
        merchant_tillname.setText(till_name);

        merchant_amount = (EditText) view.findViewById(R.id.enter_amount);
        submit_btn = (Button) view.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.submit_btn:
                // Connectivity is checked before the amount is read, so offline users get only the
                // network dialog.
                if (NetworkAvailablity.chkStatus(getContext())) {

                    String amount = merchant_amount.getText().toString();
                    // Only empty text and the exact text "0" are rejected. The amount is passed on
                    // as the raw string, not parsed, so for example "00" or "0.5" reach the next
                    // screen unchanged.
                    if (amount.length() != 0 && !amount.equals("")) {
                        if (amount.equals("0")) {
                            SnackbarAlert(context, coordinatorLayout, "Please Enter valid amount !", 4000);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("amount", amount);
                            Fragment fragment = new Kenya_BuyfloatOnlineFragment(activity, context);

                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // The arguments are attached before commit so the next fragment can
                            // read "amount" when it is created. addToBackStack(null) keeps this
                            // screen available for Back.
                            fragment.setArguments(bundle);
                            transaction.replace(R.id.content_frame, fragment, "");
                            transaction.addToBackStack(null);
                            transaction.commit();

                        }


                    } else {
                        SnackbarAlert(context, coordinatorLayout, "Please Enter flield !", 4000);
                    }
                } else {
                    showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
                }


                break;

        }
    }
}
