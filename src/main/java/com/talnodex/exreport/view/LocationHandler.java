/*
 * Runs on the activity's looper and turns numbered messages into changes to LocationActivityEx,
 * reaching into its fields directly. Organization results (1, 2) take the first group and start a
 * LocationLoader. Location lists (4, 5) rebuild the map markers and the pager, and trajectory
 * results (6, 7) switch the screen to trajectory mode. Message 100 starts the first organization
 * load while mapHeight is still 0. The activity is held weakly, and every message is dropped once
 * it is gone or finishing.
 */
package com.talnodex.exreport.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.exreport.dao.OrganizationGroups;
import com.talnodex.exreport.dao.TrajectoryInfo;
import com.talnodex.exreport.loader.LocationLoader;
import com.talnodex.exreport.loader.OrganizationTreeLoader;
import com.talnodex.exreport.loader.TrajectoryLoader;
import com.talnodex.exreport.query.LocationInfoQuery;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.report.network.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class LocationHandler extends Handler {

    /**
     * Weak so that a message still queued after the activity is destroyed does not keep it in
     * memory; handleMessage returns when it has been cleared.
     */
    private WeakReference<LocationActivityEx> activityRef;

    public LocationHandler(LocationActivityEx activity) {
        activityRef = new WeakReference<LocationActivityEx>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Prints every incoming message to standard output, before any check.
        System.out.println("LocationActivityEx = " + msg);
        final LocationActivityEx activity = activityRef.get();
        if (null == activity || activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
        case 1:
            activity.organizationGroups = (OrganizationGroups) msg.obj;
            // Only the first group is used; an empty group list leaves organizations as it was and
            // starts no location load.
            if (activity.organizationGroups.getGroups().size() != 0) {
                activity.organizations = activity.organizationGroups.getGroups().get(0);

                // The last argument is true only after a first location list has arrived, because
                // case 4 sets showHint to false.
                LocationLoader loader = new LocationLoader(activity, activity.handler,
                        activity.organizationGroups.getGroups().get(0), !activity.showHint);
                loader.start();
                // Only those later loaders are kept in locationLoader; the first one runs without
                // a stored reference.
                if (!activity.showHint) {
                    activity.locationLoader = loader;
                }
            }
            break;
        case 2:
            // A nonzero arg1 marks a failed load: only a toast is shown and msg.obj is not read.
            if (msg.arg1 != 0) {
                Toast.makeText(activity, "网络信号差，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                activity.organizationGroups = (OrganizationGroups) msg.obj;
                if (activity.organizationGroups.getGroups().size() != 0) {
                    activity.organizations = activity.organizationGroups.getGroups().get(0);

                    LocationLoader loader = new LocationLoader(activity, activity.handler, activity.organizations,
                            !activity.showHint);
                    loader.start();

                    if (!activity.showHint) {
                        activity.locationLoader = loader;
                    }
                }
            }
            break;

        case 3:

            // Compares now with initTime. With initTime 10000 and now 26000 the gap is 16000 ms,
            // above 15000, so the alert is shown; with now 20000 the gap is 10000 and the
            // organization tree load starts again.
            activity.lastTime = System.currentTimeMillis();
            activity.dissmissProgress();

            if ((activity.lastTime - activity.initTime) > 1000 * 15) {
                DialogHelper.getInstance(activity).showAlert("提示", "尚未获得定位数据，请稍候重试。", "确定",
                        new RetryDialogListener(this));
            } else {
                OrganizationTreeLoader orlo = new OrganizationTreeLoader(activity, activity.handler, activity.employeeCode,
                        false);
                orlo.start();
            }
            break;
        case 4:
            activity.dissmissProgress();
            // The first load is done: loads from now on sync the locations first.
            activity.showHint = false;
            // The list may be null; both null and empty take the first branch.
            ArrayList<LocationInfo> locations = (ArrayList<LocationInfo>) msg.obj;

            // The early break skips showUpdateTime, so the shown update time stays as it was.
            if (null == locations || 0 == locations.size()) {
                activity.resetOverlays();
                activity.updateCounts(locations);
                Toast.makeText(activity, "没有对应的定位信息,请刷新", Toast.LENGTH_SHORT).show();
                break;
            } else if (locations.size() != 0) {
                activity.resetOverlays();

                // filterCode decides which statuses get markers, so the overlay list can be
                // shorter than the location list.
                activity.locationOverlay.setLocations(locations, activity.filterCode);
                // The adapter gets the overlay's own list, not a copy, so pager positions match
                // marker indexes and a later clearOverlays also empties the pager's data.
                activity.pagerAdapter = new LocationPagerAdapter(activity, activity.getLayoutInflater(),
                        activity.locationOverlay.getOverlays());
                activity.pagerAdapter.setListener(activity);
                activity.gallery.setAdapter(activity.pagerAdapter);

                activity.gallery.setVisibility(View.VISIBLE);
                // select button_all by default
                activity.segmentGroup.check(R.id.button_all);

                if (activity.locationOverlay.getSelectedLocation() != null) {
                    // indexOfTag returns 0 when no marker matches, so the gallery then falls back
                    // to the first item.
                    int selectedIndex = activity.locationOverlay.indexOfTag(activity.locationOverlay.getSelectedLocation().getCode());
                    activity.gallery.setSelection(selectedIndex);
                } else {
                    activity.gallery.setSelection(0);
                }
                activity.updateCounts(locations);
            } else {
                activity.gallery.setVisibility(View.GONE);
            }
            activity.showUpdateTime(new LocationInfoQuery(activity).getLastSyncTime());
            break;

        case 5:
            // pendingLoad is cleared first, for failed and empty results too.
            activity.pendingLoad = false;
            activity.dissmissProgress();
            // Unlike case 2, a nonzero arg1 here only adds a toast; the list in msg.obj is still
            // shown.
            if (msg.arg1 != 0) {
                Toast.makeText(activity, "网络信号差，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            ArrayList<LocationInfo> locationList = (ArrayList<LocationInfo>) msg.obj;

            if (null == locationList || 0 == locationList.size()) {
                activity.resetOverlays();
                activity.updateCounts(locationList);
                Toast.makeText(activity, "没有对应的定位信息,请刷新", Toast.LENGTH_SHORT).show();
                break;
            } else if (locationList.size() != 0) {
                activity.resetOverlays();
                activity.locationOverlay.setLocations(locationList, activity.filterCode);
                activity.pagerAdapter = new LocationPagerAdapter(activity, activity.getLayoutInflater(),
                        activity.locationOverlay.getOverlays());
                activity.pagerAdapter.setListener(activity);
                activity.gallery.setAdapter(activity.pagerAdapter);
                // select button_all by default
                activity.segmentGroup.check(R.id.button_all);
                activity.gallery.setVisibility(View.VISIBLE);
                if (activity.locationOverlay.getSelectedLocation() != null) {
                    int selectedIndex = activity.locationOverlay.indexOfTag(activity.locationOverlay.getSelectedLocation().getCode());
                    activity.gallery.setSelection(selectedIndex);
                } else {
                    activity.gallery.setSelection(0);
                }
                activity.updateCounts(locationList);
            } else {
                activity.gallery.setVisibility(View.GONE);
            }
            activity.showUpdateTime(new LocationInfoQuery(activity).getLastSyncTime());
            break;

        case 6:
            activity.dissmissProgress();
            TrajectoryInfo trajectory = (TrajectoryInfo) msg.obj;

            // With no trajectory the gallery is shown again and the update time is cleared; the
            // map keeps its current mode.
            if (null == trajectory) {
                Toast.makeText(activity, "没有对应的轨迹信息,请刷新", Toast.LENGTH_SHORT).show();
                activity.gallery.setVisibility(View.VISIBLE);
                activity.showUpdateTime(null);
                break;
            }
            // Switches to trajectory mode; viewMode 1 is what case 8 checks before loading a
            // trajectory for a new date.
            activity.mapView.setZoom(20.0F);
            activity.viewMode = 1;
            activity.setLocationVisibility(1);
            activity.segmentGroup.setVisibility(View.INVISIBLE);
            activity.titleText.setText(activity.getResources().getString(R.string.report_trajectory_quary));

            activity.resetOverlays();
            activity.gallery.setVisibility(View.GONE);
            activity.trajectoryDrawer.drawTrajectory(trajectory);
            activity.showUpdateTime(trajectory.getUpdateTime());
            break;

        case 7:
            activity.dissmissProgress();
            TrajectoryInfo traj = (TrajectoryInfo) msg.obj;
            // A failed load stops here, before the null check, so neither the update time nor the
            // view changes.
            if (msg.arg1 != 0) {
                Toast.makeText(activity, "网络信号差，请稍后再试", Toast.LENGTH_SHORT).show();
                break;
            }

            if (null == traj) {
                // Unlike case 6, the gallery's visibility is left as it is.
                Toast.makeText(activity, "没有对应的轨迹信息", Toast.LENGTH_SHORT).show();
                activity.showUpdateTime(null);
                break;
            } else {

                activity.resetOverlays();
                activity.mapView.setZoom(20.0F);
                activity.viewMode = 1;
                activity.setLocationVisibility(1);
                activity.segmentGroup.setVisibility(View.INVISIBLE);
                activity.gallery.setVisibility(View.GONE);
                activity.titleText.setText(activity.getResources().getString(R.string.report_trajectory_quary));
                activity.trajectoryDrawer.drawTrajectory(traj);
                activity.showUpdateTime(traj.getUpdateTime());
            }
            break;

        case 8:

            // Expects at least three comma-separated fields: field 1 is a time in milliseconds; fields 0
            // and 2 are not read. Fewer fields or a non-numeric time throw here.
            String msgStr = (String) msg.obj;
            if (null != msgStr && !"".equals(msgStr)) {
                String[] msgArr = msgStr.split(",");
                // The date is stored even when the network check below fails, so a later load uses
                // it.
                activity.trajectoryDate = activity.dateFormat.format(Long.valueOf(msgArr[1]));
            }
            if (NetworkUtils.isNetworkConnected()) {
                // A new trajectory load starts only in viewMode 1 with a selected person.
                // Otherwise the parsed date is only stored.
                if (activity.viewMode == 1 && activity.selectedOrganization != null) {
                    activity.trajectoryLoader = new TrajectoryLoader(activity, activity.handler, activity.selectedOrganization
                            .getCode(), activity.selectedOrganization.getDeviceId(), activity.trajectoryDate, true);
                    activity.trajectoryLoader.start();
                }
            } else {
                activity.showMessage(activity.getResources().getString(R.string.report_service_no_internetconnect));
            }
            break;
        case 101:
            // Reverse geocoding is requested for the selected location, then its title is rebuilt
            // from whatever geo text or geocoder code it now holds.
            activity.reverseGeocodeIfNeeded(activity.locationOverlay.getSelectedLocation());
            activity.locationOverlay.refreshSelectedTitle();
            break;

        case 10003:
            // Only the selected marker's title is rebuilt; the other markers keep theirs.
            activity.locationOverlay.refreshSelectedTitle();
            break;

        case 10012:
            activity.locationOverlay.refreshSelectedTitle();
            break;

        case 100:
            // mapHeight acts as a once-only flag: it stays 0 until this case sets it, so later 100
            // messages do nothing unless the result was 0.
            if (activity.mapHeight == 0) {
                // 启动加载组织架构任务
                OrganizationTreeLoader orlo = new OrganizationTreeLoader(activity, activity.handler, activity.employeeCode,
                        false);
                orlo.start();
                activity.animationImage.startAnimation(activity.animationSet);
                activity.mapView.setZoom(20.0F);

                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                Rect rect = new Rect();
                Window window = activity.getWindow();
                View view = window.getDecorView();
                view.getWindowVisibleDisplayFrame(rect);

                // Screen height less the top of the visible frame, e.g. 1920 - 72 = 1848 pixels.
                activity.mapHeight = dm.heightPixels - rect.top;

            }
            break;

        case 102:
            // arg1 is a marker index; gallery and overlay are moved together so the row and the
            // highlighted marker match. An index outside the overlay list throws in selectOverlay.
            if (null != activity.locationOverlay) {
                activity.lastIndex = msg.arg1;
                activity.gallery.setSelection(activity.lastIndex);
                activity.locationOverlay.selectOverlay(activity.lastIndex);
            }
            break;

        case 107:
            // Stops the animation started in case 100 and hides its image.
            activity.animationImage.clearAnimation();
            activity.animationImage.setVisibility(View.GONE);
            break;

        case 9:
            // LocationOverlay.refreshOverlays sends 9 at the end of every rebuild, empty or not.
            activity.dissmissProgress();
            break;

        case 10:
            activity.dissmissProgress();
            break;

        case 104:
            // An arg2 of 0 changes nothing; any other value shows the gallery at item arg1.
            if (msg.arg2 == 0) {
            } else {
                activity.gallery.setVisibility(View.VISIBLE);
                // pagerAdapter must already exist, that is, a location list has been shown;
                // otherwise this throws.
                if (0 == activity.pagerAdapter.getItems().size()) {
                    activity.gallery.setVisibility(View.GONE);
                    break;
                } else if (1 == activity.pagerAdapter.getItems().size()) {

                    // A single item is not repeated (getCount is 1), so only position 0 exists.
                    activity.gallery.setSelection(0);
                } else {
                    // Picks a position near the middle of the endless range whose remainder is
                    // arg1, leaving room to scroll both ways. With 3 items, Integer.MAX_VALUE / 2
                    // = 1073741823 is a multiple of 3, so arg1 = 2 gives 1073741825, and
                    // 1073741825 % 3 = 2.
                    activity.gallery.setSelection(
                            (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % activity.pagerAdapter.getItems().size())
                                    + msg.arg1);
                }
            }
            break;
        case 103:
            Bundle data = msg.getData();
            // A missing key reads as false, which disables that button.
            activity.zoomInButton.setEnabled(data.getBoolean("zoomIn"));
            activity.zoomOutButton.setEnabled(data.getBoolean("zoomOut"));
            break;

        default:
            break;
        }
        return;
    }
}
