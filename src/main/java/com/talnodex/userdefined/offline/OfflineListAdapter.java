/*
 * Feeds the offline list: each row is a five-string list of id, name, type label, time and group
 * title, and getView shows the last four through a recycled ViewHolder. The group title acts as a
 * section header, shown only where it starts a new run of equal titles.
 */
package com.talnodex.userdefined.offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.ArrayList;

public class OfflineListAdapter extends BaseAdapter {
    private ArrayList<ArrayList<String>> dataList;
    private LayoutInflater inflater;

    public void setData(ArrayList<ArrayList<String>> dataList) {
        this.dataList = dataList;
    }

    public OfflineListAdapter(Context context, ArrayList<ArrayList<String>> dataList) {
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // dataList must be non-null; the handler only builds this adapter with a delivered result.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // A new row inflates the layout and caches its four TextViews in the tag; recycled rows
        // reuse them, so every field below is set again on each call.
        if (view == null) {
            holder = new ViewHolder(this);
            view = inflater.inflate(R.layout.activity_offline_listview,
                    null);

            holder.titleLabel = (TextView) view.findViewById(R.id.title_lable);
            holder.nameView = (TextView) view.findViewById(R.id.offline_name);
            holder.typeView = (TextView) view.findViewById(R.id.offline_type);
            holder.timeView = (TextView) view.findViewById(R.id.offline_time);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.nameView.setText(dataList.get(position).get(1).toString());
        holder.typeView.setText(dataList.get(position).get(2).toString());
        holder.timeView.setText(dataList.get(position).get(3).toString());
        holder.titleLabel.setText(dataList.get(position).get(4).toString());

        // Example: titles A, A, B show headers at positions 0 and 2 and hide the one at 1.
        if (position != 0) {
            if (dataList.get(position - 1).get(4).toString()
                    .equals(dataList.get(position).get(4).toString())) {
                holder.titleLabel.setVisibility(View.GONE);
            } else {
                holder.titleLabel.setVisibility(View.VISIBLE);
            }
        } else {
            holder.titleLabel.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
