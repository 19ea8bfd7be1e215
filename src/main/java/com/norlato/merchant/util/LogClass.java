package com.norlato.merchant.util;

import android.util.Log;

import com.norlato.merchant.BuildConfig;

/**
 * Log wrapper: writes to logcat only in debug builds.
 */
public class LogClass {

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
