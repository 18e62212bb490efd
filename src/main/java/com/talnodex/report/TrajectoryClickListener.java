/*
 * Opens LocationActivity for the clicked row with a type 12 Request carrying the row's code and
 * the current time as fromDate. The date pattern comes from a string resource, so the format of
 * fromDate is set there rather than in code.
 */
package com.talnodex.report;

import android.content.Intent;
import android.view.View;

import com.talnodex.management.R;
import com.talnodex.report.model.Request;

import java.text.SimpleDateFormat;
import java.util.Date;

class TrajectoryClickListener implements View.OnClickListener {
    final VisitListAdapter adapter;
    final int position;

    TrajectoryClickListener(VisitListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, LocationActivity.class);
        String code = adapter.visits.get(position).getCode();
        Request request = new Request();
        request.setCode(code);
        SimpleDateFormat sdf = new SimpleDateFormat(adapter.context.getResources().getString(R.string.report_trajectory_request_date_format));
        // new Date() reads the device clock at click time, and SimpleDateFormat formats it in the
        // default time zone and locale.
        String requestTime = sdf.format(new Date());
        request.setFromDate(requestTime);
        request.setType(12);
        intent.putExtra("REQUEST", request);
        adapter.context.startActivity(intent);
    }
}
