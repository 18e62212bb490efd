package com.talnodex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.camera.CameraActivity;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserFeedbackActivityTest {

    @Test
    public void feedbackWithAPhotoReachesTheServer() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        StubServer server = TestApp.server();
        Context app = RuntimeEnvironment.getApplication();
        UserFeedbackActivity screen = TestApp.start(UserFeedbackActivity.class, new Intent(app, UserFeedbackActivity.class));
        File photo = new File(app.getCacheDir(), "feedback.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the add cell opens the photo dialog; "take photo" opens the camera, whose answer brings the path
        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.listview_user_feedback_img);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        shadowOf(screen).receiveResult(camera, -1,
                new Intent().putExtra("imgfilepath", photo.getAbsolutePath()));
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("拜访列表加载慢");
        ((EditText) screen.findViewById(R.id.ev_telphone)).setText("13800000002");
        int before = server.rows("uploadEmplFeedback").size();
        screen.findViewById(R.id.user_feedback_commit).performClick();
        assertEquals(app.getString(R.string.user_feedback_upload_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(TestApp.await(() -> server.rows("uploadEmplFeedback").size() > before));
        List<JSONObject> rows = server.rows("uploadEmplFeedback");
        JSONObject sent = new JSONObject(rows.get(rows.size() - 1).getJSONObject("params").getString("emplFeedbackReqStr"));
        assertEquals("拜访列表加载慢", sent.getJSONObject("obj").getString("description"));
        assertEquals("13800000002", sent.getJSONObject("obj").getString("telphone"));
    }

    @Test
    public void emptyTextOrBadPhoneIsRefused() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        UserFeedbackActivity screen = TestApp.start(UserFeedbackActivity.class, new Intent(app, UserFeedbackActivity.class));
        ((EditText) screen.findViewById(R.id.ev_telphone)).setText("13800000002");
        screen.findViewById(R.id.user_feedback_commit).performClick();
        assertEquals(app.getString(R.string.user_feedback_please_input_info), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("内容");
        ((EditText) screen.findViewById(R.id.ev_telphone)).setText("12345");
        screen.findViewById(R.id.user_feedback_commit).performClick();
        assertEquals(app.getString(R.string.user_feedback_wrong_telephone), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
