/*
 * Lists operations whose status is "1", paging by re-querying a growing window instead of
 * appending pages. loadRecords replaces the shared records list and the two counts.
 * FailSummaryAdapter reads that list, and onLoadFinished compares the counts to set the load-more
 * state. Pull-to-refresh posts FailRefreshTask after a short delay to reload the first seven
 * records, while load-more asks for seven more. Row taps and the detail builder's edit and delete
 * actions go through showDetailDialog, openEditActivity and onRefresh.
 */
package com.talnodex.worksummary.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.convertible.DynamicEditActivity;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.OperatorRecordHelper;
import com.talnodex.util.RecordActionListener;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工作总结(操作失败)
 * 
 */
public class WorkFailSummaryActivity extends BaseActivity implements View.OnClickListener,RecordActionListener,LoadMoreListener, PtrRefreshListener {

	
	private ImageView backButton;
	
	private OperatorRecordHandler recordStore;
	/**
	 * Count of all status "1" records, compared with currentCount to decide whether more can load.
	 */
	private int totalCount;
	private int currentCount;

	private SimpleDateFormat dateFormat ;
	List<MyOperatorRecord> records;
	
	OperatorRecordHelper detailBuilder;
	private Dialog detailDialog;
	ClassicLoadMoreListView listView;
	FailSummaryAdapter adapter;
	private PtrClassicDefaultFrameLayout refreshLayout;
	private Handler handler;
	/**
	 * Current window size. It grows by defaultPageSize on each load-more and goes back to 7 on a
	 * refresh.
	 */
	private int pageSize = 7;
	private final int defaultPageSize = 7;


	@Override
	public int getLayout() {
		return R.layout.activity_worksummary;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// Formats the last-refresh time shown in the pull-to-refresh header.
		dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");
		records = new ArrayList<MyOperatorRecord>();
		// Records are loaded before the adapter is created because the adapter's getCount reads
		// this list.
		loadRecords(defaultPageSize);
		refreshLayout=(PtrClassicDefaultFrameLayout) findViewById(R.id.xListView_ptr);
		listView=(ClassicLoadMoreListView) findViewById(R.id.xListView);
		adapter=new FailSummaryAdapter(this);
		listView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnMoreRefreshListener(this);
		detailBuilder=new OperatorRecordHelper(getApplicationContext(), this,true,this);
		Date now = new Date();
		String formatedDate = dateFormat.format(now);
		refreshLayout.setRefreshTime(formatedDate);	
		// Bound to the thread running initView; onRefresh uses it to delay the reload.
		handler=new Handler();
		backButton = (ImageView) findViewById(R.id.top_left_imgBtn);
		backButton.setOnClickListener(this);
		Button rightButton = (Button) findViewById(R.id.top_right_btn);
		rightButton.setVisibility(View.GONE);
		TextView topbarName = (TextView) findViewById(R.id.top_activity_name);
		topbarName.setText("操作失败列表");
	
		listView.setOnItemClickListener(new FailItemClickListener(this));
		clearLeftTips();
	}

	/**
	 * Opens the edit screen prefilled with the record's content, stored request data, function
	 * type and id. It uses request code 0x20, which onActivityResult checks.
	 */
	void openEditActivity(MyOperatorRecord record) {
		Intent intent = new Intent();
		intent.setClass(this, DynamicEditActivity.class);
		intent.putExtra("titleName", record.getContent());
		intent.putExtra("xml", record.getRequestData());
		intent.putExtra("moduleId", record.getFunctionType());
		intent.putExtra("id", record.getId());
		startActivityForResult(intent, 0x20);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result whose data carries success=true triggers a reload. Missing data or a false
		// flag changes nothing.
		if (requestCode == 0x20) {
			if (data != null && data.getBooleanExtra("success", false)) {
				onRefresh(null);
			}
		}
	}

	// Tells the main screen to hide its tips marker for failed operations.
	private void clearLeftTips() {
		final Intent refreshIntent = new Intent("com.ixnofen.NOTICE_MAIN_LEFT_TIPS");
		refreshIntent.putExtra("tips", false);
		context.sendBroadcast(refreshIntent);
	}

	void showDetailDialog(View contentView) {
		if (contentView == null) {
			return;
		}
		// If a dialog is already on screen, it is left alone and the new view is not shown.
		// Otherwise a fresh dialog is built each time.
		if (detailDialog == null|| !detailDialog.isShowing()) {
			detailDialog = new Dialog(this, R.style.DialogNoTitle);
			detailDialog.setContentView(contentView);
			detailDialog.setCanceledOnTouchOutside(true);
			final Window window = detailDialog.getWindow();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The dialog takes 80% of the display in each direction. For example, a 1080x1920
			// display gives a dialog 864 wide and 1536 tall.
			lp.height = (int) (display.getHeight() * 0.8);
			lp.width = (int) (display.getWidth() * 0.8);
			window.setAttributes(lp);

			detailDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_imgBtn:
			finish();
			break;
		}
	}

	/**
	 * Replaces the records list and the counts rather than appending, querying status "1" records
	 * with the given page size. For example, onLoadMore from a pageSize of 7 calls this with 14,
	 * and pageSize becomes 14.
	 */
	void loadRecords(int pagesize) {
		if (recordStore == null) {
			recordStore = new OperatorRecordHandler(this);
		}
		// The full status "1" list is fetched here only to count it.
		totalCount = recordStore.queryRecordsByStatus("1").size();
		pageSize = pagesize;
		if(pageSize>0){
			records=recordStore.queryRecordsSince(pageSize, "1");
		}else{
			records=recordStore.queryRecordsSince(0, "1");
		}
		currentCount=records.size();
	}
	
	/**
	 * Must run after loadRecords because it reads the counts that method sets. For example, 14
	 * loaded of 20 keeps load-more available, while 20 of 20 ends it.
	 */
	final void onLoadFinished(){
		refreshLayout.refreshComplete();
		if(currentCount<totalCount){
		listView.finishLoadingHasMore();
		}else{
			listView.finishLoadingNoMore();
		}
		Date now = new Date();
		String formatedDate = dateFormat.format(now);
		refreshLayout.setRefreshTime(formatedDate);	
		clearLeftTips();
	}

	@Override
	public void onEdit(MyOperatorRecord record) {
		openEditActivity(record);
		if (detailDialog != null) {
			detailDialog.dismiss();
		}
	}

	@Override
	public void onDelete(MyOperatorRecord record) {
		if (operatorHandler != null) {
			operatorHandler.delete(record.getId());
			// Reloads the list so the deleted record disappears. This also resets the window to
			// the first seven records.
			onRefresh(null);
			if (detailDialog != null) {
				detailDialog.dismiss();
			}
		}
	}

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		// The reload runs 100 ms later on the handler's thread instead of inside the pull
		// callback. onActivityResult and onDelete call this with null.
		handler.postDelayed(new FailRefreshTask(this), 100);
		
	}

	@Override
	public void onLoadMore() {
		// Loads synchronously, then updates the indicators straight away. For example, pageSize 14
		// becomes 21.
		loadRecords(pageSize+defaultPageSize);
		onLoadFinished();
	}

		/**
		 * Both load-more start and done hooks do nothing here.
		 */
		public void onLoadMoreStart() {
		
	}

		public void onLoadMoreDone() {
		
	}

	

}
