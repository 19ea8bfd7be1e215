/*
 * Renders float transaction records as list rows. Each call inflates a new row and ignores the
 * recycled view. It slides the row in vertically, formats the amount as currency, colours the
 * status red when pending, and alternates grey and white backgrounds.
 */
package com.norlato.merchant.list;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlato.merchant.R;
import com.norlato.merchant.model.FloatTransactionStatusBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FloatTransactionAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Replaced on every getView call; it is not kept in the row's tag.
	 */
	private ViewHolder holder;
	private Context ctx;
	FloatTransactionStatusBean bean;
	private ArrayList<FloatTransactionStatusBean> array_transact;
	/**
	 * Last position that was drawn. For example, last 4 and now 5 means scrolling down, so the row
	 * starts 50 px below.
	 */
	private int mLastPosition;

	public FloatTransactionAdapter(FragmentActivity floatTransactionDetail,ArrayList<FloatTransactionStatusBean> arraytran_status) {
    	ctx = floatTransactionDetail;
		array_transact = arraytran_status;
		inflater = (LayoutInflater) floatTransactionDetail.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return array_transact.size();
	}

	@Override
	public Object getItem(int position) {
		return array_transact.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// A fresh row is built for every position, so convertview is never reused.
		View vi = inflater.inflate(R.layout.floattransaction_itemlist, null);
		// Slide rows in from below when scrolling down, from above when scrolling up
		float initialTranslation = (mLastPosition <= position) ? 50.0f : -50.0f;
		vi.setTranslationY(initialTranslation);
		vi.animate().setInterpolator(new DecelerateInterpolator(1.0f)).translationY(0.0f).setDuration(300L)
				.setListener(null);
		mLastPosition = position;
		holder = new ViewHolder();
		holder.bank_nametxt = (TextView)vi.findViewById(R.id.bank_nametxt);
		holder.transact_statustxt = (TextView)vi.findViewById(R.id.transact_statustxt);
		holder.paymodetxt = (TextView)vi.findViewById(R.id.paymodetxt);
		holder.dateText = (TextView)vi.findViewById(R.id.dateText);
		holder.refrenceid_txt = (TextView)vi.findViewById(R.id.reference_idtxt);
		holder.floatamont_txt = (TextView)vi.findViewById(R.id.floatamont_txt);
		
		bean = array_transact.get(position);
		
		NumberFormat nf;
		// Formats amounts with the currency and grouping rules of Locale("en", "in").
		nf = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
		double amt = 0.0;
		// An empty amount shows as zero. Text that is not a number makes parseDouble throw, and
		// nothing here catches it.
		if (bean.getRe_floatamount().equals(""))
			amt = 0.0;
		else
			amt = Double.parseDouble(bean.getRe_floatamount());
		// Each value gets one leading space before it is shown.
		holder.bank_nametxt.setText(" "+bean.getRe_floatBankname());
		holder.transact_statustxt.setText(" "+bean.getRe_floatStatus());
		holder.refrenceid_txt.setText(" "+bean.getRe_floatrefid());
		holder.paymodetxt.setText(" "+bean.getRe_floatpaymode());
		holder.floatamont_txt.setText(" "+nf.format(amt));
		holder.dateText.setText(" "+bean.getRe_floatRedate());
		
		// Exact, case-sensitive match: only "Pending" turns red, and every other status is black.
		if (bean.getRe_floatStatus().equals("Pending")) {
			holder.transact_statustxt.setTextColor(Color.parseColor("#FF0000"));
		}else{
			holder.transact_statustxt.setTextColor(Color.parseColor("#000000"));
		}
		
		// Even positions are light grey and odd ones white.
		if (position % 2 == 0) {
			vi.setBackgroundColor(Color.parseColor("#D3D3D3"));
		} else {
			vi.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return vi;
	}

	private class ViewHolder {
		public TextView transact_statustxt,bank_nametxt,paymodetxt,dateText,refrenceid_txt,floatamont_txt;
	}
}
