/*
 * Shared helpers for the app's fragments: a single progress dialog, alert dialogs, a top snackbar,
 * fragment replacement in content_frame, and an HTML bar chart drawn in a WebView. The dialog
 * helpers go through runOnUi, so network callbacks on any thread can call them, and they do
 * nothing once the fragment has no activity or the activity is finishing. progressDialog is the
 * one shared spinner: repeated shows reuse it, and one dismiss closes it.
 */
package com.norlato.merchant.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlato.merchant.R;

import java.text.DateFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFragment extends Fragment {

	private ProgressDialog progressDialog;
	/**
	 * Bound to the main looper so that work posted from other threads runs where views may be
	 * touched.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	public BaseFragment() {
	}

	protected void showProgressBar() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				FragmentActivity act = getActivity();
				// A dialog needs a live activity window, so the call is skipped when the fragment
				// is detached or its activity is finishing.
				if (act == null || act.isFinishing()) {
					return;
				}
				// A second show while one spinner is already up is ignored, so nested requests
				// share one spinner and the first dismiss closes it.
				if (progressDialog != null && progressDialog.isShowing()) {
					return;
				}
				progressDialog = ProgressDialog.show(act, "", "");
				progressDialog.setContentView(R.layout.progrss);
				progressDialog.setCancelable(false);
			}
		});
	}

	protected void dismissProgressBar() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Cleared even when nothing was showing, so the next show always creates a new
				// dialog.
				progressDialog = null;
			}
		});
	}

	/**
	 * Shows a standard non-cancelable alert on the fragment's activity; OK only dismisses it.
	 */
	public void showAlertDialog(final String title, final String message, Context ctx, boolean status) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				FragmentActivity act = getActivity();
				if (act == null || act.isFinishing()) {
					return;
				}
				new AlertDialog.Builder(act)
						.setTitle(title)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
		});
	}

	/**
	 * Same guard as showAlertDialog, but uses the alertdailog_umoja layout with no title bar;
	 * since the dialog is not cancelable, only cancel_btn closes it.
	 */
	public void showAlertDialogky(final String title, final String message, Context ctx, boolean status) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				FragmentActivity act = getActivity();
				if (act == null || act.isFinishing()) {
					return;
				}
				final Dialog dialog = new Dialog(act);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.alertdailog_umoja);
				dialog.setCancelable(false);
				TextView title_txt = (TextView) dialog.findViewById(R.id.title_txt);
				title_txt.setText(title);
				TextView message_txt = (TextView) dialog.findViewById(R.id.message_txt);
				message_txt.setText(message);
				TextView cancelbtn = (TextView) dialog.findViewById(R.id.cancel_btn);
				cancelbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	public void SnackbarAlert(Context ctx, CoordinatorLayout cordinate, String msg, int timelimit) {
		// A null layout means nothing is shown.
		if (cordinate == null) {
			return;
		}
		Snackbar snackbar = Snackbar.make(cordinate, msg, timelimit);
		View sbView = snackbar.getView();
		ViewGroup.LayoutParams lp = sbView.getLayoutParams();
		// Moves the snackbar to the top of the screen; the cast depends on the parent's layout
		// type, and any other type keeps the default position.
		if (lp instanceof CoordinatorLayout.LayoutParams) {
			((CoordinatorLayout.LayoutParams) lp).gravity = Gravity.TOP;
		} else if (lp instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP;
		}
		sbView.setLayoutParams(lp);
		sbView.setBackgroundColor(Color.parseColor("#203090"));
		TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		snackbar.show();
	}

	/**
	 * Replaces whatever is in content_frame and adds the change to the back stack, so Back
	 * restores the previous fragment. getActivity must be non-null here.
	 */
	public void docommonFragmentTransaction(Fragment fragment) {
		if (fragment != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.content_frame, fragment, "");
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	/**
	 * Alias of docommonFragmentTransaction.
	 */
	public void doFragementTransaction(Fragment fragment) {
		docommonFragmentTransaction(fragment);
	}

	/**
	 * Draws a graph answer in the WebView as a plain HTML table with one bar per label. The answer
	 * holds parallel arrays: labels, tx (transaction counts) and amt (amounts). Type 1 (total per
	 * year) shows both; types 2 (services) and 3 (outlets) show the measure the toggle names.
	 */
	public void showGraph(WebView wv, JSONObject resp, String title, int graphType, int yrSel, int mnSel,
			String yrValue, String mnValue, String toggleText, String respJson) {
		// A missing array gives null; without labels n is 0 and only the empty message is drawn.
		// When labels are present, tx and amt are read at the same indexes.
		JSONArray labels = resp.optJSONArray("labels");
		JSONArray tx = resp.optJSONArray("tx");
		JSONArray amt = resp.optJSONArray("amt");
		boolean both = graphType == 1;
		// For types 2 and 3, amounts is true unless the toggle shows the TX label. Type 1 prints
		// both columns, but its bars scale by tx because amounts stays false.
		boolean amounts = !both && !getString(R.string.TX).equals(toggleText);
		String period = yrValue == null ? "" : yrValue;
		// The month is prefixed only for types 2 and 3, and only when mnValue is a real month
		// name. For example, "Mar" with a year value gives "Mar <year>", while "MM" adds nothing.
		if (graphType != 1 && getMonthIndex(mnValue) > 0) {
			period = mnValue + " " + period;
		}
		String heading = graphType == 1 ? "Total transactions" : graphType == 2 ? "Services" : "Outlets";
		StringBuilder html = new StringBuilder("<html><body><h3>").append(html(title)).append(": ")
				.append(heading).append(" ").append(html(period)).append("</h3><table width=\"100%\"><tr><th></th>");
		if (both || !amounts) {
			html.append("<th>").append(getString(R.string.TX)).append("</th>");
		}
		if (both || amounts) {
			html.append("<th>").append(getString(R.string.AMT)).append("</th>");
		}
		html.append("<th width=\"50%\"></th></tr>");
		int n = labels == null ? 0 : labels.length();
		// Bar width is value × 100 / max, rounded. For example, values 40 and 160 give max 160 and
		// bars of 25% and 100%; if every value is 0, all widths are 0.
		double max = 0;
		for (int i = 0; i < n; i++) {
			max = Math.max(max, amounts ? amt.optDouble(i) : tx.optDouble(i));
		}
		for (int i = 0; i < n; i++) {
			double value = amounts ? amt.optDouble(i) : tx.optDouble(i);
			html.append("<tr><td>").append(html(labels.optString(i))).append("</td>");
			if (both || !amounts) {
				html.append("<td>").append(tx.optLong(i)).append("</td>");
			}
			if (both || amounts) {
				// Locale.US keeps a dot as the decimal separator, with two decimals.
				html.append("<td>").append(String.format(Locale.US, "%.2f", amt.optDouble(i))).append("</td>");
			}
			html.append("<td><div style=\"background:#203090;height:12px;width:")
					.append(max > 0 ? Math.round(value * 100 / max) : 0).append("%\"></div></td></tr>");
		}
		html.append("</table>");
		if (n == 0) {
			html.append("<p>No transactions</p>");
		}
		html.append("</body></html>");
		// The HTML is built in memory and loaded with a null base URL.
		wv.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
	}

	/** Month name (short or full, English) to its number 1-12; a label such as "MM" gives 0. */
	public int getMonthIndex(String monthName) {
		// Locale.US means only English month names match; a null name matches nothing and gives 0.
		DateFormatSymbols symbols = new DateFormatSymbols(Locale.US);
		for (int i = 0; i < 12; i++) {
			if (symbols.getShortMonths()[i].equalsIgnoreCase(monthName)
					|| symbols.getMonths()[i].equalsIgnoreCase(monthName)) {
				return i + 1;
			}
		}
		return 0;
	}

	private static String html(String text) {
		// & is replaced first so the entities added for < and > are not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private void runOnUi(Runnable r) {
		// Runs immediately on the main thread; from any other thread it is posted to the main
		// looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			uiHandler.post(r);
		}
	}
}
