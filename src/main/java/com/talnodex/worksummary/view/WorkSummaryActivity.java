/*
 * Shows the work-summary list and loads records a page at a time through the record store. The
 * store reports each page to onResult, which forwards it as a Message to SummaryHandler. The
 * handler appends the page to the adapter's list and updates the load-more and empty states.
 * Load-more only asks the store for the next page. Row taps show the record's detail in a dialog,
 * or a toast when it has none.
 */
package com.talnodex.worksummary.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.PageTracker;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.OperatorRecordHelper;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;

/**
 * 工作总结
 * 
 * 
 */

@NickName("gzzj")
public class WorkSummaryActivity extends Activity implements View.OnClickListener,MessageReceiver,LoadMoreListener {

	private TextView titleText;

	OperatorRecordHelper detailBuilder;
	private Dialog detailDialog;
	ClassicLoadMoreListView listView;
	SummaryAdapter adapter;
	private OperatorRecordHandler recordStore;
	LinearLayout noContentLayout;

	/**
	 * Created while the activity is constructed, so it uses the UI thread's looper and its
	 * dispatchMessage runs there.
	 */
	private Handler handler = new SummaryHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_worksummary);
		// Views must be bound first, because setupData sets the adapter on listView and starts the
		// first page load.
		bindViews();
		setupData();
	}

	private void bindViews() {
		listView = (ClassicLoadMoreListView) findViewById(R.id.xListView);
		titleText = (TextView) findViewById(R.id.top_left_text);
		titleText.setText("工作");
		noContentLayout = (LinearLayout) findViewById(R.id.no_content_prompt_layout);
		titleText.setOnClickListener(this);
		TextView rightButton = (TextView) findViewById(R.id.top_right_text);
		rightButton.setVisibility(View.GONE);
		TextView topbarName = (TextView) findViewById(R.id.top_activity_name);
		topbarName.setText("工作总结");
	
		listView.setOnItemClickListener(new SummaryItemClickListener(WorkSummaryActivity.this));
	}

	private void setupData() {
		recordStore = new OperatorRecordHandler(this);
		// Registers this activity so the store's results arrive in onResult.
		recordStore.setListener(this);
		// The last argument is null here, while the failed-operations screen passes itself.
		detailBuilder=new OperatorRecordHelper(getApplicationContext(), this,true,null);
		// The adapter starts empty; the first page arrives later through the handler.
		adapter = new SummaryAdapter(getApplicationContext(), detailBuilder);
		listView.setAdapter(adapter);
		listView.setOnMoreRefreshListener(this);
		recordStore.loadNextPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.trackPause(this);
	}

	void showDetailDialog(final View contentView) {
		UserTrackLogger.logButtonClick("ckxq");
		if (contentView == null) {
			// A record without a detail view gets a short toast instead of a dialog. The detail
			// click is logged in both cases.
			Toast.makeText(getApplicationContext(), "该记录暂时没有详情", Toast.LENGTH_SHORT).show();
			return;
		}
		// A dialog that is already visible keeps its content. Otherwise a new titled dialog is
		// built at 80% of the display's width and height.
		if (detailDialog == null || !detailDialog.isShowing()) {
			detailDialog = new Dialog(this, R.style.DialogNoTitle);
			detailDialog.setTitle("详情");
			detailDialog.setContentView(contentView);
			detailDialog.setCanceledOnTouchOutside(true);
			final Window window = detailDialog.getWindow();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.height = (int) (display.getHeight() * 0.8);
			lp.width = (int) (display.getWidth() * 0.8);
			window.setAttributes(lp);
			detailDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_text:
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Each call requests the next page. SummaryHandler turns this off once a page of fewer
		// than ten arrives.
		recordStore.loadNextPage();
	}

		public void onLoadMoreStart() {
		
	}

		public void onLoadMoreDone() {
		
	}

	@Override
	public <T> void onResult(T result) {
		// The store's result is cast to Message and queued, so SummaryHandler handles it on the UI
		// thread. A result of any other type throws ClassCastException here.
		handler.sendMessage((Message)result);
	}

}
