package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;
import com.talnodex.widget.excelView.CHTableView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The visit summary opened from its home card shows the visits the server has stored. */
@RunWith(RobolectricTestRunner.class)
public class VisitCollectChartActivityTest {

    /** A visit upload as the app sends it (uplink.do, uplinkStr type "visit"), from another device of the same account. */
    static void uploadVisit(String code) throws Exception {
        uploadVisit(TestApp.PHONE, code);
    }

    public static void uploadVisit(String phone, String code) throws Exception {
        String body = "uplinkStr=" + URLEncoder.encode("{\"type\":\"visit\",\"data\":{\"code\":\"C001\",\"deviceId\":\""
                + phone + "\",\"visit_code\":\"" + code + "\",\"signName\":\"开始拜访\"}}", "UTF-8");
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

    /** Opens a home report card of the given type from the reports tab; answers the intent it starts. */
    public static Intent openCard(String type) {
        return openCard(TestApp.PHONE, type);
    }

    /** Signs in with the phone, lets the loading screen sync, opens the reports tab and taps the card of the type. */
    public static Intent openCard(String phone, String type) {
        Intent next = TestApp.signIn(phone, TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        Intent[] started = new Intent[1];
        assertTrue("loading never finished", TestApp.await(() -> (started[0] = shadowOf(loading).getNextStartedActivity()) != null));
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class, started[0].putExtra("fragmentTag", "ReportFragment"));
        ListView list = (ListView) main.findViewById(R.id.report_lsv);
        List<String> types = new ArrayList<String>();
        for (FirstPageItem item : HomeFunctionManager.loadSelectedItems()) {
            types.add(item.getType());
        }
        assertTrue(types.toString(), types.contains(type));
        assertTrue(TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > types.size()));
        shadowOf(list).populateItems();
        list.getChildAt(list.getHeaderViewsCount() + types.indexOf(type)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The table row shown for the given title (a person or 合计), or null. */
    static List<String> row(VisitCollectChartActivity screen, String title) {
        ListAdapter rows = ((CHTableView) screen.tableFragment.getView().findViewById(R.id.myTable)).getListView().getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) rows.getItem(i);
            if (title.equals(row.get("title"))) {
                return Arrays.asList((String) row.get("c_1"), (String) row.get("c_2"), (String) row.get("c_3"), (String) row.get("c_4"));
            }
        }
        return null;
    }

    /** Distinct visits the server holds for the account's employee. */
    public static int serverVisits(String emp) {
        Set<String> codes = new HashSet<String>();
        for (JSONObject v : TestApp.server().rows("visit")) {
            if (emp.equals(v.optString("_emp"))) {
                codes.add(v.optString("visit_code"));
            }
        }
        return codes.size();
    }

    @Test
    public void showsTheVisitsTheServerCounted() throws Exception {
        TestApp.server();
        uploadVisit("V-SUMMARY-1");
        uploadVisit("V-SUMMARY-2");
        int visits = serverVisits("P002");
        assertTrue(visits >= 2);

        Intent intent = openCard(FirstPageItem.TYPE_CUSTOMER_VISIT);
        assertEquals(VisitCollectChartActivity.class.getName(), intent.getComponent().getClassName());
        VisitCollectChartActivity screen = TestApp.start(VisitCollectChartActivity.class, intent);
        // the time filter's menu answers 本周
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList("本周")), "", 1);
        assertTrue(TestApp.await(() -> row(screen, "李娜") != null && !screen.isProgressShowing()));
        assertEquals(String.valueOf(visits), row(screen, "李娜").get(2));
    }

    @Test
    public void lastMonthLeavesOutThisMonthsVisits() throws Exception {
        TestApp.server();
        uploadVisit("V-SUMMARY-3");
        VisitCollectChartActivity screen = TestApp.start(VisitCollectChartActivity.class, openCard(FirstPageItem.TYPE_CUSTOMER_VISIT));
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList("本周")), "", 1);
        assertTrue(TestApp.await(() -> row(screen, "李娜") != null && !"0".equals(row(screen, "李娜").get(2))));
        // the time filter's menu answers 上月: the table is replaced by last month's figures
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList("上月")), "", 1);
        assertTrue(TestApp.await(() -> "0".equals(row(screen, "李娜").get(2)) && !screen.isProgressShowing()));
    }
}
