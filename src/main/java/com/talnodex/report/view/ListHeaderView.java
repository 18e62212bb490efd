package com.talnodex.report.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of column titles over a list. Tapping a column sorts by it ascending, tapping it again
 * toggles descending; the SortOptionListener gets column * 2 (+1 when descending).
 */
public class ListHeaderView extends LinearLayout implements View.OnClickListener {
    private LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
    private SortOptionListener listener;
    private int action = 0;

    public ListHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setItemLayoutParams(LinearLayout.LayoutParams params) {
        this.itemParams = params;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(params);
        }
    }

    public void setOnSequenceChangeListener(SortOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Column titles separated by commas.
     */
    public void setTexts(String texts) {
        removeAllViews();
        String[] names = texts.split("[,，]");
        for (int i = 0; i < names.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(names[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.DKGRAY);
            tv.setPadding(0, 12, 0, 12);
            tv.setTag(i);
            tv.setOnClickListener(this);
            addView(tv, itemParams);
        }
    }

    /**
     * The sort option last chosen.
     */
    public int getAction() {
        return action;
    }

    @Override
    public void onClick(View v) {
        int column = (Integer) v.getTag();
        action = action == column * 2 ? column * 2 + 1 : column * 2;
        if (listener != null) {
            listener.onSortOptionSelected(action);
        }
    }
}
