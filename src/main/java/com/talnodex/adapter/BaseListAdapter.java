/*
 * Gives list adapters a shared base over a typed list that may be null. getCount and getItem treat
 * a null list as empty, and setItems swaps the list and tells the view to redraw. Subclasses
 * supply getView using the inflater and context held here.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base class for list view adapters
 * 
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Holds the simple name of the runtime subclass, not of this base class.
     */
    protected final String tag = this.getClass().getSimpleName();
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Returns null for a null list, so callers must handle null
        // there.
        return items == null ? null : items
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置对象 ,并刷新列表
     * 
     * @param items
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
