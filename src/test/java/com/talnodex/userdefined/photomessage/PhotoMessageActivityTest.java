package com.talnodex.userdefined.photomessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnodex.TestApp;
import com.talnodex.camera.CameraActivity;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoMessageActivityTest {

    @Test
    public void aCustomersPhotoReportReachesTheServer() throws IOException {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        PhotoMessageActivity photos = TestApp.start(PhotoMessageActivity.class,
                new Intent().putExtra("code", "C001").putExtra("name", "丰收超市"));
        LinearLayout firstRow = (LinearLayout) photos.findViewById(R.id.pic_list);
        firstRow.getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), TestApp.PHONE + "_20261201093015123.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("imgfilepath", shot.getPath()));
        ((EditText) photos.findViewById(R.id.edit_photo_info)).setText("新换的门头");

        photos.findViewById(R.id.top_right_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.await(() -> !server.rows("photograph").isEmpty()));
        JSONObject report = server.rows("photograph").get(0);
        assertEquals("C001", report.optString("customer_code"));
        JSONObject photo = report.optJSONArray("files").optJSONObject(0);
        assertEquals("门头照", photo.optString("categoryName"));
        assertEquals("新换的门头", photo.optString("description"));
        assertEquals(1, report.optJSONArray("_files").length());
    }
}
