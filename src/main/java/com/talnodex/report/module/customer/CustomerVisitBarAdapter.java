package com.talnodex.report.module.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.view.PieListPoint;

/**
 * Legend rows of the customer visit pie: colour, visit-count bucket, customers and share.
 */
class CustomerVisitBarAdapter extends BaseAdapter {
    final CustomerVisitBarFragment fragment;

    CustomerVisitBarAdapter(CustomerVisitBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.series == null ? 0 : fragment.series.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.series.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CustomerLevelBarHolder holder;
        if (view == null) {
            view = View.inflate(fragment.getActivity(), R.layout.report_pie_list_item, null);
            holder = new CustomerLevelBarHolder();
            holder.pointView = (PieListPoint) view.findViewById(R.id.pie_item_point);
            holder.nameText = (TextView) view.findViewById(R.id.tv_customer_item_level_name);
            holder.sumText = (TextView) view.findViewById(R.id.tv_customer_item_level_sum);
            holder.percentText = (TextView) view.findViewById(R.id.tv_customer_item_level_percent);
            view.setTag(holder);
        } else {
            holder = (CustomerLevelBarHolder) view.getTag();
        }
        PieSerie serie = fragment.series.get(position);
        if (serie != null) {
            holder.pointView.setColor(serie.getColor());
            holder.nameText.setText(serie.getName());
            holder.sumText.setText((int) serie.getNum() + "家");
            holder.percentText.setText(serie.getPercent() + "%");
        }
        return view;
    }
}
