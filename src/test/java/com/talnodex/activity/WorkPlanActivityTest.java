package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.config.ModuleRouter;
import com.talnodex.management.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkPlanActivityTest {

    @Test
    public void theMonthCalendarOpensTodaysPlan() {
        SignedIn.as(TestApp.PHONE);
        assertEquals(WorkPlanActivity.class, ModuleRouter.getClassForModuleId("8800"));
        WorkPlanActivity month = TestApp.start(WorkPlanActivity.class, new Intent().putExtra("btntag", "8800"));
        GridView grid = (GridView) month.findViewById(R.id.workplan_gridview);
        assertTrue(TestApp.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 28));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int pos = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            com.talnodex.dao.WorkPlan plan = month.adapter.getPlan(i);
            if (plan != null && plan.getPlanDate() != null && !plan.getPlanDate().isEmpty()
                    && today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(plan.getPlanDate()))))) {
                pos = i;
            }
        }
        assertTrue(pos >= 0);
        grid.performItemClick(null, pos, pos);
        Intent next = shadowOf(month).getNextStartedActivity();
        assertEquals(WorkPlanListActivity.class.getName(), next.getComponent().getClassName());
        WorkPlanListActivity day = TestApp.start(WorkPlanListActivity.class, next);
        assertEquals(today, ((TextView) day.findViewById(R.id.top_activity_name)).getText().toString());
    }
}
