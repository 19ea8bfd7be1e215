package com.norlato.merchant.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.w3c.dom.Document;

/**
 * App-wide state shared between screens, and two helpers.
 */
public class Constant {

	/** Consecutive back presses on the home screen. */
	public static int backcount = 0;
	/** Tab of the recharge plan pager whose plans are loaded. */
	public static int TabCount = 0;
	/** References of the debit-card float payment in progress. */
	public static String txRef, pcChannelId, crTxId;

	/** Parses the XML text; null when it can't be parsed. */
	public static Document getDomElement(String xml) {
		return new Offline_parse().getDomElement(xml);
	}

	/** True when the text reads as a number, e.g. the talktime at the start of a plan description. */
	public static boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Shows a message with an OK button; cancelable says whether back closes it too. */
	public static void showAlertDialog(String title, String message, Context context, boolean cancelable) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setCancelable(cancelable);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
