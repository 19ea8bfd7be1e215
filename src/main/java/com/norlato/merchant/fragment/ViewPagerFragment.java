/*
 * Shows two graph pages for one country code under a sliding tab row. onCreate builds the tab list
 * once per instance. onViewCreated gives that same list to the pager adapter, for pages and
 * titles, and to the tab colorizer, for colours, so tab position i always matches page i. The
 * graph pages live in this fragment's child fragment manager.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.list.SlidingTabLayout;
import com.norlato.merchant.model.PagerItem;
import com.norlato.merchant.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * India dashboard: the total transactions and services graph tabs for one country code (the twin
 * of KenyaMerchantViewPager, which also has an outlets tab).
 */
public class ViewPagerFragment extends Fragment {

    MainActivity activity;
    Context context;
    String countryCode;
    /**
     * Filled in onCreate rather than onCreateView, so a view rebuilt for the same instance reuses
     * the two tabs instead of adding more.
     */
    private List<PagerItem> mTabs = new ArrayList<PagerItem>();

    public ViewPagerFragment() {

    }

    public ViewPagerFragment(MainActivity activity1, Context context1, String _countryCode) {
        activity = activity1;
        context = context1;
        countryCode = _countryCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Indicator colours come from entries 0 and 2 of Utils.colors, resolved through resources;
        // the divider is grey for both tabs.
        mTabs.add(new PagerItem(0, activity, getString(R.string.tab_one), getResources().getColor(Utils.colors[0]), Color.GRAY, TotalTransactionGraph.newInstance(countryCode), countryCode));
        mTabs.add(new PagerItem(1, activity, getString(R.string.tab_two), getResources().getColor(Utils.colors[2]), Color.GRAY, ServicesGraph.newInstance(countryCode), countryCode));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // With two pages, a limit of one keeps both alive, so switching tabs does not rebuild
        // either graph.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), mTabs));

        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.mTabs);
        mSlidingTabLayout.setBackgroundResource(R.color.white);
        // This must follow setAdapter, because setViewPager builds one title per adapter page and
        // would find no adapter otherwise.
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }

        });
    }

    /** One page per PagerItem, titled by it. */
    static class PagerAdapter extends FragmentPagerAdapter {

        private final List<PagerItem> tabs;

        PagerAdapter(FragmentManager fm, List<PagerItem> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter asks for a page only when its manager holds no fragment for
            // that position yet, so this runs once per page while that fragment survives.
            return tabs.get(i).createFragment();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }
    }
}
