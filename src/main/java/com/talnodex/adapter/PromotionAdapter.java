/*
 * Lists SalesVo promotions, showing each one's promotion number after a "促销编号:" label, its
 * customer name, state and creation time. The list starts empty, getPromotions reads it back, and
 * setPromotions replaces it. getView reads all four values from the entry at the given position.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.SalesVo;
import com.talnodex.management.R;

import java.util.ArrayList;

public class PromotionAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private ArrayList<SalesVo> promotions;
    private Context context;
    
    public PromotionAdapter(Context c){
        context = c;
        // Starts empty so getCount returns 0 before any list is set.
        promotions = new ArrayList<SalesVo>();
        inflater = LayoutInflater.from(context);
    }
    public ArrayList<SalesVo> getPromotions() {
        // Returns the adapter's own list, so changes made to it show after notifyDataSetChanged.
        return promotions;
    }
    public void setPromotions(ArrayList<SalesVo> list) {
        // Expects a non-null list, because getCount and getPromotion use it without a check.
        this.promotions = list;
    }
    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public Object getItem(int position) {
        return getPromotion(position);
    }

    public SalesVo getPromotion(int position) {
        return promotions.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup container) {
        PromotionViewHolder holder = null;
        // A view handed back for reuse keeps its holder in the tag, so the four lookups run only
        // on first inflation.
        if (v == null) {
            holder = new PromotionViewHolder(this);
            v = inflater.inflate(R.layout.promotions_listview_layout, null);
            holder.idView = (TextView) v
                    .findViewById(R.id.promotions_listview_id);
            holder.nameView = (TextView) v
                    .findViewById(R.id.promotions_listview_name);
            holder.timeView = (TextView) v
                    .findViewById(R.id.promotions_listview_time);
            holder.stateView = (TextView) v
                    .findViewById(R.id.promotions_listview_state);
            v.setTag(holder);
        }else{
            holder = (PromotionViewHolder)v.getTag();
        }
        // Each bind overwrites all four texts, so no value from a recycled row stays visible.
        holder.idView.setText("促销编号:"+promotions.get(position).getPromotionNum());
        holder.nameView.setText(promotions.get(position).getCustomerName());
        holder.stateView.setText(promotions.get(position).getState());
        holder.timeView.setText(promotions.get(position).getCreateTime());
        return v;
    }

   

}
