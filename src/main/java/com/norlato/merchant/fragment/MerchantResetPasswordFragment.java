/*
 * Offers two buttons for choosing which password to reset and swaps in the matching reset
 * fragment. The till button checks the network first and shows an alert when offline, while the
 * login button opens its screen without that check. Both paths go through viewFragment, which maps
 * 1 or 2 to a fragment and hands it to doFragementTransaction, then set activity.lastPosition to
 * -1.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.NetworkAvailablity;

public class MerchantResetPasswordFragment extends BaseFragment {

	Button _tillPwd;
	MainActivity activity;
	Context context;

	public MerchantResetPasswordFragment(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.reset_password_option_fragmnet, container, false);
		initialzeComponent(v);
		return v;
	}

	public void initialzeComponent(View v) {
		_tillPwd = (Button) v.findViewById(R.id.till_merchant_button);

		_tillPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkAvailablity.chkStatus(getContext())) {
					resetTillPwd();
				}
				else {
					showAlertDialog("Network Alert !",
							"Please check your internet connection", getContext(), true);
				}
			}
		});

		// This button keeps no field reference; only its click listener is needed.
		v.findViewById(R.id.login_merchant_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetLoginPwd();
			}
		});
	}

	public void resetLoginPwd() {
		viewFragment(2);
		// The reset happens after the transaction is requested, in both reset paths.
		activity.lastPosition = -1;
	}

	public void resetTillPwd() {
		viewFragment(1);
		activity.lastPosition = -1;
	}

	// 1 opens the till password reset, 2 the login password reset
	public void viewFragment(int valueOfFragment) {
		Fragment fragment = null;

		switch (valueOfFragment) {
		case 1:
			fragment = new ResetTillPasswordFragment(activity, context);
			break;
		case 2:
			fragment = new ResetLoginPasswordFragment(activity, context);
			break;

		// Any other value passes a null fragment to doFragementTransaction; the two callers here
		// pass only 1 or 2.
		default:
			break;
		}

		doFragementTransaction(fragment);
	}

}
