package com.talnodex.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.report.model.Request;

/**
 * Hands the report service's replies (com.ixnofen.report.ReportService) to the screen that is
 * showing: result, the request it answers, the update time and the result code.
 */
class ReportReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ReportReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        extras.setClassLoader(Request.class.getClassLoader());
        Request request = (Request) extras.getParcelable("REQUEST");
        if (request != null) {
            activity.updateReport(extras.get("RESULT"), request, extras.getString("UPDATE_TIME"),
                    extras.getInt("RESULT_CODE", 0));
        }
    }
}
