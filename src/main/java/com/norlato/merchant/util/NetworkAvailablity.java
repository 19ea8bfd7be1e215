package com.norlato.merchant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check, the same test as BaseFragmentActivity.isNetworkAvailable().
 */
public class NetworkAvailablity {

	/**
	 * Returns true only when the system has an active network and it is connected, false when
	 * there is no active network at all.
	 */
	public static boolean chkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
