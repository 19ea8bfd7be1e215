/*
 * Lists the 3G recharge plans from the local database in a tab. Nothing loads in onCreateView. The
 * first time setUserVisibleHint reports the tab visible, loaddata queries the plans and fills the
 * list, and _isDataLoaded keeps later visibility changes from querying again. A row tap forwards
 * the row's amount and three stored preference values to a new MainActivity, then finishes the
 * current activity.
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

public class Recharge3GPlan_Fragment extends BaseFragment {
	/**
	 * Static, so a single value is shared across all instances of this class.
	 */
	public static MainActivity activity1;

	/**
	 * Shared by every instance. newInstance clears it to "" and only writes it to the log.
	 */
	static String Count = "";

	private String plantype;
	ProgressDialog dialog;
	/**
	 * Cleared in onCreateView, so a recreated view loads again on its next visible call.
	 */
	boolean _isDataLoaded = false;
	private Handler handler = new Handler();

	private ListView planlist_v;
	private TextView alert_text;

	private ArrayList<RechargePlanModel> planarray_list;
	private DatabaseController db;

	public Recharge3GPlan_Fragment(String param1) {
		plantype = param1;
	}

	public static Recharge3GPlan_Fragment newInstance(String sectionNumber) {
		Recharge3GPlan_Fragment fragment = new Recharge3GPlan_Fragment(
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
				// Reads the amount text displayed in the tapped row rather than the model at
				// position.
				TextView textview = (TextView) view
						.findViewById(R.id.amount_txt);
				String amt = textview.getText().toString();
				Intent in = new Intent(Recharge3GPlan_Fragment.this.getContext(), MainActivity.class);
				in.putExtra("amount_recharge", amt);

				String operatotPrefValue = PreferenceConnector.readString(getActivity(), "operator_name", "");
				// Unset preferences arrive as "" and are placed in the intent as they are.
				String svcIdPrefValue = PreferenceConnector.readString(getActivity(), "svc_id", "");
				String svcChargePrefValue = PreferenceConnector.readString(getActivity(), "svc_charge", "");

				in.putExtra("operator", operatotPrefValue);
				in.putExtra("svcid", svcIdPrefValue);
				in.putExtra("svc_charge", svcChargePrefValue);
				startActivity(in);
				// The current activity is finished after starting the new one, so Back skips this
				// list.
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
			// Set after the load, so later visibility changes never reload. At most one load per
			// created view.
			_isDataLoaded = true;
		}
	}

	/**
	 * ProgressDialog.show displays the dialog, and its content is then swapped for
	 * R.layout.progrss. The zero-delay post re-shows it only if it is not showing when the message
	 * runs. dialog stays null until this runs, and progdismiss depends on it.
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
	 * viewleft only reaches the log. A new DatabaseController is made on each call, and the query
	 * key is always "3G".
	 */
	void loaddata(int viewleft) {
		Log.e("======", "Load data visble" + viewleft);
		db = new DatabaseController(getActivity());
		planarray_list = new ArrayList<RechargePlanModel>();
		planarray_list = db.getAllFriends("3G");
		// With no plans, the list is hidden and a text message is shown instead.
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
