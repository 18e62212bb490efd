/*
 * Backs a list of visit history rows from a WorkHistory list, inflating one row layout per item
 * and caching its views in a VisitHistoryViewHolder kept as the view's tag. Rows with id 0 act as
 * day headers that show a date label, while other rows show a start-end time range. Every row also
 * sets the type name and the farmer or agency name. setItems swaps the list, but the caller must
 * still call notifyDataSetChanged.
 */
package com.talnodex.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.WorkHistory;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.List;

public class VisitHistoryAdapter2 extends BaseAdapter {
    private Context context;
    private List<WorkHistory> items;

    public VisitHistoryAdapter2(Context context, List<WorkHistory> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<WorkHistory> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still assume a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        VisitHistoryViewHolder holder = null;
        // Recycled views already carry their holder as a tag, so findViewById runs only when a new
        // row is inflated.
        if (view == null) {
            holder = new VisitHistoryViewHolder(this);
            view = View.inflate(context, R.layout.visit_farmer_agency_history_item, null);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.contentView = (TextView) view.findViewById(R.id.tv_content);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            holder.descView = (TextView) view.findViewById(R.id.tv_desc);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            view.setTag(holder);
        } else {
            holder = (VisitHistoryViewHolder) view.getTag();
        }
        //id 为 0 的条目只显示日期，图标为蓝色圆点
        if (items.get(position).getId() == 0L) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.INVISIBLE);
            holder.contentLayout.setVisibility(View.INVISIBLE);
            // Only a non-empty, all-digit date string is parsed as epoch milliseconds; otherwise
            // this header keeps whatever date text and icon the recycled view already had.
            if (!TextUtils.isEmpty(items.get(position).getDate()) && TimeUtils.isNumeric(items.get(position).getDate())) {
                long time = Long.parseLong(items.get(position).getDate());
                long t = TimeUtils.todayStartMillis();
                // y is the start of yesterday: with today starting at 1,000,000,000 ms, yesterday
                // spans from 913,600,000 up to but not including 1,000,000,000.
                long y = t - 24 * 60 * 60 * 1000L;
                if (time >= t && time < t + 24 * 60 * 60 * 1000L) {
                    holder.dateView.setText("今天");
                } else if (time < t && time >= y) {
                    holder.dateView.setText("昨天");
                } else {
                    holder.dateView.setText(TimeUtils.formatMillisString(items.get(position).getDate(), "MM.dd"));
                }
                holder.iconView.setBackgroundResource(R.drawable.iv_icon_blue_con_point);
            }
        } else {
            holder.dateView.setVisibility(View.INVISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // A missing start or end time leaves that side blank, so a row with only a start of
            // 09:30 shows "09:30-".
            holder.timeView.setText((TextUtils.isEmpty(items.get(position).getStartTime()) ? "" : TimeUtils.formatMillisString(items.get(position).getStartTime(), "HH:mm"))
                    + "-" + (TextUtils.isEmpty(items.get(position).getEndTime()) ? "" : TimeUtils.formatMillisString(items.get(position).getEndTime(), "HH:mm")));
            holder.iconView.setBackgroundResource(R.drawable.iv_icon_blue_circle);
        }
        holder.contentView.setText(items.get(position).getTypeName());
        holder.descView.setText(items.get(position).getFarmerOrAgencyName());
        return view;
    }
}
