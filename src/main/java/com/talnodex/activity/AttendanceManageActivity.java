/*
 * Runs the attendance check-in and check-out screen: a map shows the current position, a list
 * shows today's records, and a slide-up panel lets the user pick a nearby place, attach a photo
 * and submit. initView builds the location tracker and map page for the stored map type, and
 * onMapReady then calls initData, which loads records and starts locating. Location callbacks fill
 * selectedLocation, resolve its address and search nearby places into poiList. The two panel
 * buttons set attendType (0 check-in, 1 check-out) before submitAttendance hands a location and
 * the photo path kept in photoView's tag to AttendanceManager.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.DataCenter.DataModel.AttendOutRemindData;
import com.talnodex.DataCenter.DataModel.AttendRemindData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.adapter.AttendanceAdapter;
import com.talnodex.adapter.PoiAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.AttendanceManager;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.camera.CameraActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.dao.Attendance;
import com.talnodex.dao.PointInfo;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.config.GuideHelper;
import com.talnodex.location.LocationCallback;
import com.talnodex.location.LocationInfo2;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.map.AttendLocation;
import com.talnodex.map.MapReadyListener;
import com.talnodex.map.PageSwitcher;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/***
 * 考勤打卡页面
 * */
@NickName(value = "kq")
public class AttendanceManageActivity extends BaseActivity implements
View.OnClickListener, AdapterView.OnItemClickListener, MapReadyListener,
MessageReceiver, LocationCallback {
	
	private TextView topLeftText;
	
	private TextView titleText;

	private TextView topRightText;

	/**
	 * Map page for the stored map type, created in initLocationComponents and replaced on every
	 * map switch, so it is null until initView has run.
	 */
	PageSwitcher mapController;

	/**
	 * Receives this activity as its callback target and is rebuilt together with mapController, so
	 * both follow the same map type.
	 */
	com.talnodex.location.LocationManager locationTracker;

	/**
	 * Latest fix from onLocation; onAddressResolved later writes the resolved name and address
	 * into this same object.
	 */
	LocationInfo2 selectedLocation;

	/**
	 * When non-null it takes priority over selectedLocation in submitAttendance.
	 */
	LocationInfo2 manualLocation;

	private TextView mapChangeText;

	private Drawable baiduIcon;
	
	private Drawable gaodeIcon;
	
	private View bgView;

	private TextView attendDateText;

	private TextView attendDurationText;

	private TextView attendTipsText;

	RelativeLayout attendLayout;

	private TextView attendanceNullText;

	private ListView attendListView;

	private AttendanceAdapter attendAdapterView;

	private ImageLoader imageLoader;

	RelativeLayout poiLayout;

	private ImageView photoView;

	private Button attendanceButton;

	private LinearLayout progressLayout;

	private ProgressBar poiProgress;

	private TextView poiListTip;

	private ListView poiListView;

	private Button checkInButton;

	private Button checkOutButton;

	private PoiAdapter poiAdapterView;

	/**
	 * Backing list for the place panel; onPoiList replaces the reference with the list it
	 * receives, and onItemClick reads from it by position.
	 */
	private ArrayList<PointInfo> poiList = new ArrayList<PointInfo>();

	/**
	 * Messages from onItemClick and onResult are sent through this handler, which is built with
	 * this activity.
	 */
	private Handler handler = new AttendanceHandler(this);

	/**
	 * 0 means check-in and 1 means check-out; set by the two panel buttons and read by the submit
	 * button and submitAttendance.
	 */
	int attendType;
	
	private ImageView locatingIcon;
	private FrameLayout mapLocBg;

	/**
	 * Bobbing animation for the locating icon; stopLocatingAnimation cancels it and sets it to
	 * null, and initData builds it again.
	 */
	private TranslateAnimation locatingAnimation;

	/**
	 * Sets the place panel's states in one call: outer progress layout, place list, spinner, tip
	 * text and visibility, plus whether tapping the tip retries the search. onError alone passes
	 * true, so the tip is tappable only after an error.
	 */
	private void updatePoiPanel(int progressState, int listViewState,
			int poiProgressState, String text, int tipState, boolean isEnable) {
		progressLayout.setVisibility(progressState);
		poiListView.setVisibility(listViewState);
		poiProgress.setVisibility(poiProgressState);
		poiListTip.setText(text);
		poiListTip.setVisibility(tipState);
		poiListTip.setClickable(isEnable);
	}

	private void startLocatingAnimation() {
		locatingIcon.startAnimation(locatingAnimation);
	}
	
	/**
	 * Stops the bobbing icon, then marks the fix on the map and centers on it; the parameter hides
	 * the field of the same name.
	 */
	private void recordLocation(LocationInfo2 selectedLocation) {
		this.stopLocatingAnimation();
		AttendLocation l = new AttendLocation(selectedLocation.getPointX(),
				selectedLocation.getPointY(), selectedLocation.getPoiName(),
				selectedLocation.getAddress());
		mapController.addMarker(l);
		mapController.centerOn(l);
	}
	
	/**
	 * The null check lets this run more than once; the overlay frame is hidden on every call.
	 */
	private void stopLocatingAnimation() {
		if (locatingAnimation != null) {
			locatingAnimation.cancel();
			locatingAnimation = null;
		}
		mapLocBg.setVisibility(View.GONE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mapController must already be set, by initView through initLocationComponents, when this
		// line runs.
		mapController.restoreState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map page keep its own state in the activity's saved bundle.
		mapController.saveState(outState);
	}

	@Override
	public void initData() {
		// Records load first and location starts next; the animation object is built last so
		// onMapReady can start it right after this returns.
		refreshAttendanceList();
		locationTracker.startLocation();
		// 初始定位动画
		initLocatingAnimation();
	}

	private AttendanceManager attendanceManager;

	/**
	 * Creates the manager and record adapter only once and registers this activity for the
	 * manager's results, but re-attaches the adapter and refetches the image loader on every call.
	 */
	private void initAdapters() {
		if (attendanceManager == null) {
			attendanceManager = new AttendanceManager(context);
			attendanceManager.setHandlerListener(this);
		}
		if (attendAdapterView == null) {
			attendAdapterView = new AttendanceAdapter(context);
		}
		attendListView.setAdapter(attendAdapterView);
		imageLoader = SOSApplication.getInstance().getImageLoader();
	}

	/**
	 * Reloads today's records, shows the empty text when there are none, and fills the duration
	 * and tip lines from the manager on a work day, or with fixed rest-day text otherwise; the
	 * work-day check uses the current time.
	 */
	final void refreshAttendanceList() {
		initAdapters();
		List<Attendance> attendList = attendanceManager.listAttendance();
		if (attendList.size() > 0) {
			attendanceNullText.setVisibility(View.GONE);
		} else {
			attendanceNullText.setVisibility(View.VISIBLE);
		}
		attendAdapterView.setAttendances(attendList);
		attendAdapterView.notifyDataSetChanged();
		Date tmpDate = new Date();
		if (attendanceManager.isWorkDay(tmpDate)) {
			attendDurationText.setText(attendanceManager.getWorkTimeRange());
			String attMsg = attendanceManager.buildAttendanceTip();
			attendTipsText.setText(attMsg);
		} else {
			attendDurationText.setText("休息");
			attendTipsText.setText("今天休息，不需要签到哦");
		}
	}
	
	// 定位图标运动动画
	private void initLocatingAnimation() {
		// Moves from 0 to 30 px upward over 500 ms; with REVERSE every second repeat runs back
		// down, and Integer.MAX_VALUE repeats keep the icon bobbing until stopLocatingAnimation
		// cancels it.
		locatingAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -30f);
		locatingAnimation.setDuration(500);
		locatingAnimation.setRepeatCount(Integer.MAX_VALUE);
		// repeat animation back and forth
		locatingAnimation.setRepeatMode(Animation.REVERSE);
	}

	/**
	 * Both the tracker's provider and the map page read the same stored map type, so calling this
	 * after setMapType keeps them in step.
	 */
	private void initLocationComponents() {
		locationTracker = new com.talnodex.location.LocationManager(context, this);
		locationTracker.selectProvider(PreferenceHelper.getMapType());
		mapController = new PageSwitcher(context, this);
		mapController.switchPage(PreferenceHelper.getMapType());
	}

	@Override
	public void initView() {
		// Must run first, because the map view added to ll_mapview below comes from mapController.
		initLocationComponents();
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		topLeftText.setOnClickListener(this);
		topLeftText.setText("返回");
		titleText = (TextView) findViewById(R.id.top_activity_name);
		titleText.setText("考勤");
		topRightText = (TextView) findViewById(R.id.top_right_text);
		bgView = findViewById(R.id.view_bg);
		bgView.setOnClickListener(this);
		topRightText.setText("");
		topRightText.setOnClickListener(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_mapview);
		layout.addView(mapController.getCurrentView());

		// Overlay holding the bobbing icon; stopLocatingAnimation hides it once the first fix
		// arrives.
		mapLocBg = (FrameLayout) findViewById(R.id.map_loc_bg);
		locatingIcon = (ImageView) findViewById(R.id.map_loc_ing);

		attendDateText = (TextView) findViewById(R.id.tv_attend_data);
		attendDateText.setText(TimeUtils.formatTimestamp(
				new Date().getTime(), "MM-dd"));
		attendDurationText = (TextView) findViewById(R.id.tv_attend_dur_time);
		attendTipsText = (TextView) findViewById(R.id.tv_attend_tips);
		attendLayout = (RelativeLayout) findViewById(R.id.rl_attend_layout);
		attendanceNullText = (TextView) findViewById(R.id.tv_attendance_null);
		attendListView = (ListView) findViewById(R.id.att_listview);

		poiLayout = (RelativeLayout) findViewById(R.id.rl_poi_layout);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		photoView.setOnClickListener(this);
		attendanceButton = (Button) findViewById(R.id.attendance_btn);
		attendanceButton.setOnClickListener(this);
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
		poiProgress = (ProgressBar) findViewById(R.id.poi_progress);
		poiListTip = (TextView) findViewById(R.id.poi_list_tip);
		poiListTip.setOnClickListener(this);
		poiListView = (ListView) findViewById(R.id.listview);
		poiListView.setOnItemClickListener(this);

		checkInButton = (Button) findViewById(R.id.btn_check_in);
		checkInButton.setOnClickListener(this);
		checkOutButton = (Button) findViewById(R.id.btn_check_out);
		checkOutButton.setOnClickListener(this);

		mapChangeText = (TextView) findViewById(R.id.map_change_text);
		mapChangeText.setOnClickListener(this);
		// setCompoundDrawables draws nothing useful without bounds, so both icons get their
		// minimum size as bounds before updateMapIcon uses them.
		baiduIcon = ContextCompat.getDrawable(this, R.drawable.map_type_tb_s);
		gaodeIcon = ContextCompat.getDrawable(this, R.drawable.map_type_gd_s);
		baiduIcon.setBounds(0, 0, baiduIcon.getMinimumWidth(),
				baiduIcon.getMinimumHeight());
		gaodeIcon.setBounds(0, 0, gaodeIcon.getMinimumWidth(),
				gaodeIcon.getMinimumHeight());
		updateMapIcon();
	}

	/**
	 * Picks the icon matching the stored map type; any value other than the two known strings
	 * leaves the current icon unchanged.
	 */
	private void updateMapIcon() {
		if (PreferenceHelper.getMapType()
				.equals("com.talnodex.sales.baidu")) {
			mapChangeText.setCompoundDrawables(null, baiduIcon,
					null, null);
		} else if (PreferenceHelper.getMapType().equals(
				"com.talnodex.sales.gaode")) {
			mapChangeText.setCompoundDrawables(null, gaodeIcon,
					null, null);
		}
	}
	
	/**
	 * Runs on every resume so the title icon follows whether the experience guide has been shown:
	 * shown uses the 17x21 dp icon, not shown the wider 35x21 dp variant.
	 */
	private void updateTitleDrawable() {
		titleText.setCompoundDrawablePadding(TimeUtils.dpToPx(this, 5f));
		titleText.setOnClickListener(this);
		
		if (GuideHelper.isGuideShown("experience_station_attendance")) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.question_explanation);
			drawable.setBounds(0, 0, TimeUtils.dpToPx(this, 17f),
					TimeUtils.dpToPx(this, 21f));
			titleText.setCompoundDrawables(null, null, drawable, null);
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.question_explanationnew);
			drawable.setBounds(0, 0, TimeUtils.dpToPx(this, 35f),
					TimeUtils.dpToPx(this, 21f));
			titleText.setCompoundDrawables(null, null, drawable, null);
		}
		// Replaces the listener set above, so title taps go to AttendanceExperienceClickListener.
		titleText.setOnClickListener(new AttendanceExperienceClickListener(this));
	}

	@Override
	public int getLayout() {
		return R.layout.activity_attendance_layout;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.map_change_text:
				UserTrackLogger.logButtonClick("qhdt");
				Intent mapListIntent = new Intent();
				mapListIntent.setClass(this, MapListActivity.class);
				// Request code 99 brings the chosen map type back to onActivityResult.
				startActivityForResult(mapListIntent, 99);
				break;
			case R.id.top_left_text:
				UserTrackLogger.logButtonClick("fh");
				finish();
				break;
			case R.id.top_right_text:{
				UserTrackLogger.logButtonClick("kqtx");
				Intent intent = new Intent();
				intent.setClass(AttendanceManageActivity.this,
						RemindAttendanceActivity.class);
				startActivity(intent);
			}
				break;
			case R.id.btn_check_in:
				UserTrackLogger.logButtonClick("qd");
				// An empty tag means no photo yet, so a photo tap opens the camera and
				// submitAttendance sends an empty path.
				photoView.setTag("");
				photoView
						.setImageResource(R.drawable.attendance_photo);
				attendanceButton.setText("立即签到");
				attendanceButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_red_bg_new));
				attendType = 0;
				showPanel();
				break;
			case R.id.btn_check_out:
				UserTrackLogger.logButtonClick("qt");
				photoView.setTag("");
				photoView
						.setImageResource(R.drawable.attendance_photo);
				attendanceButton.setText("立即签退");
				attendanceButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.btn_blue_bg_new));
				attendType = 1;
				// Looks up today's check-out record (type 1 from today's start); the panel is
				// refused with a toast only when that record's check time is later than now.
				Attendance attendance = attendanceManager
						.findAttendanceByType(
								TimeUtils.todayStartMillis(),
								1);
				if (attendance != null
						&& Long.parseLong(attendance
								.getCheck_time()) > new Date()
						.getTime()) {
					Toast.makeText(context, "已经签退了", Toast.LENGTH_SHORT)
							.show();
				} else {
					showPanel();
				}
				break;
			case R.id.iv_photo:
				UserTrackLogger.logButtonClick("pz");
				// A stored path opens the photo full screen with request code 2, where deleting it
				// clears the tag again.
				String tag = (String) photoView.getTag();
				if (TextUtils.isEmpty(tag)) {
					openCamera();
				} else {
					showImages(0, new String[] { "file:///" + tag });
				}
				break;
			case R.id.attendance_btn:
				// attendType decides the flow: check-in submits at once, while check-out may ask
				// for confirmation first.
				if (attendType == 0) {
					UserTrackLogger.logButtonClick("ljqd");
					createProgress("温馨提示", "正在签到");
					submitAttendance();
				} else {
					UserTrackLogger.logButtonClick("ljqt");
					Attendance outAtt = attendanceManager
							.findAttendanceByType(
									TimeUtils.todayStartMillis(),
									1);
					// The early check-out test runs only when nothing is recorded for today and
					// today is a work day; a negative deviation from calcDeviationMinutes opens a
					// confirm dialog and returns, leaving the rest to the dialog's listeners.
					if (outAtt == null && attendanceManager.isWorkDay(new Date())) {
						final long time = new Date().getTime();
						final int diff = attendanceManager.calcDeviationMinutes(
								time, 1);
						if (diff < 0) {
							DialogHelper.getInstance(
									AttendanceManageActivity.this)
									.showConfirm(
											null,
											"还未到签退时间，确定签退？",
											"确定",
											new AttendanceSignOutListener(this),
											"取消",
											new AttendanceCloseListener(this));
							return;
						}
					}
					// An existing check-out for today leads to an overwrite prompt; otherwise the
					// progress dialog opens and the punch is submitted directly.
					if (attendanceManager.findAttendanceByType(
							TimeUtils.todayStartMillis(),
							1) != null) {
						DialogHelper
								.getInstance(AttendanceManageActivity.this)
								.showConfirm(null, "已经签退了，是否覆盖？",
										"确定",
										new AttendanceSignOutAltListener(this),
										"取消",
										new AttendanceDismissListener(this));
					} else {
						createProgress("温馨提示", "正在签退");
						submitAttendance();
					}
				}
				break;
			// Retry after an error: clears the list, binds a fresh adapter to it, shows the
			// spinner and searches again around selectedLocation.
			case R.id.poi_list_tip:
				poiProgress.setVisibility(View.VISIBLE);
				poiListTip.setVisibility(View.GONE);
				poiList.clear();
				poiAdapterView = new PoiAdapter(
						AttendanceManageActivity.this, poiList);
				poiListView.setAdapter(poiAdapterView);
				locationTracker.searchNearby(selectedLocation);
				break;
			// Tapping the dimmed background closes the panel.
			case R.id.view_bg:
				hidePanel();
				break;
			default:
				break;
		}
	}

	/**
	 * Picks the location to send: manualLocation when set, else selectedLocation, else empty
	 * strings with 0.0, 0.0 when no fix has arrived. The panel then closes and
	 * AttendanceCheckThread starts with the same photo path. Nothing runs while attendanceManager
	 * is null, which can only be before initAdapters.
	 */
	final void submitAttendance() {
		final String imgFile = (String) photoView.getTag();
		if (attendanceManager != null) {
			if (manualLocation == null) {
				if (selectedLocation != null) {
					attendanceManager.startPunch(
							selectedLocation.getLocType(),
							selectedLocation.getLatitude(),
							selectedLocation.getLongitude(), attendType,
							selectedLocation.getAddress(),
							selectedLocation.getPoiName(), imgFile);
				} else {
					attendanceManager.startPunch("", 0.0, 0.0, attendType,
							"", "", imgFile);
				}
			} else {
				attendanceManager.startPunch(manualLocation.getLocType(),
						manualLocation.getLatitude(),
						manualLocation.getLongitude(), attendType,
						manualLocation.getAddress(),
						manualLocation.getPoiName(), imgFile);
			}
			hidePanel();
			new AttendanceCheckThread(this, imgFile).start();   
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open panel instead of leaving the screen; super is skipped, so the
		// activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& poiLayout.getVisibility() == View.VISIBLE) {
			hidePanel();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens the pager on the given paths; request code 2 brings any deletions back to
	 * onActivityResult.
	 */
	public void showImages(int index, String[] paths) {
		Intent intent = new Intent(this,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", paths);
		intent.putExtra("image_index", index);
		startActivityForResult(intent, 2);
	}

	/**
	 * Passes attendance/camera as typeFileFolder; request code 1 returns the captured file under
	 * the imgfilepath extra.
	 */
	private void openCamera() {
		Intent intent = new Intent();
		intent.putExtra("typeFileFolder",
				"attendance/camera");
		intent.setClass(this, CameraActivity.class);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Builds a per-account path under attendance/screenshot and asks the map to write its
	 * screenshot there. Returns an empty string when mapController is null or the path lookup
	 * throws; if only the screenshot call throws, the path is still returned.
	 */
	final String captureScreenshot() {
		String picFilePath = "";
		try {
			if (mapController != null) {
				String currentId = PreferenceHelper
						.getCurrentAccountFromContext(context);
				picFilePath = DensityUtil.getFilePath(currentId,
						"attendance/screenshot");
				mapController.screenshot(picFilePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return picFilePath;
	}

	/*
	 * 保存考勤提醒数据
	 */
	final void saveAttendRemind(String path, String targetFile, String address,
			boolean isSignIn) {
		long todayDate = DateUtils2
				.calendarDayStart(Calendar.getInstance());
		long todayTime = System.currentTimeMillis();
		if (isSignIn) {
			AttendRemindData attendData = new AttendRemindData();
			attendData.setAlarmConsumed(true);
			attendData.setAttendTime(todayTime);
			attendData.setTime(todayTime);
			attendData.setDate(todayDate);
			attendData.setHasAttended(true);
			attendData.setAddress(address);
			attendData.setIsRead(1);
			attendData.setIsShow(1);
			attendData.setDesc("[考勤]签到提醒");
			if (!TextUtils.isEmpty(path)) {
				attendData.setThumbnailPath(path);
				attendData.setExpand1("1");
			} else {
				attendData.setThumbnailPath(targetFile);
				attendData.setExpand1("0");
			}
			// The filled record is serialized and the JSON text attached to it before saveRemind
			// stores it.
			String jsonString = attendData.toJson(attendData);
			attendData.putJsonData(jsonString);
			RemindDataStore.saveRemind(attendData);
		} else {
			AttendOutRemindData attendData = new AttendOutRemindData();
			attendData.setAlarmConsumed(true);
			attendData.setAttendTime(todayTime);
			attendData.setTime(todayTime);
			attendData.setDate(todayDate);
			attendData.setHasAttended(true);
			attendData.setAddress(address);
			attendData.setIsRead(1);
			attendData.setIsShow(1);
			attendData.setDesc("考勤信息");
			if (!TextUtils.isEmpty(path)) {
				attendData.setThumbnailPath(path);
				attendData.setExpand1("1");
			} else {
				attendData.setThumbnailPath(targetFile);
				attendData.setExpand1("0");
			}
			String jsonString = attendData.toJson(attendData);
			attendData.putJsonData(jsonString);
			RemindDataStore.saveRemind(attendData);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles request codes 1 (camera), 2 (image pager) and 99 (map list); resultCode is not
		// checked, so only a null data intent skips the handling.
		switch (requestCode) {
		case 1:
			if (data != null) {
				Bundle extras = data.getExtras();
				// extras is expected to be non-null whenever data is returned.
				String key = extras.getString("imgfilepath");
				Logger.debug("AttendanceManageActivity",
						"onCameraResult add imgfilepath = " + key);
				DisplayImageOptions option = ImageOptionsUtil
						.getDisplayOptions(0);
				imageLoader.displayImage("file:///" + key, photoView, option);
				// This tag is where submitAttendance and the photo tap read the current photo
				// path.
				photoView.setTag(key);
			}
			break;
		case 2:
			if (data != null) {
				Bundle extras = data.getExtras();
				int[] deleteIndex = extras.getIntArray("index");
				String[] delImgs = extras.getStringArray("path");
				Logger.debug("AttendanceManageActivity",
						"onCameraResult delete imgfilepath = " + delImgs);
				// The screen holds a single photo, so any deletion index resets it to the
				// placeholder.
				if (deleteIndex != null && deleteIndex.length > 0) {
					photoView.setTag("");
					photoView
							.setImageResource(R.drawable.attendance_photo);
				}
			}
			break;
		case 99:
			if (data != null) {
				String mapType = data.getStringExtra("selectMapType");
				// The map is rebuilt only when the chosen type differs from the stored one, and
				// the type is stored first because rebuildMapView reads it.
				if ("com.talnodex.sales.baidu".equals(mapType)) {
					if (!PreferenceHelper.getMapType().equals(
							"com.talnodex.sales.baidu")) {
						PreferenceHelper.setMapType(mapType);
						rebuildMapView();
					}
				} else if ("com.talnodex.sales.gaode".equals(mapType)
						&& !PreferenceHelper.getMapType().equals(
								"com.talnodex.sales.gaode")) {
					PreferenceHelper.setMapType(mapType);
					rebuildMapView();
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stops the old tracker and destroys the old map, then replaces both with new ones for the
	 * stored type. The POI list is emptied with the spinner shown until a new search reports.
	 * restoreState(null) starts the new map without saved state.
	 */
	private void rebuildMapView() {
		mapController.destroyPage();
		locationTracker.forceStop();
		initLocationComponents();
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_mapview);
		// The old map view is removed before the new one is added, otherwise both would stay in
		// the container.
		layout.removeAllViews();
		layout.addView(mapController.getCurrentView());

		poiProgress.setVisibility(View.VISIBLE);
		poiListTip.setVisibility(View.GONE);
		poiList.clear();
		if (poiAdapterView == null) {
			poiAdapterView = new PoiAdapter(this, poiList);
		}
		poiListView.setAdapter(poiAdapterView);
		mapController.restoreState(null);
		updateMapIcon();
	}

	/**
	 * While true, showPanel and hidePanel do nothing, so taps during a slide are dropped; the
	 * animation listeners receive this activity.
	 */
	boolean isAnimating = false;

	/**
	 * Slides the panel up from one panel-height below into place over 300 ms and shows the dim
	 * background at once.
	 */
	private void showPanel() {
		if (!isAnimating) {
			TranslateAnimation animation = new TranslateAnimation(0.0f,
					0.0f, (float) poiLayout.getHeight(), 0.0f);
			animation.setDuration(300L);
			poiLayout.startAnimation(animation);
			poiLayout.setVisibility(View.VISIBLE);
			bgView.setVisibility(View.VISIBLE);
			animation.setAnimationListener(new GoneAnimationListener(this));
		}
	}

	/**
	 * Slides the panel down by its height over 300 ms and hides the background at once; the
	 * panel's own visibility is not changed here.
	 */
	private void hidePanel() {
		if (!isAnimating) {
			TranslateAnimation animation = new TranslateAnimation(0.0f,
					0.0f, 0.0f, (float) poiLayout.getHeight());
			animation.setDuration(300L);
			poiLayout.startAnimation(animation);
			bgView.setVisibility(View.GONE);
			animation.setAnimationListener(new ShowAnimationListener(this));
		}
	}

	/**
	 * Highlights the tapped place and sends message 10001 carrying that PointInfo to the handler.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserTrackLogger.logListItemClick("dzlb", position);
		if (poiAdapterView != null) {
			poiAdapterView.setSelectedPosition(position);
			poiAdapterView.notifyDataSetChanged();
		}
		Message msg = new Message();
		msg.what = 10001;
		msg.obj = poiList.get(position);
		handler.sendMessage(msg);
	}

	@Override
	public void onMapReady() {
		// initData builds the animation object that the next line starts, so this order must hold.
		this.initData();
		this.startLocatingAnimation();
	}

	@Override
	public void onLocation(LocationInfo2 locationInfo) {
		// The fix is stored before marking, reverse-geocoding and nearby search; onAddressResolved
		// writes into this object.
		selectedLocation = locationInfo;
		this.recordLocation(selectedLocation);
		locationTracker.reverseGeocode(selectedLocation);
		locationTracker.searchNearby(selectedLocation);
	}

	@Override
	public void onLocationFailed() {
		// Acts only when the network is down: stops locating and offers cancel or retry; with a
		// network present, a failure is ignored here.
		if (!TimeUtils.isNetworkAvailable(context)) {
			locationTracker.stopLocation();
			DialogHelper.getInstance(this).showRetry("定位失败",
					"当前网络不可用.请检查网络", "取消", new AttendanceCancelListener(this), "重试",
					new AttendanceConfirmListener(this));
		}
	}

	@Override
	public void onAddressResolved(LocationInfo2 locationInfo) {
		// Relies on onLocation having set selectedLocation before reverseGeocode was called.
		selectedLocation.setPoiName(locationInfo.getPoiName());
		selectedLocation.setAddress(locationInfo.getAddress());
	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void onPoiList(List<PointInfo> list) {
		// The received list must be an ArrayList for this cast; a non-empty result shows the list
		// with the first place selected, an empty one shows a non-tappable "nothing found" tip.
		poiList = (ArrayList<PointInfo>) list;
		if (poiList.size() > 0) {
			updatePoiPanel(View.GONE, View.VISIBLE, View.GONE, "",
					View.GONE, false);
			if (poiAdapterView == null) {
				poiAdapterView = new PoiAdapter(context, poiList);
				poiListView.setAdapter(poiAdapterView);
			} else {
				poiAdapterView.setPoiList(poiList);
			}
			poiAdapterView.setSelectedPosition(0);
			poiAdapterView.notifyDataSetChanged();
		} else {
			updatePoiPanel(View.VISIBLE, View.GONE, View.GONE, "没有找到位置",
					View.VISIBLE, false);
		}
	}

	@Override
	public void onError(String error) {
		// Shows the error text followed by a retry hint, or just the hint when error is empty or
		// null, and makes the tip tappable for a new search.
		if (!TextUtils.isEmpty(error)) {
			updatePoiPanel(View.VISIBLE, View.GONE, View.GONE, error
					+ ",点击重试", View.VISIBLE, true);
		} else {
			updatePoiPanel(View.VISIBLE, View.GONE, View.GONE, "点击重试",
					View.VISIBLE, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapController != null) {
			mapController.pausePage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateTitleDrawable();
		if (mapController != null) {
			mapController.resumePage();
		}
		// Posting to a view queues AttendanceLocationRunnable on the UI thread, so it runs after
		// this resume has finished.
		progressLayout.post(new AttendanceLocationRunnable(
				this));
	}

	@Override
	public void onDestroy() {
		// Destroys the map and force-stops the tracker; the null checks cover a destroy before
		// initView created them.
		super.onDestroy();
		if (mapController != null) {
			mapController.destroyPage();
		}
		if (locationTracker != null) {
			locationTracker.forceStop();
		}
	}

	@Override
	public <T> void onResult(T data) {
		// data must be a Message, otherwise the cast throws ClassCastException; results delivered
		// here are handled on the handler's thread.
		Message msg = (Message) data;
		handler.sendMessage(msg);
	}
}
