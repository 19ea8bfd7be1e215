/*
 * Lists "SP recharge" plans from the local database on one pager page and turns a tap on a row
 * into a new MainActivity with the chosen amount. onCreateView inflates the layout and sets the
 * click listener, and resets the load flag for the new view. setUserVisibleHint then calls
 * loaddata the first time the page is shown. loaddata binds the rows or, when the query returns
 * nothing, hides the list and shows an apology message instead.
 */
package com.norlato.merchant.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.database.DatabaseController;
import com.norlato.merchant.list.RechargePlan_ListAdapter;
import com.norlato.merchant.model.RechargePlanModel;
import com.norlato.merchant.util.Constant;
import com.norlato.merchant.util.PreferenceConnector;

import java.util.ArrayList;

public class Recharge_SpecialRechPlan_Fragment extends BaseFragment {
    private ListView planlist_v;
    /**
     * Static, so shared by every instance of this class; newInstance sets it back to an empty
     * string.
     */
    static  String Count = "";
    private ArrayList<RechargePlanModel> planarray_list;
    private TextView alert_text;
    ProgressDialog dialog;
    private DatabaseController db;
    private String plantype;
    boolean _isDataLoaded = false;
    private Handler handler = new Handler();

    public Recharge_SpecialRechPlan_Fragment(String plantype){
        this.plantype = plantype;
    }
    /**
     * The countryCode argument becomes the plantype value of the new fragment.
     */
    public static Recharge_SpecialRechPlan_Fragment newInstance(final String countryCode) {
        Recharge_SpecialRechPlan_Fragment fragment = new Recharge_SpecialRechPlan_Fragment(countryCode);
        Count = "";
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rechargesplan_layout, container, false);
        planlist_v =(ListView) rootView.findViewById(R.id.listdata);
        alert_text =(TextView) rootView.findViewById(R.id.alert_text);

        planlist_v.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Reads the amount from the tapped row's amount_txt text rather than from
                // planarray_list.
                TextView textView = (TextView) view.findViewById(R.id.amount_txt);
                String amount = textView.getText().toString();
                // Adds the amount and the operator_name, svc_id and svc_charge preferences (empty
                // strings when missing) before starting MainActivity.
                Intent in = new Intent(getContext(), MainActivity.class);
                in.putExtra("amount_recharge", amount);
                String operator = PreferenceConnector.readString(getActivity(), "operator_name", "");
                String svcid = PreferenceConnector.readString(getActivity(), "svc_id", "");
                String  svc_charge = PreferenceConnector.readString(getActivity(), "svc_charge", "");
                in.putExtra("operator",operator);
                in.putExtra("svcid",svcid);
                in.putExtra("svc_charge",svc_charge);
                startActivity(in);
               // Finishing the host activity leaves the newly started MainActivity in its place.
               getActivity().finish();

            }
        });
        // A fresh view starts unloaded, so it is filled on its next visible call.
        _isDataLoaded = false;
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The flag limits loading to once per created view. The load touches planlist_v
        // and alert_text, so onCreateView must already have run.
        if (isVisibleToUser && !_isDataLoaded) {
            loaddata(Constant.TabCount);
            _isDataLoaded = true;
        }
    }

    /**
     * Shows a cancelable dialog using the progrss layout; the zero-delay runnable re-shows it on a
     * later loop pass only if it is not showing.
     */
    void showprog(){
        dialog = ProgressDialog.show(getActivity(), "", "");
        dialog.setContentView(R.layout.progrss);
        dialog.setCancelable(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && !dialog.isShowing())
                    dialog.show();
            }
        }, 0);
    }
    /**
     * dialog is null until showprog runs, so calling this first throws NullPointerException.
     */
    void progdismiss(){
        dialog.dismiss();
    }
    /**
     * Queries the "SP recharge" category and binds the result through a new
     * RechargePlan_ListAdapter.
     */
    void loaddata(int count){
        db = new DatabaseController(getActivity());
        planarray_list = new ArrayList<RechargePlanModel>();
        planarray_list = db.getAllFriends("SP recharge");
        // With no rows, the ListView is hidden and the alert text is shown with the apology
        // message.
        if(planarray_list.size() == 0){
            planlist_v.setVisibility(View.GONE);
            alert_text.setVisibility(View.VISIBLE);
            alert_text.setText("Sorry, Plan not available please visit other plans window.");
        }else {
            RechargePlan_ListAdapter adapter = new RechargePlan_ListAdapter(getActivity(), planarray_list);
            planlist_v.setAdapter(adapter);
        }
    }
}
