/*
 * Hosts the Kenya merchant screens in a navigation drawer and swaps a fragment into the content
 * frame for each drawer position. onCreate reads the "merchant" preferences and forces a logout
 * when the installed version code is higher than the stored one. It then builds a custom action
 * bar view that shows the till float in Kenyan currency format, fills the drawer header and shows
 * the fragment for lastPosition through setFragmentList. lastPosition is shared by the drawer
 * listener, setFragmentList, onSaveInstanceState, onBackPressed and buyFloat, and -1 marks a
 * screen that matches no drawer row. onBackPressed uses the top fragment's tag and the shared
 * Constant.backcount to choose between popping, a press-twice-to-exit flow and a
 * cancel-transaction dialog.
 */
package com.norlato.merchant;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlato.merchant.busticket.PreferenceConnector;
import com.norlato.merchant.fragment.BuyFloatFragment;
import com.norlato.merchant.fragment.CustomDialogClass;
import com.norlato.merchant.fragment.KenyaFeedbackFragment;
import com.norlato.merchant.fragment.KenyaMerchantServiceFragment;
import com.norlato.merchant.fragment.KenyaMerchantViewPager;
import com.norlato.merchant.fragment.KenyaOutletTillDetailsFragment;
import com.norlato.merchant.fragment.KenyaMerchantResetPassword;
import com.norlato.merchant.fragment.KenyaTransactionFragment;
import com.norlato.merchant.fragment.Kenya_BuyFloatoptionFragment;
import com.norlato.merchant.list.NavigationAdapter;
import com.norlato.merchant.list.NavigationList;
import com.norlato.merchant.util.Constant;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.SharedPrefencesVariable;
import com.norlato.merchant.util.Utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * This activity is used to perform various core functions of the application
 * -access the services
 * -perform various functions
 * -logout
 *
 */
public class KenyaMainActivity extends ActionBarActivity implements CustomDialogClass.onSubmitListener{
    /**
     * Set to this in onCreate and handed, with appContext, to the constructor of every fragment
     * this activity creates.
     */
    public KenyaMainActivity activity;
    public Context appContext;
    private DrawerLayout layoutDrawer;
    private ListView listDrawer;
    private LinearLayout linearDrawer;
    private ActionBarDrawerToggleCompat drawerToggle;
    private NavigationAdapter navigationAdapter;
    /**
     * Static, so it is shared by every instance of this activity; each drawer tap sets it to -1.
     */
    public static int seletedTabId = 0;
    private int counterItemDownloads;
    /**
     * Drawer index of the screen now shown, or -1 after a screen opened outside the drawer or a
     * failed network check; it is saved under "LAST_POSITION" so the screen can be rebuilt.
     */
    public int lastPosition = 0;
    private RelativeLayout userDrawer;
    private Toolbar toolbar;
    /**
     * Passed only to KenyaMerchantViewPager, the screen for drawer position 2.
     */
    private String countryCode = "UP_KE";
    /**
     * Filled from the package info in onCreate and shown in the drawer header; it stays empty if
     * the package lookup fails.
     */
    String versionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Passing null instead of savedInstanceState keeps the fragment manager from restoring
        // earlier fragments, because the content is rebuilt below from the LAST_POSITION value
        // read out of the real bundle.
        super.onCreate(null);
        setContentView(R.layout.navigation_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "merchant", 0);
        // Integer.parseInt throws on the empty default, so "_versionCode" must already be stored
        // in the "merchant" preferences before this activity starts.
        String _versCode = pref.getString("_versionCode", "");
        int versCode = Integer.parseInt(_versCode);

        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(),
                    0).versionName;
            int versionCode = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionCode;

            System.out.println("versionCode== " + versionCode);
            System.out.println("versCode== " + versCode);
            // A newer installed version than the stored one forces a logout
            if (versionCode > versCode
                    && SharedPrefencesVariable
                    .loadSavedPreferences(KenyaMainActivity.this,
                            "STATUS").equals(
                            "loggedin_ke")) {

                SharedPrefencesVariable.clearPrefrences(
                        getApplicationContext(), "customer");
                SharedPrefencesVariable.savePreferences(
                        getApplicationContext(), "STATUS", "loggedout");
                // finish only schedules the close, so the rest of onCreate still runs and builds
                // the screen before the activity goes away.
                finish();

            }

        } catch (PackageManager.NameNotFoundException e) {

            // If the package lookup fails, only the trace is printed, the version check is skipped
            // and versionName stays empty.
            e.printStackTrace();
        }

        getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.header0001));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.ic_action_navigation_drawer);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The en-KE currency format adds the locale's shilling symbol, grouping and two decimals,
        // so a stored "1500" is shown as 1,500.00 with that symbol.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en",
                "KE"));

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String tillAmoumt = pref.getString("till_float", "");
        // DISPLAY_SHOW_CUSTOM is OR'd into the current options, so the home-as-up settings made
        // above stay on while the custom view is shown.
        getSupportActionBar()
                .setDisplayOptions(
                        getSupportActionBar().getDisplayOptions()
                                | ActionBar.DISPLAY_SHOW_CUSTOM);

        RelativeLayout relativeLayout = new RelativeLayout(
                getSupportActionBar().getThemedContext());
        relativeLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        LinearLayout linearLayout = new LinearLayout(getSupportActionBar()
                .getThemedContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tillFloat = new TextView(getApplicationContext());
        tillFloat.setText("Float");
        tillFloat.setTextColor(Color.parseColor("#ffffff"));
        TextView tillFloatAmt = new TextView(getApplicationContext());
        // An empty "till_float" counts as zero. Any other value must parse as a double, or
        // parseDouble throws.
        double tilAmount = 0;
        if (tillAmoumt.equals("") || tillAmoumt == "") {
            tilAmount = 0;
        } else {
            tilAmount = Double.parseDouble(tillAmoumt.toString());
        }
        tillFloatAmt.setText("" + format.format(tilAmount));
        tillFloatAmt.setTextColor(Color.parseColor("#ffffff"));
        linearLayout.addView(tillFloat);
        linearLayout.addView(tillFloatAmt);

        // Right gravity with a 25 pixel right margin keeps the float label and amount at the right
        // end of the action bar.
        ActionBar.LayoutParams buyParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        buyParam.rightMargin = 25;
        buyParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        linearLayout.setLayoutParams(buyParam);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.addView(linearLayout);
        relativeLayout.setLayoutParams(rlp);

        getSupportActionBar().setCustomView(relativeLayout);

        // Tapping the float block opens the buy-float screen through buyFloat. It shows the same
        // fragment as drawer row 1, but it leaves lastPosition at -1.
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buyFloat(v);

            }
        });

        appContext = getApplicationContext();
        activity = this;
        listDrawer = (ListView) findViewById(R.id.listDrawer);
        linearDrawer = (LinearLayout) findViewById(R.id.linearDrawer);
        layoutDrawer = (DrawerLayout) findViewById(R.id.layoutDrawer);

        pref.getString("merchant_email", "");

        String merc_fname = pref.getString("merchant_firstName", "");
        String tillCode = pref.getString("till_code", "");

        TextView t1 = (TextView) findViewById(R.id.tituloDrawer);
        // The header shows the merchant's first name, a run of spaces, then " V " and the
        // installed version name.
        t1.setText(merc_fname + "           " + " V " + versionName);

        TextView t3 = (TextView) findViewById(R.id.till_code_id);
        t3.setText(tillCode);

        userDrawer = (RelativeLayout) findViewById(R.id.userDrawer);
        // Tapping the user header only closes the drawer; see userOnClick.
        userDrawer.setOnClickListener(userOnClick);

        if (listDrawer != null){
            navigationAdapter = NavigationList.getNavigationAdapterky(this);
        }
        listDrawer.setAdapter(navigationAdapter);

        listDrawer.setOnItemClickListener(new DrawerItemClickListener());
        drawerToggle = new ActionBarDrawerToggleCompat(this, layoutDrawer);

        layoutDrawer.setDrawerListener(drawerToggle);
        // On restore, Math.max clamps the saved position to at least 0. For example, a rotation
        // after buyFloat saves -1, which comes back as 0 and shows the services screen.
        if (savedInstanceState != null) {
            lastPosition = Math.max(savedInstanceState.getInt("LAST_POSITION", 0), 0);
            // Both branches load the saved position. Below 5 the drawer checks are reset first,
            // and setFragmentList resets them again for any position under 6.
            if (lastPosition < 5) {

                navigationAdapter.resetarCheck();
                navigationAdapter.setChecked(lastPosition, true);
                setLastPosition(lastPosition);
                setFragmentList(lastPosition);

            } else {
                Log.e("i am in value", "===");
                setLastPosition(lastPosition);
                setFragmentList(lastPosition);
            }

        } else {

            // On a fresh start lastPosition is 0, so the services screen tagged "main" is shown
            // first.
            setLastPosition(lastPosition);
            setFragmentList(lastPosition);
        }

    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the drawer index that onCreate reads back to rebuild the screen after recreation.
        outState.putInt("LAST_POSITION", lastPosition);
    }



    /*
     * Closes the drawer when the user header is tapped
     */
    private View.OnClickListener userOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            layoutDrawer.closeDrawer(linearDrawer); // Close Drawer

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle takes the home button taps that open or close the drawer; every other
        // item falls through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) ? true : super
                .onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the restored state is applied, so the drawer indicator matches
        // whether the drawer is open.
        drawerToggle.syncState();
    }

    /**
     * Drawer toggle that redraws the options menu when the drawer opens or closes. On open it also
     * refreshes the adapter so the checked row shows the current screen.
     */
    private class ActionBarDrawerToggleCompat extends ActionBarDrawerToggle {
        public ActionBarDrawerToggleCompat(final Activity mActivity,
                                           final DrawerLayout mDrawerLayout) {
            super(mActivity, mDrawerLayout,
                    R.drawable.ic_action_navigation_drawer,
                    R.string.drawer_open, R.string.drawer_close);

        }

        @Override
        public void onDrawerClosed(final View view) {
            supportInvalidateOptionsMenu();

        }

        @Override
        public void onDrawerOpened(final View drawerView) {
            navigationAdapter.notifyDataSetChanged();
            supportInvalidateOptionsMenu();

        }

    }

    public void setTitleActionBar(final CharSequence informacao) {
        getSupportActionBar().setTitle(informacao);
    }

    public void setSubtitleActionBar(final CharSequence informacao) {
        getSupportActionBar().setSubtitle(informacao);
    }

    /**
     * Receives the icon from setTitleFragments but does nothing with it.
     */
    public void setIconActionBar(final int icon) {
    }

    // click on side menu list
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                                final int posicao, final long id) {
            LogClass.i("lastPosition=", "" + lastPosition);
            LogClass.i("seletedTabId=", "" + seletedTabId);

            // Tapping the row already shown only closes the drawer. Any other row, including any
            // row while lastPosition is -1, loads its screen first.
            seletedTabId = -1;
            if (posicao == lastPosition){
                layoutDrawer.closeDrawer(linearDrawer);
            }else {
                setLastPosition(posicao);
                setFragmentList(lastPosition);

                layoutDrawer.closeDrawer(linearDrawer);
            }
        }
    }

    /**
     * Plain setter. setFragmentList, onBackPressed and the network-failure paths use it to keep
     * lastPosition in step with the screen.
     */
    public void setLastPosition(final int posicao) {
        lastPosition = posicao;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Each case replaces the content frame and pushes the change onto the back stack. Position 0
     * uses the tag "main" and the others use "", which onBackPressed depends on. The title index
     * does not always match the position: 2 uses title 1, 3 uses 2, 4 uses 3, 5 uses 4 and 6 uses
     * 6. Position 7 logs out instead of showing a screen.
     */
    private void setFragmentList(final int position) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        switch (position) {
            case 0:
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame,
                                new KenyaMerchantServiceFragment(activity, appContext),
                                "main").addToBackStack(null).commit();
                setTitleFragments(0);
                break;
            case 1:
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame,
                                new Kenya_BuyFloatoptionFragment(activity,appContext), "")
                        .addToBackStack(null).commit();
                setTitleFragments(1);
                break;

            case 2:
                // Without a network the alert is shown, lastPosition becomes -1 so a later tap on
                // this row retries, and the early return skips the drawer check update below.
                if (NetworkAvailablity.chkStatus(KenyaMainActivity.this)) {
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.content_frame,
                                    new KenyaMerchantViewPager(activity, appContext,countryCode), "")
                            .addToBackStack(null).commit();
                    setTitleFragments(1);
                } else {
                    Constant.showAlertDialog("Network Alert !", "Please check your internet connection", this, true);
                    setLastPosition(-1);
                    return;
                }

                break;

            case 3:
                // Sets the "KY_transServiceCall" flag to "true" before the transaction screen is
                // created.
                PreferenceConnector.writeString(KenyaMainActivity.this, "KY_transServiceCall", "true");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame,
                                new KenyaTransactionFragment(activity,appContext), "")
                        .addToBackStack(null).commit();
                setTitleFragments(2);
                break;

            case 4:
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame,
                                new KenyaMerchantResetPassword(activity,appContext), "")
                        .addToBackStack(null).commit();
                setTitleFragments(3);
                break;
            case 5:
                // Same offline handling as position 2: alert, lastPosition -1 and an early return.
                if (NetworkAvailablity.chkStatus(KenyaMainActivity.this)) {
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.content_frame,
                                    new KenyaOutletTillDetailsFragment(activity,appContext), "")
                            .addToBackStack(null).commit();
                    setTitleFragments(4);
                } else {
                    Constant.showAlertDialog("Network Alert !", "Please check your internet connection", this, true);
                    setLastPosition(-1);
                    return;
                }

                break;
            case 6:
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame,
                                new KenyaFeedbackFragment(activity,appContext), "")
                        .addToBackStack(null).commit();
                setTitleFragments(6);
                break;
            case 7:
                logout();
                break;

            // Any position outside 0 to 7 only shows a toast and changes neither the content nor
            // the title.
            default:
                Toast.makeText(getApplicationContext(),
                        "implement other fragments here", Toast.LENGTH_SHORT)
                        .show();
                break;
        }
        // Only positions 0 to 5 are marked checked in the drawer. Feedback (6), logout (7) and
        // unknown positions leave the current check as it is.
        if (position < 6) {
            navigationAdapter.resetarCheck();
            navigationAdapter.setChecked(position, true);
        }
    }

    /**
     * The icon array entry is read and passed on, and the title comes from Utils.getTitleItem, so
     * position must be a valid index for both.
     */
    public void setTitleFragments(final int position) {

        setIconActionBar(Utils.iconNavigation[position]);

        setTitleActionBar(Utils.getTitleItem(this, position));

    }

    public int getCounterItemDownloads() {
        return counterItemDownloads;
    }

    public void setCounterItemDownloads(final int value) {
        counterItemDownloads = value;
    }



    /**
     * Acts only when STATUS is "loggedin_ke"; otherwise nothing happens and the drawer stays open.
     * It clears the "customer" preferences, marks the status as logged out, then finishes and
     * starts the country selection screen with CLEAR_TOP so activities above it are removed.
     */
    private void logout() {
        if (SharedPrefencesVariable.loadSavedPreferences(
                KenyaMainActivity.this, "STATUS").equals(
                "loggedin_ke")) {

            SharedPrefencesVariable.clearPrefrences(getApplicationContext(),
                    "customer");
            SharedPrefencesVariable.savePreferences(getApplicationContext(),
                    "STATUS", "loggedout");
            layoutDrawer.closeDrawers();
            finish();
            Intent intent = new Intent(this, MerchantCountrySelection.class);
            //clears top activities in task list
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);


        }
    }

    /**
     * Every press adds one to the shared Constant.backcount. A top fragment tagged "" is popped
     * normally, which resets the count. On "main", the first press (count 1) shows a toast and the
     * second (count 2) sends the user to the home screen and exits the process. For example, 0
     * becomes 1 and shows the toast, then 1 becomes 2 and exits. The confirm tags open the cancel
     * dialog, and any other tag only raises the count.
     */
    @Override
    public void onBackPressed() {
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();

        Fragment fr = fm.findFragmentById(R.id.content_frame);

        if (count > 1) {

            // Only the branch with more than one back stack entry clears
            // BuyFloatFragment.RESULT_LOAD_IMG; otherwise the two branches differ only in the
            // toast text.
            BuyFloatFragment.RESULT_LOAD_IMG = 0;
            Constant.backcount = Constant.backcount + 1;
            if (fr.getTag().toString().equals("")) {
                Constant.backcount = 0;
                super.onBackPressed();
                // After a pop the shown screen may not match a drawer row, so -1 lets any later
                // drawer tap reload.
                setLastPosition(-1);
            } else if (fr.getTag().toString().equals("main")) {
                if (Constant.backcount == 1) {
                    Toast.makeText(appContext,
                            "Press again to close Zentrix", Toast.LENGTH_LONG).show();
                    Constant.backcount = 1;
                }
                if (Constant.backcount == 2) {
                    Constant.backcount = 0;
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                    finish();
                    // System.exit ends the whole process after finish, so no other activity in it
                    // stays alive.
                    System.exit(0);
                }

            } else if (fr.getTag().toString().equals("confirmpurchas")) {

                DialogMerchant_cancelTransaction();

            }

            else if (fr.getTag().toString().equals("confirmBill")) {

                DialogMerchant_cancelTransaction();

            }

            else if (fr.getTag().toString().equals("confirmsatelite")) {

                DialogMerchant_cancelTransaction();

            }

            else if (fr.getTag().toString().equals("confirmmobilem")) {

                DialogMerchant_cancelTransaction();

            }

            else if (fr.getTag().toString().equals("confirmwallet")) {

                DialogMerchant_cancelTransaction();

            }

        } else {

            // Same tag handling as the branch above, used when the back stack holds one entry or
            // none.
            Constant.backcount = Constant.backcount + 1;
            if (fr.getTag().toString().equals("")) {
                Constant.backcount = 0;
                super.onBackPressed();
                setLastPosition(-1);
            } else if (fr.getTag().toString().equals("main")) {
                if (Constant.backcount == 1) {
                    Toast.makeText(appContext,
                            "Press back button again to close Zentrix", Toast.LENGTH_LONG).show();
                    Constant.backcount = 1;
                }
                if (Constant.backcount == 2) {
                    Constant.backcount = 0;
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                    finish();
                    System.exit(0);
                }

            } else if (fr.getTag().toString().equals("confirmpurchas")) {

                DialogMerchant_cancelTransaction();

            }
            else if (fr.getTag().toString().equals("confirmBill")) {

                DialogMerchant_cancelTransaction();

            }

            else if (fr.getTag().toString().equals("confirmsatelite")) {

                DialogMerchant_cancelTransaction();

            }

            else if (fr.getTag().toString().equals("confirmmobilem")) {

                DialogMerchant_cancelTransaction();

            }

            else if (fr.getTag().toString().equals("confirmwallet")) {

                DialogMerchant_cancelTransaction();

            }

        }

    }


    /**
     * The dialog can be dismissed with back or an outside tap, which keeps the current screen. OK
     * resets the back counter and pushes a new services fragment tagged "main", so the next back
     * press follows the press-twice-to-exit flow. lastPosition is not changed.
     */
    void DialogMerchant_cancelTransaction() {
        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.popuppayment_transaction);
        dialog2.setCancelable(true);
        dialog2.show();

        TextView text = (TextView) dialog2.findViewById(R.id.alert_canceltxn);

        text.setText("You want to cancel the transaction.");

        Button ok_btn = (Button) dialog2.findViewById(R.id.details_okbtn);

        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog2.dismiss();
                Constant.backcount = 0;
                KenyaMerchantServiceFragment fragment = new KenyaMerchantServiceFragment(
                        activity, appContext);
                android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                transaction.replace(R.id.content_frame, fragment, "main");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Override
    public void setOnSubmitListener(String arg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the buy-float options screen from the action bar. Its tag "" means back pops it
     * normally.
     */
    public void buyFloat(View v) {
        System.out.println("buyFloat");
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .replace(R.id.content_frame,
                        new Kenya_BuyFloatoptionFragment(activity, appContext),
                        "").addToBackStack(null).commit();
        // -1 matches no drawer row, so tapping any row, row 1 included, loads its screen. If the
        // activity is recreated, the saved -1 is clamped back to 0.
        lastPosition = -1;

    }
}
