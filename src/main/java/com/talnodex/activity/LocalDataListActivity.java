/*
 * Lets the user pick one or several items from a locally loaded list, with search and paging.
 * initData reads the multiselect, title, datatype and pCode extras, creates a FilterListLoader
 * that reports back through onResult, and starts either a friend load (datatype 6) or a full
 * reload. onResult hands each result as a Message to LocalDataListHandler. Typing runs startSearch
 * and load-more runs startNextPage. The chosen code and name return with result code 264,
 * comma-joined when several are picked.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.talnodex.adapter.LocalDataSearchAdapter;
import com.talnodex.customer.FilterListLoader;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.filter.filterentity.ItemModle;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 本地数据列表选择界面
 *
 */
@NickName("xzkh")
public class LocalDataListActivity extends BaseActivity implements TextWatcher, OnClickListener, OnItemClickListener, MessageReceiver, LoadMoreListener {
	private TextView topLeftText;
	private TextView topRightText;
	private TextView titleText;
	private TextView cancelText;
	private ClearEditText searchEdit;
	ClassicLoadMoreListView listView;
	private FilterListLoader presenter;
	LocalDataSearchAdapter adapter;
	private boolean multiSelect = false;
	private String title = "";
	private int dataType = 0;
	private String pCode = null;
	
	private Handler handler = new LocalDataListHandler(this);

	/**
	 * Load-more shows only when page equals 20; any other value, such as 19, 21 or 0, hides it.
	 */
	void updateLoadMore(int page) {
		if (page == 20) {
			// 设置listview的Loadmore是否显示
			listView.setHasMore(true);
		} else {
			listView.setHasMore(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData is called explicitly after super.onCreate. It uses titleText, listView and
		// topRightText, so initView must have run by then.
		initData();
	}

	@Override
	public void initData() {
		if (getIntent() != null) {
			multiSelect = getIntent().getBooleanExtra("multiselect", false);
			title = getIntent().getStringExtra("title");
			dataType = getIntent().getIntExtra("datatype", 0);
			pCode = getIntent().getStringExtra("pCode");
		}
		titleText.setText(title);
		presenter = new FilterListLoader(context, dataType, pCode);
		presenter.setHandlerListener(this);
		adapter = new LocalDataSearchAdapter(context);
		adapter.setShowCheck(multiSelect);
		listView.setAdapter(adapter);
		// Datatype 6 loads through startFriendLoad; every other type, including the default 0,
		// uses startReload. The cancel button repeats the same choice.
		if (dataType == 6) {
			presenter.startFriendLoad();
		} else {
			presenter.startReload();
		}

		if (multiSelect) {
			topRightText.setText("确定");
		} else {
			topRightText.setVisibility(View.GONE);
		}

	}

	@Override
	public void initView() {
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		topLeftText.setText("返回");
		topRightText = (TextView) findViewById(R.id.top_right_text);
		titleText = (TextView) findViewById(R.id.top_activity_name);

		cancelText = (TextView) findViewById(R.id.tv_cancel);
		searchEdit = (ClearEditText) findViewById(R.id.cet_search);
		listView = (ClassicLoadMoreListView) findViewById(R.id.listview);

		bindListeners();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		topLeftText.setOnClickListener(this);
		topRightText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		listView.setOnMoreRefreshListener(this);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_localdata_search;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserTrackLogger.logListItemClick("lb", position);
		// In multi-select a tap toggles the row's check mark and stays on the screen; otherwise
		// the tapped row is returned and the screen closes.
		if (adapter.getShowCheck()) {
			((ItemModle) adapter.getItems().get(position)).setCheck(!((ItemModle) adapter.getItems().get(position)).isCheck());
			adapter.notifyDataSetChanged();
		} else {
			Intent data = new Intent();
			data.putExtra("code", ((ItemModle) adapter.getItems().get(position)).getCode());
			data.putExtra("name", ((ItemModle) adapter.getItems().get(position)).getName());
			// Single and multi picks both return result code 264 with "code" and "name" extras.
			setResult(264, data);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		case R.id.top_right_text:
			// Checked rows return like a single pick, codes and names joined with commas.
			List<String> codes = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			// Rows A (code 1) and C (code 3) checked give code "1,3" and name "A,C". With none
			// checked, both extras are empty strings.
			for (ItemModle item : adapter.getItems()) {
				if (item.isCheck()) {
					codes.add(item.getCode());
					names.add(item.getName());
				}
			}
			Intent data = new Intent();
			data.putExtra("code", TextUtils.join(",", codes));
			data.putExtra("name", TextUtils.join(",", names));
			setResult(264, data);
			finish();
			break;
		case R.id.tv_cancel:
			UserTrackLogger.logButtonClick("qx");
			// Cancel does nothing when the search box is already empty.
			if (searchEdit.getText().length() != 0) {
				// The watcher is removed while clearing, so setText("") does not fire
				// onTextChanged and search for the empty string; the full list is reloaded
				// directly instead.
				searchEdit.removeTextChangedListener(this);
				searchEdit.setText("");
				searchEdit.addTextChangedListener(this);
				if (dataType == 6) {
					presenter.startFriendLoad();
				} else {
					presenter.startReload();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke starts a new search with the whole current text, not just the changed
		// part.
		presenter.startSearch(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onLoadMore() {
		presenter.startNextPage();
	}

	@Override
	public void onRefresh() {

	}

	public void onRefreshComplete() {

	}

	@Override
	public <T> void onResult(T t) {
		// Results are cast to Message, so the loader must deliver Message objects. Sending them to
		// the handler, created with the activity on the main thread, moves the list updates onto
		// that thread.
		Message msg = (Message) t;
		handler.sendMessage(msg);
	}

}
