package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.TestApp;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.fragment.IMFragment;
import com.talnodex.fragment.IMFragmentTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A work-circle post goes to the server and shows in the feed, where it is liked and commented on. */
@RunWith(RobolectricTestRunner.class)
public class IMWorkSendMessageActivityTest {

    static JSONObject post(StubServer server, String text) {
        for (JSONObject p : server.rows("circle")) {
            if (text.equals(p.optString("text"))) {
                return p;
            }
        }
        return null;
    }

    static boolean hasInner(StubServer server, String text, String type, String comment) {
        JSONArray inner = post(server, text).optJSONArray("innerMessage");
        for (int i = 0; inner != null && i < inner.length(); i++) {
            JSONObject c = inner.optJSONObject(i);
            if (type.equals(c.optString("type")) && "p002".equals(c.optString("login_id"))
                    && (comment == null || comment.equals(c.optString("comment")))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emptyPostIsRefused() {
        StubServer server = CreateChatActivityTest.imReady();
        int before = server.rows("circle").size();
        IMWorkSendMessageActivity send = TestApp.start(IMWorkSendMessageActivity.class, new Intent());
        ((EditText) send.findViewById(R.id.et_msg)).setText("   ");
        send.findViewById(R.id.top_right_text).performClick();
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        assertEquals(before, server.rows("circle").size());
    }

    @Test
    public void postThenLikeAndCommentInFeed() {
        MainFragmentActivity main = CustomerFragmentTest.openMain("IMFragment");
        StubServer server = TestApp.server();
        IMWorkSendMessageActivity send = TestApp.start(IMWorkSendMessageActivity.class, new Intent());
        ((EditText) send.findViewById(R.id.et_msg)).setText("今天签下两家新客户");
        send.findViewById(R.id.top_right_text).performClick();
        assertTrue(send.isFinishing());
        assertEquals("今天签下两家新客户", shadowOf(send).getResultIntent().getStringExtra("result_intent_text"));
        assertTrue("post not on the server", TestApp.await(() -> post(server, "今天签下两家新客户") != null));
        assertEquals("p002", post(server, "今天签下两家新客户").optString("login_id"));

        // the feed of the IM tab's work page shows it
        IMFragment im = (IMFragment) main.getSupportFragmentManager().findFragmentByTag("IMFragment");
        IMWorkFragment feed = IMFragmentTest.page(im, IMWorkFragment.class);
        feed.onRefresh(null);
        int[] at = { -1 };
        assertTrue("post not in the feed", TestApp.await(() -> {
            for (int i = 0; i < feed.workInfos.size(); i++) {
                IMWorkInfo w = feed.workInfos.get(i);
                if ("今天签下两家新客户".equals(w.getMessage())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }));

        // like it through the item's comment popup
        feed.onCommentButtonClick(at[0], feed.sendButton);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.btn_pop_comment_fabulous).performClick();
        assertTrue("like not stored", TestApp.await(() -> hasInner(server, "今天签下两家新客户", "1", null)));

        // and comment on it
        feed.onCommentButtonClick(at[0], feed.sendButton);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pop_comment_comment).performClick();
        ((EditText) feed.getView().findViewById(R.id.et_im_work_comment)).setText("恭喜");
        feed.sendButton.performClick();
        assertTrue("comment not stored", TestApp.await(() -> hasInner(server, "今天签下两家新客户", "2", "恭喜")));
    }
}
