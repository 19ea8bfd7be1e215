/*
 * Backs a list of city names: each row shows getCity_name() of the CitylistModel at that position.
 * The list is held by reference, not copied, so the count and items always reflect its current
 * contents.
 */
package com.norlato.merchant.busticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlato.merchant.R;

import java.util.ArrayList;

public class CitylistAdapter extends BaseAdapter
{
  private Context		   ctx;
  private ArrayList<CitylistModel> city_array_final;

  public CitylistAdapter(GetCityListFragment getCityListFragment,
      ArrayList<CitylistModel> city_array_final)
  {
    this.ctx = getCityListFragment;
    this.city_array_final = city_array_final;

  }

  @Override
  public int getCount()
  {
    return city_array_final.size();
  }

  @Override
  public Object getItem(int position)
  {
    return city_array_final.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return city_array_final.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A new row is inflated on every call, and convertView is not reused.
    View view = ((LayoutInflater) (ctx
	.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
	.inflate(R.layout.citylist_item, parent, false);

    TextView nametxt = (TextView) view.findViewById(R.id.city_nametxt);
    nametxt.setText(city_array_final.get(position).getCity_name());

    return view;
  }
}
