/*
 * Background task that downloads one employee's location track and hands it to the map activity.
 * onPreExecute opens a progress dialog wired to the activity's cancel listener. doInBackground
 * sends a JSON downlink request and parses the reply into track points. onPostExecute forwards
 * them to showResult, which either draws the track or shows a toast.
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

class TrackLoadTask extends RetryTask {

    @Override
    protected void onPostExecute(Object result) {
        showResult((List<TrackPoint>) result);
    }

    @Override
    protected Object doInBackground(Object oSS[])
    {
        return loadTrackRecords();
    }

    public TrackLoadTask(WorkExecuteMapActivity activity, WorkExecuteEmployee employee) {
        super();
        this.activity = activity;
        this.employee = employee;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.createProgress("温馨提示", "正在刷新数据", activity.cancelListener);
    }

    protected List<TrackPoint> loadTrackRecords(Void... arg0) {
        List<TrackPoint> records = null;
        // Returns null without any request when the task is cancelled or the employee or its code
        // is missing.
        if (!isCancelled() && employee != null && employee.getEmployeeCode() != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("type", "workExecuteLocationTrackV433");
                data.put("deviceId", PreferenceHelper.getCurrentAccount());
                data.put("employeeCode", employee.getEmployeeCode());
                data.put("entCode", PreferenceHelper.getEntCode());
                String url = ApiUrls.getDownlinkUrl();
                RequestParams params = new RequestParams();
                params.put("downlinkReqStr", data.toString());
                // The task itself is passed to the fetch helper with the built request; an empty
                // reply leaves the result null.
                String payload = HttpHelper.fetchText(this, HttpClient.buildRequest(true, url, params));
                if (!TextUtils.isEmpty(payload)) {
                    records = WorkExecuteEmployee.parseLocationList(payload);
                }
            }
            catch (Exception ex) {
                // Any failure while building, fetching or parsing is only logged, so the caller
                // just sees null.
                ex.printStackTrace();
            }
        }

        return records;
    }

    protected void showResult(List<TrackPoint> records) {
        // The base post-execute handling runs first, then the progress dialog is closed in every
        // case.
        super.onPostExecute(records);
        activity.dissmissProgress();
        if (records != null) {
            // The points are stored on the employee before showTrack, which receives the employee
            // rather than the list.
            employee.setLocations(records);
            activity.showTrack(employee);
        } else {
            Toast.makeText(activity, "网络信号差，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    final WorkExecuteMapActivity activity;
    private WorkExecuteEmployee employee;
}
