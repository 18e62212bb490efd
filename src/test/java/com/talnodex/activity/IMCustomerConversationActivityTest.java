package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.TestApp;
import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A memo in a customer's conversation is shown, stored on the server under that customer, and kept on reopening. */
@RunWith(RobolectricTestRunner.class)
public class IMCustomerConversationActivityTest {

    /** Opens the customer's conversation as the new-chat picker does after a customer is chosen. */
    static Intent open() {
        CreateChatActivity picker = TestApp.start(CreateChatActivity.class, new Intent().putExtra("action", "createChat"));
        picker.findViewById(R.id.select_customer).performClick();
        Intent choose = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(choose, android.app.Activity.RESULT_OK,
                new Intent().putExtra("name", "丰收超市").putExtra("code", "C001"));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(IMCustomerConversationActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void memoIsSentAndKept() {
        StubServer server = CreateChatActivityTest.imReady();
        IMCustomerConversationActivity chat = TestApp.start(IMCustomerConversationActivity.class, open());
        assertEquals("丰收超市", ((TextView) chat.findViewById(R.id.top_activity_name)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("老板说下周补货");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        assertEquals("老板说下周补货", chat.conversations.get(chat.conversations.size() - 1).getText());

        JSONObject[] memo = new JSONObject[1];
        assertTrue("memo not on the server", TestApp.await(() -> {
            for (JSONObject p : server.rows("circle")) {
                if ("老板说下周补货".equals(p.optString("text"))) {
                    memo[0] = p;
                }
            }
            return memo[0] != null;
        }));
        assertEquals("C001", memo[0].optString("_customer"));
        assertEquals("1", memo[0].optString("_memo"));

        // the settings of this customer's conversation
        chat.findViewById(R.id.top_right_btn).performClick();
        Intent set = shadowOf(chat).getNextStartedActivity();
        assertEquals(IMCustomerSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("C001", set.getStringExtra("customerCode"));

        // reopened, the memo is still there
        IMCustomerConversationActivity again = TestApp.start(IMCustomerConversationActivity.class, open());
        assertTrue(TestApp.await(() -> {
            for (IMCustomerConversation c : again.conversations) {
                if ("老板说下周补货".equals(c.getText())) {
                    return true;
                }
            }
            return false;
        }));
    }
}
