package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.sync.DataSyncManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyDetailActivityTest {

    /** Signs in and loads the colleagues (approvers) as the start-up IM sync does. */
    static StubServer signInWithColleagues(String phone) {
        StubServer server = TestApp.server();
        TestApp.signIn(phone, TestApp.PASSWORD);
        boolean[] done = new boolean[1];
        new DataSyncManager(RuntimeEnvironment.getApplication(), (ok, tag) -> done[0] = true).syncIm("im");
        assertTrue(TestApp.await(() -> done[0]));
        SOSApplication.getInstance().setFriendMap(null);
        return server;
    }

    static JSONObject application(StubServer server, String text) {
        for (JSONObject a : server.rows("syncApprovalInfo")) {
            if (a.toString().contains(text)) {
                return a;
            }
        }
        return null;
    }

    /** The approvals home's "+" menu, general application. */
    private static ApplyDetailActivity openGeneralApplication() {
        ApplyAndApproveActivity home = TestApp.start(ApplyAndApproveActivity.class, new Intent());
        home.onAdd(home.findViewById(R.id.top_right_btn));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.general_ll).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ApplyDetailActivity.class.getName(), next.getComponent().getClassName());
        return TestApp.start(ApplyDetailActivity.class, next);
    }

    /** Submits a general application to the manager (p001) through the application screens. */
    static void submitGeneralApplication(String content) {
        ApplyDetailActivity apply = openGeneralApplication();
        ((EditText) apply.findViewById(R.id.apply_common_content)).setText(content);
        apply.onActivityResult(3, -1, new Intent().putExtra("members", "p001"));
        apply.findViewById(R.id.top_right_btn_text).performClick();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void submitsAGeneralApplicationToTheChosenApprover() {
        StubServer server = signInWithColleagues(TestApp.PHONE);
        submitGeneralApplication("申请一批宣传物料");
        assertTrue(TestApp.await(() -> application(server, "申请一批宣传物料") != null));
        assertTrue(application(server, "申请一批宣传物料").toString().contains("P001"));
    }

    @Test
    public void refusesAnApplicationWithoutApprover() {
        StubServer server = signInWithColleagues(TestApp.PHONE);
        ApplyDetailActivity apply = openGeneralApplication();
        ((EditText) apply.findViewById(R.id.apply_common_content)).setText("没有审批人的申请");
        apply.findViewById(R.id.top_right_btn_text).performClick();
        assertEquals(apply.getString(R.string.apply_donot_member_persons), ShadowToast.getTextOfLatestToast());
        assertTrue(apply.findViewById(R.id.top_right_btn_text).isEnabled());
        assertTrue(!apply.isFinishing());
        assertNull(application(server, "没有审批人的申请"));
    }
}
