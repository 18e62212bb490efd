package com.talnodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.activity.ShareActivity;
import com.talnodex.management.R;
import com.talnodex.report.VisitCollectChartActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A report's share button saves a screenshot and opens the share screen with it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotUtilTest {

    @Test
    public void sharesAScreenshotOfTheReport() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        VisitCollectChartActivity report = TestApp.start(VisitCollectChartActivity.class, new Intent());
        TestApp.await(() -> report.isFinishing() || report.getWindow().getDecorView().getWidth() > 0);
        report.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(report).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("start_mode_share", share.getStringExtra("start_mode"));
        File shot = new File(share.getStringExtra("file_path"));
        assertTrue(shot.getPath(), shot.length() > 0);
    }
}
