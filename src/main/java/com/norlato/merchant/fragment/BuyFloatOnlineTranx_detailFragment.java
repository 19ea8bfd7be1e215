/*
 * Detail screen for an online float purchase. It inflates the transaction layout, binds the five
 * text fields for status, till code, amount, transaction id and date/time, and clears the status
 * text. The constructor keeps the activity and context it is given, and the click handler does
 * nothing.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;

public class BuyFloatOnlineTranx_detailFragment extends BaseFragment implements View.OnClickListener {

    private MainActivity activity;
    private Context context;
    private View view;
    private TextView payment_statusid,till_code_id_txt,order_amount_txt,order_transactid_txt, date_time_txt;


    public BuyFloatOnlineTranx_detailFragment(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.floatonline_transaction,
                container, false);
        Setup_UI();
        return view;
    }

    /**
     * Must run after `view` is inflated, because every lookup goes through it; only the status
     * field is given a value here.
     */
    void Setup_UI() {
        payment_statusid=(TextView)view.findViewById(R.id.payment_statusid);
        till_code_id_txt=(TextView)view.findViewById(R.id.till_code_id_txt);
        order_amount_txt=(TextView)view.findViewById(R.id.order_amount2_txt);
        order_transactid_txt=(TextView)view.findViewById(R.id.order_transactid_txt);
        date_time_txt=(TextView)view.findViewById(R.id.date_time_txt);

        payment_statusid.setText("");
    }


    @Override
    public void onClick(View v) {

    }
}
