package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.talnodex.TestApp;
import com.talnodex.activity.CustomGalleryActivity;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.CameraActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.management.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Text chat one-to-one and in a group; a message that cannot go out is marked failed; a picture (camera, gallery),
 * a location and a voice note go to a colleague and to a group.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    static void type(ChatActivity chat, String text) {
        chat.inputEditText.setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void sendsToColleagueAndGroup() {
        CreateChatActivityTest.imReady();
        // opened as the people picker opens it
        ChatActivity chat = TestApp.start(ChatActivity.class, new Intent().putExtra("userId", "p001").putExtra("nick", "张伟")
                .putExtra("chatType", EMMessage.ChatType.Chat.ordinal()));
        assertEquals("张伟", ((TextView) chat.findViewById(R.id.top_activity_name)).getText().toString());
        type(chat, "下午拜访丰收超市");
        assertEquals("", chat.inputEditText.getText().toString());
        EMConversation conversation = EMChatManager.getInstance().getConversation("p001");
        EMMessage sent = conversation.getLastMessage();
        assertEquals("下午拜访丰收超市", ((TextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
        assertEquals(EMMessage.ChatType.Chat, sent.getChatType());
        assertTrue(chat.adapter.getCount() >= 1);

        // a group chat shows the group's name and its settings button
        String groupId = IMGroupSettingActivityTest.makeGroup();
        ChatActivity group = TestApp.start(ChatActivity.class, new Intent().putExtra("chatType", ChatActivity.CHATTYPE_GROUP)
                .putExtra("groupId", groupId));
        assertEquals(SOSApplication.getInstance().getGroups().get(groupId).getName(),
                ((TextView) group.findViewById(R.id.top_activity_name)).getText().toString());
        type(group, "大家好");
        EMMessage groupMsg = EMChatManager.getInstance().getConversation(groupId).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, groupMsg.getChatType());
        assertEquals(groupId, groupMsg.getTo());
        group.findViewById(R.id.top_right_btn1).performClick();
        Intent settings = shadowOf(group).getNextStartedActivity();
        assertEquals(IMGroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(groupId, settings.getStringExtra(IMGroupSettingActivity.INTENT_GROUP_ID));
    }

    @Test
    public void messageFailsWhenImIsOffline() {
        CreateChatActivityTest.imReady();
        ChatActivity chat = TestApp.start(ChatActivity.class, new Intent().putExtra("userId", "p003"));
        EMChatManager.getInstance().logout();
        type(chat, "在吗");
        EMMessage sent = EMChatManager.getInstance().getConversation("p003").getLastMessage();
        assertEquals(EMMessage.Status.FAIL, sent.status);
        assertEquals("王强", ((TextView) chat.findViewById(R.id.top_activity_name)).getText().toString());
    }

    static File file(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        return f;
    }

    /** Taps the control, then answers for the screen it opened with the given result. */
    static void pick(ChatActivity chat, int control, Class<?> screen, Intent result) {
        chat.findViewById(control).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        shadowOf(chat).receiveResult(opened.intent, Activity.RESULT_OK, result);
    }

    static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** Through 更多: a photo, a gallery picture and a location; then a voice note held for over a second. */
    static void sendAttachments(ChatActivity chat, String to, EMMessage.ChatType type) throws Exception {
        chat.findViewById(R.id.btn_more).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.more).getVisibility());
        String photo = file("photo.jpg").getPath();
        pick(chat, R.id.btn_take_photo, CameraActivity.class, new Intent().putExtra("imgfilepath", photo));
        pick(chat, R.id.btn_pick_photo, CustomGalleryActivity.class, new Intent().putExtra("all_path", new String[] { photo }));
        PointInfo point = new PointInfo();
        point.setLatitude(39.915);
        point.setLongitude(116.404);
        point.setPoiName("丰收超市");
        pick(chat, R.id.btn_location, InitiativeLocationActivity.class, new Intent().putExtra("pointInfo", point));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        assertEquals(View.VISIBLE, speak.getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.edittext_layout).getVisibility());
        touch(speak, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.recording_container).getVisibility());
        try (FileOutputStream mic = new FileOutputStream(chat.voiceRecorder.getVoiceFilePath())) {
            mic.write(new byte[] { 1, 2, 3 }); // what the microphone recorded
        }
        Thread.sleep(1100);
        touch(speak, MotionEvent.ACTION_UP);
        chat.findViewById(R.id.btn_set_mode_keyboard).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.edittext_layout).getVisibility());

        List<EMMessage> all = EMChatManager.getInstance().getConversation(to).getAllMessages();
        List<EMMessage> sent = all.subList(all.size() - 4, all.size());
        assertEquals(photo, ((ImageMessageBody) sent.get(0).getBody()).getLocalUrl());
        assertEquals(photo, ((ImageMessageBody) sent.get(1).getBody()).getLocalUrl());
        assertEquals("丰收超市", ((LocationMessageBody) sent.get(2).getBody()).getAddress());
        assertTrue(((VoiceMessageBody) sent.get(3).getBody()).getLength() >= 1);
        for (EMMessage m : sent) {
            assertEquals(EMMessage.Status.SUCCESS, m.status);
            assertEquals(type, m.getChatType());
            assertEquals(to, m.getTo());
        }
        // each is drawn as its own kind of row
        int n = chat.adapter.getCount();
        assertEquals("丰收超市", ((TextView) chat.adapter.getView(n - 2, null, chat.listView).findViewById(R.id.tv_location))
                .getText().toString());
        assertEquals("[语音]", ((TextView) chat.adapter.getView(n - 1, null, chat.listView).findViewById(R.id.tv_chatcontent))
                .getText().toString());
        assertTrue(chat.adapter.getView(n - 4, null, chat.listView).findViewById(R.id.iv_sendPicture) instanceof android.widget.ImageView);
    }

    @Test
    public void sendsPictureLocationAndVoiceToColleagueAndGroup() throws Exception {
        CreateChatActivityTest.imReady();
        sendAttachments(TestApp.start(ChatActivity.class, new Intent().putExtra("userId", "p001").putExtra("nick", "张伟")),
                "p001", EMMessage.ChatType.Chat);
        String groupId = IMGroupSettingActivityTest.makeGroup();
        sendAttachments(TestApp.start(ChatActivity.class, new Intent().putExtra("chatType", ChatActivity.CHATTYPE_GROUP)
                .putExtra("groupId", groupId)), groupId, EMMessage.ChatType.GroupChat);
    }
}
