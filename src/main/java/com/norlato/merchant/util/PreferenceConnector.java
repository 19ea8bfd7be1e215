package com.norlato.merchant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Cached values (service catalogues, outlet code, float and payment state, bus filters), kept in the
 * default SharedPreferences beside STATUS.
 */
public class PreferenceConnector {

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void writeString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String readString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void writeInteger(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static int readInteger(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}
}
