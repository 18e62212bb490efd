/*
 * Screen that lists one customer's visit records. onCreate shows the name, level text and type
 * text passed as intent extras. When the network is up it shows a cancellable progress dialog and
 * starts a CustomerVisitLoader for the customer code with a VisitListHandler. That handler later
 * fills visits and refreshes VisitListAdapter. Offline, the screen only shows a message and loads
 * nothing. Cancelling the progress dialog goes to VisitListCancelListener, which cancels loadTask
 * and closes the screen.
 */
package com.talnodex.customer.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.application.PageTracker;
import com.talnodex.customer.dao.DictInfo;
import com.talnodex.customer.dao.VisitInfo;
import com.talnodex.customer.dict.CustomerDictLoader;
import com.talnodex.customer.visit.CustomerVisitLoader;
import com.talnodex.http.RequestHandle;
import com.talnodex.management.R;
import com.talnodex.report.network.NetworkUtils;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;

import java.util.ArrayList;

public class VisitListActivity extends Activity {

	private TextView nameText, levelText, typeText;
	/**客户拜访记录*/
	ArrayList<VisitInfo> visits;
	private ListView listView;
	private TextView backButton;
	VisitListAdapter adapter;
	private ArrayList<DictInfo> levelDicts, typeDicts;


	/**
	 * Handle of the running visit request, used by the cancel listener; it stays null when the
	 * screen opened offline.
	 */
	RequestHandle loadTask;

	/**
	 * Passed to the loader so results return to this activity as messages.
	 */
	private Handler handler = new VisitListHandler(this);

	private final DialogCancelListener progressCallback = new VisitListCancelListener(this);

	 @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_visitlist);

		backButton = (TextView) findViewById(R.id.top_left_imgBtn); 	
		backButton.setOnClickListener(new VisitListBackClickListener(this));

		// Display values come straight from the extras; the customer code is used only for the
		// request.
		String customerName = this.getIntent().getStringExtra("CUSTOMER_NAME");
		String customerLevel = this.getIntent().getStringExtra("CUSTOMER_LEVEL_TEXT");
		String customerType = this.getIntent().getStringExtra("CUSTOMER_TYPE_TEXT");
		String customerCode = this.getIntent().getStringExtra("CUSTOMER_CODE");
		
		nameText = (TextView) findViewById(R.id.tv_name);
		levelText = (TextView) findViewById(R.id.tv_level);
		typeText = (TextView) findViewById(R.id.tv_type);
		
		nameText.setText(customerName);
		
		CustomerDictLoader loader = new CustomerDictLoader(this);
		levelDicts = loader.getCustomerLevels();
		typeDicts = loader.getCustomerTypes();
		
		levelText.setText("等级：" + customerLevel);
		typeText.setText("类型：" + customerType);
		
		//加载拜访信息
		listView = (ListView) findViewById(R.id.lv);
		adapter = new VisitListAdapter(this);
		listView.setAdapter(adapter);
		
		// Offline, no task is created and loadTask stays null.
		if (NetworkUtils.isNetworkConnected()) {
			showProgress("请稍候…", "正在刷新数据…", progressCallback);
			
			CustomerVisitLoader visitLoader = new CustomerVisitLoader(handler, this, customerCode);
			// The returned handle is kept so the request can be cancelled.
			loadTask = visitLoader.requestVisitInfo();
		} else {
			this.showMessage(this.getResources().getString(R.string.report_service_no_internetconnect));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		PageTracker.onPagePause(this);
	}
	/**
	 * 显示对话框
	 * @param titleTxt			对话框标题
	 * @param desTxt			对话框描述
	 * @param cancelListener	取消时的监听器
	 */
	public void showProgress(String titleTxt, String desTxt, DialogCancelListener cancelListener)
	{
		DialogHelper.getInstance(this).showProgress(titleTxt, desTxt, cancelListener);
		// Made cancellable after it is shown, so the user can dismiss it while loading.
		DialogHelper.getInstance(this).setCancelable(true);
	}
	/**
	 * 隐藏对话框
	 */
	final void dismissProgress()
	{
		// VisitListHandler calls this for every message it receives.
		DialogHelper.getInstance(this).dismiss();
	}
	
	/**
	 * 弹出提示框
	 * @param message
	 */
	final void showMessage(String message) {
		DialogHelper.getInstance(this).showDialog("提示", message, "确定", new VisitListDialogListener(this));
	}
}
