package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer-visit analysis card shows this month's share of the user's customers visited. */
@RunWith(RobolectricTestRunner.class)
public class CustomerVisitedChartActivityTest {

    @Test
    public void showsTheShareOfCustomersVisited() throws Exception {
        VisitCollectChartActivityTest.uploadVisit("V-VISITED-1");
        Set<String> customers = new HashSet<String>();
        for (JSONObject c : TestApp.server().rows("customerNewV43")) {
            if ("P002".equals(c.optString("_owner"))) {
                customers.add(c.optString("code"));
            }
        }
        Set<String> visited = new HashSet<String>();
        for (JSONObject v : TestApp.server().rows("visit")) {
            if ("P002".equals(v.optString("_emp")) && customers.contains(v.optString("code"))) {
                visited.add(v.optString("code"));
            }
        }
        String share = visited.size() * 100 / customers.size() + "%";
        assertTrue(visited.size() > 0);

        Intent intent = VisitCollectChartActivityTest.openCard(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS);
        assertEquals(CustomerVisitedChartActivity.class.getName(), intent.getComponent().getClassName());
        CustomerVisitedChartActivity screen = TestApp.start(CustomerVisitedChartActivity.class, intent);
        TextView coverage = (TextView) screen.findViewById(R.id.tv_visit_sum);
        TestApp.await(() -> share.equals(coverage.getText().toString()));
        assertEquals(share, coverage.getText().toString());
    }
}
