package com.norlato.merchant.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norlato.merchant.model.KenyaPagerItem;

import java.util.List;

/**
 * One page per KenyaPagerItem: the page is the item's graph fragment and its title is the tab
 * title.
 */
public class KenyaViewPagerAdapter extends FragmentPagerAdapter {

	private List<KenyaPagerItem> mTabs;

	public KenyaViewPagerAdapter(FragmentManager fm, List<KenyaPagerItem> tabs) {
		super(fm);
		mTabs = tabs;
	}

	@Override
	public Fragment getItem(int i) {
		return mTabs.get(i).createFragment();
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
