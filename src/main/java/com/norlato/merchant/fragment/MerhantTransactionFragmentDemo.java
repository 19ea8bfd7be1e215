/*
 * Shows a merchant's transaction history as a list that loads ten-row pages from a web service,
 * and lets the merchant request a PDF report for a date range, which is sent by email.
 * initialzeComponent reads the merchant's identity from shared preferences, builds the adapter and
 * requests page 1 through invokeWebService. That response sets groupCount and advances pageNum,
 * and the scroll listener then fetches later pages through invokeWebServiceRefresh. Paging is
 * gated by shared state: pageNum, groupCount, loadingMore and the "IN_transServiceCall" preference
 * flag. The report icon opens a popup with two date pickers; generateClick checks the dates and
 * generatePdf posts them, while tapping a row packs its details into JSON and opens a detail
 * fragment.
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
import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.model.TransactionHistoryHelp;
import com.norlato.merchant.util.LogClass;
import com.norlato.merchant.util.NetworkAvailablity;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.Utility;
import com.norlato.merchant.util.UrlPatternSetting;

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
 * Setup goes through getActivity() and getResources(), so the fragment must be attached to an
 * activity before its view is built.
 */
public class MerhantTransactionFragmentDemo extends BaseFragment
{
	/**
	 * True while a page request is in flight. The scroll listener will not start another page
	 * until that request's success or failure clears it.
	 */
	boolean loadingMore = false;
	/**
	 * Error label inside the report popup. It exists only after reportclick has inflated the
	 * popup, and the date and generate listeners all write to it.
	 */
	TextView err = null;

	SharedPreferences pref = null;
	/**
	 * Merchant identity, filled from the "merchant" preferences in initialzeComponent. A missing
	 * key leaves 0 or an empty string, and these values are still sent as request parameters.
	 */
	long merch_id = 0;
	String merch_name = null;
	String merch_email = null;
	String merch_till_id = null;

	private DatePickerDialog fromDatePickerDialog;
	private DatePickerDialog toDatePickerDialog;
	/**
	 * The date pickers and generateClick share this formatter, so the text written into the date
	 * fields is parsed back with the same dd-MMM-yy pattern and US month names.
	 */
	private SimpleDateFormat dateFormatter;

	MyCustomAdapter dataAdapter = null;

	private TypedArray source_icon;
	private String[] source_name;
	TypedArray tx_icon;
	private String[] tx_status_array;

	ListView listView;
	View footer;
	/**
	 * Backing list handed to the ArrayAdapter superclass, which takes its row count from it. Every
	 * loaded row is appended both here and to the adapter's own copy, so the two stay the same
	 * length.
	 */
	ArrayList<TransactionHistoryHelp> transactionList;
	/**
	 * Number of ten-row pages the server reports. The scroll listener subtracts one on each
	 * bottom-of-list event, and a failed page request adds one back.
	 */
	int groupCount;
	/**
	 * Next page number to request. It starts at 1, and a successful response moves it on by one
	 * only while groupCount is above 1.
	 */
	int pageNum = 0;
	/**
	 * Set on the first finger drag and never reset here, so it only stops paging from firing
	 * before the user has touched the list.
	 */
	boolean userScrolled = false;
	EditText fromDate;
	EditText toDate;
	ImageView reportTx;
	/**
	 * Report popup, built anew on each report click. The cancel button and both generatePdf
	 * callbacks dismiss it.
	 */
	AlertDialog deleteDialog;
	private CoordinatorLayout coordinatorLayout;
	MainActivity activity;
	Context context;
	String phone_no;

	TextView _windowErrorTV;
	Button _windowOkButton;

	public MerhantTransactionFragmentDemo()
	{

	}

	/**
	 * Both values are used later: the adapter gets its inflater from activity, and the network
	 * checks and snackbars use context.
	 */
	public MerhantTransactionFragmentDemo(MainActivity activity, Context context)
	{
		System.out.println("*****  inside MerhantTransactionFragmentDemo *******");

		this.activity = activity;
		this.context = context;

	}

	/**
	 * All wiring happens in initialzeComponent, so each newly built view starts with an empty list
	 * and issues a fresh page-1 request.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View inflatedView = inflater.inflate(R.layout.fragment_merchant_transaction, container, false);
		initialzeComponent(inflatedView);

		return inflatedView;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Paging restarts from page 1 when the fragment resumes before any row is loaded.
		if (transactionList == null || transactionList.isEmpty())
		{
			pageNum = 1;
		}

	}

	public void initialzeComponent(View inflatedView)
	{

		// Mode 0 is private mode. The keys read below must have been written elsewhere under the
		// same file name "merchant".
		pref = getActivity().getApplicationContext().getSharedPreferences("merchant", 0);

		coordinatorLayout = (CoordinatorLayout) inflatedView.findViewById(R.id.coordinatetran_layo);
		merch_id = pref.getLong("merchant_id", 0);
		merch_email = pref.getString("merchant_email", "");
		phone_no = pref.getString("merchant_phone", "");
		merch_name = pref.getString("merchant_firstName", "");
		merch_till_id = pref.getString("merchant_till_id", "");

		System.out.println("merch_till_id== " + merch_till_id);

		dateFormatter = new SimpleDateFormat("dd-MMM-yy", Locale.US);
		reportTx = (ImageView) inflatedView.findViewById(R.id.reports_tv_id);
		listView = (ListView) inflatedView.findViewById(R.id.id_ac_history_view);

		reportTx.setOnClickListener(reportclick);

		// base code for list
		transactionList = new ArrayList<TransactionHistoryHelp>();

		dataAdapter = new MyCustomAdapter(context, R.layout.merchant_transaction_list, transactionList);
		listView.setAdapter(dataAdapter);

		// Text filtering acts through the adapter's filter, which works on the superclass list,
		// not on the copy that getView reads.
		listView.setTextFilterEnabled(true);

		// listener for pagination
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				System.out.println("onScrollStateChanged");

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				{
					userScrolled = true;
				}

			}

			// Asks for the next page only when all of these hold: the last row is on screen, the
			// flag shows a page was already delivered, no request is pending, and the user has
			// dragged the list.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

				System.out.println("visibleItemCount== " + visibleItemCount);

				int i = firstVisibleItem + visibleItemCount, lastInScreen;

				lastInScreen = firstVisibleItem + visibleItemCount;

				if (PreferenceConnector.readString(getActivity(), "IN_transServiceCall", "false")
						.equals("false"))
				{
					// The sum equals totalItemCount exactly when the final row is visible. For
					// example, rows 5 to 9 of 10 give 5 + 5 = 10.
					if (lastInScreen == totalItemCount && !loadingMore && userScrolled)
					{
						System.out.println("inside if");

						String _merch_id = String.valueOf(merch_id);

						String pageNO = String.valueOf(pageNum);

						RequestParams params = new RequestParams();
						params.put("merchantId", _merch_id);
						params.put("pageNumber", pageNO);
						params.put("merchant_till_id", merch_till_id);
						params.put("country_code", "UP_IN");

						System.out.println("params== " + params);

						System.out.println("pageNO== " + pageNO);

						// pNo is only logged. The request sends pageNO as a string.
						int pNo = Integer.parseInt(pageNO);

						// Worked example with 25 rows, so groupCount is 3 and pageNum is 2 after
						// page 1. The first bottom hit requests page 2 and drops groupCount to 2,
						// and the success handler sees 2 > 1 and sets pageNum to 3. The next hit
						// requests page 3 and drops groupCount to 1, so pageNum stays 3. Any later
						// hit fetches nothing.
						if (groupCount > 1)
						{
							System.out.println("groupCount== " + groupCount);
							System.out.println("pNo== " + pNo);
							
							if (NetworkAvailablity.chkStatus(context))
							{
								invokeWebServiceRefresh(params);
							}
							else
							{
								showAlertDialog("Network Alert !",
										"Please check your internet connection", getContext(), true);
							}

						}
						// Runs right after the asynchronous post is started, so the response
						// handler always sees the count already lowered. It keeps counting down
						// past zero on later hits at the bottom.
						groupCount--;

					}

				}

			}
		});

		String _merch_id = String.valueOf(merch_id);
		// Page 1 is requested here. The response then decides whether pageNum moves on to 2.
		pageNum = 1;

		// The list built above is empty, so the first page is always needed.
		PreferenceConnector.writeString(getActivity(), "IN_transServiceCall", "true");

		if (PreferenceConnector.readString(getActivity(), "IN_transServiceCall", "true").equals(
				"true"))
		{
			String pageNO = String.valueOf(pageNum);

			RequestParams params = new RequestParams();
			params.put("merchantId", _merch_id);
			params.put("pageNumber", pageNO);
			params.put("merchant_till_id", merch_till_id);
			params.put("country_code", "UP_IN");

			System.out.println("params== " + params);

			if (NetworkAvailablity.chkStatus(context))
			{
				invokeWebService(params);
			}
			else
			{
				showAlertDialog("Network Alert !", "Please check your internet connection", getContext(), true);
			}

		}

		// listener for on item click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				System.out.println("onItemClick");

				// Each row view must be a RelativeLayout, or this cast throws.
				final RelativeLayout trans_layout = (RelativeLayout) view;

				final String category_name = trans_layout.toString();

				// The position indexes the fragment's list. That list matches the rows shown
				// because every row is appended to both lists together.
				TransactionHistoryHelp transactionData = transactionList.get(position);
				JSONObject jsonObject = null;

				try
				{
					jsonObject = new JSONObject();
					jsonObject.put("transaction_ref_id", transactionData.getTxReference());
					jsonObject.put("number", transactionData.getSourceIdentifier());
					jsonObject.put("service_name", transactionData.getSourceName());
					jsonObject.put("amount", transactionData.getAmount());
					// date_time joins the date, month, year and time fields with single spaces, in
					// that order.
					jsonObject.put("date_time",
							transactionData.getDate() + " " + transactionData.getMonth() + " "
									+ transactionData.getYear() + " " + transactionData.getTime());
					jsonObject.put("category", transactionData.getCategory());
					jsonObject.put("status", transactionData.getStatus());
					jsonObject.put("commission", transactionData.getTillCommission());

					System.out.println("jsonObject==   " + jsonObject);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				// resetting preference for tx list
				PreferenceConnector.writeString(getActivity(), "IN_transServiceCall", "true");

				Bundle bundle = new Bundle();
				// If a put throws, the object keeps only the keys added before it, and that
				// partial JSON is still passed to the detail fragment.
				bundle.putString("transaction_details", jsonObject + "");

				InTransaction_DetailsFragment fragment = new InTransaction_DetailsFragment(activity, context);
				fragment.setArguments(bundle);
				docommonFragmentTransaction(fragment);
			}
		});

	}

	/**
	 * Builds a new report popup on each tap. It also rebinds err, fromDate and toDate to the new
	 * views, which the other report listeners rely on.
	 */
	View.OnClickListener reportclick = new View.OnClickListener()
	{

		@Override
		public void onClick(View vie)
		{

			LayoutInflater li = (LayoutInflater) getActivity().getBaseContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View deleteDialogView = li.inflate(R.layout.popup_report_tx, null);
			deleteDialog = new AlertDialog.Builder(getActivity()).create();
			deleteDialog.setView(deleteDialogView);
			err = (TextView) deleteDialogView.findViewById(R.id.err);
			err.setText(null);
			Button btnGenerate = (Button) deleteDialogView.findViewById(R.id.generate);
			Button btnCancel = (Button) deleteDialogView.findViewById(R.id.cancel);
			fromDate = (EditText) deleteDialogView.findViewById(R.id.fromdate);
			// With no input type and no touch focus, the keyboard never opens, so these fields
			// change only through the date pickers.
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

	View.OnClickListener cancelClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			deleteDialog.dismiss();
		}
	};

	/**
	 * Opens a picker set to today. The chosen date is written in the dd-MMM-yy form that
	 * generateClick parses back.
	 */
	View.OnClickListener fromDateClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			err.setText(null);
			Calendar newCalendar = Calendar.getInstance();
			fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
			{
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
				{
					Calendar newDate = Calendar.getInstance();
					// monthOfYear is zero-based, as Calendar expects, so it is passed through
					// unchanged. The time-of-day that set keeps is dropped by the formatter.
					newDate.set(year, monthOfYear, dayOfMonth);
					fromDate.setText(dateFormatter.format(newDate.getTime()));
				}
			}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

			fromDatePickerDialog.show();
		}
	};

	/**
	 * Same as fromDateClick, but for the end field. Both clear the popup error first.
	 */
	View.OnClickListener toDateClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			err.setText(null);
			Calendar newCalendar = Calendar.getInstance();
			toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
			{
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
				{
					Calendar newDate = Calendar.getInstance();
					newDate.set(year, monthOfYear, dayOfMonth);
					toDate.setText(dateFormatter.format(newDate.getTime()));
				}
			}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

			toDatePickerDialog.show();
		}
	};

	/**
	 * Checks that both dates are filled and in order, then posts the report request with the
	 * merchant's identity. Nothing is sent while a field is empty or the end date comes before the
	 * start.
	 */
	View.OnClickListener generateClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			String startDate = fromDate.getText().toString();
			String endDate = toDate.getText().toString();

			if (Utility.isNotNull(startDate) && Utility.isNotNull(endDate))
			{
				Date t2, t1;

				Calendar cal1 = null;
				Calendar cal2 = null;
				try
				{
					t1 = dateFormatter.parse(startDate);
					t2 = dateFormatter.parse(endDate);
					System.out.println(dateFormatter.format(t1));

					cal1 = Calendar.getInstance();
					cal2 = Calendar.getInstance();
					cal1.setTime(t1);
					cal2.setTime(t2);

				}
				catch (ParseException e)
				{
					System.out.println("parsing error in side generate click" + e.toString());
				}

				// Rejects only a start date strictly after the end date. A start date equal to the
				// end date, a one-day report, passes.
				if (!cal1.before(cal2) && !cal1.equals(cal2))
				{
					err.setText("plese enter valid date on toDate Field");
				}
				else
				{

					// call reportService

					String _merch_id = String.valueOf(merch_id);

					RequestParams params = new RequestParams();
					params.put("startDate", startDate);
					params.put("endDate", endDate);
					params.put("merchName", merch_name);
					params.put("id", _merch_id);
					params.put("email", merch_email);
					params.put("number", phone_no);
					params.put("merch_till_id", merch_till_id);
					params.put("country_code", "UP_IN");

					generatePdf(params);
				}
			}
			else
			{
				// Both checks write the same message, so one message appears whichever field is
				// empty.
				if (startDate.isEmpty())
				{
					err.setText("Please fill balnk");
				}
				if (endDate.isEmpty())
				{
					err.setText("Please fill balnk");
				}

			}

		}
	};

	/**
	 * The timeout is 80000 ms, that is 80 seconds.
	 */
	public void generatePdf(RequestParams params)
	{
		showProgressBar();

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(80000);

		client.post(UrlPatternSetting.at("https://merchant-api.example/service/generateReport/pdf"), params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(String response)
			{

				dismissProgressBar();

				// The response body is not read. Any success shows a fixed confirmation in a
				// dialog that only its OK button can close.
				final Dialog myDialog = new Dialog(getActivity());

				myDialog.setContentView(R.layout.dialog_window_invalid_wallet);

				myDialog.setCancelable(false);

				myDialog.setTitle("Transaction  Report");

				_windowErrorTV = (TextView) myDialog.findViewById(R.id.error_wallet_msg_id);
				_windowOkButton = (Button) myDialog.findViewById(R.id.wallet_ok_button_id);

				_windowErrorTV
						.setText("Your transaction report generated successfuly and sent to your email. Please check your email.");

				_windowErrorTV.setTextColor(MerhantTransactionFragmentDemo.this.getResources().getColor(R.color.black));

				_windowOkButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						myDialog.dismiss();
					}
				});

				myDialog.show();

				// The report popup is closed only after the confirmation dialog is shown, so the
				// user is not left with no dialog on screen.
				deleteDialog.dismiss();

			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content)
			{

				// On failure the popup is closed first, and then the status code picks the
				// snackbar text: 404 and 500 get their own messages, and any other code, including
				// 0 when no response arrived, gets the generic one.
				deleteDialog.dismiss();

				dismissProgressBar();
				// When Http response code is '404'
				if (statusCode == 404)
				{
					SnackbarAlert(context, coordinatorLayout, "Requested resource not found !",
							4000);
				}

				// When Http response code is '500'
				else if (statusCode == 500)
				{
					SnackbarAlert(context, coordinatorLayout, "Something went wrong at server end !",
							4000);
				}
				// When Http response code other than 404, 500
				else
				{
					SnackbarAlert(
							context,
							coordinatorLayout,
							"Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]",
							6000);
				}

			}
		});

	}

	/**
	 * Loads page 1. It expects a JSON array whose element 0 is an array starting with the total
	 * row count, and whose element 1 is the array of row objects. It sets loadingMore so that
	 * paging waits until this response finishes.
	 */
	public void invokeWebService(RequestParams params)
	{
		loadingMore = true;

		showProgressBar();

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(80000);

		client.post(UrlPatternSetting.at("https://merchant-api.example/service/merchantTransaction/getTransaction"), params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(String response)
			{
				dismissProgressBar();

				String myJSON = response;

				Log.e("response", "=====" + myJSON);

				JSONArray mainJsonArray = null, jsonArray = null;

				try
				{
					mainJsonArray = new JSONArray(myJSON);

					// With no element 0, or a non-integer count, getJSONArray or getInt throws,
					// and the catch below shows the server-error snackbar.
					JSONArray cntArray = mainJsonArray.getJSONArray(0);

					int totalCount = cntArray.getInt(0);

					LogClass.i("totalCount:", totalCount + "");

					// pages of 10 transactions each
					long number = totalCount;
					double number1 = (double) number;
					// Ceiling of the count divided by ten. For example, 25 gives 2.5, which rounds
					// up to 3; 20 gives exactly 2; 0 gives 0.
					long group = (long) Math.ceil(number1 / 10.0);
					String gCount = String.valueOf(group);
					groupCount = Integer.parseInt(gCount);

					LogClass.i("groupCount:", groupCount + "");
					Log.e("groupCount", groupCount + "");

					jsonArray = mainJsonArray.getJSONArray(1);

					// With one page or fewer, pageNum stays 1. The scroll listener also skips the
					// request in that case because groupCount is not above 1.
					if (groupCount > 1)
					{
						pageNum = pageNum + 1;
						Log.e("pageNum", pageNum + "");
					}

					for (int i = 0; i < jsonArray.length(); i++)
					{

						// Each row carries its own status. A row with any value other than "1"
						// shows a snackbar instead of being added, once for each such row.
						String responseStatus = jsonArray.getJSONObject(i).getString("reponseStatus");

						if (responseStatus.equals("1"))
						{
							// Writing "false" here marks a page as delivered: it enables the scroll
							// listener's paging.
							PreferenceConnector.writeString(getActivity(), "IN_transServiceCall",
									"false");

							String date = jsonArray.getJSONObject(i).getString("date");

							String month = jsonArray.getJSONObject(i).getString("month");

							String sourceType = jsonArray.getJSONObject(i).getString("sourceType");

							String sourceName = jsonArray.getJSONObject(i).getString("sourceName");

							String serviceIdentifier = jsonArray.getJSONObject(i).getString("serviceIdentifier");

							double amount = jsonArray.getJSONObject(i).getDouble("amount");

							String transactionStatus = jsonArray.getJSONObject(i).getString("transactionStatus");

							String transactionRefrenceId = jsonArray.getJSONObject(i).getString(
									"transactionRefrenceId");

							String transTillName = jsonArray.getJSONObject(i).getString("tillName");

							String transTime = jsonArray.getJSONObject(i).getString("trxnTime");
							String year = jsonArray.getJSONObject(i).getString("year");

							double commission = jsonArray.getJSONObject(i).getDouble("commission");

							System.out.println("commission== " + commission);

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

							transactionList.add(acBean);

							// The adapter's add appends only to its own copy and does not refresh
							// the list. The single notify after the loop redraws the whole batch.
							dataAdapter.add(acBean);

						}
						else
						{

							SnackbarAlert(context, coordinatorLayout, "No data found !", 4000);
						}
					}
					dataAdapter.notifyDataSetChanged();

					loadingMore = false;

				}
				catch (JSONException e)
				{
					dismissProgressBar();
					e.printStackTrace();
					loadingMore = false;
					SnackbarAlert(context, coordinatorLayout, "Something went wrong at server end !", 4000);
				}

			}

			// The preference flag is left unchanged, so if page 1 never delivered a row, scroll
			// paging stays blocked.
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);

				dismissProgressBar();
				loadingMore = false;
				SnackbarAlert(context, coordinatorLayout, "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]", 6000);

			}

		});

	}

	/**
	 * Loads a later page through the same endpoint, but does not read the total count, leaves the
	 * preference flag alone, refreshes after each row, and shows no snackbar on a parse error.
	 */
	public void invokeWebServiceRefresh(RequestParams params)
	{
		loadingMore = true;

		showProgressBar();

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(80000);

		client.post(UrlPatternSetting.at("https://merchant-api.example/service/merchantTransaction/getTransaction"), params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(String response)
			{
				dismissProgressBar();

				String myJSON = response;

				JSONArray mainJsonArray = null, jsonArray = null;

				try
				{

					mainJsonArray = new JSONArray(myJSON);

					Log.e("mainJsonArray", mainJsonArray + "");

					jsonArray = mainJsonArray.getJSONArray(1);

					// groupCount here has already been lowered by the scroll listener. That
					// lowered value decides whether pageNum moves on.
					if (groupCount > 1)
					{
						pageNum = pageNum + 1;
					}

					for (int i = 0; i < jsonArray.length(); i++)
					{

						String responseStatus = jsonArray.getJSONObject(i).getString("reponseStatus");

						if (responseStatus.equals("1"))
						{

							String date = jsonArray.getJSONObject(i).getString("date");

							String month = jsonArray.getJSONObject(i).getString("month");

							String sourceType = jsonArray.getJSONObject(i).getString("sourceType");

							String sourceName = jsonArray.getJSONObject(i).getString("sourceName");

							String serviceIdentifier = jsonArray.getJSONObject(i).getString("serviceIdentifier");

							double amount = jsonArray.getJSONObject(i).getDouble("amount");

							String transactionStatus = jsonArray.getJSONObject(i).getString("transactionStatus");

							String transactionRefrenceId = jsonArray.getJSONObject(i).getString(
									"transactionRefrenceId");

							String transTillName = jsonArray.getJSONObject(i).getString("tillName");

							String transTime = jsonArray.getJSONObject(i).getString("trxnTime");

							String year = jsonArray.getJSONObject(i).getString("year");

							double commission = jsonArray.getJSONObject(i).getDouble("commission");

							System.out.println("commission== " + commission);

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

							transactionList.add(acBean);

							dataAdapter.add(acBean);
							// Notifying after each row redraws the list once per appended row.
							dataAdapter.notifyDataSetChanged();

						}
						else
						{
							SnackbarAlert(context, coordinatorLayout, "No data found !", 4000);
						}
					}
					loadingMore = false;

				}
				catch (JSONException e)
				{
					// A parse error clears loadingMore but leaves groupCount lowered, so that page
					// is not retried.
					dismissProgressBar();
					e.printStackTrace();
					loadingMore = false;
				}

			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);

				dismissProgressBar();
				// The scroll listener counted this page down before the request; count it back so it is retried.
				groupCount = groupCount + 1;
				loadingMore = false;
			}

		});
	}

	/**
	 * Keeps its own copy of the rows for getView, while the superclass list drives the row count
	 * and the text filter.
	 */
	private class MyCustomAdapter extends ArrayAdapter<TransactionHistoryHelp>
	{

		private LayoutInflater inflater = null;
		private TransactionHistoryHelp bean = null;
		private ArrayList<TransactionHistoryHelp> transactionList = new ArrayList<TransactionHistoryHelp>();

		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<TransactionHistoryHelp> trnsList)
		{
			super(context, textViewResourceId, trnsList);

			// The copy is taken once here. At construction the passed list is still empty, so the
			// copy grows only through add.
			this.transactionList.addAll(trnsList);

			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Appends without calling the superclass or notifying the list, so callers must call
		 * notifyDataSetChanged afterwards.
		 */
		@Override
		public void add(TransactionHistoryHelp trnsList)
		{
			this.transactionList.add(trnsList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder;

			// A new row view is inflated only when none is handed back for recycling. The holder
			// caches its child views so they are not looked up again on each bind.
			if (convertView == null)
			{

				convertView = inflater.inflate(R.layout.merchant_transaction_list, null);

				holder = new ViewHolder();

				holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
				holder.monthText = (TextView) convertView.findViewById(R.id.monthText);
				holder.sourceTypeImg = (ImageView) convertView.findViewById(R.id.sourceTypeImg);
				holder.sourceIdentifier = (TextView) convertView.findViewById(R.id.sourceIdentifierText);
				holder.sourceName = (TextView) convertView.findViewById(R.id.sourceNameText);
				holder.amountText = (TextView) convertView.findViewById(R.id.amountText);
				holder.trxTillName = (TextView) convertView.findViewById(R.id.tx_ref_id);
				holder.statusImg = (ImageView) convertView.findViewById(R.id.statusImg);
				holder.trxTime = (TextView) convertView.findViewById(R.id.trxnTime);

				convertView.setTag(holder);

			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			if (transactionList.size() > 0)
			{

				// Formats both money values as rupee currency for the en-IN locale.
				NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));

				bean = null;
				bean = transactionList.get(position);

				holder.dateText.setText(bean.getDate());
				holder.monthText.setText(bean.getMonth());
				holder.sourceTypeImg.setImageResource(bean.getSourceImg());
				holder.sourceIdentifier.setText(bean.getSourceIdentifier());
				holder.sourceName.setText(bean.getSourceName());
				holder.amountText.setText("" + format.format(bean.getAmount()));
				// The view named trxTillName shows the commission amount, not a till name.
				holder.trxTillName.setText("" + format.format(bean.getTillCommission()));
				holder.statusImg.setImageResource(bean.getStatusImg());
				holder.trxTime.setText(bean.getTime());

			}

			// The background is set on every bind because a recycled view keeps the shading of its
			// previous position. Even positions get one drawable and odd positions the other.
			if (position % 2 == 0)
			{
				convertView.setBackgroundResource(R.drawable.artists_list_backgroundcolor);

			}
			else
			{
				convertView.setBackgroundResource(R.drawable.artists_list_background_alternate);
			}

			return convertView;

		}

		private class ViewHolder
		{

			public TextView dateText;
			public TextView monthText;
			public ImageView sourceTypeImg;
			public TextView sourceIdentifier;
			public TextView sourceName;
			public TextView amountText;
			public TextView trxTillName;
			public ImageView statusImg;
			public TextView trxTime;

		}

	}

	/**
	 * Maps a source type to an icon by matching it against the first four names. This requires at
	 * least four entries in both arrays, at matching indexes. Any other type falls back to index
	 * 2, the same icon as the third name. getResourceId returns 0 when the entry is not a
	 * resource.
	 */
	private int setSourceTypeImageId(String sourceType)
	{
		int sourceTypeImgId;

		source_icon = getResources().obtainTypedArray(R.array.source_icon);
		source_name = getResources().getStringArray(R.array.source_name);

		// picking the icon that matches the source type
		if (sourceType.equals(source_name[0]))
		{
			sourceTypeImgId = source_icon.getResourceId(0, 0);

		}
		else if (sourceType.equals(source_name[1]))
		{
			sourceTypeImgId = source_icon.getResourceId(1, 0);
		}
		else if (sourceType.equals(source_name[2]))
		{
			sourceTypeImgId = source_icon.getResourceId(2, 0);
		}
		else if (sourceType.equals(source_name[3]))
		{
			sourceTypeImgId = source_icon.getResourceId(3, 0);
		}
		else
		{
			sourceTypeImgId = source_icon.getResourceId(2, 0);
		}

		return sourceTypeImgId;
	}

	/**
	 * Matches the first two status names to icons 0 and 1. Any other status, including an unknown
	 * one, gets icon 2, so the arrays need at least two names and three icons.
	 */
	private int setStatusImageId(String tx_status)
	{
		int statusImgId;
		tx_icon = getResources().obtainTypedArray(R.array.tx_icon);
		tx_status_array = getResources().getStringArray(R.array.tx_status);

		if (tx_status.equals(tx_status_array[0]))
		{
			statusImgId = tx_icon.getResourceId(0, 0);
		}
		else if (tx_status.equals(tx_status_array[1]))
		{
			statusImgId = tx_icon.getResourceId(1, 0);
		}
		else
		{
			statusImgId = tx_icon.getResourceId(2, 0);
		}
		return statusImgId;
	}
	
}
