package com.easemob.chatuidemo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.easemob.chatuidemo.activity.IMGroupSettingActivity;
import com.easemob.chatuidemo.activity.IMGroupSettingActivityTest;
import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.cmd.CmdMessageProcessorTest;
import com.talnodex.management.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A work update (cmd 15) goes as a work message into each group that sends work updates, and not into one that was switched off. */
@RunWith(RobolectricTestRunner.class)
public class WorkCmdHandlerTest {

    @Test
    public void workUpdateGoesToGroupsThatSendWork() throws Exception {
        CreateChatActivityTest.imReady();
        String sending = IMGroupSettingActivityTest.makeGroup();
        String quiet = IMGroupSettingActivityTest.makeGroup();
        assertTrue(SOSApplication.getInstance().getGroups().get(quiet).getGroupSettings().isSendWorkState());
        IMGroupSettingActivity settings = TestApp.start(IMGroupSettingActivity.class,
                new Intent().putExtra(IMGroupSettingActivity.INTENT_GROUP_ID, quiet));
        settings.findViewById(R.id.rl_switch_send_working_condition).performClick();
        assertFalse(SOSApplication.getInstance().getGroups().get(quiet).getGroupSettings().isSendWorkState());

        String visit = new JSONObject().put("id", "w9").put("type", "1").put("text", "拜访丰收超市").toString();
        CmdMessageProcessorTest.receiveCmd("p002", 15, "w9", visit);
        assertTrue("no work message in the group", TestApp.await(() -> {
            EMMessage m = EMChatManager.getInstance().getConversation(sending).getLastMessage();
            return m != null && m.getBooleanAttribute("is_group_custom_v43", false);
        }));
        EMMessage sent = EMChatManager.getInstance().getConversation(sending).getLastMessage();
        assertEquals("客户拜访消息，新版本可查看", ((TextMessageBody) sent.getBody()).getMessage());
        assertEquals("w9", sent.getStringAttribute("id"));
        assertEquals(visit, sent.getStringAttribute("content"));
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        for (EMMessage m : EMChatManager.getInstance().getConversation(quiet).getAllMessages()) {
            assertFalse("work message in a quiet group", m.getBooleanAttribute("is_group_custom_v43", false));
        }
    }
}
