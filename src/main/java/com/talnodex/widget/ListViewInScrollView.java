package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list that lays all its rows out at once (for use inside a ScrollView): one row per adapter
 * item, each tap reported to the child click listener with the item.
 */
public class ListViewInScrollView extends LinearLayout {
    ChildViewAdapter adapter;
    OnChildClickListener listener;

    public ListViewInScrollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ChildViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            LinearLayout row = new LinearLayout(getContext());
            View child = adapter.getView(i, null, row);
            row.addView(child);
            row.setOnClickListener(new ListItemClickListener(this, row, i));
            addView(row);
        }
    }
}
