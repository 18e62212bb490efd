/*
 * Receives load results for the old gray chart screen on the handler's thread. Each message
 * dismisses progress and stores msg.obj as the point list, then the code is mapped to an error
 * string, or null for success, and passed to onLoadFinished.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talnodex.dao.GrayPoint;
import com.talnodex.management.R;

import java.util.List;

class GrayChatOldHandler extends Handler {
    final GrayChatActivityOld activity;

    GrayChatOldHandler(GrayChatActivityOld activity) {
        super();
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        activity.dissmissProgress();

        // points is replaced by msg.obj on every message, before the code is checked.
        activity.points = (List<GrayPoint>) msg.obj;

        String resultCode = null;
        switch (msg.what) {

                // Success passes null and also shows a short toast saying the data is already up
                // to date.
                case 1048592:
                    resultCode = null;
                    activity.onLoadFinished(resultCode);
                    Toast.makeText(activity.context, "已经是最新数据",
                            Toast.LENGTH_SHORT).show();
                    break;

                case 1048593:
                    // The three error codes pass the timeout, service error or no-connection
                    // string resource respectively.
                    resultCode = activity.getString(R.string.report_service_timeout_exception);
                    activity.onLoadFinished(resultCode);
                    break;
                case 1048594:
                    resultCode = activity.getString(R.string.report_service_error_exception);
                    activity.onLoadFinished(resultCode);
                    break;
                case 1048595:
                    resultCode = activity.getString(R.string.report_service_no_internetconnect);
                    activity.onLoadFinished(resultCode);
                    break;
                // Same as the first code but without the toast.
                case 1048596:
                    resultCode = null;
                    activity.onLoadFinished(resultCode);
                    break;

                default:
                    break;
        }
    }

}
