package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.exreport.view.LocationActivityExTest;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner's location statistics average each person's rates: one of three staff reporting today. */
@RunWith(RobolectricTestRunner.class)
public class LocationRatesTest {

    @Test
    public void oneOfThreeReportingIsAThirdBlue() throws Exception {
        LocationActivityExTest.checkIn(TestApp.PHONE);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, TestApp.signIn("13800000001", TestApp.PASSWORD));
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));
        // as the live staff map's menu (定位统计) opens it
        GPSCollectChartActivity screen = TestApp.start(GPSCollectChartActivity.class, new Intent());
        assertTrue(TestApp.await(() -> "蓝点率:33%".equals(GPSCollectChartActivityTest.text(screen, R.id.tv_point_blue))
                && !screen.isProgressShowing()));
        assertEquals("灰点率:67%", GPSCollectChartActivityTest.text(screen, R.id.tv_point_gray));
    }
}
