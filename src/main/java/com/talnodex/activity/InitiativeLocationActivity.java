/*
 * Lets the user confirm a location on a map and return it to the caller as the activity result.
 * The point is either passed in through the launching Intent or taken from a fresh location fix.
 * The user can pick a nearby point from a list, and can attach a photo and a remark. initView
 * creates the location and map managers, and onMapReady then runs initData, which either draws the
 * passed-in point or starts locating. The LocationCallback methods update currentLocation, the
 * marker and the list. confirmLocation and returnPickedPoint convert the chosen coordinates, save
 * and upload any photo, and finish with RESULT_OK.
 */
package com.talnodex.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.util.DateUtils2;
import com.talnodex.adapter.PoiAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.CameraActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.dao.PointInfo;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.location.LocationCallback;
import com.talnodex.location.LocationInfo2;
import com.talnodex.location.LocationManager;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.map.AttendLocation;
import com.talnodex.map.MapReadyListener;
import com.talnodex.map.PageSwitcher;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.photomessage.PhotoMessageStore;
import com.talnodex.userdefined.photomessage.PhotoUploadTask;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.network.NetworkUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnofen.soslocation.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state drives the screen. currentLocation holds the fix or the passed-in point.
 * selectedLocation, when non-null, wins over currentLocation in returnPickedPoint. visitImgPath
 * and visitImgDesc carry the photo and remark into the result.
 */
@NickName("dwqr")
public class InitiativeLocationActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MapReadyListener, MessageReceiver, LocationCallback {

	private String titleName;
	private TextView topLeftText, topRightText;
	private ImageView mapCenterImage;
	private FrameLayout mapLocBgLayout;
	private ImageView mapLocationButton;
	private ImageView locIngImage;

	private ListView poiListView;
	private LinearLayout bottomLayout;

	private LinearLayout progressLayout;
	private ProgressBar progressBar;
	private TextView poiListTip;
	private ImageView poiRetryImage;
	/**
	 * Backs the POI list. onPoiList replaces this reference with the delivered list, and
	 * onItemClick indexes into it, so it has to match the rows the adapter shows.
	 */
	private ArrayList<PointInfo> pointInfos = new ArrayList<PointInfo>();
	private PoiAdapter poiAdapter;

	private LinearLayout photoClickLayout;
	private ImageView photoImage;
	private EditText remarkEdit;
	private ImageLoader imageLoader;

	/**
	 * An empty string means no photo. It can also become null when the launching Intent has no
	 * such extra, which is why the checks below use TextUtils.isEmpty.
	 */
	private String visitImgPath = "";
	String visitImgDesc = "";
	/**
	 * Stays null until onLocation stores a fix. initData writes a passed-in point into this object
	 * rather than creating one, so that branch runs only when it is already non-null.
	 */
	private LocationInfo2 currentLocation = null;
	LocationInfo2 selectedLocation = null;

	private TextView mapChangeText;
	private Drawable baiduIcon;
	private Drawable gaodeIcon;

	/**
	 * Receives message 10001 with the tapped PointInfo from onItemClick, and any Message forwarded
	 * by onResult.
	 */
	private Handler handler = new LocationResultHandler2(this);
	private TranslateAnimation loadingAnimation;

	LocationManager locationManager;
	PageSwitcher mapManager;
	/**
	 * The launching Intent. It survives recreation through onSaveInstanceState and is reused as
	 * the result Intent, so extras that are not overwritten go back to the caller unchanged.
	 */
	private Intent intent;
	/**
	 * Chooses what showEmptyResult does: show the photo area, or close the screen.
	 */
	private boolean takePhotoMode = false;

	/**
	 * Sets the progress layout, list, spinner, tip text, retry icon and clickability in that
	 * argument order. onError and showEmptyResult use it.
	 */
	private void setViewState(int progressVisible,int poiListVisibility,int barVisibility,String tip,int retryVisibility,boolean clickable){
		progressLayout.setVisibility(progressVisible);
		poiListView.setVisibility(poiListVisibility);
		progressBar.setVisibility(barVisibility);
		poiListTip.setText(tip);
		poiRetryImage.setVisibility(retryVisibility);
		progressLayout.setClickable(clickable);
	}
	/**
	 * Rebinds a new adapter to the cleared list, so stale rows disappear before new results arrive
	 * through onPoiList. Without a location it only logs and leaves the current view state as it
	 * is.
	 */
	public void searchNearby() {
		pointInfos.clear();
		poiAdapter = new PoiAdapter(InitiativeLocationActivity.this,
				pointInfos);
		poiListView.setAdapter(poiAdapter);
		if (currentLocation != null) {
			locationManager.searchNearby(currentLocation);
		} else {
			Logger.error("InitiativeLocationActivity", "mLocation is null");
		}
	}

	/**
	 * Starts loadingAnimation as built by createLoadingAnimation. After stopLoadingAnimation has
	 * cleared the field, as when a passed-in point was shown at once, nothing is started.
	 */
	private void startLoadingAnimation() {
		if (loadingAnimation != null) {
			locIngImage.startAnimation(loadingAnimation);
		}
	}

	/**
	 * Nulls the field so that later startLoadingAnimation calls, such as the one in onMapReady, do
	 * nothing. It also hides the overlay that holds the bouncing icon.
	 */
	private void stopLoadingAnimation() {
		if (loadingAnimation != null) {
			loadingAnimation.cancel();
			loadingAnimation = null;
		}

		mapLocBgLayout.setVisibility(View.GONE);
	}

	/**
	 * Needs a non-null currentLocation. It draws the marker plus a circle of the location's radius
	 * and centers the map on it.
	 */
	private void showLocationMarker() {
		stopLoadingAnimation();

		AttendLocation location = new AttendLocation(
				currentLocation.getPointX(), currentLocation.getPointY(),
				currentLocation.getPoiName(), currentLocation.getAddress(),
				currentLocation.getRadius());
		location.setIconRes(R.drawable.location_poi_loc);
		mapManager.addMarker(location);
		mapManager.drawCircle(location);
		mapManager.centerOn(location);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The saved Intent is read back before super.onCreate, so whatever runs inside it already
		// sees the field. initView falls back to getIntent only while the field is still null.
		if(savedInstanceState != null){
			intent = savedInstanceState.getParcelable("intent");
		}
		super.onCreate(savedInstanceState);
		// mapManager is created in initLocationAndMap, called from initView. The check skips
		// restoreState when super.onCreate did not create it.
		if(mapManager != null){
			mapManager.restoreState(null);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("intent", intent);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void initData() {
		PointInfo info = intent.getParcelableExtra("pointInfo");
		takePhotoMode = intent.getBooleanExtra("is_to_take_photo", false);
		visitImgPath = intent
				.getStringExtra("intent_key_visit_img");
		visitImgDesc = intent
				.getStringExtra("intent_key_visit_img_desc");

		// A latitude or longitude of exactly 0 is treated as no passed-in point, and the screen
		// locates the device instead.
		if (info != null && info.getLatitude() != 0d
				&& info.getLongitude() != 0d && currentLocation != null) {
			currentLocation.setLatitude(info.getLatitude());
			currentLocation.setLongitude(info.getLongitude());
			currentLocation.setLocType(info.getLocationType());
			// map points are the coordinates scaled by 100000
			currentLocation.setPointX((int) (info.getLongitude() * 100000));
			// Example: latitude 30.567891 scales to 3056789.1, and the int cast drops the fraction
			// to give 3056789.
			currentLocation.setPointY((int) (info.getLatitude() * 100000));
			currentLocation.setRadius(info.getDistance());
			currentLocation.setPoiName(info.getPoiName());
			currentLocation.setAddress(info.getAddress());

			showLocationMarker();
			searchNearby();

		} else {
			// While locating, the icon bounces. startLocation's outcome comes back through
			// onLocation or onLocationFailed.
			createLoadingAnimation();
			startLoadingAnimation();
			locationManager.startLocation();
		}

		imageLoader = SOSApplication.getInstance().getImageLoader();

	}

	private void createLoadingAnimation() {
		// Moves the icon 30 pixels up and back, each leg taking 500 ms. REVERSE with
		// Integer.MAX_VALUE repeats keeps it going until stopLoadingAnimation cancels it.
		loadingAnimation = new TranslateAnimation(0f, 0f, 0f, -30f);
		loadingAnimation.setDuration(500);
		loadingAnimation.setRepeatCount(Integer.MAX_VALUE);
		loadingAnimation.setRepeatMode(TranslateAnimation.REVERSE);
	}

	@Override
	public void initView() {
		if (intent == null) {
			intent = getIntent();
		}
		initLocationAndMap();
		titleName = intent.getStringExtra("titleName");
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setText("返回");
        topLeftText.setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.top_activity_name);
		topTitle.setText(titleName);
		topRightText = (TextView) findViewById(R.id.top_right_text);
    	topRightText.setText("确定");
        topRightText.setOnClickListener(this);

		LinearLayout mapContainer = (LinearLayout) findViewById(R.id.ll_mapview);
		mapContainer.addView(mapManager.getCurrentView());

		mapLocBgLayout = (FrameLayout) findViewById(R.id.map_loc_bg);
		locIngImage = (ImageView) findViewById(R.id.map_loc_ing);


		mapLocationButton = (ImageView) findViewById(R.id.map_location);
		mapLocationButton.setOnClickListener(this);

		mapCenterImage = (ImageView) findViewById(R.id.map_center);
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		progressLayout.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.poi_progress);
		poiListTip = (TextView) findViewById(R.id.poi_list_tip);
		poiRetryImage = (ImageView) findViewById(R.id.poi_retry_img);

		poiListView = (ListView) findViewById(R.id.listview);
		poiListView.setOnItemClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		photoClickLayout = (LinearLayout) findViewById(R.id.ll_photo_click);
		photoImage = (ImageView) findViewById(R.id.iv_photo);
		remarkEdit = (EditText) findViewById(R.id.remark);

		photoImage.setOnClickListener(this);
		remarkEdit.addTextChangedListener(new RemarkTextWatcher(this));

		mapChangeText = (TextView) findViewById(R.id.map_change_text);
		mapChangeText.setOnClickListener(this);
		baiduIcon = ContextCompat.getDrawable(this, R.drawable.map_type_tb_s);
		gaodeIcon = ContextCompat.getDrawable(this, R.drawable.map_type_gd_s);
		baiduIcon
				.setBounds(0, 0, baiduIcon.getMinimumWidth(),
						baiduIcon.getMinimumHeight());
		gaodeIcon
				.setBounds(0, 0, gaodeIcon.getMinimumWidth(),
						gaodeIcon.getMinimumHeight());
		// Picks the top icon from the stored map type. Any other value leaves the layout's default
		// drawable. rebuildMapView repeats this choice after a switch.
		if (PreferenceHelper.getMapType().equals(
				"com.talnodex.sales.baidu")) {
			mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
		} else if (PreferenceHelper.getMapType().equals(
				"com.talnodex.sales.gaode")) {
			mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_initiative_loc_layout;
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.info("InitiativeLocationActivity", "onPause");

		if (mapManager != null) {
			mapManager.pausePage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapManager != null) {
			mapManager.resumePage();
		}

		// Posted to the view's message queue, so it runs on the UI thread after this resume pass
		// finishes.
		progressLayout.post(new LocationRefreshRunnable(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("InitiativeLocationActivity", "onDestroy");
		long start_ms = System.currentTimeMillis();
		// Tears down the map page and force-stops location. The elapsed time is logged.
		mapManager.destroyPage();
		locationManager.forceStop();
		Logger.info("InitiativeLocationActivity", "destroy time ="
				+ (System.currentTimeMillis() - start_ms));
	}

	@Override
	public void onClick(View v) {

		// The request codes started here, 99 for the map chooser and 1 for the camera, and code 2
		// from openImagePreview, are handled in onActivityResult.
		switch (v.getId()) {
		case R.id.map_change_text:
			UserTrackLogger.logButtonClick("qhdt");
			// This local Intent shadows the field, so the stored result Intent is untouched.
			Intent intent = new Intent();
			intent.setClass(InitiativeLocationActivity.this,
					MapListActivity.class);
			startActivityForResult(intent, 99);
			break;
		case R.id.top_left_text:
			finish();
			UserTrackLogger.logButtonClick("qx");
			break;
		case R.id.top_right_text:
			UserTrackLogger.logButtonClick("qd");
			confirmLocation();
			
			break;
		case R.id.iv_photo:
			UserTrackLogger.logButtonClick("pz");
			
			// With no photo yet, a tap opens the camera. Otherwise it previews the single photo as
			// a file URI.
			if(TextUtils.isEmpty(visitImgPath)){
				openCamera();
			}else{
				openImagePreview(0, new String[]{"file:///" + visitImgPath});
			}
			break;
		case R.id.map_location:
			// Removes the marker of the tapped POI and clears the selection, so confirming falls
			// back to currentLocation. The map is then recentered on the current location.
			if (selectedLocation != null) {
				AttendLocation oldLocation = new AttendLocation(
						selectedLocation.getPointX(),
						selectedLocation.getPointY(),
						selectedLocation.getPoiName(),
						selectedLocation.getAddress());
				mapManager.removeMarker(oldLocation);
				selectedLocation = null;
			}

			if (currentLocation != null) {
				AttendLocation location = new AttendLocation(
						currentLocation.getPointX(),
						currentLocation.getPointY(),
						currentLocation.getPoiName(), currentLocation.getAddress());
				mapManager.centerOn(location);
			}
			break;
		case R.id.progress_layout:
			// A tap on the progress area retries the search. The view state matches
			// setViewState(VISIBLE, GONE, VISIBLE, tip, GONE, false), and turning off clickability
			// blocks repeat taps until onError makes it clickable again.
			progressLayout.setVisibility(View.VISIBLE);
			poiListView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			poiListTip.setText("周边位置加载中…");
			poiRetryImage.setVisibility(View.GONE);
			progressLayout.setClickable(false);
			searchNearby();
			break;
			
		default:
			break;
		}

	}
	
	private void openCamera(){

		Intent intent = new Intent();
		intent.putExtra("typeFileFolder", "visitingLoaction/camera");
		intent.setClass(InitiativeLocationActivity.this,
				CameraActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only a non-null data Intent is used here. Its imgfilepath extra becomes visitImgPath and
		// is shown in photoImage.
		case 1://camera
			if (data != null) {
				visitImgPath = data.getExtras().getString("imgfilepath");
				Logger.debug("InitiativeLocationActivity", "onCameraResult add imgfilepath = "+visitImgPath);
				DisplayImageOptions displayImageOptions = ImageOptionsUtil.createDisplayOptions(0);
				imageLoader.displayImage("file:///" + visitImgPath, photoImage,displayImageOptions);
			}
			break;
		case 2://image preview
			if (data != null) {
				Bundle bundle = data.getExtras();
				int[] index = bundle.getIntArray("index");
				Logger.debug("InitiativeLocationActivity", "onCameraResult delete imgfilepath = "+bundle.getStringArray("path"));
				// The preview returns the indexes of removed images. Any non-empty array clears
				// the single photo and restores the placeholder.
				if (index != null && index.length >0) {
					visitImgPath = "";
					photoImage.setImageResource(R.drawable.attendance_photo);
				}
			}
			break;
		// The map view is rebuilt only when the chosen type differs from the stored one. Choosing
		// the same type, or a string that matches neither branch, leaves everything as it is.
		case 99:
			if (data != null) {
				String mapType = data.getStringExtra("selectMapType");
				if ("com.talnodex.sales.baidu".equals(mapType)) {
					if (!PreferenceHelper.getMapType().equals(
							"com.talnodex.sales.baidu")) {
						PreferenceHelper.setMapType(mapType);
						rebuildMapView();
					}

				} else if ("com.talnodex.sales.gaode"
						.equals(mapType)) {
					if (!PreferenceHelper.getMapType().equals(
							"com.talnodex.sales.gaode")) {
						PreferenceHelper.setMapType(mapType);
						rebuildMapView();
					}
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initLocationAndMap() {

		// Both managers are given the same stored map type, so the location provider and the map
		// page match.
		locationManager = new LocationManager(context, this);
		locationManager.selectProvider(PreferenceHelper.getMapType());

		mapManager = new PageSwitcher(context, this);
		mapManager.switchPage(PreferenceHelper.getMapType());

	}

	/**
	 * Swaps in a new manager pair for the new map type. It destroys the old page, stops location,
	 * replaces the container's view, resets the icon, and empties the list into its loading state.
	 */
	private void rebuildMapView() {
		mapManager.destroyPage();
		locationManager.forceStop();
		initLocationAndMap();
		LinearLayout mapContainer = (LinearLayout) findViewById(R.id.ll_mapview);
		mapContainer.removeAllViews();
		mapContainer.addView(mapManager.getCurrentView());

		if (PreferenceHelper.getMapType().equals(
				"com.talnodex.sales.baidu")) {
			mapChangeText.setCompoundDrawables(null, baiduIcon, null, null);
		} else if (PreferenceHelper.getMapType().equals(
				"com.talnodex.sales.gaode")) {
			mapChangeText.setCompoundDrawables(null, gaodeIcon, null, null);
		}
		pointInfos.clear();
		if(poiAdapter == null){
			poiAdapter = new PoiAdapter(this,pointInfos);
		}
		poiListView.setAdapter(poiAdapter);

		poiListView.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		poiListTip.setText("周边位置加载中…");
		poiRetryImage.setVisibility(View.GONE);
		progressLayout.setClickable(false);

		mapManager.restoreState(null);

	}
	
	/**
	 * Opens the pager with request code 2. Its result clears the photo in onActivityResult.
	 */
	public void openImagePreview(int index,String[] imagePaths) {
        Intent i的 = new Intent(this, ImagePagerActivity.class);
        i的.putExtra("image_urls", imagePaths);
        i的.putExtra("image_index", index);
        startActivityForResult(i的,2);
    }

	
	/**
	 * 保存图片信息并上传
	 * 
	 * @param imgFilePath
	 * @param tempImgFileDesc
	 * @param itemId
	 */
	public void savePhotoAndShow(String imgFilePath, String tempImgFileDesc, String itemId) {
		// The row is inserted first to obtain an id. The attributes are then written under
		// photo_msg_id with that id, and the upload task is started with the same id. Example:
		// "/sdcard/a/b.jpg" gives picName "b.jpg", and a path with no slash gives index -1 + 1 =
		// 0, so the whole path is used.
		long bizId = insertPhotoMessage(itemId, tempImgFileDesc);
		updatePhotoMessage(
				bizId,
				imgFilePath,
				imgFilePath.substring(
						imgFilePath.lastIndexOf("/") + 1,
						imgFilePath.length()),
				tempImgFileDesc);

		// 上传图片
		new PhotoUploadTask(this, bizId,
				"业务拍照信息").upload();
	}
	
	private long insertPhotoMessage(String ref, String name) {
		ContentValues values = new ContentValues();

		// An empty name gets a fixed default label. updatePhotoMessage applies the same default to
		// the description.
		if (TextUtils.isEmpty(name)) {
			name = "拜访拍照确认位置信息";
		}

		values.put("code", ref);
		values.put("name", name);
		values.put("renderTime", DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"));
		values.put("off_line_identification", "-1");

		PhotoMessageStore store = new PhotoMessageStore(this);
		return store.insert(values);

	}
	
	private void updatePhotoMessage(long id, String path, String imgName, String description) {
		ContentValues attrValues = new ContentValues();
		if (TextUtils.isEmpty(description)) {
			description = "拜访拍照确认位置信息";
		}

		attrValues.put("description", description);
		attrValues.put("category", "");
		attrValues.put("categoryName", "");
		attrValues.put("picPath", path);
		attrValues.put("picName", imgName);
		attrValues.put("photo_msg_id", Long.valueOf(id));

		PhotoMessageStore store = new PhotoMessageStore(this);
		store.update(attrValues);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Returns false for every key, so even a back press that finished the activity is reported
		// as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	};

	private void confirmLocation() {


		// A location with both an address and a POI name is returned at once. Online, the user
		// first sees a confirm dialog. Offline, the point is returned as it stands, which can be
		// the zero-coordinate fallback.
		if (currentLocation != null && !TextUtils.isEmpty(currentLocation.getAddress())
				&& !TextUtils.isEmpty(currentLocation.getPoiName())) {
			returnPickedPoint();
		} else {
			if (NetworkUtils.isNetworkAvailable(context)) {
				DialogHelper.getInstance(this).showConfirm("温馨提示",
						"正在定位中，选择确定等待定位",
						getString(R.string.friendly_ok), new EmptyDialogCallback(this),
						getString(R.string.friendly_cancle), new FinishDialogCallback(this));
			} else {
				returnPickedPoint();
			}
		}
	}

	private void returnPickedPoint() {
		PointInfo pi = new PointInfo();
		// Precedence is the selected POI, then currentLocation, then zero coordinates. The
		// converter's result is read with latitude at index 0 and longitude at index 1. Null
		// strings become "".
		if (selectedLocation != null) {
			double[] latLon = CoordinateConverter.convert(
					selectedLocation.getLatitude(),
					selectedLocation.getLongitude());
			pi.setLatitude(latLon[0]);
			pi.setLongitude(latLon[1]);
			pi.setPoiName(selectedLocation.getPoiName() == null ? ""
					: selectedLocation.getPoiName());
			pi.setAddress(selectedLocation.getAddress() == null ? ""
					: selectedLocation.getAddress());
			pi.setDistance(selectedLocation.getRadius());
			pi.setLocationType(selectedLocation.getLocType() == null ? ""
					: selectedLocation.getLocType());
		} else if (currentLocation != null) {
			double[] latLon = CoordinateConverter.convert(
					currentLocation.getLatitude(),
					currentLocation.getLongitude());
			pi.setLatitude(latLon[0]);
			pi.setLongitude(latLon[1]);
			pi.setPoiName(currentLocation.getPoiName() == null ? ""
					: currentLocation.getPoiName());
			pi.setAddress(currentLocation.getAddress() == null ? ""
					: currentLocation.getAddress());
			pi.setDistance(currentLocation.getRadius());
			pi.setLocationType(currentLocation.getLocType() == null ? ""
					: currentLocation.getLocType());
		} else {
			pi.setLatitude(0d);
			pi.setLongitude(0d);
		}
		// Written into the launching Intent, so the caller's original extras come back alongside
		// these.
		intent.putExtra("pointInfo", pi);
		
		// The remark field's text replaces visitImgDesc before the photo is saved and before the
		// result is returned.
		if(remarkEdit != null)
			visitImgDesc = remarkEdit.getText().toString();
		// The photo is saved and uploaded only when a path exists. An empty item id is passed as
		// the code.
		if (!TextUtils.isEmpty(visitImgPath)) {
			savePhotoAndShow(visitImgPath, visitImgDesc, "");
		}
		intent.putExtra("intent_key_visit_img", visitImgPath);
		intent.putExtra("intent_key_visit_img_desc", visitImgDesc);
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		UserTrackLogger.logListItemClick("dzlb",position);

		// Highlights the tapped row, then sends message 10001 carrying the PointInfo at the same
		// position in pointInfos.
		if(poiAdapter != null){
			poiAdapter.setSelectedPosition(position);
			poiAdapter.notifyDataSetChanged();
		}

		Message msg = new Message();
		msg.what = 10001;
		msg.obj = pointInfos.get(position);
		handler.sendMessage(msg);

	}

	@Override
	public void onLocation(LocationInfo2 locationInfo) {

		// Stores the fix and draws its marker, then asks the location manager for an address and
		// for nearby points around it.
		this.currentLocation = locationInfo;
		showLocationMarker();
		locationManager.reverseGeocode(currentLocation);
		locationManager.searchNearby(currentLocation);
	}

	@Override
	public void onLocationFailed() {
		// A failure is acted on only when the network is unavailable: location stops and an error
		// dialog appears. With the network up, nothing happens here.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			locationManager.stopLocation();
			DialogHelper.getInstance(this).showError("定位失败",
					"当前网络不可用.请检查网络",
					"取消", new RetryDialogCallback(this),
					"重试", new DismissDialogCallback(this));
		}
	}

	@Override
	public void onAddressResolved(LocationInfo2 locationInfo) {
		// The old marker is built before currentLocation's name and address are overwritten, so it
		// still carries the values the marker was drawn with.
		AttendLocation oldLocation = new AttendLocation(
				this.currentLocation.getPointX(),
				this.currentLocation.getPointY(),
				this.currentLocation.getPoiName(),
				this.currentLocation.getAddress());
		AttendLocation newLocation = new AttendLocation(locationInfo.getPointX(),
				locationInfo.getPointY(), locationInfo.getPoiName(),
				locationInfo.getAddress());
		newLocation.setIconRes(R.drawable.location_poi_loc);
		this.mapManager.moveMarker(oldLocation, newLocation);
		currentLocation.setPoiName(locationInfo.getPoiName());
		currentLocation.setAddress(locationInfo.getAddress());
	}

	@Override
	public void onMessage(String msg) {
		// Drops null or empty messages and one specific cancel message. Everything else is shown
		// as a toast.
		if (msg != null && msg.length() > 0 && !msg.equals("取消搜索操作")) {
			ToastUtil.showToast(context,msg);
		}
	}

	@Override
	public void onPoiList(List<PointInfo> pointInfos) {
		// The cast requires the delivered list to be an ArrayList. A non-empty list shows the rows
		// with the first one selected. An empty list goes to showEmptyResult.
		this.pointInfos = (ArrayList<PointInfo>) pointInfos;
		if (this.pointInfos.size() > 0) {
			progressLayout.setVisibility(View.GONE);
			poiListView.setVisibility(View.VISIBLE);
			if (poiAdapter == null) {
				poiAdapter = new PoiAdapter(context, this.pointInfos);
				poiListView.setAdapter(poiAdapter);
			} else {
				poiAdapter.setPoiList(this.pointInfos);
			}
			poiAdapter.setSelectedPosition(0);
			poiAdapter.notifyDataSetChanged();
		} else {
			showEmptyResult();
		}
	}

	@Override
	public void onError(String msg) {
        // Leaves the progress area clickable, so a tap retries the search through onClick. The tip
        // shows the message followed by a retry hint.
        if (!TextUtils.isEmpty(msg)) {
			setViewState(View.VISIBLE,View.GONE,View.GONE,msg + ",点击重试",View.GONE,true);
		} else {
			setViewState(View.VISIBLE,View.GONE,View.GONE,"点击重试",View.GONE,true);
		}
	}
	
	@Override
	public void onMapReady() {
		// initData is run from here because it draws on the map. The following start is a no-op
		// when initData showed the passed-in point, since the animation was already cleared.
		initData();
		startLoadingAnimation();
	}
	
	/**
	 * In photo mode the screen stays open and shows the photo area, restoring any earlier photo
	 * and remark. Otherwise pending handler messages are dropped and the activity finishes without
	 * setting a result, which the caller receives as RESULT_CANCELED.
	 */
	final void showEmptyResult() {

		if (takePhotoMode) {
			setViewState(View.VISIBLE,View.GONE,View.GONE,"周边无数据，请拍照定位",View.GONE,false);
			photoClickLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(visitImgPath)) {
				DisplayImageOptions displayImageOptions = ImageOptionsUtil.createDisplayOptions(0);
				imageLoader.displayImage("file:///" + visitImgPath, photoImage,
						displayImageOptions);
			}
			if (!TextUtils.isEmpty(visitImgDesc)) {
				remarkEdit.setText(visitImgDesc);
			}

		} else {

			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}

			setViewState(View.VISIBLE,View.GONE,View.GONE,"没有找到位置",View.GONE,false);
			photoClickLayout.setVisibility(View.GONE);
			finish();
		}
	}
	/**
	 * The generic argument is cast to Message, so callers must pass a Message.
	 */
	@Override
	public <T> void onResult(T msg) {
		handler.sendMessage((Message) msg);
	}
}
