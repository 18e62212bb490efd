/*
 * Backs a list of checkable name rows with an in-memory list of ItemModle. getView reuses recycled
 * row views through a holder kept in the view tag. It redraws the name and check icon from the
 * model on every bind, so row state lives only in the models.
 */
package com.talnodex.filter.adapter;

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

public class ItemModleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ItemModle> items;

    public ItemModleAdapter(Context context){
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public List<ItemModle> getItems() {
        return items;
    }
    public void setItems(List<ItemModle> items) {
        // Keeps the caller's list itself rather than a copy, so later setCheck and addItems calls
        // act on that same list.
        this.items = items;
    }
    public void addItems(List<ItemModle> items){
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    public ItemModle getItemAt(int pos){
        return items.get(pos);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a slot rather than an item once setItems swaps
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder = null;
        if (convertView == null){
            holder = new ItemViewHolder(this);
            convertView = inflater.inflate(R.layout.filter_item_adapter_layout, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_head);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        }
        else{
            holder = (ItemViewHolder) convertView.getTag();
        }

        ItemModle itemModle = getItemAt(position);
        holder.name.setText(itemModle.getName());
        // Both branches set the icon because a recycled view still shows the icon of the row it
        // last displayed.
        if (itemModle.isCheck()){
            holder.checkIcon.setImageResource(R.drawable.checkbox_select);
        }
        else{
            holder.checkIcon.setImageResource(R.drawable.checkbox_normal);
        }

        return convertView;
    }
}
