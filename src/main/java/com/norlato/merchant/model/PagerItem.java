/*
 * Describes one pager tab with a title, indicator and divider colors, and a graph fragment picked
 * by position from two built for the country code. It follows the same pattern as KenyaPagerItem
 * but without the outlet graph, so only positions 0 and 1 are valid.
 */
package com.norlato.merchant.model;

import android.support.v4.app.Fragment;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.fragment.BaseFragment;
import com.norlato.merchant.fragment.ServicesGraph;
import com.norlato.merchant.fragment.TotalTransactionGraph;

import java.util.ArrayList;
import java.util.List;

public class PagerItem {
	private final CharSequence mTitle;
	private final int position;
	private final int mIndicatorColor;
	private final int mDividerColor;

	/**
	 * Receives the passed fragment only in the constructor that takes one. Nothing here reads it
	 * back.
	 */
	List<Fragment> fList = new ArrayList<Fragment>();
	private BaseFragment[] listFragments;
	private String _countryCode;

	public PagerItem(int position, MainActivity activity, CharSequence title,
			int indicatorColor, int dividerColor, Fragment f, String cCode) {
		mTitle = title;
		this.position = position;
		mIndicatorColor = indicatorColor;
		mDividerColor = dividerColor;
		this.fList.add(f);
		_countryCode = cCode;

		// Index 0 is the total transaction graph and index 1 is the services graph. This order
		// fixes which tab position shows which graph.
		listFragments = new BaseFragment[] {
				TotalTransactionGraph.newInstance(_countryCode),
				ServicesGraph.newInstance(_countryCode) };
	}

	public PagerItem(int position, MainActivity activity, CharSequence title,
			int indicatorColor, int dividerColor, String cCode) {
		mTitle = title;
		this.position = position;
		mIndicatorColor = indicatorColor;
		mDividerColor = dividerColor;
		_countryCode = cCode;

		listFragments = new BaseFragment[] {
				TotalTransactionGraph.newInstance(_countryCode),
				ServicesGraph.newInstance(_countryCode) };
	}

	/**
	 * A position of 2 or more throws ArrayIndexOutOfBoundsException. Repeated calls return the
	 * same fragment object built in the constructor.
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
