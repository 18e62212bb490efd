/*
 * Passes a visit-button click on a customer row to the adapter's listener, with the row position
 * bound in getView; ignored when no listener is set.
 */
package com.talnodex.adapter;

import android.view.View;

class VisitClickListener implements View.OnClickListener {
    final CustomerAdapter adapter;
    final int position;

    VisitClickListener(CustomerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onVisitClick(position);
        }
    }
}
