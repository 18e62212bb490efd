/*
 * Ties one summary row position to a click. On tap it forwards that position to the adapter's
 * listener, or does nothing if no listener is set.
 */
package com.talnodex.adapter;

import android.view.View;

class SummaryItemClickListener implements View.OnClickListener {
    final SummaryTableAdapter adapter;
    final int position;

    SummaryItemClickListener(SummaryTableAdapter adapter, int index) {
        this.adapter = adapter;
        position = index;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
