/*
 * Lets the user pick a chat to forward a message to or share a file with. onCreate reads
 * start_mode and, depending on it, message_id or file_path, then lists recent conversations that
 * have messages. Choosing "create chat" opens CreateChatActivity in share mode for a result; the
 * returned group or user id becomes targetId, hasGroupTarget records which kind it is, and
 * showSelectDialog opens a ShareDialog. These fields are package-visible for the item listener and
 * dialog classes built with this activity.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.talnodex.adapter.ConversationAdapter2;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.ImHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@NickName("fxzlt")
public class ShareActivity extends com.easemob.chatuidemo.activity.BaseActivity
		implements View.OnClickListener {
	private ListView listView;
	String startMode;
	String messageId;
	String filePath;
	List<EMConversation> conversations;

	String targetId;
	boolean hasGroupTarget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		Intent intent = getIntent();
		startMode = intent.getStringExtra("start_mode");
		// The intent must carry start_mode. A mode other than forward or share leaves both
		// messageId and filePath null.
		if (startMode.equals("start_mode_forward")) {
			messageId = intent.getStringExtra("message_id");
		} else if (startMode.equals("start_mode_share")) {
			filePath = intent.getStringExtra("file_path");
		}
		initViews();
		loadAdapter();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.top_activity_name);
		title.setText(R.string.share);
		ImageView icon = (ImageView) findViewById(R.id.top_activity_icon);
		icon.setVisibility(View.GONE);
		ImageView right = (ImageView) findViewById(R.id.top_right_btn1);
		right.setVisibility(View.GONE);
		ImageView createRight = (ImageView) findViewById(R.id.top_right_btn);
		createRight.setVisibility(View.GONE);

		TextView retTv = (TextView) findViewById(R.id.top_left_text);
		retTv.setOnClickListener(this);

		View createChat = findViewById(R.id.create_chat);
		createChat.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.recent_chat_list);
	}

	private void loadAdapter() {
		// The conversations must be loaded before the adapter receives them.
		loadConversations();
		ConversationAdapter2 adapter = new ConversationAdapter2(this);
		adapter.setConversations(conversations);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	// 只保留有消息且对应好友或群组仍存在的会话
	private void loadConversations() {
		// Keeps only conversations with at least one message whose peer is still known: a friend
		// in the friend map for one-to-one chats, or a group in the group map for group chats. The
		// result is sorted by ImHelper. Any exception is logged, and whatever was gathered up to
		// that point is kept.
		List<EMConversation> convs = new ArrayList<EMConversation>();
		try {
			Hashtable<String, EMConversation> contacts = EMChatManager
					.getInstance().getAllConversations();
			Map<String, IMFriend> imFriends = SOSApplication.getInstance()
					.getFriendMap();
			Map<String, IMGroup> groups = SOSApplication.getInstance()
					.getGroups();
			for (EMConversation conv : contacts.values()) {
				String userName = conv.getUserName();
				if (conv.getAllMessages().size() != 0) {
					boolean isFriend = !conv.isGroup();
					if (isFriend) {
						if (imFriends.containsKey(userName)) {
							convs.add(conv);
						}
					} else {
						if (groups.containsKey(userName)) {
							convs.add(conv);
						}
					}

				}
			}
			ImHelper.sortConversations(convs);
		} catch (Exception e) {
			Logger.info("IM", "share load conversation exception: " + Log.getStackTraceString(e));
		}
		// Assigned even after a failure, so conversations is never null once this has run.
		conversations = convs;
	}

	final void showSelectDialog() {
		ShareDialog dialog = new ShareDialog(this, this);
		// A window feature must be requested before the dialog's content is set, which is why this
		// comes before show().
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			finish();
			UserTrackLogger.logButtonClick("fh");
			break;
		case R.id.create_chat:
			Intent intent = new Intent(this, CreateChatActivity.class);
			intent.putExtra("action", "share");
			// Request code 1 is the one onActivityResult handles; other codes are ignored.
			startActivityForResult(intent, 1);
			UserTrackLogger.logButtonClick("cjxlt");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null) {
				// A non-empty groupId wins and sets hasGroupTarget. Otherwise userId is used; if
				// that is also null, no target is set and no dialog opens.
				String target = data.getStringExtra("groupId");
				if (!TextUtils.isEmpty(target)) {
					hasGroupTarget = true;
				} else {
					hasGroupTarget = false;
					target = data.getStringExtra("userId");
				}
				if (target != null) {
					targetId = target;
					showSelectDialog();
				}
			}
			break;
		}
	}

}
