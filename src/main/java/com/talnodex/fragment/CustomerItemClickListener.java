/*
 * Opens the detail screen for a tapped customer row and logs the click; list row indices sit one
 * ahead of adapter positions.
 */
package com.talnodex.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class CustomerItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerFragment customerFragment;

    CustomerItemClickListener(CustomerFragment fragment) {
        customerFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // 第0项不是客户条目
        if (index != 0) {
            // Row 0 is not a customer, so list index 3 maps to adapter position 2, which is also
            // the position logged.
            int position = index - 1;
            UserTrackLogger.logListItemClick("lb", position);
            customerFragment.openCustomerDetail(customerFragment.customerAdapter.getCustomer(position).getCode());
        }
    }
}
