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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlato.merchant.R;

public class BaseFragment extends Fragment {

	private ProgressDialog progressDialog;
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	public BaseFragment() {
	}

	protected void showProgressBar() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				FragmentActivity act = getActivity();
				if (act == null || act.isFinishing()) {
					return;
				}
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
				progressDialog = null;
			}
		});
	}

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
		if (cordinate == null) {
			return;
		}
		Snackbar snackbar = Snackbar.make(cordinate, msg, timelimit);
		View sbView = snackbar.getView();
		ViewGroup.LayoutParams lp = sbView.getLayoutParams();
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

	public void docommonFragmentTransaction(Fragment fragment) {
		if (fragment != null) {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.content_frame, fragment, "");
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	public void doFragementTransaction(Fragment fragment) {
		docommonFragmentTransaction(fragment);
	}

	private void runOnUi(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			uiHandler.post(r);
		}
	}
}
