/*
 * Handles messages for the track map screen. It holds the activity through a weak reference and
 * ignores every message once the activity is gone or finishing. Code 100 starts a new track load,
 * 101 opens the detail for the current point, 102 moves the selection to the next point with
 * wrap-around, and 104 selects the point given in arg1. All of these read or update the activity's
 * currentTrack, currentIndex and trackOverlay.
 */
package com.talnodex.exreport.view.workexecute;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talnodex.DataCenter.DataModel.TaskEventData;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.activity.IMWorkNewCardDetialActivity;
import com.talnodex.activity.WorkTaskItemActivity;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

class WorkTrackMapHandler extends Handler {
  private WeakReference<WorkTrackMapActivity> activityRef;

  public WorkTrackMapHandler(WorkTrackMapActivity activity) {
    activityRef = new WeakReference<WorkTrackMapActivity>(activity);
  }

  @Override
  public void handleMessage(Message msg) {
    Logger.debug("WorkExecuteMapActivity", msg.toString());
    WorkTrackMapActivity act = activityRef.get();
    if (act == null || act.isFinishing()) {
      return;
    }
    switch (msg.what) {
      case 100:
        act.refreshTask =
            new TrackRefreshTask(Objects.requireNonNull(act), false);
        act.refreshTask.loadTracks();
        break;
      case 101:
        List<TrackPoint> locations = act.currentTrack.getLocations();
        if (locations == null) {
          break;
        }
        int size = locations.size();
        if (size == 0) {
          break;
        }
        // The modulo keeps the index in range; index 5 with 3 points gives point 2.
        TrackPoint location = locations.get(act.currentIndex % size);
        IMWorkInfo imWorkInfo = new IMWorkInfo(act);
        imWorkInfo.analyticalMessageInfo(location.getImData());
        // For sub-type "10", a task child event opens the task screen in read-only mode; the
        // method returns here whether or not a task screen was started.
        if (imWorkInfo.toWorkEventData().getSubType().equals("10")) {
          WorkEventData workEventData = WorkEventData.getChildEventData(imWorkInfo.toWorkEventData());
          if (workEventData instanceof TaskEventData) {
            TaskEventData taskEventData = (TaskEventData) workEventData;
            Intent intent = new Intent();
            intent.putExtra("WorkTaskCode", taskEventData.getTaskCode());
            intent.putExtra("inoperable", true);
            intent.setClass(act.context, WorkTaskItemActivity.class);
            act.startActivity(intent);
          }
          return;
        }
        // The event is passed through a static field, so it must be set before the detail screen
        // starts.
        IMWorkNewCardDetialActivity.pendingEvent = imWorkInfo.toWorkEventData();
        act.startActivity(
            new Intent(act.context, IMWorkNewCardDetialActivity.class));
        break;
      case 102:
        if (act.currentTrack.getLocations() == null) {
          break;
        }
        ++act.currentIndex;
        // Moving past the last point wraps back to the first.
        if (act.currentIndex >= act.currentTrack.getLocations().size()) {
          act.currentIndex = 0;
        }
        act.trackOverlay.selectItem(act.currentIndex);
        break;
      case 104:
        // A zero arg2 means the selection in arg1 is ignored.
        if (msg.arg2 == 0) {
          break;
        }
        act.currentIndex = msg.arg1;
        act.trackOverlay.selectItem(act.currentIndex);
        break;
      default:
        break;
    }
  }
}
