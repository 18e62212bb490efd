/*
 * Supplies the rows of the customer pie legend list, reading every row from the owning
 * CustomerVisitedBarFragment's pieSeries field on each call, so the fragment must notify this
 * adapter after changing that list. Each row shows a colored point, the series name, a
 * whole-number count and a percent string, with its child views cached in a CustomerPieViewHolder
 * kept as the row's tag.
 */
package com.talnodex.report.module.visit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.view.PieListPoint;

class CustomerPieSerieAdapter extends BaseAdapter {

    final CustomerVisitedBarFragment fragment;

    CustomerPieSerieAdapter(CustomerVisitedBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.pieSeries.size();
    }

    public PieSerie getSerieAt(int i) {
        return fragment.pieSeries.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getSerieAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay tied to an entry when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CustomerPieViewHolder holder = null;
        // Inflation and the findViewById lookups happen only when no recycled row is passed in;
        // the holder set as the tag lets recycled rows skip the lookups.
        if (view == null) {
            holder = new CustomerPieViewHolder(this);
            view = View.inflate(fragment.getActivity(), R.layout.report_pie_list_item, null);
            holder.point = (PieListPoint) view.findViewById(R.id.pie_item_point);
            holder.levelName = (TextView) view.findViewById(R.id.tv_customer_item_level_name);
            holder.levelSum = (TextView) view.findViewById(R.id.tv_customer_item_level_sum);
            holder.levelPercent = (TextView) view.findViewById(R.id.tv_customer_item_level_percent);
            view.setTag(holder);
        } else {
            holder = (CustomerPieViewHolder) view.getTag();
        }

        // A null entry leaves a recycled row showing whatever it displayed last.
        PieSerie serie = fragment.pieSeries.get(position);
        if (serie != null) {
            holder.point.setColor(serie.getColor());
            holder.levelName.setText(serie.getName());
            // The count is cast to int, dropping any fraction, before the suffix is appended; for
            // example 12.7 shows as 12家.
            holder.levelSum.setText((int) serie.getNum() + "家");
            holder.levelPercent.setText(serie.getPercentStr() + "%");
        }

        return view;
    }

}
