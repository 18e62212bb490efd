package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A work-circle item opened by its id is loaded from the server and takes a comment. */
@RunWith(RobolectricTestRunner.class)
public class IMWorkNewCardDetialActivityTest {

    @Test
    public void itemLoadsAndTakesComment() {
        StubServer server = CreateChatActivityTest.imReady();
        IMWorkSendMessageActivity send = TestApp.start(IMWorkSendMessageActivity.class, new Intent());
        ((EditText) send.findViewById(R.id.et_msg)).setText("新品陈列完成");
        send.findViewById(R.id.top_right_text).performClick();
        assertTrue(TestApp.await(() -> IMWorkSendMessageActivityTest.post(server, "新品陈列完成") != null));
        String id = IMWorkSendMessageActivityTest.post(server, "新品陈列完成").optString("id");

        // opened as the new-message line opens a single item
        IMWorkNewCardDetialActivity detail = TestApp.start(IMWorkNewCardDetialActivity.class,
                new Intent().putExtra("intent_workinfo_id", id));
        assertTrue("item not loaded", TestApp.await(() -> detail.workInfo != null));
        assertEquals(id, detail.workInfo.getId());

        ((EditText) detail.findViewById(R.id.et_im_work_comment)).setText("加油");
        detail.findViewById(R.id.btn_im_work_send).performClick();
        assertEquals("", ((EditText) detail.findViewById(R.id.et_im_work_comment)).getText().toString());
        assertTrue("comment not stored", TestApp.await(() -> IMWorkSendMessageActivityTest.hasInner(server, "新品陈列完成", "2", "加油")));
    }
}
