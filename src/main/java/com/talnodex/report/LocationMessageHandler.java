/*
 * Updates the location screen according to msg.what. Messages 9, 10 and 12 draw one location, a
 * marker list or a trajectory, each after clearing both the marker and trajectory overlays.
 * Message 1002 shows a message dialog, 100 sizes the popups once, and 1003 sets the dates and
 * requests a type 3 refresh. Case 100 works through the strongly held owner, and every other case
 * uses the weakly held activity.
 */
package com.talnodex.report;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.talnodex.management.R;
import com.talnodex.report.model.LocationInfo;
import com.talnodex.report.model.Request;
import com.talnodex.report.model.TrajectoryInfo;
import com.talnodex.report.network.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class LocationMessageHandler extends Handler {
	WeakReference<LocationActivity> activityRef;
	final LocationActivity owner;

	LocationMessageHandler(LocationActivity owner, LocationActivity activity) {
		super();
		this.owner = owner;
		this.activityRef = new WeakReference<LocationActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		LocationActivity activity = activityRef.get();
		switch (msg.what) {
		case 12:
			// Both overlay kinds are cleared before drawing, so the map shows only the trajectory
			// or only the markers, never both.
			activity.trajectoryHelper.clearOverlays();
			activity.locationHelper.clear();
			TrajectoryInfo trajectoryInfo = (TrajectoryInfo) msg.obj;
			activity.trajectoryHelper.drawTrajectory(trajectoryInfo);
			break;
		case 9:
			activity.locationHelper.clear();
			activity.trajectoryHelper.clearOverlays();
			LocationInfo locationInfo = (LocationInfo) msg.obj;
			ArrayList<LocationInfo> locationInfoList = new ArrayList<LocationInfo>();
			locationInfoList.add(locationInfo);
			activity.locationHelper.setLocations(locationInfoList);
			break;
		case 1002:
			// The message text is shown only while the network is connected.
			if (NetworkUtils.isNetworkConnected()) {
				activity.showMessageDialog(msg.obj.toString());
			}
			break;
		case 100:
			// Popup sizes are computed once, while popupHeight is still 0. The screen width is also
			// stored in pendingCount. frame.top is the status bar height and is 0 before the
			// window is laid out.
			if (owner.popupHeight == 0) {
				DisplayMetrics displaysMetrics = new DisplayMetrics();
				displaysMetrics = owner.getResources().getDisplayMetrics();
				int mScreenHeight = displaysMetrics.heightPixels;
				int mScreenWidth = owner.pendingCount = displaysMetrics.widthPixels;
				Rect frame = new Rect();
				// getWindow()是Activity的一个方法，getDecorView()是获取当前的显示区域的方法
				owner.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// 代表状态栏的高度
				int statusBarHeight = frame.top;
				// 屏幕的高度 - 状态栏的高度 就是删掉状态栏的区域
				owner.popupHeight = (mScreenHeight - statusBarHeight) * 24 / 26 + 1;
				// For example, with height 1920, a 60 px status bar and width 1080, popupHeight =
				// 1860*24/26+1 = 1717 and popupWidth = 972.
				owner.popupWidth = mScreenWidth * 9 / 10;
				// The filter popup shares the organization popup's height but takes the full
				// screen width, for example 1717 by 1080.
				owner.filterPopupHeight = (mScreenHeight - statusBarHeight) * 24 / 26 + 1;
				owner.filterPopupWidth = mScreenWidth;
			}
			break;
		case 10:
			activity.locationHelper.clear();
			activity.trajectoryHelper.clearOverlays();
			ArrayList<LocationInfo> markers = (ArrayList<LocationInfo>) msg.obj;
			activity.locationHelper.setLocations(markers);
			break;
		case 1003:
			// msg.obj is a comma-separated string. Index 1 holds milliseconds, which are formatted
			// into currentDate, and index 2 is stored as queryDate. A null or empty string keeps
			// the previous dates.
			String datestr = (String) msg.obj;
			if (datestr != null && !"".equals(datestr)) {
				String[] array = datestr.split(",");
				activity.currentDate = activity.trajectoryRequestDateFormat.format(Long
						.valueOf(array[1]));
				activity.queryDate = array[2];
			}
			// A visible progress bar means a load is running, so only a toast is shown. Otherwise
			// a type 3 request is sent with currentDate as both its from and to dates.
			if (activity.progressBar.getVisibility() == View.VISIBLE) {
				Toast.makeText(activity, "正在刷新,请稍候", Toast.LENGTH_SHORT).show();
			} else {
				Request tempReq = new Request();
				tempReq.setCode(activity.currentOrganizationCode);
				tempReq.setType(3);
				tempReq.setFromDate(activity.currentDate);
				tempReq.setToDate(activity.currentDate);
				Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
				intent.putExtra("REQUEST", tempReq);
				activity.startService(intent);
				activity.progressBar.setVisibility(View.VISIBLE);
				// When offline, the dialog is shown, but the request has already been sent and the
				// progress bar stays visible.
				if (!NetworkUtils.isNetworkConnected()) {
					activity.showMessageDialog(activity.getResources().getString(
							R.string.report_service_no_internetconnect));
				}
			}
			break;
		default:
			break;
		}
	}
}
