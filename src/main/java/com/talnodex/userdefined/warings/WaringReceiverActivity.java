/*
 * A screen that lists the warnings the user has received, with pull-to-refresh, load-more, a sync
 * button and a last-update banner that can be dismissed. initView creates the WaringDataManager
 * and the WaringStore around one ReceiverHandler, sets up the list and the header, then starts the
 * first load in one of three ways chosen by account state and a first-run flag. Data arrives
 * through WaringStore.syncData or helper threads that report to the handler. Tapping a row opens
 * WaringLocationReplyActivity, and coming back from it reloads the list.
 */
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
import com.talnodex.userdefined.warings.data.WaringStore;
import com.talnodex.userdefined.warings.model.WaringItem;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;

//收到的warning
public class WaringReceiverActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListener, PtrRefreshListener {

	PtrClassicDefaultFrameLayout refreshLayout;
	ClassicLoadMoreListView listView;
	ReceiverListAdapter adapter;
	/**
	 * Row taps read from this list, so they are ignored while it is null or empty.
	 */
	ArrayList<WaringItem> warningList;

	WaringStore warningModel;

	private RelativeLayout infoLayout;
	private TextView updateTimeView;
	private ImageView deleteView;

	/**
	 * Both the data manager and the store receive this one handler in initView, so their results
	 * share one message path.
	 */
	Handler handler = new ReceiverHandler(this);
	WaringDataManager receiverHelper;

	public void showDialog(String title, String content, String buttonName) {

		DialogHelper.getInstance(this).showPromptDialog(title, content, buttonName, new ReceiverDialogListener(this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The progress dialog is shown at creation, before initView starts the first load.
		createProgress("请稍候", "正在获取警告数据...");
	}

	@Override
	public void initData() {

	}

	/**
	 * warningModel is only set in initView, so this must not run before it.
	 */
	public void loadWarings() {
		warningModel.syncData();
	}

	@Override
	public void initView() {

		// Created before the refresh layout is set up, because its latest type-one time labels the
		// header.
		receiverHelper = new WaringDataManager(this, handler);

		refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.waring_receive_list_ptr);
		listView = (ClassicLoadMoreListView) findViewById(R.id.waring_receive_list);
		listView.setPullLoadEnable(true);
		listView.setOnMoreRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setRefreshTime(receiverHelper.getLatestTypeOneTime());

		TextView topLeftText = (TextView) findViewById(R.id.top_left_text);
		topLeftText.setText("沟通");
		TextView topTitleText = (TextView) findViewById(R.id.top_activity_name);
		TextView topRightText = (TextView) findViewById(R.id.top_right_text);
		topRightText.setText("同步");
		topRightText.setOnClickListener(this);
		topTitleText.setText("警告");
		topLeftText.setOnClickListener(this);

		infoLayout = (RelativeLayout) findViewById(R.id.waring_list_info_rl);
		updateTimeView = (TextView) findViewById(R.id.waring_update_time);
		deleteView = (ImageView) findViewById(R.id.waring_time_delete);
		deleteView.setOnClickListener(this);

		warningModel = new WaringStore(this, handler);
		adapter = new ReceiverListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Account state 1 starts a ReceiverListLoader thread. Otherwise, if the
		// FIRST_WARING_RECEIVER flag is not set, a sync runs through the store, and if it is set,
		// a ReceiverListRefresher thread starts.
		if (PreferenceHelper.getAccountState() == 1) {
			ReceiverListLoader loader = new ReceiverListLoader(this);
			loader.start();
		} else {
			if (!PreferenceHelper.getInstance(this).getBoolean("FIRST_WARING_RECEIVER")) {
				loadWarings();
			} else {
				ReceiverListRefresher refresher = new ReceiverListRefresher(this);
				refresher.start();
			}
		}
	}

	@Override
	public int getLayout() {
		return R.layout.waring_list_receive_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			finish();
			break;
		case R.id.top_right_text:
			// A manual sync shows its own progress dialog before it starts.
			createProgress("请稍候...", "正在同步数据...");
			loadWarings();
			break;

		case R.id.waring_time_delete:

			// This only hides the banner; showUpdateTime shows it again on the next update.
			infoLayout.setVisibility(View.GONE);

			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The bounds check ignores positions outside warningList; with 5 items, position 5 does
		// nothing.
		if (warningList != null && warningList.size() != 0 && position < warningList.size() && position >= 0) {
			Intent locationIntent = new Intent(this, WaringLocationReplyActivity.class);
			locationIntent.putExtra("locationReplyItem", warningList.get(position));
			startActivityForResult(locationIntent, 2005);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		createProgress("请稍候", "正在获取警告数据...");
		ReceiverListSender sender = new ReceiverListSender(this);
		sender.start();
	}

	/**
	 * Reads receiverHelper, so it is only valid after initView has run.
	 */
	final void showUpdateTime() {
		infoLayout.setVisibility(View.VISIBLE);
		updateTimeView.setText("最近更新：" + receiverHelper.getLatestTypeOneTime());
	}

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		// The refresh work is posted to the handler with a 100 ms delay instead of running inside
		// the callback.
		Runnable runnable = new ReceiverRefreshTask(this);
		handler.postDelayed(runnable, 100);
	}

	public void onLoadEnd() {

	}

	@Override
	public void onLoadMore() {
		// Ends any pull-refresh indicator before the load-more sync starts.
		refreshLayout.refreshComplete();
		loadWarings();
	}

	public void onLoadStart() {

	}
}
