package com.talnodex.report.module.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.entity.DepartmentStat;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the customer total table: the total, the new customers of the period, then the count of each level.
 */
class CustomerLevelFormAdapter extends BaseAdapter {
    final CustomerLevelFormFragment fragment;

    CustomerLevelFormAdapter(CustomerLevelFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<TextView> cells = new ArrayList<TextView>();
        LinearLayout scrollLayout;
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.table_row_item_report_customer, null);
            scrollLayout = (LinearLayout) convertView.findViewById(R.id.ll_scroll);
            for (int i = 0; i < fragment.titles.length; i++) {
                TextView textView = (TextView) fragment.inflater.inflate(R.layout.table_textview_content, null);
                scrollLayout.addView(textView, new LinearLayout.LayoutParams(fragment.titleWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                cells.add(textView);
            }
        } else {
            scrollLayout = (LinearLayout) convertView.findViewById(R.id.ll_scroll);
            for (int i = 0; i < scrollLayout.getChildCount(); i++) {
                cells.add((TextView) scrollLayout.getChildAt(i));
            }
        }
        scrollLayout.setBackgroundColor(fragment.getResources().getColor(
                position % 2 == 0 ? R.color.report_form_bg_0 : R.color.report_form_bg_1));
        DepartmentStat row = fragment.rows.get(position);
        String name = row.getName();
        // A department row shows its staff count after the name.
        if ("0".equals(row.getType())) {
            name += "(" + row.getEmployeeCount() + ")";
        }
        ((TextView) convertView.findViewById(R.id.item_title)).setText(name);
        for (int i = 0; i < cells.size(); i++) {
            if (i == 0) {
                cells.get(i).setText(String.valueOf(row.getTotal()));
            } else if (i == 1) {
                cells.get(i).setText(String.valueOf(row.getIncrease()));
            } else {
                cells.get(i).setText(String.valueOf(row.getLevelCount(fragment.titles[i])));
            }
        }
        fragment.tableView.attachScrollView(convertView);
        return convertView;
    }
}
