/*
 * Opens a message dialog showing a tapped report row's full content, titled with its two
 * render-time fields.
 */
package com.talnodex.userdefined.workdaily;

import android.view.View;
import android.widget.AdapterView;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
	final WorkDailyActivityOld activity;

	ReportItemClickListener(WorkDailyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on a null or empty list, or at a position past the list's end, are ignored.
		if (activity.dataList == null || activity.dataList.size() == 0 || position >= activity.dataList.size()) {
			return;
		}
		// renderTime and renderTime2 are joined with no separator before the fixed suffix; each
		// key must be present in the row.
		String title = (activity.dataList.get(position).get("renderTime")).toString() + (activity.dataList.get(position).get("renderTime2")).toString() + " 工作日报";
		String content = (activity.dataList.get(position).get("content")).toString();
		activity.showMessageDialog(content, title);
	}
}
