/*
 * Lists IM groups the user can pick from, with a search box that filters them by name or pinyin.
 * loadGroups rebuilds the list on every resume and whenever EventBus delivers a group-destroyed or
 * groups-updated event; the activity is registered only between onResume and onPause. The groups
 * list is handed to the adapter once in initView and is then refilled in place. filterGroups sends
 * the adapter either that full list or a filtered copy. shareMode is true only when the activity
 * was started with action "share".
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.talnodex.adapter.GroupListAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.GroupsUpdatedMessage;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PinyinHelper;
import com.talnodex.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 选择群组 <br>
 */
@NickName("qllb")
public class SelectGroupActivity extends BaseActivity implements TextWatcher {

	private ListView listView;
	private GroupListAdapter adapter;
	private PinyinHelper pinyinHelper;
	private TextView noResultText;

	/**
	 * initView passes this same instance to the adapter, and loadGroups clears and refills it
	 * instead of replacing it.
	 */
	private List<IMGroup> groups = new ArrayList<IMGroup>();
	boolean shareMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action = getIntent().getStringExtra("action");
		if (action != null) {
			// A missing action, or any action other than "share", leaves shareMode false.
			shareMode = action.equals("share");
		}
		pinyinHelper = PinyinHelper.getInstance();
		listView.setOnItemClickListener(new SelectGroupItemClickListener(this));
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadGroups();
		// Registered after the reload, so events are handled only while the screen is visible;
		// anything missed while paused is covered by the reload on the next resume.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(DestroyGroupMessage message) {
		Logger.info("test", "receive ExitGroupMessage");
		loadGroups();
	}
	
	public void onEventMainThread(GroupsUpdatedMessage message) {
		Logger.info("IM", "All Groups Updated!");
		loadGroups();
	}

	private void loadGroups() { 
		// For user types 1, 4 and 5, every locally stored group is shown. For other types, only
		// groups the chat SDK returns that also exist in the local map are shown, using the local
		// IMGroup. For example, SDK groups {a, b} and local groups {b, c} give [b].
		List<EMGroup> groupsFromSvr = EMGroupManager.getInstance().getAllGroups();
		Map<String, IMGroup> groupsFromDb = SOSApplication.getInstance().getGroups();
		groups.clear();
		if (ApiUrls.isUserTypeOneFourFive()) {
			groups.addAll(groupsFromDb.values());
		} else {
			for (EMGroup groupFromSvr : groupsFromSvr) {
				if (groupsFromDb.containsKey(groupFromSvr.getGroupId())) {
					IMGroup theGroup = groupsFromDb.get(groupFromSvr.getGroupId());
					groups.add(theGroup);
				}
			}
		}
		// The order comes from IMGroupTopComparator; the adapter is then notified because the list
		// was changed in place.
		Collections.sort(groups, new IMGroupTopComparator());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initView() {
		initTopBar();
		listView = (ListView) findViewById(R.id.listview_select_group);
		adapter = new GroupListAdapter(this);
		listView.setAdapter(adapter);
		if (groups != null) {
			adapter.setGroups(groups);
		}
		
		ClearEditText editText = (ClearEditText) findViewById(R.id.search_group_name);
		editText.addTextChangedListener(this);
	}
	
	
	
	@Override
	public int getLayout() { 
		return R.layout.activity_select_group;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		filterGroups(s.toString());
	}

	private void initTopBar() {
		TextView left = (TextView) findViewById(R.id.top_left_text);
		TextView title = (TextView) findViewById(R.id.top_activity_name);
		noResultText = (TextView) findViewById(R.id.no_result_text);
		left.setText("返回");
		title.setText("群聊");
		findViewById(R.id.top_right_text).setVisibility(View.GONE);

		left.setOnClickListener(new SelectGroupBackListener(this));
	}

	// 按群名或其拼音前缀过滤
	private void filterGroups(String key) {
		List<IMGroup> filteredGroups = new ArrayList<IMGroup>();
		if (TextUtils.isEmpty(key)) {
			filteredGroups = groups;
		} else {
			filteredGroups.clear();
			for (IMGroup group : groups) {
				String groupName;
				// Groups still carrying the generic name "群聊" are matched on their default name
				// instead.
				if ("群聊".equals(group.getGroupName())) {
					groupName = group.getDefaultName().toLowerCase();
				} else {
					groupName = group.getGroupName().toLowerCase();
				}
				if (groupName.contains(key.toLowerCase())
						|| pinyinHelper.toPinyin(groupName).startsWith(
								key.toLowerCase())
						|| pinyinHelper.toPinyinInitials(groupName).startsWith(
								key.toLowerCase())) {
					filteredGroups.add(group);
				}
			}
		}

		if (filteredGroups != null) {
			// The no-result text appears only when nothing matched; an empty group list with an
			// empty key also shows it.
			if (filteredGroups.size() == 0) {
				noResultText.setVisibility(View.VISIBLE);
			} else {
				noResultText.setVisibility(View.GONE);
			}
			adapter.refreshGroups(filteredGroups);
		}
	}
}
