/*
 * Shows dealers and farmers on a map with count labels, and lets the user narrow what is shown
 * through a popup of checkboxes whose states are kept in the "report_info" shared preferences.
 * onCreate shows an alert and returns early when there is no network. initData hands the map view
 * and dataHandler to a CustomerMapOverlayManager and starts a background thread running
 * CustomerLoadRunnable. The filter popup is rebuilt on every open: its checkboxes are rebound to
 * package-visible fields, which the methods below query, toggle, save and summarize. onDestroy
 * tears down the map and resets every saved filter to checked.
 */
package com.talnodex.chart;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.activity.FamerAnalysisActivity;
import com.talnodex.activity.FranchiserAnalysisActivity;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.view.OrganizationPopup;
import com.talnodex.exreport.view.OrganizationSelectListener;
import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LocationCustomerActivity extends BaseActivity implements
		View.OnClickListener, OrganizationSelectListener {

	private ImageView backImageView;
	TextView updateTimeView; // 更新时间
	TextView limitTextView; // 筛选条件
	private Button refreshButton;
	private Button dealersButton;
	private Button farmersButton;
	private LinearLayout organizationLayout;
	private TextView organizationNameView;
	TextView famersCountView; // 养户数量
	TextView dealersCountView; // 经销商数量
	TextView sowNumView; // 能繁母猪数量
	TextView pigNumView; // 猪数量

	/**
	 * Built in initData from mapView and dataHandler; null until then.
	 */
	CustomerMapOverlayManager dataLoader;

	SimpleDateFormat dateFormat = new SimpleDateFormat("更新时间：MM-dd hh:mm"); // 更新时间

	// 筛选条件弹出窗体
	CheckBox famersCheckBox; // 显示养户
	CheckBox dealersCheckBox; // 显示经销商
	CheckBox cooperateCheckBox; // 合作中
	CheckBox potentialCheckBox; // 潜在
	CheckBox stopCheckBox; // 停止合作
	/**
	 * Scale and normal boxes are bound and listened to in showLimitPopup but are never restored or
	 * saved, so each open starts them at the layout default.
	 */
	private CheckBox scaleCheckBox;
	private CheckBox normalCheckBox;
	CheckBox franchiseCheckBox; // 专营
	CheckBox unfranchiseCheckBox; // 非专营
	private Button cancelButton;
	private Button confirmButton;
	/**
	 * Replaced by a new PopupWindow on each showLimitPopup; DismissPopupListener dismisses
	 * whichever instance is current when its button is clicked.
	 */
	PopupWindow limitPopup; // 筛选条件弹出窗体

	/**
	 * These three famer status boxes form one group for setFamerStatusChecked and
	 * isFamerStatusNoneChecked.
	 */
	CheckBox usingCheckBox; // 养户使用中
	CheckBox famersPotentialCheckBox; // 养户潜在
	CheckBox famersStopCheckBox; // 养户已流失

	private LayoutInflater layoutInflater;
	boolean loaded = false;
	MyMapView mapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a network the method returns before createProgress, so no loading dialog
		// appears; the error listener receives this activity.
		if (!TimeUtils.isNetworkAvailable(context)) {
			String message = "网络未连接，请检查网络设置后重试";
			showAlertDialog("提示", message, "确定",
					new LocationCustomerErrorListener(this), null, null);
			return;
		}
		createProgress("请稍后", "正在加载客户数据");
	}

	/**
	 * Delegates to the DialogHelper bound to this activity; onCreate and the refresh click pass
	 * null for the cancel label and its listener.
	 */
	final void showAlertDialog(String header, String content, String okButton,
			DialogButtonListener okListener, String cancelButton,
			DialogButtonListener cancelListener) {
		DialogHelper.getInstance(this).showDialog(header, content, okButton,
				okListener, cancelButton, cancelListener);
	}

	/**
	 * Created at construction, so it already exists when bindViews hands it to the map view.
	 */
	private Handler zoomHandler = new LocationCustomerMessageHandler(this);

	@Override
	public void initView() {
		// Kept for showLimitPopup, which inflates the popup layout through it on every open.
		layoutInflater = getLayoutInflater();

		// Views must be bound before the listeners below are attached, or these calls would hit
		// null fields.
		bindViews();
		limitTextView.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		dealersButton.setOnClickListener(this);
		farmersButton.setOnClickListener(this);
		organizationLayout.setOnClickListener(this);

		this.backImageView.setOnClickListener(this);
	}

	/**
	 * mapView is bound here; initData and the lifecycle forwards depend on it being set.
	 */
	private void bindViews() {
		backImageView = (ImageView) findViewById(R.id.top_left_imgBtn);
		updateTimeView = (TextView) findViewById(R.id.textview_update_time);
		limitTextView = (TextView) findViewById(R.id.limit_textview);
		refreshButton = (Button) findViewById(R.id.top_right_refresh_btn);
		dealersButton = (Button) findViewById(R.id.top_right_dealers_btn);
		farmersButton = (Button) findViewById(R.id.top_right_farmers_btn);
		organizationLayout = (LinearLayout) findViewById(R.id.organization_layout);
		organizationNameView = (TextView) findViewById(R.id.organization_name_textview);

		dealersCountView = (TextView) findViewById(R.id.textview_dealers);
		famersCountView = (TextView) findViewById(R.id.textview_famers);
		sowNumView = (TextView) findViewById(R.id.textview_sow_num);
		pigNumView = (TextView) findViewById(R.id.textview_pig_num);
		mapView = (MyMapView) findViewById(R.id.baidu_mapview); // 显示经销商和客户分布的地图
		mapView.setZoomHandler(zoomHandler);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_imgBtn:
			finish();
			break;
		case R.id.top_right_refresh_btn: {
			// Refresh checks the network again; only with a connection does it show progress and
			// call createIng.
			if (!TimeUtils.isNetworkAvailable(context)) {
				String message = getResources().getString(
						R.string.report_service_no_internetconnect);
				showAlertDialog("提示", message, "确定",
						new LocationCustomerConfirmListener(this), null, null);
			} else {
				createProgress("请稍后", "正在加载客户数据");
				createIng();
			}
			break;
		}
		case R.id.top_right_dealers_btn: {
			Intent intent = new Intent(LocationCustomerActivity.this,
					FranchiserAnalysisActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.top_right_farmers_btn: {
			Intent intent = new Intent(LocationCustomerActivity.this,
					FamerAnalysisActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.limit_textview: {
			showLimitPopup();
			break;
		}
		case R.id.organization_layout: {
			// A new organization popup is built on each click and anchored bottom-right of the
			// parent view; the choice comes back through onOrganizationSelected.
			OrganizationPopup popup = new OrganizationPopup(this, true);
			popup.setListener(this);
			popup.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM
					| Gravity.RIGHT, 0, 0);
			break;
		}
		}
	}

	@Override
	protected void onPause() {
		// The null guard covers mapView being cleared in onDestroy or not yet bound.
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
			// Annotations and overlays are cleared first; then the map view is destroyed and the
			// field cleared so the pause and resume guards skip it.
			if (mapView.getMapRenderer() != null) {
				mapView.getMapRenderer().removeAllAnnotations();
				mapView.getMapRenderer().removeAllOverlays();
			}
			mapView.onDestroy();
		}
		mapView = null;
		// Writes true to all ten filter keys, so the next visit opens the popup with every box
		// checked regardless of what was saved before.
		saveAllLimits(true);
		super.onDestroy();
	}

	/**
	 * True only when all five dealer sub-boxes are unchecked; scale and normal are not consulted.
	 * The boxes must have been bound by showLimitPopup first.
	 */
	public boolean isDealerStatusNoneChecked() {
		return !(cooperateCheckBox.isChecked() || potentialCheckBox
				.isChecked() || stopCheckBox.isChecked()
				|| franchiseCheckBox.isChecked() || unfranchiseCheckBox
					.isChecked());
	}

	public boolean isFamerStatusNoneChecked() {
		return !(usingCheckBox.isChecked() || famersPotentialCheckBox
				.isChecked() || famersStopCheckBox.isChecked());
	}

	/**
	 * Sets all five dealer sub-boxes at once; each box whose state actually changes fires the
	 * popup's filter listener.
	 */
	final void setDealerStatusChecked(boolean iscChecked) {
		cooperateCheckBox.setChecked(iscChecked);
		potentialCheckBox.setChecked(iscChecked);
		stopCheckBox.setChecked(iscChecked);
		franchiseCheckBox.setChecked(iscChecked);
		unfranchiseCheckBox.setChecked(iscChecked);
	}

	final void setFamerStatusChecked(boolean isChecked) {
		usingCheckBox.setChecked(isChecked);
		famersPotentialCheckBox.setChecked(isChecked);
		famersStopCheckBox.setChecked(isChecked);
	}

	/**
	 * Keeps the famers parent box consistent with its children: b true forces it on, while b false
	 * turns it off only once no famer status box is checked. Example: unchecking the using box
	 * while the stop box is still checked leaves famers on.
	 */
	final void setFamersChecked(boolean b) {
		if (b) {
			if (!famersCheckBox.isChecked()) {
				famersCheckBox.setChecked(true);
			}
		} else if (isFamerStatusNoneChecked()) {
			famersCheckBox.setChecked(false);
		}
	}

	/**
	 * Same rule for the dealers box against the five dealer sub-boxes.
	 */
	final void setDealersChecked(boolean b) {
		if (b) {
			if (!dealersCheckBox.isChecked()) {
				dealersCheckBox.setChecked(true);
			}
		} else if (isDealerStatusNoneChecked()) {
			dealersCheckBox.setChecked(false);
		}
	}

	/**
	 * Rebinds every checkbox field to the freshly inflated view, so these fields are null until
	 * the first open and point at the latest popup afterwards.
	 */
	private void showLimitPopup() {
		LocationCustomerFilterListener filterListener = new LocationCustomerFilterListener(
				this);
		View contentView = layoutInflater.inflate(
				R.layout.popup_customer_limit, null);
		famersCheckBox = (CheckBox) contentView
				.findViewById(R.id.checkbox_famers);
		famersCheckBox.setOnCheckedChangeListener(filterListener);

		dealersCheckBox = (CheckBox) contentView
				.findViewById(R.id.checkbox_dealers);
		dealersCheckBox.setOnCheckedChangeListener(filterListener);
		cooperateCheckBox = (CheckBox) contentView
				.findViewById(R.id.checkbox_cooperate);
		cooperateCheckBox.setOnCheckedChangeListener(filterListener);
		potentialCheckBox = (CheckBox) contentView
				.findViewById(R.id.checkbox_potential);
		potentialCheckBox.setOnCheckedChangeListener(filterListener);
		stopCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox_stop);
		stopCheckBox.setOnCheckedChangeListener(filterListener);
		franchiseCheckBox = (CheckBox) contentView
				.findViewById(R.id.checkbox_franchise);
		franchiseCheckBox.setOnCheckedChangeListener(filterListener);
		unfranchiseCheckBox = (CheckBox) contentView
				.findViewById(R.id.checkbox_unfranchise);
		unfranchiseCheckBox.setOnCheckedChangeListener(filterListener);
		scaleCheckBox = (CheckBox) contentView
				.findViewById(R.id.checkbox_scale);
		scaleCheckBox.setOnCheckedChangeListener(filterListener);
		normalCheckBox = (CheckBox) contentView
				.findViewById(R.id.checkbox_normal);
		normalCheckBox.setOnCheckedChangeListener(filterListener);

		usingCheckBox = (CheckBox) contentView.findViewById(R.id.checkbox_using);
		usingCheckBox.setOnCheckedChangeListener(filterListener);
		famersPotentialCheckBox = (CheckBox) contentView
				.findViewById(R.id.checkbox_potential_famers);
		famersPotentialCheckBox.setOnCheckedChangeListener(filterListener);
		famersStopCheckBox = (CheckBox) contentView
				.findViewById(R.id.checkbox_stop_famers);
		famersStopCheckBox.setOnCheckedChangeListener(filterListener);

		// Listeners are attached before the saved state is loaded, so any box whose saved value
		// differs from the layout default fires the filter listener during loading.
		loadLimitState();

		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		confirmButton = (Button) contentView.findViewById(R.id.btn_determin);
		// Cancel only dismisses and leaves the preferences untouched; confirm is handled by
		// CustomerFilterClickListener.
		cancelButton.setOnClickListener(new DismissPopupListener(this));

		confirmButton.setOnClickListener(new CustomerFilterClickListener(this));
		limitPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside can dismiss the window; focusable
		// lets the popup take input and the back key.
		limitPopup.setBackgroundDrawable(new BitmapDrawable());
		limitPopup.setOutsideTouchable(true);
		limitPopup.setFocusable(true);
		// Drops down below the filter label, offset 5 pixels lower.
		limitPopup.showAsDropDown(limitTextView, 0, 5);
	}

	/**
	 * Keys that were never written read as true, so the first open shows every box checked.
	 */
	public void loadLimitState() {
		dealersCheckBox.setChecked(loadPreference("dealers"));
		famersCheckBox.setChecked(loadPreference("famers"));
		cooperateCheckBox.setChecked(loadPreference("dealersCooperate"));
		franchiseCheckBox.setChecked(loadPreference("dealersFranchise"));
		potentialCheckBox.setChecked(loadPreference("dealersPotential"));
		famersPotentialCheckBox.setChecked(loadPreference("famersPotential"));
		stopCheckBox.setChecked(loadPreference("dealersStop"));
		famersStopCheckBox.setChecked(loadPreference("famersStop"));
		unfranchiseCheckBox.setChecked(loadPreference("dealersUnfranchise"));
		usingCheckBox.setChecked(loadPreference("famersUsing"));
	}

	/**
	 * Persists the ten filter boxes under the same keys loadLimitState reads; each key is
	 * committed separately.
	 */
	final void saveLimitState() {
		savePreference("dealers", dealersCheckBox.isChecked());
		savePreference("dealersCooperate", cooperateCheckBox.isChecked());
		savePreference("dealersFranchise", franchiseCheckBox.isChecked());
		savePreference("dealersPotential", potentialCheckBox.isChecked());
		savePreference("dealersStop", stopCheckBox.isChecked());
		savePreference("dealersUnfranchise", unfranchiseCheckBox.isChecked());

		savePreference("famers", famersCheckBox.isChecked());
		savePreference("famersPotential", famersPotentialCheckBox.isChecked());
		savePreference("famersUsing", usingCheckBox.isChecked());
		savePreference("famersStop", famersStopCheckBox.isChecked());
	}

	/**
	 * Writes one value to all ten keys; onDestroy passes true.
	 */
	private void saveAllLimits(boolean b) {
		savePreference("dealers", b);
		savePreference("dealersCooperate", b);
		savePreference("dealersFranchise", b);
		savePreference("dealersPotential", b);
		savePreference("dealersStop", b);
		savePreference("dealersUnfranchise", b);

		savePreference("famers", b);
		savePreference("famersPotential", b);
		savePreference("famersUsing", b);
		savePreference("famersStop", b);
	}

	/**
	 * commit writes synchronously on the calling thread, once for every call.
	 */
	public void savePreference(String key, boolean value) {
		this.getSharedPreferences("report_info", MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	/**
	 * Defaults to true for keys that were never written.
	 */
	public boolean loadPreference(String key) {
		return getSharedPreferences("report_info", MODE_PRIVATE)
				.getBoolean(key, true);
	}

	/**
	 * All ten persisted boxes must be checked; scale and normal are not part of this test.
	 */
	public boolean isAllLimitsChecked() {
		return cooperateCheckBox.isChecked() && dealersCheckBox.isChecked()
				&& famersCheckBox.isChecked()
				&& franchiseCheckBox.isChecked()
				&& potentialCheckBox.isChecked()
				&& famersPotentialCheckBox.isChecked()
				&& stopCheckBox.isChecked() && famersStopCheckBox.isChecked()
				&& unfranchiseCheckBox.isChecked()
				&& usingCheckBox.isChecked();
	}

	/**
	 * Example: with dealers, cooperate and franchise checked and famers off, the result is "经销商
	 * 合作中 专营 ". If famers and using are also checked, a line break separates the two parts before
	 * "养殖户使用中 ". If neither group is checked, the result is an empty string.
	 */
	public String buildLimitSummary() {
		String desc = "";
		if (isAllLimitsChecked()) {
			desc = "不限客户，不限状态，不限规模 ";
		} else {
			if (dealersCheckBox.isChecked()) {
				desc += "经销商 ";
				if (cooperateCheckBox.isChecked()) {
					desc += "合作中 ";
				}
				if (potentialCheckBox.isChecked()) {
					desc += "潜在 ";
				}
				if (stopCheckBox.isChecked()) {
					desc += "停止合作 ";
				}
				if (franchiseCheckBox.isChecked()) {
					desc += "专营 ";
				}
				if (unfranchiseCheckBox.isChecked()) {
					desc += "非专营 ";
				}
			}

			if (famersCheckBox.isChecked()) {
				if (dealersCheckBox.isChecked()) {
					desc += "\n";
				}
				// The famers label has no trailing space, so the first status label joins it
				// directly.
				desc += "养殖户";
				if (usingCheckBox.isChecked()) {
					desc += "使用中 ";
				}

				if (famersPotentialCheckBox.isChecked()) {
					desc += "潜在 ";
				}
				if (famersStopCheckBox.isChecked()) {
					desc += "已流失 ";
				}
			}
		}
		return desc;
	}

	@Override
	public void initData() {
		// mapView must already be bound here; otherwise the manager receives null.
		dataLoader = new CustomerMapOverlayManager(mapView, context,
				dataHandler);
		startLoading();
	}

	/**
	 * Created at construction, before initData passes it to the overlay manager.
	 */
	Handler dataHandler = new CustomerChartHandler(this);

	private void startLoading() {
		// Each call starts a new thread and keeps no reference to it.
		new Thread(new CustomerLoadRunnable(this)).start();
	}

	@Override
	public int getLayout() {
		return R.layout.location_dealers_famers;
	}

	@Override
	public void onOrganizationSelected(Organization organization) {
		this.organizationNameView.setText(organization.getName());
	}

	/**
	 * List selections are ignored on this screen.
	 */
	@Override
	public void onOrganizationListSelected(ArrayList<Organization> arrayList) {
	}

}
