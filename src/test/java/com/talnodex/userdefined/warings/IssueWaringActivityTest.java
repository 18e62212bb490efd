package com.talnodex.userdefined.warings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.activity.GrayChatActivity;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.WorkTaskExecuteActivityTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IssueWaringActivityTest {

    /** Signs in and runs the loading screen the login screen goes on to (its first sync). */
    public static void signIn(String phone) {
        Intent next = TestApp.signIn(phone, TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));
    }

    /**
     * The manager writes a location warning from today's gray points (from the gray-point chart's warning button), for
     * the staff whose gray rate is above the range he sets, and sends it.
     */
    static void send(String range, String content) {
        signIn("13800000001");
        GrayChatActivity chart = TestApp.start(GrayChatActivity.class, new Intent());
        chart.findViewById(R.id.tv_location_refresh).performClick();
        DbOperator db = DbOperator.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(TestApp.await(() -> db.getCount("select count(*) from ixnofen_today_point_tb") > 0));
        chart.findViewById(R.id.tv_location_warning).performClick();
        IssueWaringActivity issue = TestApp.start(IssueWaringActivity.class, shadowOf(chart).getNextStartedActivity());
        assertTrue(TestApp.await(() -> issue.locationCopies != null));
        issue.findViewById(R.id.waring_rote_range).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(issue).getNextStartedActivityForResult();
        WaringRangeActivity rangeScreen = TestApp.start(WaringRangeActivity.class, pick.intent);
        ((EditText) rangeScreen.findViewById(R.id.waring_range_receiver_tv)).setText(range);
        rangeScreen.findViewById(R.id.top_right_btn).performClick();
        shadowOf(issue).receiveResult(pick.intent, shadowOf(rangeScreen).getResultCode(), shadowOf(rangeScreen).getResultIntent());
        ((EditText) issue.findViewById(R.id.waring_content_et)).setText(content);
        ((CheckBox) issue.findViewById(R.id.waring_require_cb)).setChecked(true);
        issue.findViewById(R.id.top_right_btn).performClick();
    }

    /** The manager sends a warning that asks for a reply to all staff with gray points; answers the server's record of it. */
    public static JSONObject issue(StubServer server, String content) {
        send("0", content);
        assertTrue(TestApp.await(() -> !server.rows("warning").isEmpty()));
        return server.rows("warning").get(server.rows("warning").size() - 1);
    }

    @Test
    public void noWarningGoesOutWhileNoOneIsAboveTheRange() {
        StubServer server = TestApp.server();
        send("100", "今天请按时上报位置");
        assertEquals("接收人不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("warning").isEmpty());
    }

    /** The visit range seeded from the chart's average (2.5) is raised to 12.5 by typing a 1 before it. */
    @Test
    public void aDigitTypedBeforeTheDotOfTheVisitRangeIsKept() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("visitRange", "2.5");
        WaringRangeActivity range = TestApp.start(WaringRangeActivity.class, new Intent().putExtra("jumpType", "1"));
        EditText edit = (EditText) range.findViewById(R.id.waring_range_receiver_tv);
        edit.getText().insert(0, "1");
        assertEquals("12.5", edit.getText().toString());
    }

    @Test
    public void aVoiceTimeoutShowsItsErrorAndLetsTheTimerThreadGo() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        IssueWaringActivity issue = TestApp.start(IssueWaringActivity.class, new Intent());
        // the timeout task as the voice timer runs it, 20 s after the loading showed
        WorkTaskExecuteActivityTest.timesOutOnItsOwnThread(new ProgressDismissTask(issue));
    }
}
