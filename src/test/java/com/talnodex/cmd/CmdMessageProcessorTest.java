package com.talnodex.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.easemob.chatuidemo.activity.IMGroupSettingActivityTest;
import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.util.Base64Util;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IM command messages reach the app's processor and add or remove a colleague and rename a group. */
@RunWith(RobolectricTestRunner.class)
public class CmdMessageProcessorTest {

    public static void receiveCmd(String from, int type, String id, String content) {
        EMMessage cmd = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        cmd.addBody(new CmdMessageBody("com.sales.cmd"));
        cmd.setFrom(from);
        cmd.setAttribute("type", String.valueOf(type));
        cmd.setAttribute("id", id);
        cmd.setAttribute("content", content == null ? "" : Base64Util.encode(content.getBytes(StandardCharsets.UTF_8)));
        EMChatManager.getInstance().receiveMessage(cmd);
    }

    @Test
    public void friendsComeAndGoAndGroupIsRenamed() throws Exception {
        CreateChatActivityTest.imReady();

        // a new colleague (type 3)
        receiveCmd("admin", 3, "p004", new JSONObject().put("login_id", "p004").put("nick_name", "赵敏")
                .put("user_code", "P004").put("pin_yin", "zhaomin").put("tel_phone", "13800000004").toString());
        assertTrue("friend not added", TestApp.await(() -> SOSApplication.getInstance().getFriendMap().containsKey("p004")));
        assertEquals("赵敏", SOSApplication.getInstance().getFriendMap().get("p004").getName());

        // another member renames a group (type 8): the name changes and the chat tells of it
        String groupId = IMGroupSettingActivityTest.makeGroup();
        receiveCmd("p001", 8, groupId, "销售一组");
        assertTrue("group not renamed", TestApp.await(() -> "销售一组".equals(SOSApplication.getInstance().getGroups().get(groupId).getGroupName())));
        assertTrue("no notice in the group chat", TestApp.await(() -> {
            EMMessage note = EMChatManager.getInstance().getConversation(groupId).getLastMessage();
            return note != null && ((TextMessageBody) note.getBody()).getMessage().contains("销售一组");
        }));

        // the colleague leaves the company (type 4)
        receiveCmd("admin", 4, "p004", null);
        assertTrue("friend not removed", TestApp.await(() -> !SOSApplication.getInstance().getFriendMap().containsKey("p004")));
    }
}
