/*
 * Shows the chat tab: a list of conversations headed by two fixed rows, one for reminders and one
 * for work messages, plus a banner for the IM login state. EventBus events arrive only while the
 * fragment is resumed. Some reload header data on a background thread and post a view update to
 * the shared handler. Others call scheduleRefresh, which debounces a reload of the conversation
 * list. loadConversations merges SDK conversations, drafts, groups and customer conversations into
 * one list with pinned entries first. Views are looked up in onActivityCreated, so initViews must
 * run before initList and before any handler touches a view.
 */
package com.talnodex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.activity.IMSecActivity;
import com.talnodex.activity.IMWorkMessageActivity;
import com.talnodex.adapter.ConversationAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.convertible.ListPopupMenu;
import com.talnodex.dao.IMWorkMessage;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.Draft;
import com.talnodex.im.dao.GroupSettings;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.EventBusObject;
import com.talnodex.messages.GroupsUpdatedMessage;
import com.talnodex.messages.IMLoginEvent;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.userdefined.notice.NoticeDataManager;
import com.talnodex.userdefined.pushreceiver.NotificationHelper;
import com.talnodex.util.EmptyHooks;
import com.talnodex.util.ImHelper;
import com.talnodex.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@NickName("gtxx")
public class IMChatFragment extends BasePageFragment implements View.OnClickListener {

	/**
	 * Built in initList over the conversations field; the list view shows it below headerView.
	 */
	ConversationAdapter adapter;
	List<EMConversation> conversations;

	private ListView listView; //外层listview，适应不同类型的布局
	/**
	 * Inflated with listView as the parent but not attached, then added as the list header in
	 * initList; it holds the reminder row, the work-message row and the search entry.
	 */
	private View headerView;

	private View workNoticeLayout;
	private TextView workNoticeMessage;
	private TextView workNoticeTime;
	private ImageView workNoticeMuteIcon;
	private TextView workNoticeUnreadNumber;
	private ImageView workNoticeUnreadLabel;

	private View secLayout;
	private TextView secMessage;
	private TextView secTime;
	private ImageView secMuteIcon;
	private TextView secUnreadNumber;
	private ImageView secUnreadLabel;

	ListPopupMenu popupMenu;
	/**
	 * Created when the fragment is constructed, so posted work runs on that thread's looper; the
	 * background event handlers use it to get back to that thread for view updates.
	 */
	Handler handler = new Handler();
	boolean paused;

	private RelativeLayout loginFailedLayout;
	private RelativeLayout loadingLayout;
	private TextView loginTipsView;

	private NoticeDataManager noticeView;

	/**
	 * Reminder header state, written by loadRemindData on the event thread and read by
	 * refreshRemindView.
	 */
	private int remindUnreadCount;
	private long remindTime;
	private String remindDesc;

	/**
	 * Work-message header state, written by loadWorkMessageData and read by
	 * refreshWorkMessageView.
	 */
	private int workUnreadCount;
	private String workLastTime;
	private String workLastContent;
	
	/**
	 * One shared instance, so scheduleRefresh can cancel a pending run by identity before posting
	 * it again.
	 */
	private Runnable refreshRunnable = new IMChatLoadRunnable(this);

	/**
	 * 工作消息更新
	 * @param msg 消息
	 */
	public void onEventBackgroundThread(EventBusObject msg) {
		// Runs on an EventBus background thread, so the data is loaded here and only the view
		// update is posted to the handler; only types 1010 and 1012 are handled, and other types
		// are ignored.
		switch (msg.getType()) {
			case 1010:
			case 1012:{
				loadWorkMessageData();
				handler.post(new IMChatRefreshRunnable(this));
				break;
			}
		}
	}

	/**
	 * 工作消息更新
	 * @param msg
	 */
	public void onEventBackgroundThread(IMWorkMessage msg) {
		switch (msg.getType()) {
			// Only work messages of type 3 trigger a reload; loadWorkMessageData labels type 3 as
			// a task.
			case 3: {
				loadWorkMessageData();
				handler.post(new IMChatReloadRunnable(this));
			 break;}
		}
	}

	/**
	 * 提醒消息更新
	 * @param msg 消息
	 */
	public void onEventBackgroundThread(RemindData msg) {
		//提醒数据
		loadRemindData();
		// The view work is posted rather than done here because this method runs on a background
		// thread.
		handler.post(new IMChatListRunnable(this));
	}

	final void loadConversationsAsync(){
		// Each call starts a new thread; loadConversations is synchronized, so overlapping loads
		// run one after another instead of interleaving.
		IMChatLoadThread thread = new IMChatLoadThread(this);
		thread.start();	
	}

	// 登陆
	@SuppressWarnings("unused")
	public void onEventMainThread(IMLoginEvent event) {
		// A successful login or isUserTypeOneFourFive() both count as logged in. The failure
		// branch turns the banner red, hides the spinner and shows the tips text, reversing what
		// retryLogin set.
		if (event.isSuccess() || ApiUrls.isUserTypeOneFourFive()) {
			Logger.info("IM", "------im login success, to refresh------");
			scheduleRefresh(100);
			loginFailedLayout.setVisibility(View.GONE);
		} else {// 登录失败
			Logger.info("IM", "------im login fail, to refresh------");
			loginFailedLayout.setVisibility(View.VISIBLE);
			loginFailedLayout
					.setBackgroundResource(R.color.im_faild_red);
			loadingLayout.setVisibility(View.GONE);
			loginTipsView.setVisibility(View.VISIBLE);
		}
	}

	// 客户消息，好友消息都为这个？
	public void onEventMainThread(EMMessage message) {
		Logger.info("IM", "receive EMMessage");
		// Each incoming chat message only schedules a debounced refresh, so a burst of messages
		// within 100 ms causes one reload.
		scheduleRefresh(100);
	}

	// 消息数据变更
	@SuppressWarnings("unused")
	public void onEventMainThread(GroupsUpdatedMessage message) {
		Logger.info("IM", "receive GroupsUpdatedMessage");
		scheduleRefresh(100);
	}

	// 改名
	public void onEventMainThread(NewGroupNameMessage message) {
		Logger.info("IM", "receive NewGroupNameMessage");
		scheduleRefresh(100);
	}

	public void onEventMainThread(DestroyGroupMessage message) {
		Logger.info("IM", "receive DestroyGroupMessage");
		// Only status 1 refreshes; other statuses are ignored.
		if (message.getStatus() == 1) {// 删除群聊
			scheduleRefresh(100);
		}
	}

	// 新建
	@SuppressWarnings("unused")
	public void onEventMainThread(NewGroupMessage message) {
		Logger.info("IM", "receive NewGroupMessage");
		scheduleRefresh(100);
	}

	// 群成员变动
	public void onEventMainThread(RMGroupMemberMessage message) {
		Logger.info("IM",
				"receive RMGroupMemberMessage" + ": " + message.getGroupId());
		IMGroup group = SOSApplication.getInstance().getGroups()
				.get(message.getGroupId());
		// Refreshes only for groups whose name is exactly "群聊". An unknown group id yields null
		// from the map, and then nothing is refreshed.
		if (group != null && "群聊".equals(group.getGroupName())) {
			Logger.info("IM", "receive member to refresh chat list");
			scheduleRefresh(100);
		}
	}

	public void onEventMainThread(WorkEventData message) {
		Logger.info("IM", "receive WorkEventData");
		scheduleRefresh(100);
	}

	public void onEventMainThread(CustomerConversation event) {
		Logger.info("IM", "receive CustomerConversation");
		scheduleRefresh(100);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; views are looked up later through the activity, in
		// initViews, once the activity exists.
		View view = inflater.inflate(R.layout.im_chat_fragment_layout,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must come first because it assigns listView and headerView, which initList
		// uses.
		initViews();
		initList();
		// Initial banner state: hidden when logged in, and also hidden when not logged in but
		// isUserTypeOneFourFive() is true; shown otherwise.
		if (!EMChat.getInstance().isLoggedIn()) {
			if (ApiUrls.isUserTypeOneFourFive()) {
				loginFailedLayout.setVisibility(View.GONE);
			} else {
				loginFailedLayout.setVisibility(View.VISIBLE);
			}
		} else {
			loginFailedLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The failure banner itself acts as the retry button; bindListeners registers it.
		case R.id.iv_logining_faild:
			retryLogin();
			break;
		case R.id.sec_layout:
			startActivity(new Intent(getActivity(), IMSecActivity.class));
			UserTrackLogger.logButtonClick("hqxms");
			break;
		case R.id.work_notice_layout:
			startActivity(new Intent(getActivity(), IMWorkMessageActivity.class));
			UserTrackLogger.logButtonClick("gzxx");
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void retryLogin() {
		// Switches the banner from its failure look to its loading look before the login call; in
		// the shown code, onEventMainThread(IMLoginEvent) is what switches it back on failure.
		loginFailedLayout.setBackgroundResource(R.color.new_bg_color);
		loginTipsView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		DataSyncManager.loginIm(PreferenceHelper.getImId(),
				PreferenceHelper.getImPwd(), activity);
	}
	
	private void initViews() {
		// Views are looked up through the activity rather than the fragment's own view, so these
		// ids must exist in the activity's hierarchy when this runs.
		listView = (ListView) activity.findViewById(R.id.im_fragment_listview);

		headerView = LayoutInflater.from(activity).inflate(
				R.layout.im_header_layout, listView, false);
		secLayout = headerView.findViewById(R.id.sec_layout);
		secMessage = (TextView) headerView.findViewById(R.id.message);
		secTime = (TextView) headerView.findViewById(R.id.tv_time);
		secMuteIcon = (ImageView) headerView.findViewById(R.id.sec_msg_mute);
		secUnreadNumber = (TextView) headerView
				.findViewById(R.id.unread_msg_number);
		secUnreadLabel = (ImageView) headerView
				.findViewById(R.id.small_unread_label);

		workNoticeLayout = headerView.findViewById(R.id.work_notice_layout);
		workNoticeMessage = (TextView) headerView
				.findViewById(R.id.work_notice_message);
		workNoticeTime = (TextView) headerView
				.findViewById(R.id.work_notice_time);
		workNoticeMuteIcon = (ImageView) headerView
				.findViewById(R.id.work_notice_msg_mute);
		workNoticeUnreadNumber = (TextView) headerView
				.findViewById(R.id.work_notice_unread_msg_number);
		workNoticeUnreadLabel = (ImageView) headerView
				.findViewById(R.id.work_notice_small_unread_label);
		
		headerView.findViewById(R.id.im_search).setOnClickListener(new IMChatSearchClickListener(this));
		
		loginFailedLayout = (RelativeLayout) activity
				.findViewById(R.id.iv_logining_faild);
		loadingLayout = (RelativeLayout) activity
				.findViewById(R.id.rl_im_loading);
		loginTipsView = (TextView) activity.findViewById(R.id.tv_im_logintips);
		noticeView = new NoticeDataManager(activity);

		// Listeners are bound after all the lookups because bindListeners dereferences
		// loginFailedLayout, secLayout, workNoticeLayout and listView.
		bindListeners();
		initPopupMenu();

	}

	private void bindListeners() {
		loginFailedLayout.setOnClickListener(this);
		secLayout.setOnClickListener(this);
		workNoticeLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new IMChatItemClickListener(this));
		listView.setOnItemLongClickListener(new IMChatItemLongClickListener(this));
	}

	private void initPopupMenu() {
		popupMenu = new ListPopupMenu(LayoutInflater.from(activity),
				activity.getApplicationContext());
		// Each long-press action is registered by its label text: delete, pin and unpin.
		popupMenu.setItemListener("删除", new ConversationDeleteListener(this));
		popupMenu.setItemListener("置顶", new ConversationTopSetListener(this));
		popupMenu.setItemListener("取消置顶", new ConversationTopCancelListener(this));
	}

	/**
	 * Synchronized on the fragment, so concurrent loader threads and loadWorkMessageData never run
	 * at once. Builds a pinned list and a normal list, sorts each with ImHelper.sortConversations,
	 * then prepends the pinned one: cons [A, B] and top [C] give [C, A, B]. On any exception the
	 * stack trace is logged and cons is returned as it stands, without the pinned entries.
	 */
	final synchronized List<EMConversation> loadConversations() {
		List<EMConversation> cons = new ArrayList<EMConversation>();
		try {
			Hashtable<String, EMConversation> hash = EMChatManager.getInstance()
					.getAllConversations();
			List<EMConversation> top = new ArrayList<EMConversation>();
			Map<String, ?> friends = SOSApplication.getInstance()
					.getFriendMap();
			Logger.info("IM", "load conversation size: " + hash.size()
					+ " Friend size: " + friends.size());
			Map<String, Draft> draft = SOSApplication.getInstance().getDrafts();
			// Chats that have a draft but no entry in hash get one from getConversation and are
			// put into hash, so they can appear in the list.
			if (draft != null) {
				for (String key : draft.keySet()) {
					if (!hash.containsKey(key)) {
						if (draft.containsKey(key)) {
							EMConversation conversation = EMChatManager
									.getInstance().getConversation(key);
							hash.put(key, conversation);
						}
					}
				}
			}
			// Iterates while holding the Hashtable's own lock, the one its synchronized methods
			// use, so code calling those methods cannot change it mid-loop.
			synchronized (hash) {
				for (EMConversation c : hash.values()) {
					String userName = c.getUserName();
					// This loop never adds group conversations; it only clears a set delete flag.
					// Groups are added from the group id list below.
					if (c.isGroup()) {
						GroupSettings settings = ImHelper
								.getGroupSettings(userName);
						if (settings != null && settings.isDelete()) {
							settings.switchDelete(activity, false);
						}
					} else {
						// Single chats appear only for friends. An empty chat is kept only if it
						// has a draft, and then it never goes to the pinned list; a chat with
						// messages goes to top when it is pinned.
						if (friends.containsKey(userName)) {
							if (c.getAllMessages().size() == 0) {
								// 需要判断草稿的情况
								if (draft != null && draft.containsKey(userName)) {
									cons.add(c);
								}
							} else {
								// 单聊-只有有聊天记录的才显示出来
								if (ImHelper.isFriendTop(userName)) {
									top.add(c);
								} else {
									cons.add(c);
								}
							}
						}
					}
				}
			}

			// 群组-显示需要群聊的会话
			List<String> groups = SOSApplication.getInstance().getGroupIdList();
			for (String group : groups) {
				// Groups the SDK does not know are skipped, except when isUserTypeOneFourFive() is
				// true.
				if (!ApiUrls.isUserTypeOneFourFive() && EMChatManager.getInstance().getGroup(group) == null) {
					continue;
				}
				if (ImHelper.shouldShowConversation(group)) {
					EMConversation conversation = EMChatManager.getInstance()
							.getConversationByType(group,
									EMConversation.EMConversationType.GroupChat);
					if (conversation != null) {
						if (ImHelper.isGroupTop(group)) {
							top.add(conversation);
						} else {
							cons.add(conversation);
						}
					}
				}
			}

			// 客户
			Map<String, CustomerConversation> customers = SOSApplication
					.getInstance().getCustomerConversations();
			if (customers != null) {
				// Every customer conversation is listed and split by the pin state of its customer
				// code. These go into the same lists as SDK conversations, so CustomerConversation
				// must be an EMConversation.
				for (CustomerConversation cus : customers.values()) {
					if (ImHelper.isCustomerTop(cus.getCustomerCode())) {
						top.add(cus);
					} else {
						cons.add(cus);
					}
				}
			}
			ImHelper.sortConversations(cons);
			ImHelper.sortConversations(top);
			cons.addAll(0, top);
			Logger.info("IM", "all conversation size: " + cons.size());
		} catch (Exception e) {
			Logger.info("IM", "load conversation exception: " + Log.getStackTraceString(e));
		}
		return cons;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		// Registers on each resume and unregisters in onPause, so nothing is delivered while
		// paused; the reload below picks up changes missed in that time.
		EventBus.getDefault().register(this);
		Logger.info("IM", "------fragment onResume to refresh------");
		// 安全提示
		if (PreferenceHelper.isImSecBlockMsg()) {
			secMuteIcon.setVisibility(View.VISIBLE);
		} else {
			secMuteIcon.setVisibility(View.GONE);
		}

		// 工作提示
		if (PreferenceHelper.isImWorkMsgBlockMsg()) {
			workNoticeMuteIcon.setVisibility(View.VISIBLE);
		} else {
			workNoticeMuteIcon.setVisibility(View.GONE);
		}

		// 本地数据加载
		loadConversationsAsync();
		EmptyHooks.onEvent("IMChatFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.info("IM", "------fragment onPause ------");
		EventBus.getDefault().unregister(this);
		paused = true;
		EmptyHooks.onError("IMChatFragment");
	}

	@Override
	public void onDestroy() {
		// Drops every pending runnable, including a scheduled refresh, so none of them runs after
		// the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		DialogHelper.getInstance(this.activity).dismiss();
		super.onDestroy();
	}

	/**
	 * Debounces: each call cancels the pending refresh and posts it again, so only the last call
	 * within the delay runs. For example, calls at 0 ms and 60 ms with a delay of 100 give one run
	 * at 160 ms. Before all conversations are loaded, the request is dropped.
	 */
	void scheduleRefresh(long delay) {
		if (EMChatManager.getInstance().areAllConversationsLoaded()) {
			handler.removeCallbacks(refreshRunnable);
			handler.postDelayed(refreshRunnable, delay);
		}
	}

	private void initList() {
		if (ApiUrls.isUserTypeOneFourFive()) {
			NotificationHelper.configure(getActivity(), false);
			IMWorkMessage.initDemoData();
		}
		ImHelper.init(getActivity());
		adapter = new ConversationAdapter(activity, conversations);
		// addHeaderView is called before setAdapter because older Android releases throw if a
		// header is added after the adapter is set.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		Logger.info("IM", "init data success");
	}

	final void loadRemindData() {
		remindUnreadCount = RemindDataStore
				.countUnreadReminds("");
		RemindData remind = RemindDataStore.getLatestRemind();
		// With no reminder, the time becomes 0 and the text becomes a placeholder;
		// refreshRemindView then shows the placeholder with an empty time.
		if (remind != null) {
			remindTime = remind.getTime();
			remindDesc = remind.getDesc();
		} else {
			remindTime = 0;
			remindDesc = "暂无新消息";
		}
	}

	final void refreshRemindView() {
		ImHelper.updateUnreadBadge(remindUnreadCount,
				PreferenceHelper.isImSecBlockMsg(), secUnreadNumber,
				secUnreadLabel);
		if (!TextUtils.isEmpty(remindDesc)) {
			secMessage.setText(remindDesc);
			// A time of 0 means there is no reminder, so the time text is cleared instead of
			// formatting the epoch.
			if (remindTime != 0) {
				secTime.setText(DateUtils.getTimestampString(new Date(remindTime)));
			} else {
				secTime.setText("");
			}
		}
	}

	/**
	 * Synchronized on the fragment, sharing its lock with loadConversations. With no last message,
	 * the previous time and content stay as they were; a type other than 1, 2 or 3 updates the
	 * time but keeps the old content.
	 */
	final synchronized void loadWorkMessageData() {
		IMWorkMessage.Dao dao = new IMWorkMessage.Dao();
		workUnreadCount = (int) dao.getUnReadCount();
		IMWorkMessage message = dao.getLastMessage();
		if (message != null) {
			workLastTime = DateUtils
					.getTimestampString(new Date(message.getTime()));
			if (message.getType() == 1) {
				workLastContent = "公告：" + message.getTitle();
			} else if (message.getType() == 2) {
				// For example, a type 2 message whose user code resolves to the name X gives
				// "日报：X的日报".
				workLastContent = "日报："
						+ ImHelper.getFriendName(message.getUserCode())
						+ "的日报";
			} else if (message.getType() == 3) {
				workLastContent = "任务："
						+ ImHelper.getFriendName(message.getUserCode())
						+ "的任务";
			}
		}
	}

	final void refreshWorkMessageView() {
		ImHelper.updateUnreadBadge(workUnreadCount, PreferenceHelper.isImWorkMsgBlockMsg(),
				workNoticeUnreadNumber, workNoticeUnreadLabel);
		// Empty content means no recognised message has been loaded. The time view is made
		// INVISIBLE, which keeps its space, and a placeholder text is shown.
		if (!TextUtils.isEmpty(workLastContent)) {
			workNoticeTime.setVisibility(View.VISIBLE);
			if (workLastTime != null) {
				workNoticeTime.setText(workLastTime);
			} else {
				workNoticeTime.setText("");
			}
			workNoticeMessage.setText(workLastContent);
		} else {
			workNoticeTime.setVisibility(View.INVISIBLE);
			workNoticeMessage.setText("暂无新消息");
		}
	}
}
