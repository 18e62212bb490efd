package com.talnodex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.easemob.chatuidemo.activity.IMGroupSettingActivityTest;
import com.talnodex.TestApp;
import com.talnodex.adapter.ContactItem;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A colleague's profile calls and opens a chat; the company contacts pick a colleague for another screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {

    @Test
    public void profileCallsAndChats() {
        CreateChatActivityTest.imReady();
        ContactInfoActivity info = TestApp.start(ContactInfoActivity.class, new Intent().putExtra("im_contact_id", "p001"));
        assertEquals("张伟", ((TextView) info.findViewById(R.id.contact_name)).getText().toString());

        info.findViewById(R.id.iv_phone).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        info.findViewById(R.id.iv_message).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("p001", chat.getStringExtra("userId"));
        assertEquals("张伟", chat.getStringExtra("nick"));
    }

    @Test
    public void contactsPickAColleague() {
        CreateChatActivityTest.imReady();
        ContactActivity contacts = TestApp.start(ContactActivity.class, new Intent().putExtra("start_mode", 2));
        assertEquals("选择员工", ((TextView) contacts.findViewById(R.id.top_activity_name)).getText().toString());
        ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
        assertEquals(3, list.getAdapter().getCount());
        int row = 0;
        while (!"王强".equals(((ContactItem) list.getAdapter().getItem(row)).getName())) {
            row++;
        }
        list.performItemClick(null, row, row);
        assertTrue(contacts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        assertArrayEquals(new String[] { "王强", "P003" }, shadowOf(contacts).getResultIntent().getStringArrayExtra("result"));
    }

    @Test
    public void forwardContactsListGroupsAboveColleagues() {
        CreateChatActivityTest.imReady();
        IMGroupSettingActivityTest.makeGroup();
        ContactActivity contacts = TestApp.start(ContactActivity.class, new Intent().putExtra("start_mode", 1));
        ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
        assertEquals(1, ((ContactItem) list.getAdapter().getItem(0)).getType());
        int last = list.getAdapter().getCount() - 1;
        ContactItem colleague = (ContactItem) list.getAdapter().getItem(last);
        View row = list.getAdapter().getView(last, null, list);
        assertEquals(colleague.getName(), ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
    }
}
