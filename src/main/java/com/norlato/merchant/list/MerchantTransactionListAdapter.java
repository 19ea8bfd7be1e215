/*
 * Shows a merchant's transaction history, one row per record, recycling row views through a tagged
 * holder. Each row holds date, month, source icon and identifier, name, amount, till, status icon
 * and time. When the list is empty it reports one row with every field cleared. Rows alternate
 * between two background drawables.
 */
package com.norlato.merchant.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.model.TransactionHistoryHelp;

import java.util.ArrayList;

public class MerchantTransactionListAdapter extends BaseAdapter {
    /**
     * Held per adapter instance.
     */
    private LayoutInflater inflater=null;
    private ArrayList<TransactionHistoryHelp> data;
    /**
     * Holds the record being drawn during one getView call.
     */
    private TransactionHistoryHelp bean=null;
    
    public MerchantTransactionListAdapter(MainActivity activity, ArrayList<TransactionHistoryHelp> _data) {
           data=_data;
           inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
           // An empty list still reports one row, which getView fills with blanks.
           return (data.size()>0)?data.size():1;
    }

    /**
     * Returns the position, not the record.
     */
    public Object getItem(int position) {
           return position;
    }

    public long getItemId(int position) {
           return position;
    }
    /**
     * Stored as the row's tag so that a recycled row reuses its looked-up views.
     */
    public static class ViewHolder{
           public TextView dateText;
           public TextView monthText;
           public ImageView sourceTypeImg;
           public TextView sourceIdentifier;
           public TextView sourceName;
           public TextView amountText;
           public TextView trxTillName;
           public ImageView statusImg;
           public TextView trxTime;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
           View vi = convertView;
           ViewHolder holder;
          
           // A new row is inflated only when no view is handed in for reuse.
           if(convertView==null){
                 vi = inflater.inflate(R.layout.merchant_transaction_list, null);
                 holder = new ViewHolder();
                 holder.dateText = (TextView) vi.findViewById(R.id.dateText);
                 holder.monthText = (TextView) vi.findViewById(R.id.monthText);
                 holder.sourceTypeImg =(ImageView) vi.findViewById(R.id.sourceTypeImg);
                 holder.sourceIdentifier =(TextView) vi.findViewById(R.id.sourceIdentifierText);
                 holder.sourceName = (TextView) vi.findViewById(R.id.sourceNameText);
                 holder.amountText = (TextView) vi.findViewById(R.id.amountText);
                 holder.trxTillName = (TextView) vi.findViewById(R.id.tx_ref_id);
                 holder.statusImg =(ImageView) vi.findViewById(R.id.statusImg);
                 holder.trxTime =(TextView) vi.findViewById(R.id.trxnTime);
                 
                 vi.setTag(holder);
           }else{
        	   holder=(ViewHolder)vi.getTag();
           }
           if(data.size()>0){
        	   bean=null;
        	   bean = data.get(position);
        	   holder.dateText.setText(bean.getDate());
        	   holder.monthText.setText(bean.getMonth());
        	   // getSourceImg and getStatusImg are used as drawable resource ids.
        	   holder.sourceTypeImg.setImageResource(bean.getSourceImg());
               holder.sourceIdentifier.setText(bean.getSourceIdentifier());
               holder.sourceName.setText(bean.getSourceName());
               // Joining with "" makes text of the amount whatever its type, so a numeric value is
               // not passed to the setText overload that expects a string resource id.
               holder.amountText.setText(""+bean.getAmount() +"");
               holder.trxTillName.setText(bean.getTillNme());
               holder.statusImg.setImageResource(bean.getStatusImg());
               holder.trxTime.setText(bean.getTime());
           }else{
        	   holder.dateText.setText("");
        	   holder.monthText.setText("");
        	   holder.sourceTypeImg.setImageDrawable(null);
        	   holder.sourceIdentifier.setText("");
        	   holder.sourceName.setText("");
        	   holder.amountText.setText("");
        	   holder.trxTillName.setText("");
        	   holder.statusImg.setImageDrawable(null);
        	   holder.trxTime.setText("");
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
