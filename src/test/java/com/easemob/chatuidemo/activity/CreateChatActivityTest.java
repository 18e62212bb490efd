package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The people picker opens a one-to-one chat, makes a group chat on the server, and returns members to other modules. */
@RunWith(RobolectricTestRunner.class)
public class CreateChatActivityTest {

    /** Signs in and runs the startup sync, which loads the IM colleagues and groups. */
    public static StubServer imReady() {
        assertNotNull("sign-in went nowhere", TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD));
        assertTrue("startup sync never ended", TestApp.startupSync() >= 0);
        assertTrue(TestApp.await(() -> SOSApplication.getInstance().getFriendMap().keySet().containsAll(java.util.Arrays.asList("p001", "p003"))));
        return TestApp.server();
    }

    static CreateChatActivity open(Intent intent) {
        return TestApp.start(CreateChatActivity.class, intent);
    }

    /** Ticks the colleague of that IM id through the check box of its row. */
    static void tick(CreateChatActivity picker, String loginId) {
        for (int i = 0; i < picker.mAdapter.getCount(); i++) {
            if (loginId.equals(picker.mIMContactList.get(i).getLoginId())) {
                ((CheckBox) picker.mAdapter.getView(i, null, picker.mSortListView).findViewById(R.id.checkbox_of_group_pick)).performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + loginId);
    }

    @Test
    public void oneColleagueOpensChatSeveralMakeGroup() {
        StubServer server = imReady();
        CreateChatActivity picker = open(new Intent().putExtra("action", "createChat"));
        assertEquals(2, picker.mAdapter.getCount());
        tick(picker, "p001");
        assertEquals("确定(1)", picker.mSubmit.getText().toString());
        picker.mSubmit.performClick();
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("p001", chat.getStringExtra("userId"));
        assertEquals("张伟", chat.getStringExtra("nick"));

        CreateChatActivity group = open(new Intent().putExtra("action", "createChat"));
        tick(group, "p001");
        tick(group, "p003");
        group.mSubmit.performClick();
        Intent[] next = new Intent[1];
        assertTrue(TestApp.await(() -> (next[0] = shadowOf(group).getNextStartedActivity()) != null));
        assertEquals(ChatActivity.CHATTYPE_GROUP, next[0].getIntExtra("chatType", 0));
        String groupId = next[0].getStringExtra("groupId");
        JSONObject stored = null;
        for (JSONObject g : server.rows("group")) {
            if (groupId.equals(g.optString("im_group_Id"))) {
                stored = g;
            }
        }
        assertNotNull("server has no group " + groupId, stored);
        assertEquals(new HashSet<String>(Arrays.asList("p002", "p001", "p003")),
                new HashSet<String>(Arrays.asList(stored.optString("members").split(","))));
        assertTrue(SOSApplication.getInstance().getGroups().containsKey(groupId));
    }

    @Test
    public void picksForOtherModules() {
        imReady();
        // approver pick: one tap returns the colleague's user code
        CreateChatActivity approve = open(new Intent().putExtra("fromApprove", "approve").putExtra("mLaunchApplyCode", "p003"));
        int row = approve.mIMContactList.get(0).getLoginId().equals("p001") ? 0 : 1;
        approve.mSortListView.performItemClick(approve.mAdapter.getView(row, null, approve.mSortListView), row, row);
        assertEquals(60066, shadowOf(approve).getResultCode());
        assertEquals("P001", shadowOf(approve).getResultIntent().getStringExtra("resultMember"));
        assertEquals(1, approve.mAdapter.getCount());

        // members for an application: ids with a trailing comma, code 10
        CreateChatActivity apply = open(new Intent().putExtra("actions", "apply"));
        tick(apply, "p003");
        apply.mSubmit.performClick();
        assertEquals(10, shadowOf(apply).getResultCode());
        assertEquals("p003,", shadowOf(apply).getResultIntent().getStringExtra("members"));
    }
}
