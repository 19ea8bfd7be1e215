/*
 * Builds a three-tab pager of graph fragments for one country code and attaches a sliding tab
 * strip to it. onCreate fills mTabs with the three page items, each wrapping a graph fragment
 * created for countryCode. onViewCreated then hands that same list to both the pager adapter and
 * the tab colorizer, so the list must be filled before the view is created.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.list.KenyaViewPagerAdapter;
import com.norlato.merchant.list.SlidingTabLayout;
import com.norlato.merchant.model.KenyaPagerItem;
import com.norlato.merchant.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class KenyaMerchantViewPager extends Fragment {

    KenyaMainActivity activity;
    Context context;
    String countryCode;
    private List<KenyaPagerItem> mTabs = new ArrayList<KenyaPagerItem>();

    /**
     * Leaves activity, context and countryCode unset, so tabs built later receive null for both
     * the activity and the country code.
     */
    public KenyaMerchantViewPager() {

    }

    public KenyaMerchantViewPager(KenyaMainActivity activity1, Context context1, String _countryCode) {
        activity = activity1;
        context = context1;
        countryCode = _countryCode;
        System.out.println("countryCode in KenyaMerchant View Pager== " + countryCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tab positions 0 to 2 follow the list order, and the colorizer below reads colours from
        // the list by that same index.
        mTabs.add(new KenyaPagerItem(0, activity, getString(R.string.tab_one), getResources().getColor(Utils.colors[0]), Color.GRAY, TotalTransactionGraph.newInstance(countryCode), countryCode));
        mTabs.add(new KenyaPagerItem(1, activity, getString(R.string.tab_two), getResources().getColor(Utils.colors[2]), Color.GRAY, ServicesGraph.newInstance(countryCode), countryCode));
        mTabs.add(new KenyaPagerItem(2, activity, getString(R.string.tab_three), getResources().getColor(Utils.colors[4]), Color.GRAY, OutletGraph.newInstance(countryCode), countryCode));


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // With three pages, a limit of 2 keeps every page's fragment alive whichever tab is shown,
        // so the graphs are not rebuilt when the user swipes.
        mViewPager.setOffscreenPageLimit(2);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        mViewPager.setAdapter(new KenyaViewPagerAdapter(getChildFragmentManager(), mTabs));

        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.mTabs);
        mSlidingTabLayout.setBackgroundResource(R.color.white);
        mSlidingTabLayout.setViewPager(mViewPager);

        // Set a TabColorizer to customize the indicator and divider colors. Here we just retrieve
        // the tab at the position, and return it's set color
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                // The tab strip passes positions 0 to 2, which match the entries in mTabs.
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }

        });


    }
}
