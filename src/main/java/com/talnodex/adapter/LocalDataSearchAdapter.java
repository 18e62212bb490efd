/*
 * Lists ItemModle entries by name, optionally with a checkbox image beside each. Callers fill the
 * list with setItems or addItems and toggle the checkbox column with setShowCheck; getView reads
 * both each time a row is bound. None of these methods notifies observers, so the list shows
 * changes only after the caller triggers a refresh such as notifyDataSetChanged.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.filter.filterentity.ItemModle;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

public class LocalDataSearchAdapter extends BaseAdapter {
    private List<ItemModle> items;
    private LayoutInflater inflater;
    private boolean showCheck;

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public LocalDataSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ItemModle>();
    }

    public List<ItemModle> getItems() {
        return items;
    }

    /**
     * Stores the given list itself, so later addItems calls append to the caller's list; a null
     * list makes getCount and getModel throw.
     */
    public void setItems(List<ItemModle> items) {
        this.items = items;
    }

    public void addItems(List<ItemModle> itemsList) {
        items.addAll(itemsList);
    }

    public boolean getShowCheck() {
        return showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public int getCount() {
        return items.size();
    }

    public ItemModle getModel(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        LocalDataSearchViewHolder holder;
        // Rows are recycled: a view is inflated and its holder stored as the tag only when no
        // convertView is offered.
        if (view == null) {
            holder = new LocalDataSearchViewHolder(this);
            view = inflater.inflate(R.layout.localdata_search_adapter, null);
            holder.nameView = (TextView) view
                    .findViewById(R.id.tv_name);
            holder.checkView = (ImageView) view
                    .findViewById(R.id.iv_check);
            view.setTag(holder);
        } else {
            holder = (LocalDataSearchViewHolder) view.getTag();
        }
        ItemModle item = getModel(position);
        holder.nameView.setText(item.getName());
        // Both branches set visibility, because a recycled row may still carry the state of the
        // item it showed before.
        if (showCheck) {
            holder.checkView.setVisibility(View.VISIBLE);
            if (item.isCheck()) {
                holder.checkView
                        .setImageResource(R.drawable.checkbox_select);
            } else {
                holder.checkView
                        .setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        return view;
    }

}
