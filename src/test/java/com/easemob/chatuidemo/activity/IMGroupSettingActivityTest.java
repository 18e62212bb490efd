package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;

import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.dao.GroupOperationHandler;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A group's settings screen stores pin and work-update choices on the server, opens the history search, and its
 * creator dismisses it; a member clears its history and leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class IMGroupSettingActivityTest {

    static JSONObject serverGroup(StubServer server, String id) {
        for (JSONObject g : server.rows("group")) {
            if (id.equals(g.optString("im_group_Id"))) {
                return g;
            }
        }
        return null;
    }

    /** Makes a group with both colleagues as the signed-in user; answers its id. */
    public static String makeGroup() {
        return makeGroup("p001,p003,");
    }

    static String makeGroup(String members) {
        Set<String> before = new HashSet<String>(SOSApplication.getInstance().getGroups().keySet());
        GroupOperationHandler.createGroup(RuntimeEnvironment.getApplication(), members);
        String[] id = new String[1];
        assertTrue(TestApp.await(() -> {
            for (String k : SOSApplication.getInstance().getGroups().keySet()) {
                if (!before.contains(k)) {
                    id[0] = k;
                }
            }
            return id[0] != null;
        }));
        return id[0];
    }

    static IMGroupSettingActivity openSettings(String groupId) {
        return TestApp.start(IMGroupSettingActivity.class,
                new Intent().putExtra(IMGroupSettingActivity.INTENT_GROUP_ID, groupId));
    }

    /** The grid position of a member ("0" is the add button), or -1. */
    static int position(IMGroupSettingActivity settings, String userId) {
        int found = -1;
        for (int i = 0; i < settings.mAdapter.getCount(); i++) {
            if (userId.equals(((IMGroupSettingActivity.GroupBean) settings.mAdapter.getItem(i)).getUserId())) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void settingsAreStoredAndCreatorDismisses() {
        StubServer server = CreateChatActivityTest.imReady();
        String groupId = makeGroup();
        IMGroupSettingActivity settings = openSettings(groupId);

        // pin the chat: kept locally and on the server for this member
        settings.findViewById(R.id.rl_switch_ahead_group).performClick();
        IMGroup group = SOSApplication.getInstance().getGroups().get(groupId);
        assertTrue(group.getGroupSettings().isTop());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_show_ahead).getVisibility());
        assertTrue(TestApp.await(() -> serverGroup(server, groupId).optJSONObject("_settings") != null
                && serverGroup(server, groupId).optJSONObject("_settings").optJSONObject("p002").optBoolean("is_top")));

        // stop receiving work updates in this group
        settings.findViewById(R.id.rl_switch_receive_working_condition).performClick();
        assertFalse(group.getGroupSettings().isReceiveWorkState());
        assertTrue(TestApp.await(() -> serverGroup(server, groupId).optJSONObject("_settings").optJSONObject("p002")
                .has("receive_work_state")));
        assertFalse(serverGroup(server, groupId).optJSONObject("_settings").optJSONObject("p002").optBoolean("receive_work_state"));

        // history search of this group
        settings.findViewById(R.id.group_search_records).performClick();
        Intent search = shadowOf(settings).getNextStartedActivity();
        assertEquals(SearchRecordActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(groupId, search.getStringExtra("id"));

        // the creator may dismiss the group: gone on the server and here, the screen closes
        assertEquals(View.VISIBLE, ((android.widget.Button) settings.findViewById(R.id.btn_exitdel_grp)).getVisibility());
        ((android.widget.Button) settings.findViewById(R.id.btn_exitdel_grp)).performClick();
        assertTrue(TestApp.await(() -> settings.isFinishing()));
        assertFalse(SOSApplication.getInstance().getGroups().containsKey(groupId));
        assertTrue(TestApp.await(() -> serverGroup(server, groupId) == null));
    }

    @Test
    public void addsMemberPickedAmongThoseNotInGroup() {
        StubServer server = CreateChatActivityTest.imReady();
        String groupId = makeGroup("p001,");
        IMGroupSettingActivity settings = openSettings(groupId);
        android.widget.GridView grid = (android.widget.GridView) settings.findViewById(R.id.group_gridview);
        int add = position(settings, "0");
        assertTrue("no add button", add >= 0);
        settings.mAdapter.getView(add, null, grid).findViewById(R.id.img_avatar).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("addGroupMember", pick.intent.getStringExtra("action"));

        // the picker offers only the colleague not yet in the group
        CreateChatActivity picker = TestApp.start(CreateChatActivity.class, pick.intent);
        assertEquals(1, picker.mAdapter.getCount());
        CreateChatActivityTest.tick(picker, "p003");
        picker.mSubmit.performClick();
        shadowOf(settings).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue("member not added on the server", TestApp.await(() ->
                java.util.Arrays.asList(serverGroup(server, groupId).optString("members").split(",")).contains("p003")));
        assertTrue(TestApp.await(() -> SOSApplication.getInstance().getGroups().get(groupId).getMemberIdsSet().contains("p003")));
    }

    @Test
    public void removedMemberLeavesCountOneLower() {
        CreateChatActivityTest.imReady();
        String groupId = makeGroup();
        int count = SOSApplication.getInstance().getGroups().get(groupId).getMemberCount();
        GroupOperationHandler.delGroupMembers(RuntimeEnvironment.getApplication(), groupId, "p001", false);
        assertTrue(TestApp.await(() -> !SOSApplication.getInstance().getGroups().get(groupId).getMemberIdsSet().contains("p001")));
        assertEquals(count - 1, SOSApplication.getInstance().getGroups().get(groupId).getMemberCount());
    }

    @Test
    public void creatorRemovesAMember() {
        StubServer server = CreateChatActivityTest.imReady();
        String groupId = makeGroup();
        IMGroupSettingActivity settings = openSettings(groupId);
        android.widget.GridView grid = (android.widget.GridView) settings.findViewById(R.id.group_gridview);
        int member = position(settings, "p003");
        assertTrue("member not shown", member >= 0);
        settings.mAdapter.getView(member, null, grid).findViewById(R.id.img_avatar).performLongClick();
        settings.mAdapter.getView(member, null, grid).findViewById(R.id.img_delete).performClick();
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no confirmation", confirm);
        assertEquals(settings.getString(R.string.prompt_whether_delete_member), shadowOf(confirm).getMessage().toString());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.await(() -> !Arrays.asList(serverGroup(server, groupId).optString("members").split(",")).contains("p003")));
    }

    @Test
    public void memberClearsHistoryAndLeaves() throws Exception {
        // a colleague (p001) made a group with the user on his own phone
        StubServer server = TestApp.server();
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.getCreateGroupUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userImReqStr=" + URLEncoder.encode("{\"loginId\":\"p001\",\"groupMembers\":\"p002,p003,\",\"groupName\":\"周报群\"}",
                    "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
        CreateChatActivityTest.imReady();
        String groupId = server.rows("group").get(server.rows("group").size() - 1).optString("im_group_Id");
        assertTrue(TestApp.await(() -> SOSApplication.getInstance().getGroups().containsKey(groupId)));

        ChatActivity chat = TestApp.start(ChatActivity.class, new Intent().putExtra("chatType", ChatActivity.CHATTYPE_GROUP)
                .putExtra("groupId", groupId));
        ChatActivityTest.type(chat, "收到");
        assertEquals(1, EMChatManager.getInstance().getConversation(groupId).getAllMessages().size());
        chat.findViewById(R.id.top_right_btn1).performClick();
        IMGroupSettingActivity settings = TestApp.start(IMGroupSettingActivity.class, shadowOf(chat).getNextStartedActivity());

        // 清空聊天记录, confirmed
        settings.findViewById(R.id.group_clear_records).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.group_setting_dialog_ok).performClick();
        assertEquals(0, EMChatManager.getInstance().getConversation(groupId).getAllMessages().size());

        // 退出: off the server's member list, out of the user's groups, the screens close
        assertEquals(View.GONE, settings.findViewById(R.id.btn_exitdel_grp).getVisibility());
        settings.findViewById(R.id.btn_exit_grp).performClick();
        assertTrue("screen stays open", TestApp.await(() -> settings.isFinishing()));
        assertTrue(chat.isFinishing());
        assertFalse(SOSApplication.getInstance().getGroups().containsKey(groupId));
        assertFalse(Arrays.asList(serverGroup(server, groupId).optString("members").split(",")).contains("p002"));
    }
}
