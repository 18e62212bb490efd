/*
 * Searches the text messages of one group chat and jumps to a chosen hit. Typing in the action bar
 * search box makes filterData rebuild mDataList from the chat adapter's messages. The text watcher
 * then switches between the results list and the chat list. Clicking a result hides the action
 * bar, shows the chat list with its top bar and scrolls to that message. back reverses that
 * switch, or closes the screen when the action bar is showing or absent.
 */
package com.easemob.chatuidemo.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.talnodex.adapter.ChatMessageAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逻辑: 通过chat_listView和mlistview两个listview俩做切换. chat_listView为消息Listview mlistview为搜索aListview
 */
@NickName(value = "qlczltjl")
public class SearchRecordActivity extends BaseActivity{

	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_FILE = 10;
	public static final int REQUEST_CODE_VIDEO = 14;
	private Context mContext;
	private static final String TAG="Search";
	private String mGroupId;
	private ClearEditText 		mSearchBox;
	/**
	 * Shared with SearchBoxAdapter, which reads it directly. filterData clears and refills it in
	 * place, so it must not be swapped for a new list.
	 */
	List<ContactData>           mDataList;
	ListView mListView;
	ListView chat_listView;
	ChatMessageAdapter messageadapter;
	EMConversation conversation;

	
	SearchBoxAdapter  searchadapter;
	ActionBar actionBar;
	ProgressBar loadmorePB;
	/**
	 * isloading and haveMoreData are read and set by ListScrollListener to gate history paging.
	 */
	boolean isloading;
	private  EMConversation conversition;

	public String playMsgId;

	/**
	 * Friends keyed by sender id, replaced in onCreate by the application's friend map. A message
	 * whose sender is missing from it never appears in results.
	 */
	private Map<String, IMFriend> mContacts = new HashMap<String, IMFriend>();
	RelativeLayout          rl_topbar;
	private AdapterView.OnItemClickListener  itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			// position indexes mDataList directly, because the results adapter reads that same list.
			String msgId=mDataList.get(position).getMsgId();
			final EMMessage message=conversation.getMessage(msgId);
            // The scroll runs 500 ms later, after the chat list has been made visible below.
            // indexOfMessage gives the row of the looked-up message in the chat adapter.
            chat_listView.postDelayed(new Runnable() {

				@Override
				public void run() {
					chat_listView.requestFocusFromTouch();
					chat_listView.setSelection(
							messageadapter.indexOfMessage(message));
				}
			}, 500);
			 // Hiding the action bar is the state back checks to decide between returning to the
			 // results and finishing.
			 actionBar=getActionBar();
			if(actionBar!=null){
				actionBar.hide();
			}
			mListView.setVisibility(View.GONE);
			chat_listView.setVisibility(View.VISIBLE);
			rl_topbar.setVisibility(View.VISIBLE);

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_record);

		mContext = this;

		// The chat top bar starts hidden and is shown only while a clicked hit is being viewed.
		rl_topbar=(RelativeLayout)findViewById(R.id.top_bar);
		rl_topbar.setVisibility(View.GONE);
		mListView = (ListView)findViewById(R.id.msgrecord_result);
		// This group id drives the conversation, the chat adapter and the title.
		mGroupId = getIntent().getStringExtra("id");
		mDataList = new ArrayList<ContactData>();
		mContacts = SOSApplication.getInstance().getFriendMap();
		searchadapter = new SearchBoxAdapter(this, this, mDataList);
		mListView.setAdapter(searchadapter);
			
		mListView.setOnItemClickListener(itemListener);
		
		initSearchBox();
		
		initChatView();
		setChatName();
	}
	
	private void setChatName(){
		// The title comes from the app's IMGroup when it has a name. A name of "-1" instead shows
		// a member count. Otherwise the title is the group's nick.
		EMGroup group = EMGroupManager.getInstance().getGroup(mGroupId);
		if(group != null){
			TextView title = (TextView) findViewById(R.id.name);
			Map<String, IMGroup> groupMaps = SOSApplication.getInstance().getGroups();
			if(groupMaps != null) {
				IMGroup imGroup = groupMaps.get(group.getGroupId());
				if (imGroup != null && imGroup.getGroupName() != null) {
					if ("-1".equals(imGroup.getGroupName())) {
						// Joins fixed and non-fixed members with a comma, dropping the fixed part
						// when it is empty. For example, members "a,b" and non-fixed "c" give
						// "a,b,c", so the title reads 群聊(3).
						String allName =
								imGroup.getMembers().isEmpty()
										?
										imGroup.getNonFixedMembers()
										:
										imGroup.getMembers()
												+ ","
												+ imGroup.getNonFixedMembers();
						int size = allName.split(",").length;
						title.setText("群聊" + "(" + size + ")");
						Log.d("groupname", allName);
					}
					else {
						title.setText(imGroup.getGroupName());
					}
				}
				else {
					title.setText(group.getNick());
				}
			}
			else {
				title.setText(group.getNick());
			}
		}
	}
	private final int  pagesize = 20;
	private void initChatView() {
		chat_listView=(ListView)findViewById(R.id.search_record_list);
		loadmorePB=(ProgressBar)findViewById(R.id.pb_load_more);
		// fetchMessages may strip group custom messages from the conversation before the adapter
		// is built on it.
		conversation=fetchMessages(mGroupId);
		messageadapter=new ChatMessageAdapter(this, mGroupId, 2, conversation);
		chat_listView.setAdapter(messageadapter);
		chat_listView.setOnScrollListener(new ListScrollListener(this));
		// Starts at the newest row; with an empty list nothing is selected.
		int count = chat_listView.getCount();
		if (count > 0) {
			chat_listView.setSelection(count - 1);
		}
	}

	boolean haveMoreData=true;
	private EMConversation fetchMessages(String group_id) {
		EMConversation conversation = EMChatManager.getInstance().getConversation(group_id);

		// The group's "receive work updates" setting (GroupSettings, switched in the group settings).
		IMGroup group = SOSApplication.getInstance().getGroups().get(group_id);

		// Filtering applies only when the app knows the group and its work-updates setting is on.
		// Otherwise the conversation is returned unchanged.
		if(group != null && group.getGroupSettings().isReceiveWorkState()){
			// 循环遍历到所有message
			for(EMMessage message : new ArrayList<EMMessage>(conversation.getAllMessages())) {
				if (message.getBody() instanceof TextMessageBody) {
					// 如果是群发的customMessage 不显示
					boolean isGroupCustomMessage = message.getBooleanAttribute("is_group_custom", false)
							|| message.getBooleanAttribute("is_group_custom_v43", false);
					if(isGroupCustomMessage){
						conversation.removeMessage(message.getMsgId());
					}

				}
			}
		}
		return conversation;
	}


	private TextWatcher         	mSearchBoxWatcher     = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d(TAG,"beforeTextChanged:"+s+"  start:"
					+ start+"  count:"+
					count+"  after:"+after);
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//如果检索框内有字，则显示检索listview，否则显示消息listview
           if(count>0){
       		mListView.setVisibility(View.VISIBLE);
    		chat_listView.setVisibility(View.GONE);
           }else{
        	   chat_listView.setVisibility(View.VISIBLE);
           		mListView.setVisibility(View.GONE);
           }
			Log.d(TAG,"onTextChanged:"+s+"  start:"
					+ start+"  count:"+
					count);
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs on every edit, including an empty string. Because contains("") is true,
			// clearing the box lists every text message from a known friend.
			filterData(s.toString());
			// With no hits, both lists are hidden, even when the box is empty. Only an empty box
			// with hits restores the chat list.
			if(mDataList.size()==0){
				mListView.setVisibility(View.GONE);
				chat_listView.setVisibility(View.GONE);
			}else   if(s.length()==0){
				mListView.setVisibility(View.GONE);
				chat_listView.setVisibility(View.VISIBLE);
			}else{
				mListView.setVisibility(View.VISIBLE);
				chat_listView.setVisibility(View.GONE);
			}
		   searchadapter.notifyDataSetChanged();	
			
		}
	};
	
	private void     	    initSearchBox(){
		 actionBar=getActionBar();
		 // The search view and the cancel handler are set up only when an action bar exists;
		 // without one, mSearchBox stays null.
		 if(actionBar!=null){
			int title_layout = R.layout.search_view_title;
			// Showing only the custom view replaces the default title and home with the inflated
			// search layout.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			LayoutInflater inflator = (LayoutInflater)this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View     v = inflator.inflate(title_layout,null);
			mSearchBox    = (ClearEditText)v.findViewById(R.id.filter_msgrecord_edit);
			mSearchBox.addTextChangedListener(mSearchBoxWatcher);
			ActionBar.LayoutParams l = new ActionBar.LayoutParams(
				 ActionBar.LayoutParams.MATCH_PARENT,
				 ActionBar.LayoutParams.WRAP_CONTENT,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			actionBar.setCustomView(v, l);
			mSearchBox.requestFocus();
			v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					UserTrackLogger.logButtonClick("fh");
				}
			});
		 }
	}

	/**
	 * 遍历所有消息，如包含检索字符串，加入到目录中 有待优化处
	 */

	final void filterData(String filterStr) {
		mDataList.clear();

		// Scans the adapter's messages in order, so results keep that order. Matching is a
		// case-sensitive substring test on text bodies only.
		for (EMMessage message : messageadapter.getMessages()) {
			// 如果是文字消息
			EMMessage msg = null;
			msg = message;
		    MessageBody body = msg.getBody();
			if (body instanceof TextMessageBody) {
				String line = ((TextMessageBody) body).getMessage();
				// Messages from senders outside the friend map are skipped even when the text
				// matches.
				if (line.contains(filterStr) && mContacts.containsKey(msg.getFrom())) {
					IMFriend imFriend = mContacts.get(msg.getFrom());
					Log.d(TAG,"keyword:"+filterStr+"   mesg="+((TextMessageBody)body).getMessage());
					mDataList.add(new ContactData(this,imFriend
							.getHeadUrl(), imFriend
							.getName(),
							((TextMessageBody) msg.getBody())
									.getMessage(),msg.getMsgId()));
				}
			}
		}
	}
	@Override
	public void back(View v){

		// A null or visible action bar means the results view is current, so back closes the
		// screen. Otherwise it undoes the click-through: the action bar and results return, and
		// the chat list and top bar are hidden.
		if(actionBar==null||actionBar.isShowing()){
			finish();
		}else{
			actionBar.show();
			mListView.setVisibility(View.VISIBLE);
			chat_listView.setVisibility(View.GONE);
			rl_topbar.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
}
