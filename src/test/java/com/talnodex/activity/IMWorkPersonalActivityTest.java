package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.TestApp;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.fragment.IMWorkPersonalFragment;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One person's work page lists that person's posts from the server and opens the new-message list. */
@RunWith(RobolectricTestRunner.class)
public class IMWorkPersonalActivityTest {

    @Test
    public void listsOwnPosts() {
        StubServer server = CreateChatActivityTest.imReady();
        IMWorkSendMessageActivity send = TestApp.start(IMWorkSendMessageActivity.class, new Intent());
        ((EditText) send.findViewById(R.id.et_msg)).setText("样品已寄出");
        send.findViewById(R.id.top_right_text).performClick();
        assertTrue(TestApp.await(() -> IMWorkSendMessageActivityTest.post(server, "样品已寄出") != null));

        IMWorkPersonalActivity personal = TestApp.start(IMWorkPersonalActivity.class, new Intent().putExtra("intent_user_id", "p002"));
        IMWorkPersonalFragment page = (IMWorkPersonalFragment) personal.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_im_personal_work);
        assertTrue("own post not listed", TestApp.await(() -> {
            android.widget.ListAdapter list = ((android.widget.ListView) page.getView().findViewById(R.id.lv_im_work_info)).getAdapter();
            for (int i = 0; list != null && i < list.getCount(); i++) {
                Object w = list.getItem(i);
                if (w instanceof IMWorkInfo && "样品已寄出".equals(((IMWorkInfo) w).getMessage())
                        && "p002".equals(((IMWorkInfo) w).getUserId())) {
                    return true;
                }
            }
            return false;
        }));

        personal.findViewById(R.id.top_right_btn).performClick();
        assertEquals(IMWorkNewMsgActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageToUnknownPersonOpensNothing() {
        CreateChatActivityTest.imReady();
        IMWorkPersonalActivity personal = TestApp.start(IMWorkPersonalActivity.class, new Intent().putExtra("intent_user_id", "p009"));
        personal.findViewById(R.id.iv_message).performClick();
        assertNull(shadowOf(personal).getNextStartedActivity());
    }
}
