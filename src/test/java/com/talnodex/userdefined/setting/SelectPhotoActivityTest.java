package com.talnodex.userdefined.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

/** Choosing an avatar: the photo taken goes to the cropper, whose crop is handed back; backing out of the camera closes. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    static SelectPhotoActivity open() {
        // as the profile screen starts it
        Intent intent = new Intent().putExtra("SETTING_HEADER", "HEADER_RECT").putExtra("HAS_RETURN_VALUE", true);
        return TestApp.start(SelectPhotoActivity.class, intent);
    }

    @Test
    public void takenPhotoIsCroppedAndReturned() {
        SelectPhotoActivity select = open();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());

        shadowOf(select).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("imgfilepath", "/sdcard/a.jpg"));
        ShadowActivity.IntentForResult cut = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(HeadSettingActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", cut.intent.getStringExtra("INTENT_PIC_PATH"));
        assertEquals("HEADER_RECT", cut.intent.getStringExtra("SETTING_HEADER"));

        shadowOf(select).receiveResult(cut.intent, 487441, new Intent().putExtra("cutPic", "/sdcard/cut.jpg"));
        assertTrue(select.isFinishing());
        assertEquals(487441, shadowOf(select).getResultCode());
        assertEquals("/sdcard/cut.jpg", shadowOf(select).getResultIntent().getStringExtra("cutPic"));
    }

    @Test
    public void backingOutOfTheCameraCloses() {
        SelectPhotoActivity select = open();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        shadowOf(select).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(select.isFinishing());
    }
}
