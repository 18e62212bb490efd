package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talnodex.TestApp;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A group's history is searched by a word and a hit opens the chat at that message. */
@RunWith(RobolectricTestRunner.class)
public class SearchRecordActivityTest {

    static void groupMessage(String groupId, String from, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setChatType(EMMessage.ChatType.GroupChat);
        m.setFrom(from);
        m.setTo(groupId);
        m.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().receiveMessage(m);
    }

    @Test
    public void findsMessageAndOpensIt() {
        CreateChatActivityTest.imReady();
        String groupId = IMGroupSettingActivityTest.makeGroup();
        groupMessage(groupId, "p001", "周五前交月度报表");
        groupMessage(groupId, "p003", "收到");
        groupMessage(groupId, "p003", "报表模板在哪里");

        IMGroupSettingActivity settings = TestApp.start(IMGroupSettingActivity.class,
                new Intent().putExtra(IMGroupSettingActivity.INTENT_GROUP_ID, groupId));
        settings.findViewById(R.id.group_search_records).performClick();
        SearchRecordActivity search = TestApp.start(SearchRecordActivity.class, shadowOf(settings).getNextStartedActivity());
        assertNotNull("no search box", search.getActionBar());
        EditText box = (EditText) search.getActionBar().getCustomView().findViewById(R.id.filter_msgrecord_edit);
        ListView results = (ListView) search.findViewById(R.id.msgrecord_result);

        box.setText("报表");
        assertEquals(2, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, results.getVisibility());
        box.setText("没有的词");
        assertEquals(0, results.getAdapter().getCount());

        box.setText("月度");
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, search.chat_listView.getVisibility());
        assertFalse(search.getActionBar().isShowing());
    }
}
