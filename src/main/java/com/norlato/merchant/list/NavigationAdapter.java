/*
 * Holds drawer rows in three parallel lists indexed by row position; addItem keeps them the same
 * length by appending to all three at once. getView paints each row's icon, title and a
 * highlighted or transparent background from these lists, and the check methods redraw the list
 * after each change.
 */
package com.norlato.merchant.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlato.merchant.R;

import java.util.ArrayList;

/**
 * Drawer rows: an icon and a title each, and which row is checked (the current screen).
 */
public class NavigationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Integer> icons = new ArrayList<Integer>();
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Boolean> checked = new ArrayList<Boolean>();

	public NavigationAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addItem(int icon, String title) {
		icons.add(icon);
		titles.add(title);
		checked.add(false);
	}

	public void resetarCheck() {
		for (int i = 0; i < checked.size(); i++) {
			checked.set(i, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Flips only the one row, so call resetarCheck first to leave a single highlighted row. A
	 * position outside the rows throws.
	 */
	public void setChecked(int position, boolean check) {
		checked.set(position, check);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.navigation_item, parent, false);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.nav_icon);
		TextView title = (TextView) view.findViewById(R.id.nav_title);
		icon.setImageResource(icons.get(position));
		title.setText(titles.get(position));
		// Set on every call, since a recycled view still carries the background of the row it
		// showed before.
		view.setBackgroundResource(checked.get(position) ? R.color.drawer_checked : android.R.color.transparent);
		return view;
	}
}
