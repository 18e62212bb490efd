/*
 * Map screen with two modes held in mode: 0 shows employees as map annotations with a card gallery
 * and status filter buttons, and 1 shows one employee's track. The segment buttons set a
 * RecordStatusFilter that the overlay manager applies, and the gallery stays in step with the
 * selected annotation. Both modes are drawn through refreshView, which clears the map before
 * drawing either one. Track points load through a cancellable TrackLoadTask when an employee has
 * none. Lookups by code use userMap and friendMap, which buildRouteMap and buildFriendMap fill.
 */
package com.talnodex.exreport.view.workexecute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.IMFriendSelectActivity;
import com.talnodex.DataCenter.DataModel.TaskEventData;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.IMWorkNewCardDetialActivity;
import com.talnodex.activity.ShareActivity;
import com.talnodex.activity.WorkTaskItemActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.exreport.dao.OrganizationUtil;
import com.talnodex.exreport.widget.CenteredRadioImageButton;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.SegmentedRadioGroup;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.netcache.RetryTask;
import com.mapbar.poiquery.PoiQuery;
import com.mapbar.poiquery.PoiQueryInitParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NickName("gzzxfb")
public class WorkExecuteMapActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener, WorkExecuteItemListener {

    private MyMapView mapView = null;

    /**
     * 0 is the distribution view and 1 is the track of selectedCard; onClick, onItemSelected,
     * onItemClick and refreshView branch on it.
     */
    int mode = 0;

    Gallery gallery;

    private ImageView zoomOutButton;
    private ImageView zoomInButton;
    private TextView backView, titleView, shareButton;

    private Button menuButton;

    private WorkMapOverlayManager trajectoryHelper;

    WorkExecuteOverlayManager distributionView;
    TrajectoryPagerAdapter trackAdapter;

    private WorkExecuteEmployee selectedCard;
    WorkExecuteMapHandler handler;

    private PoiQuery poiQuery;

    /**
     * Maps employee code to record; it turns a friend picked in onActivityResult into a map record
     * and is filled by buildRouteMap.
     */
    private Map<String, WorkExecuteEmployee> userMap = new HashMap<String, WorkExecuteEmployee>();
    /**
     * Maps user code to friend for onContactClick; buildFriendMap rebuilds it whole.
     */
    private Map<String, IMFriend> friendMap = new HashMap<String, IMFriend>();

    private TrackLoadTask loadTask;

    SegmentedRadioGroup segmentGroup;

    /**
     * The filter is kept across mode switches, so returning to mode 0 restores it.
     */
    RecordStatusFilter filter = RecordStatusFilter.ALL;
    List<WorkExecuteEmployee> items = new ArrayList<WorkExecuteEmployee>();


    /**
     * Index into the filtered records of the last gallery choice in mode 0; refreshView reselects
     * it when leaving track mode.
     */
    private int selectedIndex = 0;

    WorkExecuteAdapter listAdapter;


    @Override
    public void initData() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_report_work_execute_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must precede super.onCreate, because window features have to be requested before
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);


        // The handler is assigned before super.onCreate; initView passes it to the map view and
        // both overlay managers, so it must exist by then.
        handler = new WorkExecuteMapHandler(this);
        super.onCreate(savedInstanceState);

        // progressListener is a field initializer, so it is already built at this point.
        createProgress("温馨提示", "正在刷新数据", progressListener);
    }

    @Override
    protected void onPause() {
        if (null != mapView)
            mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        /**
         * MapView 生命周期管理
         */
        if (null != mapView)
            mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The load task is cancelled before the map teardown, so no track load is left running
        // past the activity.
        cancelLoadTask();

        if (null != mapView) {
            pauseMap();
            mapView.onDestroy();
        }
        // A null token removes every pending callback and message, so nothing queued reaches the
        // destroyed views.
        handler.removeCallbacksAndMessages(null);
        // pendingTag is static, so clearing it keeps its value from outliving this activity.
        pendingTag = null;
        super.onDestroy();
    }

    private void pauseMap() {
        // Any exception while clearing is printed and swallowed, so the caller's teardown or
        // redraw still goes ahead.
        try {
            trajectoryHelper.clearOverlays();
            distributionView.clearAnnotations();
            mapView.onNeedsDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void openFriendSelect() {
        // Only employees with a code are offered, and the app-wide friend list is narrowed to
        // those codes.
        List<String> codes = new ArrayList<String>();
        for (WorkExecuteEmployee employee : items) {
            String employeeCode = employee.getEmployeeCode();
            if (employeeCode != null) {
                codes.add(employeeCode);
            }
        }
        ArrayList<IMFriend> friends = OrganizationUtil.filterFriendsByCodes(SOSApplication.getInstance().getFriendMap().values(), codes);

        Intent openIntent = new Intent(this, IMFriendSelectActivity.class);
        openIntent.putParcelableArrayListExtra("friend_list", friends);
        openIntent.putExtra("multi_select_enabled", false);
        openIntent.putExtra("title", "选择人员");
        // Request code 2 is matched in onActivityResult, which accepts exactly one returned id, in
        // line with single selection.
        startActivityForResult(openIntent, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imgBtn:
                UserTrackLogger.logButtonClick("fh");
                // In track mode, back returns to the distribution view instead of closing the
                // screen.
                if (mode == 0) {
                    finish();
                } else {
                    mode = 0;
                    refreshView();
                }
                break;
            case R.id.btn_share: {
                UserTrackLogger.logButtonClick("fx");

                // The file is named after the current time in milliseconds, and the same path is
                // handed to the share screen.
                String fileName = ApiUrls.storageRootPath + "talnodex/pictmp/" + System.currentTimeMillis();
                mapView.takeScreenshot(fileName);

                Intent shareIntent = new Intent(this, ShareActivity.class);
                shareIntent.putExtra("start_mode", "start_mode_share");
                shareIntent.putExtra("file_path", fileName);
                startActivity(shareIntent);
                break;
            }
            case R.id.btn_zoom_in:
                mapView.zoomIn(zoomInButton, zoomOutButton);
                break;
            case R.id.btn_zoom_out:
                mapView.zoomOut(zoomInButton, zoomOutButton);
                break;
            case R.id.imageview_organization_menu:
                UserTrackLogger.logButtonClick("ry");
                openFriendSelect();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key goes through the same handler as the top-left button and is
            // always consumed.
            backView.performClick();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> codes = data.getStringArrayListExtra("idList");
                    // Anything other than exactly one id, or an id with no friend in the app-wide
                    // map, is ignored.
                    if (codes != null && codes.size() == 1) {
                        String id = codes.get(0);
                        IMFriend friend = SOSApplication.getInstance().getFriendMap().get(id);
                        if (friend != null) {
                            String userCode = friend.getUserCode();
                            // The friend's user code keys userMap, so the record is found only if
                            // buildRouteMap has added it.
                            WorkExecuteEmployee employee = userMap.get(userCode);
                            // Switching to the all filter first makes the whole record set current
                            // before the index is looked up; check fires onCheckedChanged only if
                            // the button was not already checked.
                            segmentGroup.check(R.id.button_all);
                            int index = distributionView.indexOfRecord(employee);
                            distributionView.selectAnnotation(index);
                        }
                    }
                }
                break;
        }
    }


    private final DialogCancelListener progressListener = new BackCancelListener2(this);

    final void buildRouteMap() {
        // Entries are added to the existing map without clearing it; a repeated code keeps the
        // last employee.
        for (WorkExecuteEmployee employee : items) {
            if (employee.getEmployeeCode() != null) {
                userMap.put(employee.getEmployeeCode(), employee);
            }
        }
    }

    final void buildFriendMap() {
        // A fresh map replaces the old one, so friends gone from the app-wide map drop out here
        // too.
        friendMap = new HashMap<String, IMFriend>();
        Collection<IMFriend> friends = SOSApplication.getInstance().getFriendMap().values();
        for (IMFriend friend : friends) {
            String userCode = friend.getUserCode();
            if (userCode != null) {
                friendMap.put(userCode, friend);
            }
        }
    }


    @Override
    public void onTrackClick(WorkExecuteEmployee employee) {
        // Only executed records can show a track; a null record or one with another status shows a
        // toast.
        if (employee == null || employee.getType() != RecordStatusFilter.EXECUTED) {
            Toast.makeText(this, "没有对应的轨迹信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no points cached, any previous load is cancelled and a new one runs on the retry
        // pool; with points, track mode opens at once.
        if (employee.getLocations() == null || employee.getLocations().size() <= 0) {
            cancelLoadTask();
            loadTask = new TrackLoadTask(this, employee);
            loadTask.executeOnExecutor(RetryTask.THREAD_POOL_EXECUTOR);
        } else {
            selectedCard = employee;
            mode = 1;
            refreshView();
        }
    }

    @Override
    public void onContactClick(WorkExecuteEmployee employee) {
        // Nothing happens unless the code, its friend and the friend's login id are all present.
        String employeeCode = employee.getEmployeeCode();
        if (employeeCode != null) {
            IMFriend friend = friendMap.get(employeeCode);
            if (friend != null) {
                String loginId = friend.getLoginId();
                if (loginId != null) {
                    Intent intent = new Intent(this, ContactInfoActivity.class);
                    intent.putExtra("im_contact_id", loginId);
                    Logger.debug("WorkExecuteMapActivity", "id:" + loginId);
                    startActivity(intent);
                }
            }
        }
    }

    final DialogCancelListener cancelListener = new ActivityCancelListener(this);

    @Override
    public void initView() {

        zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);
        zoomOutButton.setOnClickListener(this);
        zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);
        zoomInButton.setOnClickListener(this);

        menuButton = (Button) findViewById(R.id.imageview_organization_menu);
        menuButton.setOnClickListener(this);

        mapView = (MyMapView) findViewById(R.id.bmapView);
        mapView.setZoomHandler(handler);
        // Sets the initial zoom; onCheckedChanged and track mode reset the zoom to the same value.
        mapView.setZoom(20);

        gallery = (Gallery) findViewById(R.id.view_pager);
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);

        distributionView = new WorkExecuteOverlayManager(this, mapView, handler);
        trajectoryHelper = new WorkMapOverlayManager(this, mapView, handler, this);

        backView = (TextView) findViewById(R.id.top_left_imgBtn);
        backView.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setText(getString(R.string.report_work_execute_distribution));

        shareButton = (TextView) findViewById(R.id.btn_share);
        // Sharing is offered only in track mode, and refreshView toggles the share button.
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(this);

        segmentGroup = (SegmentedRadioGroup) findViewById(R.id.segment_img);
        segmentGroup.setOnCheckedChangeListener(this);

        initPoiQuery();

    }

    /**
     * Tallies each status into its button, and the all button's text is left untouched. A type
     * other than the three listed is not counted. For example, types EXECUTED, IDLE, EXECUTED give
     * red 2, blue 1 and grey 0.
     */
    final void updateFilterCounts() {
        int idle = 0;
        int executed = 0;
        int leave = 0;

        for (WorkExecuteEmployee employee : items) {
            switch (employee.getType()) {
                case IDLE:
                    idle++;
                    break;
                case LEAVE:
                    leave++;
                    break;
                case EXECUTED:
                    executed++;
                    break;
            }
        }
        if (segmentGroup != null) {
            for (int i = 0; i < segmentGroup.getChildCount(); i++) {
                // Every child is cast, so the group must hold only CenteredRadioImageButtons.
                CenteredRadioImageButton button = (CenteredRadioImageButton) segmentGroup.getChildAt(i);
                if (button.getId() == R.id.button_red) {
                    button.setText("" + executed);
                } else if (button.getId() == R.id.button_blue) {
                    button.setText("" + idle);
                } else if (button.getId() == R.id.button_grey) {
                    button.setText("" + leave);
                }
            }
            segmentGroup.invalidate();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mapView.setZoom(20);
        // An id not matched below keeps the previous filter, but the records are still reshown.
        if (checkedId == R.id.button_all) {
            UserTrackLogger.logButtonClick("qb");
            filter = RecordStatusFilter.ALL;
        } else if (checkedId == R.id.button_red) {
            UserTrackLogger.logButtonClick("rd");
            filter = RecordStatusFilter.EXECUTED;
        } else if (checkedId == R.id.button_blue) {
            UserTrackLogger.logButtonClick("ld");
            filter = RecordStatusFilter.IDLE;
        } else if (checkedId == R.id.button_grey) {
            UserTrackLogger.logButtonClick("hd");
            filter = RecordStatusFilter.LEAVE;
        }
        distributionView.setFilter(filter);
        distributionView.showRecords();
        // The gallery shows the filtered records, not items.
        List<WorkExecuteEmployee> records = distributionView.getCurrentRecords();
        if (records.size() > 0) {
            gallery.setVisibility(View.VISIBLE);
            listAdapter.setData(records);
            // A single record selects position 0 directly.
            if (records.size() == 1) {
                gallery.setSelection(0);
                distributionView.selectAnnotation(0);
            } else {
                // start in the middle of the circular gallery, aligned to the first record
                int midSize = (0x3fffffff) / records.size();
                // mid is a multiple of the record count, so position % count is 0. With 3 records,
                // 0x3fffffff / 3 = 357913941, and 357913941 * 3 = 1073741823, which gives
                // 1073741823 % 3 = 0.
                int mid = midSize * records.size();
                gallery.setSelection(mid);
                distributionView.selectAnnotation(0);
            }
        } else {
            // With no records the gallery is hidden; onItemSelected also hides it if the list
            // turns out empty.
            gallery.setVisibility(View.GONE);
        }
    }

    private void refreshView() {
        // Both branches call pauseMap first, so the previous mode's overlays and annotations are
        // cleared before drawing.
        if (mode == 1) {
            menuButton.setVisibility(View.INVISIBLE);
            mapView.setZoom(20);
            titleView.setText(getString(R.string.report_work_execute_trajectory));
            shareButton.setVisibility(View.VISIBLE);
            segmentGroup.setVisibility(View.INVISIBLE);

            pauseMap();
            trajectoryHelper.setData(selectedCard);
            trajectoryHelper.drawRoute();

            // The track adapter is created once and reused; each entry into track mode only swaps
            // its record.
            if (trackAdapter == null) {
                trackAdapter = new TrajectoryPagerAdapter(this, getLayoutInflater());
            }

            trackAdapter.setRecord(selectedCard);
            gallery.setAdapter(trackAdapter);
        } else {
            menuButton.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.report_work_execute_distribution));
            shareButton.setVisibility(View.INVISIBLE);
            segmentGroup.setVisibility(View.VISIBLE);

            pauseMap();
            // Restores the card gallery and reselects the card chosen before track mode was
            // entered.
            gallery.setAdapter(listAdapter);
            distributionView.setFilter(filter);
            distributionView.showRecords();
            distributionView.selectAnnotation(selectedIndex);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mode == 0) {
            // Gallery positions can run far past the record count, so the real index is the
            // position modulo the count.
            int total = listAdapter.getData().size();
            if (total == 0) {
                gallery.setVisibility(View.GONE);
            } else {
                int index = position % total;
                // Friend details are fetched on selection unless lookups are disabled.
                if (!ApiUrls.isLookupDisabled()) {
                    loadFriendInfo(listAdapter.getData().get(index));
                }

                distributionView.selectAnnotation(index);
                // The index is remembered for refreshView when returning from track mode.
                selectedIndex = index;
            }
        } else {
            // In track mode the adapter maps the gallery position, and negative results are
            // ignored.
            int index = trackAdapter.getRealPosition(position);
            if (index >= 0) {
                trajectoryHelper.selectItem(index);
            }
        }
    }

    public void loadFriendInfo(WorkExecuteEmployee employee) {
        if (employee != null) {
            // Loads only when the work name is null or empty, and resets the count to 0 first; an
            // employee that already has a work name is left alone.
            if (TextUtils.isEmpty(employee.getWorkName())) {
                employee.setCount(0);
                new FriendInfoLoader(this, employee).load();
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only track mode reacts to taps; the tapped point's IM data decides which detail screen
        // opens.
        if (mode == 1) {
            List<TrackPoint> locations = selectedCard.getLocations();
            if (locations != null) {
                int len = locations.size();
                if (len != 0) {
                    int index = position % len;
                    TrackPoint location = locations.get(index);
                    IMWorkInfo workInfo = new IMWorkInfo(this);
                    workInfo.analyticalMessageInfo(location.getImData());
                    // Subtype "10" opens the task screen, but only if the child event is a
                    // TaskEventData. Any other subtype hands the event to the card detail screen
                    // through its static pendingEvent before starting it.
                    if (workInfo.toWorkEventData().getSubType().equals("10")) {
                        WorkEventData workEventData = WorkEventData.getChildEventData(workInfo.toWorkEventData());
                        if (workEventData instanceof TaskEventData) {
                            Intent intent = new Intent();
                            intent.putExtra("WorkTaskCode", ((TaskEventData) workEventData).getTaskCode());
                            intent.putExtra("inoperable", true);
                            intent.setClass(this, WorkTaskItemActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        IMWorkNewCardDetialActivity.pendingEvent = workInfo.toWorkEventData();
                        startActivity(new Intent(this, IMWorkNewCardDetialActivity.class));
                    }
                }
            }
        }
    }

    /**
     * Static; onDestroy clears it.
     */
    public static String pendingTag;


    private void initPoiQuery() {
        poiQuery = PoiQuery.getInstance();
        PoiQueryInitParams param = new PoiQueryInitParams();
        param.pageSize = 20;
        param.searchRange = 150;
        // Init errors are printed and ignored; the mode and query parameters are applied
        // regardless.
        try {
            poiQuery.init(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        poiQuery.setMode(0);
        poiQuery.setQueryParams(7, 150);
        poiQuery.setQueryParams(18, 1);
        poiQuery.setQueryParams(1, 20);
    }

    public void cancelLoadTask() {
        // cancel(true) may interrupt the running task; the field is cleared either way so
        // onTrackClick can start a new task.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    /**
     * Performs the same switch to track mode as onTrackClick's cached path, but a missing or empty
     * track shows a toast instead.
     */
    final void showTrack(WorkExecuteEmployee employee) {
        if (employee.getLocations() == null
                || employee.getLocations().size() == 0) {
            Toast.makeText(this, "没有对应的轨迹信息", Toast.LENGTH_SHORT).show();
            return;
        }
        selectedCard = employee;
        mode = 1;
        refreshView();
    }

}
