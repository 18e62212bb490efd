package com.talnodex.userdefined.warings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;

//下发的warning
public class WaringListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListener, PtrRefreshListener {

	PtrClassicDefaultFrameLayout refreshLayout;
	ClassicLoadMoreListView listView;
	WaringListAdapter listAdapter;
	ArrayList<WaringIssue> warnings;
	WaringDataManager dataLoader;

	private RelativeLayout infoLayout;
	private TextView updateTimeView;

	Handler handler = new WaringListHandler(this);

	public void showDialog(String title, String content, String buttonName) {
		DialogHelper.getInstance(this).showPromptDialog(title, content, buttonName, new WaringListDialogListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createProgress("请稍候", "正在获取警告数据...");
	}

	@Override
	public void initData() {
	}

	/** 同步下发的警告 */
	public void loadData() {
		dataLoader.syncData();
	}

	@Override
	public int getLayout() {
		return R.layout.waring_list_receive_activity;
	}

	@Override
	public void initView() {
		dataLoader = new WaringDataManager(this, handler);

		refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.waring_receive_list_ptr);
		listView = (ClassicLoadMoreListView) findViewById(R.id.waring_receive_list);
		listView.setPullLoadEnable(true);
		listView.setOnMoreRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setRefreshTime(dataLoader.getLatestTypeTwoTime());

		TextView topLeftText = (TextView) findViewById(R.id.top_left_text);
		topLeftText.setText("沟通");
		topLeftText.setOnClickListener(this);
		((TextView) findViewById(R.id.top_activity_name)).setText("警告");
		TextView topRightText = (TextView) findViewById(R.id.top_right_text);
		topRightText.setText("同步");
		topRightText.setOnClickListener(this);

		infoLayout = (RelativeLayout) findViewById(R.id.waring_list_info_rl);
		updateTimeView = (TextView) findViewById(R.id.waring_update_time);
		((ImageView) findViewById(R.id.waring_time_delete)).setOnClickListener(this);

		listAdapter = new WaringListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		// Account state 1 only reads the local table. Otherwise the first visit runs a full sync
		// (FIRST_WARING_ISSUE_LIST is set by WaringSyncCallback) and later visits read locally.
		if (PreferenceHelper.getAccountState() == 1) {
			new LoadListThread(this).start();
		} else if (!PreferenceHelper.getInstance(this).getBoolean("FIRST_WARING_ISSUE_LIST")) {
			loadData();
		} else {
			new LoadFirstPageThread(this).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			finish();
			break;
		case R.id.top_right_text:
			createProgress("请稍候...", "正在同步数据...");
			loadData();
			break;
		case R.id.waring_time_delete:
			infoLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (warnings != null && position >= 0 && position < warnings.size()) {
			Intent intent = new Intent(this, WaringCheckReplyActivity.class);
			intent.putExtra("waringIssue", warnings.get(position));
			startActivityForResult(intent, 2006);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		new LoadListRetryThread(this).start();
	}

	final void showUpdateTime() {
		infoLayout.setVisibility(View.VISIBLE);
		updateTimeView.setText("最近更新：" + dataLoader.getLatestTypeTwoTime());
	}

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		handler.postDelayed(new RefreshDoneRunnable(this), 100);
	}

	@Override
	public void onLoadMore() {
		refreshLayout.refreshComplete();
		loadData();
	}
}
