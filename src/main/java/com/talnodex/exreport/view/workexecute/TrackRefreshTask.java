/*
 * Reloads the whole employee work-execution list for today or the activity's filtered day, then
 * rebuilds the gallery and the status counts. fetchTracks runs in the background: it empties the
 * activity's lists, posts the request and hands a non-empty parsed list to setTracks, returning
 * true only then. applyResult, on the main thread, picks the current track: the same employee as
 * before when keepSelection is set, otherwise the first entry. It then positions the gallery on
 * that track, resets the filter to all and draws it. On failure only the counts and the filter are
 * reset.
 */
package com.talnodex.exreport.view.workexecute;

import android.view.View;

import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.util.netcache.RetryTask;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class TrackRefreshTask extends RetryTask<Boolean> {

    final WorkTrackMapActivity activity;
    /**
     * When true and a track was already selected, the reload tries to keep that employee selected,
     * matched by employee code.
     */
    private boolean keepSelection;

    public TrackRefreshTask(WorkTrackMapActivity activity, boolean keepSelection) {
        this.activity = activity;
        this.keepSelection = keepSelection;
    }

    /** Starts the reload; its result reaches applyResult on the main thread. */
    void loadTracks() {
        executeInParallel();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchTracks();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showLoading("\u6b63\u5728\u5237\u65b0\u6570\u636e", this.activity.backCancelListener);
    }

    protected Boolean fetchTracks() {
        if (this.isCancelled()) {
            return null;
        } else {
            try {
                // The lists are emptied before the request, so a failed or empty response leaves
                // the activity with no tracks rather than the previous ones.
                this.activity.clearTracks();
                JSONObject request = new JSONObject();
                request.put("deviceId", PreferenceHelper.getCurrentAccount());
                if (this.activity.dateFiltered) {
                    request.put("type", "workExecuteByDay");
                    request.put("queryDay", this.activity.queryDay);
                } else {
                    request.put("type", "workExecuteTodayV433");
                }

                String url = ApiUrls.getDownlinkUrl();
                RequestParams requestParams = new RequestParams();
                requestParams.put("downlinkReqStr", request.toString());
                /*进行返回数据的解析，返回上一层方法*/
                String json = HttpHelper.fetchText(this, HttpClient.buildRequest(true, url, requestParams));
                if (json != null) {
                    List tracks = WorkExecuteEmployee.parseExecuteList(json);
                    // An empty list counts as failure, so displayTracks is non-empty whenever
                    // applyResult gets true, and get(0) below has an element.
                    if (tracks != null && tracks.size() > 0) {
                        this.activity.setTracks(tracks);
                        return Boolean.valueOf(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return Boolean.valueOf(false);
        }
    }

    protected void applyResult(Boolean isOk) {
        super.onPostExecute(isOk);
        this.activity.hideLoading();
        if (isOk.booleanValue()) {
            WorkExecuteEmployee matched = null;
            if (this.keepSelection && this.activity.currentTrack != null) {
                Iterator<WorkExecuteEmployee> iterator = this.activity.displayTracks.iterator();

                while (iterator.hasNext()) {
                    WorkExecuteEmployee track = iterator.next();
                    if (track.getEmployeeCode() != null && track.getEmployeeCode().equals(this.activity.currentTrack.getEmployeeCode())) {
                        matched = track;
                        break;
                    }
                }

                if (matched != null) {
                    this.activity.currentTrack = matched;
                }
            } else {
                this.activity.currentTrack = this.activity.displayTracks.get(0);
            }

            int index = this.activity.displayTracks.indexOf(this.activity.currentTrack);
            // The selection listener is detached while the adapter and position are set, so these
            // changes made in code do not reach onItemSelected. It is reattached before showTrack
            // draws the chosen track.
            this.activity.gallery.setOnItemSelectedListener(null);
            this.activity.galleryAdapter = new TrackAdapter(this.activity, this.activity.getLayoutInflater(), this.activity.displayTracks);
            this.activity.galleryAdapter.setOnTrackClickListener(this.activity);
            this.activity.gallery.setAdapter(this.activity.galleryAdapter);
            if (this.activity.displayTracks.size() == 1) {
                this.activity.gallery.setSelection(0);
            } else {
                // pageIndex is the largest multiple of the list size not above 1073741823, so the
                // activity's position % itemCount maps the selection back to index. With 3 tracks
                // it is 1073741823 itself, and index 2 selects position 1073741825.
                int pageIndex = 1073741823 - 1073741823 % this.activity.displayTracks.size();
                this.activity.gallery.setSelection(pageIndex + index);
            }

            this.activity.gallery.setOnItemSelectedListener(this.activity);
            this.activity.gallery.setVisibility(View.VISIBLE);
            this.activity.updateCounts();
            // Checking button_all with the listener detached resets the filter without
            // onCheckedChanged replacing displayTracks and the selection just made.
            this.activity.filterGroup.setOnCheckedChangeListener(null);
            this.activity.filterGroup.check(R.id.button_all);
            this.activity.filterGroup.setOnCheckedChangeListener(this.activity);
            this.activity.showTrack();
        } else {
            this.activity.resetCounts();
            this.activity.filterGroup.setOnCheckedChangeListener(null);
            this.activity.filterGroup.check(R.id.button_all);
            this.activity.filterGroup.setOnCheckedChangeListener(this.activity);
        }
    }
}
