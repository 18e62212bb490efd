package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.easemob.chatuidemo.activity.IMGroupSettingActivityTest;
import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 通讯录 → 群聊 lists the group the user made in the app, and a row opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class SelectGroupActivityTest {

    @Test
    public void listsGroupMadeInTheApp() {
        CreateChatActivityTest.imReady();
        String groupId = IMGroupSettingActivityTest.makeGroup();
        SelectGroupActivity groups = TestApp.start(SelectGroupActivity.class, new Intent());
        ListView list = (ListView) groups.findViewById(R.id.listview_select_group);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.select_group_name);
        assertEquals(SOSApplication.getInstance().getGroups().get(groupId).getName(), name.getText().toString());

        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(groupId, chat.getStringExtra("groupId"));
    }
}
