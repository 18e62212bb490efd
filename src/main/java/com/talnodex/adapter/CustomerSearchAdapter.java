/*
 * Binds CustomerModle search results to customer_search_item_layout rows. An item flagged
 * isClearHistoryItem is drawn as the clear-history icon instead of a name row. Other items show
 * the name and, when showRecords is true, a relative last-visit phrase from formatLastVisit.
 * setItems and addItems change the list without notifying observers, so the owner must refresh the
 * list.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.CustomerModle;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CustomerModle>  items          = null;
    private boolean showRecords = false;


    public CustomerSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<CustomerModle>();
    }

    public void setItems(List<CustomerModle> items) {
        this.items = items;
    }


    public void addItems(List<CustomerModle> newItems){
        // Replaces a null list left by setItems with an empty one before appending.
        if(items == null){
            items = new ArrayList<CustomerModle>();
        }
        items.addAll(newItems);
    }

    public void setShowRecords(boolean showRecords) {
        this.showRecords = showRecords;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCustomer(position);
    }

    public CustomerModle getCustomer(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.customer_search_item_layout, null);
            holder = new SearchViewHolder(this);
            holder.normalItem = (LinearLayout) convertView.findViewById(R.id.ll_normal_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_search_name);
            holder.recordsView = (TextView) convertView.findViewById(R.id.tv_search_records);
            holder.clearIcon = (ImageView) convertView.findViewById(R.id.iv_clear_history);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        final CustomerModle customer = getCustomer(position);

        // The clear-history entry reuses the same row layout and only toggles which part is
        // visible; no text is bound for it.
        if(customer.isClearHistoryItem()){
            holder.showClearHistory();
        }else{
            //显示一般信息
            holder.showNormal();

            if(showRecords) {
                holder.recordsView.setVisibility(View.VISIBLE);
            }else{
                holder.recordsView.setVisibility(View.GONE);
            }

            holder.nameView.setText(customer.getName());
            // The text is set even while recordsView is hidden; the last visit time must parse as
            // a long.
            long lastVisit = Long.parseLong(customer.getLastVisitTime());
            holder.recordsView.setText(formatLastVisit(lastVisit));
        }

        return convertView;
    }

    /**
     * Uses the same hour and minute thresholds as CustomerAdapter for today. For earlier days it
     * prints dayDiff itself rather than dayDiff+1, and the 60-day text starts only above 60.
     * Example: 36 hours before midnight gives "1天前进行了拜访", and exactly 60 whole days gives
     * "60天前进行了拜访".
     */
    private String formatLastVisit(long time) {
        String result = null;

        long todayZero = com.talnodex.util.TimeUtils.todayStartMillis();
        long diff = todayZero - time;
        if(diff <= 0) {
            long todayDiff = new Date().getTime() - time;
            if (todayDiff > 6 * 3600 * 1000) {
                result = "今天进行了拜访";
            } else if(todayDiff >= 3600 * 1000){
                result = (todayDiff / (3600 * 1000)) + "小时前进行了拜访";
            }else if(todayDiff < 60 * 1000){
                result = "1分钟内进行了拜访";
            } else {
                result = (todayDiff / (60 * 1000)) + "分钟前进行了拜访";
            }
        }else{
            long dayDiff = diff / (1000 * 60 * 60 * 24);
            if(dayDiff == 0) {
                result =  "昨天进行了拜访";
            }else if(dayDiff > 60) {
                result = "60天未拜访";
            }else{
                result = dayDiff + "天前进行了拜访";
            }
        }

        return result;
    }
}
