/*
 * Binds outlet records to rows of the outlet_list layout and reuses recycled rows through a
 * ViewHolder held in the view's tag, so each row looks up its text views once. Status text is
 * coloured by its value, and rows alternate two backgrounds by position parity. An empty data list
 * still yields one row, bound to no record.
 */
package com.norlato.merchant.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlato.merchant.R;
import com.norlato.merchant.model.OutletListHelp;

import java.util.ArrayList;

/**
 * Lists outlets with alternating row backgrounds and a colour-coded status (twin of TillListAdapter).
 */
public class OutletListAdapter extends BaseAdapter {

	Activity activity;
	private OutletListHelp outletListHelp;
	private ArrayList<OutletListHelp> data;
	private LayoutInflater inflater = null;

	public OutletListAdapter(Activity mainActivity, ArrayList<OutletListHelp> data) {
		activity = mainActivity;
		this.data = data;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// Reporting one row for empty data keeps the list from looking blank; getView then skips
		// binding, so that row shows the layout's own text.
		return data.size() > 0 ? data.size() : 1;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the OutletListHelp at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.outlet_list, null);
			holder = new ViewHolder();

			holder.outletCodeTV = (TextView) vi.findViewById(R.id.outlet_code2_id);
			holder.contactNameTV = (TextView) vi.findViewById(R.id.outlet_name2_id);
			holder.contactNumberTV = (TextView) vi.findViewById(R.id.outlet_contact2_id);
			holder.cityTV = (TextView) vi.findViewById(R.id.outlet_city2_id);
			holder.stateTV = (TextView) vi.findViewById(R.id.outlet_state2_id);
			holder.statusTV = (TextView) vi.findViewById(R.id.outlet_status2_id);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		if (data.size() > 0) {

			outletListHelp = data.get(position);

			// Matching is exact and case-sensitive: "InActive" is red, "Verify" is blue, and any
			// other value, "Active" or "inactive" alike, is green.
			if (outletListHelp.get_status().equals("InActive")) {
				holder.statusTV.setTextColor(activity.getResources().getColor(R.color.red_dark));
			} else if (outletListHelp.get_status().equals("Verify")) {
				holder.statusTV.setTextColor(activity.getResources().getColor(R.color.blue_dark));
			} else {
				holder.statusTV.setTextColor(activity.getResources().getColor(R.color.green));
			}
			holder.statusTV.setText(outletListHelp.get_status());

			holder.outletCodeTV.setText(outletListHelp.get_outletCode());
			holder.contactNameTV.setText(outletListHelp.get_conactName());
			holder.contactNumberTV.setText(outletListHelp.get_contactNumber());
			holder.cityTV.setText(outletListHelp.get_city());
			holder.stateTV.setText(outletListHelp.get_state());
		}

		// Both branches set a background, because a recycled row would otherwise keep its old
		// stripe: position 0 gets the plain one and position 1 the alternate.
		if (position % 2 == 0) {
			vi.setBackgroundResource(R.drawable.artists_list_backgroundcolor);
		} else {
			vi.setBackgroundResource(R.drawable.artists_list_background_alternate);
		}
		return vi;
	}

	public static class ViewHolder {
		public TextView outletCodeTV, contactNameTV, contactNumberTV, cityTV, stateTV, statusTV;
	}

}
