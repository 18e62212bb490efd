package com.talnodex.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talnodex.TestApp;
import com.talnodex.application.SOSApplication;
import com.talnodex.util.PreferenceHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/** Take a photo and hand its file back; a business-card scan the server cannot read asks for a retake. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof Button && text.equals(((Button) root).getText().toString())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the camera as its callers do and lets the preview surface come up. */
    static CameraActivity open(Intent intent) {
        CameraActivity camera = TestApp.start(CameraActivity.class, intent);
        View root = camera.getWindow().getDecorView();
        SurfaceView surface = find(root, SurfaceView.class, null);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        }
        assertNotNull("preview not started", CameraActivity.camera);
        return camera;
    }

    @Test
    public void takesAPhotoAndReturnsItsFile() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        CameraActivity camera = open(new Intent());
        View root = camera.getWindow().getDecorView();
        find(root, Button.class, "拍照").performClick();
        assertEquals(View.VISIBLE, camera.previewLayout.getVisibility());

        find(root, Button.class, "确定").performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("imgfilepath");
        assertTrue(path, new File(path).length() > 0);
    }

    @Test
    public void scannedCardReturnsThePhotoAndTheServersVcard() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        CameraActivity camera = open(new Intent().putExtra("CARD_SCAN", true));
        find(camera.getWindow().getDecorView(), Button.class, "拍照").performClick();
        assertEquals(View.VISIBLE, camera.resultLayout.getVisibility());
        assertTrue(TestApp.await(camera::isFinishing));
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(result.getStringExtra("vcf"), result.getStringExtra("vcf").startsWith("BEGIN:VCARD"));
        assertTrue(new File(result.getStringExtra("imgfilepath")).length() > 0);
        assertEquals(false, result.getBooleanExtra("HANDLE_INPUT", true));
    }

    @Test
    public void cardScanWithoutTheServerAsksForARetake() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        PreferenceHelper.setServerUrl("127.0.0.1:1");
        ((SOSApplication) RuntimeEnvironment.getApplication()).loadConfig();
        CameraActivity camera = open(new Intent().putExtra("CARD_SCAN", true));
        find(camera.getWindow().getDecorView(), Button.class, "拍照").performClick();
        TestApp.await(() -> "名片识别失败".equals(camera.progressText.getText().toString()));
        assertEquals("名片识别失败", camera.progressText.getText().toString());
        assertTrue(!camera.isFinishing());
    }
}
