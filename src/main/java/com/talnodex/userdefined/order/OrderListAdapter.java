/*
 * Binds the order maps produced by OrderDataManager to list rows, one order_listview_layout per
 * order, showing orderNum, poiName, state and createTime. Row views are recycled. A new row caches
 * its TextViews in an OrderViewHolder stored as the view tag, and a recycled row reuses that
 * holder. The list is held by reference, so changes appear only after notifyDataSetChanged.
 */
package com.talnodex.userdefined.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, Object>> orders = null;

    public OrderListAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        // A null list is replaced by an empty one, so getCount starts at zero.
        if (data == null) {
            this.orders = new ArrayList<HashMap<String, Object>>();
        } else {
            this.orders = data;
        }

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.orders != null ? this.orders.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return this.orders.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * Keeps the caller's list as it is, without copying. OrderHandler calls notifyDataSetChanged
     * after this.
     */
    public void setOrders(ArrayList<HashMap<String, Object>> data) {
        this.orders = data;
    }

    @Override
    public View getView(final int position, View convert, ViewGroup parent) {
        OrderViewHolder holder = null;

        if (convert == null) {
            holder = new OrderViewHolder(this);

            // The row is inflated without a parent, so the ListView does not apply the row
            // layout's root layout params.
            convert = this.inflater.inflate(R.layout.order_listview_layout, null);

            holder.idText = ((TextView) convert.findViewById(R.id.order_listview_id));
            holder.nameText = ((TextView) convert.findViewById(R.id.order_listview_name));
            holder.stateText = ((TextView) convert.findViewById(R.id.order_listview_state));
            holder.timeText = ((TextView) convert.findViewById(R.id.order_listview_time));

            convert.setTag(holder);
        } else {
            holder = (OrderViewHolder) convert.getTag();
        }

        // Values are cast to String, matching the map values OrderDataManager stores. The id line
        // gets the "订单编号:" (order number) prefix.
        holder.idText.setText("订单编号:" + (String) this.orders.get(position).get("orderNum"));
        holder.nameText.setText((String) this.orders.get(position).get("poiName"));
        holder.stateText.setText((String) this.orders.get(position).get("state"));
        holder.timeText.setText((String) this.orders.get(position).get("createTime"));
        return convert;
    }
}
