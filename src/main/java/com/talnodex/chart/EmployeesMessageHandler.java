/*
 * Runs on the looper of the thread that builds it and turns numbered messages into screen updates
 * on the shared EmployeesActivity, including results from the loaders it starts with
 * activity.handler. Loader results flow in a chain: an organization tree message stores the tree
 * and starts a LocationLoader for its first group, whose location-list message fills the track
 * controller and fits the map, while trajectory messages redraw a single path. The cases work
 * directly on the activity's fields and methods, so mapView and mapController must exist before
 * the matching messages arrive.
 */
package com.talnodex.chart;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.talnodex.exreport.query.LocationInfoQuery;
import com.talnodex.exreport.query.OrganizationQuery;
import com.talnodex.exreport.loader.LocationLoader;
import com.talnodex.exreport.loader.OrganizationTreeLoader;
import com.talnodex.exreport.loader.TrajectoryLoader;
import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.dao.OrganizationGroups;
import com.talnodex.exreport.dao.TrajectoryInfo;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.report.network.NetworkUtils;

import java.util.ArrayList;

class EmployeesMessageHandler extends Handler
{
    
    final EmployeesActivity activity;
    
    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on the main thread for handleMessage to be allowed to touch views.
     */
    EmployeesMessageHandler(EmployeesActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 100:
                // menuX still being zero marks the first pass; once it holds the visible height,
                // later messages with this code skip the setup, unless that height works out to
                // zero and leaves menuX zero.
                if (activity.menuX == 0)
                {
                    // 第一次初始化的时候，加载员工树等数据
                    new OrganizationTreeLoader(activity, activity.handler, activity.employeeCode, false).start();
                    activity.mapView.setZoom(20);
                    DisplayMetrics metrics = new DisplayMetrics();
                    metrics = activity.getResources().getDisplayMetrics();
                    // This local menuY holds the full screen height, not the width that is stored
                    // in activity.menuY below.
                    int menuY = metrics.heightPixels;
                    // 可见高度
                    Rect rect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // 状态栏高度
                    int rectTop = rect.top;
                    // Sizes come from the screen minus the status-bar top offset: on a 1080 by
                    // 1920 screen with rect.top 72, menuX and calendarYear both become 1848, menuY
                    // 1080 and calendarMonth 540.
                    activity.menuX = metrics.heightPixels - rectTop;
                    activity.menuY = metrics.widthPixels;
                    activity.calendarYear = menuY - rectTop;
                    activity.calendarMonth = metrics.widthPixels / 2;
                }
                break;
            case 102: // 覆盖层点击
                // arg1 carries the index of the tapped location; the organization is looked up by
                // that location's code and shown only when the local query finds one, and nothing
                // happens without a trackController.
                if (activity.trackController != null)
                {
                    int index = msg.arg1;
                    LocationInfo locationInfo = activity.trackController.getLocation(index);
                    OrganizationQuery query = new OrganizationQuery(activity.context);
                    Organization organization = query.queryOrganizationByCode(locationInfo.getCode());
                    if (organization != null)
                    {
                        activity.showOrganization(organization);
                    }
                }
                break;
            // Both codes only close the progress dialog.
            case 10: 
            case 9: 
                activity.dissmissProgress();
                break;
            case 8: // 选择日期回传
                activity.dissmissProgress();
                // The payload is a comma-separated string needing at least three fields: the
                // second must parse as a long that trajectoryDateFormat turns into trajectoryDate,
                // and the third becomes lastUpdateText; null or empty leaves both unchanged.
                String trajectoryData = (String) msg.obj;
                String[] temp = null;
                if (trajectoryData != null && !"".equals(trajectoryData))
                {
                    temp = trajectoryData.split(",");
                    activity.trajectoryDate = activity.trajectoryDateFormat.format(Long.valueOf(temp[1]));
                    activity.lastUpdateText = temp[2];
                }
                // A reload is refused while the progress dialog is still showing, so a pick made
                // during a refresh only shows a toast.
                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                {
                    Toast.makeText(activity, "正在刷新,请稍候", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (NetworkUtils.isNetworkConnected())
                    {
                        // A trajectory is requested only in viewMode 1 with at least one selected
                        // organization, using the first entry's code and device id and the chosen
                        // date.
                        if (activity.viewMode == 1)
                        {
                            if (activity.selectedOrganizations != null)
                            {
                                if (activity.selectedOrganizations.size() > 0)
                                {
                                    new TrajectoryLoader(activity, activity.handler, activity.selectedOrganizations.get(0).getCode(), activity.selectedOrganizations.get(0).getDeviceId(), activity.trajectoryDate, true).start();
                                }
                            }
                        }
                    }
                    else
                    {
                        // Without a connection the date pick only shows the no-internet string
                        // resource.
                        activity.showNetConnectErrorToast(activity.getResources().getString(R.string.report_service_no_internetconnect));
                    }
                }
                break;
            case 7: // 请求历史轨迹信息
                activity.resetTrackView();
                TrajectoryInfo trajectoryInfo = (TrajectoryInfo) msg.obj;
                // A nonzero arg1 only shows the weak-signal toast and leaves the progress dialog
                // open; otherwise a null trajectory clears the last-update text and a present one
                // is drawn with its update time.
                if (msg.arg1 != 0)
                {
                    Toast.makeText(activity, "网络信号差，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (trajectoryInfo == null)
                    {
                        activity.dissmissProgress();
                        Toast.makeText(activity, "没有对应的轨迹信息", Toast.LENGTH_SHORT).show();
                        activity.showLastUpdate(null);
                    }
                    else
                    {
                        // 画出轨迹
                        activity.mapController.drawTrajectory(trajectoryInfo);
                        activity.showLastUpdate(trajectoryInfo.getUpdateTime());
                    }
                }
                break;
            case 6: // 请求历史轨迹信息
                // Same as the case above but with no arg1 check, so the result is always either
                // drawn or reported as missing.
                activity.resetTrackView();
                TrajectoryInfo trajectory = (TrajectoryInfo) msg.obj;
                if (trajectory == null)
                {
                    activity.dissmissProgress();
                    Toast.makeText(activity, "没有对应的轨迹信息,请刷新", Toast.LENGTH_SHORT).show();
                    activity.showLastUpdate(null);
                }
                else
                {
                    activity.mapController.drawTrajectory(trajectory);
                    activity.showLastUpdate(trajectory.getUpdateTime());
                }
                break;
            case 5: // 显示部门员工
                activity.dissmissProgress();
                // A nonzero arg1 toasts but does not stop the case: the list, even when null or
                // empty, is still handed to trackController and used to position the map.
                if (msg.arg1 != 0)
                {
                    Toast.makeText(activity, "网络信号差，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                
                activity.resetTrackView();
                ArrayList<LocationInfo> locationInfos = (ArrayList<LocationInfo>) msg.obj;
                if (locationInfos == null || locationInfos.size() == 0)
                {
                    Toast.makeText(activity, "没有对应的定位信息,请刷新", Toast.LENGTH_SHORT).show();
                }
                activity.trackController.setLocations(locationInfos, activity.selectedFilter);
                activity.showLastUpdate(new LocationInfoQuery(activity).getLastSyncTime());
                activity.showMapWithLevel(locationInfos);
                break;
            case 4: // 显示部门员工
                activity.dissmissProgress();
                // Unlike the case above, existing overlays are cleared first and arg1 is never
                // read.
                activity.resetTrackView();
                if (activity.trackController != null)
                {
                    activity.trackController.clearOverlays();
                }
                ArrayList<LocationInfo> locations = (ArrayList<LocationInfo>) msg.obj;
                if (locations == null || locations.size() == 0)
                {
                    Toast.makeText(activity, "没有对应的定位信息,请刷新", Toast.LENGTH_SHORT).show();
                }
                activity.trackController.setLocations(locations, activity.selectedFilter);
                activity.showLastUpdate(new LocationInfoQuery(activity).getLastSyncTime());
                activity.showMapWithLevel(locations);
                break;
            case 3:
                activity.dissmissProgress();
                activity.timestamp = System.currentTimeMillis();
                // Retries are bounded by time elapsed since activity.startTime: 16000 ms after it
                // the retry dialog appears, while 9000 ms after it the organization tree loader is
                // simply started again.
                if (activity.timestamp - activity.startTime > 15000)
                {
                    // The dialog listener is given this handler, not the activity.
                    DialogHelper.getInstance(activity).showDialog("提示", "尚未获得定位数据，请稍候重试。", "确定", new EmployeesRetryDialogListener(this));
                }
                else
                {
                    new OrganizationTreeLoader(activity, activity.handler, activity.employeeCode, false).start();
                }
                break;
            case 2: // 员工树信息
                // A nonzero arg1 discards the whole message; otherwise the steps match the next
                // case, which takes the tree with no status check.
                if (msg.arg1 != 0)
                {
                    Toast.makeText(activity, "网络信号差，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    activity.organizationTree = (OrganizationGroups) msg.obj;
                    // 刷新部门员工树
                    if (activity.organizationMenu != null && activity.organizationMenu.isShowing())
                    {
                        activity.organizationMenu.updateData(activity.organizationTree);
                    }
                    // msg.obj must not be null here; with at least one group the first is selected
                    // and its locations are loaded, which come back as a later message, while an
                    // empty tree ends the chain.
                    if (activity.organizationTree.getGroups().size() != 0)
                    {
                        activity.selectedOrganizations = activity.organizationTree.getGroups().get(0);
                        new LocationLoader(activity, activity.handler, activity.organizationTree.getGroups().get(0), true).start();
                    }
                }
                break;
            case 1: // 员工树信息
                // Same handling as the case above without reading arg1.
                activity.organizationTree = (OrganizationGroups) msg.obj;
                // 刷新部门员工树
                if (activity.organizationMenu != null && activity.organizationMenu.isShowing())
                {
                    activity.organizationMenu.updateData(activity.organizationTree);
                }
                if (activity.organizationTree.getGroups().size() != 0)
                {
                    activity.selectedOrganizations = activity.organizationTree.getGroups().get(0);
                    new LocationLoader(activity, activity.handler, activity.organizationTree.getGroups().get(0), true).start();
                }
                break;
        }
    }
}
