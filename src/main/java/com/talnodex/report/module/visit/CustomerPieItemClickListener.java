/*
 * Item-click handler for the customer pie legend list; it looks up the tapped entry in the
 * fragment's pieSeries by position and takes no further action with it.
 */
package com.talnodex.report.module.visit;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.customer.dao.PieSerie;

class CustomerPieItemClickListener implements AdapterView.OnItemClickListener {

    final CustomerVisitedBarFragment fragment;

    CustomerPieItemClickListener(CustomerVisitedBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes pieSeries directly, so the list must be in the adapter's order.
        PieSerie serie = fragment.pieSeries.get(position);
        if (serie != null) {
            // clicking a pie item has no action
        }

    }

}
