/*
 * Builds a swipeable page of seven recharge-plan categories with a tab strip above it. onCreate
 * fills mTabs with one RechargePlanItem per category, each holding a label, two colors and the
 * child fragment that draws that page. onViewCreated then gives the same list to the ViewPager's
 * adapter and hooks the SlidingTabLayout to the pager. The tab colorizer reads its colors back
 * from mTabs by position, so onCreate must run before onViewCreated, and the order of mTabs is the
 * order of the pages.
 */
package com.norlato.merchant.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.database.DatabaseController;
import com.norlato.merchant.list.RechargePlanPagerAdapter;
import com.norlato.merchant.list.SlidingTabLayout;
import com.norlato.merchant.model.RechargePlanItem;
import com.norlato.merchant.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RechargePlanPagerFragment extends BaseFragment  {

    private DatabaseController db;
    /**
     * Single source for both pages and tab colors: list index, page position and the first
     * RechargePlanItem argument (0 to 6) all match.
     */
    private List<RechargePlanItem> mTabs = new ArrayList<RechargePlanItem>();
    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    String countryCode;
    MainActivity activity;
    Context context;
    ProgressDialog dialog;
    ArrayList<String> tabs=new ArrayList<String>();
    private Handler handler = new Handler();

    /**
     * Dependencies come in through the constructor and are kept in fields, not in a Bundle, so
     * they exist only on an instance built by this constructor.
     */
    public RechargePlanPagerFragment(MainActivity activity,Context context,String _countryCode) {
        this.activity = activity;
        this.context=context;
        this.countryCode= _countryCode;

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Uses the activity passed to the constructor, not getActivity(), so the database
        // controller is tied to that MainActivity.
        db = new DatabaseController(activity);
        // Every tab resolves the same pair of palette entries, Utils.colors[4] and
        // Utils.colors[0], through getResources(), which needs the fragment to be attached (true
        // in onCreate); each child page gets an empty plantype string.
        mTabs.add(new RechargePlanItem(0, context, activity, "Top Up", getResources().getColor(Utils.colors[4]), getResources().getColor(Utils.colors[0]), new RechargeTopUpPlan_Fragment(""), ""));
        mTabs.add(new RechargePlanItem(1, context,activity," full talkTime", getResources().getColor(Utils.colors[4]), getResources().getColor(Utils.colors[0]), new RechargeFullTalkPlan_Fragment(""), ""));
        mTabs.add(new RechargePlanItem(2, context, activity," 3G Data", getResources().getColor(Utils.colors[4]), getResources().getColor(Utils.colors[0]), new Recharge3GPlan_Fragment(""), ""));
        mTabs.add(new RechargePlanItem(3, context, activity ," 2G Data ", getResources().getColor(Utils.colors[4]), getResources().getColor(Utils.colors[0]), new Recharge2GPlan_Fragment(""), ""));
        mTabs.add(new RechargePlanItem(4, context, activity,"Roaming", getResources().getColor(Utils.colors[4]), getResources().getColor(Utils.colors[0]), new RechargeRoamingPlan_Fragment(""),""));
        mTabs.add(new RechargePlanItem(5, context, activity, "Special Recharge & Combo Vocher", getResources().getColor(Utils.colors[4]), getResources().getColor(Utils.colors[0]), new Recharge_SpecialRechPlan_Fragment(""),""));
        mTabs.add(new RechargePlanItem(6,context,activity,"Other", getResources().getColor(Utils.colors[4]), getResources().getColor(Utils.colors[0]), new RechargeExclusivePlan_Fragment(""), ""));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // With seven pages, a limit of 6 keeps every other page alive from any position (from page
        // 0, pages 1 to 6 are all within 6), so swiping never destroys a page's view once it is
        // built.
        mViewPager.setOffscreenPageLimit(6);
        // The child fragment manager is used because the plan pages live inside this fragment
        // rather than directly in the activity.
        mViewPager.setAdapter(new RechargePlanPagerAdapter(getChildFragmentManager(), mTabs));
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.mTabs);
        mSlidingTabLayout.setBackgroundResource(R.color.white);
        mSlidingTabLayout.setViewPager(mViewPager);
        // Both callbacks index mTabs directly, so any position the tab strip asks for must be
        // within 0 to mTabs.size() - 1.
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

    /**
     * Shows a cancelable dialog whose empty title and message are replaced by the progrss layout;
     * the runnable posted with delay 0 runs on a later pass of the main loop and shows the dialog
     * again only if it is no longer showing by then.
     */
    void showprog(){
        dialog = ProgressDialog.show(getActivity(), "", "");
        dialog.setContentView(R.layout.progrss);
        dialog.setCancelable(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && !dialog.isShowing())
                    dialog.show();
            }
        }, 0);
    }
    /**
     * Call only after showprog; dialog stays null until then, so an earlier call throws
     * NullPointerException.
     */
    void progdismiss(){
        dialog.dismiss();
    }
}
