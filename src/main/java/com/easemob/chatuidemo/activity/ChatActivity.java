package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.widget.PasteEditText;
import com.talnodex.adapter.ChatMessageAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.management.R;
import com.talnodex.util.ImHelper;

/**
 * 聊天页面: one-to-one (extras userId, nick) or group (extras chatType=CHATTYPE_GROUP, groupId);
 * a saved draft comes in as extra draft.
 */
public class ChatActivity extends BaseActivity implements OnClickListener {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    static final int REQUEST_CODE_SELECT_AT_USER = 20;

    /** The open chat screen, finished from outside when its group goes away. */
    public static ChatActivity activityInstance = null;

    int chatType;
    String toChatUsername;
    EMConversation conversation;
    ChatMessageAdapter adapter;
    ListView listView;
    PasteEditText inputEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_customer_conversation);
        activityInstance = this;
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        TextView title = (TextView) findViewById(R.id.top_activity_name);
        if (chatType == CHATTYPE_GROUP) {
            toChatUsername = getIntent().getStringExtra("groupId");
            IMGroup group = SOSApplication.getInstance().getGroups().get(toChatUsername);
            title.setText(group != null ? group.getName() : toChatUsername);
            View settings = findViewById(R.id.top_right_btn1);
            settings.setVisibility(View.VISIBLE);
            settings.setOnClickListener(this);
        } else {
            toChatUsername = getIntent().getStringExtra("userId");
            String nick = getIntent().getStringExtra("nick");
            title.setText(TextUtils.isEmpty(nick) ? ImHelper.getFriendName(toChatUsername) : nick);
        }
        findViewById(R.id.top_left_text).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
        String draft = getIntent().getStringExtra("draft");
        if (!TextUtils.isEmpty(draft)) {
            inputEditText.setText(draft);
        }
        if (chatType == CHATTYPE_GROUP) {
            inputEditText.addTextChangedListener(new ChatAtTextWatcher(this));
        }
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        conversation.resetUnreadMsgCount();
        listView = (ListView) findViewById(R.id.conversation_item_list);
        adapter = new ChatMessageAdapter(this, toChatUsername, chatType, conversation);
        listView.setAdapter(adapter);
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_btn1) {
            Intent intent = new Intent(this, IMGroupSettingActivity.class);
            intent.putExtra(IMGroupSettingActivity.INTENT_GROUP_ID, toChatUsername);
            startActivity(intent);
        } else if (id == R.id.btn_send) {
            String content = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                sendText(content);
                inputEditText.setText("");
            }
        }
    }

    /**
     * 发送文本消息
     */
    void sendText(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.addBody(new TextMessageBody(content));
        message.setReceipt(toChatUsername);
        adapter.getMessages().add(message);
        send(message);
    }

    void send(EMMessage message) {
        EMChatManager.getInstance().sendMessage(message, new ChatSendCallback(this));
        refresh();
    }

    void refresh() {
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // @的群成员: their names go after the typed @
        if (requestCode == REQUEST_CODE_SELECT_AT_USER && resultCode == RESULT_OK && data != null) {
            StringBuilder names = new StringBuilder();
            for (String id : data.getStringArrayListExtra("idList")) {
                names.append(names.length() > 0 ? " @" : "").append(ImHelper.getFriendName(id));
            }
            inputEditText.getText().insert(inputEditText.getSelectionStart(), names.append(" "));
            return;
        }
        // 重发: the confirm dialog of a failed message (request codes 5 to 14) gives its row back.
        if (resultCode == RESULT_OK && requestCode >= 5 && requestCode <= 14 && data != null) {
            int position = data.getIntExtra("position", -1);
            if (position >= 0 && position < adapter.getCount()) {
                EMMessage message = adapter.getMessage(position);
                message.status = EMMessage.Status.CREATE;
                send(message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
