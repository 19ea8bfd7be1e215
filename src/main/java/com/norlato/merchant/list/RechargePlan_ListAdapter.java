/*
 * Feeds recharge plan rows to an Android list. getView inflates recharge_planitem for each row,
 * picks the talktime text by the plan's check type, and fills description, amount and validity
 * from the RechargePlanModel at that position.
 */
package com.norlato.merchant.list;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.model.RechargePlanModel;

import java.util.ArrayList;

public class RechargePlan_ListAdapter extends BaseAdapter {

    MainActivity activity;

    private ArrayList<RechargePlanModel> datalist;
    RechargePlanModel bean;
    Context ctx;
    private ViewHolder holder;
    private LayoutInflater inflater;


    /**
     * The inflater comes from the given activity's LAYOUT_INFLATER_SERVICE, and the adapter reads
     * the caller's list directly rather than a copy.
     */
    public RechargePlan_ListAdapter(FragmentActivity fragmentActivity, ArrayList<RechargePlanModel> planarray_list) {

        datalist = planarray_list;
        ctx = fragmentActivity;
        inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return datalist.size();

    }

    @Override
    public Object getItem(int position) {

        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its views looked up on every call, and convertView is not
        // used, so settings such as the hidden talktime view never carry over from one row to
        // another.
        View view = inflater.inflate(R.layout.recharge_planitem, null);
        holder = new ViewHolder();

        holder.talktime_txt = (TextView) view.findViewById(R.id.talktime_txt);
        holder.description_txt = (TextView) view.findViewById(R.id.description_txt);
        holder.amount_txt = (TextView) view.findViewById(R.id.amount_txt);
        holder.validity_txt = (TextView) view.findViewById(R.id.validity_txt);

        bean = datalist.get(position);

        // Check types match exactly and case-sensitively. For Top-up and Full_talk every inner
        // branch sets the same text, so a description of "10 Talktime" shows as "Rs. 10 Talktime";
        // Other hides the talktime view while keeping its space, and any other type shows "Rs 0".
        if (bean.getRecharge_checktype().equals("Top-up")) {
            String value = bean.getRecharge_descrip();
            if (value.contains("rs") || value.contains("Rs")) {

                holder.talktime_txt.setText("Rs. " + value);
                holder.description_txt.setText(bean.getRecharge_descrip());

            } else if (value.contains("Talktime") || value.contains("talktime")) {
                holder.talktime_txt.setText("Rs. " + value);
                holder.description_txt.setText(bean.getRecharge_descrip());

            } else if (value.contains("Talktime-") || value.contains("Talk time-")) {
                holder.talktime_txt.setText("Rs. " + value);
                holder.description_txt.setText(bean.getRecharge_descrip());

            } else {
                holder.talktime_txt.setText("Rs. " + value);
                holder.description_txt.setText(bean.getRecharge_descrip());
            }
        } else if (bean.getRecharge_checktype().equals("Full_talk")) {
            String value = bean.getRecharge_descrip();
            if (value.contains("Rs.")) {
                holder.talktime_txt.setText("Rs. " + bean.getRecharge_descrip());
            } else if (value.contains("Talktime")) {
                holder.talktime_txt.setText("Rs. " + bean.getRecharge_descrip());
            } else {
                holder.talktime_txt.setText("Rs. " + bean.getRecharge_descrip());
            }
            holder.description_txt.setText(bean.getRecharge_descrip());

        } else if (bean.getRecharge_checktype().equals("Other")) {

            holder.talktime_txt.setVisibility(View.INVISIBLE);
            holder.description_txt.setText(bean.getRecharge_descrip());

        } else {
            holder.talktime_txt.setText("Rs 0");
            holder.description_txt.setText(bean.getRecharge_descrip());
        }

        // The amount always gets an "Rs " prefix, so amount 199 shows "Rs 199"; an empty validity
        // string shows as NA and any other value as given.
        holder.amount_txt.setText("Rs " + bean.getRecharge_amount());
        if (bean.getRecharge_valid().equals("")) {
            holder.validity_txt.setText("NA");
        } else {
            holder.validity_txt.setText(bean.getRecharge_valid());
        }


        return view;
    }

    /**
     * Holds the four TextViews of one inflated row; a new holder is made per call and kept only in
     * the holder field, not as the view's tag.
     */
    private class ViewHolder {

        public TextView talktime_txt;
        public TextView description_txt;
        public TextView amount_txt;
        public TextView validity_txt;

    }


}
