/*
 * Feeds the fragment's customerRanks list of BarChartView data into a list, one horizontal bar per
 * row, reading the shared list on each call.
 */
package com.talnodex.report.module.visit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.management.R;
import com.talnodex.report.view.BarChartView;
import com.talnodex.widget.HorizontalBarView;

class HorizontalBarAdapter extends BaseAdapter {

    final CustomerVisitedBarFragment fragment;

    HorizontalBarAdapter(CustomerVisitedBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.customerRanks.size();
    }

    public BarChartView getBarAt(int i) {
        return fragment.customerRanks.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getBarAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View row = view;
        // Inflates only when nothing is recycled; the cast below requires this layout's root view
        // to be a HorizontalBarView.
        if (row == null) {
            row = View.inflate(fragment.getActivity(), R.layout.recycler_view_report_list_adapter, null);
        }

        BarChartView barchatData = fragment.customerRanks.get(position);
        // A null entry keeps the bar data a recycled row last showed.
        if (barchatData != null) {
            ((HorizontalBarView) row).setMainData(barchatData);
        }
        return row;
    }

}
