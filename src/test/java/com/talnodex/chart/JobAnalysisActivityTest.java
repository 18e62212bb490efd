package com.talnodex.chart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.dao.PointInfo;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An employee's visit, started and ended in the app, shows as worked time of 拜访客户 in the manager's work analysis. */
@RunWith(RobolectricTestRunner.class)
public class JobAnalysisActivityTest {

    @Test
    public void showsTheVisitedTime() throws Exception {
        CustomerFragmentTest.openMain("VisitFragment");
        StubServer server = TestApp.server();
        PointInfo here = new PointInfo();
        here.setPoiName("丰收超市");
        here.setAddress("城关镇中心街12号");
        String visitDate = String.valueOf(System.currentTimeMillis());
        CustomerVisitHandler visits = new CustomerVisitHandler(RuntimeEnvironment.getApplication());
        // the phone's clock reads half an hour later at 结束拜访 than at 开始拜访 (both on today)
        TimeZone zone = TimeZone.getDefault();
        int from = zone.getOffset(System.currentTimeMillis()) - (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 0 : 1800000);
        try {
            TimeZone.setDefault(new SimpleTimeZone(from, "start"));
            visits.startVisit(here, "C001", "丰收超市", visitDate, null, null, "1", true, null, null, null);
            // the end reads the visit code from the history row the start writes on its own thread
            assertTrue(TestApp.await(() -> !VisitPlanTools.getVisitCode(visitDate, "C001", "1").isEmpty()));
            TimeZone.setDefault(new SimpleTimeZone(from + 1800000, "end"));
            visits.startVisit(here, "C001", "丰收超市", visitDate, null, null, "1", false, null, null, null);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertTrue(TestApp.await(() -> server.rows("visit").stream().anyMatch(r -> "结束拜访".equals(r.optString("signName")))));

        Intent next = TestApp.signIn("13800000001", TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));
        EmployeesActivity staff = TestApp.start(EmployeesActivity.class, new Intent());
        staff.findViewById(R.id.top_right_btn_grey).performClick();
        JobAnalysisActivity analysis = TestApp.start(JobAnalysisActivity.class, shadowOf(staff).getNextStartedActivity());
        analysis.onWindowFocusChanged(true);
        assertTrue(TestApp.await(() -> !analysis.pieDataCache.isEmpty()));
        analysis.findViewById(R.id.btnTimeDistribution).performClick();
        File page = new File(Environment.getExternalStorageDirectory(), "ixnofenClient/local_pie/workAnalysisPie.html");
        Matcher hours = Pattern.compile("\\['拜访客户',([0-9.]+)\\]").matcher("");
        TestApp.await(() -> hours.reset(MarketActivityTest.page(page)).find());
        assertTrue(MarketActivityTest.page(page), hours.reset(MarketActivityTest.page(page)).find() && Float.parseFloat(hours.group(1)) > 0);
    }
}
