package com.talnodex.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.CustomerModle;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerFragment customerFragment;

    HistoryItemClickListener(CustomerFragment fragment) {
        customerFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerModle customerModle = customerFragment.historyAdapter.getHistoryItem(position);
        // The special clear-history row wipes the history and reloads it. Any other row is
        // recorded in history before its customer opens.
        if (customerModle.isClearHistoryItem()) {
            customerFragment.dataManager.clearHistory();
            customerFragment.dataManager.reloadHistory();
        } else {
            customerFragment.dataManager.addHistory(customerModle.getCode());
            CustomerFragment.access$3900(customerFragment, customerModle.getCode());
            UserTrackLogger.logListItemClick("sslb", position);
        }
    }
}
