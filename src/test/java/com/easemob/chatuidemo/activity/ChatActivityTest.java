package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H02: text chat one-to-one and in a group; a message that cannot go out is marked failed. */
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
}
