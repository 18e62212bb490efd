/*
 * List adapter that renders each cached promotion map as one row. A row shows the promotion number
 * with a prefix, the customer name and the start time. Views are inflated once per row and cached
 * in a SalesListViewHolder kept as the view's tag.
 */
package com.talnodex.userdefined.promotion.execute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SalesExecutiveAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList<HashMap<String, Object>> items;
    private Context context;

    public SalesExecutiveAdapter(Context context, ArrayList<HashMap<String, Object>> data)
    {
        this.context = context;
        // A null argument becomes an empty list, so getCount works right after construction.
        // setData has no such guard.
        if (data == null)
        {
            items = new ArrayList<HashMap<String, Object>>();
        }
        else
        {
            this.items = data;
        }
        inflater = LayoutInflater.from(this.context);
    }

    public void setData(ArrayList<HashMap<String, Object>> data)
    {
        // Only swaps the reference. The caller must call notifyDataSetChanged, as the handler does
        // after this.
        this.items = data;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        SalesListViewHolder holder = null;
        // A new row is inflated and its views are looked up once. A recycled convertView reuses
        // the holder stored in its tag.
        if (convertView == null)
        {
            holder = new SalesListViewHolder(this);
            convertView = inflater.inflate(R.layout.sales_executive_listview_layout, null);
            holder.idText = (TextView) convertView.findViewById(R.id.sales_listview_id);
            holder.nameText = (TextView) convertView.findViewById(R.id.sales_listview_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.sales_listview_time);
            holder.stateText = (TextView) convertView.findViewById(R.id.sales_listview_state);
            convertView.setTag(holder);
        }
        else
        {
            holder = (SalesListViewHolder) convertView.getTag();
        }
        // String concatenation turns a null value into the text "null", so a missing promotionNum
        // shows as "促销编号:null". A value of "P01" shows as "促销编号:P01".
        holder.idText.setText("促销编号:" + (String) items.get(position).get("promotionNum"));
        holder.nameText.setText((String) items.get(position).get("poiName"));
        holder.timeText.setText((String) items.get(position).get("startTime"));
        return convertView;
    }
}
