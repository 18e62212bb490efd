package com.talnodex.userdefined.workdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.activity.WorkTaskExecuteActivityTest;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkDailyActivityTest {

    private static boolean stored(StubServer server, String content) {
        for (JSONObject d : server.rows("daily")) {
            if (content.equals(d.optString("content"))) {
                return true;
            }
        }
        return false;
    }

    /** The daily-report list's "+" button, then the report text and the submit confirmation. */
    private static WorkDailyEditActivity write(String content) {
        WorkDailyActivity list = TestApp.start(WorkDailyActivity.class, new Intent());
        list.findViewById(R.id.iv_top_right).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkDailyEditActivity.class.getName(), next.getComponent().getClassName());
        WorkDailyEditActivity edit = TestApp.start(WorkDailyEditActivity.class, next);
        ((EditText) edit.findViewById(R.id.workdaily_content)).setText(content);
        edit.findViewById(R.id.top_right_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return edit;
    }

    @Test
    public void writesAndSubmitsADailyReport() {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        write("拜访了三家经销商，收回货款两万元");
        assertTrue(TestApp.await(() -> stored(server, "拜访了三家经销商，收回货款两万元")));
    }

    @Test
    public void anEmptyReportIsNotSent() {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        int before = server.rows("daily").size();
        WorkDailyEditActivity edit = write("");
        assertEquals("请输入工作日报……", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.findViewById(R.id.top_right_text).isEnabled());
        assertEquals(before, server.rows("daily").size());
    }

    /** A shown list, then a refresh answered with no reports on the request's own thread, as SyncDailyTask gives it. */
    private static void emptiedByAnEmptyRefresh(ListView rows, JsonResponseHandler refresh) throws Exception {
        assertTrue(TestApp.await(() -> rows.getCount() > rows.getFooterViewsCount()));
        Thread delivery = new Thread(() -> refresh.onSuccess(200, null, "{\"result\":\"0\",\"data\":[]}"));
        delivery.start();
        delivery.join();
        // the list on screen is not changed behind its back: its adapter still agrees with it
        assertEquals(rows.getCount(), rows.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        assertEquals(rows.getFooterViewsCount(), rows.getCount());
    }

    @Test
    public void aRefreshWithNoReportsEmptiesTheShownList() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        write("拜访了三家经销商");
        WorkDailyActivity list = TestApp.start(WorkDailyActivity.class, new Intent());
        emptiedByAnEmptyRefresh(list.mineFragment.listView, new DailyPageHandler(list, true, true, true));
    }

    @Test
    public void aRefreshWithNoStaffReportsEmptiesTheShownList() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        write("拜访了三家经销商");
        // the employee's manager, who has the subordinate tab
        TestApp.signIn("13800000001", TestApp.PASSWORD);
        WorkDailyActivity list = TestApp.start(WorkDailyActivity.class, new Intent());
        emptiedByAnEmptyRefresh(list.subordinateFragment.listView, new ListPageHandler2(list, true, true));
    }

    @Test
    public void aVoiceTimeoutShowsItsErrorAndLetsTheTimerThreadGo() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        WorkDailyEditActivity edit = TestApp.start(WorkDailyEditActivity.class, new Intent());
        // the timeout task as the voice timer runs it, 20 s after the loading showed
        WorkTaskExecuteActivityTest.timesOutOnItsOwnThread(new SpeechTimeoutTask(edit));
    }
}
