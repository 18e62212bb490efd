/*
 * Same fetch, cache and plugin-report flow as ReportFetchTask, but it reports through
 * fragment.SyncResult with the tag "report": true on success, false on an empty URL, empty reply
 * or exception.
 */
package com.talnodex.fragment;

import android.text.TextUtils;

import com.talnodex.util.CancellableTask;
import com.talnodex.util.netcache.FileCache;
import com.talnodex.util.netcache.HttpHelper;

import org.json.JSONObject;

class ReportSyncTask extends CancellableTask {
    final ReportFragment fragment;

    ReportSyncTask(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs at Android's background thread priority (10).
        android.os.Process.setThreadPriority(10);
        try {
            String url = this.fragment.buildInitialRequest();
            if (TextUtils.isEmpty(url)) {
                // Unlike ReportFetchTask, failures are reported immediately with no delay.
                if (!this.cancelled) {
                    this.fragment.SyncResult(false, "report");
                }
                return;
            }
            String response = HttpHelper.fetchText(this, url);
            if (TextUtils.isEmpty(response)) {
                if (!this.cancelled) {
                    this.fragment.SyncResult(false, "report");
                }
            } else {
                // Bad JSON throws into the failure path; caching and the plugin request are not
                // skipped by cancellation, only the result call is.
                FileCache.saveJsonEntries(new JSONObject(response));
                this.fragment.requestPluginReport();
                if (!this.cancelled) {
                    this.fragment.SyncResult(true, "report");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!this.cancelled) {
                this.fragment.SyncResult(false, "report");
            }
        }
    }
}
