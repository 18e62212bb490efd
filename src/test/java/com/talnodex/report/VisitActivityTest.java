package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixnofen.report.ReportService;
import com.talnodex.TestApp;
import com.talnodex.config.ModuleRouter;
import com.talnodex.management.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The per-organisation visit statistics (module 57) show the department's visits done today, through ReportService. */
@RunWith(RobolectricTestRunner.class)
public class VisitActivityTest {

    /** Runs the report service for the request the screen sent, as the system would. */
    static void runService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent request;
        do {
            request = shadowOf(app).getNextStartedService();
            assertNotNull("no request to the report service", request);
        } while (!"com.ixnofen.report.ReportService".equals(request.getAction()));
        Robolectric.buildIntentService(ReportService.class, request).create().handleIntent();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String done(VisitActivity screen) {
        return ((TextView) screen.findViewById(R.id.textview_visit_1)).getText().toString();
    }

    /** An ended visit (sign type 1) of the user, uploaded from another device. */
    static void visitDone(String code) throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String body = "uplinkStr=" + URLEncoder.encode("{\"type\":\"visit\",\"data\":{\"code\":\"C001\",\"deviceId\":\""
                + TestApp.PHONE + "\",\"visit_code\":\"" + code + "\",\"signType\":\"1\",\"signName\":\"结束拜访\",\"signTime\":\""
                + now + "\"}}", "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestApp.server().getPort()
                + "/mobile-0.0.1-SNAPSHOT/uplinkdata/uplink.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsTheDepartmentsVisitsAndRefreshes() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        VisitActivity screen = TestApp.start((Class<VisitActivity>) ModuleRouter.getClassForModuleId("57"), new Intent());
        runService();
        TestApp.await(() -> "销售一部".equals(((TextView) screen.findViewById(R.id.textview_visit_name)).getText().toString()));
        assertEquals("销售一部", ((TextView) screen.findViewById(R.id.textview_visit_name)).getText().toString());
        String before = done(screen);
        assertTrue(before, before.startsWith("已拜访: "));
        int visits = Integer.parseInt(before.substring("已拜访: ".length()));

        visitDone("V-ORG-" + System.nanoTime());
        screen.findViewById(R.id.top_right_btn_refesh).performClick();
        runService();
        TestApp.await(() -> ("已拜访: " + (visits + 1)).equals(done(screen)));
        assertEquals("已拜访: " + (visits + 1), done(screen));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSecondSearchFindsItsRow() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        VisitActivity screen = TestApp.start((Class<VisitActivity>) ModuleRouter.getClassForModuleId("57"), new Intent());
        runService();
        assertTrue(TestApp.await(() -> screen.visitAdapter.getCount() > 1));

        // the search drop-down's pick filters the rows to the person picked
        screen.visitAdapter.filterVisits("P900");
        assertEquals(1, screen.visitAdapter.getCount());
        // a second pick, with no reload between, still searches the department's rows
        screen.visitAdapter.filterVisits("P002");
        assertEquals(1, screen.visitAdapter.getCount());
        assertEquals("P002", screen.visitAdapter.getVisits().get(0).getCode());
    }
}
