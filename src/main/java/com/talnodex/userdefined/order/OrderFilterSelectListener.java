/*
 * Handles a choice from the order-state action sheet. It logs the choice, shows the chosen state
 * name in the spinner, reloads orders through the activity's loader and pushes the new list to the
 * adapter. It reads and writes the activity's fields through the host listener, so stateNames,
 * orderLoader and orderAdapter must be set up before a selection arrives.
 */
package com.talnodex.userdefined.order;

import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class OrderFilterSelectListener implements ActionSheetListener {
    final StateFilterClickListener host;

    OrderFilterSelectListener(StateFilterClickListener host) {
        this.host = host;
    }

    @Override
    public void onSelect(int index) {
        // A null name array makes the selection do nothing. The index is used without a bounds
        // check, so it must lie within stateNames.
        if (host.activity.stateNames != null) {
            UserTrackLogger.logButtonClick("sx_" + host.activity.stateNames[index]);

            host.activity.stateSpinner.setText(host.activity.stateNames[index]);

            // The entry 全部数据 is loaded with an empty filter string instead of its own name.
            if (host.activity.stateNames[index].equals("全部数据")) {
                host.activity.orders = host.activity.orderLoader.loadOrders("");
            } else {
                host.activity.orders = host.activity.orderLoader.loadOrders(host.activity.stateNames[index]);

            }

            // A null result leaves the adapter showing the previous list.
            if (host.activity.orders != null) {
                host.activity.orderAdapter.setOrders(host.activity.orders);
                host.activity.orderAdapter.notifyDataSetChanged();
            }
        }
    }
}
