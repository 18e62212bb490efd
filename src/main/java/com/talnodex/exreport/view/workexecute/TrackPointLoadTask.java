/*
 * Loads the location points of the activity's current track on a background thread, behind a
 * loading dialog whose cancel stops this task. The request body is JSON with the account, employee
 * code and enterprise code. It switches to a by-day type with queryDay when the activity has a
 * date filter, and the response is parsed into TrackPoint objects. On the main thread the points
 * are stored on the current track and drawn, or a toast is shown when nothing came back.
 */
package com.talnodex.exreport.view.workexecute;

import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.util.netcache.RetryTask;

import java.util.List;

import org.json.JSONObject;

class TrackPointLoadTask extends RetryTask<List<TrackPoint>> {

    final WorkTrackMapActivity activity;

    TrackPointLoadTask(WorkTrackMapActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<TrackPoint> doInBackground(Void... params) {
        return loadTrackPoints(params);
    }

    @Override
    protected void onPostExecute(List<TrackPoint> result) {
        applyTrackPoints(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showLoading("\u6b63\u5728\u5237\u65b0\u6570\u636e", this.activity.refreshCancelListener);
    }

    protected List<TrackPoint> loadTrackPoints(Void... params) {
        // No request is sent when the task was cancelled or there is no current track or employee
        // code; the null result leads to the toast in applyTrackPoints.
        if (!this.isCancelled() && this.activity.currentTrack != null && this.activity.currentTrack.getEmployeeCode() != null) {
            try {
                JSONObject request = new JSONObject();
                request.put("deviceId", PreferenceHelper.getCurrentAccount());
                request.put("employeeCode", this.activity.currentTrack.getEmployeeCode());
                request.put("entCode", PreferenceHelper.getEntCode());
                if (this.activity.dateFiltered) {
                    request.put("type", "workExecuteLocationTrackByDay");
                    request.put("queryDay", this.activity.queryDay);
                } else {
                    request.put("type", "workExecuteLocationTrackV433");
                }

                String url = ApiUrls.getDownlinkUrl();
                RequestParams requestParams = new RequestParams();
                requestParams.put("downlinkReqStr", request.toString());
                String result = HttpHelper.fetchText(this, HttpClient.buildRequest(true, url, requestParams));
                // An empty or null response body, like any exception thrown above, ends in a null
                // result.
                if (!TextUtils.isEmpty(result)) {
                    return WorkExecuteEmployee.parseLocationList(result);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        } else {
            return null;
        }
    }

    protected void applyTrackPoints(List<TrackPoint> points) {
        super.onPostExecute(points);
        this.activity.hideLoading();
        if (points != null) {
            // Assigns to whatever currentTrack is when the result arrives, then lets the activity
            // draw it or report that it has no points.
            this.activity.currentTrack.setLocations(points);
            this.activity.showTrackOrNotify();
        } else {
            Toast.makeText(this.activity, "\u7f51\u7edc\u4fe1\u53f7\u5dee\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
        }

    }
}
