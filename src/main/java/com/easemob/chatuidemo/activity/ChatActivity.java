package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatuidemo.widget.PasteEditText;
import com.easemob.util.VoiceRecorder;
import com.talnodex.activity.CustomGalleryActivity;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.adapter.ChatMessageAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.CameraActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.management.R;
import com.talnodex.util.ImHelper;

import java.io.File;

/**
 * 聊天页面: one-to-one (extras userId, nick) or group (extras chatType=CHATTYPE_GROUP, groupId);
 * a saved draft comes in as extra draft. Sends text, voice (press to speak), pictures (camera,
 * gallery) and locations.
 */
public class ChatActivity extends BaseActivity implements OnClickListener {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    static final int REQUEST_CODE_SELECT_AT_USER = 20;
    static final int REQUEST_CODE_MAP = 1;
    static final int REQUEST_CODE_CAMERA = 18;
    static final int REQUEST_CODE_LOCAL = 19;

    /** The open chat screen, finished from outside when its group goes away. */
    public static ChatActivity activityInstance = null;

    int chatType;
    String toChatUsername;
    EMConversation conversation;
    ChatMessageAdapter adapter;
    ListView listView;
    PasteEditText inputEditText;
    View editLayout;
    View pressToSpeakView;
    Button sendButton;
    Button voiceModeButton;
    Button keyboardModeButton;
    View moreView;
    View recordingContainer;
    ImageView micImage;
    TextView recordingHint;
    TextView voiceSendHint;
    Drawable[] recordAnimDrawables;
    VoiceRecorder voiceRecorder;
    PowerManager.WakeLock wakeLock;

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
            ImageView settings = (ImageView) findViewById(R.id.top_right_btn1);
            settings.setImageResource(R.drawable.contact_head_group);
            settings.setVisibility(View.VISIBLE);
            settings.setOnClickListener(this);
        } else {
            toChatUsername = getIntent().getStringExtra("userId");
            String nick = getIntent().getStringExtra("nick");
            title.setText(TextUtils.isEmpty(nick) ? ImHelper.getFriendName(toChatUsername) : nick);
        }
        findViewById(R.id.top_left_text).setOnClickListener(this);
        findViewById(R.id.top_right_btn).setVisibility(View.GONE);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(this);
        editLayout = findViewById(R.id.edittext_layout);
        pressToSpeakView = findViewById(R.id.btn_press_to_speak);
        voiceModeButton = (Button) findViewById(R.id.btn_set_mode_voice);
        keyboardModeButton = (Button) findViewById(R.id.btn_set_mode_keyboard);
        moreView = findViewById(R.id.more);
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        voiceSendHint = (TextView) findViewById(R.id.tv_voice_send_hint);
        // 更多: 拍照, 相册, 位置
        View menu = getLayoutInflater().inflate(R.layout.chat_more_menu, (RelativeLayout) findViewById(R.id.more_container));
        menu.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        menu.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        menu.findViewById(R.id.btn_location).setOnClickListener(this);
        // 按住说话: recorded as the customer conversation records, its level shown on the mic
        recordAnimDrawables = new Drawable[]{getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14)};
        voiceRecorder = new VoiceRecorder(new ChatRecordHandler(this));
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        pressToSpeakView.setOnTouchListener(new ChatVoiceTouchListener(this));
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
        } else if (id == R.id.btn_take_photo) {
            startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CODE_CAMERA);
        } else if (id == R.id.btn_pick_photo) {
            startActivityForResult(new Intent(this, CustomGalleryActivity.class), REQUEST_CODE_LOCAL);
        } else if (id == R.id.btn_location) {
            startActivityForResult(new Intent(this, InitiativeLocationActivity.class).putExtra("titleName", "位置"),
                    REQUEST_CODE_MAP);
        }
    }

    /**
     * 语音输入
     */
    public void setModeVoice(View view) {
        hideKeyboard();
        editLayout.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        pressToSpeakView.setVisibility(View.VISIBLE);
    }

    /**
     * 键盘输入
     */
    public void setModeKeyboard(View view) {
        editLayout.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        pressToSpeakView.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
    }

    /**
     * 显示或隐藏更多(拍照, 相册, 位置)
     */
    public void more(View view) {
        if (moreView.getVisibility() == View.GONE) {
            hideKeyboard();
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击输入框: the more panel goes away and the list shows its last row.
     */
    public void editClick(View view) {
        listView.setSelection(listView.getCount() - 1);
        moreView.setVisibility(View.GONE);
    }

    void hideKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 发送文本消息
     */
    void sendText(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        sendNew(message);
    }

    /**
     * 发送图片
     */
    void sendPicture(String filePath) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.addBody(new ImageMessageBody(new File(filePath)));
        sendNew(message);
    }

    /**
     * 发送语音; length in seconds.
     */
    void sendVoice(String filePath, int length) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.addBody(new VoiceMessageBody(new File(filePath), length));
        sendNew(message);
    }

    /**
     * 发送位置
     */
    void sendLocation(double latitude, double longitude, String address) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        message.addBody(new LocationMessageBody(address, latitude, longitude));
        sendNew(message);
    }

    /** A new message of this chat: to the other party or the group, into the list, then sent. */
    void sendNew(EMMessage message) {
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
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
        // 拍照 gives the photo's path, 相册 the chosen paths, 位置 the picked point
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_CAMERA && !TextUtils.isEmpty(data.getStringExtra("imgfilepath"))) {
                sendPicture(data.getStringExtra("imgfilepath"));
            } else if (requestCode == REQUEST_CODE_LOCAL && data.getStringArrayExtra("all_path") != null) {
                for (String path : data.getStringArrayExtra("all_path")) {
                    sendPicture(path);
                }
            } else if (requestCode == REQUEST_CODE_MAP && data.getParcelableExtra("pointInfo") != null) {
                PointInfo point = data.getParcelableExtra("pointInfo");
                sendLocation(point.getLatitude(), point.getLongitude(),
                        TextUtils.isEmpty(point.getPoiName()) ? point.getAddress() : point.getPoiName());
            }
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
    protected void onPause() {
        super.onPause();
        // a recording in progress is dropped, not sent
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (voiceRecorder.isRecording()) {
            voiceRecorder.discardRecording();
            recordingContainer.setVisibility(View.INVISIBLE);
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
