package com.talnodex.userdefined.warings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talnodex.TestApp;
import com.talnodex.userdefined.warings.data.WaringStore;
import com.talnodex.userdefined.warings.model.WaringItem;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WaringPushHandlerTest {

    @Test
    public void aPushedWarningJoinsTheInbox() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context ctx = RuntimeEnvironment.getApplication();
        JSONObject push = new JSONObject().put("noticeType", "1").put("id", "W77").put("code", "W77").put("title", "拜访警告")
                .put("sendTime", "1796000000000").put("reponseType", "1").put("content", "本周拜访偏少").put("pointType", "1")
                .put("messageSender", "P001").put("messageSenderName", "张伟").put("grayRange", "3").put("isReceiver", "0");
        ctx.sendBroadcast(new Intent("talnodex.intent.action.MESSAGE_RECEIVE")
                .putExtra("pushMessageBaseReceiver_key_topicName", "warning/" + TestApp.PHONE)
                .putExtra("pushMessageBaseReceiver_key_message", push.toString().getBytes(StandardCharsets.UTF_8)));
        WaringStore inbox = new WaringStore(ctx, new Handler(Looper.getMainLooper()));
        assertTrue(TestApp.await(() -> inbox.queryWaringItems().size() == 1));
        WaringItem item = inbox.queryWaringItems().get(0);
        assertEquals("本周拜访偏少", item.getContent());
        assertEquals("拜访警告", item.getTitleType());
        assertEquals("1", item.getResponseType());
    }

    @Test
    public void aReplyMarkedReadByItsOnlyCodeLeavesTheUnreadCount() throws Exception {
        // the other employee, whose own database keeps this warning out of the first case's inbox
        TestApp.signIn("13800000003", TestApp.PASSWORD);
        Context ctx = RuntimeEnvironment.getApplication();
        JSONObject push = new JSONObject().put("noticeType", "1").put("id", "78").put("code", "C78").put("title", "拜访警告")
                .put("sendTime", "1796000000000").put("reponseType", "0").put("content", "本周拜访偏少").put("pointType", "1")
                .put("messageSender", "P001").put("messageSenderName", "张伟").put("grayRange", "3").put("isReceiver", "1");
        new WaringPushHandler(ctx).handlePushMessage(push.toString());
        assertEquals(1, new WaringPushHandler(ctx).getUnReadWaringCount("P003"));
        new WaringUnreadUpdater(ctx).updateUnreadData(78, "C78");
        assertEquals(0, new WaringPushHandler(ctx).getUnReadWaringCount("P003"));
    }
}
