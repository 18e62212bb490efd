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
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyDetailActivityTest {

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
        ActivityController<ApplyAndApproveActivity> c = Robolectric.buildActivity(ApplyAndApproveActivity.class, new Intent()).setup();
        ApplyAndApproveActivity home = c.get();
        home.onAdd(home.findViewById(R.id.top_right_btn));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.general_ll).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The home screen goes away (its lists stop listening) before the application screen is used.
        c.pause().stop().destroy();
        assertEquals(ApplyDetailActivity.class.getName(), next.getComponent().getClassName());
        return TestApp.start(ApplyDetailActivity.class, next);
    }

    /** Submits a general application to the manager (p001) through the application screens. */
    static void submitGeneralApplication(String content) {
        ApplyDetailActivity apply = openGeneralApplication();
        ((EditText) apply.findViewById(R.id.apply_common_content)).setText(content);
        apply.onActivityResult(3, -1, new Intent().putExtra("members", "p001"));
        apply.findViewById(R.id.top_right_btn_text).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), apply.isFinishing());
    }

    @Test
    public void submitsAGeneralApplicationToTheChosenApprover() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        submitGeneralApplication("申请一批宣传物料");
        assertTrue(TestApp.await(() -> application(server, "申请一批宣传物料") != null));
        assertTrue(application(server, "申请一批宣传物料").toString().contains("P001"));
    }

    @Test
    public void refusesAnApplicationWithoutApprover() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        ApplyDetailActivity apply = openGeneralApplication();
        ((EditText) apply.findViewById(R.id.apply_common_content)).setText("没有审批人的申请");
        apply.findViewById(R.id.top_right_btn_text).performClick();
        assertEquals(apply.getString(R.string.apply_donot_member_persons), ShadowToast.getTextOfLatestToast());
        assertTrue(apply.findViewById(R.id.top_right_btn_text).isEnabled());
        assertTrue(!apply.isFinishing());
        assertNull(application(server, "没有审批人的申请"));
    }

    @Test
    public void keepsTheFirstSixPhotosPickedInTheGallery() {
        SignedIn.as(TestApp.PHONE);
        ApplyDetailActivity apply = openGeneralApplication();
        String[] picked = { "/sdcard/1.jpg", "/sdcard/2.jpg", "/sdcard/3.jpg", "/sdcard/4.jpg", "/sdcard/5.jpg",
                "/sdcard/6.jpg", "/sdcard/7.jpg" };
        apply.onActivityResult(101, -1, new Intent().putExtra("all_path", picked));
        assertEquals(java.util.Arrays.asList(picked).subList(0, 6), apply.photoPaths);
    }

    @Test
    public void voiceInputWithoutASpeechServiceAsksToType() {
        SignedIn.as(TestApp.PHONE);
        ApplyDetailActivity apply = openGeneralApplication();
        android.view.View voice = apply.findViewById(R.id.xunfei_btn);
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(TestApp.await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && "无法识别".equals(String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
        assertEquals("", ((EditText) apply.findViewById(R.id.apply_pick_reason)).getText().toString());
    }
}
