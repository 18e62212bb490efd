/*
 * Lists dealers (Agency records) with search, pull-to-refresh and an add button. initView wires
 * every control and ends by calling initList, which creates the AgencyLoader with this screen's
 * AgencyListHandler, so loaded data comes back through that handler. initData then asks the loader
 * for the list. A pull calls syncAgencies and updates the refresh time, and a return from the add
 * screen with the "reflush" flag reloads through loadAgenciesAsync. Loaded lists reach the adapter
 * through setAgencies.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talnodex.adapter.AgencyAdapter;
import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.customer.AgencyLoader;
import com.talnodex.dao.Agency;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;
import com.talnodex.config.GuideHelper;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.List;

public class AgencyListActivity extends BaseActivity implements PtrRefreshListener {

	PtrClassicDefaultFrameLayout refreshLayout;
	private ListView listView;
	private ImageView topRightImage1;
	private ImageView topRightImage0;
	EditText searchEdit;
	List<Agency> agencies;
	AgencyLoader presenter = null;
	private AgencyAdapter adapter = null;
	private Handler handler = new AgencyListHandler(this);

	/**
	 * Replaces the adapter's data and redraws the list; the adapter exists only after initList has
	 * run at the end of initView.
	 */
	void setAgencies(List<Agency> agencies) {
		this.adapter.setAgencies(agencies);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GuideHelper helper = new GuideHelper();
		helper.showGuide(this, "guide29", 29, 0);
		createProgress("请稍候", "正在获取数据…");
		createIng();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x21 is the request code used by openAddAgency. The list is reloaded only when that
		// screen returns data with "reflush" set to true; a missing intent or flag leaves the list
		// as it is.
		if (0x21 == requestCode && null != data) {
			if (data.getBooleanExtra("reflush", false)) {
				createProgress("请稍候", "正在刷新数据…");
				presenter.loadAgenciesAsync();
			}
		}
	}

	@Override
	public void initData() {
		// presenter is assigned only in initList, which runs at the end of initView, so initView
		// must come first or this throws a NullPointerException.
		presenter.loadAgenciesAsync();
	}

	@Override
	public void initView() {
		leftImgBtn = (ImageView) findViewById(R.id.top_left_imgBtn);
		leftImgBtn.setOnClickListener(new AgencyListBackListener(this));

		topRightImage1 = (ImageView) findViewById(R.id.top_right_1);
		topRightImage1.setOnClickListener(new AgencyListClickListener(this));
		topRightImage0 = (ImageView) findViewById(R.id.top_right_0);
		topRightImage0.setVisibility(View.INVISIBLE);
		topRightImage0.setOnClickListener(new AgencyListBackListener2(this));

		searchEdit = (EditText) findViewById(R.id.agency_search_edit);
		searchEdit.addTextChangedListener(new AgencyListSearchWatcher(this));

		refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.agency_ptr);
		listView = (ListView) findViewById(R.id.agency_listview);
		refreshLayout.setPullRefreshEnable(true);
		refreshLayout.setOnRefreshListener(this);
		// Seeds the pull header's last-refresh label with the current time in month-day
		// hour:minute form; onRefresh updates it on every pull.
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String
				.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
		listView.setOnItemClickListener(new AgencyListItemClickListener(this));

		findViewById(R.id.agency_add_btn).setOnClickListener(
				new AgencyListButtonListener(this));
		findViewById(R.id.agency_search_img).setOnClickListener(
				new AgencyQueryClickListener(this));

		// Must stay last, because it needs listView to have been found above, and it creates the
		// presenter and adapter that initData and setAgencies depend on.
		initList();
	}

	final void openCoordinate() {
		Intent intent = new Intent();
		intent.setClass(this, CustomerCoordinateActivity.class);
		intent.putExtra("type", "agency");
		startActivity(intent);
	}

	final void openAddAgency() {
		Intent intent = new Intent();
		intent.setClass(this, DynamicIncreasedActivity.class);
		// The form screen is set up entirely by extras: module ids "11" and "6", a title and a
		// submit-button label. Request code 0x21 is what onActivityResult checks for.
		intent.putExtra("moduleid", "11");
		intent.putExtra("modulesid", "6");
		intent.putExtra("titleName", "新增经销商");
		intent.putExtra("btnName", "提交");
		startActivityForResult(intent, 0x21);
	}

	private void initList() {
		presenter = new AgencyLoader(context, handler);
		adapter = new AgencyAdapter(context);
		listView.setAdapter(adapter);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_agency;
	}

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String
				.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
		// Unlike initData, a pull calls syncAgencies rather than loadAgenciesAsync.
		presenter.syncAgencies();
	}

	public void showReport(String msg, String positiveText, String deleteText,
			String canceText) {
		// The user's choice in the dialog goes to AgencyListDialogListener, which is given this
		// activity.
		DialogHelper.getInstance(this).showDialog(msg, positiveText, deleteText,
				new AgencyListDialogListener(this));
	}
}
