/*
 * Tapping the trajectory icon sends a type 12 request for that person, using the popup's selected
 * code as both from and to date. It then reports action 2 and closes the popup.
 */
package com.talnodex.report;

import android.content.Intent;
import android.view.View;

import com.talnodex.report.model.Request;

class StaffTrajectoryClickListener implements View.OnClickListener {
    final StaffListAdapter adapter;
    final int position;

    StaffTrajectoryClickListener(StaffListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position  ;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
        Request request = new Request();
        request.setType(12);
        // Both ends of the range take the same value, so the range starts and ends at the code the
        // popup was created with.
        request.setFromDate(adapter.popup.selectedCode);
        request.setToDate(adapter.popup.selectedCode);
        request.setCode(adapter.popup.visibleStaff.get(position).getCode());
        intent.putExtra("REQUEST", request);
        adapter.context.startService(intent);
        adapter.popup.actionCallback.onActionSelected(2);
        adapter.popup.dismiss();
    }
}
