package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.easemob.chatuidemo.activity.IMGroupSettingActivityTest;
import com.talnodex.TestApp;
import com.talnodex.management.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A message is forwarded to a recent group chat, and a screenshot is shared with a colleague picked anew. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    static EMMessage text(String to, boolean group, String text) {
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (group) {
            m.setChatType(EMMessage.ChatType.GroupChat);
        }
        m.addBody(new TextMessageBody(text));
        m.setReceipt(to);
        EMChatManager.getInstance().sendMessage(m, null);
        return m;
    }

    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void forwardsToRecentGroupChat() {
        CreateChatActivityTest.imReady();
        String groupId = IMGroupSettingActivityTest.makeGroup();
        EMMessage source = text("p001", false, "报价单明天发");
        text(groupId, true, "大家好");

        ShareActivity share = TestApp.start(ShareActivity.class,
                new Intent().putExtra("start_mode", "start_mode_forward").putExtra("message_id", source.getMsgId()));
        ListView list = (ListView) share.findViewById(R.id.recent_chat_list);
        int row = -1;
        for (int i = 0; i < share.conversations.size(); i++) {
            if (groupId.equals(share.conversations.get(i).getUserName())) {
                row = i;
            }
        }
        assertTrue("group chat not offered", row >= 0);
        list.performItemClick(null, row, row);
        confirm();
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        EMMessage copy = EMChatManager.getInstance().getConversation(groupId).getLastMessage();
        assertEquals("报价单明天发", ((TextMessageBody) copy.getBody()).getMessage());
        assertEquals(EMMessage.ChatType.GroupChat, copy.getChatType());
        assertEquals(EMMessage.Status.SUCCESS, copy.status);
    }

    @Test
    public void sharesScreenshotWithNewlyPickedColleague() throws Exception {
        CreateChatActivityTest.imReady();
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        ShareActivity share = TestApp.start(ShareActivity.class,
                new Intent().putExtra("start_mode", "start_mode_share").putExtra("file_path", shot.getPath()));
        share.findViewById(R.id.create_chat).performClick();
        Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(CreateChatActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("share", pick.getStringExtra("action"));

        // the picker answers with one colleague
        shadowOf(share).receiveResult(pick, 1, new Intent().putExtra("userId", "p003"));
        confirm();
        EMConversation chat = EMChatManager.getInstance().getConversation("p003");
        EMMessage sent = chat.getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertEquals(shot.getPath(), ((ImageMessageBody) sent.getBody()).getLocalUrl());
    }

    @Test
    public void aColleaguePickedAfterAGroupGetsTheMessage() {
        CreateChatActivityTest.imReady();
        String groupId = IMGroupSettingActivityTest.makeGroup();
        EMMessage source = text("p001", false, "样品已寄出");
        text(groupId, true, "大家好");

        ShareActivity share = TestApp.start(ShareActivity.class,
                new Intent().putExtra("start_mode", "start_mode_forward").putExtra("message_id", source.getMsgId()));
        ListView list = (ListView) share.findViewById(R.id.recent_chat_list);
        for (int i = 0; i < share.conversations.size(); i++) {
            if (groupId.equals(share.conversations.get(i).getUserName())) {
                list.performItemClick(null, i, i);
            }
        }
        // the group is offered, then declined; a colleague is picked instead
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        share.findViewById(R.id.create_chat).performClick();
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("userId", "p003"));
        confirm();
        EMMessage copy = EMChatManager.getInstance().getConversation("p003").getLastMessage();
        assertEquals("样品已寄出", ((TextMessageBody) copy.getBody()).getMessage());
        assertEquals(EMMessage.ChatType.Chat, copy.getChatType());
    }
}
