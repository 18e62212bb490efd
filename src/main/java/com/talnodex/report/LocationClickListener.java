/*
 * Opens LocationActivity for one adapter row, passing a Request built from that row's code and
 * type under the "REQUEST" extra.
 */
package com.talnodex.report;

import android.content.Intent;
import android.view.View;

import com.talnodex.report.model.Request;

class LocationClickListener implements View.OnClickListener {
    final VisitListAdapter adapter;
    final int position;

    LocationClickListener(VisitListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, LocationActivity.class);
        // The position is fixed when the listener is made, but the row is read at click time, so
        // it must still be a valid index into adapter.visits then.
        String code = adapter.visits.get(position).getCode();
        String type = adapter.visits.get(position).getType();
        Request request = new Request();
        request.setCode(code);
        request.setIsEmployee(type);
        // Type "1" maps to request type 9 and any other value, null included, maps to 10.
        if ("1".equals(type)) {
            request.setType(9);
        } else {
            request.setType(10);
        }
        intent.putExtra("REQUEST", request);
        adapter.context.startActivity(intent);
    }
}
