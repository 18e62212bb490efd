/*
 * Fills each row of a department statistics table from state kept on its fragment. The summaries
 * list gives the rows and the titles list sets how many cells a row has. A row shows the
 * department name, then either per-type counts or a rate and a count, depending on the selected
 * time. Each bound row is then attached to the fragment's table view.
 */
package com.talnodex.report.module.work;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.entity.DepartmentWorkStatistics;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class WorkExecuteFormAdapter extends BaseAdapter {
    final WorkExecuteFormFragment fragment;

    WorkExecuteFormAdapter(WorkExecuteFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    @Override
    public int getCount() {
        // The row count follows the fragment's list, so changes to that list show only after
        // notifyDataSetChanged.
        return fragment.summaries.size();
    }

    public DepartmentWorkStatistics getRow(int position) {
        return fragment.summaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<TextView> tableCustomerList = new ArrayList<TextView>();
        LinearLayout ll_scroll_layout;
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.table_row_item_report_customer, null);
            ll_scroll_layout = (LinearLayout) convertView.findViewById(R.id.ll_scroll);
            // A new row gets one cell per title, each titleWidth wide and in title order, so cell
            // i matches title i.
            for (int i = 0; i < fragment.titles.size(); i++) {
                TextView textView = (TextView) fragment.inflater.inflate(R.layout.table_textview_content, null);
                ll_scroll_layout.addView(textView, new LinearLayout.LayoutParams(fragment.titleWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                tableCustomerList.add(textView);
            }
        } else {
            ll_scroll_layout = (LinearLayout) convertView.findViewById(R.id.ll_scroll);
            // 如果convertView不为空，无需重新构造
            int childCount = ll_scroll_layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                tableCustomerList.add((TextView) ll_scroll_layout.getChildAt(i));
            }
        }

        TextView item_title = (TextView) convertView.findViewById(R.id.item_title);
        DepartmentWorkStatistics summary = fragment.summaries.get(position);
        // Row parity picks one of two background colors, so rows alternate.
        if (position % 2 == 0) {
            ll_scroll_layout.setBackgroundColor(fragment.getContext().getResources().getColor(R.color.report_form_bg_0));
        } else {
            ll_scroll_layout.setBackgroundColor(fragment.getContext().getResources().getColor(R.color.report_form_bg_1));
        }
        String level = summary.getType();
        String depName = summary.getName();
        // Type "0" rows show the code after the name, e.g. name Sales with code S01 reads
        // Sales(S01).
        if ("0".equals(level)) {
            depName += "(" + summary.getCode() + ")";
        }
        item_title.setText(depName);

        // When the time filter equals this fixed label, each cell shows the count for its title
        // from the summary's map; a missing map or key shows 0.
        if ("\u4eca\u65e5".equals(fragment.sift.time)) {
            // 显示每种工作的数量
            LinkedHashMap<String, Integer> typeCounts = summary.getMap();
            for (int i = 0; i < tableCustomerList.size(); i++) {
                if (typeCounts != null) {
                    Integer count = typeCounts.get(fragment.titles.get(i));
                    if (count == null) {
                        tableCustomerList.get(i).setText("0");
                    } else {
                        tableCustomerList.get(i).setText(count + "");
                    }
                } else {
                    tableCustomerList.get(i).setText("0");
                }
            }
        } else {
            // Otherwise only the first two cells are filled: first the rate with a percent sign,
            // e.g. "85" reads 85% and empty or null reads 0%, then the count.
            String rate = summary.getWorkExecuteRate();
            if (TextUtils.isEmpty(rate)) {
                tableCustomerList.get(0).setText("0%");
            } else {
                tableCustomerList.get(0).setText(rate + "%");
            }
            tableCustomerList.get(1).setText(summary.getCount() + "");
        }

        // Every bind, for new and reused rows alike, attaches the row to the fragment's table
        // view.
        fragment.tableView.attachScrollView(convertView);
        return convertView;
    }
}
