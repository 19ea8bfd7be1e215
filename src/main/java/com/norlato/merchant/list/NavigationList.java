package com.norlato.merchant.list;

import android.content.Context;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.util.Utils;

/**
 * Builds the drawer of the India and Kenya main screens: one row per drawer position.
 */
public class NavigationList {

	public static NavigationAdapter getNavigationAdapter(MainActivity activity) {
		return build(activity);
	}

	public static NavigationAdapter getNavigationAdapterky(KenyaMainActivity activity) {
		return build(activity);
	}

	private static NavigationAdapter build(Context context) {
		NavigationAdapter adapter = new NavigationAdapter(context);
		for (int i = 0; i < Utils.iconNavigation.length; i++) {
			adapter.addItem(Utils.iconNavigation[i], Utils.getTitleItem(context, i));
		}
		return adapter;
	}
}
