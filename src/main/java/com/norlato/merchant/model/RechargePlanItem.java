/*
 * Describes one tab of a recharge plan pager: its title, its indicator and divider colors, and a
 * plan fragment picked by position. The constructor builds seven plan fragments, all created with
 * the same plan type string, and createRechargeFragment returns the one at the stored position.
 * Positions 0 through 6 map in order to the top-up, full talk, 3G, 2G, roaming, special and
 * exclusive plan fragments.
 */
package com.norlato.merchant.model;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.fragment.BaseFragment;
import com.norlato.merchant.fragment.Recharge2GPlan_Fragment;
import com.norlato.merchant.fragment.Recharge3GPlan_Fragment;
import com.norlato.merchant.fragment.RechargeExclusivePlan_Fragment;
import com.norlato.merchant.fragment.RechargeFullTalkPlan_Fragment;
import com.norlato.merchant.fragment.RechargeRoamingPlan_Fragment;
import com.norlato.merchant.fragment.RechargeTopUpPlan_Fragment;
import com.norlato.merchant.fragment.Recharge_SpecialRechPlan_Fragment;

import java.util.ArrayList;
import java.util.List;

public class RechargePlanItem {

	/**
	 * Holds the single fragment passed to the constructor. The fragment the pager shows comes from
	 * listFragments instead.
	 */
	List<Fragment> fList = new ArrayList<Fragment>();

	private BaseFragment[] listFragments;

	Context ctx;
	MainActivity activity;
	int position;
	private CharSequence mTitle;
	private int mIndicatorColor;
	private int mDividerColor;
	/**
	 * The one string passed as PlanType_cCode goes to every plan fragment, so all seven tabs
	 * receive the same value.
	 */
	private String PlanType;

	public RechargePlanItem(int position, Context ctxx,
			MainActivity activity2, CharSequence title, int indicatorColor,
			int dividerColor, Fragment f, String PlanType_cCode) {

		this.position = position;
		mTitle = title;
		mIndicatorColor = indicatorColor;
		mDividerColor = dividerColor;
		this.PlanType = PlanType_cCode;
		this.activity = activity2;
		this.ctx = ctxx;
		this.fList.add(f);

		listFragments = new BaseFragment[] {
				RechargeTopUpPlan_Fragment.newInstance(PlanType),
				RechargeFullTalkPlan_Fragment.newInstance(PlanType),
				Recharge3GPlan_Fragment.newInstance(PlanType),
				Recharge2GPlan_Fragment.newInstance(PlanType),
				RechargeRoamingPlan_Fragment.newInstance(PlanType),
				Recharge_SpecialRechPlan_Fragment.newInstance(PlanType),
				RechargeExclusivePlan_Fragment.newInstance(PlanType) };
	}

	/**
	 * Any position outside 0 to 6 throws ArrayIndexOutOfBoundsException. The fragment returned is
	 * the one built in the constructor, not a fresh instance.
	 */
	public BaseFragment createRechargeFragment() {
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
