/*
 * Map screen showing customers either as a national total or as new customers, chosen by the
 * intent's status extra with 569 as default. onCreate shows a progress dialog and starts periodic
 * location. initView wires the widgets and initData loads the level and type dictionaries.
 * initData then builds a CityCustomerRequester and a ScreenState that share one CityCustomerInfos
 * and one CityCustomerNumbers, and requests the city from getLocationCode. The listener, handler,
 * timer-task and receiver objects are created with a reference to this activity. onDestroy
 * releases the map, dialog, network receiver and location client.
 */
package com.talnodex.customer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.talnodex.customer.dao.BriefCustomerInfo.CustomerStatus;
import com.talnodex.customer.dao.CityCustomerInfos;
import com.talnodex.customer.dao.CityCustomerNumbers;
import com.talnodex.customer.dao.DictInfo;
import com.talnodex.customer.dict.CustomerDictLoader;
import com.talnodex.customer.dict.CustomerDictStore;
import com.talnodex.customer.widget.SpinnerEx;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.settings.LocationCityPrefs;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.GuideDialog;
import com.talnodex.config.GuideHelper;
import com.mapbar.map.IconOverlay;
import com.mapbar.mapdal.WorldManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 全国客户总量、新增客户页面
 */
@NickName("khzlfb")
public class CustomerActivity extends BaseActivity implements OnClickListener,CustomerMapListener{
	
	private static final String TAG = "CustomerActivity";
	
	
	ScreenState customerOverlay;//负责客户数据显示的类
	CityCustomerRequester customerLoader;//负责客户数据加载请求管理的类
	ImageView zoomInButton, zoomOutButton;//地图加号、减号按钮
	Timer refreshTimer;
	MyMapView mapView;//地图对象
	LinearLayout container;
	TextView requestingText;//正在请求信息的提示
	CustomerDictStore customerSource;
	int statusFilter = 569;//客户筛选状态：569为客户总量，其他为新增客户
	
	private BDLocationListener locationListener;
	private Animation refreshAnimation;
	private GuideDialog guideView;
	private Context context;
	private Gallery viewPager;
	
	private TextView refreshButton, customerCountText;
	private TextView backButton, menuButton, updateTimeText;
	private SpinnerEx levelSpinner;
	
	private ArrayList<DictInfo> levelDicts, typeDicts;
	/**
	 * Starts at 0 and is set by initLevelSpinner before initPresenters hands it to the overlay.
	 */
	private int levelIndex = 0;
	private IconOverlay[] overlays = null;
	float zoom = 0;
	/**
	 * Filled by initLevelSpinner: maps a level dictionary code to its spinner position, used to
	 * turn the intent's level extra into levelIndex.
	 */
	private Map<String, Integer> levelCodeIndex = new HashMap<String, Integer>();
	
	private CustomerGalleryAdapter pagerAdapter;
	private LocationClient locationClient;
	private SimpleDateFormat dateFormat;
	boolean loadingFlag = false;
	/**
	 * Given both to the map view as its zoom handler and to customerLoader as its UI handler.
	 */
	Handler zoomHandler = new CustomerActivityHandler(this);
	private final DialogCancelListener progressCallback = new CustomerProgressCancelListener(this);
	
	private boolean dataLoaded = false;

	/**
	 * Set at the end of initData, after the first request has been issued.
	 */
	boolean dataReady = false;
	/**
	 * (0,0) is read by getLocationCode as having no fix yet.
	 */
	Point locationPoint = new Point(0, 0);
	
	
	/**
	 * Guards registration both ways, so onDestroy can call unregisterNetworkReceiver even when
	 * nothing was registered.
	 */
	private boolean receiverRegistered = false;
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	/**
	 * With a fix, returns the map's city id for that point; otherwise falls back to the last
	 * location city kept in LocationCityPrefs.
	 */
	private String getLocationCode() {
		if (locationPoint != null && (locationPoint.x != 0 || locationPoint.y != 0)) {
			return String.valueOf(mapView.getCityId(locationPoint));
		}
		
		return LocationCityPrefs.getLastLocCityId();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must be called before any content is set, so it comes ahead of the
		// base onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		createProgress("请稍候…", "正在刷新数据…");
		
		// Location starts here, before any map data is built; fixes repeat at the span set in
		// startLocation.
		startLocation();
	}
	
	@Override
	public String getUserTrackPageName() {
		// Tracking page name: status 576 selects one name, anything else, including the 569
		// default, the other.
		int status = getIntent().getIntExtra("status", 569);
		return status == 576 ? "xzkhfb":"khzlfb";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is routed through the back button so the same cancel, stop-animation and finish
			// path runs; returning true consumes the key.
			this.backButton.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_zoom_in:
				mapView.zoomIn(zoomInButton, zoomOutButton);
				break;
			case R.id.btn_zoom_out:
				mapView.zoomOut(zoomInButton, zoomOutButton);
				break;
			case R.id.top_left_back:
				UserTrackLogger.logButtonClick("fh");

				// A request still in progress is cancelled before the activity finishes.
				if (customerLoader != null && customerLoader.isRequesting()) {
					customerLoader.cancel();
				}
				
				this.stopRefreshAnimation();
				this.finish();
				break;
			case R.id.menu:
				this.showMenu(view);
				break;
			default:
				break;
		}
	}

	private void showMessage(String message) {
		DialogHelper.getInstance(this).showDialog("提示", message, "确定", new CustomerMessageDialogListener(this));
	}

	@Override
	protected void onPause() {
		// mapView is assigned in initView, so lifecycle calls check it for null.
		if (mapView != null) {
			mapView.onPause();
		}
		
		super.onPause();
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
		// Teardown order: map, open dialog, network receiver, then the location client is stopped
		// and its listener removed; the receiver and location steps are guarded, so they are
		// harmless if their setup never ran.
		if (mapView != null) {
			mapView.onDestroy();
		}
		
		DialogHelper.getInstance(this).dismiss();
		unregisterNetworkReceiver();
		stopLocation();
		if (locationClient != null && locationListener != null) {
			locationClient.unRegisterLocationListener(locationListener);
		}
		
		super.onDestroy();
	}
	
	@Override
	public int getLayout()
	{
		return R.layout.activity_report_customer;
	}

	@Override
	public void initData()
	{
		 // Must come first: it fills levelDicts, typeDicts and levelIndex, which initPresenters
		 // passes to the overlay.
		 initLevelSpinner();
		 dissmissProgress();
		 // The map world data is initialised before presenters are built and the first request is
		 // sent.
		 WorldManager.getInstance().init();
		 
		 initPresenters();
		String locationCode = getLocationCode();
		// The same code goes to the loader for the request and to the overlay, so both work on the
		// same city.
		customerLoader.requestCity(locationCode);//请求数据
		customerOverlay.setCityCode(locationCode);
		dataReady = true;
	}

	private void initPresenters() {

		// 569 selects CustomerStatus.ALL and any other value NEW; the same status goes to the
		// infos, numbers and loader.
		CustomerStatus ownStatus;
		if(this.statusFilter == 569){
			ownStatus = CustomerStatus.ALL; 
		} else {
			ownStatus = CustomerStatus.NEW;
		}
		
		customerLoader = new CityCustomerRequester();
		CityCustomerInfos infos = new CityCustomerInfos(getApplicationContext());
		infos.setStatus(ownStatus);
		CityCustomerNumbers numbers = new CityCustomerNumbers(getApplicationContext(), ownStatus);
		
		// The overlay is built only once; on a later call it keeps its earlier infos, numbers and
		// settings while the loader gets the newly created ones.
		if(this.customerOverlay==null){
			// Uses the context field, which initView assigns, so initView must already have run.
			Bitmap customerMe = BitmapFactory.decodeResource(context.getResources(), R.drawable.customer_location);
			customerOverlay = new ScreenState(context, customerMe, mapView);
			customerOverlay.setMapListener(this);
			customerOverlay.setLevelDicts(levelDicts);
			customerOverlay.setTypeDicts(typeDicts);
			customerOverlay.setLevelIndex(this.levelIndex);
			customerOverlay.setCityInfos(infos);
			customerOverlay.setCityNumbers(numbers);
			customerOverlay.setStatusFilter(statusFilter);
			customerOverlay.setViewPager(this.viewPager);
			customerOverlay.setPagerAdapter(this.pagerAdapter);
		}
		
		customerLoader.setUiHandler(zoomHandler);
		customerLoader.setScreenState(customerOverlay);
		customerLoader.setCustomerStatus(ownStatus);
		customerLoader.setContext(getApplicationContext());
		customerLoader.setMapView(mapView);
		customerLoader.setCityInfos(infos);
		customerLoader.setCityNumbers(numbers);
	}

	@Override
	public void initView()
	{
		showGuide(this, "guide20", 20);
		
		context = this;
		// initLevelSpinner reads the same extra again with the same default.
		statusFilter = getIntent().getIntExtra("status", 569);
		
		TextView topNameView = (TextView)findViewById(R.id.top_activity_name);
		topNameView.setText(statusFilter == 569 ? "客户总量" : "新增客户");
		
		requestingText = (TextView)findViewById(R.id.requesting_info);
		viewPager = (Gallery)findViewById(R.id.view_pager);
		backButton = (TextView)findViewById(R.id.top_left_back); 
		menuButton = (TextView)findViewById(R.id.menu);
		refreshButton = (TextView)findViewById(R.id.top_refresh);
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		zoomOutButton = (ImageView)findViewById(R.id.btn_zoom_out);
		zoomOutButton.setOnClickListener(this);
		zoomInButton = (ImageView)findViewById(R.id.btn_zoom_in);
		zoomInButton.setOnClickListener(this);
		customerCountText = (TextView)findViewById(R.id.tv_num);
		updateTimeText = (TextView)findViewById(R.id.tv_update_time);
		mapView = (MyMapView)findViewById(R.id.bmapView);
		mapView.setZoomHandler(zoomHandler);
		container = (LinearLayout)findViewById(R.id.llcontainter);
		
		pagerAdapter = new CustomerGalleryAdapter(this.getLayoutInflater(), context);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnItemClickListener(new CityItemClickListener(this));
		viewPager.setOnItemSelectedListener(new CityItemSelectedListener(this));
		
		// The pattern for the update-time text comes from a string resource.
		this.dateFormat = new SimpleDateFormat(this.getString(R.string.report_location_update_date_format));
	}

	private void initLevelSpinner() {
		CustomerDictLoader loader = new CustomerDictLoader(context);
		// One pass builds the spinner texts and the code-to-position map; a null dictionary list
		// leaves both empty.
		levelDicts = loader.getCustomerLevels();
		ArrayList<String> strListCountry = new ArrayList<String>();
		if(levelDicts!=null){
			for(int i=0; i < levelDicts.size(); ++i){
				DictInfo dict = levelDicts.get(i);
				strListCountry.add(dict.getText());
				levelCodeIndex.put(dict.getCode(), i);
			}
		}
		
		Intent intent = this.getIntent();
		this.statusFilter = intent.getIntExtra("status", 569);
		String levelCode = intent.getStringExtra("level");
		// Example: with levels coded A, B, C, a level extra of B gives index 1, while a missing
		// extra or an unknown code such as Z gives 0.
		if(levelCode == null){
			this.levelIndex = 0;
		} else {
			Integer idx = this.levelCodeIndex.get(levelCode);
			if(idx != null){
				this.levelIndex = idx;
			} else {
				this.levelIndex = 0;
			}
		}
		
		levelSpinner = (SpinnerEx) findViewById(R.id.spinner_level);
		levelSpinner.setItems(strListCountry, this.levelIndex);
		levelSpinner.setOnItemSelectedListener(new CategorySelectedListener(this));
		
		
		CustomerDictLoader typeDictLoader = new CustomerDictLoader(context);
		typeDicts = typeDictLoader.getCustomerTypes();
		Logger.info(TAG, "dictType:"+typeDicts.toString());
	}
	

	private void showMenu(View v){		
		LayoutInflater inflater = this.getLayoutInflater();
		View menuView = inflater.inflate(R.layout.customer_activity_menu, null);
		PopupWindow menu = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Focus, a background drawable and outside-touchable together let a touch outside close
		// the popup; each item listener receives the popup instance.
		menu.setFocusable(true);
		menu.setBackgroundDrawable(new ColorDrawable());
		menu.setOutsideTouchable(true);
		menuView.findViewById(R.id.first_item).setOnClickListener(new OpenCustomLevelPieListener(this, menu));
		menuView.findViewById(R.id.second_item).setOnClickListener(new OpenCustomVisitPieListener(this, menu));
		menu.showAsDropDown(v);
	}
	
	private void startLocation() {
		Logger.info(TAG, "startLocation");
		locationClient = new LocationClient(context);
		locationListener = new BaiduLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// gcj02 selects the coordinate system of the returned fixes.
		option.setCoorType("gcj02");
		option.setProdName("com.example.sales.4.0");// 应用名称
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		// A scan span of 3 * 1000 ms asks for a fix every 3 seconds rather than a single one.
		option.setScanSpan(3 * 1000);
		locationClient.setLocOption(option);
		
		// start is skipped when the client is already running.
		if(locationClient != null && !locationClient.isStarted()) {
			locationClient.start(); // 启动定位
		}
	}
	
	final void stopLocation() {
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop(); // 停止定位
		}
	}
	
	private void startRefreshTimer() {
		refreshTimer = new Timer();
		// RefreshTimerTask first runs 500 ms after scheduling, then every 1000 ms.
		refreshTimer.schedule(new RefreshTimerTask(this), 500, 1000);
	}
	
	final void startRefreshAnimation() {
		// refreshAnimation doubles as the running flag: while it is set, further calls do nothing,
		// so one timer is scheduled per run; stopRefreshAnimation clears it so the next call
		// reloads the animation and schedules a new timer.
		if (refreshAnimation == null) {
			refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.top_refresh_anim);
			LinearInterpolator interpolator = new LinearInterpolator(); // 匀速
			refreshAnimation.setInterpolator(interpolator);
			this.refreshButton.setVisibility(View.VISIBLE);
			refreshButton.startAnimation(refreshAnimation);
			startRefreshTimer();
		}
	}
	
	final void stopRefreshAnimation() {
		this.refreshButton.clearAnimation();
		this.refreshButton.setVisibility(View.INVISIBLE);
		refreshAnimation = null;
	}
	
	public void showGuide(Context context, String guideKey, int layer) {
		final PreferenceHelper helper = PreferenceHelper.getInstance(context);
		// The early return needs both the per-guide flag and switchGuide to be true; with
		// switchGuide false the guide shows again on each call even after being marked as seen.
		if (helper.getBoolean(guideKey) && PreferenceHelper.getInstance(this).getBoolean("switchGuide")) {
			// 该引导已显示过，不再显示
			return;
		}
		// One dialog is created and reused across calls.
		if (guideView == null) {
			guideView = new GuideDialog(context, new ActivityClickListener(this), layer, 0);
		}

		if (!guideView.isShowing()) {
			guideView.show();
			// The guide is marked as seen only when it is actually displayed.
			helper.putBoolean(guideKey, true);
		}
	}
	
	final void dismissGuide() {
		// Closing guide 20 chains straight to guide 21 through GuideHelper; nothing happens when
		// guide 20 is not showing.
		if (guideView != null && guideView.isShowing()) {
			guideView.cancel();
			GuideHelper guideHelper = new GuideHelper();
			guideHelper.showGuide(this, "guide21", 21, 0);
		}
		
	}
	
	final void registerNetworkReceiver() {
		// Listens for connectivity changes; the flag keeps the same receiver from being registered
		// twice.
		if (!receiverRegistered) {
			IntentFilter networkFilter = new IntentFilter();
			networkFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, networkFilter);
			receiverRegistered = true;
		}
	}
	
	final void unregisterNetworkReceiver() {
		if (receiverRegistered) {
			unregisterReceiver(networkReceiver);
			receiverRegistered = false;
		}
	}
}
