/*
 * Shows a paged list of work messages, with a title button that empties it. Loading and clearing
 * each start a new background thread, and their outcomes come back through two EventBus handlers
 * that run on the main thread: the GetMsgs handler appends a page, and the ClearDb handler empties
 * the list. The number of rows loaded so far and the expected total passed in by the caller decide
 * when the list's load-more footer is switched on or off. The activity registers with EventBus on
 * create and unregisters on destroy, so events only reach it while it is alive.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.adapter.IMWorkNewMsgAdapter;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.IMWorkNewMsg;
import com.talnodex.management.R;
import com.talnodex.messages.ImWorkMsgEvent.ClearDb;
import com.talnodex.messages.ImWorkMsgEvent.GetMsgs;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;

import java.util.List;

import de.greenrobot.event.EventBus;

public class IMWorkNewMsgActivity extends Activity implements View.OnClickListener, LoadMoreListener {

	private IMWorkNewMsgAdapter adapter;
	private ClassicLoadMoreListView listView;

	/**
	 * Starts as null and takes the first delivered list itself, so later pages are appended to
	 * that list object.
	 */
	List<IMWorkNewMsg> msgs;
	/**
	 * Expected number of messages; 0 means the total is unknown, and then paging stays open while
	 * the list is non-empty.
	 */
	int totalCount;
	int loadedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_work_new_msg);
		EventBus.getDefault().register(this);
		// A missing extra yields 0, so an unknown total selects the open-ended paging branch in
		// the GetMsgs handler.
		totalCount = (int) getIntent().getLongExtra("TOTAL_COUNT", 0);
		initViews();
		initAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.rl_title);
		TextView clearBtn = (TextView) title.findViewById(R.id.top_right_btn);
		clearBtn.setOnClickListener(this);
		listView = (ClassicLoadMoreListView) findViewById(R.id.lv_im_work_new_msg);
		listView.setFooterDividersEnabled(false);
		listView.setOnMoreRefreshListener(this);
		// When this check is true, load-more starts disabled and is only switched on by the
		// GetMsgs handler.
		if (ApiUrls.isUserTypeOneFourFive()) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
			listView.resetFooter();
		}
		listView.setOnItemClickListener(new WorkMsgItemClickListener(this));

	}

	private void initAdapter() {
		adapter = new IMWorkNewMsgAdapter(this, null);
		listView.setAdapter(adapter);
		loadedCount = 0;
		loadMessages();
	}

	@Override
	public void onLoadMore() {
		// Once the known total has been reached, the total is dropped to 0 and the footer
		// re-enabled, so this and later pages fall back to open-ended paging; for example, total
		// 20 with 20 loaded gives total 0 and another fetch.
		if (totalCount != 0 && loadedCount >= totalCount) {
			totalCount = 0;
			listView.setPullLoadEnable(true);
			listView.resetFooter();
		}
		loadMessages();
	}

	@Override
	public void onRefresh() {
	}

	public void onPullCancel() {
		//do nothing
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_btn:
			clearMessages();
			break;

		default:
			break;
		}
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 清空消息
	 */
	private void clearMessages() {
		new ClearMsgThread(this).start();
	}

	/**
	 * 加载消息
	 */
	private void loadMessages() {
		new FetchMsgThread(this).start();
	}

	/**
	 * 处理清空结果
	 */
	public void onEventMainThread(ClearDb result) {
		// Result 0 means success; the list is emptied in place so the adapter, which shares it,
		// shows no rows.
		if (result.getResult() == 0) {
			if (msgs != null) {
				msgs.clear();
			}
			adapter.setMessages(msgs);
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "清空失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 更新消息列表
	 */
	public void onEventMainThread(GetMsgs msgsEvent) {
		// Result 0 is a page of data, 1 means the server has nothing more, and any other value is
		// shown as a failure toast.
		if (msgsEvent.getResult() == 0) {
			listView.stopLoadMore();
			List<IMWorkNewMsg> newMsgs = msgsEvent.getData();
			if (this.msgs == null) {
				this.msgs = newMsgs;
			} else {
				this.msgs.addAll(newMsgs);
			}
			loadedCount += newMsgs.size();
			
			// With a total of 25, a first page of 20 leaves paging on, and a second page of 5
			// reaches 25 and switches it off with the history hint.
			if (totalCount > 0) {
				if (this.msgs != null && this.msgs.size() >= totalCount) {
					listView.setPullLoadEnable(false);
					listView.setFooterText(R.string.xlistview_footer_hint_history);
					listView.updateFooter();
				}
			} else {
				// With no known total, load-more is offered only when at least one message exists.
				if(this.msgs==null || this.msgs.size()==0){
					listView.setPullLoadEnable(false);
				}else{
					listView.setPullLoadEnable(true);
				}
				
			}
			adapter.setMessages(this.msgs);
			adapter.notifyDataSetChanged();

		} else if (msgsEvent.getResult() == 1) {
			listView.setNoMoreData();
			listView.updateFooter();
		}else {
			Toast.makeText(this, "获取消息失败", Toast.LENGTH_SHORT).show();
		}
	}

}
