/*
 * Feeds till records to an Android list, recycling row views through a ViewHolder stored as each
 * view's tag. Each row shows the till's code, contact name and number, city, state, float and
 * status, with the status coloured by its value and row backgrounds alternating by position.
 */
package com.norlato.merchant.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.model.TillListHelp;

import java.util.ArrayList;

public class TillListAdapter extends BaseAdapter {
	
	MainActivity activity;
	private TillListHelp tillListHelp;
	private ArrayList<TillListHelp> data;
	/**
	 * Per instance, obtained from this adapter's activity.
	 */
	private LayoutInflater inflater = null;

	
	public TillListAdapter(MainActivity mainActivity, ArrayList<TillListHelp> data) {
		activity = mainActivity;
		this.data = data;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Reports one row even when the list is empty, so the list shows a single till_list row with
	 * its text left as inflated; getView guards its data read for that case.
	 */
	public int getCount() {
		return data.size() > 0 ? data.size() : 1;
	}

	/**
	 * Returns the position itself rather than the TillListHelp stored at it.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		// Only a new view needs inflating and its seven TextViews looked up; a recycled view
		// brings its holder back through getTag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.till_list, null);
			holder = new ViewHolder();

			holder.tillCodeTV = (TextView) vi.findViewById(R.id.till_code2_id);
			holder.contactNameTV = (TextView) vi.findViewById(R.id.till_name2_id);
			holder.contactNumberTV = (TextView) vi.findViewById(R.id.till_contact2_id);
			holder.cityTV = (TextView) vi.findViewById(R.id.till_city2_id);
			holder.stateTV = (TextView) vi.findViewById(R.id.till_state2_id);
			holder.statusTV = (TextView) vi.findViewById(R.id.till_status2_id);
			holder.floatTv= (TextView) vi.findViewById(R.id.till_float2_id);
			vi.setTag(holder);
		} else {

			holder = (ViewHolder) vi.getTag();
		}
		if (data.size() > 0) {

			tillListHelp = null;
			tillListHelp = data.get(position);

			// Colour is set in every branch because a recycled row would otherwise keep the colour
			// of the till it showed before. InActive is dark red, Verify dark blue, and any other
			// status green; matching is exact and case-sensitive.
			if (tillListHelp.get_status().equals("InActive")) {
				holder.statusTV.setText(tillListHelp.get_status());
				holder.statusTV.setTextColor(activity.getResources().getColor(R.color.red_dark));

			} else if(tillListHelp.get_status().equals("Verify")){
				holder.statusTV.setText(tillListHelp.get_status());
				holder.statusTV.setTextColor(activity.getResources().getColor(R.color.blue_dark));

			} else {
				holder.statusTV.setText(tillListHelp.get_status());
				holder.statusTV.setTextColor(activity.getResources().getColor(R.color.green));
			}

			holder.tillCodeTV.setText(tillListHelp.get_tillCode());
			holder.contactNameTV.setText(tillListHelp.get_contactName());
			holder.contactNumberTV.setText(tillListHelp.get_contactNumber());
			holder.cityTV.setText(tillListHelp.get_city());
			holder.stateTV.setText(tillListHelp.get_state());
			holder.floatTv.setText(tillListHelp.get_float());
		}

		// Even positions such as 0, 2 and 4 get the main background and odd ones the alternate;
		// setting it on every call keeps a recycled row from showing its old background.
		if (position % 2 == 0) {
			vi.setBackgroundResource(R.drawable.artists_list_backgroundcolor);
		} else {
			vi.setBackgroundResource(R.drawable.artists_list_background_alternate);
		}
		return vi;
	}

	public static class ViewHolder {
		public TextView tillCodeTV,contactNumberTV,contactNameTV,cityTV,stateTV,statusTV,floatTv;

	}

}
