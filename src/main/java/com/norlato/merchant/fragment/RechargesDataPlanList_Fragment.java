/*
 * Shows a fixed list of five strings on one pager page, bound through an ArrayAdapter with the
 * recharge_planitem row layout; it does no database query and has no click handling. newInstance
 * stores its count argument in a static field shared by all instances. loaddata, called on the
 * first visible call, logs the count and builds the same five-entry list locally without binding
 * it to the ListView.
 */
package com.norlato.merchant.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norlato.merchant.R;
import com.norlato.merchant.util.Constant;

import java.util.ArrayList;

public class RechargesDataPlanList_Fragment extends BaseFragment {

    ListView textset;
    private ArrayAdapter listAdapter;
    /**
     * Static, so the count passed to the most recent newInstance call is the one every instance
     * sees.
     */
    static  String Count = "";
    ProgressDialog dialog;
    boolean _isDataLoaded = false;
    private Handler handler = new Handler();
    private String plantype;

    public RechargesDataPlanList_Fragment(String plantype){
        this.plantype = plantype;
    }
    /**
     * Logs and stores count in the shared Count; countryCode becomes the plantype value.
     */
    public static RechargesDataPlanList_Fragment newInstance(final String countryCode,final String count) {
        Log.e("Plan Count","========="+count);
        RechargesDataPlanList_Fragment fragment = new RechargesDataPlanList_Fragment(countryCode);
        Count = count;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rechargesplan_layout, container, false);
        textset =(ListView) rootView.findViewById(R.id.listdata);
          Log.e("======", "Load data oncreateview " + Constant.TabCount);
          textset.setVisibility(View.VISIBLE);

        ArrayList<String> planetList = new ArrayList<String>();
        planetList.add("Ceres");
        planetList.add("Pluto");
        planetList.add("Haumea");
        planetList.add("Makemake");
        planetList.add("Eris");

        // Each string is drawn with the recharge_planitem layout; ArrayAdapter's default behavior
        // expects that layout's root to be a TextView.
        listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.recharge_planitem, planetList);

        textset.setAdapter(listAdapter);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs loaddata only on the first visible call; _isDataLoaded is never reset, so later
        // views of this instance skip it.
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
     * Only logs count and builds a local list; the ListView keeps the adapter set in onCreateView.
     */
    void loaddata(int count){
        Log.e("======","Load data visble"+count);
        ArrayList<String> planetList = new ArrayList<String>();
        planetList.add("Ceres");
        planetList.add("Pluto");
        planetList.add("Haumea");
        planetList.add("Makemake");
        planetList.add("Eris");

    }
}
