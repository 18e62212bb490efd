/*
 * Background task that requests the URL from buildInitialRequest, caches the JSON reply, asks for
 * the plugin report and posts 3 to the fragment's handler on success or 4 on failure, unless
 * cancelled.
 */
package com.talnodex.fragment;

import android.text.TextUtils;

import com.talnodex.util.CancellableTask;
import com.talnodex.util.netcache.FileCache;
import com.talnodex.util.netcache.HttpHelper;

import org.json.JSONObject;

class ReportFetchTask extends CancellableTask {
    final ReportFragment fragment;

    ReportFetchTask(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Priority 10 is Android's background thread level.
        android.os.Process.setThreadPriority(10);
        try {
            String url = this.fragment.buildInitialRequest();
            if (TextUtils.isEmpty(url)) {
                if (!this.cancelled) {
                    // An empty URL and any exception fail after 500 ms; an empty reply fails at
                    // once.
                    this.fragment.handler.sendEmptyMessageDelayed(4, 500);
                }
                return;
            }
            String response = HttpHelper.fetchText(this, url);
            if (TextUtils.isEmpty(response)) {
                if (!this.cancelled) {
                    this.fragment.handler.sendEmptyMessage(4);
                }
            } else {
                // Malformed JSON throws into the delayed failure; caching and the plugin request
                // run even after cancellation.
                FileCache.saveJsonEntries(new JSONObject(response));
                this.fragment.requestPluginReport();
                if (!this.cancelled) {
                    this.fragment.handler.sendEmptyMessage(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!this.cancelled) {
                this.fragment.handler.sendEmptyMessageDelayed(4, 500);
            }
        }
    }
}
