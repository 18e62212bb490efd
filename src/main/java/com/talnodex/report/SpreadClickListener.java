/*
 * On click, increments the adapter's selectedIndex and starts a service by action name, sending a
 * type 6 Request that carries the clicked row's code.
 */
package com.talnodex.report;

import android.content.Intent;
import android.view.View;

import com.talnodex.report.model.Request;

class SpreadClickListener implements View.OnClickListener {
    final VisitListAdapter adapter;
    final int position;

    SpreadClickListener(VisitListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex++;
        // setPackage makes the service intent explicit to one package; Android rejects implicit
        // intents passed to startService on newer releases.
        Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
        String code = adapter.visits.get(position).getCode();
        Request request = new Request();
        request.setType(6);
        request.setCode(code);
        intent.putExtra("REQUEST", request);
        adapter.context.startService(intent);
    }
}
