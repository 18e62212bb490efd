/*
 * Backs a single-choice list of strings. Each row shows its text and an icon, which is the
 * selected one only when the row's position equals selectedPosition. setSelectedPosition changes
 * that one index and asks the list to redraw, so the old and new rows update together.
 */
package com.talnodex.exreport.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.List;

public class RadioListAdapter extends BaseAdapter
{

    private List<String>    items;
    /**
     * A value outside the item range, such as -1, leaves every row unchecked.
     */
    private int             selectedPosition;
    private LayoutInflater  inflater;

    /**
     * Sets selected radio button position
     * 
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    public RadioListAdapter(List<String> items, int selectedPosition, LayoutInflater inflater )
    {
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.inflater = inflater;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Recycled rows reuse their cached holder; only new rows are inflated and have their views
        // looked up.
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.radio_dialog_list_item, null);
            RadioViewHolder dataWrapper = new RadioViewHolder(this);
            dataWrapper.text = (TextView) convertView.findViewById(R.id.text_tv);
            dataWrapper.icon = (ImageView) convertView.findViewById(R.id.radio_iv);
            convertView.setTag(dataWrapper);
        }

        RadioViewHolder holder = (RadioViewHolder) convertView.getTag();
        holder.text.setText(items.get(position));
        // Set on every bind, because a recycled row may still show another row's icon.
        int resourceId = position == selectedPosition ? R.drawable.checkbox_select : R.drawable.checkbox_normal;
        holder.icon.setImageResource(resourceId);
        return convertView;
    }

}
