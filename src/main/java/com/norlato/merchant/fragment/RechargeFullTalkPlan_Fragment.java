/*
 * Displays the recharge plans stored under the "Full_talk" key in the local database. Loading
 * waits until the tab is visible: setUserVisibleHint runs loaddata on the first visible call after
 * onCreateView, and _isDataLoaded stops repeat loads. A tapped row's amount, together with the
 * stored operator, service id and service charge, is sent as extras to a new MainActivity, and the
 * current activity is finished.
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

public class RechargeFullTalkPlan_Fragment extends BaseFragment {

	/**
	 * Static field, so its value is the same for every instance.
	 */
	public static MainActivity activity1;

	/**
	 * Shared across instances. newInstance resets it to "" and only logs the value.
	 */
	static String Count = "";

	private String plantype;

	ProgressDialog dialog;
	/**
	 * onCreateView resets this to false, so each new view loads once when it becomes visible.
	 */
	boolean _isDataLoaded = false;
	private Handler handler = new Handler();

	private ListView planlist_v;
	private TextView alert_text;

	private ArrayList<RechargePlanModel> planarray_list;
	private DatabaseController db;

	public RechargeFullTalkPlan_Fragment(String param1) {
		plantype = param1;
	}

	public static RechargeFullTalkPlan_Fragment newInstance(
			String sectionNumber) {
		RechargeFullTalkPlan_Fragment fragment = new RechargeFullTalkPlan_Fragment(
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
				// The amount is read from the text shown in the tapped row, not from the model
				// list.
				TextView textview = (TextView) view
						.findViewById(R.id.amount_txt);
				String amt = textview.getText().toString();
				Intent in = new Intent(RechargeFullTalkPlan_Fragment.this.getContext(), MainActivity.class);
				in.putExtra("amount_recharge", amt);

				String operatotPrefValue = PreferenceConnector.readString(getActivity(), "operator_name", "");
				// Each preference read yields "" when the key is unset, and that value goes into
				// the intent.
				String svcIdPrefValue = PreferenceConnector.readString(getActivity(), "svc_id", "");
				String svcChargePrefValue = PreferenceConnector.readString(getActivity(), "svc_charge", "");

				in.putExtra("operator", operatotPrefValue);
				in.putExtra("svcid", svcIdPrefValue);
				in.putExtra("svc_charge", svcChargePrefValue);

				startActivity(in);
				// Finishing after the start closes this screen, so Back does not lead here.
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
			// Flag set after the load, so becoming visible again does not reload. At most one load
			// per created view.
			_isDataLoaded = true;
		}
	}

	/**
	 * ProgressDialog.show puts the dialog on screen, then its content becomes R.layout.progrss.
	 * The zero-delay post shows it again if it is not showing when the message is handled.
	 * progdismiss needs dialog set here first.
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
	 * The query key is fixed to "Full_talk", so viewleft does not affect the result. A fresh
	 * DatabaseController is created on each call.
	 */
	void loaddata(int viewleft) {
		db = new DatabaseController(getActivity());
		planarray_list = new ArrayList<RechargePlanModel>();
		planarray_list = db.getAllFriends("Full_talk");
		// No plans means the list is hidden and the message text is shown instead.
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
