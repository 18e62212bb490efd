/*
 * Lists past work visits with pull-to-refresh. A WorkHistoryLoader bound to a VisitHistoryHandler
 * starts loading the records from onCreate, and the pull gesture reloads them through loadAll. The
 * adapter is built in initView from the historyRecords field, and row taps go to a
 * VisitHistoryItemClickListener holding this activity.
 */
package com.talnodex.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talnodex.customer.WorkHistoryLoader;
import com.talnodex.dao.WorkHistory;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;
import com.talnodex.config.GuideHelper;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.List;

public class VisitHistoryActivity extends BaseActivity implements View.OnClickListener,PtrRefreshListener{

	private ListView historyList;
	private ImageView backButton;
	VisitHistoryAdapter2 historyAdapter;
	List<WorkHistory> historyRecords;
	Handler handler = new VisitHistoryHandler(this);
	private WorkHistoryLoader historyLoader;
	PtrClassicDefaultFrameLayout refreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new GuideHelper().showGuide(this, "guide27", 27, 0);
		// The progress dialog is created before the load starts, so it is already up while
		// loadAllAsync runs.
		createProgress("请稍候…", "正在获取历史拜访记录");
		initData();

	}

	@Override
	public int getLayout() {
		return R.layout.activity_visit_history;
	}

	@Override
	public void initData() {
		historyLoader = new WorkHistoryLoader(this, handler);
		historyLoader.loadAllAsync();
	}

	@Override
	public void initView() {
		backButton = (ImageView)findViewById(R.id.top_left_imgBtn);
		backButton.setOnClickListener(this);
		refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.xListViewVisitHistory_ptr);
		historyList = (ListView)findViewById(R.id.xListViewVisitHistory);

		refreshLayout.setOnRefreshListener(this);
		// Stamps the refresh header with the current time, formatted as month, day, hour and
		// minute.
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()),"MM月dd日 HH:mm"));

		historyList.setOnItemClickListener(new VisitHistoryItemClickListener(this));
		historyAdapter = new VisitHistoryAdapter2(this, historyRecords);
		historyList.setAdapter(historyAdapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.top_left_imgBtn:
				VisitHistoryActivity.this.finish();
				break;
		}
	}

	/**
	 * Only the title, message and positive label reach showConfirm; negativeButton is not passed
	 * on, and the positive button just dismisses the dialog.
	 */
	public void showDialog(String title,String msgString, String positiveButton, String negativeButton){
		DialogHelper.getInstance(VisitHistoryActivity.this).showConfirm(title, msgString, positiveButton, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		// The header time is updated before the reload, and the reload goes through loadAll rather
		// than the loadAllAsync used at start.
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()),"MM月dd日 HH:mm"));
		historyLoader.loadAll();
	}
}
