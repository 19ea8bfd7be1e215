/*
 * Lists roaming plans read from the local database on one pager page and turns a tap on a plan
 * into a fresh MainActivity carrying the chosen amount. onCreateView only inflates the layout and
 * attaches the click listener. The plans are loaded in setUserVisibleHint through loaddata, which
 * either binds them with RechargePlan_ListAdapter or hides the list and shows a message when the
 * query returns nothing. The tap handler takes the amount from the row's text and the operator
 * details from preferences.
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

public class RechargeRoamingPlan_Fragment extends BaseFragment {

    ListView planlist_v;
    /**
     * Static, so one value is shared by every instance of this class; newInstance resets it to an
     * empty string.
     */
    static  String Count = "";
    private TextView alert_text;
    ProgressDialog dialog;
    private DatabaseController db;
    private String plantype;
   private ArrayList<RechargePlanModel> planarray_list;
    boolean _isDataLoaded = false;
    private Handler handler = new Handler();

    public RechargeRoamingPlan_Fragment(String plantype){
        this.plantype = plantype;
    }
    /**
     * Passes countryCode into the plantype slot of the constructor, clears the shared Count and
     * logs it.
     */
    public static RechargeRoamingPlan_Fragment newInstance(final String countryCode) {
        RechargeRoamingPlan_Fragment fragment = new RechargeRoamingPlan_Fragment(countryCode);
        Count = "";
        Log.e("Plan Count","========="+Count);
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
                // The amount is read from the tapped row's amount_txt view, not from
                // planarray_list by position, so whatever text the row shows is what gets sent.
                TextView textView = (TextView) view.findViewById(R.id.amount_txt);
                String amount = textView.getText().toString();
                // The intent carries the amount plus three values stored in preferences, each an
                // empty string when unset; finishing the current activity afterwards leaves the
                // new MainActivity in its place.
                Intent in = new Intent(getContext(), MainActivity.class);
                in.putExtra("amount_recharge", amount);
                String operator = PreferenceConnector.readString(getActivity(), "operator_name", "");
                String svcid = PreferenceConnector.readString(getActivity(), "svc_id", "");
                String  svc_charge = PreferenceConnector.readString(getActivity(), "svc_charge", "");
                in.putExtra("operator",operator);
                in.putExtra("svcid",svcid);
                in.putExtra("svc_charge",svc_charge);
                startActivity(in);
                getActivity().finish();

            }
        });

        // Resetting here means a newly created view is loaded again the next time the page becomes
        // visible.
        _isDataLoaded = false;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The flag makes only the first visible-to-user call of a created view load. Later swipes back
        // to this page reuse the list already bound. Loading needs planlist_v and alert_text, which exist only
        // after onCreateView.
        if (isVisibleToUser && !_isDataLoaded) {
            loaddata(Constant.TabCount);
            _isDataLoaded = true;
        }
    }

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
    void progdismiss(){
        dialog.dismiss();
    }


    /**
     * Queries the "Roaming" category. An empty result hides the ListView and shows the alert text;
     * otherwise the rows are bound through a new adapter each call.
     */
    void loaddata(int count){
        db = new DatabaseController(getActivity());
        planarray_list = new ArrayList<RechargePlanModel>();
        planarray_list = db.getAllFriends("Roaming");
        if(planarray_list.size() == 0){
            planlist_v.setVisibility(View.GONE);
            alert_text.setVisibility(View.VISIBLE);
            alert_text.setText("Sorry, Plans not available please visit other plans window.");
        }else {
            RechargePlan_ListAdapter adapter = new RechargePlan_ListAdapter(getActivity(), planarray_list);
            planlist_v.setAdapter(adapter);
        }
    }
}
