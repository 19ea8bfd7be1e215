/*
 * Shows a merchant's transaction history as a list that loads pages of ten rows from a web service
 * as the user scrolls, opens a detail screen for a tapped row, and asks the server for a PDF
 * report over a chosen date range. On view creation the merchant id, till id, email, phone and
 * name are read from the "merchant" preferences, and page 1 is posted through invokeWebService,
 * which also reads the total row count into groupCount. Later pages are posted by the scroll
 * listener through invokeWebServiceRefresh. Whether a scroll fetches more depends on four things
 * together: the preference flag KY_transServiceCall, the loadingMore and userScrolled fields, and
 * the pageNum and groupCount pair. Parsed rows go into transactionList and into the adapter, and
 * MyCustomAdapter draws them with icons chosen by setSourceTypeImageId and setStatusImageId. The
 * report dialog held in deleteDialog must be open before generatePdf runs, because both of its
 * callbacks dismiss it.
 */
package com.norlato.merchant.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.UrlPatternSetting;
import com.norlato.merchant.busticket.PreferenceConnector;
import com.norlato.merchant.model.TransactionHistoryHelp;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.Utility;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Progress, snackbar and alert feedback all come from the inherited showProgressBar,
 * dismissProgressBar, SnackbarAlert and showAlertDialogky helpers.
 */
public class KenyaTransactionFragment extends BaseFragment {
	
	/**
	 * Message view of the report-success dialog, looked up again each time generatePdf succeeds.
	 */
	TextView _windowErrorTV;
	Button _windowOkButton;
	/**
	 * Reloaded from resources on every call of setSourceTypeImageId; index i of the names array
	 * pairs with index i of the icons.
	 */
	private TypedArray source_icon;
	private String[] source_name;
	ListView listView;	
	/**
	 * Rows in display order. Each view creation replaces it with a new empty list, and onResume
	 * tests that list to decide whether paging restarts.
	 */
	ArrayList<TransactionHistoryHelp> transactionList;
	TypedArray tx_icon;
	private String[] tx_status_array;
	int bufferItemCount = 10;
	int currentPage = 0;
	int itemCount = 0;
	/**
	 * Set when a page request is sent and cleared when its callback finishes. The scroll listener
	 * sends nothing while it is set, so a burst of scroll events triggers one request, not many.
	 */
	boolean loadingMore = false;
	/**
	 * The activity supplies the adapter's inflater and is passed on to the detail fragment;
	 * context is used for network checks, snackbars and the adapter.
	 */
	KenyaMainActivity activity;
	Context context;
	View footer;

	ImageView reportTx ;
	/**
	 * Error line of the report dialog; cleared when either date picker opens and filled by
	 * generateClick.
	 */
	TextView  err=null;
	SharedPreferences pref=null;
	long merch_id =0L;
	String merch_name=null;
	String merch_email=null;
	String merch_till_id =null;
	String status =null;
	private SimpleDateFormat dateFormatter;
	EditText fromDate,toDate;
	private DatePickerDialog fromDatePickerDialog,toDatePickerDialog;
	/**
	 * The report dialog: created by reportclick, and dismissed by cancelClick and by both
	 * generatePdf callbacks.
	 */
	AlertDialog deleteDialog;
	String phone_no;
	private CoordinatorLayout coordinatorLayout;


/**
 * Stores the caller's activity and context instead of reading them from the attached fragment.
 */
public KenyaTransactionFragment(KenyaMainActivity activity, Context ctx)
{
	System.out.println("*****  inside MerhantTransactionFragmentDemo *******");		
	this.activity = activity;
	this.context=ctx;
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View inflatedView= inflater.inflate(R.layout.fragment_merchant_transaction, 	container, false);
	   initialzeComponent(inflatedView);
		return inflatedView;
}
	/**
	 * Runs on every view creation. It rebuilds transactionList and the adapter as empty, wires the
	 * listeners and always issues the page-1 request, so coming back from the detail screen
	 * reloads the list from its start.
	 */
	public void initialzeComponent(View inflatedView){
		
		// Mode 0 is Context.MODE_PRIVATE. Missing keys give 0 for the id and empty strings for the
		// rest, and those values are sent to the server as they are.
		pref = getActivity().getApplicationContext().getSharedPreferences("merchant", 0);
		coordinatorLayout=(CoordinatorLayout) inflatedView.findViewById(R.id.coordinatetran_layo);
		merch_id = pref.getLong("merchant_id", 0);
		merch_email = pref.getString("merchant_email","");
		phone_no = pref.getString("merchant_phone", "");
		merch_name = pref.getString("merchant_firstName","");
		merch_till_id = pref.getString("merchant_till_id","");
		System.out.println("merch_till_id== "+merch_till_id);
		// Locale.US fixes the month abbreviations, so text written by the date pickers parses back
		// in generateClick whatever the device language.
		dateFormatter = new SimpleDateFormat("dd-MMM-yy", Locale.US);
	    //merchant transaction Report 
		reportTx = (ImageView) inflatedView.findViewById(R.id.reports_tv_id);
		listView = (ListView) inflatedView.findViewById(R.id.id_ac_history_view);
		reportTx.setOnClickListener(reportclick);
		// The fragment's list becomes the adapter's backing list and so sets getCount. The
		// adapter's own add override keeps a second list that getView reads, and the load
		// callbacks add each row to both so the two stay the same length.
		transactionList=new ArrayList<TransactionHistoryHelp>();
		dataAdapter = new MyCustomAdapter(context, R.layout.merchant_transaction_list, transactionList);
		listView.setAdapter(dataAdapter);	
		listView.setTextFilterEnabled(true);
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				System.out.println("onScrollStateChanged");
				// Value 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so userScrolled turns true
				// only once the user drags the list. The layout pass, which also calls onScroll,
				// therefore cannot start a page load while the last row is simply visible.
				if (scrollState == 1)
				userScrolled=true;
			}
			
				   @Override
	               public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	                   System.out.println("visibleItemCount== "+visibleItemCount);
	                   int total=firstVisibleItem+visibleItemCount;
	                              System.out.println("firstVisibleItem== "+firstVisibleItem);
	                   System.out.println("totalItemCount== "+totalItemCount);
	                   System.out.println("total= "+total);
	                   System.out.println("loadingMore== "+loadingMore);
	                   int lastInScreen = firstVisibleItem + visibleItemCount;
	                   // All four must hold: the flag is "false" (set only after a load returned a
	                   // status-"1" row), the last visible row is the last row in the adapter, no
	                   // request is in flight, and the user has dragged. Example: with 10 rows
	                   // loaded and 6 on screen starting at row 4, 4 + 6 = 10 equals
	                   // totalItemCount.
	                   if ((PreferenceConnector.readString(getActivity(), "KY_transServiceCall", "false").equals("false")) && (lastInScreen == totalItemCount) && !(loadingMore) && userScrolled) {
	                                     System.out.println("inside if");
	                                                String _merch_id = String.valueOf(merch_id);
	                                                // pageNum already points at the next page, because
	                                                // each successful load with groupCount above 1
	                                                // advanced it.
	                                                String pageNO = String.valueOf(pageNum);
	                                                RequestParams params = new RequestParams();
	                                                params.put("merchantId", _merch_id);
	                                                params.put("pageNumber", pageNO);
	                                                params.put("merchant_till_id", merch_till_id);
	                                                params.put("country_code", "UP_KE");
	                                                System.out.println("params== "+params);
	                                                System.out.println("pageNO== "+pageNO);
	                                                
	                                int pNo= Integer.parseInt(pageNO);
	                                // groupCount starts at the total page count and drops by one
	                                // per qualifying bottom scroll. With 35 rows the first load
	                                // gives groupCount 4 and pageNum 2. Bottom scrolls then
	                                // request pages 2, 3 and 4 while groupCount reads 4, 3 and 2,
	                                // and the next bottom scroll finds 1 and sends nothing.
	                                if(groupCount > 1){
		                             		    System.out.println("groupCount== "+groupCount);
	                                            System.out.println("pNo== "+pNo);
                                            // When chkStatus reports no connection, an alert is
                                            // shown in place of the request.
                                            if(NetworkAvailablity.chkStatus(context))
                 						    {      
					                        invokeWebServiceRefresh(params);
	             						    }else{ 	
                 						    	showAlertDialogky("Network Alert !", "Please check your internet connection", getContext(),true); 
                 						    } 
					                     }			
	                                // Runs for every scroll event that passes the check above,
	                                // whether or not a request went out. The failure path of
	                                // invokeWebServiceRefresh adds one back so the same page can
	                                // be asked for again.
	                                groupCount = groupCount - 1;
	                   }
	               }
               });
		String _merch_id = String.valueOf(merch_id);
		// pageNum lives on the fragment, not the view, so it is reset here as well as in onResume;
		// a recreated view never continues from a page number left by an earlier one.
		pageNum = 1;
		PreferenceConnector.writeString(getActivity(), "KY_transServiceCall", "true");
		 // Each new view starts with an empty list, so KY_transServiceCall is set to "true" above
		 // and the first page is fetched. A successful load sets it to "false".
		 if (PreferenceConnector.readString(getActivity(), "KY_transServiceCall", "true").equals("true"))
		 {
		String pageNO = String.valueOf(pageNum);
            RequestParams params = new RequestParams();
            params.put("merchantId", _merch_id);
            params.put("pageNumber", pageNO);
            params.put("merchant_till_id", merch_till_id);
            params.put("country_code", "UP_KE");
            System.out.println("params== "+params);
            if(NetworkAvailablity.chkStatus(context))
            {            
            // Page 1 goes through invokeWebService, not the refresh variant, because only this
            // path reads the total count that sets groupCount.
            invokeWebService(params);
   			}else{ 
			showAlertDialogky("Network Alert !", "Please check your internet connection", getContext(),true); 
		 	}
		}
		// Tapping a row packs its fields into JSON and opens the detail fragment in content_frame.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{	
	    @Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{  
	    	System.out.println("onItemClick");
	    	RelativeLayout relativeLayout = (RelativeLayout) view;
			String tag = relativeLayout.toString();
			// position indexes transactionList, the same list that gives the adapter its count.
			TransactionHistoryHelp transactionData = transactionList.get(position);
			JSONObject jsonObject = null;
			try {
				 jsonObject = new JSONObject();
				 jsonObject.put("transaction_ref_id", transactionData.getTxReference());
				 jsonObject.put("number", transactionData.getSourceIdentifier());
				 jsonObject.put("service_name", transactionData.getSourceName());
				 jsonObject.put("amount", transactionData.getAmount());
				 // date_time joins day, month, year and time with single spaces for the detail
				 // screen.
				 jsonObject.put("date_time",transactionData.getDate()+" "+transactionData.getMonth()+" "+transactionData.getYear()+" "+transactionData.getTime());
				 jsonObject.put("category", transactionData.getCategory());
				 jsonObject.put("status", transactionData.getStatus());
				 jsonObject.put("commission", transactionData.getTillCommission());
				 jsonObject.put("token_no",transactionData.getTokenNumber());
				 jsonObject.put("Mpes_customerid", transactionData.getMPcustumer_Id());
				 jsonObject.put("Mpesa_Code",transactionData.getMpesaCode());
				 jsonObject.put("Mpes_transactid", transactionData.getMpesa_trans_id());
				 jsonObject.put("Mpesa_customername", transactionData.getMPcustomerName());
				 jsonObject.put("service_charge", transactionData.getService_charge());
				 jsonObject.put("VAT", transactionData.getVat());
				 jsonObject.put("total_amount",transactionData.getTotal_amount());
     		     System.out.println("jsonObject==   "+jsonObject);
			} catch (JSONException e)
			{
				e.printStackTrace();
			} 	
			// The flag goes back to "true" before leaving, so no scroll request starts from this
			// list while the detail screen is in front. The recreated view's page-1 load sets it
			// to "false" again once rows arrive.
			PreferenceConnector.writeString(getActivity(), "KY_transServiceCall", "true");
			Bundle bundle = new Bundle();
			// The detail fragment receives the whole row as one JSON string under
			// "transaction_details", not as separate extras.
			bundle.putString("transaction_details", jsonObject.toString());
			Fragment fragment= new KenyaTransactiondetailsfragment(activity,context);
			fragment.setArguments(bundle);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// replace plus addToBackStack lets Back return here, and the list view is then built
			// again through onCreateView.
			transaction.replace(R.id.content_frame, fragment, "");
			transaction.addToBackStack(null);
            transaction.commit();
		}
	});
	
}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarts paging from the first page when the fragment comes back with no rows loaded.
		if (transactionList.isEmpty())
		pageNum = 1;
	}
	
	/**
	 * Posts the report request built by generateClick; on success it only shows a confirmation
	 * dialog saying the report was emailed. Both callbacks dismiss deleteDialog, so it must hold
	 * the open report dialog when this runs.
	 */
	public  void generatePdf(RequestParams params)
	{  
		showProgressBar();
		AsyncHttpClient client = new AsyncHttpClient();
		// Every request in this fragment uses the same 80-second timeout.
		client.setTimeout(80000);
		client.post(UrlPatternSetting.at("https://www.merchantservice.example/service/generateReport/pdf"), params, new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String response) {
			dismissProgressBar();
							// The result dialog cannot be cancelled; only its OK button closes it.
							final  Dialog myDialog=new Dialog(getActivity());
			                myDialog.setContentView(R.layout.dialog_window_invalid_wallet);
			                myDialog.setCancelable(false);
			                myDialog.setTitle("Transaction  Report");	
					        _windowErrorTV = (TextView)myDialog.findViewById(R.id.error_wallet_msg_id);
					        _windowOkButton = (Button) myDialog.findViewById(R.id.wallet_ok_button_id);
			        		_windowErrorTV.setText("Your transaction report generated successfuly and sent to your email. Please check your email.");
			        		_windowErrorTV.setTextColor(getResources().getColor(R.color.black));
			        				_windowOkButton.setOnClickListener(new View.OnClickListener() 
							         {
								         @Override
								         public void onClick(View v) 
								         {
								              myDialog.dismiss();
								         }
							         });
			        				myDialog.show();
			                        deleteDialog.dismiss();

		}
		@Override
		public void onFailure(int statusCode, Throwable error, String content) {
			    deleteDialog.dismiss();					
				dismissProgressBar();
				// Status 404 and status 500 each get their own snackbar message, and every other
				// status gets the generic connection message.
				if(statusCode == 404){
					SnackbarAlert(context,coordinatorLayout,"Requested resource not found !",4000);
					}
					// When Http response code is '500'
					else if(statusCode == 500){
						SnackbarAlert(context,coordinatorLayout,"Something went wrong at server end !",4000);
						}
					else {
						SnackbarAlert(context,coordinatorLayout,"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",4000);
					   }	
				}
		});
	}
/**
 * Builds a new report dialog on every tap and stores it and its views in fields, so generateClick,
 * cancelClick and the date pickers always act on the dialog that is open.
 */
View.OnClickListener reportclick = new View.OnClickListener() {

@Override
public void onClick(View view) {	  	
	LayoutInflater li = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Get the layout inflater
    LayoutInflater inflater = li;
    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
	View deleteDialogView = inflater.inflate(R.layout.popup_report_tx, null);

    // Create the AlertDialog
	deleteDialog = new AlertDialog.Builder(getActivity()).create();

    deleteDialog.setView(deleteDialogView);

	err = (TextView)deleteDialogView.findViewById(R.id.err); 
	// Each new dialog starts with an empty error line.
	err.setText(null);
	
    Button btnGenerate = (Button) deleteDialogView.findViewById(R.id.generate);
    final Button btnCancel = (Button) deleteDialogView.findViewById(R.id.cancel);;
    fromDate = (EditText) deleteDialogView.findViewById(R.id.fromdate);
    // TYPE_NULL together with no touch focus keeps the soft keyboard away, so dates can only be
    // entered through the pickers wired below.
    fromDate.setInputType(InputType.TYPE_NULL);
    fromDate.setFocusableInTouchMode(false);
	toDate = (EditText) deleteDialogView.findViewById(R.id.todate);
    toDate.setInputType(InputType.TYPE_NULL);
    toDate.setFocusableInTouchMode(false);
	
    fromDate.setOnClickListener(fromDateClick);
    toDate.setOnClickListener(toDateClick);
    btnGenerate.setOnClickListener(generateClick);
    btnCancel.setOnClickListener(cancelClick);
    
deleteDialog.show();	 
	 }
	 };
	 
	 /**
	  * Closes the report dialog without sending anything.
	  */
	 View.OnClickListener cancelClick = new View.OnClickListener() {
     @Override
     public void onClick(View v) {

  	   deleteDialog.dismiss();
   } 
     };
    
	// Date Picker for FromDate  
    View.OnClickListener fromDateClick = new View.OnClickListener() {	
  	 
      @Override
      public void onClick(View view) {
   	  // Opening a picker clears any earlier validation message.
   	  err.setText(null);
      Calendar newCalendar = Calendar.getInstance();
      // The picker opens on today's date and writes the chosen date back in the dd-MMM-yy form
      // that generateClick parses.
      fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
    	   public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
          Calendar newDate = Calendar.getInstance();
          newDate.set(year, monthOfYear, dayOfMonth);
          fromDate.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
     fromDatePickerDialog.show();
        }
    };  
    
    
    // Date Picker for ToDate
    
    View.OnClickListener toDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
         // Works like the from-date picker, but fills toDate.
         err.setText(null);
        Calendar newCalendar = Calendar.getInstance();
        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
     	     public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            toDate.setText(dateFormatter.format(newDate.getTime()));
              }

          },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
       toDatePickerDialog.show();
          }
      };
      
      
      // Generate PDF report
      
    
    View.OnClickListener generateClick = new View.OnClickListener() {
        // Checks the two picked dates and, when the start is not after the end, sends the report
        // request through generatePdf with the merchant details read from preferences.
        @Override
        public void onClick(View view) {
        	    Calendar  cal1=null,cal2=null;
        	    String startDate = fromDate.getText().toString();
        	    String endDate =   toDate.getText().toString();
        	    // Both fields must pass Utility.isNotNull before any parsing; otherwise the else
        	    // branch below fills the error line.
        	    if (Utility.isNotNull(startDate) && Utility.isNotNull(endDate))
             	{		
   	                
	                try{
	            	        // The text was written by this same formatter, so parsing gives back
	            	        // the picked day at midnight, with the time of day dropped.
	            	        Date t1=dateFormatter.parse(startDate);
	   	                    Date t2=dateFormatter.parse(endDate);
	                        System.out.println(dateFormatter.format(t1));
	     	                cal1= Calendar.getInstance();
	     	                cal2= Calendar.getInstance();
	                     	cal1.setTime(t1);
	                     	cal2.setTime(t2);
	                      	}catch (ParseException ex){
	                   	              System.out.println("parsing error in side generate click"+ex.toString());
	                     	      }
	                
	            	    // Both calendars come from day-only text, so picking the same day twice
	            	    // gives equal calendars and a one-day report is accepted.
	            	    if (cal1.before(cal2) || cal1.equals(cal2))
	            	    {  // Fields are not null
	            	    	    String _merch_id = String.valueOf(merch_id);
	            	    	    RequestParams params = new RequestParams();
								// The dates are sent as the same text shown in the fields, not as
								// parsed values.
								params.put("startDate", startDate);
								params.put("endDate", endDate);
								params.put("merchName", merch_name);
								params.put("id",_merch_id);
								params.put("email", merch_email);
								params.put("number", phone_no);
								params.put("merch_till_id",merch_till_id);
								params.put("country_code", "UP_KE");  
		            	    	generatePdf(params);	
	            	    	}else{
	            	    		err.setText(("plese enter valid date on toDate Field"));
	            	    	    }
        	         }else{
        	        	    // Each empty field sets the same message, so the text does not say
        	        	    // which one is blank.
        	        	    if (startDate.isEmpty())
        	                {
        	        	    err.setText(("Please fill balnk"));
        	                }
        	                if (endDate.isEmpty())
        	         	    {
        	        	    err.setText(("Please fill balnk"));
        	        	    }
         	             }
        	    
        } 

      };
      
	/**
	 * Page count from the page-1 load (rows divided by 10, rounded up), then lowered per
	 * qualifying bottom scroll. Only values above 1 let a scroll send a request or let a load
	 * advance pageNum.
	 */
	int groupCount;
    /**
     * Page number the next scroll request sends: set to 1 for a new view and raised after each
     * load while groupCount is above 1.
     */
    int pageNum = 0;
    /**
     * Set by the first touch scroll and never cleared afterwards.
     */
    boolean userScrolled = false;
    
	MyCustomAdapter dataAdapter = null;
	
    /**
     * Loads the first page. The response is a JSON array: element 0 is an array holding the total
     * row count, and element 1 is the array of row objects.
     */
    public void invokeWebService(RequestParams params){ 
    	   loadingMore = true;
            showProgressBar();
          AsyncHttpClient client = new AsyncHttpClient();
          client.setTimeout(80000);
          client.post(UrlPatternSetting.at("https://www.merchantservice.example/service/merchantTransaction/getTransaction"), params ,new AsyncHttpResponseHandler() {
        	
                  @Override
                  public void onSuccess(String response) {
                	  dismissProgressBar();
                	  // The callback may arrive after the fragment has left its activity;
                	  // returning here avoids reading resources and writing preferences with no
                	  // activity.
                	  if (getActivity() == null) {
                		  return;
                	  }
                	  Log.e("response", "" + response.replace("\\/", "/"));
                     try {
						JSONArray mainJsonArray = new JSONArray(response);



						JSONArray cntArray = mainJsonArray.getJSONArray(0);
						int totalCount = cntArray.getInt(0);
						LogClass.i("totalCount:", totalCount+"");

						long count = totalCount;
						double countValue = count;

						// Ten rows per page, rounded up: 35 rows give ceil(3.5) = 4, 10 rows give
						// 1 and 0 rows give 0. With 1 or less, no further page is ever requested.
						long groupC = (long) Math.ceil((countValue / 10));

						String gCount = String.valueOf(groupC);
						groupCount = Integer.parseInt(gCount);
						Log.e("groupCount", groupCount + "");
						LogClass.i("groupCount:", groupCount+"");


						JSONArray jsonArray = mainJsonArray.getJSONArray(1);
                                               
                                                           // A second page exists only when groupCount is above
                                                           // 1, and pageNum then moves from 1 to 2 for the
                                                           // first scroll request.
                                                           if(groupCount>1){
				                                   
                         		                   pageNum = pageNum + 1;
                         		                   Log.e("pageNum", pageNum + "");
                                                                               
                                           }
                                
                         		      for (int i = 0; i < jsonArray.length(); i++) 
                         		      {
			                                                	                         		    
                    		       		               String responseStatus = jsonArray.getJSONObject(i).getString("reponseStatus");
			                                              // Rows are checked one at a time. Each row whose
			                                              // reponseStatus is not "1" is skipped and shows a
			                                              // "No data found" snackbar.
			                                              if(responseStatus.equals("1"))
			                                          {
   			                                                   // Any row with reponseStatus "1" switches
   			                                                   // KY_transServiceCall to "false". That enables
   			                                                   // scroll loading.
   			                                                   PreferenceConnector.writeString(getActivity(), "KY_transServiceCall", "false");
			                                               	   // Every key is read with getString or getDouble,
			                                               	   // which throw JSONException when the key is missing.
			                                               	   // The catch below then ends the loop, and rows
			                                               	   // already added are kept.
			                                               	   String date = jsonArray.getJSONObject(i).getString("date");
                				                               String month = jsonArray.getJSONObject(i).getString("month");
                				                               String sourceType = jsonArray.getJSONObject(i).getString("sourceType");
                				                               String sourceName = jsonArray.getJSONObject(i).getString("sourceName");
                				                               String serviceIdentifier = jsonArray.getJSONObject(i).getString("serviceIdentifier");
                				                               double amount = jsonArray.getJSONObject(i).getDouble("amount");
                				                               String transactionStatus = jsonArray.getJSONObject(i).getString("transactionStatus");
                				                               String transactionRefrenceId = jsonArray.getJSONObject(i).getString("transactionRefrenceId");
                				                               String transTillName = jsonArray.getJSONObject(i).getString("tillName");
                				                               String transTime = jsonArray.getJSONObject(i).getString("trxnTime");
                				                               String year = jsonArray.getJSONObject(i).getString("year");
                				                               double commission = jsonArray.getJSONObject(i).getDouble("commission");
                				                               String tokenNumber= jsonArray.getJSONObject(i).getString("tokenNumber");
                				                               String mpesaCode=jsonArray.getJSONObject(i).getString("mpesaCode");
                				                               String MPcustomerid = jsonArray.getJSONObject(i).getString("id_number");
                				                               String Mpcustomername = jsonArray.getJSONObject(i).getString("a/c of");
                				                               String MPtrans_id=   jsonArray.getJSONObject(i).getString("m-pesa txn id");
                				                               String service_charge=  jsonArray.getJSONObject(i).getString("serv charge"); 
                				                               String vat=  jsonArray.getJSONObject(i).getString("Vat(16%)");
                				                               String total_amount=jsonArray.getJSONObject(i).getString("total amount");  
                				                               System.out.println("commission== "+commission);
                				                               LogClass.i("**************", serviceIdentifier);
                				                               TransactionHistoryHelp acBean = new TransactionHistoryHelp();
                				                               acBean.setDate(date);
                				                               acBean.setMonth(month);
                				                               // sourceType sets both the row icon and the category
                				                               // later passed to the detail screen.
                				                               acBean.setSourceImg(setSourceTypeImageId(sourceType));
                				                               acBean.setSourceIdentifier(serviceIdentifier);
                				                               acBean.setSourceName(sourceName);
                				                               acBean.setAmount(amount);
                				                               acBean.setStatusImg(setStatusImageId(transactionStatus));
                				                               acBean.setTxReference(transactionRefrenceId);
                				                               acBean.setTillNme(transTillName);
                				                               acBean.setTime(transTime);
                				                               acBean.setStatus(transactionStatus);
                				                               acBean.setCategory(sourceType);
                				                               acBean.setYear(year);
                				                               acBean.setTillCommission(commission);
                				                               acBean.setMpesaCode(mpesaCode);
                				                               acBean.setMpesa_trans_id(MPtrans_id);
                				                               acBean.setMPcustumer_Id(MPcustomerid);
                				                               acBean.setMPcustomerName(Mpcustomername);
                				                               acBean.setTokenNumber(tokenNumber);
                				                               acBean.setService_charge(service_charge);
                				                               acBean.setVat(vat);
                				                               acBean.setTotal_amount(total_amount);
                				                               transactionList.add(acBean);
                       		                                   // Adding to both lists keeps the count list and the
                       		                                   // list getView reads at the same length.
                       		                                   dataAdapter.add(acBean);
                       		      }else{
                       		    	 
                       		    	SnackbarAlert(context,coordinatorLayout,"No data found",4000);
                       		    	
                       		      }
			                                           
                                     }
                                    // Neither add above notifies the ListView, so this single call
                                    // redraws it with all the new rows.
                                    dataAdapter.notifyDataSetChanged();
                              loadingMore = false;
                          } catch (JSONException e) {
                        	  dismissProgressBar();
                                  e.printStackTrace();
                                  // Clearing loadingMore after malformed JSON lets a later scroll
                                  // try again.
                                  loadingMore = false;
                          }
                  };
                  @Override
                  public void onFailure(int statusCode, Throwable error, String content) {
                	  dismissProgressBar();
                	  // A failure changes only loadingMore. The flag is still "true" from view
                	  // creation, so scroll loading stays off for this view.
                	  loadingMore = false;
                  }

            });
    }
 

  /**
   * Loads a later page for the scroll listener. It reads only element 1 of the response, leaves
   * groupCount as the listener set it, and does not write KY_transServiceCall, which is already
   * "false" whenever this is called.
   */
  public void invokeWebServiceRefresh(RequestParams params){ 
	   loadingMore = true;
           showProgressBar();
           AsyncHttpClient client = new AsyncHttpClient();
           client.setTimeout(80000);
           client.post(UrlPatternSetting.at("https://www.merchantservice.example/service/merchantTransaction/getTransaction"), params ,new AsyncHttpResponseHandler() {
                 @Override
                 public void onSuccess(String response) {
                	 dismissProgressBar();
                	 if (getActivity() == null) {
                		 return;
                	 }
                	  try {
							Log.e("response", "" + response.replace("\\/", "/"));

							JSONArray mainJsonArray = new JSONArray(response);
							JSONArray jsonArray = mainJsonArray.getJSONArray(1);
                         		      // pageNum advances only while groupCount, already lowered by
                         		      // the listener, is above 1; this is what ends paging after
                         		      // the last page.
                         		      if(groupCount>1){
                         		
                      		                   pageNum = pageNum + 1;
                                             }
                         		    
                             		      for (int i = 0; i < jsonArray.length(); i++) {
                    	       		               String responseStatus = jsonArray.getJSONObject(i).getString("reponseStatus");
                    	       		               if(responseStatus.equals("1")){
   		                                           
    	                                                  String date = jsonArray.getJSONObject(i).getString("date");
    				                                      String month = jsonArray.getJSONObject(i).getString("month");
    				                                      String sourceType = jsonArray.getJSONObject(i).getString("sourceType");
    				                                      String sourceName = jsonArray.getJSONObject(i).getString("sourceName");
    				                                      String serviceIdentifier = jsonArray.getJSONObject(i).getString("serviceIdentifier");
    				                                      double amount = jsonArray.getJSONObject(i).getDouble("amount");
    				                                      String transactionStatus = jsonArray.getJSONObject(i).getString("transactionStatus");
    				                                      String transactionRefrenceId = jsonArray.getJSONObject(i).getString("transactionRefrenceId");
    				                                      String transTillName = jsonArray.getJSONObject(i).getString("tillName");
    				                                      String transTime = jsonArray.getJSONObject(i).getString("trxnTime");
    				                                      String year = jsonArray.getJSONObject(i).getString("year");
    				                                      double commission = jsonArray.getJSONObject(i).getDouble("commission");
    				                                      String tokenNumber= jsonArray.getJSONObject(i).getString("tokenNumber");
    				                                      String mpesaCode=jsonArray.getJSONObject(i).getString("mpesaCode");
    				                                      String Mpcustomername = jsonArray.getJSONObject(i).getString("a/c of");
    				                                      String MPcustomerid = jsonArray.getJSONObject(i).getString("id_number");
    				                                      String MPtrans_id=   jsonArray.getJSONObject(i).getString("m-pesa txn id");
    				                                      String service_charge=  jsonArray.getJSONObject(i).getString("serv charge"); 
    				                                      String vat=  jsonArray.getJSONObject(i).getString("Vat(16%)");
    				                                      String total_amount=jsonArray.getJSONObject(i).getString("total amount"); 
    				                                      System.out.println("commission== "+commission);
    				                                      LogClass.i("**************", serviceIdentifier);
    				                                      TransactionHistoryHelp acBean = new TransactionHistoryHelp();
    				                                      acBean.setDate(date);
    				                                      acBean.setMonth(month);
    				                                      acBean.setSourceImg(setSourceTypeImageId(sourceType));
    				                                      acBean.setSourceIdentifier(serviceIdentifier);
    				                                      acBean.setSourceName(sourceName);
    				                                      acBean.setAmount(amount);
    				                                      acBean.setStatusImg(setStatusImageId(transactionStatus));
    				                                      acBean.setTxReference(transactionRefrenceId);
    				                                      acBean.setTillNme(transTillName);
    				                                      acBean.setTime(transTime);
    				                                      acBean.setStatus(transactionStatus);
    				                                      acBean.setCategory(sourceType);
    				                                      acBean.setYear(year);
    				                                      acBean.setTillCommission(commission);
    				                                      acBean.setMPcustumer_Id(MPcustomerid);
    				                                      acBean.setMpesa_trans_id(MPtrans_id);
    				                                      acBean.setMpesaCode(mpesaCode);
    				                                      acBean.setMPcustomerName(Mpcustomername);
    				                                      acBean.setTokenNumber(tokenNumber);
   				                                          acBean.setService_charge(service_charge);
   				                                          acBean.setVat(vat);
   				                                          acBean.setTotal_amount(total_amount);
    				                                      transactionList.add(acBean);
    		                                              dataAdapter.add(acBean);
                         		      }else{
                        		    	 
                        		    	 SnackbarAlert(context,coordinatorLayout,"No data found",4000);
                        		    	
                        		      }
                                                                        
                                 }
                 dataAdapter.notifyDataSetChanged();
                 loadingMore = false;
             } catch (JSONException e) {
            	 dismissProgressBar(); 
            	 e.printStackTrace();
            	 loadingMore = false;
             }
     };
     @Override
     public void onFailure(int statusCode, Throwable error, String content) {
    	 dismissProgressBar();
    	 // The scroll listener counted this page down before the request; count it back so it is retried.
    	 groupCount = groupCount + 1;
    	 loadingMore = false;
     }

 });
}




 /**
  * Draws one transaction row per position from its own list, using a ViewHolder kept in the row
  * view's tag.
  */
 private class MyCustomAdapter extends ArrayAdapter<TransactionHistoryHelp> 
{
	private LayoutInflater inflater = null;
	private TransactionHistoryHelp bean = null;
	/**
	 * Separate from the fragment's list: the constructor copies that list's contents at creation,
	 * and add appends only here.
	 */
	private ArrayList<TransactionHistoryHelp> transactionList = new ArrayList<TransactionHistoryHelp>();

	/**
	 * Overrides ArrayAdapter.add without calling super, so it does not touch the backing list or
	 * notify observers; callers must call notifyDataSetChanged.
	 */
	@Override
	public void add(TransactionHistoryHelp trnsList) {
		transactionList.add(trnsList);
	}
	public MyCustomAdapter(Context context, int textViewResourceId,ArrayList<TransactionHistoryHelp> transactionList) 
	{
		super(context, textViewResourceId, transactionList);
		this.transactionList.addAll(transactionList);
		// The inflater comes from the activity passed to the fragment's constructor.
		inflater = (LayoutInflater)activity .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		ViewHolder holder = null;
		// A row view is inflated only when the ListView has none to recycle; the holder saves
		// repeated findViewById calls on reuse.
		if (convertView == null) 
		{
			view = inflater.inflate(R.layout.merchant_transaction_list, null);
			holder = new ViewHolder();
			holder.dateText = (TextView) view.findViewById(R.id.dateText);
			holder.monthText = (TextView) view.findViewById(R.id.monthText);
			holder.sourceTypeImg = (ImageView) view.findViewById(R.id.sourceTypeImg);
			holder.sourceIdentifier = (TextView) view.findViewById(R.id.sourceIdentifierText);
			holder.sourceName = (TextView) view.findViewById(R.id.sourceNameText);
			holder.amountText = (TextView) view.findViewById(R.id.amountText);
			holder.trxTillName = (TextView) view.findViewById(R.id.tx_ref_id);
			holder.statusImg = (ImageView) view.findViewById(R.id.statusImg);
 			holder.trxTime = (TextView) view.findViewById(R.id.trxnTime);
 			holder.rupeesImage = (ImageView) view.findViewById(R.id.rupee_img_id);
 			holder._amountTV = (TextView) view.findViewById(R.id.amount_tv_id);
			// These two views are hidden once at inflation and never shown again by this adapter.
			holder._amountTV.setVisibility(View.INVISIBLE);
			holder.rupeesImage.setVisibility(View.INVISIBLE);
            view.setTag(holder);	
		} else
		{
			holder = (ViewHolder) view.getTag();
		}

		// The size check guards the get below when the list getView reads is still empty.
		if (transactionList.size() > 0) {
			// The currency format for the en_KE locale is created on each call, and both the
			// amount and the commission are printed with it.
			NumberFormat format1 = NumberFormat
					.getCurrencyInstance(new Locale("en", "KE"));
			bean = null;
			bean = transactionList.get(position);
			holder.dateText.setText(bean.getDate());
			holder.monthText.setText(bean.getMonth());
			holder.sourceTypeImg.setImageResource(bean.getSourceImg());
			holder.sourceIdentifier.setText(bean.getSourceIdentifier());
			holder.sourceName.setText(bean.getSourceName());
			holder.amountText.setText("" + format1.format(bean.getAmount()));
			// The view held as trxTillName shows the formatted commission.
			holder.trxTillName.setText(""+ format1.format(bean.getTillCommission()));
			holder.statusImg.setImageResource(bean.getStatusImg());
			holder.trxTime.setText(bean.getTime());

                               }
		    // The background is set on every call, not only at inflation, because a recycled view
		    // may come from a row of the other parity.
		    if (position % 2 == 0) {
			   view.setBackgroundResource(R.drawable.artists_list_backgroundcolor);
		} else {
			view.setBackgroundResource(R.drawable.artists_list_background_alternate);
		}
		return view;
	}

	private class ViewHolder {
		public TextView dateText;
		public TextView monthText;
		public ImageView sourceTypeImg;
		public TextView sourceIdentifier;
		public TextView sourceName;
		public TextView amountText;
		public TextView trxTillName;
		public ImageView statusImg;
		public TextView trxTime;
		public TextView _amountTV;
		public ImageView rupeesImage;
		}
   }
  /**
   * Maps a sourceType string to the icon at the index of its match among the first five entries of
   * kenya_source_name; for example, a match on entry 3 gives icon 3. Any unmatched type gets icon
   * 0. The names array needs at least five entries for all five comparisons to run.
   */
  private int setSourceTypeImageId(String sourceType) {
	source_icon = getResources().obtainTypedArray(R.array.kenya_source_icon);
	source_name = getResources().getStringArray(R.array.kenya_source_name);
	
	int sourceTypeImgId=0;
	if(sourceType.equals(source_name[0])){					
		sourceTypeImgId = source_icon.getResourceId(0, 0);
	}else if(sourceType.equals(source_name[1])){					
		sourceTypeImgId = source_icon.getResourceId(1, 0);
	}else if(sourceType.equals(source_name[2])){					
		sourceTypeImgId = source_icon.getResourceId(2, 0);
	}else if(sourceType.equals(source_name[3])){					
		sourceTypeImgId = source_icon.getResourceId(3, 0);
	}else if(sourceType.equals(source_name[4])){					
		sourceTypeImgId = source_icon.getResourceId(4, 0);
	}else{
		sourceTypeImgId = source_icon.getResourceId(0, 0);
	}		
	
		return sourceTypeImgId;
	}

	/**
	 * Uses the same scheme for status: entry 0 or 1 of tx_status selects icon 0 or 1, and every
	 * other status gets icon 2.
	 */
	private int setStatusImageId(String tx_status) {
		tx_icon = getResources().obtainTypedArray(R.array.tx_icon);

		tx_status_array = getResources().getStringArray(R.array.tx_status);
		int statusImgId = 0;
		if (tx_status.equals(tx_status_array[0])) {
			statusImgId = tx_icon.getResourceId(0, 0);
		} else if (tx_status.equals(tx_status_array[1])) {
			statusImgId = tx_icon.getResourceId(1, 0);
		} else {
			statusImgId = tx_icon.getResourceId(2, 0);
		}
		return statusImgId;
	}
	

}
