/*
 * Shows Top-up plans from the local database on one pager page and starts MainActivity with the
 * tapped plan's amount. Unlike the roaming and special pages, it queries and binds the list in
 * onCreateView, so the page is filled as soon as its view exists and does not wait for a
 * visibility callback. setUserVisibleHint still calls loaddata on the first visible call, but that
 * only refreshes planarray_list and leaves the views untouched. _isDataLoaded is never reset here,
 * so loaddata runs at most once per instance.
 */
package com.norlato.merchant.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public class RechargeTopUpPlan_Fragment extends BaseFragment {
    private ListView planlist_v;
    /**
     * Static and shared by every instance; newInstance clears it.
     */
    static  String Count = "";
    private TextView alert_text;
    private ArrayList<RechargePlanModel> planarray_list;
    ProgressDialog dialog;
    private DatabaseController db;
    private String plantype;
    boolean _isDataLoaded = false;
    private Handler handler = new Handler();

    public RechargeTopUpPlan_Fragment(String plantype){
        this.plantype = plantype;
    }
    /**
     * Uses countryCode as the plantype value, clears the shared Count and logs it.
     */
    public static RechargeTopUpPlan_Fragment newInstance(final String countryCode) {
        RechargeTopUpPlan_Fragment fragment = new RechargeTopUpPlan_Fragment(countryCode);
        Count = "";
        Log.e("Plan Count","========="+Count);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes get no parent to build
        // layout params from; the pager assigns the page its own params when it adds it.
        View rootView = inflater.inflate(R.layout.rechargesplan_layout, null, false);
        planlist_v =(ListView) rootView.findViewById(R.id.listdata);
        alert_text =(TextView) rootView.findViewById(R.id.alert_text);

        Log.e("======", "Load data oncreateview " + Constant.TabCount);

        planarray_list = new ArrayList<RechargePlanModel>();
        db = new DatabaseController(getActivity());
         // "Top-up" is the category key for this page; an empty result swaps the list for the
         // alert message.
         planarray_list = db.getAllFriends("Top-up");
        if(planarray_list.size() == 0){
            planlist_v.setVisibility(View.GONE);
            alert_text.setVisibility(View.VISIBLE);
            alert_text.setText("Sorry, Plan not available please visit other plans window.");
        }else {
            RechargePlan_ListAdapter adapter = new RechargePlan_ListAdapter(getActivity(), planarray_list);
            planlist_v.setAdapter(adapter);

        }
        planlist_v.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The amount comes from the text in the row's amount_txt view, so it matches what
                // the user saw.
                TextView textView = (TextView) view.findViewById(R.id.amount_txt);
                String amount = textView.getText().toString();
                Intent in = new Intent(getContext(), MainActivity.class);
                in.putExtra("amount_recharge", amount);
                String operator = PreferenceConnector.readString(getActivity(), "operator_name", "");
                String svcid = PreferenceConnector.readString(getActivity(), "svc_id", "");
                String  svc_charge = PreferenceConnector.readString(getActivity(), "svc_charge", "");
                in.putExtra("operator",operator);
                in.putExtra("svcid",svcid);
                in.putExtra("svc_charge",svc_charge);
                // The amount and the three preference values (empty strings when unset) go to a
                // new MainActivity, and the current activity is finished so it is replaced.
                startActivity(in);
                getActivity().finish();

            }
        });
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Views are already bound by onCreateView, so this first visible call only re-queries into
        // planarray_list; loaddata does not rebind the ListView.
        if (isVisibleToUser && !_isDataLoaded) {
            loaddata(Constant.TabCount);
            _isDataLoaded = true;
        }
    }

    /**
     * Shows a cancelable dialog with the progrss layout; the zero-delay post shows it again on a
     * later loop pass only if it has been hidden by then.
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
     * Requires showprog to have run first; otherwise dialog is null and this throws
     * NullPointerException.
     */
    void progdismiss(){
        dialog.dismiss();
    }


    void loaddata(int count){
        planarray_list = new ArrayList<RechargePlanModel>();
        db = new DatabaseController(getActivity());
        planarray_list = db.getAllFriends("Top-up");
    }
}
