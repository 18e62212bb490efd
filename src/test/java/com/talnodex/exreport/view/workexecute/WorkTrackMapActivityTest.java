package com.talnodex.exreport.view.workexecute;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.SignedIn;
import com.talnodex.exreport.view.LocationActivityExTest;
import com.talnodex.management.R;
import com.talnodex.report.VisitCollectChartActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The work-track card's map loads the day's staff when its map is ready and counts them by status. */
@RunWith(RobolectricTestRunner.class)
public class WorkTrackMapActivityTest {

    @Test
    public void opensWithTodaysStaffCountedByStatus() throws Exception {
        TestApp.server();
        VisitCollectChartActivityTest.uploadVisit("13800000003", "V-TRACK-1");
        LocationActivityExTest.checkIn("13800000003");
        SignedIn.as("13800000001");
        WorkTrackMapActivity map = TestApp.start(WorkTrackMapActivity.class, new Intent());
        TextView executed = (TextView) map.findViewById(R.id.button_red);
        assertTrue(TestApp.await(() -> executed.getText().length() > 0 && !"0".equals(executed.getText().toString())));
    }
}
