/*
 * Shows report items as horizontal bars, one row per item. Each bind builds a fresh BarChartView
 * from the item's labels, values, color and caption and hands it to the row's bar widget. The list
 * is held by reference, so clearing or reversing it also changes the caller's list.
 */
package com.talnodex.report.module.work;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.management.R;
import com.talnodex.report.view.BarChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter {

    private List<ReportItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is cast to a bar holder, since createHolder builds only that type whatever the
        // view type.
        bindHolder((ReportBarViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ReportListAdapter(List<ReportItem> items) {
        this.items = items;
    }

    public ReportBarViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_report_list_adapter, parent, false);
        return new ReportBarViewHolder(view);
    }

    public void bindHolder(ReportBarViewHolder holder, int position) {
        ReportItem data = items.get(position);

        BarChartView barChartView = new BarChartView(false);

        ArrayList<String> names = new ArrayList<>();
        names.add(data.getPrimaryLabel());
        names.add(data.getSecondaryLabel());
        barChartView.setLabels(names);

        ArrayList<Float> values = new ArrayList<>();
        values.add(Float.valueOf(data.getPrimaryValue()));
        // Two labels are always set, but the second value only when the item has one, so a
        // single-value item gives one value against two labels.
        if (data.hasSecondaryValue()) {
            values.add(Float.valueOf(data.getSecondaryValue()));
        }
        barChartView.setValues(values);


        // A color of 0 counts as unset, and the chart keeps its own color.
        if (data.getColor() != 0) {
            barChartView.setColor(data.getColor());
        }
        barChartView.setCaption(data.getCaption());

        holder.barView.setMainData(barChartView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ReportItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void reverseItems() {
        Collections.reverse(this.items);
        notifyDataSetChanged();
    }
}
