/*
 * Adapts the RetryTask lifecycle for the customers screen. doInBackground casts its arguments and
 * delegates to loadData, and onPostExecute passes the result map to onDataLoaded. onPreExecute
 * shows a progress message unless one is already visible.
 */
package com.talnodex.activity;

import java.util.HashMap;

import com.talnodex.util.netcache.RetryTask;

class VisitCustomersRefreshTask extends RetryTask {
    final VisitCustomersActivity activity;

    VisitCustomersRefreshTask(VisitCustomersActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return loadData((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDataLoaded((HashMap) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The check skips showProgress when a progress indicator is already up.
        if (!activity.isProgressShowing())
            activity.showProgress("正在刷新数据...");
    }

    protected HashMap<String, Object> loadData(Void... params) {
        return null;
    }

    protected void onDataLoaded(HashMap<String, Object> resultMap) {
        super.onPostExecute(resultMap);
    }
}
