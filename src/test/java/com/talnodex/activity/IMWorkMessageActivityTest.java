package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.TestApp;
import com.talnodex.dao.IMWorkMessage;
import com.talnodex.management.R;
import com.talnodex.userdefined.notice.NoticeDataManager;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A pushed notice shows in the work messages; opening it shows it and reports it read. */
@RunWith(RobolectricTestRunner.class)
public class IMWorkMessageActivityTest {

    @Test
    public void pushedNoticeIsListedOpenedAndReportedRead() throws Exception {
        CreateChatActivityTest.imReady();
        Application app = RuntimeEnvironment.getApplication();
        long sent = System.currentTimeMillis() - 60000;
        // the notice arrives as the push service hands it on
        app.sendBroadcast(new Intent("talnodex.intent.action.MESSAGE_RECEIVE").setPackage(app.getPackageName())
                .putExtra("pushMessageBaseReceiver_key_topicName", "notice/860000000000001")
                .putExtra("pushMessageBaseReceiver_key_message", new JSONObject().put("code", "3003")
                        .put("noticeTitle", "月度评比").put("noticeType", "1").put("noticeContent", "本月评比结果已出")
                        .put("noticeSendTime", String.valueOf(sent)).toString().getBytes("UTF-8"))
                .putExtra("pushMessageBaseReceiver_key_Qos", 1));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        IMWorkMessageActivity inbox = TestApp.start(IMWorkMessageActivity.class, new Intent());
        assertTrue("notice not listed", TestApp.await(() -> inbox.messageAdapter.getCount() > 0));
        int at = -1;
        for (int i = 0; i < inbox.messageAdapter.getCount(); i++) {
            if ("月度评比".equals(((IMWorkMessage) inbox.messageAdapter.getItem(i)).getTitle())) {
                at = i;
            }
        }
        assertTrue(at >= 0);
        ListView list = (ListView) inbox.findViewById(R.id.publize_list_ptr);
        int row = at + list.getHeaderViewsCount();
        list.performItemClick(null, row, row);
        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(IMNoticeDetailActivity.class.getName(), next.getComponent().getClassName());

        while (shadowOf(app).getNextStartedService() != null) {
            // drop the earlier requests
        }
        IMNoticeDetailActivity detail = TestApp.start(IMNoticeDetailActivity.class, next);
        assertEquals("月度评比", ((TextView) detail.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("本月评比结果已出", ((TextView) detail.findViewById(R.id.notice_content)).getText().toString());
        Intent status = shadowOf(app).getNextStartedService();
        assertNotNull("read status not sent", status);
        assertEquals("talnodex.intent.action.pushService.clientSend", status.getAction());
        assertEquals("3003", status.getStringExtra("pushService_key_msg_code"));
        assertEquals("30", status.getStringExtra("pushService_key_msg_status"));
        String state = null;
        for (HashMap<String, Object> n : new NoticeDataManager(app).queryNotices()) {
            if ("3003".equals(n.get("code"))) {
                state = n.get("noticeState").toString();
            }
        }
        assertEquals("30", state);

        inbox.findViewById(R.id.top_right_btn).performClick();
        assertEquals(IMWorkMsgSetActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOpenNoticeStaysShownWhenTheDeviceTurns() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        IMWorkMessage notice = new IMWorkMessage();
        notice.setType(1);
        notice.setMessageCode("3004");
        notice.setTitle("门店巡检安排");
        notice.setContent("下周一起按新路线巡检");
        notice.setTime(System.currentTimeMillis());
        IMNoticeDetailActivity.currentNotice = notice;
        ActivityController<IMNoticeDetailActivity> detail = Robolectric.buildActivity(IMNoticeDetailActivity.class,
                new Intent()).setup();
        // a rotation rebuilds the screen
        detail.recreate();
        assertEquals("门店巡检安排", ((TextView) detail.get().findViewById(R.id.notice_title)).getText().toString());
    }
}
