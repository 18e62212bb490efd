package com.talnodex.report.module.customer;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.activity.CustomVisitPieActivity;
import com.talnodex.customer.dao.PieSerie;

/**
 * A tap on a visit-count row of the pie legend lists the customers of that row.
 */
class CustomerVisitBarItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerVisitBarFragment fragment;

    CustomerVisitBarItemClickListener(CustomerVisitBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PieSerie serie = fragment.series.get(position);
        if (serie != null && fragment.getActivity() instanceof CustomVisitPieActivity) {
            ((CustomVisitPieActivity) fragment.getActivity()).refreshSerieData(serie);
        }
    }
}
