/*
 * Describes one tab of a graph pager: its title, its indicator and divider colors, and the graph
 * fragment shown at its position. Each instance builds three graph fragments for the given country
 * code. createFragment returns the one whose index equals the stored position, so only positions 0
 * to 2 are valid.
 */
package com.norlato.merchant.model;

import android.support.v4.app.Fragment;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.fragment.BaseFragment;
import com.norlato.merchant.fragment.OutletGraph;
import com.norlato.merchant.fragment.ServicesGraph;
import com.norlato.merchant.fragment.TotalTransactionGraph;

import java.util.ArrayList;
import java.util.List;

public class KenyaPagerItem {
	private final CharSequence mTitle;
	private final int position;
	private final int mIndicatorColor;
	private final int mDividerColor;

	/**
	 * Filled only by the constructor that takes a Fragment. No method here reads it back.
	 */
	List<Fragment> fList = new ArrayList<Fragment>();
	private BaseFragment[] listFragments;
	private String _countryCode;

	public KenyaPagerItem(int position, KenyaMainActivity activity, CharSequence title,
			int indicatorColor, int dividerColor, Fragment f, String cCode) {
		mTitle = title;
		this.position = position;
		mIndicatorColor = indicatorColor;
		mDividerColor = dividerColor;
		this.fList.add(f);
		_countryCode = cCode;

		// All three fragments are created on every construction, even though createFragment hands
		// back only one of them.
		listFragments = new BaseFragment[] {
				TotalTransactionGraph.newInstance(_countryCode),
				ServicesGraph.newInstance(_countryCode),
				OutletGraph.newInstance(_countryCode)

		};
	}

	/**
	 * Works like the first constructor, except that no fragment is added, so fList stays empty.
	 */
	public KenyaPagerItem(int position, KenyaMainActivity activity, CharSequence title,
			int indicatorColor, int dividerColor, String cCode) {
		mTitle = title;
		this.position = position;
		mIndicatorColor = indicatorColor;
		mDividerColor = dividerColor;
		_countryCode = cCode;

		listFragments = new BaseFragment[] {
				TotalTransactionGraph.newInstance(_countryCode),
				ServicesGraph.newInstance(_countryCode),
				OutletGraph.newInstance(_countryCode)

		};
	}

	/**
	 * Returns the same instance on every call rather than a new one. A negative position, or one
	 * of 3 or more, throws ArrayIndexOutOfBoundsException.
	 */
	public BaseFragment createFragment() {
		return listFragments[position];
	}

	public CharSequence getTitle() {
		return mTitle;
	}

	public int getIndicatorColor() {
		return mIndicatorColor;
	}

	public int getDividerColor() {
		return mDividerColor;
	}
}
