package com.norlato.merchant.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norlato.merchant.model.RechargePlanItem;

import java.util.List;

/**
 * Pages of the recharge plan pager: one plan tab fragment per item, titled by the item.
 */
public class RechargePlanPagerAdapter extends FragmentPagerAdapter {

	private List<RechargePlanItem> mTabs;

	public RechargePlanPagerAdapter(FragmentManager fm, List<RechargePlanItem> mTabs) {
		super(fm);
		this.mTabs = mTabs;
	}

	@Override
	public Fragment getItem(int i) {
		return mTabs.get(i).createRechargeFragment();
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).getTitle();
	}
}
