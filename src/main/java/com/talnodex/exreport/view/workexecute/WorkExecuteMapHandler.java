/*
 * Reacts to messages for the map activity by reaching directly into its fields: adapters, gallery,
 * distribution view and filter. Message 0 finishes a load by building the maps and putting the
 * employee list into the gallery. Other codes reposition the gallery, refresh the selected title,
 * load info for the selected record, or start a ReceiveTask on a new thread. The activity's mode
 * decides whether the counts come from the employee list or the current track.
 */
package com.talnodex.exreport.view.workexecute;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.log.Logger;
import com.talnodex.management.R;

import java.lang.ref.WeakReference;

class WorkExecuteMapHandler extends Handler {
	/**
	 * A weak reference keeps queued messages from holding the activity alive after it is closed.
	 */
	private WeakReference<WorkExecuteMapActivity> weakActivity;

	public WorkExecuteMapHandler(WorkExecuteMapActivity activity) {
		weakActivity = new WeakReference<WorkExecuteMapActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug("WorkExecuteMapActivity", msg.toString());

		WorkExecuteMapActivity activity = weakActivity.get();
		// Messages that arrive after the activity is gone or finishing are dropped, so no field is
		// touched on a dead screen.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		switch (msg.what) {
		case 104: {
			// arg2 acts as a flag asking for the gallery to be repositioned, and arg1 carries the
			// real index to select.
			if (msg.arg2 != 0) {
				int totalCount = 0;
				if (activity.mode == 0) { // 列表模式
					totalCount = activity.listAdapter.getData().size();
				} else {
					WorkExecuteEmployee record = activity.trackAdapter
							.getRecord();
					if (record != null && record.getLocations() != null) {
						totalCount = record.getLocations().size();
					}
				}
				activity.gallery.setVisibility(View.VISIBLE);
				if (totalCount == 0) {
					activity.gallery.setVisibility(View.GONE);
				} else if (totalCount == 1) {
					activity.gallery.setSelection(0);
				} else {
					int selected = msg.arg1;
					// With an endless adapter such as the track adapter, starting mid-range leaves
					// room to scroll both ways. 1073741823 is half of Integer.MAX_VALUE, rounded
					// down here to a multiple of the count so the real index is kept. For example,
					// 4 items and arg1 = 1 give 1073741820 + 1 = 1073741821, and 1073741821 % 4 =
					// 1.
					activity.gallery.setSelection((1073741823 - 1073741823
							% totalCount) + selected);
				}
			}
		}
			break;

		case 101: {
			if (activity.mode == 0) {
				activity.loadFriendInfo(activity.distributionView
						.getSelectedRecord());
				activity.distributionView.refreshSelectedTitle();
			}
		}
			break;

		case 10012:
		case 10003: {
			activity.distributionView.refreshSelectedTitle();

		}
			break;

		case 100: {
			// ReceiveTask runs on its own thread and gets this handler, so any reply can come back
			// through this handler.
			new Thread(new ReceiveTask(this, activity)).start();
		}
			break;
			
		case 0: {
			activity.dissmissProgress();
			activity.buildRouteMap();
			activity.buildFriendMap();

			// Only a non-empty employee list fills the views; an empty one leaves the gallery and
			// map unchanged.
			if (activity.items != null && activity.items.size() > 0) {
				activity.distributionView.setRecords(activity.items);
				// The filter is set before showRecords because showRecords switches on it to
				// choose which records to draw.
				activity.distributionView.setFilter(activity.filter);
				activity.distributionView.showRecords();

				activity.listAdapter = new WorkExecuteAdapter(activity, activity.getLayoutInflater(), activity.items);
				activity.listAdapter.setListener(activity);
				activity.gallery.setAdapter(activity.listAdapter);
				activity.gallery.setVisibility(View.VISIBLE);
				activity.updateFilterCounts();
				
				activity.segmentGroup.check(R.id.button_all);
			}
		}
			break;

		default:
			break;
		}
	}
}
