package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.config.ModuleRouter;
import com.talnodex.management.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.db.DbOperator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void aDaysHoursShowOnADeviceWritingDecimalCommas() {
        SignedIn.as(TestApp.PHONE);
        String day = "" + DateUtils2.calendarDayStart(Calendar.getInstance());
        ContentValues row = new ContentValues();
        row.put("code", "WP1");
        row.put("plan_date", day);
        row.put("name", "拜访经销商");
        row.put("category", "visit");
        row.put("work_duration", "1.5");
        DbOperator.getInstance(RuntimeEnvironment.getApplication()).insert("v30_bd_workplan", null, row);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            WorkPlanActivity month = TestApp.start(WorkPlanActivity.class, new Intent().putExtra("btntag", "8800"));
            GridView grid = (GridView) month.findViewById(R.id.workplan_gridview);
            assertTrue(TestApp.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 28));
            double hours = -1;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (day.equals(month.adapter.getPlan(i).getPlanDate())) {
                    hours = month.adapter.getPlan(i).getDuration();
                }
            }
            assertEquals(1.5, hours, 0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
