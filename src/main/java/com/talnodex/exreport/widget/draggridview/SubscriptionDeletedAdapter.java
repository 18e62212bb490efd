package com.talnodex.exreport.widget.draggridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;

import java.util.List;

/**
 * The subscribed report items, in their home-page order. A tap removes the item (the listener
 * reads it from the view tag); a drag in the DragGridView moves it.
 */
public class SubscriptionDeletedAdapter extends BaseAdapter {
    private final Context context;
    private final View.OnClickListener removeListener;
    private List<FirstPageItem> items;

    public SubscriptionDeletedAdapter(Context context, View.OnClickListener removeListener) {
        this.context = context;
        this.removeListener = removeListener;
        items = HomeFunctionManager.getInstance(context).getItems();
    }

    @Override
    public void notifyDataSetChanged() {
        items = HomeFunctionManager.getInstance(context).getItems();
        super.notifyDataSetChanged();
    }

    /**
     * Moves the item at from to to, one swap at a time, and saves the order.
     */
    void reorderItems(int from, int to) {
        HomeFunctionManager manager = HomeFunctionManager.getInstance(context);
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            manager.swapItems(i, i + step);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.avaliable_subscription_item, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        FirstPageItem item = items.get(position);
        if (FirstPageItem.TYPE_PLUIGIN.equals(item.getType())) {
            text.setText(item.getName());
        } else {
            text.setText(FirstPageItem.getTypeTitle(item.getType()));
        }
        text.setTag(item);
        text.setOnClickListener(removeListener);
        return view;
    }
}
