package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import com.talnodex.TestApp;
import com.talnodex.entity.DepartmentWorkStatistics;
import com.talnodex.exreport.view.workexecute.WorkExecuteMapActivity;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.widget.excelView.CHTableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G07: the owner's work-execution report counts today's visits per person, and its map button opens the map. */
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
        VisitCollectChartActivityTest.uploadVisit("13800000003", "V-G07-1");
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
    }
}
