/*
 * Shows a map screen for either live locations or a trajectory, chosen by the type of the REQUEST
 * extra in the launching intent. onCreate starts the report service twice: once with code "-1" and
 * type 11 to fetch the organization lists, and once with the intent's own request. Every response
 * comes back through updateReport, which branches on the request type. Map drawing and error
 * messages are handed to zoomHandler as Messages. The organization lists, currentOrganizationCode
 * and the date strings are kept in fields so that the organization popup, the search adapter and
 * later responses can read them.
 */
package com.talnodex.report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.report.model.Organization;
import com.talnodex.report.model.OrganizationInfo;
import com.talnodex.report.model.Request;
import com.talnodex.report.model.TrajectoryInfo;
import com.talnodex.report.popup.ReportFilterPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
@Deprecated
public class LocationActivity extends BaseActivity implements
		LocationActionCallback {

	ImageView backButton;
	private ImageView menuButton;
	private TextView titleText;
	private TextView updateTimeText;
	Button searchButton;
	Button calendarButton;
	Button refreshButton;
	AutoCompleteTextView searchText;
	SearchResultAdapter organizationAdapter;
	ProgressBar progressBar;

	LocationOverlay locationHelper;
	TrajectoryDrawer trajectoryHelper;
	MyMapView mapView = null;
	ReportFilterPopup reportFragment;

	int pendingCount;

	private LocationPopupWindow organizationPopup;

	private SimpleDateFormat visitDateFormat;

	private SimpleDateFormat trajectoryDateFormat;

	/**
	 * Today's date in trajectoryDateFormat, used as the "query time" part of the trajectory header
	 * text.
	 */
	String queryDate;

	/**
	 * Today's date in trajectoryRequestDateFormat, passed to LocationPopupWindow;
	 * showOrganizationPopup refills it if it is null or empty.
	 */
	String currentDate;// 轨迹当前日期

	SimpleDateFormat trajectoryRequestDateFormat;

	/**
	 * Height and width passed to LocationPopupWindow by showOrganizationPopup.
	 */
	int popupHeight = 0;

	int popupWidth = 0;

	int filterPopupHeight = 0;

	int filterPopupWidth = 0;

	LocationMessageHandler zoomHandler = null;

	/**
	 * Code of the request most recently answered; the trajectory branch of updateReport compares
	 * the incoming code against it before it is overwritten.
	 */
	String currentOrganizationCode;

	/**
	 * Full list from the type-11 response; findSelectedIndex returns indexes into this list.
	 */
	ArrayList<Organization> organizations;

	/**
	 * Child list from the same response; it feeds the search adapter and is searched by
	 * findSelectedIndex for parent lookups.
	 */
	private ArrayList<Organization> filteredOrganizations;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SOSApplication application = (SOSApplication) getApplication();
		setContentView(R.layout.activity_report_location);
		// This type-11 request with code "-1" is answered in updateReport's organization branch,
		// which fills organizations and filteredOrganizations.
		Request request = new Request();
		request.setCode("-1");
		request.setType(11);
		// 获取组织结构
		Intent service = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
		service.putExtra("REQUEST", request);
		startService(service);

		Toast.makeText(LocationActivity.this,
				getResources().getString(R.string.report_organization_popup_tip),
				Toast.LENGTH_SHORT).show();

		// The handler is created before the map view is looked up, so setZoomHandler receives a
		// non-null handler.
		zoomHandler = new LocationMessageHandler(LocationActivity.this, this);
		mapView = (MyMapView) findViewById(R.id.bmapView);
		mapView.setZoomHandler(zoomHandler);

		// The three patterns come from string resources, so the date texts follow the resource
		// files rather than fixed code.
		visitDateFormat = new SimpleDateFormat(getResources().getString(
				R.string.report_visit_date_format));
		trajectoryDateFormat = new SimpleDateFormat(getResources().getString(
				R.string.report_trajectory_date_format));
		trajectoryRequestDateFormat = new SimpleDateFormat(getResources()
				.getString(R.string.report_trajectory_request_date_format));

		// One Date feeds both strings so they describe the same moment; the local name hides the
		// field, hence this.currentDate on the next line.
		Date currentDate = new Date();
		queryDate = trajectoryDateFormat.format(currentDate);
		this.currentDate = trajectoryRequestDateFormat.format(currentDate);

		titleText = (TextView) findViewById(R.id.top_activity_name);
		progressBar = (ProgressBar) findViewById(R.id.location_progress);
		// Stays visible until the first updateReport call hides it.
		progressBar.setVisibility(View.VISIBLE);

		// 初始化界面控件
		searchText = (AutoCompleteTextView) findViewById(R.id.edittext_search);
		organizationAdapter = new SearchResultAdapter<Organization>(
				LocationActivity.this);
		searchText.setAdapter(organizationAdapter);
		searchText.setOnItemClickListener(new LocationItemClickListener(
				LocationActivity.this));

		searchButton = (Button) findViewById(R.id.top_right_btn_search);
		searchButton.setOnClickListener(new BackToListClickListener(
				LocationActivity.this));

		calendarButton = (Button) findViewById(R.id.top_right_btn_calendar);
		calendarButton.setOnClickListener(new ShowFilterClickListener(
				LocationActivity.this));

		refreshButton = (Button) findViewById(R.id.top_right_btn_refesh);
		refreshButton.setOnClickListener(new RefreshClickListener(
				LocationActivity.this));

		backButton = (ImageView) findViewById(R.id.top_left_imgBtn);
		backButton.setOnClickListener(new BackOrCloseClickListener(
				LocationActivity.this));

		menuButton = (ImageView) findViewById(R.id.imageview_organization_menu);
		menuButton.setOnClickListener(new LocateClickListener(
				LocationActivity.this));

		updateTimeText = (TextView) findViewById(R.id.report_updatetime_tip);
		updateTimeText.requestFocus();

		locationHelper = new LocationOverlay(this, mapView);
		trajectoryHelper = new TrajectoryDrawer(this, mapView);

		// The launching intent must carry a REQUEST extra, because its type is read without a null
		// check.
		Request request2 = (Request) getIntent().getParcelableExtra("REQUEST");
		// Types 9 and 10 open in live-location mode with the calendar hidden and search mode 1;
		// any other type opens in trajectory mode with search mode 2.
		if (request2.getType() == 9 || request2.getType() == 10) {
			calendarButton.setVisibility(View.GONE);

			titleText.setText(getResources().getString(
					R.string.report_real_location));
			organizationAdapter.setSearchMode(1);
			updateTimeText.setText(getResources().getString(
					R.string.report_nolocationtem_tip));
		} else {// 查询轨迹
			titleText.setText(getResources().getString(
					R.string.report_trajectory_quary));
			organizationAdapter.setSearchMode(2);
			updateTimeText.setText(getResources().getString(
					R.string.report_notrajectorytem_tip));
		}

		// Seeded here so the first trajectory response can be matched against the code the screen
		// was opened with.
		this.currentOrganizationCode = request2.getCode();
		// 获取数据
		Intent service2 = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
		service2.putExtra("REQUEST", request2);
		startService(service2);

		ReportFilterPopup.reset();
	}

	@Override
	protected void onPause() {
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
		if (mapView != null) {
			// Overlays are cleared before mapView.onDestroy because clearOverlays calls
			// mapView.onNeedsDisplay.
			clearOverlays();
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * obj's class depends on the request type, receiveTime is a millisecond count held as text,
	 * and errorType 0 means no error. Each branch updates the header text, posts drawing work to
	 * zoomHandler, and sets the adapter's search mode.
	 */
	@Override
	public void updateReport(Object obj, Request request, String receiveTime,
			int errorType) {
		TrajectoryInfo info = null;

		int requestType = request.getType();
		// 收到数据可以隐藏进度控件
		progressBar.setVisibility(View.GONE);

		// Runs for every response, including type 11, so an organization response also removes
		// whatever was drawn.
		clearOverlays();

		// Types 9 and 1 share this branch. With data it posts what=9. Without data and with no
		// error, only the tip text changes. With an error, the text is left as it is and
		// sendErrorMessage reports the problem.
		if (requestType == 9 || requestType == 1) {// 实时位置
			if (obj != null) {
				if (receiveTime != null && !"".equals(receiveTime)) {
					// receiveTime must parse as a decimal long, which is formatted as epoch
					// milliseconds.
					String newUpdateTime = visitDateFormat.format(Long
							.valueOf(receiveTime));
					updateTimeText.setText(getResources().getString(
							R.string.report_updatetime)
							+ newUpdateTime);
				}

				// Drawing is posted to zoomHandler rather than done inline, so it runs when the
				// handler processes the message.
				Message msg = new Message();
				msg.what = 9;
				msg.obj = obj;
				zoomHandler.sendMessage(msg);
			} else if (errorType == 0) {
				if (requestType == 9) {
					updateTimeText.setText(getResources().getString(
							R.string.report_nolocationtem_tip));
				}
				if (requestType == 1) {
					updateTimeText.setText(getResources().getString(
							R.string.report_notlocation_tip));
				}
			}
			organizationAdapter.setSearchMode(1);
		}

		// Types 10 and 2 mirror the live-location branch but post what=10 and leave the adapter in
		// search mode 3.
		if (requestType == 10 || requestType == 2) {
			if (obj != null) {
				if (receiveTime != null && !"".equals(receiveTime)) {
					String newUpdateTime = visitDateFormat.format(Long
							.valueOf(receiveTime));
					updateTimeText.setText(getResources().getString(
							R.string.report_updatetime)
							+ newUpdateTime);
				}

				Message msg = new Message();
				msg.what = 10;
				msg.obj = obj;
				zoomHandler.sendMessage(msg);
			} else if (errorType == 0) {
				if (requestType == 10) {
					updateTimeText.setText(getResources().getString(
							R.string.report_nolocationtem_tip));
				}
				if (requestType == 2) {
					updateTimeText.setText(getResources().getString(
							R.string.report_notlocation_tip));
				}
			}
			organizationAdapter.setSearchMode(3);
		}

		if (requestType == 12 || requestType == 3) {// 查询轨迹
			if (obj != null) {
				info = (TrajectoryInfo) obj;

				String trajectoryDate = info.getTrajectoryDate();
				if (trajectoryDate != null && !"".equals(trajectoryDate)) {
					// The date is split on "-" and must have at least three parts; parts X-MM-DD
					// produce "MM月DD日" in the header.
					String[] dates = trajectoryDate.split("-");
					updateTimeText.setText(getResources().getString(
							R.string.report_trajectory_quary_time)
							+ queryDate
							+ "  "
							+ getResources().getString(
									R.string.report_trajectory_current_time)
							+ dates[1]
							+ "月"
							+ dates[2]
							+ "日");
				}

				Message msg = new Message();
				msg.what = 12;
				msg.obj = obj;
				zoomHandler.sendMessage(msg);
			} else if (errorType == 0) {
				// With no new data but the same organization code as before and a trajectory still
				// held by trajectoryHelper, the header shows that trajectory's receive time
				// instead of an empty-result tip.
				if (request.getCode().equals(currentOrganizationCode)
						&& trajectoryHelper.getTrajectory() != null) {
					updateTimeText.setText(getResources().getString(
							R.string.report_trajectory_quary_time)
							+ queryDate
							+ "  "
							+ getResources().getString(
									R.string.report_trajectory_current_time)
							+ trajectoryDateFormat.format(Long
									.valueOf(trajectoryHelper.getTrajectory()
											.getReceiveTime())));
				} else {
					if (requestType == 12) {
						updateTimeText.setText(getResources().getString(
								R.string.report_notrajectorytem_tip));
					}
					if (requestType == 3) {
						updateTimeText.setText(getResources().getString(
								R.string.report_trojectory_null));
					}
				}
			} else {
				// With an error, the header is only refreshed in the same-organization case;
				// otherwise the old text is kept.
				if (request.getCode().equals(currentOrganizationCode)
						&& trajectoryHelper.getTrajectory() != null) {
					updateTimeText.setText(getResources().getString(
							R.string.report_trajectory_quary_time)
							+ queryDate
							+ "  "
							+ getResources().getString(
									R.string.report_trajectory_current_time)
							+ trajectoryDateFormat.format(Long
									.valueOf(trajectoryHelper.getTrajectory()
											.getReceiveTime())));
				}
			}
			organizationAdapter.setSearchMode(2);
		}

		if (requestType == 11) {
			// 获取组织结构成功后设置数据提供给组织popup使用
			OrganizationInfo responseData = (OrganizationInfo) obj;
			if (responseData != null) {
				// The popup receives both lists, while the search adapter receives only the child
				// list.
				organizations = responseData.getOrganizations();
				filteredOrganizations = responseData.getChildOrganizations();
				organizationAdapter.setItems(filteredOrganizations);

				// An open popup is refreshed in place; a closed one picks up the new lists the
				// next time showOrganizationPopup builds it.
				if (organizationPopup != null && organizationPopup.isShowing()) {
					organizationPopup.updateData(organizations,
							filteredOrganizations);
				}
			} else {
				if (errorType == 0) {
					Toast.makeText(LocationActivity.this, "无组织结构数据",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		mapView.onNeedsDisplay();

		// This must come after the trajectory branch, which compares request.getCode() with the
		// previous value of this field.
		currentOrganizationCode = request.getCode();
		sendErrorMessage(errorType);
	}

	final void showOrganizationPopup() {
		if (currentDate == null || "".equals(currentDate)) {
			currentDate = trajectoryRequestDateFormat.format(new Date());
		}
		// A new popup is built on each call with the current lists and the index from
		// findSelectedIndex. The popup's action choices come back through onActionSelected.
		organizationPopup = new LocationPopupWindow(LocationActivity.this,
				popupHeight, popupWidth, organizations, filteredOrganizations,
				currentDate, findSelectedIndex());
		organizationPopup.setActionCallback(LocationActivity.this);
		organizationPopup.setOnDismissListener(new PopupDismissListener(
				LocationActivity.this));
		organizationPopup.showAtLocation(
				(View) LocationActivity.this.findViewById(R.id.parentview),
				Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	@Override
	public void onActionSelected(int action) {
		// Actions 1 and 3 are live-location modes and any other action is trajectory mode. The
		// calendar button is only toggled while the search field is hidden, and the action number
		// is passed straight to the adapter as its search mode.
		if (action == 1 || action == 3) {
			titleText.setText(getResources().getString(
					R.string.report_real_location));
			if (searchText != null && searchText.getVisibility() == View.GONE) {
				calendarButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (searchText != null && searchText.getVisibility() == View.GONE) {
				calendarButton.setVisibility(View.VISIBLE);
			}
			titleText.setText(getResources().getString(
					R.string.report_trajectory_quary));
		}
		organizationAdapter.setSearchMode(action);
	}

	/**
	 * Error types 1, 2 and 3 post what=1002 with a resource message for zoomHandler to show. Type
	 * 0 and unknown types post nothing.
	 */
	private void sendErrorMessage(int errorType) {
		Message msg = new Message();
		msg.what = 1002;

		switch (errorType) {
		case 0:

			getResources().getString(R.string.report_service_no_exception);
			break;

		case 1:
			String timeoutMsg = getResources().getString(
					R.string.report_service_timeout_exception);
			msg.obj = timeoutMsg;
			zoomHandler.sendMessage(msg);
			break;

		case 2:
			String robotMsg = getResources().getString(
					R.string.report_service_error_exception);
			msg.obj = robotMsg;
			zoomHandler.sendMessage(msg);
			break;

		case 3:
			String serverMsg = getResources().getString(
					R.string.report_service_data_exception);
			msg.obj = serverMsg;
			zoomHandler.sendMessage(msg);
			break;

		default:
			break;
		}
	}

	/**
	 * Any exception from the helpers is printed and swallowed, so onDestroy and updateReport keep
	 * running even when clearing fails.
	 */
	final void clearOverlays() {
		try {
			trajectoryHelper.clearOverlays();
			locationHelper.clear();
			mapView.onNeedsDisplay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showMessageDialog(String message) {
		DialogHelper
				.getInstance(this)
				.showAlert("提示", message, "确定",
						new DialogButtonCallback(
								LocationActivity.this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back stops the report service before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent service = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
			stopService(service);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the index of the current code in organizations. Failing that, it finds the code in
	 * filteredOrganizations and returns the index of that entry's parent in organizations, and
	 * otherwise it returns 0. Example: with organizations [A, B] and current child c whose parent
	 * is B, the result is 1. Both lists are set together, so filteredOrganizations is non-null
	 * whenever organizations is.
	 */
	public int findSelectedIndex() {

		if (organizations != null) {
			for (int i = 0; i < organizations.size(); i++) {
				if (currentOrganizationCode
						.equals(organizations.get(i).getCode())) {
					return i;
				}
			}

			for (int i = 0; i < filteredOrganizations.size(); i++) {
				if (currentOrganizationCode
						.equals(filteredOrganizations.get(i).getCode())) {
					for (int j = 0; j < organizations.size(); j++) {
						if (filteredOrganizations.get(i).getParentCode()
								.equals(organizations.get(j).getCode())) {
							return j;
						}
					}
				}
			}
		}

		return 0;
	}
}
