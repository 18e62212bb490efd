package com.easemob.chatuidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.CreateChatActivityTest;
import com.talnodex.TestApp;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A colleague's new chat message raises the main screen's unread badge while the screen stays open. */
@RunWith(RobolectricTestRunner.class)
public class DemoHXSDKHelperTest {

    @Test
    public void newMessageRaisesTheBadge() {
        CreateChatActivityTest.imReady();
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        assertEquals(View.GONE, badge.getVisibility());

        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("p001");
        message.addBody(new TextMessageBody("明天上午开会"));
        EMChatManager.getInstance().receiveMessage(message);
        assertTrue("badge not raised", TestApp.await(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("1", badge.getText().toString());
    }
}
