package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.entity.DepartmentWorkStatistics;
import com.talnodex.exreport.view.LocationActivityExTest;
import com.talnodex.exreport.view.workexecute.WorkExecuteEmployee;
import com.talnodex.exreport.view.workexecute.WorkExecuteMapActivity;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.widget.excelView.CHTableView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner's work-execution report counts today's visits per person; its map sorts the staff by status. */
@RunWith(RobolectricTestRunner.class)
public class WorkExecuteChartActivityTest {

    static DepartmentWorkStatistics row(WorkExecuteChartActivity screen, String name) {
        ListAdapter rows = ((CHTableView) screen.tableFragment.getView().findViewById(R.id.myTable)).getListView().getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            DepartmentWorkStatistics row = (DepartmentWorkStatistics) rows.getItem(i);
            if (name.equals(row.getName())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void countsTodaysVisitsAndOpensTheMap() throws Exception {
        TestApp.server();
        VisitCollectChartActivityTest.uploadVisit("13800000003", "V-EXECUTE-1");
        LocationActivityExTest.checkIn("13800000003");
        int visits = VisitCollectChartActivityTest.serverVisits("P003");

        Intent intent = VisitCollectChartActivityTest.openCard("13800000001", FirstPageItem.TYPE_WORK_ANALYSIS);
        assertEquals(WorkExecuteChartActivity.class.getName(), intent.getComponent().getClassName());
        WorkExecuteChartActivity screen = TestApp.start(WorkExecuteChartActivity.class, intent);
        assertTrue(TestApp.await(() -> row(screen, "王强") != null && !screen.isProgressShowing()));
        assertEquals(Integer.valueOf(visits), row(screen, "王强").getMap().get("拜访"));

        screen.findViewById(R.id.tv_location).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkExecuteMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(WorkExecuteMapActivity.pendingTag.contains("王强"));

        // the map places the staff with a position by status: executed (red), idle (blue), on leave (grey)
        JSONArray placed = new JSONObject(WorkExecuteMapActivity.pendingTag).getJSONArray("data").getJSONObject(0)
                .getJSONArray("workExecuteDistribution");
        int[] states = new int[4];
        for (int i = 0; i < placed.length(); i++) {
            states[placed.getJSONObject(i).getInt("type")]++;
        }
        assertTrue(states[1] > 0);
        String executed = String.valueOf(states[1]);
        String idle = String.valueOf(states[2]);
        WorkExecuteMapActivity staff = TestApp.start(WorkExecuteMapActivity.class, map);
        TextView red = (TextView) staff.findViewById(R.id.button_red);
        assertTrue(TestApp.await(() -> executed.equals(red.getText().toString())));
        assertEquals(idle, ((TextView) staff.findViewById(R.id.button_blue)).getText().toString());

        // a tap on 王强's card loads his route of the day: the positions he reported
        WorkExecuteEmployee wang = null;
        for (WorkExecuteEmployee e : WorkExecuteEmployee.parseExecuteList(WorkExecuteMapActivity.pendingTag)) {
            wang = "P003".equals(e.getEmployeeCode()) ? e : wang;
        }
        WorkExecuteEmployee tapped = wang;
        staff.onTrackClick(tapped);
        assertTrue(TestApp.await(() -> tapped.getLocations() != null && !tapped.getLocations().isEmpty()));
        assertEquals("城关镇中心街12号", tapped.getLocations().get(0).getWorkName());
    }

    @Test
    public void staffGridKeepsItsAdapterWhenItsViewIsMadeAgain() {
        TestApp.server();
        Intent intent = VisitCollectChartActivityTest.openCard("13800000001", FirstPageItem.TYPE_WORK_ANALYSIS);
        WorkExecuteChartActivity screen = TestApp.start(WorkExecuteChartActivity.class, intent);
        FragmentManager pages = screen.chartFragment.getChildFragmentManager();
        assertTrue(TestApp.await(() -> pages.findFragmentByTag("android:switcher:" + R.id.vp_work_analysis + ":1") != null));
        Fragment grid = pages.findFragmentByTag("android:switcher:" + R.id.vp_work_analysis + ":1");
        // the pager detaches a page and attaches it again, as it does for a page it left
        pages.beginTransaction().detach(grid).commitNow();
        pages.beginTransaction().attach(grid).commitNow();
        assertNotNull(((RecyclerView) grid.getView().findViewById(R.id.recycler_view_test_rv)).getAdapter());
    }
}
