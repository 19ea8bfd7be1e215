/*
 * Shows each bus offer as a row of operator name, bus type, seat count, time range and price. A
 * fresh provider_listitem view is inflated for every row and filled from the matching
 * ServiceProviderList_Model. The price text is a red "INR" label followed by the first
 * comma-separated price.
 */
package com.norlato.merchant.busticket;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlato.merchant.R;

import java.util.ArrayList;

public class ServiceProviderAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<ServiceProviderList_Model> provider_list;
	LayoutInflater inflater;
	private ViewHolder holder;

	/**
	 * The first argument serves as the Context used to inflate rows, and the list is kept by
	 * reference, so changes made to it by the caller show on the next redraw.
	 */
	public ServiceProviderAdapter(ServiceProviderBusList_Fragment serviceProviderBusList_Fragment, ArrayList<ServiceProviderList_Model> arraylist_final) {
		this.ctx = serviceProviderBusList_Fragment;
		provider_list = arraylist_final;
	}

	@Override
	public int getCount() {
		return provider_list.size();
	}

	@Override
	public Object getItem(int position) {
		return provider_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row returns the list size as its id, so ids do not differ between rows.
		return provider_list.size();
	}

	@Override
	public View getView(int position, View contextView, ViewGroup arg2) {

		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contextView = inflater.inflate(R.layout.provider_listitem, arg2, false);

		holder = new ViewHolder();
		
		holder.operater_name = (TextView) contextView.findViewById(R.id.operter_nametxt);
		
		holder.bustype = (TextView) contextView.findViewById(R.id.bus_typetxt);
		
		holder.availableseats = (TextView) contextView.findViewById(R.id.available_seattxt);
		
		holder.bustime = (TextView) contextView.findViewById(R.id.bus_timetxt);
		
		holder.busprice = (TextView) contextView.findViewById(R.id.bus_pricetxt);
		holder.view_seatstxt=(TextView)contextView.findViewById(R.id.view_seatstxt);
		
		holder.operater_name.setText(provider_list.get(position).getOperatorName());
		holder.bustype.setText(provider_list.get(position).getBusType());
		holder.availableseats.setText(provider_list.get(position).getAvailable_seats()+" "+"seats");
		// Departure and arrival are joined with a hyphen, so "10:00" and "16:30" show as
		// "10:00-16:30".
		holder.bustime.setText(provider_list.get(position).getDeparture_time()+"-"+provider_list.get(position).getArival_time());
		
		String next="<font color='#EE0000'>INR</font>";
		// Only the first comma-separated price is shown: "450,500" displays as INR 450. A price
		// with no comma is shown whole.
		String total_price[]=provider_list.get(position).getPrice().split(",");
		holder.busprice.setText(Html.fromHtml(next+" "+total_price[0]));
		return contextView;
	}

	class ViewHolder {
		private TextView operater_name, bustype, availableseats, bustime, busprice,view_seatstxt;
	}

}
