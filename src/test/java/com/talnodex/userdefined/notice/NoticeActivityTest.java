package com.talnodex.userdefined.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.userdefined.pushreceiver.MyRecevicer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Test
    public void aPushedNoticeIsListedAndReadOnce() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        String body = "{\"code\":\"N900\",\"noticeTitle\":\"秋季订货会通知\",\"noticeType\":\"notice\","
                + "\"noticeContent\":\"十月十日在县城召开订货会。\",\"noticeSendTime\":\"" + System.currentTimeMillis() + "\"}";
        new MyRecevicer().onMessageReceived(RuntimeEnvironment.getApplication(), "notice/" + TestApp.PHONE,
                body.getBytes(StandardCharsets.UTF_8), 1, false);
        NoticeDataManager notices = new NoticeDataManager(RuntimeEnvironment.getApplication());
        int unread = notices.countUnread();
        assertTrue(unread >= 1);

        NoticeActivity screen = TestApp.start(NoticeActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.publize_list);
        int[] pos = {-1};
        assertTrue(TestApp.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if ("N900".equals(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("code"))) {
                    pos[0] = i;
                }
            }
            return pos[0] >= 0;
        }));
        list.performItemClick(null, pos[0], pos[0]);
        AlertDialog read = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("秋季订货会通知", String.valueOf(shadowOf(read).getTitle()));
        assertEquals("十月十日在县城召开订货会。", String.valueOf(shadowOf(read).getMessage()));
        assertEquals(unread - 1, notices.countUnread());
    }
}
