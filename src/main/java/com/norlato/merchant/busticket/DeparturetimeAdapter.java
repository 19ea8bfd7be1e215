/*
 * Lists strings, each with a checkbox, allowing one checked row at a time and storing the choice
 * as a preference keyed by the adapter's filter type.
 */
package com.norlato.merchant.busticket;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norlato.merchant.R;

import java.util.ArrayList;

	/**
	 * selected_position is the single checked row, or -1 when none is checked; every rebuilt row
	 * derives its checkbox state from it.
	 */
	public class DeparturetimeAdapter extends BaseAdapter {

	  ArrayList<String> sort_itemlist_operator;
	  Context ctx;
	  private ViewHolder holder;
	  String filter_type;
	  Integer selected_position = -1;

	  /**
	   * The second argument is stored as the Context used for inflating and for preference writes;
	   * type "firsttime" selects the first preference key, and any other value selects the second.
	   */
	  public DeparturetimeAdapter(ArrayList<String> array_busname,
			SortingDataFragment sortingDataFragment, String type) {
		  this.sort_itemlist_operator = array_busname;
		  this.ctx =sortingDataFragment;
		  this.filter_type = type;
	}
	 @Override
	  public int getCount() {
	   return sort_itemlist_operator.size();
	  }

	  @Override
	  public Object getItem(int position) {
	   return sort_itemlist_operator.get(position);
	  }

	  @Override
	  public long getItemId(int arg0) {
	   // Every row reports id 0, so ids cannot tell rows apart.
	   return 0;
	  }

	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
	  
	  View vi = convertView;
		  
	   // A fresh view is inflated on every call and convertView is not reused, so each row starts
	   // with no old listener attached.
	   vi = ((LayoutInflater) ctx
	     .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
	       R.layout.sortpoplist_item, parent, false);
	   holder = new ViewHolder();
	   holder.place_name = (TextView) vi.findViewById(R.id.textView1);
	   holder.ck1 = (CheckBox) vi.findViewById(R.id.checkBox1);
	   
	   
	   holder.place_name.setText(sort_itemlist_operator.get(position));
	   
	  vi.setTag(holder);
	  
			// The checked state is set before the listener is attached, so drawing a row never
			// triggers a preference write.
			if(position == selected_position) 
				holder.ck1.setChecked(true);
			else 
				holder.ck1.setChecked(false);
			
			 holder.ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 if (isChecked) {
					  
					 	Log.e("", sort_itemlist_operator.get(position));
					 	selected_position = position;
					 	// Stores the item with ":00" appended, so an item "06" is saved as
					 	// "06:00".
					 	if(filter_type.equals("firsttime"))
					 	  PreferenceConnector.writeString(ctx, "Booleancheck_Value_firsttime", sort_itemlist_operator.get(position)+":00");
					 	else 
					 		PreferenceConnector.writeString(ctx, "Booleancheck_Value_secondtime", sort_itemlist_operator.get(position)+":00");
					 	
				 }else {
					 
					 // Unchecking clears the stored value to the empty string.
					 selected_position = -1;
					 if(filter_type.equals("firsttime"))
					 PreferenceConnector.writeString(ctx, "Booleancheck_Value_firsttime", "");
					 else PreferenceConnector.writeString(ctx, "Booleancheck_Value_secondtime", "");
			
				 }
				 // Redraws every row so a previously checked row is unchecked, keeping only one
				 // checked row.
				 notifyDataSetChanged();
			}
		});
	   return vi;
	  }

	  private class ViewHolder {
	  
	   CheckBox ck1;
	
		TextView place_name;
	  }
	 }
