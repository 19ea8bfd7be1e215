package com.norlato.merchant.util;

import android.content.Context;

import com.norlato.merchant.R;

/**
 * Drawer rows (icon and title per position) and the tab colours of the pager screens.
 */
public class Utils {

	/** Drawer icons, one per position: services, buy float, dashboard, transactions, reset password, outlet and till, feedback, logout. */
	public static int[] iconNavigation = new int[] {
			R.drawable.purchase_airtime_gray_icon,
			R.drawable.load_money_icon,
			R.drawable.trans,
			R.drawable.trreceipt,
			R.drawable.tick,
			R.drawable.transfer_money_icon,
			R.drawable.mobile_money_gray_icon,
			R.drawable.withdraw_money_icon };

	/** Tab indicator colours (colour resource ids). */
	public static int[] colors = new int[] {
			R.color.tab_blue,
			R.color.tab_green,
			R.color.tab_orange,
			R.color.tab_purple,
			R.color.tab_red };

	/** Title of the drawer row at position. */
	public static String getTitleItem(Context context, int position) {
		return context.getResources().getStringArray(R.array.nav_menu_items)[position];
	}
}
