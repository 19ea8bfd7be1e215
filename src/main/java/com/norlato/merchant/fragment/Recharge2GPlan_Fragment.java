/*
 * Lists the 2G recharge plans stored in the local database. The list fills lazily:
 * setUserVisibleHint loads it the first time the tab becomes visible after onCreateView. The
 * _isDataLoaded flag then blocks further loads until a new view is created. Tapping a row reads
 * the amount shown in it and the stored operator, service id and service charge. It starts
 * MainActivity with these as extras and finishes the current activity.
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

public class Recharge2GPlan_Fragment extends BaseFragment {

	/**
	 * Static, so one value is shared by every instance. newInstance resets it to "" and only logs
	 * it.
	 */
	static String Count = "";

	private String plantype;
	ProgressDialog dialog;
	/**
	 * Reset to false in onCreateView, so each newly created view loads once when it is next shown.
	 */
	boolean _isDataLoaded = false;
	private Handler handler = new Handler();

	private ListView planlist_v;
	private TextView alert_text;

	private ArrayList<RechargePlanModel> planarray_list;
	private DatabaseController db;

	public Recharge2GPlan_Fragment(String param1) {
		plantype = param1;
	}

	public static Recharge2GPlan_Fragment newInstance(String sectionNumber) {
		Recharge2GPlan_Fragment fragment = new Recharge2GPlan_Fragment(
				sectionNumber);
		Count = "";
		Log.e("Plan Count", "=========" + Count);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.rechargesplan_layout,
				container, false);

		planlist_v = (ListView) rootView.findViewById(R.id.listdata);
		alert_text = (TextView) rootView.findViewById(R.id.alert_text);

		Log.e("======", "Load data oncreateview " + Constant.TabCount);
		planlist_v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The amount is taken from the row's displayed text, not from planarray_list.
				TextView textview = (TextView) view
						.findViewById(R.id.amount_txt);
				String amt = textview.getText().toString();
				Intent in = new Intent(Recharge2GPlan_Fragment.this.getContext(), MainActivity.class);
				in.putExtra("amount_recharge", amt);

				String operatotPrefValue = PreferenceConnector.readString(getActivity(), "operator_name", "");
				// Each preference falls back to "" when unset and is passed on unchanged.
				String svcIdPrefValue = PreferenceConnector.readString(getActivity(), "svc_id", "");
				String svcChargePrefValue = PreferenceConnector.readString(getActivity(), "svc_charge", "");

				in.putExtra("operator", operatotPrefValue);
				in.putExtra("svcid", svcIdPrefValue);
				in.putExtra("svc_charge", svcChargePrefValue);
				startActivity(in);
				// Finishing right after the start means Back does not return to this plan list.
				getActivity().finish();
			}
		});
		_isDataLoaded = false;
		return rootView;

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// do not perform the code if not to be loading
		if (isVisibleToUser && !_isDataLoaded) {
			loaddata(Constant.TabCount);
			// The flag is set after loading, so showing the tab again does not reload. Each
			// created view loads at most once.
			_isDataLoaded = true;
		}
	}

	/**
	 * The dialog is shown at once. The zero-delay post shows it again if it is not showing when
	 * the message queue reaches the post. progdismiss needs this to have run first, otherwise
	 * dialog is null.
	 */
	void showprog() {
		dialog = ProgressDialog.show(getActivity(), "", "");
		dialog.setContentView(R.layout.progrss);
		dialog.setCancelable(true);
		handler.postDelayed(new Runnable() {
			public void run() {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		}, 0);
	}

	void progdismiss() {
		dialog.dismiss();
	}

	/**
	 * viewleft is only logged. The list built on the next line is replaced by the query result for
	 * the fixed "2G" key.
	 */
	void loaddata(int viewleft) {
		Log.e("======", "Load data visble" + viewleft);
		db = new DatabaseController(getActivity());
		planarray_list = new ArrayList<RechargePlanModel>();
		planarray_list = db.getAllFriends("2G");
		// An empty result hides the list and shows the message in place of an adapter.
		if (planarray_list.size() == 0) {
			planlist_v.setVisibility(View.GONE);
			alert_text.setVisibility(View.VISIBLE);
			alert_text.setText("Sorry, Plans not available please visit other plans window.");
		} else {
			RechargePlan_ListAdapter adapter = new RechargePlan_ListAdapter(
					getActivity(), planarray_list);
			planlist_v.setAdapter(adapter);
		}
	}

}
