/*
 * Runs the merchant home screen: a navigation drawer whose rows swap fragments into the content
 * frame, and an action bar that shows the stored till float. onCreate reads the "merchant"
 * preferences for the version code, float, first name and till code, then builds the bar and the
 * drawer. If the intent carries an "amount_recharge" extra it opens the mobile recharge fragment;
 * otherwise it shows the screen for lastPosition. setFragmentList maps drawer positions to screens
 * or to logout and keeps lastPosition and the adapter's checked row in step. onBackPressed uses
 * the visible fragment's tag and the shared Constant.backcount to choose between popping, going
 * home, asking to cancel a payment, or leaving the app.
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
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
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

import com.norlato.merchant.fragment.BuyFloatFragment;
import com.norlato.merchant.fragment.CustomDialogClass;
import com.norlato.merchant.fragment.FeedBackFragment;
import com.norlato.merchant.fragment.In_BuyFloatoptionFragment;
import com.norlato.merchant.fragment.MerchantMobileRechargeFragment;
import com.norlato.merchant.fragment.MerchantServicesFragment;
import com.norlato.merchant.fragment.MerhantTransactionFragmentDemo;
import com.norlato.merchant.fragment.OutletTillDetailsFragment;
import com.norlato.merchant.fragment.MerchantResetPasswordFragment;
import com.norlato.merchant.fragment.ViewPagerFragment;
import com.norlato.merchant.list.NavigationAdapter;
import com.norlato.merchant.list.NavigationList;
import com.norlato.merchant.util.Constant;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Offline_parse;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.SharedPrefencesVariable;
import com.norlato.merchant.util.Utils;

import java.text.NumberFormat;
import java.util.Locale;

import org.w3c.dom.Document;

public class MainActivity extends BaseFragmentActivity implements CustomDialogClass.onSubmitListener {
	
	private DrawerLayout layoutDrawer;
	private LinearLayout  linearDrawer;
	private ListView listDrawer;
	private NavigationAdapter navigationAdapter;
	private ActionBarDrawerToggleCompat drawerToggle;
	private Toolbar toolbar;

	/**
	 * Drawer position now on screen, or -1 for a screen not tied to a row. Because no row has
	 * position -1, the next tap on any row reloads, even on the row last used.
	 */
	public int lastPosition = 0;
	/**
	 * Static, so it is shared by every instance of this activity; each drawer tap resets it to -1.
	 */
	public static int seletedTabId=0;
	/**
	 * The application context and this activity are passed to every fragment constructor below.
	 */
	public Context appContext;
	public MainActivity activity;
	
	private RelativeLayout userDrawer;
	private LinearLayout mTopContainer;
	private int counterItemDownloads;
	String versionName="";
	/**
	 * Fixed to the code MerchantCountrySelection sends for India, and passed only to
	 * ViewPagerFragment at drawer position 2.
	 */
	private String countryCode="UP_IN";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		// The base class gets no saved state, so it has nothing to restore; savedInstanceState is
		// still read further down for LAST_POSITION.
		super.onCreate(null);		
		setContentView(R.layout.navigation_main);

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
				
		// Mode 0 is Context.MODE_PRIVATE; the login flow and this screen share this "merchant"
		// file.
		SharedPreferences pref = this.getApplicationContext().getSharedPreferences("merchant", 0); 
		
		// The stored version code is kept as a string and must parse as an int before it is
		// compared with the installed one below.
		String _versCode = pref.getString("_versionCode", "");
		int versCode=Integer.parseInt(_versCode);
		
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			
			
			int versionCode=this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
			
			System.out.println("versionCode== "+versionCode);
			System.out.println("versCode== "+versCode);
			// An updated app logs the merchant out
			if(versionCode>versCode)
			{
				// Only a "loggedin" status triggers the logout. finish() does not return early, so
				// the rest of onCreate still runs on this instance.
				if(SharedPrefencesVariable.loadSavedPreferences(MainActivity.this, "STATUS").equals("loggedin"))
				{
					SharedPrefencesVariable.clearPrefrences(getApplicationContext(), "customer");
				 	
					SharedPrefencesVariable.savePreferences(getApplicationContext(), "STATUS", "loggedout");
					
					finish();
				}				
			}
			

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		


		// The drawer icon is set as the home-as-up indicator, so tapping it is routed through
		// drawerToggle in onOptionsItemSelected.
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header0001));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_navigation_drawer);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Currency format for the en-IN locale, so the float is shown in Indian rupees with two
		// decimal places.
		NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en","in"));

		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// The float is stored as a string; an empty value is shown as 0 rather than parsed.
		String tillAmoumt=pref.getString("till_float", "");
		
		// Show the till float as a custom view
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
		// A vertical pair of "Float" and the formatted amount is wrapped in a right-aligned
		// RelativeLayout that fills the bar, 25 px from the right edge.
		RelativeLayout relativeLayout = new RelativeLayout(getSupportActionBar().getThemedContext());

		relativeLayout.setGravity( Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		LinearLayout linearLayout=new LinearLayout(getSupportActionBar().getThemedContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView tillFloat=new TextView(getApplicationContext());
		tillFloat.setText("Float");
		tillFloat.setTypeface(Typeface.DEFAULT_BOLD);
		tillFloat.setTextColor(Color.parseColor("#ffffff"));
		
		TextView tillFloatAmt=new TextView(getApplicationContext());
		double tilAmount;
		
		if(tillAmoumt.equals("") || tillAmoumt==""){
			tilAmount=0;
		}else{
			tilAmount=Double.parseDouble(tillAmoumt.toString());
		}
		
		
		tillFloatAmt.setText(format.format(tilAmount));
		tillFloatAmt.setTypeface(Typeface.DEFAULT_BOLD);
		tillFloatAmt.setTextColor(Color.parseColor("#ffffff"));
		
		
		linearLayout.addView(tillFloat);
		linearLayout.addView(tillFloatAmt);
		

		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		layoutParams.rightMargin = 25;
		layoutParams.gravity=Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		relativeLayout.addView(linearLayout);
		relativeLayout.setLayoutParams(rlp);

		getSupportActionBar().setCustomView(relativeLayout);

		// Tapping the float block opens the buy-float options, like drawer row 1.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buyFloat(v);
				
			}
		});
		
		
		
		// Kept as fields because every fragment created here takes both.
		appContext = this.getApplicationContext();
		activity=this;

		listDrawer = (ListView) findViewById(R.id.listDrawer);
		linearDrawer = (LinearLayout) findViewById(R.id.linearDrawer);
		layoutDrawer =(DrawerLayout) findViewById(R.id.layoutDrawer);

		
		String merc_email = pref.getString("merchant_email", "");
		String merc_fname = pref.getString("merchant_firstName", "");
		String tillCode=pref.getString("till_code", "");
		
		TextView t1= (TextView) findViewById(R.id.tituloDrawer);
		// The header shows the first name, a run of spaces, then " V " and the app's version name.
		t1.setText(merc_fname + "           "+" V "+ versionName);
		TextView t3= (TextView) findViewById(R.id.till_code_id);
		t3.setText(tillCode);
		
	
		userDrawer = (RelativeLayout) findViewById(R.id.userDrawer);
		userDrawer.setOnClickListener(userOnClick);

		// The adapter is built only when the list view is found in the layout.
		if(listDrawer != null) {
			navigationAdapter = NavigationList.getNavigationAdapter(this);
		}
		listDrawer.setAdapter(navigationAdapter);
		listDrawer.setOnItemClickListener( new DrawerItemClickListener());

		drawerToggle = new ActionBarDrawerToggleCompat(this, layoutDrawer);

		// Registering the toggle as the drawer listener lets its onDrawerOpened and onDrawerClosed
		// run.
		layoutDrawer.setDrawerListener(drawerToggle);
		if(getIntent().getStringExtra("amount_recharge") != null)
		{
			String value=getIntent().getExtras().getString("amount_recharge");
			String operator_name=getIntent().getExtras().getString("operator");
			String svc_id=getIntent().getExtras().getString("svcid");
			String svc_charge=getIntent().getExtras().getString("svc_charge");
			 // Drops the first three characters of the amount extra, so the extra must be at least
			 // three characters long; only the rest reaches the fragment as "amount".
			 value=value.substring(3);
			
			// The offline XML response saved under "OFFLINE_Response" is parsed into a DOM, and
			// its "Mobile Recharge" subcategory list is passed on as serviceName.
			final Document doc1 = Constant.getDomElement(PreferenceConnector.readString(MainActivity.this, "OFFLINE_Response", ""));
			Offline_parse ofln_1= new Offline_parse();
			
			String subcat_List=ofln_1.UP_KYNewsub_categories("Mobile Recharge",doc1);
			
				 Bundle bundle=new Bundle();
		    	 bundle.putString("serviceName",subcat_List);
		    	 bundle.putString("amount",value);
		    	 bundle.putString("operator_name",operator_name);
		    	 bundle.putString("svc_id",svc_id);
		    	 bundle.putString("svc_charge",svc_charge);		    	 
				 MerchantMobileRechargeFragment fragment=new MerchantMobileRechargeFragment(activity, appContext);		    			
		    	 fragment.setArguments(bundle);		    	 
		    	 FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				 // The "mobilerecharge" tag is what onBackPressed checks to send the user back to
				 // the services screen.
				 transaction.replace(R.id.content_frame, fragment,"mobilerecharge");
				 transaction.addToBackStack(null);
				 transaction.commit();
			
		    	 
		    	 Log.e("value", value+"");
		    
		    
		}	
		else
		{		
			// Without the extra, the activity starts on drawer position 0, or the one it was on.
			if (savedInstanceState != null) lastPosition = Math.max(savedInstanceState.getInt("LAST_POSITION", 0), 0);
			// On a fresh start lastPosition is 0, so the services screen is shown; after a restore
			// the saved position is shown, clamped to at least 0.
			setLastPosition(lastPosition);
			setFragmentList(lastPosition);
		}
			
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so a recreated activity reopens the same drawer screen.
		outState.putInt("LAST_POSITION", lastPosition);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home button, opening or closing the drawer; other items go to the
		// base class.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the drawer indicator into line with the drawer's real open or closed state once
		// creation is done.
		drawerToggle.syncState();
	}

	
	 
	public void setTitleActionBar(CharSequence informacao) {
		getSupportActionBar().setTitle(informacao);		
	}	

	public void setSubtitleActionBar(CharSequence informacao) {
		getSupportActionBar().setSubtitle(informacao);
	}
	public void setIconActionBar(int icon) {
    }
	public void setLastPosition(int posicao) {
			lastPosition = posicao;
	}
		
	/**
	 * A tap on the row already shown only closes the drawer; any other row is recorded and loaded,
	 * then the drawer closes.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {		
			LogClass.i("lastPosition=",""+lastPosition);	
			LogClass.i("seletedTabId=",""+seletedTabId);
			seletedTabId=-1;
			if(posicao == lastPosition)  {
				layoutDrawer.closeDrawer(linearDrawer);				
			}else {
				setLastPosition(posicao);
				setFragmentList(lastPosition);
				layoutDrawer.closeDrawer(linearDrawer);				
			}
			
		}
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Shows the drawer icon in the action bar. When the drawer opens, the adapter is refreshed;
	 * both events invalidate the options menu so it is prepared again.
	 */
	private class ActionBarDrawerToggleCompat extends ActionBarDrawerToggle {
		
		public ActionBarDrawerToggleCompat(Activity mActivity,DrawerLayout mDrawerLayout) {
			super(	
					mActivity, mDrawerLayout, R.drawable.ic_action_navigation_drawer,
					R.string.drawer_open, 
					R.string.drawer_close);
		}		
		
	    @Override
	    public void onDrawerClosed(View view) {
	        supportInvalidateOptionsMenu();
	    }

	    @Override
	    public void onDrawerOpened(View drawerView) {
	    	navigationAdapter.notifyDataSetChanged();
	        supportInvalidateOptionsMenu();
	    }
	}
	
	/**
	 * Each screen replaces the content frame and is added to the back stack. The services screen
	 * is tagged "main" and the others "", and onBackPressed branches on these tags.
	 */
	private void setFragmentList(int position) {
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		switch(position) {
		case 0:	
			fragmentManager.beginTransaction().replace(R.id.content_frame, new MerchantServicesFragment(activity, appContext),"main").addToBackStack(null).commit();			
			setTitleFragments(position);
			break;
		case 1:	
			fragmentManager.beginTransaction().replace(R.id.content_frame, new In_BuyFloatoptionFragment(activity, appContext),"").addToBackStack(null).commit();			
			setTitleFragments(position);
			
			break;
		case 2:
			// Positions 2 and 5 need a network. Without one, an alert is shown, lastPosition
			// becomes -1 and the method returns before the checked row changes.
			if (NetworkAvailablity.chkStatus(this)) {
							
							fragmentManager.beginTransaction().replace(R.id.content_frame, new ViewPagerFragment(activity, appContext,countryCode),"").addToBackStack(null).commit();
							setTitleFragments(position);
							
					} else {
					    Constant.showAlertDialog("Network Alert !", "Please check your internet connection", this, true);
					    setLastPosition(-1);
					    return;
					}
			
			break;	
		case 3:
			// Written as "true" each time the transactions screen is opened.
			PreferenceConnector.writeString(MainActivity.this, "IN_transServiceCall", "true");
			fragmentManager.beginTransaction().replace(R.id.content_frame, new MerhantTransactionFragmentDemo(activity, appContext),"").addToBackStack(null).commit();
			
			setTitleFragments(position);			
			break;	
		case 4:
			fragmentManager.beginTransaction().replace(R.id.content_frame, new MerchantResetPasswordFragment(activity, appContext),"").addToBackStack(null).commit();
			
			setTitleFragments(position);			
			break;	
			
			case 5:
				
				
				if (NetworkAvailablity.chkStatus(this)) {
					
					
					fragmentManager.beginTransaction().replace(R.id.content_frame, new OutletTillDetailsFragment(activity, appContext),"").addToBackStack(null).commit();
					
					
				
					setTitleFragments(position);
					
					
				} else {
				    Constant.showAlertDialog("Network Alert !", "Please check your internet connection", this, true);
				    setLastPosition(-1);
				    return;
				}
				
			
				break;	
				
			case 6:
				
				
				fragmentManager.beginTransaction().replace(R.id.content_frame, new FeedBackFragment(activity, appContext),"").addToBackStack(null).commit();
				
				
			
				setTitleFragments(position);
				
			
				break;	
				
			case 7:
				
			// Position 7 loads no fragment; it logs out, and it is not checked in the drawer
			// because it is not below 6.
			logout();
			
			break;
			
		default:
			// Any position from 8 up only shows this toast.
			Toast.makeText(getApplicationContext(), "implement other fragments here",Toast.LENGTH_SHORT).show();
			break;
		}
		
		// Only rows 0 to 5 get a check mark. resetarCheck clears the old one first, so at most one
		// row shows as checked; feedback at 6 and logout at 7 are never marked.
		if(position < 6) {
			navigationAdapter.resetarCheck();
			navigationAdapter.setChecked(position, true);
		}
	}
	
	/**
	 * Asks before leaving a payment confirmation. OK resets backcount and puts the services
	 * screen, tagged "main", back in the content frame; the dialog can also be dismissed, which
	 * leaves the current screen as it is.
	 */
	void DialogMerchant_cancelTransaction(){
		final Dialog dialog2;
			
		dialog2 = new Dialog(MainActivity.this);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.popuppayment_transaction);
		dialog2.setCancelable(true);
		dialog2.show();
		TextView	message_tv = (TextView) dialog2.findViewById(R.id.alert_canceltxn);
		message_tv.setText("You want to cancel the transaction.");
		Button ok_btn = (Button)dialog2.findViewById(R.id.details_okbtn);
		   ok_btn.setOnClickListener(new  View.OnClickListener(){
		   	

					@Override
					public void onClick(View arg0) {
						dialog2.dismiss();
						
						Constant.backcount=0;
				
						MerchantServicesFragment fragment=new MerchantServicesFragment(activity, appContext);
		        		FragmentManager fragmentManager = getSupportFragmentManager();
		        		FragmentTransaction transaction = fragmentManager.beginTransaction();
		        		transaction.replace(R.id.content_frame, fragment,"main");       		
		        		transaction.addToBackStack(null);
		        		transaction.commit();
						
					}
				});
		
		
		
	}
	
	public void setTitleFragments(int position) {
		// Utils.iconNavigation is indexed by the drawer position, so position must lie within that
		// array.
		setIconActionBar(Utils.iconNavigation[position]);
		setTitleActionBar(Utils.getTitleItem(this, position));
	}	
	
	

	public int getCounterItemDownloads() {		
		return counterItemDownloads;
	}	
	
	public void setCounterItemDownloads(int value) {
		counterItemDownloads = value;
	}


	/**
	 * Tapping the user header in the drawer just closes the drawer.
	 */
	private View.OnClickListener userOnClick = new View.OnClickListener() {
		public void onClick(View v) {	
			layoutDrawer.closeDrawer(linearDrawer);
		}			
	};
	
	
	/**
	 * Acts only when STATUS is "loggedin"; otherwise nothing happens. Setting "loggedout" keeps
	 * MerchantCountrySelection on its picker instead of sending the user straight back here.
	 */
	private void logout(){
	
			if(SharedPrefencesVariable.loadSavedPreferences(MainActivity.this, "STATUS").equals("loggedin"))
			{
				
				SharedPrefencesVariable.clearPrefrences(getApplicationContext(), "customer");
			 	
				SharedPrefencesVariable.savePreferences(getApplicationContext(), "STATUS", "loggedout");
				layoutDrawer.closeDrawers();
				finish();
				Intent i = new Intent(this, MerchantCountrySelection.class);
					  i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  startActivity(i);
			}
	
	}


	@Override
	public void onBackPressed() {
		
		System.out.println("onBackPressed== ");
		
		// Back handling depends on the tag of the fragment in the content frame, which
		// setFragmentList and the recharge paths set.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);		
		System.out.println("f== "+f);
		FragmentManager fm=getSupportFragmentManager();
		 int count = fm.getBackStackEntryCount(); 
		 Fragment fr=fm.findFragmentById(R.id.content_frame);
		 
		// Both branches treat tags the same way; only this one also resets
		// BuyFloatFragment.RESULT_LOAD_IMG to 0.
		if(count>1){
				
			BuyFloatFragment.RESULT_LOAD_IMG=0;
			// backcount goes up on every press and is reset to 0 by the "" and "mobilerecharge"
			// paths. On "main" it counts presses in a row: the first makes it 1 and shows a toast,
			// and the second makes it 2 and leaves the app.
			Constant.backcount++;
			if(fr.getTag().toString().equals("")){
				Constant.backcount=0;
			  // An untagged screen is popped from the back stack; lastPosition becomes -1 so any
			  // drawer row loads again.
			  super.onBackPressed();
			  setLastPosition(-1);
			}
			else if(fr.getTag().toString().equals("main")){
				
				if(Constant.backcount==1){
					Toast.makeText(appContext,"Press again back button to close Norlato", Toast.LENGTH_LONG).show();
					Constant.backcount=1;
				}
				// A second press on the home screen leaves the app
				if(Constant.backcount==2){
					Constant.backcount=0;
					Intent a = new Intent(Intent.ACTION_MAIN);
					a.addCategory(Intent.CATEGORY_HOME);
					a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(a);
					finish();
					System.exit(0);
				}
			}
			else if(fr.getTag().toString().equals("mobilerecharge")){
						Constant.backcount=0;
						
						MerchantServicesFragment fragment=new MerchantServicesFragment(activity, appContext);
		        		FragmentManager fragmentManager = getSupportFragmentManager();
		        		FragmentTransaction transaction = fragmentManager.beginTransaction();
		        		transaction.replace(R.id.content_frame, fragment,"main");       		
		        		transaction.addToBackStack(null);
		        		transaction.commit();
			        }
				else if(fr.getTag().toString().equals("confirmpay")){
					 // Each confirmation tag asks through the cancel dialog instead of popping, so
					 // a payment screen is left only after confirming.
					 DialogMerchant_cancelTransaction();
					
				}	
				else if(fr.getTag().toString().equals("confirmpaybill")){
					 DialogMerchant_cancelTransaction();					
				}	
				
				else if(fr.getTag().toString().equals("confirmpayDTH")){
					 DialogMerchant_cancelTransaction();					
				}	
				
				else if(fr.getTag().toString().equals("confirmpayData")){
					 DialogMerchant_cancelTransaction();					
				}	
			}else{
				Constant.backcount++;
				
				// With one entry or none, the same tag rules apply as above.
				if(fr.getTag().toString().equals("")){
					Constant.backcount=0;
					super.onBackPressed();
					setLastPosition(-1);
					
				}
				else if(fr.getTag().toString().equals("main")){
					if(Constant.backcount==1){
						Toast.makeText(appContext,"Press back button again to close Norlato", Toast.LENGTH_LONG).show();
						Constant.backcount=1;
					}
					if(Constant.backcount==2){
						Constant.backcount=0;
						Intent a = new Intent(Intent.ACTION_MAIN);
						a.addCategory(Intent.CATEGORY_HOME);
						a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(a);
						finish();
						System.exit(0);
					} 
					}
				
				else if(fr.getTag().toString().equals("mobilerecharge")){
										Constant.backcount=0;
										
										MerchantServicesFragment fragment=new MerchantServicesFragment(activity, appContext);
						        		FragmentManager fragmentManager = getSupportFragmentManager();
						        		FragmentTransaction transaction = fragmentManager.beginTransaction();
						        		transaction.replace(R.id.content_frame, fragment,"main");       		
						        		transaction.addToBackStack(null);
						        		transaction.commit();
						        }
				else if(fr.getTag().toString().equals(("confirmpay"))){
					 DialogMerchant_cancelTransaction();
					
				}	
				else if(fr.getTag().toString().equals("confirmpaybill")){
					DialogMerchant_cancelTransaction();					
				}	
				
				else if(fr.getTag().toString().equals("confirmpayDTH")){
					DialogMerchant_cancelTransaction();					
				}	
				
				else if(fr.getTag().toString().equals("confirmpayData")){
					DialogMerchant_cancelTransaction();					
				}	
			}
		 
	}
	
		@Override
		public void setOnSubmitListener(String RESULT_LOAD_IMG) {
				
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			
			
		}
		/**
		 * Opens the same screen as drawer row 1, tagged "" so back pops it. Setting lastPosition
		 * to -1 lets a tap on row 1 reload it.
		 */
		public void buyFloat(View v) {
			System.out.println("buyFloat");
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.content_frame, new In_BuyFloatoptionFragment(activity, appContext),"").addToBackStack(null).commit();			
			
			activity.lastPosition = -1;
	
		}
}
