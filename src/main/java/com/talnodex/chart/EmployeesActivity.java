/*
 * Shows employee positions on a map, either live locations for one or more organizations (viewMode
 * 0) or one organization's trajectory for a date (viewMode 1). A pick from the organization popup,
 * from an activity result or from a marker tap goes to onOrganizationSelected, onGroupSelected or
 * onTrajectoryRequested. Each of these sets viewMode and the toolbar, stores selectedOrganizations
 * and starts a LocationLoader or TrajectoryLoader that reports back through the shared handler.
 * Helpers such as showLastUpdate, showMapWithLevel and resetTrackView refresh the header, the
 * marker counts and the overlays. initView must have built the map and found the widgets before
 * any of these run, since they use those fields without null checks.
 */
package com.talnodex.chart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.PageTracker;
import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.dao.OrganizationGroups;
import com.talnodex.exreport.loader.LocationLoader;
import com.talnodex.exreport.loader.OrganizationTreeLoader;
import com.talnodex.exreport.loader.TrajectoryLoader;
import com.talnodex.exreport.view.LocationOverlay;
import com.talnodex.exreport.view.OrganizationCallback;
import com.talnodex.exreport.view.OrganizationPopupWindow;
import com.talnodex.exreport.view.TrajectoryOverlayDrawer;
import com.talnodex.exreport.widget.CalendarDialog;
import com.talnodex.exreport.widget.CenteredRadioImageButton;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.exreport.widget.SegmentedRadioGroup;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.report.GPSCollectChartActivity;
import com.talnodex.report.network.NetworkUtils;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.config.GuideHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class EmployeesActivity extends BaseActivity implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener,OrganizationCallback{
	/**
	 * Replaces the bmapView placeholder in initView; the lifecycle methods forward to it, and
	 * onDestroy sets it back to null.
	 */
	MyMapView mapView = null;
	private Button totalButton,greyButton,calendarButton,refreshButton;
	private TextView titleView,updateTimeView;
	private ImageView backButton;
	private Button organizationMenuButton;
	private SegmentedRadioGroup segmentGroup;
	/**
	 * Passed as the position arguments when OrganizationPopupWindow is built; both start at 0.
	 */
	int menuX = 0;
	int menuY = 0;
	/**
	 * Passed to each new CalendarDialog as its starting year and month; both start at 0.
	 */
	int calendarYear = 0;
	int calendarMonth = 0;
	/**
	 * Read from PreferenceHelper in initView and sent with the organization tree reload when
	 * refreshing in live mode.
	 */
	String employeeCode = null;

	/**
	 * 0 means the live location view and 1 means the trajectory view; it decides what back does,
	 * what refresh reloads and how showLastUpdate words the header.
	 */
	int viewMode = 0;
	/**
	 * One handler is shared by the map zoom, both overlays, every loader and the calendar dialog,
	 * so all their results arrive on the same queue.
	 */
	Handler handler = new EmployeesMessageHandler(this);
	
	/**
	 * Both overlays are built in initView on the same mapView: trackController draws live markers
	 * and applies selectedFilter, and mapController draws trajectories.
	 */
	LocationOverlay trackController;
	TrajectoryOverlayDrawer mapController;
	
	/**
	 * A trajectory request only uses element 0; back from the trajectory view reloads live
	 * locations for this same list.
	 */
	ArrayList<Organization> selectedOrganizations;
	
	private CalendarDialog dialog;
	private SimpleDateFormat locationDateFormat;
	SimpleDateFormat trajectoryDateFormat;
	String lastUpdateText;
	/**
	 * Formatted with trajectoryDateFormat and sent to TrajectoryLoader; the header shows it
	 * without its first five characters.
	 */
	String trajectoryDate;
	/**
	 * "-1" shows every marker; "0", "1" and "2" match the status codes counted in
	 * showMapWithLevel as red, blue and grey.
	 */
	String selectedFilter = "-1";
	ProgressDialog progressDialog = null;
	 
	OrganizationPopupWindow organizationMenu;
	/**
	 * While this is null, the menu button shows an alert instead of opening the popup.
	 */
	OrganizationGroups organizationTree;
	/**
	 * startTime is set to the current time in initView.
	 */
	long timestamp;
	long startTime;
	
	/**
	 * Takes a millisecond timestamp as a decimal string. Long.valueOf parses it and
	 * SimpleDateFormat formats the Long as a Number. Text that is not numeric throws
	 * NumberFormatException. Empty text leaves the live header unchanged, but in trajectory mode
	 * it shows the no-trajectory header.
	 */
	final void showLastUpdate(String text){
		if(viewMode == 0){
			if(!TextUtils.isEmpty(text )){
				lastUpdateText = locationDateFormat.format(Long.valueOf(text));
				updateTimeView.setText("最近更新: " + lastUpdateText);
			}
		}else{
			if(!TextUtils.isEmpty(text )){
				lastUpdateText = locationDateFormat.format(Long.valueOf(text));
				// substring(5) drops the first five characters; for a yyyy-MM-dd pattern this
				// leaves MM-dd. A trajectoryDate shorter than five characters would throw.
				updateTimeView.setText(trajectoryDate.substring(5)  + "轨迹  最近更新: " + lastUpdateText);
			}else{
				updateTimeView.setText(trajectoryDate.substring(5) + " 无轨迹");
			}
		}
	}
	
	/**
	 * Status "1" counts as blue and "2" as grey; any other value, null included, counts as red.
	 * For example, statuses 1, 2, 0 and null give red 2, blue 1 and grey 1. The counts become the
	 * labels of the matching segment buttons.
	 */
	final void showMapWithLevel(ArrayList<LocationInfo> locations){
		int grey = 0;
		int blue = 0;
		int red = 0;
		for(int i=0 ; i<locations.size() ; i++){
			if("1".equals(locations.get(i).getStatus())){
				blue++;
			}else if("2".equals(locations.get(i).getStatus())){
				grey++;
			}else
				red++;
		}
		if(segmentGroup != null){
			for(int i=0 ; i<segmentGroup.getChildCount() ; i++){
				// The cast expects every child of the group to be a CenteredRadioImageButton; any
				// other child type would throw ClassCastException.
				CenteredRadioImageButton button = ((CenteredRadioImageButton)segmentGroup.getChildAt(i));
				if(button.getId() == R.id.button_red){
					button.setText(""+red);
				}else if(button.getId() == R.id.button_blue){
					button.setText(""+blue);
				}else if(button.getId() == R.id.button_grey){
					button.setText(""+grey);
				}
			}
			segmentGroup.invalidate();
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android only accepts a window feature request before content is added, so this has to
		// come before super.onCreate and createIng.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		createIng();
		createProgress("请稍后", "正在刷新数据");
	}

	
	//自定义弹出框退出取消监听
	class EmployeesPopupDismissListener implements PopupWindow.OnDismissListener{

		/**
		 * Re-enables the back and menu buttons when the organization popup closes.
		 */
		@Override
		public void onDismiss() {
			backButton.setEnabled(true);
			organizationMenuButton.setEnabled(true);
		}
	}
	
	/**
	 * Re-enables back, refresh and calendar once the calendar dialog is dismissed.
	 */
	class EmployeesDialogDismissListener implements DialogInterface.OnDismissListener{
		@Override
		public void onDismiss(DialogInterface arg0) {

			backButton.setEnabled(true);
			refreshButton.setEnabled(true);
			calendarButton.setEnabled(true);
		}
	}
	
	/**
	 * Closes the alert and also the progress dialog, so a failed action does not leave the spinner
	 * showing.
	 */
	class EmployeesDialogCloseListener implements DialogHelper.CloseListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {

			dialog.dismiss();
			if(progressDialog != null){
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onPause() {

		// The map is paused before the activity's own onPause and resumed before its onResume,
		// mirroring each other.
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {

		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
		PageTracker.onResume(this);
	}

	@Override
	protected void onDestroy() {

		// Annotations and overlays are removed before the map is destroyed. Nulling mapView
		// afterwards makes the null-guarded lifecycle calls skip it.
		if (mapView != null) {
			if(mapView.getMapRenderer() != null){
				mapView.getMapRenderer().removeAllAnnotations();
				mapView.getMapRenderer().removeAllOverlays();
			}
			mapView.onDestroy();
		}
		if(progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
		mapView = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
	}

	
	/**
	 * Fills an empty trajectoryDate with today, so a trajectory request from the popup always has
	 * a date. A new popup is built on every call and anchored to parentview at the bottom right.
	 */
	private void showOrganizationMenu(){
		if(trajectoryDate == null || "".equals(trajectoryDate)){
			trajectoryDate = trajectoryDateFormat.format(new Date());
		}
		organizationMenu = new OrganizationPopupWindow(this, menuX, menuY, organizationTree);
		organizationMenu.setCallback(this);
		organizationMenu.setOnDismissListener(new EmployeesPopupDismissListener());
		organizationMenu.showAtLocation((View) this.findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}
	final void resetTrackView(){
		// Any failure while clearing overlays is printed and swallowed, so callers go on
		// regardless.
		try{
			trackController.clearOverlays();
			trackController.reset();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Despite its name, this shows a modal alert with one confirm button, and closing it also
	 * dismisses the progress dialog.
	 */
	final void showNetConnectErrorToast(String message){
		DialogHelper.getInstance(EmployeesActivity.this).showAlert("提示", message,
				"确定",new EmployeesDialogCloseListener());
	}
	/**
	 * A tapped marker's organization: its live location is shown as if picked from the menu.
	 */
	final void showOrganization(Organization org) {
		onOrganizationSelected(org);
	}

	@Override
	public void onOrganizationSelected(Organization org) {
		mapView.setZoom(20.0f);
		viewMode = 0;
		titleView.setText(getResources().getString(R.string.report_real_location));
		calendarButton.setVisibility(View.INVISIBLE);
		segmentGroup.setVisibility(View.VISIBLE);
		greyButton.setVisibility(View.VISIBLE);
		totalButton.setVisibility(View.VISIBLE);
		ArrayList<Organization> orgs = new ArrayList<Organization>();
		orgs.add(org);
		this.selectedOrganizations = orgs;
		
		createProgress("请稍后", "正在刷新数据");
		
		LocationLoader mlocationLoader = new LocationLoader(EmployeesActivity.this, handler, orgs, false);
		mlocationLoader.start();
	}


	@Override
	public void onTrajectoryRequested(Organization org) {
		createProgress("请稍后", "正在刷新数据");
		mapView.setZoom(20.0f);
		viewMode = 1;
		calendarButton.setVisibility(View.VISIBLE);
		segmentGroup.setVisibility(View.INVISIBLE);
		greyButton.setVisibility(View.INVISIBLE);
		totalButton.setVisibility(View.INVISIBLE);
		titleView.setText(getResources().getString(R.string.report_trajectory_quary));
		ArrayList<Organization> orgs = new ArrayList<Organization>();
		orgs.add(org);
		this.selectedOrganizations = orgs;
		
		
		// Element 0 is the organization added just above.
		TrajectoryLoader loader = new TrajectoryLoader(EmployeesActivity.this, handler, selectedOrganizations.get(0).getCode(),
				selectedOrganizations.get(0).getDeviceId(), trajectoryDate, true);
		loader.start();
		
	}
	
	@Override
	public void onGroupSelected(ArrayList<Organization> orgs) {
		createProgress("请稍后", "正在刷新数据");
		
		mapView.setZoom(20.0f);
		viewMode = 0;
		titleView.setText(getResources().getString(R.string.report_real_location));
		calendarButton.setVisibility(View.INVISIBLE);
		segmentGroup.setVisibility(View.VISIBLE);
		greyButton.setVisibility(View.VISIBLE);
		totalButton.setVisibility(View.VISIBLE);
		this.selectedOrganizations = orgs;
		
		
		LocationLoader loader = new LocationLoader(EmployeesActivity.this, handler, orgs, false);
		loader.start();
	}
			
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Resets the markers, zooms to 20, maps the checked button to a status code and redraws.
		// An id not listed keeps the previous filter, for example "-1" when "all" was checked
		// before.
		if(group == segmentGroup){
			trackController.reset();
			//地图缩放到20级
			mapView.setZoom(20.0f);
			if(checkedId == R.id.button_all)
				selectedFilter = "-1";
			else if(checkedId == R.id.button_red)
				selectedFilter = "0";
			else if(checkedId == R.id.button_blue)
				selectedFilter = "1";
			else if(checkedId == R.id.button_grey)
				selectedFilter = "2";
			trackController.refreshOverlays(selectedFilter);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn:
			// In live mode back closes the activity. In trajectory mode it clears the trajectory
			// and returns to live locations for the same selection.
			if(viewMode == 0){
				this.finish();
			}else{
				if(mapController != null)
					mapController.clearOverlays();
				onGroupSelected(selectedOrganizations);
			}
			break;
		case R.id.top_right_btn_refesh:
			// Without a network an alert is shown. Otherwise live mode reloads the organization
			// tree for employeeCode, and trajectory mode reloads the first selected organization
			// for trajectoryDate when a selection exists.
			if(!NetworkUtils.isNetworkConnected()){
				showNetConnectErrorToast(getResources().getString(
						R.string.report_service_no_internetconnect));
			}else{
				createProgress("请稍后", "正在刷新数据");
				if(progressDialog != null && progressDialog.isShowing()){
					Toast.makeText(EmployeesActivity.this, "正在刷新...", Toast.LENGTH_SHORT).show();
				}else{
					if(viewMode == 0){
						mapView.setZoom(20.0f);
						OrganizationTreeLoader locationTreeLoader = new OrganizationTreeLoader(EmployeesActivity.this, handler, employeeCode, true);
						locationTreeLoader.start();
					}
					if(viewMode == 1){
						if(selectedOrganizations != null && selectedOrganizations.size() > 0){
							TrajectoryLoader loader = new TrajectoryLoader(EmployeesActivity.this, handler, selectedOrganizations.get(0).getCode(),
									selectedOrganizations.get(0).getDeviceId(), trajectoryDate, true);
							loader.start();
						}
					}
				}
			}
			break;
		case R.id.top_right_btn_calendar:
			// A fresh dialog is created on every tap and given the handler, so the chosen date
			// comes back as a message.
			dialog = new CalendarDialog(
					EmployeesActivity.this, handler, calendarYear,calendarMonth);
			dialog.setOnDismissListener(new EmployeesDialogDismissListener());
			dialog.show();
			break;
		case R.id.top_right_btn_grey:
		{
			// The grey button opens the job analysis screen and the total button opens the GPS
			// collection chart.
			Intent intent = new Intent(EmployeesActivity.this, JobAnalysisActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.top_right_btn_total:
		{
			Intent intent = new Intent(EmployeesActivity.this, GPSCollectChartActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.imageview_organization_menu:
			if(organizationTree != null){
				showOrganizationMenu();
			}else{
				showNetConnectErrorToast("没有获取到组织结构");
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through the toolbar back button, so the hardware key follows the same
		// mode-dependent logic; returning true consumes the event.
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backButton.performClick();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled. Result 1 carries an organization list under "MLOCATION",
		// 2 a single organization under "LOCATION", and 3 a trajectory target under "TRAJECTORY".
		// A null data intent with these codes would throw.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			// 多人实时位置
			case 1:
				ArrayList<Organization> ml = data
						.getParcelableArrayListExtra("MLOCATION");
				this.onGroupSelected(ml);
				break;
			// 实时位置
			case 2:
				Organization location = data.getParcelableExtra("LOCATION");
				this.onOrganizationSelected(location);
				break;
			// 轨迹查询
			case 3:
				Organization org = data.getParcelableExtra("TRAJECTORY");
				this.onTrajectoryRequested(org);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initView() {
		(new GuideHelper()).showGuide(this, "guide23", 23, 0);
		employeeCode = PreferenceHelper.getEmpCode();
		startTime = System.currentTimeMillis();
		FrameLayout frameLayout = (FrameLayout) EmployeesActivity.this
				.findViewById(R.id.framelayout);
		// The placeholder's index and layout params are read before it is removed, so the new map
		// takes the same slot and size. The second removal covers a placeholder whose parent is a
		// different FrameLayout.
		View oldView = EmployeesActivity.this.findViewById(R.id.bmapView);
		int index = frameLayout.indexOfChild(oldView);
		mapView = new MyMapView(EmployeesActivity.this);
		mapView.setZoomHandler(handler);
		ViewGroup.LayoutParams params = oldView.getLayoutParams();
		frameLayout.removeView(oldView);
		ViewParent parent = oldView.getParent();
		if (parent != null && (parent instanceof FrameLayout)) {
			((FrameLayout) parent).removeView(oldView);
		}
		frameLayout.addView(mapView, index, params);
		locationDateFormat = new SimpleDateFormat(
				getString(R.string.report_location_update_date_format));
		trajectoryDateFormat = new SimpleDateFormat(
				getString(R.string.report_trajectory_request_date_format));
		// One Date feeds both formats, so the first header time and the default trajectory date
		// describe the same moment.
		Date date = new Date();
		lastUpdateText = locationDateFormat.format(date);
		trajectoryDate = trajectoryDateFormat.format(date);
		titleView = (TextView) findViewById(R.id.top_activity_name);
		greyButton = (Button) findViewById(R.id.top_right_btn_grey);
		totalButton = (Button) findViewById(R.id.top_right_btn_total);
		greyButton.setOnClickListener(this);
		totalButton.setOnClickListener(this);
		calendarButton = (Button) findViewById(R.id.top_right_btn_calendar);
		calendarButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.top_right_btn_refesh);
		refreshButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.top_left_imgBtn);
		backButton.setOnClickListener(this);
		organizationMenuButton = (Button) findViewById(R.id.imageview_organization_menu);
		organizationMenuButton.setOnClickListener(this);
		trackController = new LocationOverlay(EmployeesActivity.this, mapView, handler);
		mapController = new TrajectoryOverlayDrawer(EmployeesActivity.this, mapView, handler);
		// The calendar starts hidden because the screen opens in live mode.
		calendarButton.setVisibility(View.GONE);
		titleView.setText(getString(R.string.report_real_location));
		updateTimeView = (TextView) findViewById(R.id.tv_update_time);
		segmentGroup = (SegmentedRadioGroup)findViewById(R.id.segment_img);
		segmentGroup.setOnCheckedChangeListener(this);
		
		CalendarDialog.reset();
	}
	@Override
	public void initData() {

	}
	
	@Override
	public int getLayout() {
		return R.layout.activity_report_employee;
	}
}
