/*
 * Feeds a list of BaseCard objects to a ListView and groups the card view types into four layout
 * families, so a recycled row is only reused by a card with the same layout. For each row it
 * inflates the matching layout when no recycled view is given, then lets the card bind itself to
 * that view. The list is held by reference, so changes made through getItems appear after
 * notifyDataSetChanged.
 */
package com.talnodex.report.firstpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.management.R;

import java.util.ArrayList;

public class FirstPageReportAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BaseCard> items;

    public FirstPageReportAdapter(Context context, ArrayList<BaseCard> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public BaseCard getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps card view types to layout slots: 0 goes to slot 0, 4 and 6 to slot 1, 8 and 9 to slot
     * 2, and anything else to slot 3; for example, a card of type 7 uses the line chart layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).getViewType();
        if (type == 0) {
            return 0;
        }
        if (items.get(position).getViewType() == 4
                || items.get(position).getViewType() == 6) {
            return 1;
        }
        if (items.get(position).getViewType() == 8
                || items.get(position).getViewType() == 9) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct slots that getItemViewType returns, which run from 0
        // to 3.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseCard item = items.get(position);
        int type = getItemViewType(position);

        // A recycled view already has the right layout because ListView only hands back views from
        // the same view type slot.
        if (convertView == null) {
            if (type == 0) {
                convertView = View.inflate(context, R.layout.firstpage_location_report, null);
            } else if (type == 1){
                convertView = View.inflate(context, R.layout.firstpage_work_analysis, null);
            } else if (type == 2){
                convertView = View.inflate(context, R.layout.firstpage_rank, null);
            } else {
                convertView = View.inflate(context, R.layout.firstpage_line_chart_report, null);
            }
        }
        item.attachView(convertView, position);
        // The tag records the row position this view was last bound for.
        convertView.setTag(position);
        return convertView;
    }

    public ArrayList<BaseCard> getItems() {
        return items;
    }

}
