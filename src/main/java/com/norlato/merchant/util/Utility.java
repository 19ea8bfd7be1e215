package com.norlato.merchant.util;

import android.content.Context;
import android.provider.Settings.Secure;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Utility {

	/**
	 * Fares of the seats picked on the bus seat screens, in the order they were picked.
	 */
	public static ArrayList<String> busfare_array = new ArrayList<String>();

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

	/** True when the text is neither null, empty nor blank. */
	public static boolean isNotNull(String txt) {
		return txt != null && txt.trim().length() > 0;
	}

	/** True when the text looks like an email address. */
	public static boolean validate(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	/** The device's Android id. */
	public static String GetdeviceId(Context context) {
		return Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
	}
}
