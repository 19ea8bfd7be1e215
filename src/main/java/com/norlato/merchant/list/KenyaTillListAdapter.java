/*
 * Shows a list of tills with code, contact, place, float and status, recycling row views through a
 * tagged holder. When the list is empty it still reports one row, which is left blank. Status text
 * picks the colour, and rows alternate between two background drawables.
 */
package com.norlato.merchant.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.model.TillListHelp;

import java.util.ArrayList;

public class KenyaTillListAdapter extends BaseAdapter {
	/**
	 * Used both for the inflater and for looking up status colours.
	 */
	KenyaMainActivity activity;
    /**
     * Per instance, obtained from this adapter's activity.
     */
    private LayoutInflater inflater=null;
    private ArrayList<TillListHelp> data;
    private TillListHelp tillListHelp;
    
    public KenyaTillListAdapter(KenyaMainActivity _activity, ArrayList<TillListHelp> _data) {
           activity = _activity;
           data=_data;
           inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
           // Returns 1 when the list is empty, so the list shows a single empty row instead of
           // nothing.
           return (data.size()>0)?data.size():1;
    }

    public Object getItem(int position) {
           // Returns the position, not the TillListHelp at that position.
           return position;
    }

    public long getItemId(int position) {
           return position;
    }
    /**
     * Cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder{
           public TextView tillCodeTV;
           public TextView contactNameTV;
           public TextView contactNumberTV;
           public TextView cityTV;
           public TextView stateTV;
    	   public TextView statusTV;
    	   public TextView floatTv;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
           View vi = convertView;
           ViewHolder holder;
          
           // A new row is inflated only when Android has none to recycle.
           if(convertView==null){
                 vi = inflater.inflate(R.layout.till_list, null);
                 holder = new ViewHolder();
                 holder.tillCodeTV = (TextView) vi.findViewById(R.id.till_code2_id);
                 holder.contactNameTV = (TextView) vi.findViewById(R.id.till_name2_id);
                 holder.contactNumberTV = (TextView) vi.findViewById(R.id.till_contact2_id);
                 holder.cityTV =(TextView) vi.findViewById(R.id.till_city2_id);
                 holder.stateTV = (TextView) vi.findViewById(R.id.till_state2_id);
                 holder.statusTV = (TextView) vi.findViewById(R.id.till_status2_id);
                 holder.floatTv = (TextView) vi.findViewById(R.id.till_float2_id);
                 
                 vi.setTag(holder);
           }else{
        	   holder=(ViewHolder)vi.getTag();
           }
           // For the placeholder row no field is set, so it shows the layout's own text.
           if(data.size()>0){
        	   tillListHelp=null;
                 tillListHelp = data.get(position);
                 
                 // Case-sensitive. "InActive" is dark red, "Verify" dark blue, and any other
                 // status green. A null status would throw here.
                 if (tillListHelp.get_status().equals("InActive")) {
                	 holder.statusTV.setText(tillListHelp.get_status());
                	 holder.statusTV.setTextColor(activity.getResources().getColor(R.color.red_dark));
				} else if(tillListHelp.get_status().equals("Verify")){
					holder.statusTV.setText(tillListHelp.get_status());
					holder.statusTV.setTextColor(activity.getResources().getColor(R.color.blue_dark));
				}else{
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

           // Even and odd positions get different background drawables, set again each time
           // because rows are recycled.
           if(position %2==0){
        	   vi.setBackgroundResource(R.drawable.artists_list_backgroundcolor);
           }else{
        	   vi.setBackgroundResource(R.drawable.artists_list_background_alternate);
           }

           return vi;
    }
}
