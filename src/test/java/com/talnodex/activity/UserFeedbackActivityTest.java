package com.talnodex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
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

    /** A photo picked from the gallery comes back to the feedback as a compressed copy on the device. */
    @Test
    public void aGalleryPhotoComesBackAsACopy() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        UserFeedbackActivity screen = TestApp.start(UserFeedbackActivity.class, new Intent(app, UserFeedbackActivity.class));
        File photo = new File(app.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CustomGalleryActivityTest.Media.IMAGES.clear();
        CustomGalleryActivityTest.Media.IMAGES.add(photo.getAbsolutePath());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new CustomGalleryActivityTest.Media());

        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.listview_user_feedback_img);
        int cells = grid.getAdapter().getCount();
        grid.performItemClick(null, cells - 1, 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        CustomGalleryActivity gallery = TestApp.start(CustomGalleryActivity.class, pick);
        assertTrue(TestApp.await(() -> gallery.imageAdapter.getCount() == 1));
        shadowOf(gallery.galleryGrid).populateItems();
        gallery.galleryGrid.performItemClick(gallery.galleryGrid.getChildAt(0), 0, 0);
        gallery.confirmView.performClick();
        String copy = shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path")[0];
        assertTrue(copy, new File(copy).length() > 0);
        assertTrue(copy.endsWith(".jpg") && !copy.equals(photo.getAbsolutePath()));

        shadowOf(screen).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(cells + 1, grid.getAdapter().getCount());
    }

    /** Voice input without a speech service says so in words and asks to type. */
    @Test
    public void voiceInputWithoutASpeechServiceAsksToType() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        UserFeedbackActivity screen = TestApp.start(UserFeedbackActivity.class, new Intent(app, UserFeedbackActivity.class));
        screen.findViewById(R.id.xunfei_btn).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("无法识别", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("无法识别您的语音，建议手动输入", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
