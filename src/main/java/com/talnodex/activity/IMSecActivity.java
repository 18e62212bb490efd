/*
 * Shows one day of reminders in a list, with a map and a type filter menu, and serves location
 * fixes and camera photos to callers through stored callbacks. onStart registers with EventBus and
 * reloads today's reminders on a new thread, and pull-to-refresh either steps one day back or
 * repeats the filtered load. The Baidu LocationClient is only configured at creation and is
 * started when a callback is added; getLocation and photo results copy the position fields.
 * Activity results drive the visit flow: request code 1 returns a photo, 1000 returns a located
 * customer that opens a visit screen under 1001, and the plan screens use 1002. One Handler
 * carries the map-wait and screenshot runnables and the delayed refresh message; it is cleared on
 * pause and dropped on destroy.
 */
package com.talnodex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.adapter.RemindAdapter;
import com.talnodex.adapter.RemindListener;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.CameraActivity;
import com.talnodex.config.GuideHelper;
import com.talnodex.convertible.DynamicVisitIngActivity;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.VisitModuleSettings;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.PointInfo;
import com.talnodex.entity.VisitEntity;
import com.talnodex.im.location.LocationCallback;
import com.talnodex.im.location.LocationInfo2;
import com.talnodex.im.location.LocationService;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.popMenu.IMSimplePopMenu;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;
import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.MapRenderer;
import com.mapbar.map.Vector2D;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 小秘书
 *
 */
@NickName("hqxms")
public class IMSecActivity extends BaseActivity implements View.OnClickListener, RemindListener, LocationService, PtrRefreshListener {
    /**
     * Set in onCreate to the application context and passed to the LocationClient, so it must be
     * assigned before initLocation runs.
     */
    private Context mContext = null;
    String locationName;

    private LocationClient mLocClient;
    private LocationReceiver mLocListenner;
    /**
     * Position fields read by getLocation and by the photo result; before any fix they hold the
     * language defaults 0.0 and null.
     */
    double longitude;
    double latitude;
    float radius;
    String locationText;
    String address;
    /**
     * Each holds one pending consumer; a newer request replaces the older one, which is then never
     * called.
     */
    private LocationCallback locationCallback;
    private LocationCallback photoCallback;
    private ListView listView;
    RemindAdapter adapter;
    List<RemindData> remindList;
    PtrClassicDefaultFrameLayout ptrLayout;

    int index;
    private TextView titleView;

    /**
     * Static, so shared by all instances; every request-1000 result overwrites both before a visit
     * is started.
     */
    public static String visitImagePath = "";
    public static String visitImageDesc = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.activity_imsec);

        // Order matters: initViews finds listView, which initAdapter needs, and initLocation needs
        // mContext from the line above.
        initViews();
        initLocation();
        initAdapter();
    }

    private void initViews() {
        // handler is a field initializer, so it already exists when initMap hands it to the map as
        // zoom handler.
        initMap();

        titleView = ((TextView) findViewById(R.id.top_activity_name));
        titleView.setText("示例小秘书");
        ((ImageView) findViewById(R.id.top_activity_icon)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.top_right_btn1)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.top_right_btn)).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);

        //type filter
        IMSimplePopMenu imSimplePopMenu = (IMSimplePopMenu) findViewById(R.id.tv_filter);
        // The menu draws into the popFragment container, and that same FrameLayout gets its own
        // click listener below as the mask.
        imSimplePopMenu.setActivity(this);
        imSimplePopMenu.setMenuContainerId(R.id.popFragment);
        imSimplePopMenu.setSelectedItem("全部消息");
        // The first entry matches the one preselected above, so the list starts showing all
        // messages.
        List<String> menu = Arrays.asList(new String[]{"全部消息", "客户拜访", "考勤", "审批", "活动"});
        imSimplePopMenu.setMenuList(menu);
        imSimplePopMenu.setOnItemSelectedListener(new FilterMenuListener(this));
        //遮罩
        FrameLayout popFragment = (FrameLayout) findViewById(R.id.popFragment);
        popFragment.setOnClickListener(new FilterButtonClickListener(this, imSimplePopMenu));
        // Records the preselected entry; this is the only assignment to selectedItem in this
        // class.
        selectedItem = imSimplePopMenu.getSelectedItem();
        //listview
        ptrLayout = (PtrClassicDefaultFrameLayout) this.findViewById(R.id.ptr_im_sec);
        ptrLayout.setRefreshTimeVisibility(View.GONE);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setPullRefreshEnable(true);
        // Four texts for the pull states; the pull action loads the previous day, as onRefresh
        // does when no filter is set.
        ptrLayout.setTitleTexts(new String[]{"获取前一天消息", "松开获取", "正在获取...", "获取完成"});
        listView = (ListView) findViewById(R.id.sec_item_list);

    }


    private void initTitleIcon() {
        titleView.setCompoundDrawablePadding(DensityUtil.dip2px(this, 5f));
        // Checked on every resume, so the icon switches from the new-marker drawable to the plain
        // one once the guide is recorded as shown.
        if (GuideHelper.hasShown("experience_station_imsec")) {
            Drawable drawable = getResources().getDrawable(R.drawable.question_explanation);
            // setCompoundDrawables uses the drawable's existing bounds, so without setBounds the
            // icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.question_explanationnew);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
        }
        titleView.setOnClickListener(new ExperienceStationClickListener2(this));

    }

    private void initAdapter() {
        // The adapter reports changes back through onRemindChanged, which debounces them through
        // the handler.
        this.adapter = new RemindAdapter(this);
        this.adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    private void initMap() {
        this.mapView = (MyMapView) findViewById(R.id.bmapView);
        mapView.setZoomHandler(handler);
    }

    @Override
    protected void onResume() {
        // Null check because releaseMap clears mapView during onDestroy.
        if (mapView != null) {
            mapView.onResume();
        }

        // Done on each resume rather than once, so the guide state it reads stays current after
        // returning from another screen.
        initTitleIcon();

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the onEventMainThread handlers run only
        // while started; loadData then resets the list to today each time the screen becomes
        // visible.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        // Drops pending map-wait, screenshot and delayed refresh work so none of it runs while
        // paused.
        clearHandler();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // stopLocation must precede releaseLocation, because it null-checks mLocClient and would
        // skip stopping once the reference is cleared.
        stopLocation();
        releaseLocation();
        releaseHandler();
        releaseMap();

        super.onDestroy();
    }

    /**
     * 按钮事件响应
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                this.finish();
                UserTrackLogger.trackClick("fh");
                break;
            case R.id.top_right_btn:
                startActivity(new Intent(this, IMSecSetActivity.class));
                UserTrackLogger.trackClick("sz");
                break;

        }
    }

    /*
    * 定位
    */
    //region loc
    String tag = "IMSecActivity";
    int mapState = 1;

    /**
     * Created during field initialization, before onCreate, so initMap can use it; releaseHandler
     * sets it to null on destroy.
     */
    Handler handler = new LocationResultHandler(this);

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        UserTrackLogger.trackRefresh("小秘书列表");
        // Without a filter each pull moves the shared calendar back one day, so two pulls after
        // loadData load the day before yesterday; with a filter the filtered load repeats and
        // calendar is untouched.
        if (filterType == null) {
            calendar.add(Calendar.DATE, -1);
            loadDay(DateUtils2.calendarDayStart(calendar).longValue());
        } else {
            loadFiltered();
        }
    }

    /**
     * 重新加载当天的提醒
     */
    final void loadData() {
        // Replacing both the list and calendar undoes any day paging done by earlier pulls.
        remindList = new ArrayList<>();
        calendar = Calendar.getInstance();
        loadDay(DateUtils2.calendarDayStart(calendar).longValue());
        RemindDataStore.markRemindsRead("");
    }

    private void loadDay(long time) {
        // Each call starts its own Thread, so overlapping refreshes run concurrently.
        new Thread(new DayDataLoader(this, time)).start();
    }

    final void loadFiltered() {
        new Thread(new FilterDataLoader(this)).start();
    }

    public void initLocation() {
        // Only configures the client; it does not start until addCallback calls startLocation.
        mLocClient = new LocationClient(mContext);
        mLocListenner = new LocationReceiver(this);
        mLocClient.registerLocationListener(mLocListenner);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setProdName("com.example.sales.4.0");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // A 3000 ms scan span asks for a new fix about every three seconds while the client is
        // started.
        option.setScanSpan(3000);
        mLocClient.setLocOption(option);
    }

    final void startLocation() {
        Log.i(tag, "startLocation");
        // The isStarted check makes repeated addCallback calls start the client only once.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    final void stopLocation() {
        Log.i(tag, "stopLocation");
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    private void releaseLocation() {
        mLocClient = null;
    }

    /**
     * 显示圈的图片
     */
    private CustomAnnotation locationAnnotation = null;
    Vector2D anchor = new Vector2D(0.5F, 0.5F);

    /**
     * 显示小圈
     */
    final void showLocationMark() {
        // While mapRenderer is null, drawing is skipped and waitMapRunnable is scheduled 100 ms
        // later.
        if (mapRenderer == null) {
            handler.postDelayed(waitMapRunnable, 100L);
        } else {
            mapRenderer.setWorldCenter(centerPoint);
            mapRenderer.setZoomLevel(1.0F);
            // The annotation is built once and then only moved, so repeated calls reuse one
            // marker.
            if (locationAnnotation == null) {
                locationAnnotation = new CustomAnnotation(1, centerPoint, 1, anchor, BitmapFactory.decodeResource(getResources(), R.drawable.map_location_xhdpi));
            } else {
                locationAnnotation.setPosition(centerPoint);
            }
            mapRenderer.addAnnotation(locationAnnotation);
            if (handler != null) {
                // Removing before posting restarts the 1000 ms delay, so several calls in quick
                // succession give one screenshotRunnable run, one second after the last.
                handler.removeCallbacks(screenshotRunnable);
                handler.postDelayed(screenshotRunnable, 1000L);
            }
        }
    }

    private Runnable waitMapRunnable = new LoadDataRunnable(this);

    private Runnable screenshotRunnable = new ScreenshotRunnable(this);

    private void clearHandler() {
        if (handler != null) {
            // A null token removes every callback and message, including message 3 posted by
            // onRemindChanged.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void releaseMap() {
        if (mapView != null) {
            // Annotations and overlays go before the view is destroyed, and both references are
            // nulled so onResume and onPause skip the map afterwards.
            if (mapRenderer != null) {
                mapRenderer.removeAllAnnotations();
                mapRenderer.removeAllOverlays();
                mapRenderer = null;
            }
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public LocationInfo2 getLocation() {
        // A new object per call, filled from the current fields, so callers get a snapshot rather
        // than live values.
        LocationInfo2 info2 = new LocationInfo2();
        info2.setAddress(address);
        info2.setTitle(locationText);
        info2.setLatitude(latitude);
        info2.setLongitude(longitude);
        info2.setRemark(locationName);
        Logger.debug(tag, "--------- get location " + locationText + " " + locationName);
        return info2;
    }

    @Override
    public void addCallback(LocationCallback callback) {
        // Only one callback is held; adding replaces any earlier one and starts location updates.
        locationCallback = callback;
        startLocation();
    }

    @Override
    public void removeCallback(LocationCallback callback) {
        // Identity check, so removing a callback that was already replaced leaves the newer one in
        // place.
        if (locationCallback == callback) {
            locationCallback = null;
        }
    }

    /**
     * Callbacks are one-shot: the field is cleared after notifying, so later fixes reach no one
     * until addCallback is called again.
     */
    final void notifyLocationSuccess() {
        if (locationCallback != null) {
            locationCallback.onData(getLocation());
        }
        locationCallback = null;
    }

    /**
     * On failure the callback's onStart is invoked instead of onData, then it is cleared the same
     * way.
     */
    final void notifyLocationFailed() {
        if (locationCallback != null) {
            locationCallback.onStart();
        }
        locationCallback = null;
    }

    private void startCamera() {
        Intent i = new Intent();
        i.putExtra("typeFileFolder", "attendance/camera");
        i.setClass(this, CameraActivity.class);
        // Request code 1 must match the case in onActivityResult that delivers or cancels the
        // photo.
        startActivityForResult(i, 1);
    }

    /* location service */
    public void requestPhoto(LocationCallback callback) {
        photoCallback = callback;
        startCamera();
    }

    /**
     * deliverPhoto and cancelPhoto both clear photoCallback after use, so a photo reaches at most
     * one caller.
     */
    private void deliverPhoto(Object obj) {
        if (photoCallback != null) {
            photoCallback.onData(obj);
        }
        photoCallback = null;
    }

    private void cancelPhoto() {
        if (photoCallback != null) {
            photoCallback.onStart();
        }
        photoCallback = null;
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LocationInfo2 info2;
        PointInfo pin;
        String customerCode;
        String visitDate = "";

        switch (requestCode) {
            case 1:
                // When the camera returns no data, neither deliverPhoto nor cancelPhoto runs and
                // photoCallback stays set.
                if (data != null) {
                    String photoPath = data.getExtras().getString("imgfilepath");
                    if (TextUtils.isEmpty(photoPath)) {
                        cancelPhoto();
                    } else {
                        // Reuses the current position fields but carries the photo path in remark,
                        // where getLocation puts locationName.
                        info2 = new LocationInfo2();
                        info2.setAddress(address);
                        info2.setTitle(locationText);
                        info2.setLatitude(latitude);
                        info2.setLongitude(longitude);
                        info2.setRemark(photoPath);
                        deliverPhoto(info2);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1000:
                if (data != null) {
                    // Result of the location screen opened by startVisitOrWarn under request code
                    // 1000.
                    pin = (PointInfo) data.getParcelableExtra("pointInfo");
                    customerCode = data.getStringExtra("customerCode");
                    // Start of today turned into a string by concatenation; it is passed as both
                    // plan date and visit date.
                    visitDate = "" + DateUtils2.calendarDayStart(Calendar.getInstance());
                    visitImagePath =  data.getStringExtra("intent_key_visit_img");
                    visitImageDesc =  data.getStringExtra("intent_key_visit_img_desc");
                    // Only the path is defaulted to empty; the description is stored as received.
                    if(visitImagePath==null){
                        visitImagePath="";
                    }
                    // The name is taken from the first customer returned for the code.
                    List<CustomerModle> ls = VisitPlanTools.getCustomersByCodes(this, customerCode);
                    String customer = ls.get(0).getName();
                    new CustomerVisitHandler(this).startVisit(pin, customerCode, customer, visitDate, visitDate, "", "0", true, null, visitImagePath, visitImageDesc);
                    startVisit(this, pin, customerCode, customer, visitDate, "", "0", visitDate, visitImagePath, visitImageDesc);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without point info, an empty visit-module list routes through startVisitOrWarn, while
     * configured modules open DynamicVisitIngActivity under 1001. With point info, only configured
     * modules lead anywhere, and the given visit date is replaced by the start of today.
     */
    public static void startVisit(Context context, PointInfo pointInfo, String customerCode, String customerName, String planDate, String repairPlanDate, String isTemp, String visitDate, String path,String desc) {
        VisitModuleSettings settings = new VisitModuleSettings(SOSApplication.getInstance());
        if (pointInfo == null) {
            if (settings.getVisitModules() == null || settings.getVisitModules().size() == 0) {
                Intent intent = new Intent();
                intent.putExtra("titleName", "客户拜访");
                intent.putExtra("customerCode", customerCode);
                startVisitOrWarn(context, intent);
            } else {
                Intent intent = fillVisitIntent(new Intent(), customerCode, customerName, isTemp, visitDate, planDate, repairPlanDate, path,desc);
                intent.setClass(context, DynamicVisitIngActivity.class);
                ((IMSecActivity) context).startActivityForResult(intent, 1001);
            }

        } else if (settings.getVisitModules() != null && settings.getVisitModules().size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("pointInfo", pointInfo);
            Intent visitIntent = fillVisitIntent(intent, customerCode, customerName, isTemp, "" + DateUtils2.calendarDayStart(Calendar.getInstance()), planDate, repairPlanDate, path,desc);
            visitIntent.setClass(context, DynamicVisitIngActivity.class);
            ((IMSecActivity) context).startActivityForResult(visitIntent, 1001);
        }

    }

    /**
     * Writes into and returns the same intent, so earlier extras such as pointInfo remain;
     * titleName becomes the customer name.
     */
    private static Intent fillVisitIntent(Intent intent, String customerCode, String customerName, String isTemp, String visitDate, String planDate, String repairPlanDate, String path,String desc) {
        intent.putExtra("customerCode", customerCode);
        intent.putExtra("customerName", customerName);
        intent.putExtra("visitDate", visitDate);
        intent.putExtra("isTemp", isTemp);
        intent.putExtra("planDate", planDate);
        intent.putExtra("repairPlanDate", repairPlanDate);
        intent.putExtra("intent_key_visit_img",path);
        intent.putExtra("intent_key_visit_img_desc",desc);
        intent.putExtra("moduleid", "1101");
        intent.putExtra("modulesid", "29");
        intent.putExtra("titleName", customerName);
        intent.putExtra("btnName", "完成");

        return intent;
    }

    public static void startVisitOrWarn(Context context, Intent intent) {
        // A non-null entity makes this show a toast naming that visit's date and customer instead
        // of opening the location screen.
        VisitEntity entity = VisitPlanTools.getSelfVisitingEntity("", true);
        if (entity != null) {
            String temp = entity.getIsTemp();
            String date = "";
            // isTemp "1" takes the visit date and "0" the plan date; the chosen string is parsed
            // as milliseconds and formatted as year, month and day.
            if (temp.equals("1")) {
                date = entity.getVisitDate();
            } else if (temp.equals("0")) {
                date = entity.getPlanDate();
            }
            long datemills = Long.parseLong(date);
            String name = entity.getCustomerModle().getName();
            ToastUtil.showToast(context, "请先结束" + DateUtils2.formatTimeWith(datemills, "yyyy年MM月dd日") + "拜访    客户:" + name);
        } else {
            // The location screen is asked to take a photo, and its result returns as request code
            // 1000.
            intent.putExtra("is_to_take_photo", true);
            intent.setClass(context, InitiativeLocationActivity.class);
            ((IMSecActivity) context).startActivityForResult(intent, 1000);
        }
    }

    /**
     * Both plan screens use request code 1002, which onActivityResult sends to its default branch.
     */
    public static void startAddPlan(Context context, String date) {
        Intent intent = new Intent();
        intent.setClass(context, PlanAddPlanActivity.class);
        intent.putExtra(PlanAddPlanActivity.planDateKey, date);
        intent.putExtra("titleName", "新增计划");
        intent.putExtra("showType", 1);
        ((IMSecActivity) context).startActivityForResult(intent, 1002);
    }
    public static void startPlanRoute(Context context) {
        Intent intent = new Intent(context, PlanRouteActivity.class);
        ((IMSecActivity) context).startActivityForResult(intent, 1002);
    }

    /**
     * Any RemindData posted on the bus reloads today's reminders and resets day paging.
     */
    public void onEventMainThread(RemindData tSMData) {
        loadData();
    }

    public void onEventMainThread(EventBusObject eventBusObject) {
        String taskCode = eventBusObject.getStrInfo();
        String status = (String) eventBusObject.getObj();
        // Rows are found by a tag equal to the task code, so only rows currently attached to the
        // list can be updated; a missing row ends handling except for type 1013, which needs none.
        View view = listView.findViewWithTag(taskCode);
        if (view == null && eventBusObject.getType() != 1013) {
            return;
        }
        switch (eventBusObject.getType()) {
            // Status "1" and "-1" pick two of the result texts; any other status gets the third.
            case 1003:
                ((TextView) view.findViewById(R.id.approve_desc)).setText("1".equals(status) ? "已同意" : "-1".equals(status) ? "已拒绝" : "已转交");
                ((TextView) view.findViewById(R.id.approve_desc)).setVisibility(View.VISIBLE);
                view.findViewById(R.id.approve_apply_btn).setVisibility(View.GONE);
                view.findViewById(R.id.approve_progress).setVisibility(View.GONE);
                break;
            // 1008 and 1009 do the same thing: restore the apply button and hide progress and
            // result.
            case 1008:
                view.findViewById(R.id.approve_apply_btn).setVisibility(View.VISIBLE);
                view.findViewById(R.id.approve_progress).setVisibility(View.GONE);
                view.findViewById(R.id.approve_desc).setVisibility(View.GONE);
                break;
            case 1009:
                view.findViewById(R.id.approve_apply_btn).setVisibility(View.VISIBLE);
                view.findViewById(R.id.approve_progress).setVisibility(View.GONE);
                view.findViewById(R.id.approve_desc).setVisibility(View.GONE);
                break;
            case 1013:
                loadData();
                break;
        }
    }

    @Override
    public void onRemindChanged() {
        // Debounce: each change cancels the pending message 3 and posts a new one 500 ms later, so
        // three changes 200 ms apart yield one message, 500 ms after the third.
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 500L);
    }


    MyMapView mapView;
    MapRenderer mapRenderer;
    /**
     * Starts at (0, 0); showLocationMark centres the map on it and places the marker there.
     */
    Point centerPoint = new Point(0, 0);

    //region dataload
    String selectedItem;
    /**
     * null means no filter, which makes onRefresh page back by day instead of repeating the
     * filtered load.
     */
    String filterType;
    // Comma-separated remind kinds of the current filter and the next page to read.
    String pendingDate;
    int sequence;
    /**
     * Day currently loaded; loadData resets it to now and onRefresh moves it back one day per
     * pull.
     */
    private Calendar calendar = Calendar.getInstance();
    //endregion


}
