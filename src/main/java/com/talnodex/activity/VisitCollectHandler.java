/*
 * Applies refresh outcomes to the old collect chart on the handler's thread. Each message
 * dismisses the progress dialog and stores msg.obj as summaryList before the code is examined, so
 * error messages overwrite the list too.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talnodex.management.R;

import java.util.List;

/**
 * Maps refresh results to onDataLoaded, passing an error string or null.
 */
class VisitCollectHandler extends Handler {
    final VisitCollectChartActivityOld activity;

    VisitCollectHandler(VisitCollectChartActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        activity.dissmissProgress();
        activity.summaryList = (List) msg.obj;

        switch (msg.what) {
            // 1048592 also shows a toast that the data is already current; 1048596 reports success
            // silently.
            case 1048592:
                activity.onDataLoaded(null);
                Toast.makeText(activity.context, "已经是最新数据", Toast.LENGTH_SHORT).show();
                break;

            // The three error codes pass timeout, service-error and no-connection strings in that
            // order.
            case 1048593:
                activity.onDataLoaded(activity.getString(R.string.report_service_timeout_exception));
                break;

            case 1048594:
                activity.onDataLoaded(activity.getString(R.string.report_service_error_exception));
                break;

            case 1048595:
                activity.onDataLoaded(activity.getString(R.string.report_service_no_internetconnect));
                break;

            case 1048596:
                activity.onDataLoaded(null);
                break;

        }
    }
}
