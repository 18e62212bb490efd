/*
 * Binds map data into row layouts the way SimpleAdapter does, then gives rows alternating
 * backgrounds and aligns each row's horizontal scroll with the owning CHTableView.
 */
package com.talnodex.widget.excelView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.talnodex.management.R;

import java.util.List;
import java.util.Map;

class TableRowAdapter extends SimpleAdapter {
    final CHTableView tableView;

    public TableRowAdapter(CHTableView tableView, Context context,
                           List<? extends Map<String, ?>> data, int resource, String[] from,
                           int[] to) {
        super(context, data, resource, from, to);
        this.tableView = tableView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentLayout = super.getView(position, convertView, parent);
        tableView.findScrollLayout(currentLayout);
        // Odd positions use report_form_bg_0 and even ones use report_form_bg_1, so position 3
        // gets bg_0.
        if (position % 2 == 1) {
            currentLayout.findViewById(R.id.ll_scroll)
                    .setBackgroundColor(tableView.getContext().getResources().getColor(R.color.report_form_bg_0));
        } else {
            currentLayout.findViewById(R.id.ll_scroll)
                    .setBackgroundColor(tableView.getContext().getResources().getColor(R.color.report_form_bg_1));
        }
        // A recycled row may carry an old offset, so every returned row is scrolled to the table's
        // current position and given its listener.
        tableView.attachScrollView(currentLayout);
        return currentLayout;
    }

}
