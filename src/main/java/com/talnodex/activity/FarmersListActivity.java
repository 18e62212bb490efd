/*
 * Shows the farmer list with pull-to-refresh, a search box and buttons to add a farmer or open a
 * coordinate view. Loading is done by FarmersHandler, which posts its results to this activity's
 * handler; list updates go through updateList into FarmerAdapter. initView ends by creating the
 * presenter and adapter, and initData then starts the first load through that presenter, so it
 * depends on initView having run. After a farmer is added, the returned result decides whether the
 * list is synced again.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talnodex.adapter.FarmerAdapter;
import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.customer.FarmersHandler;
import com.talnodex.dao.Farmers;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;
import com.talnodex.config.GuideHelper;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.List;

public class FarmersListActivity extends BaseActivity implements PtrRefreshListener {

	private ImageView topRightOneImage;
	EditText searchEdit;
	private ImageView topRightZeroImage;
	PtrClassicDefaultFrameLayout refreshLayout;
	private ListView listView;
	List<Farmers> farmers;
	FarmersHandler presenter = null;
	private FarmerAdapter adapter = null;
	
	/**
	 * Must run after listView is found. The handler field it passes is set by a field initializer,
	 * which runs when the object is constructed, so it is already non-null here.
	 */
	private void initAdapter() {
		presenter = new FarmersHandler(context, handler);
		adapter = new FarmerAdapter(context);
		listView.setAdapter(adapter);
	}

	private Handler handler = new FarmersListHandler(this);

	/**
	 * Replaces the adapter's data and redraws the list.
	 */
	void updateList(@SuppressWarnings("hiding") List<Farmers> farmers) {
		adapter.setFarmers(farmers);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new GuideHelper().showGuide(this, "guide32", 32, 0);
		createProgress("请稍候", "正在获取数据…");
		createIng();
	}

	@Override
	public void initView() {
		leftImgBtn = (ImageView) findViewById(R.id.top_left_imgBtn);
		leftImgBtn.setOnClickListener(new FarmersListBackListener(this));
		topRightOneImage = (ImageView) findViewById(R.id.top_right_1);
		topRightOneImage.setOnClickListener(new FarmersListClickListener(this));
		topRightZeroImage = (ImageView) findViewById(R.id.top_right_0);
		// INVISIBLE keeps the icon's layout space but it takes no taps until made visible, even
		// though a refresh listener is attached.
		topRightZeroImage.setVisibility(View.INVISIBLE);
		topRightZeroImage.setOnClickListener(new FarmersListRefreshListener(this));
		searchEdit = (EditText) findViewById(R.id.farmers_search_edit);
		searchEdit.addTextChangedListener(new FarmersListSearchWatcher(this));
		refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.farmers_listview_ptr);
		listView = (ListView) findViewById(R.id.farmers_listview);
		refreshLayout.setOnRefreshListener(this);
		// The pull-to-refresh header starts out showing the current time in "MM月dd日 HH:mm" form.
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()),
				"MM月dd日 HH:mm"));
		listView.setOnItemClickListener(new FarmersListItemClickListener(this));

		Button bottomButton = (Button) findViewById(R.id.farmers_add_btn);
		bottomButton.setOnClickListener(new FarmersListRetryListener(this));
		ImageView searchImg = (ImageView) findViewById(R.id.farmers_search_img);
		searchImg.setOnClickListener(new FarmersListSearchClickListener(this));
		initAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x21 is the code openAddFarmer uses. The list reloads only when the result carries
		// "reflush" set to true.
		if (0x21 == requestCode) {
			if (data != null && data.getBooleanExtra("reflush", false)) {
				reloadData();
			}
		}
	}

	final void openCustomerCoordinate() {
		Intent intent = new Intent();
		intent.putExtra("type", "farmer");
		intent.setClass(this, CustomerCoordinateActivity.class);
		startActivity(intent);
	}

	final void openAddFarmer() {
		Intent intent = new Intent();
		intent.setClass(this, DynamicIncreasedActivity.class);
		intent.putExtra("moduleid", "10");
		intent.putExtra("modulesid", "5");
		intent.putExtra("titleName", "新增养殖户");
		intent.putExtra("btnName", "提交");
		// 0x21 is the request code that onActivityResult checks before reloading.
		startActivityForResult(intent, 0x21);
	}

	@Override
	public void initData() {
		// Starts the first asynchronous load; presenter is created in initAdapter at the end of
		// initView.
		presenter.loadFarmersAsync();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_farmers;
	}

	/**
	 * Shows the progress dialog and clears the search text before asking the presenter to sync, so
	 * the reloaded list is not shown filtered by an old query.
	 */
	private void reloadData() {
		createProgress("请稍候", "正在获取数据…");
		searchEdit.setText("");
		presenter.startSync();
	}

	/**
	 * 询问对话框
	 */
	public void showConfirmDialog(String titile, String message, String onTextString, String confirmTextString) {
        // The answer is handled by FarmersListDialogListener; only the title, message and first
        // button text are passed on.
        DialogHelper.getInstance(this).showConfirmDialog(titile, message, onTextString, new FarmersListDialogListener(this));
	}

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		// The header time is stamped when the pull starts, then a full sync is requested from the
		// presenter.
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()),
				"MM月dd日 HH:mm"));
		presenter.startSync();
	}

}
