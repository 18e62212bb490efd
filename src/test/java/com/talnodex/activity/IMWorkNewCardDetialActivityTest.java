package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.TestApp;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.dao.PointInfo;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A work-circle item opened by its id is loaded from the server and takes a comment; a visit opened by its code shows as its visit card. */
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

    @Test
    public void likeFromTheMenuShowsOnACardWithoutComments() {
        StubServer server = CreateChatActivityTest.imReady();
        IMWorkSendMessageActivity send = TestApp.start(IMWorkSendMessageActivity.class, new Intent());
        ((EditText) send.findViewById(R.id.et_msg)).setText("门店巡查");
        send.findViewById(R.id.top_right_text).performClick();
        assertTrue(TestApp.await(() -> IMWorkSendMessageActivityTest.post(server, "门店巡查") != null));
        IMWorkNewCardDetialActivity detail = TestApp.start(IMWorkNewCardDetialActivity.class,
                new Intent().putExtra("intent_workinfo_id", IMWorkSendMessageActivityTest.post(server, "门店巡查").optString("id")));
        assertTrue(TestApp.await(() -> detail.workInfo != null));

        View like = new View(detail);
        like.setId(R.id.btn_pop_comment_fabulous);
        detail.onClickPopListener(like);
        assertEquals(R.drawable.fabulous_press, shadowOf(detail.fabulousImg.getDrawable()).getCreatedFromResId());
        detail.onClickPopListener(like);
        assertEquals(R.drawable.fabulous_normal, shadowOf(detail.fabulousImg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loadedVisitDetailShowsNoFailureDialog() {
        StubServer server = CreateChatActivityTest.imReady();
        PointInfo here = new PointInfo();
        here.setAddress("城关镇中心街12号");
        String plan = TimeUtils.todayStartMillis() + "";
        int n = server.rows("visit").size();
        CustomerVisitHandler visits = new CustomerVisitHandler(RuntimeEnvironment.getApplication());
        visits.startVisit(here, "C002", "绿野农资店", plan, plan, null, "0", true, null, null, null);
        assertTrue(TestApp.await(() -> server.rows("visit").size() == n + 1));
        visits.startVisit(here, "C002", "绿野农资店", plan, plan, null, "0", false, null, null, null);
        assertTrue(TestApp.await(() -> server.rows("visit").size() == n + 2));

        // opened as VisitFragment.openCustomerDetailCard opens an ended visit
        IMWorkNewCardDetialActivity.pendingEvent = null;
        IMWorkNewCardDetialActivity detail = TestApp.start(IMWorkNewCardDetialActivity.class, new Intent()
                .putExtra("intent_show_customer_detail", true).putExtra("intent_visit_code", server.rows("visit").get(n).optString("visit_code")));
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        assertTrue("visit card not shown", TestApp.await(() -> detail.workInfo != null));
        assertEquals(View.VISIBLE, detail.hasDataLayout.getVisibility());
        assertEquals("绿野农资店", ((TextView) detail.findViewById(R.id.card_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.end_visit_layout).getVisibility());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
