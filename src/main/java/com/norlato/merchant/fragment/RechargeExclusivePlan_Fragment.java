/*
 * Shows the recharge plans stored under the "Other" key in the local database. The list loads on
 * demand: setUserVisibleHint calls loaddata when the tab first becomes visible, and _isDataLoaded
 * holds off further loads until onCreateView runs again. Selecting a row passes the displayed
 * amount and the stored operator, service id and service charge to a new MainActivity. The current
 * activity is then finished.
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

public class RechargeExclusivePlan_Fragment extends BaseFragment {

	/**
	 * Declared static, so all instances see the same value.
	 */
	public static MainActivity activity1;

	/**
	 * One value for all instances. newInstance resets it to "" and does nothing with it except log
	 * it.
	 */
	static String Count = "";

	private String plantype;

	ProgressDialog dialog;
	/**
	 * Set back to false by onCreateView, so a fresh view loads once on its next visible call.
	 */
	boolean _isDataLoaded = false;
	private Handler handler = new Handler();
	ListView planlist_v;
	private TextView alert_text;
	private ArrayList<RechargePlanModel> planarray_list;
	private DatabaseController db;

	public RechargeExclusivePlan_Fragment(String param1) {
		plantype = param1;
	}

	public static RechargeExclusivePlan_Fragment newInstance(
			String sectionNumber) {
		RechargeExclusivePlan_Fragment fragment = new RechargeExclusivePlan_Fragment(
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
				// The amount comes from the tapped row's amount_txt text, not from planarray_list.
				TextView textview = (TextView) view
						.findViewById(R.id.amount_txt);
				String amt = textview.getText().toString();
				Intent in = new Intent(RechargeExclusivePlan_Fragment.this.getContext(), MainActivity.class);
				in.putExtra("amount_recharge", amt);

				String operatotPrefValue = PreferenceConnector.readString(getActivity(), "operator_name", "");
				// Missing preferences default to "" and are put in the intent unchanged.
				String svcIdPrefValue = PreferenceConnector.readString(getActivity(), "svc_id", "");
				String svcChargePrefValue = PreferenceConnector.readString(getActivity(), "svc_charge", "");

				in.putExtra("operator", operatotPrefValue);
				in.putExtra("svcid", svcIdPrefValue);
				in.putExtra("svc_charge", svcChargePrefValue);

				startActivity(in);
				// Finishing after the start removes this screen, so Back does not return to it.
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
			// Set only after loading, so repeated visibility changes skip the reload. One load per
			// created view.
			_isDataLoaded = true;
		}
	}

	/**
	 * The dialog appears immediately. The posted runnable, with a delay of 0, shows it again if it
	 * is hidden by the time the queue runs it. progdismiss must follow a call to this, since
	 * dialog starts null.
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
	 * viewleft appears only in the log line. The empty ArrayList is replaced by the query result
	 * for the fixed key "Other".
	 */
	void loaddata(int viewleft) {
		Log.e("======", "Load data visble" + viewleft);

		db = new DatabaseController(getActivity());
		planarray_list = new ArrayList<RechargePlanModel>();
		planarray_list = db.getAllFriends("Other");
		// An empty query result hides the list and displays the message text instead.
		if (planarray_list.size() == 0) {
			planlist_v.setVisibility(View.GONE);
			alert_text.setVisibility(View.VISIBLE);
			alert_text
					.setText("Sorry, Plan not available please visit other plans window.");
		} else {
			RechargePlan_ListAdapter adapter = new RechargePlan_ListAdapter(
					getActivity(), planarray_list);
			planlist_v.setAdapter(adapter);
		}

	}




}
