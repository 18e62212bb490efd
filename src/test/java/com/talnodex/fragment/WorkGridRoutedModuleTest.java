package com.talnodex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.VisitHistoryActivity;
import com.talnodex.convertible.TabActivities;
import com.talnodex.convertible.TsTabActivity;
import com.talnodex.customer.StartupSyncController;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A module the router knows (8901, visit history) is configured and opened from the work grid; 29 is
 * not in it. The app's own 出差管理 cell (63) is in the grid and opens 考勤管理 (28).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkGridRoutedModuleTest {

    /** Signs in, fetches the modules as the start-up sync does and opens the 工作 tab. */
    private static MainFragmentActivity openWorkGrid() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        new StartupSyncController(app, new Handler(Looper.getMainLooper())).startLocationReportOrServices();
        assertTrue(TestApp.await(() -> app.getFileStreamPath(TestApp.PHONE + "_modules.xml").exists()));
        return TestApp.start(MainFragmentActivity.class,
                new Intent(app, MainFragmentActivity.class).putExtra("fragmentTag", "WorkManagerFragment"));
    }

    @Test
    public void visitHistoryOpensFromTheWorkGrid() {
        MainFragmentActivity main = openWorkGrid();
        View root = main.getWindow().getDecorView();
        assertNull(root.findViewWithTag("29"));
        View cell = root.findViewWithTag("8901");
        assertNotNull(cell);
        cell.performClick();
        assertEquals(VisitHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = TabActivities.class)
    public void businessTripOpensAttendanceFromTheWorkGrid() {
        MainFragmentActivity main = openWorkGrid();
        View cell = main.getWindow().getDecorView().findViewWithTag("63");
        assertNotNull(cell);
        assertTrue(cell.isShown());
        assertEquals("出差管理", ((TextView) cell.findViewById(R.id.icon_desc)).getText().toString());
        cell.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TsTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("28", opened.getStringExtra("btntag"));
        // Of 考勤管理's 签到签退 (33, a sys_module) and 出差登记 (34), TsTabActivity.buildTabs gives 33 no tab.
        TabWidget tabs = TestApp.start(TsTabActivity.class, opened).getTabHost().getTabWidget();
        assertEquals(1, tabs.getTabCount());
        assertEquals("出差登记", ((TextView) tabs.getChildTabViewAt(0).findViewById(R.id.tabhost_widget)).getText().toString());
    }
}
