package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
    public void loadedVisitDetailShowsNoFailureDialog() throws Exception {
        CreateChatActivityTest.imReady();
        IMWorkNewCardDetialActivity detail = TestApp.start(IMWorkNewCardDetialActivity.class, new Intent());
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        JSONObject data = new JSONObject().put("id", "w1").put("login_id", "p002").put("createon", 1L)
                .put("text", "走访").put("type", "7").put("customer_code", "C001");
        new IMWorkNewCardDetialDetailHandler(detail).onSuccess(200, null,
                new JSONObject().put("imResult", "0").put("imData", data.toString()).toString());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, detail.hasDataLayout.getVisibility());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
