/*
 * Shows staff positions on a map and switches to one person's trajectory for a chosen day.
 * Selections come from the organization callbacks, the gallery listeners and activity results.
 * Each selection shows a progress dialog and starts a location, organization-tree or trajectory
 * loader with the shared handler. The fields viewMode, trajectoryDate, organizations and
 * selectedOrganization carry the current view between these paths, so back, refresh and calendar
 * actions can reload it. The handler is created in onCreate before initView hands it to the map
 * view and overlays, and it is cleared in onDestroy.
 */
package com.talnodex.exreport.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.IMFriendSelectActivity;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.dao.OrganizationGroups;
import com.talnodex.exreport.dao.OrganizationUtil;
import com.talnodex.exreport.loader.LocationLoader;
import com.talnodex.exreport.loader.OrganizationTreeLoader;
import com.talnodex.exreport.loader.TrajectoryLoader;
import com.talnodex.exreport.query.OrganizationQuery;
import com.talnodex.exreport.widget.CalendarDialog;
import com.talnodex.exreport.widget.CenteredRadioImageButton;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.exreport.widget.SegmentedRadioGroup;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.report.network.NetworkUtils;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.warings.PointDataQuery;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.config.GuideHelper;
import com.mapbar.poiquery.PoiQuery;
import com.mapbar.poiquery.PoiQueryInitParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
@NickName("rydw")
public class LocationActivityEx extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        OrganizationCallback, LocationItemListener {

    /**
     * TYPE_REAL_LOCATION and MODE_LOCATION share the value 0, but they set different fields:
     * statusMode and viewMode.
     */
    private final static int TYPE_REAL_LOCATION = 0x0;
    private final static int MODE_LOCATION = 0x0;
    private final static int MODE_TRAJECTORY = 0x1;
    /**
     * Request code 2 keeps friend-select results apart from request code 1, which onActivityResult
     * handles as organization, trajectory or group results.
     */
    private final static int REQUEST_CODE_IM_SELECT_FRIEND = 0x02;
    MyMapView mapView = null;
    int zoomState = 0;
    int statusMode = TYPE_REAL_LOCATION;
    /**
     * Together with month, passed unchanged to each CalendarDialog built from the calendar button.
     */
    int year = 0;
    int month = 0;
    String employeeCode = null;
    boolean pendingLoad = false;
    /**
     * Either MODE_LOCATION or MODE_TRAJECTORY. It decides what back, refresh, showUpdateTime and
     * the friend-select result do.
     */
    int viewMode = MODE_LOCATION;
    boolean showHint = true;
    int lastIndex = 0;
    OrganizationGroups organizationGroups;
    ArrayList<Organization> organizations;
    Organization selectedOrganization;
    LocationOverlay locationOverlay;
    TrajectoryOverlayDrawer trajectoryDrawer;
    LocationHandler handler;
    TrajectoryLoader trajectoryLoader;
    SegmentedRadioGroup segmentGroup;
    Gallery gallery;
    LocationPagerAdapter pagerAdapter;
    private TextView calendarButton;
    private TextView refreshButton;
    /**
     * Maps a code to its Organization from the first organization group only, with the first entry
     * kept for each code. It is filled lazily by openMemberSelect and read again when a friend is
     * picked in trajectory mode.
     */
    private Map<String, Organization> orgCodeMap;
    /**
     * Built once, on first use, from the application's friend map and keyed by user code. Friends
     * added later are not seen until the activity is recreated.
     */
    private Map<String, IMFriend> friendCodeMap;

    /**
     * Holds "-1", "0", "1" or "2", as set in onCheckedChanged, and is passed to
     * locationOverlay.refreshOverlays.
     */
    String filterCode = "-1"; // 默认显示全部状态的点列表(进入状态标识,
    // 切换显示状态标识)
    private final DialogCancelListener cancelListener = new LocationCancelListener(
            this);
    ImageView animationImage;
    private Button orgMenuButton;
    private TextView updateTimeText;
    AnimationSet animationSet;
    FrameLayout container;
    SimpleDateFormat dateFormat;
    private SimpleDateFormat updateFormat;
    /**
     * Formatted with dateFormat and reset to today on several paths. showUpdateTime cuts its first
     * five characters, so it must be at least that long when a trajectory update is shown.
     */
    String trajectoryDate;
    String lastUpdate;
    ImageView zoomOutButton;
    ImageView zoomInButton;
    /**
     * When true, the back button in location mode finishes through a FinishIfNotDoneRunnable
     * posted 1500 ms later, not at once.
     */
    boolean hasPendingExit = false;
    long initTime;
    long lastTime;
    int mapHeight;
    boolean backOnCancel;
    boolean done;
    private CalendarDialog calendarPopup;

    /**
     * geotime is parsed with Long.valueOf and formatted as epoch milliseconds, so a non-numeric
     * value throws NumberFormatException. An empty value leaves the location text unchanged, but
     * in trajectory mode it shows a no-trajectory label instead.
     */
    final void showUpdateTime(String geotime) {
        if (viewMode == MODE_LOCATION) {
            if (!TextUtils.isEmpty(geotime)) {
                lastUpdate = updateFormat.format(Long.valueOf(geotime));
                updateTimeText.setText("最近更新: " + lastUpdate);
            }

        } else {
            if (!TextUtils.isEmpty(geotime)) {
                lastUpdate = updateFormat.format(Long.valueOf(geotime));
                updateTimeText.setText(trajectoryDate.substring(5)
                        + "轨迹  最近更新: " + lastUpdate);
            } else {
                updateTimeText.setText(trajectoryDate.substring(5) + " 无轨迹");
            }
        }
    }

    /**
     * Status "1" counts as blue and "2" as grey; any other status, null included, counts as red.
     * If today's locally stored points outnumber the server list, the extra go to grey. For
     * example, 10 items split 3/2/5 with 14 local points give blue 3, grey 2+4=6, red 5. A null
     * list leaves all three counts at 0.
     */
    final void updateCounts(ArrayList<LocationInfo> ds) {
        int toBlue = 0;
        int toGrey = 0;
        int toRed = 0;
        if (ds != null) {
            for (int index = 0; index < ds.size(); index++) {
                if ("1".equals(ds.get(index).getStatus()))
                    toBlue++;
                else if ("2".equals(ds.get(index).getStatus()))
                    toGrey++;
                else
                    toRed++;
            }
            // serviceLen holds the server list size before the local count is added, which is what
            // the grey top-up is measured against.
            int serviceLen = ds.size();
            PointDataQuery query = new PointDataQuery(this);
            int sqlLoc = query.countTodayPoints();
            if (sqlLoc > ds.size()) {
                toGrey += sqlLoc - serviceLen;
            }
        }
        if (segmentGroup != null) {
            // Every child is cast to CenteredRadioImageButton, so another view type in the group
            // would throw ClassCastException. The "all" button keeps its text.
            for (int index = 0; index < segmentGroup.getChildCount(); index++) {
                CenteredRadioImageButton button = (CenteredRadioImageButton) segmentGroup
                        .getChildAt(index);
                if (button.getId() == R.id.button_red) {
                    button.setText(toRed + "");
                } else if (button.getId() == R.id.button_blue) {
                    button.setText(toBlue + "");
                } else if (button.getId() == R.id.button_grey) {
                    button.setText(toGrey + "");
                }
            }
            segmentGroup.invalidate();
        }
    }

    /**
     * Mode 0 hides the calendar button but keeps its space (INVISIBLE) and puts the refresh button
     * 6 dp from the right edge. Any other mode shows the calendar button and moves refresh to 36
     * dp. The mode is stored as the button's tag, and onClick reads it to pick between the menu
     * and the calendar.
     */
    final void setLocationVisibility(int mode) {
        if (mode == 0) {
            calendarButton.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams butparams = (RelativeLayout.LayoutParams) refreshButton
                    .getLayoutParams();
            butparams.setMargins(0, 0, DensityUtil.dip2px(this, 6.0F), 0);
            refreshButton.setLayoutParams(butparams);
        } else {
            calendarButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams butparams = (RelativeLayout.LayoutParams) refreshButton
                    .getLayoutParams();
            butparams.setMargins(0, 0, DensityUtil.dip2px(this, 36.0F), 0);
            refreshButton.setLayoutParams(butparams);
        }
        calendarButton.setTag(mode);
    }

    private PoiQuery poiQuery;

    /**
     * Configures the shared PoiQuery instance with a page size of 20 and a search range of 150. An
     * exception from init is only printed, so setMode and the setQueryParams calls still run after
     * a failed init.
     */
    private void initPoiQuery() {
        poiQuery = PoiQuery.getInstance();
        PoiQueryInitParams params = new PoiQueryInitParams();
        params.pageSize = 20;// 每页条数
        params.searchRange = 150;
        try {
            poiQuery.init(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        poiQuery.setMode(0);
        poiQuery.setQueryParams(7,
                150);
        poiQuery.setQueryParams(
                18, 1);
        poiQuery.setQueryParams(1, 20);
    }

    /**
     * Each loader is stopped or released and its field set to null, so calling this again does
     * nothing for loaders already released.
     */
    final void releaseLoaders() {
        if (locationLoader != null) {
            locationLoader.release();
            locationLoader = null;
        }
        if (treeLoader != null) {
            treeLoader.stop();
            treeLoader = null;
        }
        if (trajectoryLoader != null) {
            trajectoryLoader.stop();
            trajectoryLoader = null;
        }
    }

    /**
     * Looks up the organization by the location's code in the local query. It requests that
     * person's trajectory only when a match is found; otherwise nothing happens.
     */
    final void openOrgByLocation(LocationInfo info) {
        OrganizationQuery query = new OrganizationQuery(context);
        Organization or = query.queryOrganizationByCode(info.getCode());
        if (or != null) {
            onTrajectoryRequested(or);
        }
    }

    /**
     * The handler must exist before super.onCreate, because initView passes it to the map view,
     * LocationOverlay and TrajectoryOverlayDrawer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handler = new LocationHandler(this);
        super.onCreate(savedInstanceState);
        createProgress("温馨提示", "正在刷新数据");
    }

    /**
     * Shows the progress dialog through the shared DialogHelper and makes it cancelable through
     * cancelListener. It always returns null, so callers must not use the result.
     */
    @Override
    public Dialog createProgress(String title, String message) {
        DialogHelper.getInstance(this).showProgress(title, message, cancelListener);
        DialogHelper.getInstance(this).setCancelable(true);
        return null;
    }

    @Override
    protected void onPause() {
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapView != null)
            mapView.onResume();
        super.onResume();
    }

    /**
     * Overlays are cleared while the map view is still alive, before mapView.onDestroy. Removing
     * all handler messages stops delayed work, such as the pending-exit runnable, from running
     * after the activity is gone. animationImage is assumed to have been set in initView.
     */
    @Override
    protected void onDestroy() {
        if (mapView != null) {
            resetOverlays();
            mapView.onDestroy();
        }
        animationImage.clearAnimation();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reuses an existing map by clearing it, so codes from a previous tree do not linger. Only
     * groups.get(0) is read, which throws if the group list is empty. Duplicate codes are logged
     * and the first organization is kept.
     */
    private void buildOrgCodeMap() {
        if (organizationGroups != null) {
            ArrayList<ArrayList<Organization>> groups = organizationGroups
                    .getGroups();
            if (groups != null) {
                List<Organization> orgs = groups.get(0);
                if (orgs != null) {
                    if (orgCodeMap == null) {
                        orgCodeMap = new HashMap<String, Organization>();
                    } else {
                        orgCodeMap.clear();
                    }
                    for (Organization org : orgs) {
                        if (orgCodeMap.containsKey(org.getCode())) {
                            Logger.info("LocationActivityEx",
                                    "code重复的员工:" + org.toString());
                        } else {
                            orgCodeMap.put(org.getCode(), org);
                        }
                    }
                }
            }
        }
    }

    /**
     * Friends without a user code are skipped. If two friends share a code, the later one in
     * iteration order replaces the earlier one.
     */
    private void buildFriendCodeMap() {
        if (friendCodeMap == null) {
            friendCodeMap = new HashMap<String, IMFriend>();
            Map<String, IMFriend> friendMap = SOSApplication.getInstance()
                    .getFriendMap();
            for (IMFriend friend : friendMap.values()) {
                String userCode = friend.getUserCode();
                if (userCode != null) {
                    friendCodeMap.put(userCode, friend);
                }
            }
        }
    }

    /**
     * Makes sure trajectoryDate is set and the code map exists, then offers only friends that
     * filterFriendsByMap keeps against orgCodeMap. Selection is single-choice, and the result
     * comes back to onActivityResult under REQUEST_CODE_IM_SELECT_FRIEND. If the map is still
     * null, no screen opens.
     */
    private void openMemberSelect() {
        if (trajectoryDate == null || "".equals(trajectoryDate)) {
            trajectoryDate = dateFormat.format(new Date());
        }
        if (orgCodeMap == null) {
            buildOrgCodeMap();
        }
        if (orgCodeMap != null) {
            Collection<IMFriend> friends = SOSApplication.getInstance()
                    .getFriendMap().values();
            ArrayList<IMFriend> sosFriends = OrganizationUtil
                    .filterFriendsByMap(friends, orgCodeMap);
            Intent intent = new Intent(this, IMFriendSelectActivity.class);
            intent.putParcelableArrayListExtra("friend_list", sosFriends);
            intent.putExtra("multi_select_enabled", false);
            intent.putExtra("title", "选择人员");
            startActivityForResult(intent, REQUEST_CODE_IM_SELECT_FRIEND);
        }
    }

    /**
     * Any exception, such as a NullPointerException when the overlays were never created, is
     * printed and swallowed, so teardown continues.
     */
    final void resetOverlays() {
        try {
            trajectoryDrawer.clearOverlays();
            locationOverlay.clearOverlays();
            locationOverlay.reset();
            mapView.onNeedsDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showMessage(String message) {
        DialogHelper.getInstance(this).showAlert("提示", message, "确定",
                new LocationDialogListener(this));
    }

    /**
     * Switches back to location mode and stores the single organization as a one-element list in
     * organizations. Later back and refresh actions reuse that list.
     */
    @Override
    public void onOrganizationSelected(Organization organization) {
        viewMode = MODE_LOCATION;
        mapView.setZoom(20.0F);
        titleText.setText(getResources().getString(
                R.string.report_real_location));
        setLocationVisibility(0);
        segmentGroup.setVisibility(View.VISIBLE);
        ArrayList<Organization> list = new ArrayList<Organization>();
        list.add(organization);
        organizations = list;
        createProgress("温馨提示", "正在刷新数据");
        LocationLoader loader = new LocationLoader(this, handler, list, false);
        loader.start();
    }

    /**
     * Does not change viewMode itself. Storing selectedOrganization lets refresh reload the same
     * person, and keeping the loader in a field lets releaseLoaders stop it. The trajectory is
     * loaded for the current trajectoryDate.
     */
    @Override
    public void onTrajectoryRequested(Organization organization) {
        createProgress("温馨提示", "正在刷新数据");
        selectedOrganization = organization;
        trajectoryLoader = new TrajectoryLoader(this, handler, // Context
                // ,Handler
                organization.getCode(), organization.getDeviceId(),
                trajectoryDate, true);
        trajectoryLoader.start();
    }

    /**
     * Stores the group list in organizations, which the back button in trajectory mode later
     * passes back here to return to the location view.
     */
    @Override
    public void onGroupSelected(ArrayList<Organization> organizations) {
        viewMode = MODE_LOCATION;
        mapView.setZoom(20.0F);
        viewMode = MODE_LOCATION;
        titleText.setText(getResources().getString(
                R.string.report_real_location));
        setLocationVisibility(0);
        segmentGroup.setVisibility(View.VISIBLE);
        this.organizations = organizations;
        createProgress("温馨提示", "正在刷新数据");
        LocationLoader loader = new LocationLoader(this, handler, organizations,
                false);
        loader.start();
    }

    /**
     * Each button maps to a filter code that refreshOverlays applies; the gallery is then refilled
     * from the filtered overlays or hidden when none remain. With one overlay the gallery goes to
     * position 0.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == segmentGroup) {
            locationOverlay.reset();
            mapView.setZoom(20.0F);
            if (checkedId == R.id.button_all) {// 全部
                UserTrackLogger.logButtonClick("qb");
                filterCode = "-1";
            } else if (checkedId == R.id.button_red) {
                UserTrackLogger.logButtonClick("rd");
                filterCode = "0";// 红灯
            } else if (checkedId == R.id.button_blue) {
                UserTrackLogger.logButtonClick("ld");
                filterCode = "1";// 蓝灯
            } else if (checkedId == R.id.button_grey) {
                UserTrackLogger.logButtonClick("hd");
                filterCode = "2";// 灰灯
            }
            locationOverlay.refreshOverlays(filterCode);
            if (locationOverlay.getOverlays().size() != 0) {
                gallery.setVisibility(View.VISIBLE);
                pagerAdapter.setItems(locationOverlay.getOverlays());
                if (locationOverlay.getOverlays().size() == 1) {
                    gallery.setSelection(0);
                    locationOverlay.selectOverlay(0);
                } else {
                    // Picks a multiple of the overlay count near the middle of the int range. With
                    // 4 overlays, 1073741823 % 4 = 3 gives 1073741820, so position modulo the
                    // count is 0, the same item as the overlay selected on the next line.
                    gallery.setSelection(Integer.MAX_VALUE / 2
                            - Integer.MAX_VALUE / 2
                            % locationOverlay.getOverlays().size());
                    locationOverlay.selectOverlay(0);
                }
            } else {
                gallery.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The popup is focusable and gets a background drawable so outside touches reach it. Each of
     * the two entries gets a listener that is handed the window.
     */
    private void showMenu(View anchor) {
        View view = getLayoutInflater().inflate(R.layout.location_menu, null);
        PopupWindow window = new PopupWindow(view,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(true);
        View gpsChart = view
                .findViewById(R.id.location_summary_ll);
        gpsChart.setOnClickListener(new OpenGpsChartListener(this, window));
        View grayChart = view
                .findViewById(R.id.grey_point_rank_ll);
        grayChart.setOnClickListener(new OpenGrayChatListener(this, window));
        window.showAsDropDown(anchor);
    }

    /**
     * Moves 10 px down to 20 px up over 250 ms, repeated 4 times with reversal, so one run lasts 5
     * passes, 1250 ms. It is only built here and not started.
     */
    private void initAnimation() {
        animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0.0F, 0.0F, 10.0F, -20.0F);
        translateAnimation.setDuration(250);
        translateAnimation.setRepeatCount(4);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(translateAnimation);
    }

    /**
     * Back in location mode leaves the activity. In trajectory mode it resets the date and the
     * calendar selection to today and reloads the stored group through onGroupSelected, which
     * returns to location mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imgBtn:// 点击“返回”按钮
                UserTrackLogger.logButtonClick("fh");
                if (viewMode == MODE_LOCATION) {
                    if (hasPendingExit) {
                        handler.postDelayed(new FinishIfNotDoneRunnable(this),
                                1500);
                    } else {
                        finish();
                    }
                } else {
                    Date today = new Date();
                    trajectoryDate = dateFormat.format(today);
                    CalendarDialog.setSelectedDate(Calendar.getInstance());
                    onGroupSelected(organizations);
                }
                break;
            case R.id.top_right_btn_refesh:// 点击“刷新”按钮
                UserTrackLogger.logButtonClick("sx");
                if (NetworkUtils.isNetworkConnected()) {
                    createProgress("温馨提示", "正在刷新数据");
                    // The two viewMode checks are separate ifs, but viewMode has a single value,
                    // so at most one branch runs. Location mode reloads the organization tree for
                    // the user's employee code.
                    if (viewMode == MODE_LOCATION) {
                        mapView.setZoom(20.0F);
                        treeLoader = new OrganizationTreeLoader(this, handler,
                                employeeCode, true);
                        treeLoader.start();
                    }
                    if (viewMode == MODE_TRAJECTORY) {
                        gallery.setVisibility(View.GONE);
                        // Trajectory refresh needs a non-empty organization list and a selected
                        // person; otherwise the gallery is hidden and nothing is reloaded.
                        if (organizations != null && organizations.size() > 0
                                && selectedOrganization != null) {
                            trajectoryLoader = new TrajectoryLoader(this,
                                    handler, // Context
                                    // ,Handler
                                    selectedOrganization.getCode(),
                                    selectedOrganization.getDeviceId(),
                                    trajectoryDate, true);
                            trajectoryLoader.start();
                        }
                    }
                } else {
                    showMessage(getResources().getString(
                            R.string.report_service_no_internetconnect));
                }
                break;
            case R.id.imageview_organization_menu:
                UserTrackLogger.logButtonClick("ry");
                if (organizationGroups != null) {
                    openMemberSelect();
                } else {
                    showMessage("没有获取到组织结构");
                }
                break;
            case R.id.btn_zoom_in:
                mapView.zoomIn(zoomInButton, zoomOutButton);
                break;
            case R.id.btn_zoom_out:
                mapView.zoomOut(zoomInButton, zoomOutButton);
                break;
            case R.id.btn_menu_or_calendar:
                // The tag is always set by setLocationVisibility before the button can be clicked.
                // 0 means the location view's menu; any other value opens the calendar, whose
                // dismissal triggers a refresh.
                if (((Integer) v.getTag()).equals(0)) {
                    showMenu(v);
                } else {
                    calendarPopup = new CalendarDialog(this, handler, year, month);
                    calendarPopup
                            .setOnDismissListener(new DismissRefreshListener(
                                    this));
                    calendarPopup.show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The hardware back key is routed through the on-screen back button so both follow the
        // same mode logic.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the system never runs its own back handling
            // here.
            backButton.performClick();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 carries result code 2 for a single location, 3 for a trajectory and 1
            // for a group, each read from its own extra.
            case 1:
                switch (resultCode) {
                    case 2: {
                        Organization o = data
                                .getParcelableExtra("LOCATION");
                        onOrganizationSelected(o);
                    }
                    break;
                    case 3: {
                        Organization o = data
                                .getParcelableExtra("TRAJECTORY");
                        onTrajectoryRequested(o);
                    }
                    break;
                    case 1: {
                        ArrayList<Organization> list = data
                                .getParcelableArrayListExtra("MLOCATION");
                        onGroupSelected(list);
                    }
                    break;
                }
                break;
            case REQUEST_CODE_IM_SELECT_FRIEND:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> idList = data
                            .getStringArrayListExtra("idList");
                    // Only a result with exactly one id is used; empty or multiple selections are
                    // ignored.
                    if (idList != null && idList.size() == 1) {
                        String id = idList.get(0);
                        IMFriend friend = SOSApplication.getInstance()
                                .getFriendMap().get(id);
                        if (friend != null) {
                            String code = friend.getUserCode();
                            if (code != null) {
                                if (viewMode == MODE_LOCATION) {
                                    // Switching to "all" first lets indexOfKey search every
                                    // overlay instead of the filtered subset. When this changes
                                    // the checked button, onCheckedChanged rebuilds the overlays.
                                    segmentGroup.check(R.id.button_all);
                                    int index = locationOverlay
                                            .indexOfKey(code);
                                    if (index == -1) {
                                        Toast.makeText(this, "没有对应的定位信息,请刷新", Toast.LENGTH_SHORT).show();
                                    } else {
                                        gallery.setSelection(index);
                                        locationOverlay.selectOverlay(index);
                                    }
                                } else {
                                    // In trajectory mode the person is found in orgCodeMap, which
                                    // openMemberSelect built before the picker opened. The date
                                    // resets to today before loading.
                                    selectedOrganization = orgCodeMap.get(code);
                                    if (selectedOrganization != null) {
                                        Date today = new Date();
                                        trajectoryDate = dateFormat
                                                .format(today);
                                        CalendarDialog.setSelectedDate(Calendar.getInstance());
                                        onTrajectoryRequested(selectedOrganization);
                                    }
                                }
                            }
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Both date formats are created before trajectoryDate is first formatted. Both top buttons are
     * found before setLocationVisibility(0), which changes both. The calendar selection is reset
     * each time the view is built.
     */
    @Override
    public void initView() {
        zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);
        zoomOutButton.setOnClickListener(this);
        zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);
        zoomInButton.setOnClickListener(this);
        GuideHelper helper = new GuideHelper();
        helper.showGuide(this, "guide23", 23, 0);
        animationImage = (ImageView) findViewById(R.id.imageview_animation);
        container = (FrameLayout) findViewById(R.id.llcontainter);
        initAnimation();
        // 获取用户员工ID
        employeeCode = PreferenceHelper.getEmpCode();

        initTime = System.currentTimeMillis();
        mapView = (MyMapView) findViewById(R.id.bmapView);
        mapView.setZoomHandler(handler);
        mapView.setZoom(20.0F);
        updateFormat = new SimpleDateFormat(
                getString(R.string.report_location_update_date_format));
        dateFormat = new SimpleDateFormat(
                getString(R.string.report_trajectory_request_date_format));
        gallery = (Gallery) findViewById(R.id.view_pager);
        gallery.setOnItemSelectedListener(new LocationItemSelectListener(this));
        Date today = new Date();
        trajectoryDate = dateFormat.format(today);

        titleText = (TextView) findViewById(R.id.top_activity_name);

        refreshButton = (TextView) findViewById(R.id.top_right_btn_refesh);
        refreshButton.setOnClickListener(this);
        calendarButton = (TextView) findViewById(R.id.btn_menu_or_calendar);
        calendarButton.setOnClickListener(this);
        setLocationVisibility(0);

        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        backButton.setOnClickListener(this);

        orgMenuButton = (Button) findViewById(R.id.imageview_organization_menu);
        orgMenuButton.setOnClickListener(this);

        locationOverlay = new LocationOverlay(this, mapView, handler);
        trajectoryDrawer = new TrajectoryOverlayDrawer(this, mapView, handler);
        titleText.setText(getString(R.string.report_real_location));// 设置标题
        updateTimeText = (TextView) findViewById(R.id.tv_update_time);

        segmentGroup = (SegmentedRadioGroup) findViewById(R.id.segment_img);
        segmentGroup.setOnCheckedChangeListener(this);// 添加radioGroup选中监听
        CalendarDialog.resetSelectedDate();
        initPoiQuery();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_report_locationex;
    }

    /**
     * A detail click resolves the location's code to an organization and loads that person's
     * trajectory.
     */
    @Override
    public void onDetailClick(LocationInfo info) {
        openOrgByLocation(info);
    }

    /**
     * A trajectory click looks up the IM friend by the location's code and opens the contact
     * screen with the friend's login id. It shows a toast when no friend matches and does nothing
     * when the code or login id is null.
     */
    @Override
    public void onTrajectoryClick(LocationInfo info) {
        buildFriendCodeMap();
        String code = info.getCode();
        if (code != null) {
            IMFriend friend = friendCodeMap.get(code);
            if (friend == null) {
                Toast.makeText(this, "未获取到该人员详情", Toast.LENGTH_SHORT).show();
            } else {
                String id = friend.getLoginId();
                if (id != null) {
                    Intent i = new Intent(LocationActivityEx.this,
                            ContactInfoActivity.class);
                    i.putExtra("im_contact_id", id);
                    Logger.info("LocationActivityEx", "id:" + id);
                    this.startActivity(i);
                }
            }
        }
    }

    /**
     * Geocoding starts only when the location has no geo text. The reverse-geocoder code is set to
     * 0 before the ReverseGeocodeHandler starts.
     */
    public void reverseGeocodeIfNeeded(LocationInfo info) {
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getGeo())) {
            info.setReverseGeocoderCode(0);
            ReverseGeocodeHandler geocoderHandler = new ReverseGeocodeHandler(
                    this, info);
            geocoderHandler.startGeocode();
        }
    }

    /**
     * Assigned in initView and updated whenever the view switches back to real-time location.
     */
    TextView titleText;
    private TextView backButton;
    LocationLoader locationLoader;
    private OrganizationTreeLoader treeLoader;

}
