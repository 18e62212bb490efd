package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.fragment.CustomerFragmentTest;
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
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G04: the visit summary opened from its home card counts the visits the server has stored. */
@RunWith(RobolectricTestRunner.class)
public class VisitCollectChartActivityTest {

    /** A visit upload as the app sends it (uplink.do, uplinkStr type "visit"), from another device of the same account. */
    static void uploadVisit(String code) throws Exception {
        String body = "uplinkStr=" + URLEncoder.encode("{\"type\":\"visit\",\"data\":{\"code\":\"C001\",\"deviceId\":\""
                + TestApp.PHONE + "\",\"visit_code\":\"" + code + "\",\"signName\":\"开始拜访\"}}", "UTF-8");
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
        MainFragmentActivity main = CustomerFragmentTest.openMain("ReportFragment");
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

    static List<String> row(VisitCollectChartActivity screen, int index) {
        ListAdapter rows = ((CHTableView) screen.tableFragment.getView().findViewById(R.id.myTable)).getListView().getAdapter();
        if (rows == null || rows.getCount() <= index) {
            return null;
        }
        Map<?, ?> row = (Map<?, ?>) rows.getItem(index);
        return Arrays.asList((String) row.get("title"), (String) row.get("c_1"), (String) row.get("c_2"), (String) row.get("c_3"));
    }

    @Test
    public void countsTheUploadedVisits() throws Exception {
        Intent intent = openCard(FirstPageItem.TYPE_CUSTOMER_VISIT);
        assertEquals(VisitCollectChartActivity.class.getName(), intent.getComponent().getClassName());
        VisitCollectChartActivity screen = TestApp.start(VisitCollectChartActivity.class, intent);
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList("本周")), "", 1);
        TestApp.await(() -> row(screen, 1) != null && !screen.isProgressShowing());
        ListAdapter dbg = ((CHTableView) screen.tableFragment.getView().findViewById(R.id.myTable)).getListView().getAdapter();
        assertTrue("rows " + (dbg == null ? "none" : dbg.getCount() + " " + row(screen, 0)) + " progress " + screen.isProgressShowing()
                + " sift " + screen.sift.time + " " + screen.sift.code + " " + screen.sift.isDept, row(screen, 1) != null && !screen.isProgressShowing());
        List<String> before = row(screen, 1);

        uploadVisit("V-G04-1");
        uploadVisit("V-G04-2");
        screen.findViewById(R.id.tv_click_refresh).performClick();
        assertTrue(TestApp.await(() -> !before.equals(row(screen, 1)) && !screen.isProgressShowing()));
        assertEquals(before + " -> " + row(screen, 1), Integer.parseInt(before.get(3)) + 2, Integer.parseInt(row(screen, 1).get(3)));
    }
}
