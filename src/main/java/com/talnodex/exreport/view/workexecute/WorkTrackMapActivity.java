/*
 * Shows a map of employees' work-execution tracks for today or a chosen past day, with a gallery
 * for stepping through employees and a segmented filter by record status. TrackRefreshTask fills
 * the shared lists through setTracks, which orders them, splits them by status and builds lookup
 * maps; the task then sets up the gallery and the counts. currentTrack and displayTracks are the
 * state every view path shares. Gallery selection, the filter group and the friend picker's result
 * each set them and call showTrack, which draws the route or starts TrackPointLoadTask to fetch
 * its points. Widget listeners are detached while selections are set in code, and both background
 * tasks are cancelled when the activity stops.
 */
package com.talnodex.exreport.view.workexecute;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.IMFriendSelectActivity;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.dao.OrganizationUtil;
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
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.RetryTask;
import com.talnodex.widget.DatePickerBuilder;
import com.mapbar.poiquery.PoiQuery;
import com.mapbar.poiquery.PoiQueryInitParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@NickName("gzzxgj")
public class WorkTrackMapActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, OnTrackClickListener {

    private MyMapView mapView = null;
    private WorkTrackMapHandler handler;
    private TrackPointLoadTask locationTask;
    private Button orgMenuBtn;
    private PoiQuery poiQuery;
    Gallery gallery;
    TrackAdapter galleryAdapter;
    /**
     * Set from displayTracks by each selection path; TrackPointLoadTask writes fetched points into
     * it, and showCurrentTrack draws it.
     */
    WorkExecuteEmployee currentTrack;
    /**
     * Item index passed to the overlay's selectItem; reset to 0 whenever a gallery selection
     * changes the track.
     */
    int currentIndex = 0;
    WorkMapOverlayManager trackOverlay;
    private ImageView zoomOutBtn;
    private ImageView zoomInBtn;
    /**
     * Employee code to track, rebuilt from allTracks by buildTrackMap and used to resolve the
     * friend picker's result.
     */
    private Map<String, WorkExecuteEmployee> trackByFriendCode = new HashMap();
    /**
     * Friend user code to friend, rebuilt by buildFriendMap; openContact looks employee codes up
     * here.
     */
    private Map<String, IMFriend> friendByUserCode = new HashMap();
    private RecordStatusFilter filterMode = RecordStatusFilter.ALL;
    /**
     * All tracks in setTracks order; the three lists below hold its EXECUTED, IDLE and LEAVE
     * subsets.
     */
    private List<WorkExecuteEmployee> allTracks = new ArrayList();
    private List<WorkExecuteEmployee> executedTracks = new ArrayList();
    private List<WorkExecuteEmployee> idleTracks = new ArrayList();
    private List<WorkExecuteEmployee> leaveTracks = new ArrayList();
    /**
     * The list the gallery shows; it is assigned one of the lists above rather than copied, so it
     * refers to whichever list the active filter chose.
     */
    List<WorkExecuteEmployee> displayTracks = new ArrayList();
    
    final DialogCancelListener backCancelListener = new BackCancelListener(this);
    final DialogCancelListener refreshCancelListener = new RefreshCancelListener(this);
    TrackRefreshTask refreshTask;
    SegmentedRadioGroup filterGroup;
    private RelativeLayout frameLayout;
    private RelativeLayout titleChildLayout;
    private TextView titleView;
    private TextView titleView2;
    TextView dateView;
    private TextView backBtn;
    private TextView shareBtn;
    /**
     * When true, both tasks send by-day request types with queryDay; DateSelectListener sets the
     * two fields together.
     */
    boolean dateFiltered;
    /**
     * Day string sent as queryDay and read back by onCreateDialog; empty when the filter is off.
     */
    String queryDay;

    /**
     * Called at the start of each list reload; classifyTracks appends to the status lists and
     * relies on them starting empty.
     */
    final void clearTracks() {
        allTracks.clear();
        executedTracks.clear();
        idleTracks.clear();
        leaveTracks.clear();
        displayTracks.clear();
        trackByFriendCode.clear();
        friendByUserCode.clear();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_report_work_execute_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        handler = new WorkTrackMapHandler(this);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both background tasks are cancelled and their references cleared whenever the activity
        // stops; a later date pick or track selection creates fresh ones.
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }
        refreshTask = null;
        cancelLocationTask();
    }
    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        cancelLocationTask();
        if (mapView != null) {
            clearOverlay();
            mapView.onDestroy();
        }
        // A null token matches every pending message and callback, so all of them are removed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void clearOverlay() {
        try {
            // Any exception while clearing is printed and swallowed, so callers such as showTrack
            // carry on.
            trackOverlay.clearOverlays();
            mapView.onNeedsDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFriendSelect() {
        // Collects the employee codes of every loaded track, whatever the current filter, so the
        // picker lists the friends that filterFriendsByCodes matches to those codes.
        List<String> codes = new ArrayList();
        Iterator<WorkExecuteEmployee> iterator = allTracks.iterator();

        while (iterator.hasNext()) {
            WorkExecuteEmployee track = iterator.next();
            String actor = track.getEmployeeCode();
            if (actor != null) {
                codes.add(actor);
            }
        }

        ArrayList<IMFriend> friends = OrganizationUtil.filterFriendsByCodes(SOSApplication.getInstance().getFriendMap().values(), codes);
        Intent intent = new Intent(this, IMFriendSelectActivity.class);
        intent.putParcelableArrayListExtra("friend_list", friends);
        intent.putExtra("multi_select_enabled", false);
        intent.putExtra("title", "\u9009\u62e9\u4eba\u5458");
        // Request code 2 is what onActivityResult matches to read the chosen friend.
        this.startActivityForResult(intent, 2);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int pickerYear = currentYear;
        int pickerMonth = currentMonth;
        int pickerDay = currentDay;
        // A stored queryDay is read as year-month-day with a one-based month, hence the minus one
        // for the picker; it must have three dash-separated parts. With no filter the picker opens
        // on today.
        if (this.dateFiltered && !TextUtils.isEmpty(this.queryDay)) {
            String[] parts = this.queryDay.split("-");
            pickerYear = ColorAndRatioUtils.parseIntOrZero(parts[0]);
            pickerMonth = ColorAndRatioUtils.parseIntOrZero(parts[1]) - 1;
            pickerDay = ColorAndRatioUtils.parseIntOrZero(parts[2]);
        }

        // The listener gets today's date, not the date shown in the picker, so it can refuse later
        // days.
        return new DatePickerBuilder(this, 3, "选择时间", pickerYear, pickerMonth, pickerDay, new DateSelectListener(this, currentYear, currentMonth, currentDay)).create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imgBtn:
                UserTrackLogger.logButtonClick("fh");
                finish();
                break;
            case R.id.btn_share:
                // showDialog reaches onCreateDialog, which builds the date picker whatever the id.
                this.showDialog(0);
                break;
            case R.id.btn_zoom_in:
                this.mapView.zoomIn(zoomInBtn, zoomOutBtn);
                break;
            case R.id.btn_zoom_out:
                this.mapView.zoomOut(zoomInBtn, zoomOutBtn);
                break;
            case R.id.imageview_organization_menu:
                UserTrackLogger.logButtonClick("ry");
                this.openFriendSelect();
        }

    }

    /**
     * A running reload is cancelled before a new one starts; the new task keeps the current
     * employee selected if that employee is still listed.
     */
    final void startRefresh() {
        if (this.refreshTask != null && !this.refreshTask.isCancelled()) {
            this.refreshTask.cancel(true);
        }

        this.refreshTask = new TrackRefreshTask(this, true);
        this.refreshTask.loadTracks();
    }

    final void showTrack() {
        // Only EXECUTED tracks have a route. Points already loaded are drawn at once; otherwise
        // the overlay is cleared and a new TrackPointLoadTask fetches them, replacing any load
        // still running. Other tracks just clear the map and show a toast.
        if (this.currentTrack != null && this.currentTrack.getType() == RecordStatusFilter.EXECUTED) {
            if (this.currentTrack.getLocations() != null && this.currentTrack.getLocations().size() > 0) {
                this.showCurrentTrack();
            } else {
                this.clearOverlay();
                this.cancelLocationTask();
                this.locationTask = new TrackPointLoadTask(this);
                this.locationTask.executeOnExecutor(RetryTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            this.clearOverlay();
            Toast.makeText(this, "\u6ca1\u6709\u8f68\u8ff9\u4fe1\u606f", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Draws the whole route of currentTrack from scratch at zoom 20 and highlights the item at
     * currentIndex.
     */
    private void showCurrentTrack() {
        mapView.setZoom(20.0F);
        this.clearOverlay();
        this.trackOverlay.setData(this.currentTrack);
        this.trackOverlay.drawRoute();
        this.trackOverlay.selectItem(this.currentIndex);
    }
    
    @Override
    public void initData() {

    }

    /**
     * The dialog is shown on the parent activity when this one is embedded in another; hideLoading
     * uses the same rule, so it dismisses that same dialog.
     */
    protected void showLoading(String text, DialogCancelListener l) {
        Activity parent = this;
        if (this.getParent() != null) {
            parent = this.getParent();
        }

        DialogHelper.getInstance(parent).showProgress("\u8bf7\u7a0d\u5019...", text, l);
        DialogHelper.getInstance(parent).setCancelable(true);
    }

    protected void hideLoading() {
        Activity parent = this;
        if (this.getParent() != null) {
            parent = this.getParent();
        }

        DialogHelper.getInstance(parent).dismiss();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back goes through the back button's click so the click is logged the same way before
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.backBtn.performClick();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Any result but RESULT_OK leaves the map as it was.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // Only a single chosen id is acted on; it is resolved to a friend, whose user code
                // finds the track. An id missing from the friend map changes nothing.
                ArrayList<String> codes = data.getStringArrayListExtra("idList");
                if (codes != null && codes.size() == 1) {
                    String userCode = codes.get(0);
                    IMFriend friend = SOSApplication.getInstance().getFriendMap().get(userCode);
                    if (friend == null) {
                        return;
                    }

                    String code = friend.getUserCode();
                    WorkExecuteEmployee track = this.trackByFriendCode.get(code);
                    // The filter is forced back to all with its listener detached, because the
                    // chosen employee may not be in the current subset.
                    this.filterGroup.setOnCheckedChangeListener(null);
                    this.filterGroup.check(R.id.button_all);
                    this.filterGroup.setOnCheckedChangeListener(this);
                    this.filterMode = RecordStatusFilter.ALL;
                    this.displayTracks = this.allTracks;
                    int index = this.indexOfTrack(track);
                    if (this.displayTracks == null || this.displayTracks.size() <= 0) {
                        this.clearOverlay();
                        this.gallery.setVisibility(View.GONE);
                        return;
                    }

                    this.currentTrack = this.displayTracks.get(index);
                    this.gallery.setVisibility(View.VISIBLE);
                    this.galleryAdapter.setItems(this.displayTracks);
                    this.gallery.setOnItemSelectedListener(null);
                    if (this.displayTracks.size() == 1) {
                        this.gallery.setSelection(0);
                    } else {
                        // Same position arithmetic as in TrackRefreshTask, so onItemSelected's
                        // modulo recovers index.
                        int pageIndex = 1073741823 - 1073741823 % this.displayTracks.size();
                        this.gallery.setSelection(pageIndex + index);
                    }

                    this.gallery.setOnItemSelectedListener(this);
                    this.showTrack();
                }
        }
    }

    private int indexOfTrack(WorkExecuteEmployee track) {
        // Returns -1 when the track is null or not in displayTracks.
        return this.displayTracks == null ? -1 : this.displayTracks.indexOf(track);
    }

    private void buildTrackMap() {
        // A new map replaces the old one, so codes from a previous load do not remain; a later
        // track with the same code overwrites an earlier one.
        this.trackByFriendCode = new HashMap();
        Iterator<WorkExecuteEmployee> iterator = this.allTracks.iterator();

        while (iterator.hasNext()) {
            WorkExecuteEmployee track = iterator.next();
            if (track.getEmployeeCode() != null) {
                this.trackByFriendCode.put(track.getEmployeeCode(), track);
            }
        }

    }

    private void buildFriendMap() {
        // Built from the application's whole friend map, not only from friends who have tracks.
        this.friendByUserCode = new HashMap();
        Iterator iterator = SOSApplication.getInstance().getFriendMap().values().iterator();

        while (iterator.hasNext()) {
            IMFriend friend = (IMFriend) iterator.next();
            String userCode = friend.getUserCode();
            if (userCode != null) {
                this.friendByUserCode.put(userCode, friend);
            }
        }

    }

    /**
     * Orders the loaded tracks and sets allTracks and displayTracks to the same list. It then
     * derives the status lists and lookup maps, and must follow clearTracks.
     */
    void setTracks(List<WorkExecuteEmployee> tracks) {
        WorkExecuteEmployee self = null;

        final List<WorkExecuteEmployee> subTracks = new ArrayList();
        WorkExecuteEmployee track1;
        // the current user's own track is held back and put first after sorting
        for (Iterator<WorkExecuteEmployee> iterator = tracks.iterator(); iterator.hasNext(); self = track1) {
            track1 = iterator.next();
            if (!PreferenceHelper.getEmpCode().equals(track1.getEmployeeCode())) {
                subTracks.add(track1);
                track1 = self;
            }
        }

        Collections.sort(subTracks);
        if (self != null) {
            subTracks.add(0, self);
        }
        this.allTracks = subTracks;
        this.displayTracks = subTracks;
        // classifyTracks reads allTracks, so the list is assigned before it runs.
        this.classifyTracks();
        this.buildTrackMap();
        this.buildFriendMap();
    }

    private void classifyTracks() {
        Iterator<WorkExecuteEmployee> iterator = this.allTracks.iterator();

        while (iterator.hasNext()) {
            WorkExecuteEmployee track = iterator.next();
            // Tracks of any other type appear only under the all filter.
            switch (track.getType()) {
                case EXECUTED:
                    this.executedTracks.add(track);
                    break;
                case IDLE:
                    this.idleTracks.add(track);
                    break;
                case LEAVE:
                    this.leaveTracks.add(track);
            }
        }

    }

    @Override
    public void openContact(WorkExecuteEmployee track) {
        String code = track.getEmployeeCode();
        if (code != null) {
            IMFriend friend = this.friendByUserCode.get(code);
            if (friend != null) {
                String id = friend.getLoginId();
                if (id != null) {
                    Intent intent = new Intent(this, ContactInfoActivity.class);
                    intent.putExtra("im_contact_id", id);
                    Logger.info("WorkExecuteMapActivity", "id:" + id);
                    this.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each status button swaps displayTracks for the matching list; an unknown id keeps the
        // previous list.
        if (checkedId == R.id.button_all) {
            UserTrackLogger.logButtonClick("qb");
            this.filterMode = RecordStatusFilter.ALL;
            this.displayTracks = this.allTracks;
        } else if (checkedId == R.id.button_red) {
            UserTrackLogger.logButtonClick("rd");
            this.filterMode = RecordStatusFilter.EXECUTED;
            this.displayTracks = this.executedTracks;
        } else if (checkedId == R.id.button_blue) {
            UserTrackLogger.logButtonClick("ld");
            this.filterMode = RecordStatusFilter.IDLE;
            this.displayTracks = this.idleTracks;
        } else if (checkedId == R.id.button_grey) {
            UserTrackLogger.logButtonClick("hd");
            this.filterMode = RecordStatusFilter.LEAVE;
            this.displayTracks = this.leaveTracks;
        }

        // A non-empty list selects its first track; an empty one hides the gallery and clears the
        // map, leaving currentTrack as it was.
        if (this.displayTracks.size() > 0) {
            this.gallery.setVisibility(View.VISIBLE);
            this.galleryAdapter.setItems(this.displayTracks);
            this.currentTrack = this.displayTracks.get(0);
            this.gallery.setOnItemSelectedListener(null);
            if (this.displayTracks.size() == 1) {
                this.gallery.setSelection(0);
            } else {
                // The multiple of the size lands on index 0 under onItemSelected's modulo; with 2
                // tracks, 1073741823 % 2 is 1, giving 1073741822.
                int pageIndex = 1073741823 - 1073741823 % this.displayTracks.size();
                this.gallery.setSelection(pageIndex);
            }

            this.gallery.setOnItemSelectedListener(this);
            this.showTrack();
        } else {
            this.clearOverlay();
            this.gallery.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int itemCount = this.galleryAdapter.getItems().size();
        if (itemCount == 0) {
            this.gallery.setVisibility(View.GONE);
        } else {
            // Gallery positions are folded back into the list by modulo; with 3 items, position
            // 1073741825 gives index 2.
            int index = position % itemCount;
            // When isUserTypeOneFourFive is true, selection changes do not switch the drawn track.
            if (!ApiUrls.isUserTypeOneFourFive()) {
                //改变的时候只显示当前轨迹
                this.currentTrack = this.galleryAdapter.getItems().get(index);
                this.currentIndex = 0;
                this.showTrack();

            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    
    @Override
    public void initView() {
        zoomOutBtn = (ImageView) findViewById(R.id.btn_zoom_out);
        zoomOutBtn.setOnClickListener(this);
        zoomInBtn = (ImageView) findViewById(R.id.btn_zoom_in);
        zoomInBtn.setOnClickListener(this);
        orgMenuBtn = (Button) findViewById(R.id.imageview_organization_menu);
        orgMenuBtn.setOnClickListener(this);
        mapView = (MyMapView) findViewById(R.id.bmapView);
        // The map view's zoom handling and the overlay share this handler, which onDestroy clears
        // of pending messages.
        mapView.setZoomHandler(handler);
        mapView.setZoom(20.0F);
        gallery = (Gallery) this.findViewById(R.id.view_pager);
        gallery.setOnItemSelectedListener(this);
        trackOverlay = new WorkMapOverlayManager(this, mapView, handler, this);
        this.backBtn = (TextView) this.findViewById(R.id.top_left_imgBtn);
        this.backBtn.setOnClickListener(this);
        this.titleView = (TextView) this.findViewById(R.id.top_activity_name);
        this.titleView.setVisibility(View.GONE);
        this.shareBtn = (TextView) this.findViewById(R.id.btn_share);
        this.shareBtn.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.figures_time), null, null, null);
        this.shareBtn.setOnClickListener(this);
        this.filterGroup = (SegmentedRadioGroup) this.findViewById(R.id.segment_img);
        this.filterGroup.setOnCheckedChangeListener(this);
        this.initPoiQuery();
        this.frameLayout = (RelativeLayout) this.findViewById(R.id.framelayout);
        this.titleChildLayout = (RelativeLayout) this.findViewById(R.id.rl_title_child);
        this.titleView2 = (TextView) this.findViewById(R.id.top_activity_name2);
        this.dateView = (TextView) this.findViewById(R.id.top_activity_name3);
        this.titleChildLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the three status counters to zero after a failed reload; it assumes every child of the
     * group is a CenteredRadioImageButton.
     */
    final void resetCounts() {
        if (this.filterGroup != null) {
            for(int e = 0; e < this.filterGroup.getChildCount(); ++e) {
                CenteredRadioImageButton button = (CenteredRadioImageButton)this.filterGroup.getChildAt(e);
                if(button.getId() == R.id.button_red) {
                    button.setText("0");
                } else if(button.getId() == R.id.button_blue) {
                    button.setText("0");
                } else if(button.getId() == R.id.button_grey) {
                    button.setText("0");
                }
            }

            this.filterGroup.invalidate();
        }

    }

    /**
     * Counts come from allTracks, so they show totals per status regardless of the active filter.
     */
    final void updateCounts() {
        int executed = 0;
        int idle = 0;
        int leave = 0;
        Iterator<WorkExecuteEmployee> iterator = this.allTracks.iterator();

        while(iterator.hasNext()) {
            WorkExecuteEmployee track = iterator.next();
            switch(track.getType()) {
                case EXECUTED:
                    ++executed;
                    break;
                case IDLE:
                    ++idle;
                    break;
                case LEAVE:
                    ++leave;
            }
        }

        if(this.filterGroup != null) {
            for(int i = 0; i < this.filterGroup.getChildCount(); ++i) {
                CenteredRadioImageButton button = (CenteredRadioImageButton)this.filterGroup.getChildAt(i);
                if(button.getId() == R.id.button_red) {
                    button.setText("" + executed);
                } else if(button.getId() == R.id.button_blue) {
                    button.setText("" + idle);
                } else if(button.getId() == R.id.button_grey) {
                    button.setText("" + leave);
                }
            }

            this.filterGroup.invalidate();
        }

    }

    /**
     * Search settings are applied after init even if init threw, since its exception is only
     * printed.
     */
    private void initPoiQuery() {
        this.poiQuery = PoiQuery.getInstance();
        PoiQueryInitParams initParams = new PoiQueryInitParams();
        initParams.pageSize = 20;
        initParams.searchRange = 150;

        try {
            this.poiQuery.init(initParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.poiQuery.setMode(0);
        this.poiQuery.setQueryParams(7, 150);
        this.poiQuery.setQueryParams(18, 1);
        this.poiQuery.setQueryParams(1, 20);
    }

    /**
     * With no task running it only clears the field; RefreshCancelListener calls it when the
     * loading dialog is cancelled.
     */
    public void cancelLocationTask() {
        if (this.locationTask != null && !this.locationTask.isCancelled()) {
            this.locationTask.cancel(true);
        }

        this.locationTask = null;
    }

    /**
     * Called after points arrive: an empty or null point list clears the map and shows a toast
     * instead of drawing.
     */
    final void showTrackOrNotify() {
        if (this.currentTrack.getLocations() != null && this.currentTrack.getLocations().size() != 0) {
            this.showCurrentTrack();
        } else {
            this.clearOverlay();
            Toast.makeText(this, "\u6ca1\u6709\u5bf9\u5e94\u7684\u8f68\u8ff9\u4fe1\u606f", Toast.LENGTH_SHORT).show();
        }

    }

    private List<TrackPoint> pendingItems = new ArrayList();

    
}
