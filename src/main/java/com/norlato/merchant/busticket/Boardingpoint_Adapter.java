/*
 * Adapts a list of boarding point names to rows, one row per name, with the row id equal to its
 * position.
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

/**
 * List adapter for the boarding point screen: one row per boarding point name.
 */
public class Boardingpoint_Adapter extends BaseAdapter
{
  /**
   * Used only to get the layout inflater for each row.
   */
  private Context	    ctx;
  private ArrayList<String> value;

  public Boardingpoint_Adapter(BoardingPointListFragment boardingPointListFragment,
      ArrayList<String> names)
  {
    this.ctx = boardingPointListFragment;
    this.value = names;
  }

  @Override
  public int getCount()
  {
    return value.size();
  }

  @Override
  public Object getItem(int position)
  {
    return value.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // Rows have no id of their own, so the position serves as the id.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Builds a new row from citylist_item on every call and puts the name at this position into
    // city_nametxt.
    View view = ((LayoutInflater) (ctx
	.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
	.inflate(R.layout.citylist_item, parent, false);

    TextView nametxt = (TextView) view.findViewById(R.id.city_nametxt);
    nametxt.setText(value.get(position));

    return view;
  }
}
