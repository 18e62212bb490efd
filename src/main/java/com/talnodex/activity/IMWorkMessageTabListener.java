/*
 * When a different filter string is chosen, resets paging, reloads by that filter, and logs a
 * tracking key for the tab. Choosing the current filter again does nothing.
 */
package com.talnodex.activity;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.widget.popMenu.OnStringSelectListener;

class IMWorkMessageTabListener implements OnStringSelectListener {

	final IMWorkMessageActivity activity;
	
	IMWorkMessageTabListener(IMWorkMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSelected(String filter) {
		if (!filter.equals(activity.selectedFilter)) {
	        activity.selectedFilter = filter;
	        // The count and list are reset before loadByFilter so the new load starts at offset 0
	        // with an empty list.
	        activity.messageCount = 0;
	        activity.messages.clear();
	        activity.loadByFilter();

	        // Any filter other than the three named ones logs the default key.
	        switch (filter) {
                case "日报":
                	UserTrackLogger.logButtonClick("rb");
                	break;
                case "任务":
                	UserTrackLogger.logButtonClick("rw");
                	break;
                case "公告":
                	UserTrackLogger.logButtonClick("gg");
                	break;
                default :
                	UserTrackLogger.logButtonClick("qbxx");
                	break;
            }
		}
	}

}
