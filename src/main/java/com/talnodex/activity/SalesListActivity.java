/*
 * Lists promotions, optionally for a single customer, with pull-to-refresh, a state filter and an
 * add button that appears only when module 51 under 31 is present. initData reads customerCode,
 * creates the SalesHandler and OrderDetailRequester, attaches the PromotionAdapter, loads all
 * records and starts a background load thread. Results from the data manager arrive through
 * onResult and are forwarded to the shared SalesListHandler. Detail XML is parsed by
 * TemplateParser and shown in a dialog. When a customer code was given, leaving the screen reports
 * the promotion count back to the caller.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.PromotionAdapter;
import com.talnodex.convertible.CustomerCodeDynamicActivity;
import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.SalesHandler;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.order.OrderDetailRequester;
import com.talnodex.userdefined.template.TemplateParser;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 促销 <br>
 */
public class SalesListActivity extends BaseActivity implements
		MessageReceiver, PtrRefreshListener {
	private ListView listView;
	private TextView topLeftText;
	private TextView titleText;
	private TextView topRightText;
	PromotionAdapter adapter;
	SalesHandler dataManager;
	OrderDetailRequester orderManager;
	private String customerCode = null;
	String[] items = null;
	/**
	 * This one handler receives TemplateParser's messages, OrderDetailRequester's messages and
	 * everything forwarded by onResult.
	 */
	private Handler handler = new SalesListHandler(this);
	TextView queryStateText;
	PtrClassicDefaultFrameLayout refreshLayout;

	/**
	 * 解析详情数据并以对话框显示 <br>
	 */
	void loadDetail(String title, String xml) {
		// parseXml output feeds convertToDisplayItems, which yields one map per row for
		// showDetailDialog.
		TemplateParser parser = new TemplateParser(handler, this);
		ArrayList<HashMap<String, String>> data = parser.convertToDisplayItems(
				parser.parseXml(xml));
		showDetailDialog(title, data);
	}

	private void showDetailDialog(String title,
			ArrayList<HashMap<String, String>> data) {
		// Builds one "label : content" line per row; for example rows (A, 1) and (B, 2) give "A :
		// 1\nB : 2\n". A null or empty list shows a retry prompt instead. The "lable" key is the
		// one the parsed data uses.
		String message = "";
		if (data == null || data.size() == 0) {
			message = "当前没有获取到详情数据,请重试";
		} else {
			for (int i = 0; i < data.size(); i++) {
				message = message + data.get(i).get("lable") + " : "
						+ data.get(i).get("content") + "\n";
			}
		}
		DialogHelper.getInstance(this).showDialog(title, message, "知道了",
				new SalesListDialogListener(this));
	}

	public void showMessageDialog(String title, String content, String btnLabel) {
		// Skipped while the activity is finishing, because a dialog cannot be shown on a window
		// that is going away.
		if (!isFinishing()) {
			DialogHelper.getInstance(this).showDialog(title, content, btnLabel,
					new SalesListDialogListenerTwo(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData uses listView, so the view must already be bound when this runs after
		// super.onCreate.
		initData();
	}

	@Override
	public void initData() {
		customerCode = getIntent().getStringExtra("customerCode");
		orderManager = new OrderDetailRequester(this, handler);

		dataManager = new SalesHandler(context, this);
		dataManager.setCode(customerCode);
		adapter = new PromotionAdapter(context);
		listView.setAdapter(adapter);

		// items keeps the state labels from dataManager for the filter; they are read before
		// loadAll starts.
		items = dataManager.getStates();
		dataManager.loadAll();
		// The thread is started only after the adapter is attached and loadAll has been called.
		new SalesListLoadThread(this).start();
	}

	@Override
	public void initView() {
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		topLeftText.setOnClickListener(new SalesListRefreshClickListener(this));
		topLeftText.setText("返回");
		titleText = (TextView) findViewById(R.id.top_activity_name);
		titleText.setText("促销");
		topRightText = (TextView) findViewById(R.id.top_right_text);
		// s=31,m=51
		if (ModuleParser.findModuleElement("31", "51") == null) {
			// With no module element for these ids, the add button is removed from the layout
			// (GONE) and gets no listener.
			topRightText.setVisibility(View.GONE);
		} else {
			topRightText.setText("新增");
			topRightText
					.setOnClickListener(new SalesListSearchClickListener(this));
			topRightText.setVisibility(View.VISIBLE);
		}
		refreshLayout = (PtrClassicDefaultFrameLayout)
				findViewById(R.id.promotions_listview_ptr);
		listView = (ListView) findViewById(R.id.promotions_listview);
		listView.setOnItemClickListener(new SalesListItemClickListener(this));
		refreshLayout.setOnRefreshListener(this);
		// Seeds the refresh label with the current time: the millisecond count is passed as a
		// string and formatted as yyyy-MM-dd HH:mm:ss.
		refreshLayout.setRefreshTime(
				TimeUtils.formatMillisString("" + new Date().getTime(),
						"yyyy-MM-dd HH:mm:ss"));

		queryStateText = (TextView) findViewById(R.id.query_promtion_state);
		queryStateText.setOnClickListener(new SalesListFilterClickListener(this));
	}
	
	@Override
	public int getLayout() { 
		return R.layout.sales_layout;
	}
	
	public void startAddActivity() {
		Intent intent = new Intent();
		// A non-empty customer code opens CustomerCodeDynamicActivity; a null or empty one opens
		// DynamicIncreasedActivity.
		if (customerCode != null && !customerCode.isEmpty()) {
			intent.setClass(this, CustomerCodeDynamicActivity.class);
			intent.putExtra("customerCode", customerCode);
		} else {
			intent.setClass(this, DynamicIncreasedActivity.class);
		}
		// Put again on both paths, so DynamicIncreasedActivity also receives the key, holding null
		// or an empty string.
		intent.putExtra("customerCode", customerCode);
        // s=31,m=51
		intent.putExtra("moduleid", "51");
		intent.putExtra("modulesid", "31");
		intent.putExtra("titleName", "促销申请");
		intent.putExtra("btnName", "提交");
		startActivity(intent);
	}
	

	/**
	 * 有客户编码时返回促销条数后关闭 <br>
	 */
	final void finishWithResult() {
		// A result is set only when a customer code exists: result code 32 with "count" equal to
		// the adapter's row count. finish runs in either case.
		if (customerCode != null) {
			Intent intent = new Intent();
			intent.putExtra("count", adapter.getCount());
			setResult(32, intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			// finishWithResult has already finished the activity, so the back key never reaches
			// the default handling in super.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		refreshLayout.setRefreshTime(
				TimeUtils.formatMillisString("" + new Date().getTime(),
						"yyyy-MM-dd HH:mm:ss"));
		// The refresh label is stamped before syncPromotions is called.
		dataManager.syncPromotions();
	}

	@Override
	public <T> void onResult(T message) {
		// The payload must be an android.os.Message; any other type throws ClassCastException at
		// this cast.
		handler.sendMessage((Message) message);
	}

}
